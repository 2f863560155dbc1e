package com.htc.wrap.android.media;

import android.media.Metadata;

/**
 * Keys fall into three lists: dataKey, metaDataKeyForInt and metaDataKeyForString. Each check
 * accepts a key only when it is absent from the other two lists, so a 4-character key found in no
 * list passes all three. A new key must therefore be added to its list.
 */
public class HtcWrapMetadata extends Metadata {
	
	/**
	 * The video is pausable or not
	 */	
	public static final int PAUSE_AVAILABLE = 1;
	
	/**
	 * The video is backward-seekable or not
	 */	
	public static final int SEEK_BACKWARD_AVAILABLE = 2;
	
	/**
	 * The video is forward-seekable or not
	 */	
	public static final int SEEK_FORWARD_AVAILABLE = 3;
		
	 
	/* Process data metadata */	
	/**
	 * Data key, passed as a byte array rather than through the int/string setters.
	 */
	public static final String HTC_DATA_ZOE_JPEG = "ZJPG";	
	
	/**
	 * Media taken time, *** value is string type ***
	 */
	public static final String HTC_METADATA_MEDIA_TAKEN_TIME = "HMTT";
	
	/**
	 * Indicate zoe index *** value is int type ***
	 */
	public static final String HTC_METADATA_ZOE_COVER_INDEX = "ZCVR";
	
	/**
	 * Zoe item shot num *** value is int type ***
	 */
	public static final String HTC_METADATA_ZOE_SHOT_INDEX = "ZSHT";
	
	/**
	 * Zoe multi-shot cover width(integer), in pixel <br/>
	 * *** value is int type ***
	 */
	public static final String HTC_METADATA_ZOE_PHOTO_WIDTH = "ZPTW";
	
	/**
	 * Zoe multi-shot cover height(integer), in pixel  <br/>
	 * *** value is int type ***
	 */
	public static final String HTC_METADATA_ZOE_PHOTO_HEIGHT = "ZPTH";	

	/* Indicate this media is from dual lens or not. *** value is int type *** */
	public static final String HTC_METADATA_DUAL_LENS = "DLen";

	/**
	 * Keys whose values are passed as byte arrays; set(int, xxxxx) should
	 * not be called for them.
	 */
	private static final String[] dataKey = new String[] {
         HTC_DATA_ZOE_JPEG
	};

	/*
	 *  translate the key to int ( LE : Little Endian )
	 */
	protected static int translateKeyToIntLE(String key) throws IllegalArgumentException{
		// Packs the key's bytes low byte first. For "ZJPG", the bytes 0x5A 0x4A 0x50 0x47 give
		// 0x47504A5A. getBytes() uses the default charset and only the first 4 bytes are read, so
		// the key should be ASCII. The 0xff masks stop bytes above 0x7F from sign-extending, and a
		// top byte of 0x80 or more makes the result negative.
		if(key == null || key.length() != 4 )
			throw new IllegalArgumentException("key format is invalid");
		byte[] chars = key.getBytes();		
		//byte 0 is for the low byte , endian is little(LE). low byte first
		return (0xff & chars[0] )  + ((0xff & chars[1] )<<8) + ((0xff & chars[2] )<<16) + ((0xff & chars[3] )<<24);
	}
	
	/*
	 *  To check if the key is the data type or not
	 */
	protected static boolean isDataKeyValid(String key){
		  // A null key, or one that is not 4 characters long, throws rather than returning false.
		  if( key == null || key.length() != 4 ){
			  throw new IllegalArgumentException("key format is invalid");
		  }
		  
		  for( int i = 0; i < metaDataKeyForInt.length; i++ ){
			  if( metaDataKeyForInt[i].compareTo(key) == 0 ){
				  return false;
			  }
		  }
		  
		  for( int i = 0; i < metaDataKeyForString.length; i++ ){
			  if( metaDataKeyForString[i].compareTo(key) == 0 ){
				  return false;
			  }
		  }
		  
		  return true;
	}
	
	/*
	 *  Check the given key should be int type * metadata key list * or not
	 */
	protected static boolean isMetadataKeyValidForInt(String key){
		if( key == null || key.length() != 4 ){
			throw new IllegalArgumentException("key format is invalid");
		}
		
		for( int i = 0; i < dataKey.length; i++ ){
			if( dataKey[i].compareTo(key) == 0 ){
				return false;
			}
		}
		for(int i = 0; i< metaDataKeyForString.length; i++){
			if( metaDataKeyForString[i].compareTo(key) == 0 ){
				return false;
			}
		}
		return true;		
	}	
	
	/*
	 *  Check the given key should be String type * metadata key list * or not
	 */
	protected static boolean isMetadataKeyValidForString(String key){
		if( key == null || key.length() != 4 ){
			throw new IllegalArgumentException("key format is invalid");
		}
		
		for(int i = 0; i< dataKey.length; i++ ){
			if( dataKey[i].compareTo(key) == 0 ){
				return false;
			}
		}
		for(int i = 0; i< metaDataKeyForInt.length; i++){
			if( metaDataKeyForInt[i].compareTo(key) == 0 ){
				return false;
			}
		}			
		return true;
	}
	
	/**
	 * These arrays are declared after the methods, but static finals are set during class
	 * initialization, before any check can run.
	 */
	private static final String[] metaDataKeyForInt = new String[] {	
		HTC_METADATA_ZOE_COVER_INDEX,
		HTC_METADATA_ZOE_SHOT_INDEX,
		HTC_METADATA_ZOE_PHOTO_WIDTH,
		HTC_METADATA_ZOE_PHOTO_HEIGHT,
		HTC_METADATA_DUAL_LENS
	};
	
	private static final String[] metaDataKeyForString = new String[] {	
		HTC_METADATA_MEDIA_TAKEN_TIME
	};

	/**
	 * Checks if the given {@code key} is available.
	 *
	 * @param key the key associated with the media content.
	 * @return true if this key is available; false otherwise.
	 */
	public boolean has(int key) {
		return super.has(key);
	}

	/**
	 * Gets the boolean object associated with the given key.
	 *
	 * @param key the key associated with the media content.
	 * @return the boolean object associated with this key.
	 */
	public boolean getBoolean(int key) {
	    return super.getBoolean(key);
	}

}
