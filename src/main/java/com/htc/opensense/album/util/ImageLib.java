/*
 * Wraps a native image library, loaded when the class is initialised, behind a lazily created
 * singleton whose constructor starts the native side. Its many native entry points work on integer
 * handles. The Java helpers here all decode and encode in the same order: begin to get a handle,
 * set options on it, load a source, call the iterate method in 2000-slice steps while it returns
 * IMAGELIB_OK, then end, which yields the result and frees the handle. AlbumImage holds one
 * image's metadata, bitmap and native handle, and frees both in release. The int constants supply
 * result codes, scale and JPS options, error codes and EXIF section and tag numbers.
 */
package com.htc.opensense.album.util;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**@hide*/
public class ImageLib {
	
	public static final String TAG = "ImageLib";
	/**
	 * IMAGELIB_OK is 0 and doubles as the "no handle" value: the helpers below treat a 0 from
	 * decodeBegin as failure and reset a handle to it once decodeEnd has freed it.
	 */
	public static final int IMAGELIB_OK = 0;
	public static final int IMAGELIB_FAILED = -1;
	public static final int IMAGELIB_EMPTY_HANDLE = -2;
	public static final int IMAGELIB_INVALID_HANDLE = -3;
	public static final int IMAGELIB_INVALID_PARAMETER = -4;
	public static final int IMAGELIB_ALLOC_FAIL = -5;
	
	/**
	 * The iterate loops below keep going only while the return equals IMAGELIB_OK, so any of these
	 * positive finish codes, or any negative code above, ends a loop.
	 */
	public static final int IMAGELIB_DECODE_FINISH = 1;
	public static final int IMAGELIB_ENCODE_FINISH = 2;

	public static final int IMAGELIB_LOAD_FINISH = 3;
	
	public static final int IMAGELIB_SCALE_FOR_3D = 0;
	public static final int IMAGELIB_SCALE_FIT = 1;
	public static final int IMAGELIB_SCALE_FILL = 2;
	public static final int IMAGELIB_PREFER_ORIGINAL_SIZE = -1;
	public static final int IMAGELIB_PREFER_5MB_SIZE = 0;
	
	public static final int IMAGELIB_MPO_TYPE_UNKNOWN = 0;
	public static final int IMAGELIB_MPO_TYPE_PANORAMA = 1;
	public static final int IMAGELIB_MPO_TYPE_DISPARITY = 2;
	public static final int IMAGELIB_MPO_TYPE_MULTIANGLE = 3;
	
	//JPS flag
	public static final int IMAGELIB_JPS_LEFT_PART = 1;
	/**
	 * convert3DTo2DBitmap asks setJPSDecodePart for IMAGELIB_JPS_LEFT_PART only, so a JPS file
	 * yields one half as a 2D bitmap.
	 */
	public static final int IMAGELIB_JPS_RIGHT_PART = 2;
	public static final int IMAGELIB_JPS_SIDEBYSIDE = 3;
	
	//Error code for image Lib
	public static final int CERR_RENDER_INCOMPLETE = (-1);
	/**
	 * The positive codes run from 1 to 31 with no gaps, while success (-255), task complete (-254)
	 * and render incomplete (-1) are negative, so the sign alone does not separate success from
	 * failure. -1 is also IMAGELIB_FAILED, so a raw value can only be read against the set its
	 * method returns.
	 */
	public static final int CERR_MEMALLOC_FAILED = 1;
	public static final int CERR_CONSTRUCTION_FAILED = 2;
	public static final int CERR_LIBRARY_LOAD_FAILED = 3;
	public static final int CERR_LIBRARY_UNLOAD_FAILED = 4;
	public static final int CERR_FILE_NOT_FOUND = 5;
	public static final int CERR_FILE_ACCESS_DENIED = 6;
	public static final int CERR_NOT_IMPLEMENTED = 7;
	public static final int CERR_ITEM_NOT_FOUND = 8;
	public static final int CERR_ILLEGAL_CALL = 9;
	public static final int CERR_DATA_CORRUPT = 10;
	public static final int CERR_IMAGE_CORRUPT = 11;
	public static final int CERR_INVALID_PARAMETER = 12;
	
	public static final int CERR_FILTER_CONNECTION_FAILED = 13;
	public static final int CERR_ILLEGAL_FILTER = 14;
	public static final int CERR_INVALID_FILTER_GRAPH = 15;
	public static final int CERR_TLS_FAILURE = 16;
	public static final int CERR_INTERNAL_ERROR = 17;
	public static final int CERR_MEMORY_OUT_OF_BOUNDS = 18;
	public static final int CERR_INCOMPATIBLE_IMAGE = 19;
	
	public static final int CERR_UNSUPPORTED_IMAGE = 20;
	public static final int CERR_FILE_READ_FAILED = 21;
	public static final int CERR_FILE_WRITE_FAILED = 22;
	public static final int CERR_FILE_REMOVE_FAILED = 23;
	public static final int CERR_FILE_SEEK_FAILED = 24;
	public static final int CERR_FILE_POS_FAILED = 25;
	public static final int CERR_INCOMPATIBLE_VERSION = 26;
	public static final int CERR_INCOMPLETE_IMAGE = 27;

	public static final int CERR_DIVISION_BY_ZERO = 28;
	public static final int CERR_OPERATION_FAILED = 29;
	public static final int CERR_INVALID_COLORMODE = 30;
	public static final int CERR_ABORT_TASK = 31;
	public static final int CERR_TASK_COMPLETE = (-254);

    /**@hide*/
	public static final int CERR_OK = (-255);
	
	//Exif section
	public static final int EXIF_SECTION_TIFF = 0;
	/**
	 * Section numbers 0 to 4 pair with the tag numbers below. The getExifTag* and setExifTag*
	 * natives take both an ifd and a tag, and small tag numbers are reused across sections.
	 */
	public static final int EXIF_SECTION_EXIF = 1;
	public static final int EXIF_SECTION_INTEROPERABILITY = 2;
	public static final int EXIF_SECTION_GPS = 3;
	public static final int EXIF_SECTION_THUMBNAIL = 4;
	
	/**
	 * Value 1 is also EXIF_TAG_GPS_LATITUDE_REF, so this tag only means the interoperability index
	 * when paired with the matching section.
	 */
	public static final int EXIF_TAG_INTEROPERATILITY_INDEX = 1;
	
	//Exif Tiff tag
    /** Tag = 270 (010E.H) */
    public static final int EXIF_TAG_IMAGE_DESCRIPTION = 270;
    /** Tag = 271 (010F.H) */
    public static final int EXIF_TAG_MAKE = 271;
    /** Tag = 272 (0110.H) */
    public static final int EXIF_TAG_MODEL = 272;
    /** Tag = 274 (0112.H) */
    public static final int EXIF_TAG_ORIENTATION = 274;
    /** Tag = 273 (0111.H) */
    public static final int EXIF_TAG_STRIP_OFFSETS = 273;
    /** Tag = 282 (011A.H) */
    public static final int EXIF_TAG_X_RESOLUTION = 282;
    /** Tag = 283 (011B.H) */
    public static final int EXIF_TAG_Y_RESOLUTION = 283;
    /** Tag = 296 (0128.H) */
    public static final int EXIF_TAG_RESOLUTION_UNIT = 296;
    /** Tag = 277 (0115.H) */
    public static final int EXIF_TAG_SAMPLES_PER_PIXEL = 277;
    /** Tag = 278 (0116.H) */
    public static final int EXIF_TAG_ROWS_PER_STRIP = 278;
    /** Tag = 279 (0117.H) */
    public static final int EXIF_TAG_STRIP_BYTE_COUNTS = 279;
    /** Tag = 284 (011C.H) */
    public static final int EXIF_TAG_PLANAR_CONFIGURATION = 284;
    /** Tag = 259 (0103.H) */
    public static final int EXIF_TAG_COMPRESSION = 259;
    /** Tag = 513 (0201.H) */
    public static final int EXIF_TAG_JPEG_INTERCHANGE_FORMAT = 513;
    /** Tag = 514 (0202.H) */
    public static final int EXIF_TAG_JPEG_INTERCHANGE_FORMAT_LENGTH = 514;
    /** Tag = 301 (012D.H) */
    public static final int EXIF_TAG_TRANSFER_FUNCTION = 301;
    /** Tag = 305 (0131.H) */
    public static final int EXIF_TAG_SOFTWARE = 305;
    /** Tag = 306 (0132.H) */
    public static final int EXIF_TAG_DATE_TIME = 306;
    /** Tag = 315 (013B.H) */
    public static final int EXIF_TAG_ARTIST = 315;
    /** Tag = 318 (013E.H) */
    public static final int EXIF_TAG_WHITE_POINT = 318;
 
    /** Tag = 258 (0102.H) */
    public static final int EXIF_TAG_BITS_PER_SAMPLE = 258;
    /** Tag = 262 (0106.H) */
    public static final int EXIF_TAG_PHOTOMETRIC_INTERPRETATION = 262;
    /** Tag = 319 (013F.H) */
    public static final int EXIF_TAG_PRIMARY_CHROMATICITIES = 319;
    /** Tag = 529 (0211.H) */
    public static final int EXIF_TAG_YCBCR_COEFFICIENTS = 529;
    /** Tag = 530 (0212.H) */
    public static final int EXIF_TAG_YCBCR_SUBSAMPLING = 530;
    /** Tag = 531 (0213.H) */
    public static final int EXIF_TAG_YCBCR_POSITIONING = 531;
    /** Tag = 532 (0214.H) */
    public static final int EXIF_TAG_REFERENCE_BLACK_WHITE = 532;
    
	//Exif tag
	public static final int EXIF_TAG_ISO_SPEED_RATINGS = 34855;
    	
    /** Tag = 41994 (A40A.H) */
    public static final int EXIF_TAG_SHARPNESS = 41994;
	
	//Generic 
	public static final int EXIF_TAG_EXIF_VERSION = 36864;
	public static final int EXIF_TAG_FLASHPIX_VERSION = 40960;
	public static final int EXIF_TAG_IMAGE_WIDTH = 256;
	public static final int EXIF_TAG_IMAGE_HEIGHT = 257;
	public static final int EXIF_TAG_COLOR_SPACE = 40961;
	public static final int EXIF_TAG_PIXEL_XDIMENSION = 40962;
	public static final int EXIF_TAG_PIXEL_YDIMENSION = 40963;
	public static final int EXIF_TAG_INTEROPERABILITY_IFD_POINTER = 40965;
	public static final int EXIF_TAG_GPS_INFO_IFD_POINTER = 34853;
	/**
	 * Written in hex, unlike its decimal neighbours; 0x8769 is 34665 in decimal.
	 */
	public static final int EXIF_TAG_EXIF_IFD_POINTER = 0x8769;
	
	//GPS section
	public static final int EXIF_TAG_GPS_VERSION_ID = 0;
	/**
	 * GPS tags count up from 0 within their own section, so each collides with a number used
	 * elsewhere, such as 1 here and the interoperability index tag; always send them with
	 * EXIF_SECTION_GPS.
	 */
	public static final int EXIF_TAG_GPS_LATITUDE_REF = 1;
	public static final int EXIF_TAG_GPS_LATITUDE = 2;
	public static final int EXIF_TAG_GPS_LONGITUDE_REF = 3;
	public static final int EXIF_TAG_GPS_LONGITUDE = 4;
	public static final int EXIF_TAG_GPS_ALTITUDE_REF = 5;
	public static final int EXIF_TAG_GPS_ALTITUDE = 6;
	public static final int EXIF_TAG_GPS_TIME_STAMP = 7;
	public static final int EXIF_TAG_GPS_SATELLITES = 8;
	public static final int EXIF_TAG_GPS_STATUS = 9;
	public static final int EXIF_TAG_GPS_MEASURE_MODE = 10;
	public static final int EXIF_TAG_GPS_DOP = 11;
	
	public static final int EXIF_TAG_GPS_SPEED_REF = 12; //KPH, MPH, knot
	public static final int EXIF_TAG_GPS_SPEED = 13;  //unit correspond to SpeedRef
	public static final int EXIF_TAG_GPS_TRACK_REF = 14; //True North, Magnetic North
	public static final int EXIF_TAG_GPS_TRACK = 15; 
	public static final int EXIF_TAG_GPS_IMG_DIRECTION_REF = 16;
	public static final int EXIF_TAG_GPS_IMG_DIRECTION = 17; 
	public static final int EXIF_TAG_GPS_MAP_DATUM = 18; //geodetic survey data 
	public static final int EXIF_TAG_GPS_DEST_LATITUDE_REF = 19;
	public static final int EXIF_TAG_GPS_DEST_LATITUDE = 20;
	public static final int EXIF_TAG_GPS_DEST_LONGTITUDE_REF = 21;
	public static final int EXIF_TAG_GPS_DEST_LONGTITUDE = 22;
	public static final int EXIF_TAG_GPS_DEST_BEARING_REF = 23; // True North, Magnetic North
	public static final int EXIF_TAG_GPS_DEST_BEARING = 24;
	public static final int EXIF_TAG_GPS_DEST_DISTANCE_REF = 25; // KM, miles, knots
	public static final int EXIF_TAG_GPS_DEST_DISTANCE = 26; 
	
	//Exif value
	public static final int EXIF_TAG_EXPOSURE_TIME = 33434;
	public static final int EXIF_TAG_FNUMBER = 33437;
	public static final int EXIF_TAG_EXPOSURE_PROGRAM = 34850;
	public static final int EXIF_TAG_SPECTRAL_SENSITIVITY = 34852;
	public static final int EXIF_TAG_OECF = 34856;
	public static final int EXIF_TAG_SHUTTER_SPEED_VALUE = 37377;
	public static final int EXIF_TAG_APERTURE_VALUE = 37378;
	public static final int EXIF_TAG_BRIGHTNESS_VALUE = 37379;
	public static final int EXIF_TAG_EXPOSURE_BIAS_VALUE = 37380;
	public static final int EXIF_TAG_MAX_APERTURE_VALUE = 37381;
	public static final int EXIF_TAG_SUBJECT_DISTANCE = 37382;
	public static final int EXIF_TAG_METERING_MODE = 37383;
	public static final int EXIF_TAG_LIGHT_SOURCE = 37384;
	public static final int EXIF_TAG_FLASH = 37385;
	public static final int EXIF_TAG_FOCAL_LENGTH = 37386;
	public static final int EXIF_TAG_EXPOSURE_INDEX = 41493;
	public static final int EXIF_TAG_GAIN_CONTROL = 41991;
	
	//Exif Tiff image value
	public static final int EXIF_TAG_COMPONENTS_CONFIGURATION = 37121;
	public static final int EXIF_TAG_COMPRESSED_BITS_PER_PIXEL = 37122;
	public static final int EXIF_TAG_SENSING_METHOD = 41495;
	public static final int EXIF_TAG_FILE_SOURCE = 41728;
	public static final int EXIF_TAG_CFA_PATTERN = 41730;
	
	public static final int EXIF_TAG_SUBJECT_AREA = 37396;
	public static final int EXIF_TAG_MAKER_NOTE = 37500;
	public static final int EXIF_TAG_USER_COMMENT = 37510;
	public static final int EXIF_TAG_SUBSEC_TIME = 37520;
	public static final int EXIF_TAG_SUBSEC_TIME_ORIGINAL = 37521;
	public static final int EXIF_TAG_SUBSEC_TIME_DIGITIZED = 37522;
	public static final int EXIF_TAG_FLASH_ENERGY = 41483;
	public static final int EXIF_TAG_SPATIAL_FREQUENCY_RESPONSE = 41484;
	public static final int EXIF_TAG_FOCAL_PLANE_XRESOLUTION = 41486;
	public static final int EXIF_TAG_FOCAL_PLANE_YRESOLUTION = 41487;
	public static final int EXIF_TAG_FOCAL_PLANE_RESOLUTION_UNIT = 41488;
	public static final int EXIF_TAG_SUBJECT_LOCATION = 41492;
	/**
	 * Both of these are in hex: 0xA301 is 41729 and 0xa420 is 42016, which places them among the
	 * decimal tags in the 41xxx and 42xxx range.
	 */
	public static final int EXIF_TAG_SCENE_TYPE = 0xA301;
	public static final int EXIF_TAG_IMAGE_UNIQUE_ID = 0xa420;
	
	public static final int EXIF_TAG_DATE_TIME_ORIGINAL = 36867;
	public static final int EXIF_TAG_DATE_TIME_DIGITIZED = 36868;
	
	public static final int EXIF_TAG_WHITE_BALANCE = 41987;
	public static final int EXIF_TAG_DIGITAL_ZOOM_RATIO = 41988;
	public static final int EXIF_TAG_FOCAL_LENGTH_IN35MMFILM = 41989;
	public static final int EXIF_TAG_SCENE_CAPTURE_TYPE = 41990;
	public static final int EXIF_TAG_CONTRAST = 41992;
	public static final int EXIF_TAG_SATURATION = 41993;
	public static final int EXIF_TAG_DEVICE_SETTING_DESCRIPTION = 41995;
	public static final int EXIF_TAG_COPYRIGHT = 33432;
	
	public static final int EXIF_TAG_CUSTOM_RENDERED = 41985;
	public static final int EXIF_TAG_EXPOSURE_MODE = 41986;
	public static final int EXIF_TAG_RELATED_SOUND_FILE = 40964;
	public static final int EXIF_TAG_SUBJECT_DISTANCE_RANGE = 41996;
	
    enum RenderMode {  
    	OPTIMIZE_SPEED, 
    	NORMAL, 
    	OPTIMIZE_QUALITY, 
    };
	
	static {
		// native library backing all native methods of this class
		System.loadLibrary("album_imagelib");
	}
	
	/**
	 * LOCK guards the check-and-create step in sInstance, so concurrent first calls build one
	 * ImageLib and run nativeBegin once for it.
	 */
	private static final Object LOCK = new Object();
	/**
	 * Set by sInstance and cleared by Release(); after a clear, the next sInstance call builds a
	 * new instance and runs nativeBegin again.
	 */
	private static ImageLib sImageLib = null;
	
	/**
	 * One image's description, its Java bitmap and a native handle; LoadImage and LoadImage2 take
	 * it as their out_param argument.
	 */
	public static class AlbumImage
	{
		public int index;
		public boolean bVideo;
		public String mime;
		public Uri uri;
		public int degree;
		public boolean bDrm;
		public int drmType;
		/**@hide support gif */
		public boolean bGif;
		/**@hide support gif */
		public int gifFrame;
		
		/**
		 * Recycled by release unless it is already recycled, so calling release twice does not
		 * recycle it twice.
		 */
		public Bitmap b;
		public int width;
		public int height;
		public boolean bCorrupt;
		
		public boolean bOnline;
		public boolean bOtherDecoder;
		/**
		 * Only a positive value counts as a held native handle. release frees it through
		 * Release(int) and then sets it to 0, so a later release skips it.
		 */
		public int mNative;
		
		/**
		 * Frees the bitmap first and then the native handle; because the handle is zeroed after it
		 * is freed, repeated calls do no further native work.
		 */
		public void release() 
		{
			Log.d(TAG,"release index " + index);
			
			if (b != null && !b.isRecycled()) {
				
				b.recycle();
			}
			
			// Goes through sInstance(), so after ImageLib.Release() this call creates a fresh
			// singleton before it frees the handle.
			if(mNative > 0) {
				ImageLib.sInstance().Release(mNative);
				mNative = 0;
			}
			
			// Besides the native handle, only mime and uri are cleared. index, size and flags stay,
			// so toString still reports them after release.
			mime = null;
			uri = null;
		}
		
		/**
		 * Resets this object for a new non-video image with no uri, DRM or GIF frame. bGif, b,
		 * width, height, bCorrupt, bOnline, bOtherDecoder and mNative keep their old values, so
		 * release the previous image first if it held a bitmap or handle.
		 */
		public void setInfo( int index, String mime, int degree)
		{
			this.index = index;
			this.bVideo = false;
			this.mime = mime;
			this.uri = null;
			this.degree = degree;
			bDrm = false;
			drmType = 0;
			gifFrame = 0;
		}
		
		public String toString()
		{
			// Leaves out uri, drmType, bCorrupt, bOnline and the bitmap itself.
			return " index=" + index 
			+ " bVideo=" + bVideo
			+ " mime=" + mime
			+ " degree=" + degree
			+ " bDrm=" + bDrm
			+ " bGif=" + bGif
			+ " gifFrame=" + gifFrame
			+ " width=" + width
			+ " height=" + height
			+ " bOtherDecoder=" + bOtherDecoder
			+ " mNative=" + mNative;
		}
	}
	
	/**
	 * Private, so only sInstance creates instances; each creation runs nativeBegin once.
	 */
	private ImageLib() {nativeBegin();}
	
	/**
	 * Creates the instance on first use under LOCK and returns the same object on every later call
	 * until Release() clears it.
	 */
	public static ImageLib sInstance(){
		synchronized (LOCK) {
			if(sImageLib == null){
				sImageLib = new ImageLib();
			}
		}
		return sImageLib;
	}
	
	/**
	 * Ends the native session with nativeRelease and drops the singleton; this overload takes no
	 * handle, unlike Release(int), which frees a single handle.
	 */
	public void Release(){
		nativeRelease();
		sImageLib = null;
	}

	/**@hide*/
	public boolean convert3DTo2D(Context context, Uri uri, String mime, String outputPath, int width, int height, int mode){
		// Decodes the 3D image to a 2D bitmap and encodes it to outputPath. It returns true only
		// when a bitmap was produced and encodeEnd reports IMAGELIB_OK, and false for a null path
		// or a failed decode.
		if(outputPath==null)
			return false;
		
		boolean result = false;
		Bitmap bitmap = convert3DTo2DBitmap(context, uri, mime, width, height, mode);
		
		if(bitmap!=null){
			// Fixed arguments are degree 0 and quality 100. The colour mode follows the bitmap: an
			// RGB_565 bitmap gives 16, and any other config, such as ARGB_8888, gives 32.
			int nHandle = sInstance().encodeBegin(bitmap, outputPath, 0, 100, bitmap.getConfig() == Bitmap.Config.RGB_565 ? 16 : 32);
			int ret = IMAGELIB_FAILED;
			// Each encodeIterate call works for one 2000 time slice; the loop repeats while the
			// native side returns IMAGELIB_OK and stops on a finish or error code.
			do{
				 ret = sInstance().encodeIterate(nHandle, 2000);
			}while (ret == IMAGELIB_OK);
			
			// The outcome depends only on encodeEnd; the last value from encodeIterate is not
			// checked.
			if ( sInstance().encodeEnd(nHandle) == IMAGELIB_OK) {
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Decodes one view of an MPO or JPS image into a 2D bitmap at the preferred size and scale
	 * mode. It returns null for null arguments, for any other MIME type, when no decode handle is
	 * obtained, or when an exception occurs before decodeEnd.
	 */
	@Deprecated
	public Bitmap convert3DTo2DBitmap(Context context, Uri uri, String mime, int width, int height, int mode){
		if(context == null || uri == null || mime == null)
			return null;
		
		// MIME matching is exact and case-sensitive, so "image/MPO" returns null.
		if(!mime.equals("image/mpo")  &&  !mime.equals("image/jps"))
			return null;
			
		Bitmap bitmap = null;
		// decodeBegin returning 0 (IMAGELIB_OK) is taken as no handle, and the method returns
		// before any options are set.
		int nHandle = sInstance().decodeBegin();
		if(nHandle == IMAGELIB_OK)
			return null;
		
		// Size and scale options are set on the handle before any source is loaded, following the
		// begin, options, load, iterate, end order.
		sInstance().setPreferSize(nHandle, width, height);
		sInstance().setScaleType(nHandle, mode);
		
		if(mime.equals("image/jps")){
			sInstance().setJPSDecodePart(nHandle, IMAGELIB_JPS_LEFT_PART);
			
		}
		
		int ret = IMAGELIB_FAILED;
		
		// Declared outside the try so the outer finally can close it. It must stay open until
		// after decodeEnd, because the descriptor taken from it is read during decodeIterate.
		AssetFileDescriptor assetFile = null;
		try{
			String authority = uri.getAuthority();
			FileDescriptor fd = null;
			// A URI without an authority (a file URI has an empty one) has its path handed straight
			// to the native loader.
			// Otherwise the content is opened read-only through its provider and passed as a file
			// descriptor.
			if (authority == null || authority.length() == 0) { // file scheme
				final String path = uri.getPath();
				ret = sInstance().loadFromFilePath(nHandle, path);
			}
			else{
				ContentResolver cMgr = context.getContentResolver();
				ContentProviderClient cpc = null;
				// acquireContentProviderClient returns null when no provider matches the URI; ret
				// then stays IMAGELIB_FAILED and nothing is loaded through a descriptor.
				cpc = cMgr.acquireContentProviderClient(uri);
				
				if(cpc != null)
				{
					try {
					assetFile = cpc.openAssetFile(uri, "r");
					
					if (assetFile != null)
						fd = assetFile.getFileDescriptor();
					
						if (fd != null) {
							// checkValidation is false here, unlike what a loadFromFilePath call
							// with the three-argument overload could request.
							ret = sInstance().loadFromFileDescriptor(nHandle, fd, false);
						}
					} finally {
						// The provider client is released right after opening, even if
						// openAssetFile throws; the asset file descriptor stays open on its own
						// until the outer finally.
						cpc.release();
					}
				}
			}
			
			// For MPO the picture at index 0 is selected, matching the JPS left-part choice made
			// before loading.
			if(mime.equals("image/mpo")){
				sInstance().setMPOMonoIndex(nHandle, 0);
			}
			
			// Same time-sliced loop as encoding: each decodeIterate call gets a 2000 slice, and
			// any return other than IMAGELIB_OK ends it.
			do{
				 ret = sInstance().decodeIterate(nHandle, 2000);
			}while (ret == IMAGELIB_OK);
			
			bitmap = sInstance().decodeEnd(nHandle);
			// the handle is released by decodeEnd
			nHandle = IMAGELIB_OK;
			
		} catch (Exception e) {
		} finally{
			// Runs on both success and exception, closing the descriptor only after decoding has
			// finished with it; any close error is ignored.
			if(assetFile != null){
				try {
					assetFile.close();
				} catch (Exception exp){}
			}
			
			// The handle is still non-zero only if an exception came before decodeEnd. This
			// decodeEnd frees it and its returned bitmap is discarded, so the method still returns
			// null.
			if(nHandle != IMAGELIB_OK)
				sInstance().decodeEnd(nHandle);

		}
		
		return bitmap;		
	};
	
	public Bitmap decodeFile(String file, int degree, int width, int height, int scaleType)
	{
        // Decodes a file path synchronously into a bitmap, rotated by degree and fitted to width
        // and height with scaleType. It returns null only when decodeBegin gives no handle;
        // otherwise the result is whatever decodeEnd returns.
        int nHandle = sInstance().decodeBegin();
        if(nHandle == IMAGELIB_OK)
        	return null;
        
        sInstance().setDegree(nHandle, degree);
        // Asks the native side to try the EXIF data first for this decode.
        sInstance().setLoadFromExifFirst(nHandle, true);
        sInstance().setPreferSize(nHandle, width, height);
        sInstance().setScaleType(nHandle, scaleType);
        // The load result is not checked; the iterate loop and decodeEnd still run on the handle.
        sInstance().loadFromFilePath(nHandle, file);
        int ret = 0;
        do{
			 ret = sInstance().decodeIterate(nHandle, 2000);
		}
		while (ret == IMAGELIB_OK);
        // decodeEnd both returns the bitmap and frees the handle, so nHandle must not be used
        // after this call.
        return sInstance().decodeEnd(nHandle);
	}

	/**
	 * Native bitmaps are addressed by int handles; createNativeBitmap gives a handle that the
	 * other calls in this group take as nativeHandle.
	 */
	public native int createNativeBitmap();
	public native void destroyNativeBitmap(int nativeHandle);
	@Deprecated
	public native int getNativeBitmapBufferBytes(int nativeHandle);
	public native int getNativeBitmapWidth(int nativeHandle);
	public native int getNativeBitmapHeight(int nativeHandle);
	public native void swapNativeBitmap(int handleA, int handleB);

	/**
	 * nativeBegin is called by the constructor and nativeRelease by Release(); the shown code
	 * calls each once per singleton lifetime.
	 */
	public native void nativeBegin();
	public native void nativeRelease(); 
	
	/**
	 * Returns the handle used by the set*, load*, decodeIterate and decodeEnd calls; the Java
	 * callers treat 0 as failure.
	 */
	public native int decodeBegin();
	/**
	 * convert3DTo2D passes 16 or 32 as colorMode, chosen from the bitmap config.
	 */
	public native int encodeBegin(Bitmap bitmap, String outFileName, int degree, int quality, int colorMode);
	public native int encodeBeginByNativeBitmap(int nativeHandle, boolean apply2x, String outFileName,
			int colorMode, int quality, int degree);
	public native int encodeBeginByByteBuffer(ByteBuffer buffer, int width, int height,
			int stride, String outFileName, int colorMode, int quality, int degree);
	
	public native void OnConfigChange(int currentLayoutWidth, int currentLayoutHight);
	/**
	 * Like setScaleType, setDegree and setLoadFromExifFirst, this is called on a fresh handle
	 * before loading in the shown helpers.
	 */
	public native int setPreferSize(int nHandle, int width, int height);
	public native void Reset(int nHandle);
	/**
	 * Frees one handle; AlbumImage.release calls it for a positive mNative.
	 */
	public native void Release(int nHandle); 
	public native void AbortLoadImage(); 
	public native void AbortHQDecodeStream(); 
	public native void AbortHQDecode(); 
	public native void AbortPartialDecode(); 
	public native void ResetCurrentToOri(int nHandle);
	public native int setScaleType(int nHandle, int type);
	/**
	 * Both LoadImage variants take an AlbumImage as out_param together with a target Bitmap.
	 */
	public native int LoadImage(String file , int degree, Bitmap bitmap, AlbumImage out_param);
	public native int LoadImage2(String file , int degree, Bitmap bitmap, AlbumImage out_param);
	/**@hide*/
	public native int loadFromFilePath(int bitmapHandle, String fileName);
	/**
	 * This overload adds checkValidation; the two-argument version is the one the helpers above
	 * use.
	 */
	public native int loadFromFilePath(int bitmapHandle, String fileName,
			boolean checkValidation);
	public native int loadFromFileDescriptor(int bitmapHandle,
			FileDescriptor fd, boolean checkValidation);
	public native int loadFromInputStream(int bitmapHandle, InputStream is,
			boolean checkValidation);
	/**
	 * Time-sliced load steps for each source kind, each taking a handle and a timeSlice like
	 * decodeIterate.
	 */
	public native int loadFilePathIterate(int bitmapHandle, long timeSlice);
	public native int loadFDIterate(int bitmapHandle, long timeSlice);
	public native int loadInputStreamIterate(int bitmapHandle, long timeSlice);
	
	public native int DecodeFile(String strFile, Bitmap bitmap, int degree);
	public native int DecodeHQImage(Bitmap bitmap, String fileName, int degree);
	public native Bitmap DoCrop(String strFile, Rect r, int exifIdx, int degree);
	public native Bitmap DoCropByFDWithColorDepth(
			FileDescriptor fileDescriptor, Rect r, int exifIdx, int degree, int colorDepth);
	public native int DecodeHQImageStream(Bitmap bitmap, FileDescriptor fileDescriptor, int degree);
	public native Bitmap DoCrop(FileDescriptor fileDescriptor, Rect r, int exifIdx, int degree);
	public native int LoadImageStream(FileDescriptor fd, int degree, Bitmap bitmap);
	
	@Deprecated
	public native int LoadImageWithStream(InputStream is, int degree, Bitmap bitmap);	
	
	/**
	 * Ends a decode and returns the Android bitmap; the shown callers treat the handle as freed
	 * afterwards.
	 */
	public native Bitmap decodeEnd(int nHandle);
	
	/**
	 * Called repeatedly with the same handle; the shown loops continue only while it returns
	 * IMAGELIB_OK.
	 */
	public native int decodeIterate(int decodeHandle, long timeSlice);
    /**@hide */ 
	public native int PartialDecodePan(Bitmap destBitmap, int destWidth, int destHeight,
            int angleDirection, boolean forceRefresh);
    /**@hide */ 
	public native int PartialDecodeZoom(Bitmap destBitmap, int destWidth, int destHeight,
            int zoomDirection, int focusX, int focusY);
    /**@hide */ 
	@Deprecated
	public native Bitmap DoCropBySource(
			Bitmap inputBitmap, Rect cropRect, int surfaceWidth, int surfaceHeight);
	
	/**@hide */ 
	@Deprecated
	public native Bitmap DoCropByFileWithColorDepth(String fileName,
			Rect cropRect, int surfaceWidth, int surfaceHeight, int colorDepth);
    /**@hide */ 
	@Deprecated	
	public native boolean isJPSHalfWidth(int nHandle);
    /**@hide */ 
	@Deprecated	
	public native boolean isJPSHalfHeight(int nHandle);
    /**@hide */ 
	@Deprecated	
	public native int setJPSDecodePart(int nHandle, int part);

	/**
	 * Alternative ways to end a decode, giving a native bitmap handle or a ByteBuffer instead of
	 * an Android Bitmap.
	 */
	public native int decodeEndForNativeBitmap(int bitmapHandle, int nativeBitmapRefHandle);
	public native ByteBuffer decodeEndForByteBuffer(int bitmapHandle);
	
	/**@hide */ 
	@Deprecated		
	public native void clearNativeBitmap(int nativeBitmapRefHandle);	
	/**@hide */ 
	@Deprecated		
	public native int getMPOType(int nHandle);
	/**@hide */ 
	@Deprecated		
	public native int setMPOStereoIndexs(int nHandle,int left_index, int right_index);
	/**@hide */ 
	@Deprecated		
	public native int setMPOMonoIndex(int nHandle,int index);
	/**@hide */ 
	@Deprecated		
	public native int getMPOPhotosCount(int nHandle);
	/**@hide */ 
	public native void printResourceLog();
	/**@hide */ 
	public native int setDegree(int nHandle, int degree);
	
	/**@hide*/
	public native int encodeIterate(int nHandle, long timeSlice);
	/**
	 * Ends an encode started by one of the encodeBegin variants; convert3DTo2D treats only
	 * IMAGELIB_OK from it as success.
	 */
	public native int encodeEnd(int nHandle);

	public native int getError(int bitmapHandle);
	
	/**@hide*/
	public native int getWidth(int bitmapHandle);
	public native int getHeight(int bitmapHandle);
	public native int setLoadFromExifFirst(int bitmapHandle, boolean doLoadFromExif);
	public native boolean isLoadFromExif(int bitmapHandle);
	
	@Deprecated
	public native int getParallaxValue(int bitmapHandle, int srcWidth, boolean isLeft);
    /**@hide */ 
	@Deprecated		
	public native byte[] getNativeBitmapBuffer(int bitmap_handle);
    /**@hide */ 
	@Deprecated		
	public native boolean copyFromNativeBitmap(int bitmapHanle, int bitmapRefHandle);
    /**@hide */ 
	@Deprecated		
	public native boolean copyNativeBitmapBuffer(int bitmapHanle, int bitmapRefHandle,
	        int sizeBytes);
	@Deprecated
	public native ByteBuffer decodeRegionForByteBuffer( int bitmapHandle, Rect out);
	public native int freeByteBuffer( ByteBuffer buffer);
    
	/**@hide */ 
	@Deprecated	
	public native int loadFromBitmap(int handle, Bitmap bitmap, int w, int h);
	@Deprecated	
	public native int setCropRect(int handle, int top, int left, int right, int bottom);
	@Deprecated	
	public native int setCropOffsetForScaleFill(int bitmap_handle, int offset_x, int offset_y);
	@Deprecated	
	public native int replaceExifThumbnailByAndroidBitmap(int bitmap_handle, Bitmap bitmap);
	@Deprecated	
	public native int replaceExifThumbnailByByteBuffer(int bitmap_handle, ByteBuffer buffer, int buffer_w, int buffer_h, int buffer_stride);
	@Deprecated	
	public native int replaceExifThumbnailByJpegBuffer(int bitmap_handle, int jpeg_buffer, int jpeg_size);
	
	@Deprecated
	public native int getExifThumbWidth(int bitmapHandle);
	@Deprecated
	public native int getExifThumbHeight(int bitmapHandle);
	/**
	 * Each getExifTag* and setExifTag* call takes a handle, a section (ifd) and a tag number,
	 * which the EXIF_SECTION_* and EXIF_TAG_* constants above supply.
	 */
	public native int readExifDataBegin(String path);
	public native int modifyExifDataBegin(String path);
	public native int readExifDataEnd(int bitmapHandle);
	@Deprecated	
	public native float getExifTagFloat(int mExifHandle, int ifd, int tag);
	public native String getExifTagString(int mExifHandle, int ifd, int tag);
	public native int getExifTagInt(int mExifHandle, int ifd, int tag);
	@Deprecated	
	public native double getExifTagDouble(int mExifHandle, int ifd, int tag);
	public native int setExifTagInt(int mExifHandle, int ifd, int tag, int value);
	@Deprecated	
	public native int setExifTagDouble(int mExifHandle, int ifd, int tag, double value);
	@Deprecated	
	public native int setExifTagFloat(int mExifHandle, int ifd, int tag, float value);
	@Deprecated	
	public native int setExifTagString(int mExifHandle, int ifd, int tag, String value);
	/**@hide */ 
	public native int modifyExifDataEnd(int nHandle, String path);
	@Deprecated	
	public native boolean isProgressiveJpeg(int bitmap_handle); 
	@Deprecated	
	public native int decodeRegionBeginByFilePath(int nHandle, String path);
	@Deprecated	
	public native int decodeRegionBeginByFileDescriptor(int nHandle, FileDescriptor fd);
	@Deprecated	
	public native int decodeRegionBeginByInputStream(int decodeHandle, InputStream is);
	@Deprecated	
	public native int decodeRegionForNativeBitmap(int bitmapHandle, Rect out_param, int nativeBitmapRefHandle);
	@Deprecated	
	public native Bitmap decodeRegionForAndroidBitmap(int bitmapHandle, Rect out_param);
	@Deprecated	
	public native int decodeRegionEnd(int nHandle);
    /**@hide */ 
	@Deprecated			
	public native int setApplyExifOrientationForResult(int bitmapHandle);
    /**@hide */ 	
	@Deprecated		
	public native int setUseByteBuffer(int bitmapHandle);
    /**@hide */ 	
	public native int setUseNativeBitmap(int bitmapHandle);
    /**@hide */ 	
	@Deprecated		
	public native int setLoadFromSPMOFirst(int bitmapHandle, boolean doLoadFromSPMO);
    /**@hide */ 	
	@Deprecated		
	public native void setBufferSize(int bitmapHandle, int bitmapBufferSize);
    /**@hide */ 	
	@Deprecated		
	public native void setDefaultBitmapColorDepth(int defaultBitmapColorDepth);
	public native int setBitmapColorDepth(int bitmapHandle, int colorDepth);
    /**@hide */ 	
	@Deprecated		
	public native boolean resetAndroidBitmap(Bitmap bitmap, int destWidth, int destHeight, int colorDepth);
	/**@hide*/
	public native int setDecodedImageBufferRegionInFile(int bitmap_handle, int fileOffset, int width, int height);
    /**@hide */ 	
	@Deprecated
	public native int setDecodeToJpegFile(int bitmap_handle, String output_jpeg_file);		
	
   
}
