package com.htc.wrap.android.provider;

import android.net.Uri;

public class HtcWrapMediaStore {
	
	public static final String PARAM_INSERT_DATA = "insertdata";
	public static final String PARAM_BAKCUP_QUERY = "JB43_backup";
	
	/**
	 * Wrappers for the media provider's audio tables.
	 */
	public static class Audio {
		public static class Media {
			/**
			 * Same value as the platform MediaStore field of the same name; the other
			 * PHONE_CONTENT_URI constants here follow this pattern.
			 */
			public static final Uri PHONE_CONTENT_URI = android.provider.MediaStore.Audio.Media.getContentUri(android.provider.MediaStore.VOLUME_EXTERNAL_PRIMARY);
		}
	}
	
    public static class Files { 

        public interface FileColumns {
        	
        	/**
        	 * The same column names appear again in Images.ImageColumns and Video.VideoColumns,
        	 * and all copies must stay equal.
        	 */
        	public static final String V_FOLDER = "v_folder";
        	
        	/**
             * The file type used for images, videos, and music
             */
            public static final String HTC_TYPE = "htc_type";
            
            /**
             * The value of htc_type. It means this is a Zoe full content mp4 type
             */
            public static final long HTC_TYPE_ZOE_FULL_CONTENT_MP4 = 0x0000000000000001;
            
            /**
             * The value of htc_type. It means this is a Zoe shot photo type
             */
            public static final long HTC_TYPE_ZOE_SHOT_PHOTO = 0x0000000000000002;

            /**
             * The value of htc_type. It means this is a Slow motion video type
             */
            public static final long HTC_TYPE_SLOW_MOTION_MP4 = 0x0000000000000004;
            
            /**
             * The value of htc_type. It means this is a panoramic image type
             */
            public static final long HTC_TYPE_PANORAMA_PHOTO = 0x0000000000000008;
            
            /**
             * The value of htc_type. It means this is a Zoe trimmed full content mp4 type
             */
            public static final long HTC_TYPE_ZOE_TRIMMED_FULL_CONTENT_MP4 = 0x0000000000000010;
            
            /**
             * Both filter values and the htc_type values above each set one distinct bit (0x1,
             * 0x2, 0x4, 0x8, 0x10). Combined values such as 0x1 | 0x2 = 0x3 can therefore still be
             * tested per value with a bitwise AND. A new value needs an unused bit.
             */
            public static final String HTC_FILTER = "htc_filter";
            public static final long HTC_FILTER_ALBUM_HIDE = 0x0000000000000001;
            public static final long HTC_FILTER_EVEN_HIDE = 0x0000000000000002;
        }
        
        /**
         * Delegates to the platform; the two-argument overload also passes a sequence number.
         */
        public static Uri getBackupContentUri(String volumeName) 
        {
            return android.provider.MediaStoreVendor.getBackupContentUri(volumeName);
        }
        
        public static final Uri getBackupContentUri(String volumeName, long seq) 
        {
            return android.provider.MediaStoreVendor.getBackupContentUri(volumeName, seq);
        }
    }
    
    /**
	 * Wrappers for the media provider's image tables.
	 */
    public static class Images{
    	
    	public static class HtcInk {
    		
    		/**
    		 * Not final and never assigned in this class, so it reads false until some caller sets
    		 * it.
    		 */
    		public static boolean HtcInkSupported;
    		
    		public static Uri getContentUri(String volumeName) {
    			return android.provider.MediaStoreVendor.getHtcInkContentUri(volumeName);
    		}
    		
    	}
    	
    	public static class Thumbnails {
    		public static final Uri PHONE_CONTENT_URI = android.provider.MediaStore.Images.Thumbnails.getContentUri(android.provider.MediaStore.VOLUME_EXTERNAL_PRIMARY);
    	}
    	
    	public static class Media {
    		public static final Uri PHONE_CONTENT_URI = android.provider.MediaStore.Images.Media.getContentUri(android.provider.MediaStore.VOLUME_EXTERNAL_PRIMARY);
    		
    		/**
    		 * Same string as ImageColumns.FAVORITE and Video.Media.FAVORITE.
    		 */
    		public static final String FAVORITE = "favorite";
    	}
    	
    	public interface ImageColumns {
    		public static final String HTC_TYPE = "htc_type";
    		public static final String V_FOLDER = "v_folder";
    		public static final String FAVORITE = "favorite";
    	}
    	
    }
    
	/**
     * Columns for media files.
     */
    public interface MediaColumns {
    	
    	public static final String IS_DRM = "is_drm";
    	
    }
    
    /**
     * Wrappers for the media provider's video tables.
     */
    public static class Video{
    	
    	public static class Media {
    		public static final Uri PHONE_CONTENT_URI = android.provider.MediaStore.Video.Media.getContentUri(android.provider.MediaStore.VOLUME_EXTERNAL_PRIMARY);
    		public static final String FAVORITE = "favorite";	
    	}
    	
    	public interface VideoColumns {
    		public static final String HTC_TYPE = "htc_type";
    		public static final String V_FOLDER = "v_folder";
    		public static final String FAVORITE = "favorite";
    	}
    	
    }
}
