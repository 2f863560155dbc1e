package com.htc.feedframework;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.htc.feedframework.image.FeedImageLoadTask;

/**
 * A feed view. Its type is one of the TYPE_ constants, and the nested interfaces mark what content
 * a view can take.
 */
public interface IFeedView {
	// /////////////////////////////////////
	// @ FeedView
	// type of feed view for layout determination
	//
	//	* TYPE_UNDEFINED: no view type defined.
	//	* TYPE_TEXT_ONLY: only text info.
	//	* TYPE_TEXT_WITH_AVATAR: text info and avatar image.
	//	* TYPE_IMAGE_WITH_TEXT: image with text info.
	//	* TYPE_IMAGE_WITH_CAPTION: image with caption info.
	//	* TYPE_SMALL_IMAGE: small image with text info.
	//	* TYPE_FIXED_RATIO_IMAGE: image scaled to fill the view.
	//

    public static final int TYPE_UNDEFINED = 0;

    /**
     * Defined types run from 100 to 108, with 0 as TYPE_UNDEFINED. HtcFeedData stays at
     * TYPE_UNDEFINED until setViewType is called.
     */
    public static final int TYPE_TEXT_ONLY = 100;
    public static final int TYPE_IMAGE_ONLY = 101;
    public static final int TYPE_IMAGE_ONLY_NO_FOOTER = 102; // special type
    public static final int TYPE_IMAGE_WITH_TEXT = 103;
    public static final int TYPE_IMAGE_WITH_CAPTION = 104;
    public static final int TYPE_SMALL_IMAGE = 105;
    public static final int TYPE_FIXED_RATIO_IMAGE = 106;
    public static final int TYPE_TEXT_WITH_AVATAR = 107; // special type

    /**
     * view type for combining avatar and footer
     *
     */
    public static final int TYPE_IMAGE_WITH_CAPTION_AND_AVATAR = 108;

    /**
     * Same value as TYPE_SMALL_IMAGE. Both cannot be separate case labels in one switch, and a
     * feed set to either reads back as 105.
     */
    @Deprecated public static final int TYPE_TEXT_WITH_CONTENT_IMAGE = TYPE_SMALL_IMAGE;  // for backwards-compatibility

    /**
     * a kind of view type applies to image related
     */
    public interface ContentImage {
       public void setContentImage( final Bitmap contentImage);
       public void setContentImage( final Drawable contentImage);
    }

    /**
     * a kind of view type applies to text related
     */
    public interface CaptionText {
        public void setCaptionText(final CharSequence caption);
    }

    /**
     * a kind of view type applies to text related
     */
    public interface ContentText {
        public void setContentText(final CharSequence content);
    }

    /**
     * a kind of view type applies to video related
     */
    public interface Video {
        public void showPlayIcon(final boolean to_show);
    }

    /**
     * a kind of view type applies to footer related
     */
    public interface Footer {
        public void setFooterText(final CharSequence s);
        public void setFooterIcon(final Drawable d);
        public void setFooterIcon(final Bitmap b);
    }

    /**
	 * a kind of view type applies to background related
	 */
    public interface BackgroundImage {
       public void setBackgroundImage( final Bitmap backgroundImage);
       public void setBackgroundImage( final Drawable backgroundImage);
    }
    
    /**
     * Returns this feed view as an Android View.
     */
    public View asView();
    public FeedImageLoadTask.FeedImageHolder getImageHolder();

}
