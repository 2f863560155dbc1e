package com.htc.feedframework;

import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.htc.feedframework.image.FeedImageData;
import com.htc.feedframework.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed data **standard** implementation class.
 * <p>
 * The providers can directly use this feed data to describe
 * a view that involves Avatar, Text, Content Image, Background Image.
 */
public class StandardFeedData extends IFeedData.BaseFeedData implements Parcelable {
    private static final String LOG_TAG = StandardFeedData.class.getSimpleName();

    /**
	 * the displaying text in footer citation
	 */
	@Deprecated
	public CharSequence footerText;

	/**
	 * the caption (title) of this feed
	 */
	@Deprecated
	public CharSequence captionText;

	/**
	 * the full text of this feed
	 */
	@Deprecated
	public CharSequence contentText;

    /** Constant mapped to the clickActionIntent field, used to identify
     * what type of Intent is associated with it.
     * <p>
     * This constant indicates that when the Intent is clicked, an
     * Intent should be fired that will start a new activity.
     * </p>
     */
    public static final int CLICK_ACTION_STARTACTIVITY = 0;
	/** Constant mapped to the clickActionIntent field, used to identify
     * what type of Intent is associated with it.
     * <p>
     * This constant indicates that when the Intent is clicked, a
     * broadcast Intent should be fired that will notify any BroadcastReceivers
     * reporting an interest in a certain action.
     * </p>
     */
    public static final int CLICK_ACTION_BROADCASTINTENT = 1;
    /** A constant used in looking up a extra bundle data in the custom bundle
     * data. Like the CLICK_ACTION_BROADCASTINTENT and CLICK_ACTION_STARTACTIVITY
     * constants, it discerns what type of Intent will be fired when clicked.
     * In general the look up value for CLICK_ACTION_KEY will be an integer
     * constant, either being CLICK_ACTION_BROADCASTINTENT or
     * CLICK_ACTION_STARTACTIVITY.
    */
    public static final String CLICK_ACTION_KEY = "clickActionIntentType";

    /**
     * Null.
     */
    public static final int CONTENT_QUALITY_UNDEFINED = 0;
    /**
     * Rough and sketchy <i>but not too</i> excruciating (eg 400x200 full screen)
     */
    public static final int CONTENT_QUALITY_LOW = 1;
    /**
     * Typical unadorned content (eg most images from the web)
     */
    public static final int CONTENT_QUALITY_MEDIUM = 2;
    /**
     * High quality content
     */
    public static final int CONTENT_QUALITY_HIGH = 3;
    /**
     * Very high quality content
     */
    public static final int CONTENT_QUALITY_VERY_HIGH = 4;

    // Keys
    public static final String TEXT_PRIMARY = "feed_text_primary";
    public static final String TEXT_SECONDARY = "feed_text_secondary";
    public static final String TEXT_FOOTER = "feed_text_footer";
    /**
     * The content quality of image, one of the CONTENT_QUALITY_ constants
     *
     * Note: in many instances the assignment of this value will be on the 'best estimation' available
     *
     */
	public int contentQuality = CONTENT_QUALITY_UNDEFINED;

    /**
     * The clickActionIntent field is filled with an Intent that will be started
     * once the default 'onClick' event of the view is fired.
     *
     * @see #CLICK_ACTION_KEY
     */
    public Intent clickActionIntent;

    /**
     * HtcFeedData parcels the quality through this getter, so an override changes what it writes.
     */
    public int getContentQuality() {
    	return contentQuality;
    }

	public int describeContents() {
		return 0; // Indicates that no special object types are contained.
	}

	private static final int PARCEL_INDEX_FOOTER_TEXT = 0;
	private static final int PARCEL_INDEX_CAPTION_TEXT = 1;
	private static final int PARCEL_INDEX_CONTENT_TEXT = 2;

	/**
	 * Reads in exactly writeToParcel's order: texts, click intent, standard bundle, extras bundle,
	 * meta flags, images. Never returns null. On failure the error is logged and fields not yet
	 * read keep their defaults.
	 */
	public static final Parcelable.Creator<StandardFeedData> CREATOR = new Parcelable.Creator<StandardFeedData>() {
        public StandardFeedData createFromParcel(Parcel in) {
        	StandardFeedData obj = new StandardFeedData();
        	try {
            // A null array throws NullPointerException and a shorter one
            // ArrayIndexOutOfBoundsException at the index reads. Either way, everything after the
            // texts is skipped.
            CharSequence[] charSequenceArray = in.readCharSequenceArray();

        	obj.footerText = charSequenceArray[PARCEL_INDEX_FOOTER_TEXT];
    		obj.captionText = charSequenceArray[PARCEL_INDEX_CAPTION_TEXT];
    		obj.contentText = charSequenceArray[PARCEL_INDEX_CONTENT_TEXT];
			obj.clickActionIntent = (Intent)in.readParcelable(Intent.class.getClassLoader());
        	obj.m_StandardBundle = in.readBundle();
            obj.m_Bundle = in.readBundle();
        	obj.m_nMetaFlags = in.readInt();
        	in.readList(obj.m_ImageDataSet, FeedImageData.class.getClassLoader());
        	} catch (ArrayIndexOutOfBoundsException e) {
        		Logger.w(this.getClass().getSimpleName(), e, "createFromParcel:readCharSequenceArray with exception!");
        	} catch (BadParcelableException e) {
        		Logger.e(LOG_TAG, e, "exception Parcelable");
        	} catch (Exception e) {
        		Logger.e(LOG_TAG, e, "exception");
        	}
            return obj;
        }

        public StandardFeedData[] newArray(int size) {
            return new StandardFeedData[size];
        }
    };

	/**
	 * Keep this order in step with CREATOR. HtcFeedData writes a different layout, so data written
	 * by one class cannot be read by the other's CREATOR.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		CharSequence[] charSequenceArray = new CharSequence[PARCEL_INDEX_CONTENT_TEXT + 1];
		charSequenceArray[PARCEL_INDEX_FOOTER_TEXT] = footerText;
		charSequenceArray[PARCEL_INDEX_CAPTION_TEXT] = captionText;
		charSequenceArray[PARCEL_INDEX_CONTENT_TEXT] = contentText;
		dest.writeCharSequenceArray(charSequenceArray);
		dest.writeParcelable(clickActionIntent, 0);
		dest.writeBundle(m_StandardBundle);
        dest.writeBundle(m_Bundle);
        dest.writeInt(m_nMetaFlags);
		// Goes through getImageDataSet, so an override changes what is written.
		dest.writeList(getImageDataSet());
	}

	@Override
	public List<FeedImageData> getImageDataSet() {
		return m_ImageDataSet;
	}
	/**
	 * Capacity 3 is only an initial size, not a limit.
	 */
	protected List<FeedImageData> m_ImageDataSet = new ArrayList<FeedImageData>(3);

	/**
	 * Separate from the extras in m_Bundle. setText and getText use this bundle, and writeToParcel
	 * here parcels both.
	 */
	protected Bundle m_StandardBundle = new Bundle();
	/**
	 * Stores a <code>CharSequence</code> value into the standard text mapping of this feed
	 *
	 * @param key a key to be associated with a CharSequence
	 * @param s a CharSequence
	 */
	public final void setText(String key, CharSequence s) { m_StandardBundle.putCharSequence(key, s); }
	/**
	 * Returns the <code>CharSequence</code> value associated with the given key,
	 * or defaultValue if no mapping of the desired type exists for the given key.
	 * @param key a key to be associated with a CharSequence
	 * @param defaultValue value to be returned if no CharSequence exist for the given key
	 * @return a CharSequence
	 */
	public final CharSequence getText(String key, CharSequence defaultValue) { return m_StandardBundle.getCharSequence(key, defaultValue); }

	/**
	 * Bit flags combined with OR, e.g. TEXT | IMAGE = 5.
	 */
	public static class Meta {
		public static final int NONE = 0;
		// combination of: (1 << FIRST) | (1 << SECOND) | ...
		public static final int TEXT = (1 << 0);
		public static final int AVATAR = (1 << 1);
		public static final int IMAGE = (1 << 2);
		public static final int VIDEO = (1 << 3);
	}

 	/**
 	 * True if any bit of p_Flag is set. With flags 5, AVATAR | IMAGE (6) gives true. NONE (0)
 	 * always gives false.
 	 */
 	public boolean containsMetaFlag(int p_Flag) {
 		if ((p_Flag & m_nMetaFlags) != 0)
 			return true;
 		return false;
 	}

 	/**
 	 * Add new meta flag on current meta flag, so new meta flag added.
 	 *
 	 * @param p_Flag
 	 */
 	public void appendMetaFlags(int p_Flag) { m_nMetaFlags |= p_Flag; }
 	/**
 	 * Clears only the given bits; the others stay set.
 	 */
 	public void removeMetaFlags(int p_Flag) { m_nMetaFlags &= ~p_Flag; }
 	public void clearMetaFlags() { m_nMetaFlags = 0; }
 	public int getMetaFlags() { return m_nMetaFlags; }

 	/**
 	 * Exact equality, so TEXT | AVATAR (3) is not text only.
 	 */
 	public final boolean containsTextOnly() {
		if (m_nMetaFlags == Meta.TEXT) return true;
		return false;
	}
	/**
	 * Checks only that TEXT is absent, so NONE (0) and AVATAR alone also count as image only.
	 */
	public final boolean containsImageOnly() {
		return (Meta.TEXT & m_nMetaFlags) == 0;
	}

 	/**
 	 * Removes the first element equal to the argument; does nothing if none is.
 	 */
 	public void removeImageData(FeedImageData p_ImageData) { m_ImageDataSet.remove(p_ImageData); }
 	public void clearImageData() { m_ImageDataSet.clear(); }

 	/** returns the first FeedImageData with a matching area */
 	public FeedImageData getImageDataForArea(int p_nArea) {
 		// Returns null when no image has the given area.
 		for (FeedImageData imgData: m_ImageDataSet) {
 			if(p_nArea == imgData.getArea()) return imgData;
 		}
 		return null;
 	}

	public void addImageData(FeedImageData p_ImageData) {
		// Null images are ignored, so this method never adds null to the list.
		if ( p_ImageData != null ) {
			m_ImageDataSet.add(p_ImageData);
		}
	}
	protected int m_nMetaFlags = Meta.NONE;

	protected Bundle m_Bundle = new Bundle();
    /**
     * Stores a <code>CharSequence</code> value into the extras of this feed
     *
     * @param key a key to be associated with a CharSequence
     * @param s a CharSequence
     */
    public final void putCharSequenceExtra(String key, CharSequence s) { m_Bundle.putCharSequence(key, s); }
    /**
     * Returns the <code>CharSequence</code> value associated with the given key,
     * or defaultValue if no mapping of the desired type exists for the given key.
     * @param key a key to be associated with a CharSequence
     * @param defaultValue value to be returned if no CharSequence exist for the given key
     * @return a CharSequence
     */
    public final CharSequence getCharSequenceExtra(String key, CharSequence defaultValue) { return m_Bundle.getCharSequence(key, defaultValue); }
    /**
     * Stores an int value into the extras of this feed
     *
     * @param key a key to be associated with an int
     * @param n int value
     */
    public final void putIntExtra(String key, int n) { m_Bundle.putInt(key, n); }
    /**
     * Returns the <code>int</code> value associated with the given key,
     * or defaultValue if no mapping of the desired type exists for the given key.
     * @param key a key to be associated with an int
     * @param defaultValue value to be returned if no int exist for the given key
     * @return an int value
     */
    public final int getIntExtra(String key, int defaultValue) { return m_Bundle.getInt(key, defaultValue); }
    /**
     * Stores a boolean value into the extras of this feed
     *
     * @param key a key to be associated with a boolean
     * @param b boolean value
    */
    public final void putBooleanExtra(String key, boolean b) { m_Bundle.putBoolean(key, b); }
    /**
     * Returns the <code>boolean</code> value associated with the given key,
     * or defaultValue if no mapping of the desired type exists for the given key.
     * @param key a key to be associated with a boolean
     * @param defaultValue value to be returned if no boolean exist for the given key
     * @return a boolean value
     */
    public final boolean getBooleanExtra(String key, boolean defaultValue) { return m_Bundle.getBoolean(key, defaultValue); }

    public final void putIntentExtra(String key, Intent i) { m_Bundle.putParcelable(key, i); }
    /**
     * Throws ClassCastException if the key holds a Parcelable that is not an Intent. A missing key
     * gives null.
     */
    public final Intent getIntentExtra(String key) { return (Intent)m_Bundle.getParcelable(key); }

    public final void putLongExtra(String key, long lValue) { m_Bundle.putLong(key, lValue); }
    /**
     * The long from the bundle is boxed, so the result is never null.
     */
    public final Long getLongExtra(String key, long defaultValue) { return m_Bundle.getLong(key, defaultValue); }
    public final void putParcelableExtra(String key, Parcelable p) { m_Bundle.putParcelable(key, p); }
    public final Parcelable getParcelableExtra(String key) { return m_Bundle.getParcelable(key); }
    public final void putParcelableArrayExtra(String key, Parcelable[] p) { m_Bundle.putParcelableArray(key, p); }
    public final Parcelable[] getParcelableArrayExtra(String key) { return m_Bundle.getParcelableArray(key); }

    public final boolean containsExtra(String key) { return m_Bundle.containsKey(key); }
    public final void removeExtra(String key) { m_Bundle.remove(key); }
    public final void clearExtras() { m_Bundle.clear(); }
    
    /**
     * Get the clickActionIntent associated with this {@link StandardFeedData} object. The
     * default implementation is to simply get a reference to the clickActionIntent.
     *
     * @param bundle not used by the default implementation
     * @return Intent to be fired.
     */
    public Intent getClickActionIntent(Bundle bundle) {
        return clickActionIntent;
    }
    
    //////////////////////////////////////////////////////////////////////
    // Utility Functions
    //////////////////////////////////////////////////////////////////////
    /**
	 * Given an object, this will write that object to a byte array and return it. It is useful to know, however,
	 * that this marshalled data is Parcelable and therefore not easily read between versions.
	 * Users of this class should take caution (e.g. using try/catch, null-checking against 0-length byte array)
	 *
	 * @param data
	 *
	 * @return byte array representation of data
	 */
    public static byte[] toByteArray(StandardFeedData data) {
		// On any failure the empty array is returned, never null. The Parcelable is written with
		// its class name, so fromByteArray can find the matching CREATOR.
		byte[] result = new byte[0];
		try {
			Parcel p = Parcel.obtain();
			p.writeParcelable(data, 0);
			result = p.marshall();
		} catch (Exception e) {
			Logger.w(LOG_TAG, e, "[toByteArray] Could not write StandardFeedData to byte array");
		}

		return result;
	}

    /**
	 * Given an byte array representing a marshalled StandardFeedData Object, creates a copy of it.
	 *
	 * @param bits byte array representing marshalled StandardFeedData object
	 *
	 * @return StandardFeedData recreated from byte array (api will return null if failed)
	 */
	public static StandardFeedData fromByteArray(byte[] bits) {
		// A null array throws inside and yields null, as do bytes holding something other than a
		// StandardFeedData. An HtcFeedData passes the instanceof check. The bytes can only be read
		// with the class layout that wrote them.
		try {
			Parcel p = Parcel.obtain();
			p.unmarshall(bits, 0, bits.length);
			p.setDataPosition(0);
			Parcelable pp = p.readParcelable(StandardFeedData.class.getClassLoader());
			if (pp instanceof StandardFeedData) {
				return (StandardFeedData) pp;
			}
		} catch (Exception e) {
			Logger.w(LOG_TAG, e, "[fromByteArray] Could not create StandardFeedData from byte array ");
		}

		return null;
	}
}
