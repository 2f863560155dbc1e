package com.htc.feedframework;

import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.htc.feedframework.image.FeedImageData;
import com.htc.feedframework.image.HtcFeedImageData;
import com.htc.feedframework.util.Logger;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * A feed data <b>default</b> implementation class which inherits from {@link StandardFeedData}
 * <p>
 * In addition to the standard contents it carries an id, a priority, a view type
 * and a weighting, and describes how these are written to and read from a {@link Parcel}.
 *
 * @see HtcFeedImageData
 * @see IFeedView
 */
public class HtcFeedData extends StandardFeedData {
	private static final String LOG_TAG = HtcFeedData.class.getSimpleName();

    public static final Parcelable.Creator<HtcFeedData> CREATOR = new Parcelable.Creator<HtcFeedData>() {

        // Reads fields in exactly the order writeToParcel writes them. Changing one side without
        // the other shifts every later read. Never returns null: a failure is logged and the
        // fields read so far are kept. If even the id cannot be read, an empty feed with id 0 is
        // returned.
        public HtcFeedData createFromParcel(Parcel in) {
        	HtcFeedData obj = null;
        	try {
                obj = new HtcFeedData(in.readLong());
                obj.m_nMetaFlags = in.readInt();
                obj.m_nWeighting = in.readInt();
                obj.m_nViewType = in.readInt();
                obj.contentQuality = in.readInt();
                obj.setTimeStamp(in.readLong());
                obj.setExpiredTimestamp(in.readLong());
               
                // A null or unknown priority name makes valueOf throw, so the feed falls back to
                // GENERIC instead of failing the whole read.
                try {
                	obj.m_Priority = Priority.valueOf(in.readString());
                } catch (RuntimeException e) {
                	obj.m_Priority = Priority.GENERIC;
                }

                CharSequence[] charSequenceArray = in.readCharSequenceArray();
                // Only an array of exactly three entries is accepted. Otherwise the three texts
                // stay null and the remaining fields are still read.
                if ((charSequenceArray != null) && (charSequenceArray.length == 3)) {
                	obj.footerText = charSequenceArray[PARCEL_INDEX_FOOTER_TEXT];
                	obj.captionText = charSequenceArray[PARCEL_INDEX_CAPTION_TEXT];
                	obj.contentText = charSequenceArray[PARCEL_INDEX_CONTENT_TEXT];
                }
                else Logger.w(LOG_TAG, "read CharSequenceArray failed");

                // An Intent that cannot be unparcelled leaves clickActionIntent null.
                try {
                    obj.clickActionIntent = (Intent) in.readParcelable(Intent.class.getClassLoader());
                } catch (BadParcelableException e) {
                    obj.clickActionIntent = null;
                }

                obj.m_Bundle = in.readBundle();
                in.readList(obj.m_ImageDataSet, FeedImageData.class.getClassLoader());
			} catch (Exception e) {
				Logger.w(LOG_TAG, e, "createFromParcel with Exception %s", obj);
			}

        	if (obj == null) obj = new HtcFeedData(0);
            return obj;
        }

        public HtcFeedData[] newArray(int size) {
            return new HtcFeedData[size];
        }
    };

	/**
	 * Slots in the text array; writeToParcel and CREATOR both rely on them being 0, 1 and 2.
	 */
	private static final int PARCEL_INDEX_FOOTER_TEXT = 0;
	private static final int PARCEL_INDEX_CAPTION_TEXT = 1;
	private static final int PARCEL_INDEX_CONTENT_TEXT = 2;

	/**
	 * This layout differs from StandardFeedData's, so only HtcFeedData.CREATOR can read it. The
	 * field order here is the contract with CREATOR above.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(m_lId);
		dest.writeInt(m_nMetaFlags);
		dest.writeInt(m_nWeighting);
		dest.writeInt(m_nViewType);
		dest.writeInt(getContentQuality());
		dest.writeLong(getTimeStamp());
		dest.writeLong(getExpiredTimestamp());
		// name() would throw on null, so a missing priority is stored and written as GENERIC.
		if (m_Priority == null) m_Priority = Priority.GENERIC;
		dest.writeString(m_Priority.name());
		
		// The length is the last index plus one, i.e. 3, which is the length CREATOR checks for.
		CharSequence[] charSequenceArray = new CharSequence[PARCEL_INDEX_CONTENT_TEXT + 1];
		charSequenceArray[PARCEL_INDEX_FOOTER_TEXT] = footerText;
		charSequenceArray[PARCEL_INDEX_CAPTION_TEXT] = captionText;
		charSequenceArray[PARCEL_INDEX_CONTENT_TEXT] = contentText;
		dest.writeCharSequenceArray(charSequenceArray);

		dest.writeParcelable(clickActionIntent, 0);
		dest.writeBundle(m_Bundle);
		dest.writeList(m_ImageDataSet);
	}

	@Override
	public int describeContents() {
		return 0; // Indicates that no special object types are contained.
	}


	/**
	 * returns ID of this feed. The ID is generated hopefully a unique for
	 * host referencing. It could be a hash code.
	 */
	public final long getId() { return m_lId; }
	public HtcFeedData(long id) { this.m_lId = id; }
	protected long m_lId;

	/**
	 * returns priority of this feed. The priority is a suggestion to the Host
	 * that how important of this feed itself. The host can use these for late
	 * dropping or ordering while it has no space to hold all the feeds or to
	 * merge incoming with existing feeds.
	 */
	public final Priority getPriority() { return m_Priority; }
	protected Priority m_Priority = Priority.GENERIC;

	/**
	 * Report the "orientation" of distinctive areas and contents within the
	 * data, to guide UX layouter to make decision while if the data can be
	 * placed on larger grids than 1x1 . Normally the p_CellSpanX and
	 * p_CellSpanY is only a reference so that the UX can resize the grids
	 * between limitation of minimum/maximum spans.
	 *
	 * @note Since the parameters p_CellSpanX and/or p_CellSpanY has no
	 *       guarantee to be valid, you should not rely on them for your
	 *       layout decision. Otherwise you should use only to check the
	 *       consistency of sizes.
	 */
	public final int getViewType(int p_CellSpanX, int p_CellSpanY) {
		// Both span arguments are ignored; the value given to setViewType is returned.
		return m_nViewType;
	}

	/**
	 * Report if this feed or provider use its custom definition for viewtype.
     * If true, {@link #getViewType(int, int)} will be called and the property
     * shall consult {@link #getViewType(int, int)} for predefined view types.
	 */
	public final boolean usesCustomViewType() { return false; }
	public final void setViewType(int viewtype) { m_nViewType = viewtype; }
	protected int m_nViewType = IFeedView.TYPE_UNDEFINED;

	/**
	 * the suggested weighting in layout phase which the Host takes for a
     * suggestion to layout this feed.
     *
	 * Weighting is the coefficient of multiplication on how important this feed is
	 */
	public final int getWeighting() { return m_nWeighting; }
	protected int m_nWeighting = 0;

	/**
	 * Returns whether the provided text can be found, case-insensitively and literally,
	 * in the caption (or, without caption, the content) of the feed
	 * @param regex the text to look for
	 * @return true if the contents of the feed contain the provided text
	 */
	public boolean isMatch(String regex) {
		try {
			// LITERAL treats regex metacharacters as plain text, so "a.b" only matches "a.b".
			Pattern pattern = Pattern.compile(regex, Pattern.LITERAL | Pattern.CASE_INSENSITIVE);
			Matcher m = null;
			// The caption wins whenever it is non-null. The content is not searched, even when the
			// caption has no match.
			if (captionText != null)
				m = pattern.matcher(captionText);
			else if (contentText != null)
				m = pattern.matcher(contentText);

			if (m != null && m.find()) {
				// The match range is kept in the extras. Caption "Hello World" with text "world"
				// stores start 6 and end 11.
				putIntExtra("start_index", m.start());
				putIntExtra("end_index", m.end());
				return true;
			}
		} catch (PatternSyntaxException pse) {
			Logger.d(LOG_TAG, pse, "isMatch with exception! compile failed with LITERAL flag %s", regex);
		} catch (Exception e) {
			Logger.d(LOG_TAG, e, "isMatch with exception! %s", regex);
		}

		return false;
	}

	private boolean matchPattern(Pattern pattern, CharSequence text) {
		if(TextUtils.isEmpty(text)) return false;

		Matcher m = pattern.matcher(text);
		if(m != null && m.find()) {
			return true;
		}
		
		return false;
	}
	
	public final void addImageData(HtcFeedImageData p_FeedImageData) {
		super.addImageData(p_FeedImageData);
	}
	public void addImageData(FeedImageData p_FeedImageData) {
		super.addImageData(p_FeedImageData);
	}
		
	public final void  removeImageData(HtcFeedImageData p_FeedImageData) {
		super.removeImageData(p_FeedImageData);
	}
	public void  removeImageData(FeedImageData p_FeedImageData) {
		super.removeImageData(p_FeedImageData);
	}

	public void clearImageData() {
		super.clearImageData();
	}
	
	public FeedImageData getImageDataForArea(int p_nArea) {
		return super.getImageDataForArea(p_nArea);
	}
	
	public List<FeedImageData> getImageDataSet() {
		return super.getImageDataSet();
	}

	public class Meta extends StandardFeedData.Meta { }
}
