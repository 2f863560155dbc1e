/*
 * Holds one contact's display and search data, including phones, emails and the start index of
 * each word in its name, and carries it between processes as a Parcelable. The full constructor
 * turns empty names and sort characters into null and computes the word starts with
 * getNamePosition. It does not set phones or emails. writeToParcel and readFromParcel share one
 * fixed field order, and CREATOR rebuilds instances through the private Parcel constructor.
 */
package com.htc.service.dialer;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 *
 * Convenient wrapper class for the information to be displayed and searched on
 * screen for contact.
 *
 * {@hide}
 */
public class SearchableContact implements Parcelable {



	/**
	 * In getNamePosition each of these characters ends a word, and the next character not in this
	 * set starts a new one.
	 */
	public static final String NAME_SEPARATORS = " ()-.,;_/{}";	// Only support to parse characters.

	public static int TYPE_NORMAL = 0;


	public long id = 0;
	public long photoId = 0;
	public long photoFileId;
	public PointF mFaceDetectionPoint;
	public String name = null;
	public String sortKey = null;
	public String sortChar = null;
	/**
	 * Starts with two empty slots. readFromParcel sets it to null when no phones arrive and
	 * replaces it with a larger array when more arrive than fit.
	 */
	public SearchablePhone phones[] = new SearchablePhone[2];
	public int phoneCount = 0;
	public boolean isFavorite = false;
	public int extType = 0;
	public int sectionIndex = DialerIndexer.INDEX_ANONYMOUS;
	public int mVip = 0;
	public String ringTonePath = null;
	public int mSendToVoicemail= 0;
	public int[] namePosition = null; // keep a collection of index

	public char[][][] pattern = null;


	/**
	 * readFromParcel fills this existing array in place with readStringArray, so the reader's
	 * array must be as long as the one written (two by default).
	 */
	public String[] emails = new String[2];
	public int emailCount = 0;

	public SearchableContact() {
	}

	public SearchableContact(long id, long photoId, long photoFileId, PointF faceDetectionPoint, String displayName,
			int superPrimary, boolean isFavorite, String ringTonePath, int sendToVoicemail, int vip, String prefixName, String sortChar,
			int adaptiveStringType, String sortKey) {
		this.id = id;
		this.photoId = photoId;
		this.photoFileId = photoFileId;
		this.name = TextUtils.isEmpty(displayName) ? null : displayName;
		this.sortKey = sortKey;
		this.sortChar = TextUtils.isEmpty(sortChar) ? null : sortChar;
		this.extType = superPrimary;
		this.isFavorite = isFavorite;
		this.ringTonePath = ringTonePath;
		this.mSendToVoicemail = sendToVoicemail;
		this.namePosition = getNamePosition(displayName);
		this.sectionIndex = adaptiveStringType;
		this.mVip = vip;
		this.mFaceDetectionPoint = faceDetectionPoint;
	}

	private SearchableContact(Parcel parcel) {
		readFromParcel(parcel);
	}

	/**
	 * This method is used to parse the "displayName" into several words.
	 * @param displayName the display name want to check.
	 * @return the word set of the display name.
	 */
	private int[] getNamePosition(final String displayName) {
		// The flag lastCharIsSeparator is true while inside a word, so only index 0 or the first
		// character after a separator is recorded. Example: "Ann Lee-Wu" records 0 ('A'), 4 ('L')
		// and 8 ('W'), giving [0, 4, 8]. A null or empty name, or one made only of separators,
		// yields null rather than an empty array.
		int[] ret = null;
		if (!TextUtils.isEmpty(displayName)) {
			ArrayList<Integer> namePositions = new ArrayList<Integer>();
			final int len = displayName.length();
			boolean lastCharIsSeparator = false;
			for (int i = 0; i < len; i++) {
				final char c = displayName.charAt(i);
				if (NAME_SEPARATORS.indexOf(c) >= 0) {
					lastCharIsSeparator = false;
					continue;
				}
				if (lastCharIsSeparator) {
					continue;
				}
				namePositions.add(i);
				lastCharIsSeparator = true;
			}
			int namePositionsCount = namePositions.size();
			if (namePositionsCount > 0) {
				ret = new int[namePositionsCount];
				for (int i = 0; i < namePositionsCount; i++) {
					ret[i] = namePositions.get(i);
				}
			}
		}
		return ret;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	public void readFromParcel(Parcel in) {
		id = in.readLong();
		photoId = in.readLong();
		photoFileId = in.readLong();
		mFaceDetectionPoint = in.readParcelable(PointF.class.getClassLoader());
		name = in.readString();
		sortKey = in.readString();

		sortChar = in.readString();
		Parcelable[] parcelableArray = in.readParcelableArray(SearchablePhone.class.getClassLoader());
		phoneCount = in.readInt();
		// A null array and a count of zero or less both reset the contact to having no phones.
		if (parcelableArray == null || phoneCount <= 0) {
			phones = null;
			phoneCount = 0;
		} else {
			// The current array is reused when it is large enough, so slots beyond the received
			// length keep what they held before.
			if (phones == null || parcelableArray.length > phones.length) {
				phones = new SearchablePhone[parcelableArray.length];
			}
			for (int i = 0; i < parcelableArray.length; i++) {
				phones[i] = (SearchablePhone) parcelableArray[i];
			}
		}
		// isFavorite travels as 1 or 0.
		isFavorite = in.readInt() > 0;
		extType = in.readInt();
		sectionIndex = in.readInt();
		mVip = in.readInt();
		ringTonePath = in.readString();
		mSendToVoicemail = in.readInt();
		// createIntArray gives null back when a null namePosition was written, so a name without
		// words stays null.
		namePosition = in.createIntArray();
		in.readStringArray(emails);
		emailCount = in.readInt();
	}

	public static final Parcelable.Creator<SearchableContact> CREATOR = new Parcelable.Creator<SearchableContact>() {
		@Override
		public SearchableContact createFromParcel(Parcel in) {
			return new SearchableContact(in);
		}

		@Override
		public SearchableContact[] newArray(int size) {
			return new SearchableContact[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order must match readFromParcel one for one. phoneCount follows the phone array so
		// the reader can check both.
		dest.writeLong(id);
		dest.writeLong(photoId);
		dest.writeLong(photoFileId);
		dest.writeParcelable(mFaceDetectionPoint, flags);
		dest.writeString(name);
		dest.writeString(sortKey);
		dest.writeString(sortChar);
		dest.writeParcelableArray(phones, flags);
		dest.writeInt(phoneCount);
		dest.writeInt(isFavorite ? 1 : 0);
		dest.writeInt(extType);
		dest.writeInt(sectionIndex);
		dest.writeInt(mVip);
		dest.writeString(ringTonePath);
		dest.writeInt(mSendToVoicemail);
		dest.writeIntArray(namePosition);
		dest.writeStringArray(emails);
		dest.writeInt(emailCount);
	}
}
