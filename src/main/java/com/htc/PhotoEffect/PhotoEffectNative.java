/*
 * Wraps a native face-detection and face-retouching library behind two parallel paths: one over
 * byte arrays that this object copies and owns, and one over ByteBuffers that the caller supplies
 * and this object writes into in place. A detection call stores an opaque native handle plus a
 * cached face count and the image size. Each effect call then validates the face index, copies the
 * original image into the effect image, and lets the native routine modify only that effect copy.
 * ApplyEffet commits the effect into the original, CancelEffet drops it, and ClosePhotoEffect
 * releases the native handle. The expected order is detect, then any effects and applicability
 * checks, then apply or cancel, then close.
 */
package com.htc.PhotoEffect;

import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Each instance keeps its own handle, sizes and buffers, while mIsSupported is shared by all
 * instances because the static initializer sets it once per class load.
 */
public class PhotoEffectNative{
	  /**
	   * Every public entry checks this before reaching a native method, because calling a native
	   * method whose library did not load throws UnsatisfiedLinkError.
	   */
	  private static boolean mIsSupported;
	  
	  /**
	   * Static, so callers can test whether the library loaded before constructing an instance.
	   */
	  public static boolean IsSupported(){
		   return mIsSupported;
		}
	  
	  static {
		  	// Runs once, when the class is first initialized, before any instance or static call
		  	// can use the flag.
		  	Log.d("PhotoEffectNative","loadLibrary fe new");
		    try {    	
		    	// On Android this resolves the short name to the shared library file with the
		    	// platform prefix and suffix, searched in the app's native library paths.
		    	System.loadLibrary("jni_fe");
		    	mIsSupported = true;
		    	Log.d("PhotoEffectNative","loadLibrary success");
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
		        mIsSupported = false;
		        Log.e("PhotoEffectNative","loadLibrary fail");
			}
		}
	  
	  /**
	   * Caller-owned buffers from the ByteBuffer detection calls, stored by reference, so effects
	   * and ApplyEffetByteBuffer change the caller's own memory.
	   */
	  private ByteBuffer mOriImageBuffer = null;
	  private ByteBuffer mEffectImageBuffer = null;
	  
	  /**
	   * mOriImageArray is a private copy of the caller's image made at detection;
	   * mEffectImageArray is rebuilt from it before each effect and is what the native effect
	   * writes into.
	   */
	  private byte[] mOriImageArray = null;
	  private byte[] mEffectImageArray = null;
	  
	  /**
	   * Zero means no detection result is held; every detection resets it to 0 first and
	   * ClosePhotoEffect releases it and sets it back to 0.
	   */
	  private long mFaceDetectionResultHandle = 0;
	  /**
	   * Cached from the native count at detection time and used for every face-index bound check,
	   * so it is not re-queried later.
	   */
	  private int mResultCount = 0;
	  /**
	   * Width and height are stored at detection and passed unchanged to every later native call,
	   * so they must match the stored image.
	   */
	  private int mWidth = 0;
	  private int mHeight = 0;

	  // Native codes -1..-8 map to 11..18; anything else maps to 0.
	  private int mapErrorCodeFromNative(int nativeCode){
		  int errorCode = 0;
		  // Example: a native effect returning -3 reaches case -3 and yields 13; callers only call
		  // this on a nonzero native result, so an unlisted code such as -9 yields 0 to them.
		  switch (nativeCode) {
		  case -1:
			  errorCode = 11;
			  break;
		  case -2:
			  errorCode = 12;
			  break;
		  case -3:
			  errorCode = 13;
			  break;
		  case -4:
			  errorCode = 14;
			  break;
		  case -5:
			  errorCode = 15;
			  break;
		  case -6:
			  errorCode = 16;
			  break;
		  case -7:
			  errorCode = 17;
			  break;
		  case -8:
			  errorCode = 18;
			  break;
		}
		return errorCode;
	  }
	  
	  /**
	   * Commits the effect into the original by allocating a fresh array of the effect's length
	   * and copying into it, so mOriImageArray becomes a new object; arrays returned earlier by
	   * GetOriImage keep the old pixels. Returns false and leaves the original unchanged when the
	   * effect array is null or empty.
	   */
	  private boolean copyEffectImageBufferToOriImagaBuffer(){		
			if(mEffectImageArray != null){
				int nLen = mEffectImageArray.length;
				Log.d("PhotoEffectNative", "copy Image buffer " + nLen );	
				if(nLen >0){
					// A new allocation rather than copying into the existing array, so the
					// committed original may differ in length from the previous one.
					mOriImageArray = new byte[nLen];
					System.arraycopy(mEffectImageArray, 0, mOriImageArray, 0, nLen);
					Log.d("PhotoEffectNative", "copy Image buffer completed " + mOriImageArray.length + " " + mEffectImageArray.length );					
					return true;
				}
			}								
			return false;						
		}
	  
	  /**
	   * Commits the effect in place into the caller's original buffer, leaving both buffers at
	   * position 0 afterward. Returns false when either buffer is null or the effect capacity is
	   * 0.
	   */
	  private boolean copyEffectImageBufferToOriImageByteBuffer()
		{
		  	if(mOriImageBuffer != null && mEffectImageBuffer != null)
		  	{
		  		mOriImageBuffer.rewind();
		  		mEffectImageBuffer.rewind();
		  		int nLen = mEffectImageBuffer.capacity();
					       	
		  		if(nLen > 0)
		  		{
		  			mOriImageBuffer.rewind();
		  	  		mEffectImageBuffer.rewind();
		  	  		// Copies the effect buffer's bytes from position to limit and advances both
		  	  		// positions; if the effect has more remaining bytes than the original can
		  	  		// take, ByteBuffer throws BufferOverflowException and transfers nothing.
		  	  		mOriImageBuffer.put(mEffectImageBuffer);
		  	  		// Rewinding after the copy matters because put leaves both positions at the
		  	  		// end, and a later put or relative read would then see no remaining bytes.
		  	  		mOriImageBuffer.rewind();
			  		mEffectImageBuffer.rewind();
			  		
			  		Log.d("PhotoEffectNative", "copy Image buffer completed " + mOriImageBuffer.capacity() + " " + mEffectImageBuffer.capacity());							  	  		
			  		return true;
		  		}
		  	}
		  	else
		  	{
		  		Log.d("PhotoEffectNative", "mOriImageBuffer != null && mEffectImageBuffer != null");
		  	}
		  	return false;	
		}
	  
	 /**
	  * Gives each effect a fresh copy of the original, so effects do not stack: running two
	  * effects in a row leaves only the second, unless ApplyEffet commits the first into the
	  * original between them.
	  */
	 private boolean copyOriImageBufferToEffectImagaBuffer(){		
			if(mOriImageArray != null){
				int nLen = mOriImageArray.length;
				Log.d("PhotoEffectNative", "copy Image buffer " + nLen );	
				if(nLen >0){
					mEffectImageArray = new byte[nLen];
					System.arraycopy(mOriImageArray, 0, mEffectImageArray, 0, nLen);
					Log.d("PhotoEffectNative", "copy Image buffer completed " + mOriImageArray.length + " " + mEffectImageArray.length );					
					return true;
				}
			}								
			return false;						
		}
	  
	  /**
	   * In-place counterpart over the caller's buffers: the original's bytes overwrite the effect
	   * buffer from position 0, so a previous effect there is discarded before the next one runs.
	   */
	  private boolean copyOriImageBufferToEffectImageByteBuffer()
		{
		  	if(mOriImageBuffer != null && mEffectImageBuffer != null)
		  	{
		  		// Capacity, not limit, is the size test, so a buffer with capacity but a limit of
		  		// 0 still passes and then copies nothing.
		  		int nLen = mOriImageBuffer.capacity();
		  		Log.d("PhotoEffectNative", "copy Image buffer " + nLen );
		  		if(nLen > 0)
		  		{
		  			mOriImageBuffer.rewind();
		  	  		mEffectImageBuffer.rewind();
		  	  		mEffectImageBuffer.put(mOriImageBuffer);
		  	  		mOriImageBuffer.rewind();
			  		mEffectImageBuffer.rewind();	  		
			  		Log.d("PhotoEffectNative", "copy Image buffer completed " + mOriImageBuffer.capacity() + " " + mEffectImageBuffer.capacity());							  	  		
			  		return true;
		  		}
		  	}
		  	else
		  	{
		  		Log.d("PhotoEffectNative", "mOriImageBuffer != null && mEffectImageBuffer != null");
		  	}
		  	return false;	
		}
	 
	  // Returns 1 when ready; 2 empty image, 3 invalid index, 4 no detection yet, 5 copy failed.
	  private int predoEffectparameter(int index){    
		  // Checks run in a fixed order, so the first failing one decides the code: after
		  // ClosePhotoEffect both the image and the handle are gone, and the result is 2, not 4.
		  if(mOriImageArray == null || mOriImageArray.length == 0){
			  return 2; 
		  }
		     
		  if(mFaceDetectionResultHandle == 0){
		      return 4;
		  }
	        
		  // Valid indices are 0 to mResultCount - 1; with 2 faces, index 2 or -1 returns 3, and
		  // with 0 faces every index returns 3.
		  if(index >= mResultCount || index <0){
			  return 3;
		   }
		  
		  // The copy runs only after all checks pass, so a rejected call leaves the current effect
		  // image untouched.
		  boolean bIsApply = copyOriImageBufferToEffectImagaBuffer();
		  if(bIsApply == false){
			  mEffectImageBuffer = null;
			  return 5;
		  }
	               
		  if(mEffectImageArray == null){
			  Log.d("PhotoEffectNative", "effect image buffer is null");
			  return 5;
		  }
		  return 1;
	    }
	  
	  /**
	   * Same return codes as predoEffectparameter, checked against the caller's buffers instead of
	   * the owned arrays.
	   */
	  private int predoEffectparameterbyByteBuffer(int index) 
	  {
		  if(mOriImageBuffer == null || mOriImageBuffer.capacity() == 0)
		  {
			  return 2; 
		  }
		     
		  if(mFaceDetectionResultHandle == 0)
		  {
		      return 4;		      
		  }
	        
		  if(index >= mResultCount || index <0)
		  {
			  return 3;
		   }
		  
		  // mEffectImageBuffer is set only by a ByteBuffer detection; once any path has set it to
		  // null, this copy fails and ByteBuffer effects return 5 until the next ByteBuffer
		  // detection supplies the buffers again.
		  boolean bIsApply = copyOriImageBufferToEffectImageByteBuffer();
		  if(bIsApply == false)
		  {
			  mEffectImageBuffer = null;
			  return 5;
		  }
	               
		  if(mEffectImageBuffer == null)
		  {
			  Log.d("PhotoEffectNative", "effect image buffer is null");
			  return 5;
		  }
		  return 1;
	    }
	  
	  /**
	   * Log tag shared by the detection and query methods; the effect methods pass the same text
	   * as a literal.
	   */
	  private final static String TAG = "PhotoEffectNative";
	  /**
	   * Logged on every detection call so the log shows which build of this wrapper ran.
	   */
	  private final static String VERSION = "20121212";
	 
	  /**
	   * This is a new PhotoEffectNative constructor.
	   */
	  public PhotoEffectNative(){
		  
	    }
	    
	  
	  /**
	   * This method is to do cleanup while close effect.
	   * It is mandatory to be call after having called any face detection method.
	   * 
	   * @see #PhotoEffectDetection
	   */
	    public void ClosePhotoEffect(){	
	        // Only drops references; the caller's ByteBuffers are not cleared and remain usable by
	        // the caller.
	        if (mEffectImageBuffer != null) {
	        	mEffectImageBuffer = null;
	        }
	        
	        if (mOriImageBuffer != null){
	        	mOriImageBuffer = null;
	        }
	        
	        if (mOriImageArray != null){
	        	mOriImageArray = null;
	        }
	        
	        if (mEffectImageArray != null){
	        	mEffectImageArray = null;
	        }
	        
	        // The native release happens only while the handle is nonzero and the handle is then
	        // zeroed, so a second close skips the native call.
	        if (mFaceDetectionResultHandle != 0){
	        	releaseDetectionMemory(mFaceDetectionResultHandle);
	        	mFaceDetectionResultHandle = 0;
	        }
	        
	        // Resetting the count makes GetDetectionResultCount return 0 and makes every face
	        // index fail the bound check until the next detection.
	        mResultCount = 0;
	        mWidth = 0;
	        mHeight = 0;
	    }
	    
	    /**
	     * This method detects faces from an image data.
	     * 
	     * @param imageData byte array of source image data
	     * @param width image width
	     * @param height image height
	     * @param accuracy accuracy of detection
	     * @param imgType image type
	     * @see #ClosePhotoEffect
	     * @return number of detected faces; return -1 if fail
	     */  
	    public int PhotoEffectDetection(byte[] imageData,int width, int height, int accuracy, int imgType) {
	    	
	    	// Returns before touching any state, so a prior detection result stays intact when the
	    	// library is missing.
	    	if (!mIsSupported) {
	    		 return -1;
			}
	    	 
	    	 // Cleared before the null check, so even a failing call forgets the previous result;
	    	 // the earlier handle is overwritten without releaseDetectionMemory, which only
	    	 // ClosePhotoEffect calls.
	    	 mResultCount = 0;
	    	 mFaceDetectionResultHandle = 0;
	  
	    	 Log.d(TAG,"VERSION:"+VERSION);
	    	 
	    	 if(imageData==null)
	    		 return -1;
	    	 
	    	mWidth = width;
	    	mHeight = height;
	    	// The copy decouples the stored original from the caller's array, so later edits to
	    	// imageData affect neither detection results nor effects.
	    	mOriImageArray = new byte[imageData.length];
	    	System.arraycopy(imageData,0,mOriImageArray,0,imageData.length);
	    	 
	    	 // add for debug information here
	         Log.d(TAG, String.format("PhotoEffectDetection: width = %d, height = %d, accurcy = %d, imgType = %d",
	        		 					width , height, accuracy, imgType));
	    	 // The native call returns a handle to its own result memory, or -1 on failure; only
	    	 // -1 is treated as failure here.
	    	 long lDTResult = photodetection(mOriImageArray, mWidth, mHeight, accuracy, imgType); //native interface to return a handle
	    	 
	    	 if(lDTResult != -1) {
	    		 Log.d(TAG, "get and keep detection result if successful");
	    		 mFaceDetectionResultHandle = lDTResult;  
	    		 // The count is read once here and cached; GetDetectionResultCount and every index
	    		 // check use this cached value.
	    		 mResultCount = getDetectionResultCount(mFaceDetectionResultHandle);
	             return mResultCount;
	         }

	    	 return -1;
	     }
	     
	    
	    /**
	     * ByteBuffer detection with default face size and angle; the caller's original buffer is
	     * read by the native code directly, and mOriImageArray is left as the last array detection
	     * or ApplyEffet left it.
	     */
	    public int PhotoEffectDetectionforPhotoEffect(ByteBuffer oriImageBuffer, ByteBuffer effectImageBuffer, int width,int height, int accuracy, int imgType) {
	    	
	    	if (!mIsSupported) {
	    		 return -1;
			}
	    	 
	    	 mResultCount = 0;
	    	 mFaceDetectionResultHandle = 0;
	  
	    	 Log.d(TAG,"VERSION:"+VERSION);
	    	 
	    	 // Both buffers are required even though detection reads only the original, since
	    	 // effects and commits need the effect buffer; either null returns -1 after the
	    	 // previous result was already cleared.
	    	 if(oriImageBuffer==null || effectImageBuffer == null )
	    		 return -1;
	    	 
	    	 // Stored by reference, so the caller must keep both buffers alive and unmodified
	    	 // until ClosePhotoEffect, and must size them alike for later copies between them.
	    	 mOriImageBuffer = oriImageBuffer;
 	         mEffectImageBuffer = effectImageBuffer; 	         
	    	
	    	mWidth = width;
	    	mHeight = height;
	    	
	    	 Log.d(TAG, "photodetectionbyByteBuffer size:" +oriImageBuffer.capacity());
	    	 // Returns the native handle or -1, handled the same way as the array path below.
	    	 long lDTResult = photodetectionbyByteBuffer(mOriImageBuffer, mWidth, mHeight, accuracy, imgType); 
	    	 
	    	 Log.d(TAG, "lDTResult:" + lDTResult);
	    	 if(lDTResult != -1) {
	    		 Log.d(TAG, "get and keep detection result if successful");
	    		 mFaceDetectionResultHandle = lDTResult;  
	    		 mResultCount = getDetectionResultCount(mFaceDetectionResultHandle);
	             return mResultCount;
	         }
	    	 
	    	 return -1;
	     }
	    
	    /**
	     * This method detects faces from an image data.
	     * 
	     * @param imageData byte array of source image data
	     * @param width image width
	     * @param height image height
	     * @param minFace smallest face size for detection
	     * @param maxFace largest face size for detection
	     * @param accuracy accuracy of detection
	     * @param imgType image type
	     * @see #ClosePhotoEffect
	     * @return number of detected faces; return -1 if fail
	     */  
	    public int PhotoEffectDetection(byte[] imageData,int width, int height, int minFace, int maxFace, int accuracy, int imgType) {
	    	
	    	if (!mIsSupported) {
	    		 return -1;
			}
	    	 
	    	 mResultCount = 0;
	    	 mFaceDetectionResultHandle = 0;
	  
	    	 Log.d(TAG,"VERSION:"+VERSION);
	    	 
	    	 if(imageData==null)
	    		 return -1;
	    	 
	    	 mWidth = width;
		     mHeight = height;
		     // Reallocated on each detection, so the original kept by a previous detection or
		     // ApplyEffet is discarded here.
		     mOriImageArray = new byte[imageData.length];
		     System.arraycopy(imageData,0,mOriImageArray,0,imageData.length);
	    	 
	    	 
	    	 // add for debug information here
	         Log.d(TAG, String.format("PhotoEffectDetection: width = %d, height = %d, minFace = %d, maxFace = %d, accurcy = %d, imgType = %d",
	        		    width, height, minFace, maxFace, accuracy, imgType));
	    	// get instance of detection result
	    	 long lDTResult = photodetectionofFacesize(mOriImageArray, mWidth, mHeight, minFace, maxFace, accuracy, imgType); //native interface to return a handle
	    	 
	    	 if(lDTResult != -1) {
	    		 Log.d(TAG, "get and keep detection result if successful");
	    		 mFaceDetectionResultHandle = lDTResult;  
	    		 mResultCount = getDetectionResultCount(mFaceDetectionResultHandle);
	             return mResultCount;
	         }

	    	 return -1;
	     }
	     
	    /**
	     * This method detects faces from an image data.
	     * 
	     * @param imageData byte array of source image data
	     * @param width image width
	     * @param height image height
	     * @param minFace min face size for detection in image
	     * @param maxFace max face size for detection in image
	     * @param accuracy accuracy of detection
	     * @param nAngle angle range of detection
	     * @param imgType image type
	     * @see #ClosePhotoEffect
	     * @return number of detected faces; return -1 if fail
	     */  
	    public int PhotoEffectDetection(byte[] imageData,int width, int height, int minFace, int maxFace, int accuracy, int nAngle, int imgType) {
	        if (!mIsSupported) {
	   		 return -1;
	   		}
	   	 
	        mResultCount = 0;
	        mFaceDetectionResultHandle = 0;
	  
	        Log.d(TAG,"VERSION:"+VERSION);
	        
	   	    if(imageData==null)
	    		 return -1;
	   	 
	        mWidth = width;
	    	mHeight = height;
	    	// Owned copy of imageData, as in the other array detections; effects read only this
	    	// copy.
	    	mOriImageArray = new byte[imageData.length];
	    	System.arraycopy(imageData,0,mOriImageArray,0,imageData.length);
	    	
	    	 // add for debug information here
	        Log.d(TAG, String.format("PhotoEffectDetection: width = %d, height = %d, minFace = %d, maxFace = %d, nAngle = %d, accurcy = %d, imgType = %d",
	        		    width, height, minFace, maxFace, nAngle, accuracy, imgType));
	   	  // get instance of detection result
	   	 long lDTResult = photodetectionofAngle(mOriImageArray, mWidth, mHeight, minFace, maxFace, accuracy, nAngle, imgType); //native interface to return a handle
	   	 
	   	 if(lDTResult != -1) {
	   		 Log.d(TAG, "get and keep detection result if successful");
	   		 mFaceDetectionResultHandle = lDTResult; 
	   		 mResultCount = getDetectionResultCount(mFaceDetectionResultHandle);
	        return mResultCount;
	        }
	   	 
	   	 return -1;
	    }
	    
	    /**
	     * ByteBuffer form of the angle-and-size detection, keeping the caller's buffers by
	     * reference exactly like the shorter ByteBuffer overload.
	     */
	    public int PhotoEffectDetectionforPhotoEffect(ByteBuffer oriImageBuffer, ByteBuffer effectImageBuffer, int width, int height, int minFace, int maxFace, int accuracy, int nAngle, int imgType) {
	        if (!mIsSupported) {
	   		 return -1;
	   		}
	   	 
	        mResultCount = 0;
	        mFaceDetectionResultHandle = 0;
	  
	        Log.d(TAG,"VERSION:"+VERSION);
	        
	        if(oriImageBuffer==null || effectImageBuffer == null )
	    		 return -1;
	        
	        mOriImageBuffer = oriImageBuffer;
  	         mEffectImageBuffer = effectImageBuffer;   
	        mWidth = width;
	    	mHeight = height;
	    	
	   	  // get instance of detection result
	   	 long lDTResult = photodetectionofAnglebyByteBuffer(mOriImageBuffer, mWidth, mHeight, minFace, maxFace, accuracy, nAngle, imgType); //native interface to return a handle
	   	 
	   	 if(lDTResult != -1) {
	   		 Log.d(TAG, "get and keep detection result if successful");
	   		 mFaceDetectionResultHandle = lDTResult;  
	   		 mResultCount = getDetectionResultCount(mFaceDetectionResultHandle);
	        return mResultCount;
	        }
	   	 
	   	 return -1;
	    }

	    /**
	     * This method get the Detection Result.
	     * 
	     * @return return the array of the detection result;
	     *         return null if no detection result;
	     * @see #PhotoEffectDetection 
	     * @see #ClosePhotoEffect
	     */
	    public FaceInfo[] GetDetectionResult() {	
	    	Log.d(TAG, "GetDetectionResult");
	    	if (!mIsSupported) {
				return null;
			}	
	    	if(mFaceDetectionResultHandle == 0){
	    		return null;
		         }

	    	return getDetectionResult(mFaceDetectionResultHandle);
	    }
	    
	    /**
	     * This method get count of detection results from a PhotoEffectDetection interface.
	     * 
	     * @see #PhotoEffectDetection 
	     * @see #ClosePhotoEffect
	     * @return The number of detected faces; If it's 0, means that there's no any detected face.
	     * 
	     */
	    public int GetDetectionResultCount() {	
	    	 if (!mIsSupported) {
				return 0;
			}	   	   
	     return mResultCount;
	    }
	    
	    
	  /**
	     * This method get the Detection Result.
	     * 
	     * @return return the array of the detection result;
	     *         return null if no detection result;
	     * @see #PhotoEffectDetection 
	     * @see #ClosePhotoEffect
	     */
	    public FaceInfo[] GetDetectionResultWithCourt() {
	    	
	    	Log.d(TAG, "GetDetectionResult");
	    	if (!mIsSupported) {
				return null;
			}	
	    	if(mFaceDetectionResultHandle == 0){
	    		return null;
		         }

	    	return getDetectionResultWithCourt(mOriImageArray,mWidth,mHeight,mFaceDetectionResultHandle);
	    }
	    
	    /**
	     * ByteBuffer counterpart, passing the caller's original buffer and the stored size along
	     * with the handle.
	     */
	    public FaceInfo[] GetDetectionResultWithCourtbyByteBuffer() {
	    	
	    	Log.d(TAG, "GetDetectionResult");
	    	if (!mIsSupported) {
				return null;
			}	
	    	if(mFaceDetectionResultHandle == 0){
	    		return null;
		         }

	    	return getDetectionResultWithCourtbyByteBuffer(mOriImageBuffer,mWidth,mHeight,mFaceDetectionResultHandle);
	    }
	    	    
	    /**
	     * This method get the bound value of an effect parameter.
	     * 
	     * @param type Effect type
	     * @return the effect parameter values; 
	     */
	    public int GetEffectBoundValue(int type) {	
	    	
	    	if (!mIsSupported) {
				return 12;
			}	
	    	
	    	return getEffectBoundValue(type);
	    }
	     
	    /**
	     * This method get image which is retouched by effect.
	     * 
	     * @return retouched image data
	     */
	    public byte[] GetEffectImageBuffer(){	    	
	    	// Returns the internal array itself, so writes by the caller change the effect image
	    	// and a later ApplyEffet commits them; null before any effect, after CancelEffet or
	    	// after close.
	    	return mEffectImageArray;
	    }

	    /**
	     * Codes: 1 success, 2 to 5 from predoEffectparameter, 12 without the library, and on
	     * native failure the value from mapErrorCodeFromNative (11 to 18, or 0 for unlisted
	     * codes).
	     */
	    public int SkinColoring(int nFaceIndex, int nLeft, int nTop, int nRight, int nBottom, int nIntensity, int nMode){

	    	Log.d("PhotoEffectNative", "SkinColoring imageBuffer size:" +(mOriImageArray == null ? 0 : mOriImageArray.length) + " W:" + mWidth + " H:" + mHeight + " Index:" + nFaceIndex);
	    	
	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	// Refreshes mEffectImageArray from the original, so the native effect always starts
	    	// from the unretouched or last committed image.
	    	int nRet = predoEffectparameter(nFaceIndex);
	        
	        if(nRet != 1){
	        	return nRet;
	        }
	        
	        // The native routine modifies mEffectImageArray in place; the original array is not
	        // passed and stays unchanged.
	        nRet = skinColoring(mFaceDetectionResultHandle,mEffectImageArray,mWidth, mHeight,nFaceIndex,nLeft,nTop,nRight,nBottom,nIntensity,nMode);
	        
	        // A native result of 0 means success; example: -4 maps to 14, while an unlisted -9
	        // maps to 0, which callers must not confuse with 1.
	        if(nRet != 0){
	        	Log.d("PhotoEffectNative", "SkinColoring failed:" + nRet);
	        	mEffectImageBuffer = null;
	        	return mapErrorCodeFromNative(nRet);
	        }
	        else{
	        	return 1;
	        }
	    }
	    
	    /**
	     * This method do eyes reshape.
	     * 
	     * @param nFaceIndex is the index of the face in the multiple faces
	     * @return it is 1 if effect is finished
	     */
	    public int EyeResharp(int nFaceIndex, int level, int eye_type){
	
	    	Log.d(TAG, "EyeResharp");
	    	
	    	if (!mIsSupported) {
				return 12;
			}
	        
	    	int nRet = predoEffectparameter(nFaceIndex);
	    	Log.d("PhotoEffectNative", "EyeResharp imageBuffer size:" +(mOriImageArray == null ? 0 : mOriImageArray.length) + " W:" + mWidth + " H:" + mHeight + " Index:" + nFaceIndex);	    	

	        if(nRet != 1){
	        	Log.d("PhotoEffectNative", "predoEffectparameter failed!! reason:" + nRet);
	        	return nRet;
	        }
	        Log.d(TAG, "eyeReshape");
	        nRet =eyeReshape(mFaceDetectionResultHandle,mEffectImageArray,mWidth, mHeight,nFaceIndex,level,eye_type);
	        if(nRet != 0){
	        	Log.d(TAG, "eyeReshape " + nRet);
	        	mEffectImageBuffer = null;
	        	return mapErrorCodeFromNative(nRet);
	        }
	        else{
	        	return 1;
	        }
	     } 
	   
	    /**
	     * Writes the eye effect directly into the caller's effect buffer, so the caller sees the
	     * result in its own buffer without calling a getter.
	     */
	    public int EyeResharpbyByteBuffer(int nFaceIndex, int level, int eye_type){

	    	Log.d(TAG, "EyeResharp");
	    	if (!mIsSupported) {
				return 12;
			}
	        
	    	// Overwrites the caller's effect buffer with the original first, discarding any
	    	// earlier uncommitted effect there.
	    	int nRet = predoEffectparameterbyByteBuffer(nFaceIndex);
	    	Log.d("PhotoEffectNative", "EyeResharp imageBuffer size:" +(mOriImageBuffer == null ? 0 : mOriImageBuffer.capacity()) + " W:" + mWidth + " H:" + mHeight + " Index:" + nFaceIndex);
	        
	        if(nRet != 1){	            
	        	return nRet;
	        }
	        
	        nRet =eyeReshapebyByteBuffer(mFaceDetectionResultHandle,mEffectImageBuffer,mWidth, mHeight,nFaceIndex,level,eye_type);
	        if(nRet != 0){
	            Log.d(TAG, "eyeReshape " + nRet);
	            mEffectImageBuffer = null;
	        	return mapErrorCodeFromNative(nRet);
	        }
	        else{
	        	return 1;
	        }
	        
	     } 
	    /**
	     * This method is to do mouth reshape.
	     * 
	     * @param nFaceIndex is the index of the face in the multiple faces
	     * @return it is 1 if effect is finished
	     */  
	    public int MouthResharp(int nFaceIndex, int level){
	
	    	Log.d("PhotoEffectNative", "MouthResharp imageBuffer size:" +(mOriImageArray == null ? 0 : mOriImageArray.length) + " W:" + mWidth + " H:" + mHeight + " Index:" + nFaceIndex);

	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	int nRet = predoEffectparameter(nFaceIndex);
	        
	        if(nRet != 1){
	        	return nRet;
	        }
	        
	    	nRet =mouthReshape(mFaceDetectionResultHandle,mEffectImageArray,mWidth, mHeight,nFaceIndex,level);
	        
	        if(nRet != 0){
	        	Log.d("PhotoEffectNative", "mouthRshape failed " + nRet);
	        	mEffectImageBuffer = null;
	        	return mapErrorCodeFromNative(nRet);
	        }
	        else{
	        	return 1;
	        }
	     }  
	    
	    /**
	     * ByteBuffer form of MouthResharp; the result lands in the caller's effect buffer.
	     */
	    public int MouthResharpbyByteBuffer(int nFaceIndex, int level){
    	
	    	Log.d("PhotoEffectNative", "MouthResharp imageBuffer size:" +(mOriImageBuffer == null ? 0 : mOriImageBuffer.capacity()) + " W:" + mWidth + " H:" + mHeight + " Index:" + nFaceIndex);

	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	int nRet = predoEffectparameterbyByteBuffer(nFaceIndex);
	        
	        if(nRet != 1){
	        	return nRet;
	        }
	        
	    	nRet =mouthReshapebyByteBuffer(mFaceDetectionResultHandle,mEffectImageBuffer,mWidth, mHeight,nFaceIndex,level);
	        
	        if(nRet != 0){
	        	Log.d("PhotoEffectNative", "mouthRshape failed " + nRet);
	        	mEffectImageBuffer = null;
	        	return mapErrorCodeFromNative(nRet);
	        }
	        else{
	        	return 1;
	        }
	     }

	    /**
	     * This method is do red eyes reduction.
	     * 
	     * @param nFaceIndex is the index of the face in the multiple faces.
	     * @return it is 1 if effect is finished
	     */  
	    public int RedEyesReduction(int nFaceIndex){

	    	Log.d("PhotoEffectNative", "EyesReduction imageBuffer size:" +(mOriImageArray == null ? 0 : mOriImageArray.length) + " W:" + mWidth + " H:" + mHeight + " Index:" + nFaceIndex);

	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	int nRet = predoEffectparameter(nFaceIndex);
	    	
	        if(nRet != 1){
	        	return nRet;
	        }

	        nRet = redEyesReduction(mFaceDetectionResultHandle,mEffectImageArray,mWidth, mHeight,nFaceIndex);
	        
	        if(nRet != 0){
	        	Log.d("PhotoEffectNative", "redEyesReduction failed");
	        	mEffectImageBuffer = null;
	        	return mapErrorCodeFromNative(nRet);
	        }
	        else{	        	
	        	return 1;
	        }
	    }

	    /**
	     * This method is do red eyes reduction.
	     * 
	     * @param nFaceIndex is the index of the face in the multiple faces.
	     * @param level if 0, the effect image is only reset to the original image.
	     * @return it is 1 if effect is finished
	     */  
	    public int RedEyesReduction(int nFaceIndex, int level){

	    	Log.d("PhotoEffectNative", "EyesReduction imageBuffer size:" +(mOriImageArray == null ? 0 : mOriImageArray.length) + " W:" + mWidth + " H:" + mHeight + " Index:" + nFaceIndex);

	    	if (!mIsSupported) {
				return 12;
			}    	   	
	    	
	    	// Checked before the support flag matters only for the copy, which is pure Java, but
	    	// the flag was already tested above, so without the library level 0 also returns 12.
	    	if(level == 0){
	    		boolean bIsApply = copyOriImageBufferToEffectImagaBuffer();
			    			      
			      if(bIsApply == true){
			    	  return 1;
			      }else{
			    	  return 5;
			      }		
	    	}
	    	
	    	int nRet = predoEffectparameter(nFaceIndex);
	    	
	        if(nRet != 1){
	        	return nRet;
	        }

	        nRet = redEyesReduction(mFaceDetectionResultHandle,mEffectImageArray,mWidth, mHeight,nFaceIndex);
	        
	        if(nRet != 0){
	        	Log.d("PhotoEffectNative", "redEyesReduction failed");
	        	mEffectImageBuffer = null;
	        	return mapErrorCodeFromNative(nRet);
	        }
	        else{	        	
	        	return 1;
	        }
	    }

	    /**
	     * ByteBuffer form of the one-argument red-eye pass, writing into the caller's effect
	     * buffer.
	     */
	    public int RedEyesReductionbyByteBuffer(int nFaceIndex){

	    	Log.d("PhotoEffectNative", "EyesReduction imageBuffer size:" +(mOriImageBuffer == null ? 0 : mOriImageBuffer.capacity()) + " W:" + mWidth + " H:" + mHeight + " Index:" + nFaceIndex);

	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	int nRet = predoEffectparameterbyByteBuffer(nFaceIndex);
	    	
	        if(nRet != 1){
	        	return nRet;
	        }

	        nRet = redEyesReductionbyByteBuffer(mFaceDetectionResultHandle,mEffectImageBuffer,mWidth, mHeight,nFaceIndex);
	        
	        if(nRet != 0){
	        	Log.d("PhotoEffectNative", "redEyesReduction failed");
	        	mEffectImageBuffer = null;
	        	return mapErrorCodeFromNative(nRet);
	        }
	        else{	        	
	        	return 1;
	        }
	    }

	    /**
	     * Level 0 copies the caller's original buffer over the effect buffer in place and returns
	     * 1, or 5 when either buffer is missing or the original capacity is 0; other levels behave
	     * like the one-argument form.
	     */
	    public int RedEyesReductionbyByteBuffer(int nFaceIndex, int level){

	    	Log.d("PhotoEffectNative", "EyesReduction imageBuffer size:" +(mOriImageBuffer == null ? 0 : mOriImageBuffer.capacity()) + " W:" + mWidth + " H:" + mHeight + " Index:" + nFaceIndex);

	    	if (!mIsSupported) {
				return 12;
			}    	   	
	    	
	    	if(level == 0){
	    		boolean bIsApply = copyOriImageBufferToEffectImageByteBuffer();
			    			      
			      if(bIsApply == true){
			    	  return 1;
			      }else{
			    	  return 5;
			      }		
	    	}
	    	
	    	int nRet = predoEffectparameterbyByteBuffer(nFaceIndex);
	    	
	        if(nRet != 1){
	        	return nRet;
	        }

	        nRet = redEyesReductionbyByteBuffer(mFaceDetectionResultHandle,mEffectImageBuffer,mWidth, mHeight,nFaceIndex);
	        
	        if(nRet != 0){
	        	Log.d("PhotoEffectNative", "redEyesReduction failed");
	        	mEffectImageBuffer = null;
	        	return mapErrorCodeFromNative(nRet);
	        }
	        else{	        	
	        	return 1;
	        }
	    }
	    
	    /**
	     * This method is do teeth whitening to let teeth look whiter .
	     * 
	     * @param nFaceIndex is the index of the face in the multiple faces.
	     * @return it is 1 if effect is finished
	     */  
	    public int TeethWhitening(int nFaceIndex, int mode){
			Log.d("PhotoEffectNative", "TeethWhitening imageBuffer size:" +(mOriImageArray == null ? 0 : mOriImageArray.length) + " W:" + mWidth + " H:" + mHeight + " Index:" + nFaceIndex);
	    	
			if (!mIsSupported) {
				return 12;
			}

	    	int nRet = predoEffectparameter(nFaceIndex);
	        
	        if(nRet != 1){
	        	return nRet;
	        }
	        nRet =teethWhitening(mFaceDetectionResultHandle,mEffectImageArray,mWidth, mHeight,nFaceIndex,mode);
	        
	        if(nRet != 0){
	        	Log.d("PhotoEffectNative", "teethWhitening " + nRet);
	        	mEffectImageBuffer = null;
	        	return mapErrorCodeFromNative(nRet);
	        }
	        else{
	        	return 1;
	        }
	     }
	   
	    /**
	     * ByteBuffer form of TeethWhitening, writing into the caller's effect buffer.
	     */
	    public int TeethWhiteningbyByteBuffer(int nFaceIndex, int mode){
			Log.d("PhotoEffectNative", "TeethWhitening imageBuffer size:" +(mOriImageBuffer == null ? 0 : mOriImageBuffer.capacity()) + " W:" + mWidth + " H:" + mHeight + " Index:" + nFaceIndex);
	    	
			if (!mIsSupported) {
				return 12;
			}

	    	int nRet = predoEffectparameterbyByteBuffer(nFaceIndex);
	        
	        if(nRet != 1){
	        	return nRet;
	        }
	        nRet =teethWhiteningbyByteBuffer(mFaceDetectionResultHandle,mEffectImageBuffer,mWidth, mHeight,nFaceIndex,mode);
	        
	        if(nRet != 0){
	        	Log.d("PhotoEffectNative", "teethWhitening " + nRet);
	        	mEffectImageBuffer = null;
	        	return mapErrorCodeFromNative(nRet);
	        }
	        else{
	        	return 1;
	        }
	     }

    
	    ///////////////////////////////////////////////////////////////////////
	    //                The definition of native functions.                /////
	    ///////////////////////////////////////////////////////////////////////
	    
	    private native long photodetection(byte[] imagedata, int width,	int height, int accuracy, int imgType);     
	    /**
	     * Each detection native returns a handle that is passed back as faceDetectptr to every
	     * later native call until releaseDetectionMemory frees it.
	     */
	    private native long photodetectionbyByteBuffer(ByteBuffer imagedata, int width,	int height, int accuracy, int imgType);     
	    private native long photodetectionofFacesize(byte[] imagedata, int width,	int height, int minFace,	int maxFace, 	int accuracy, int imgType); 
	    private native long photodetectionofFacesizebyByteBuffer(ByteBuffer imagedata, int width,	int height, int minFace,	int maxFace, 	int accuracy, int imgType); 
	    private native long photodetectionofAngle(byte[] imagedata, int width, int height, int minFace, int maxFace, int accuracy,int nAngle, 	int imgType);
	    private native long photodetectionofAnglebyByteBuffer(ByteBuffer imagedata, int width, int height, int minFace, int maxFace, int accuracy,int nAngle, 	int imgType);
	    /**
	     * Result readers build FaceInfo arrays from the handle; the two WithCourt forms also
	     * receive the image and its size.
	     */
	    private native FaceInfo[] getDetectionResult(long faceDetectptr);
	    private native FaceInfo[] getDetectionResultWithCourt(byte[] imagedata, int width, int height, long faceDetectptr); 
	    private native FaceInfo[] getDetectionResultWithCourtbyByteBuffer(ByteBuffer imagedata, int width, int height, long faceDetectptr); 
	    
	    /**
	     * Called once per successful detection to fill mResultCount.
	     */
	    private native int getDetectionResultCount(long faceDetectptr);
	    /**
	     * Called only from ClosePhotoEffect, and only for a nonzero handle.
	     */
	    private native void releaseDetectionMemory(long faceDetectptr);
	    
	    /**
	     * Applicability queries receive the original image, not the effect copy, so their answer
	     * does not depend on effects applied but not yet committed.
	     */
	    private native int isEffectBeautyApplicability( long faceDetectptr, byte[] imagedata, int width, int height, int auto, int auto_retouch_level);	    
	    private native int isEffectBeautyApplicabilitybyByteBuffer( long faceDetectptr, ByteBuffer imagedata, int width, int height, int auto, int auto_retouch_level);    
	    private native int isEyesReshapeApplicability( long faceDetectptr, byte[] imagedata, int width, int height, int eye_size);	    
	    private native int isEyesReshapeApplicabilitybyByteBuffer( long faceDetectptr, ByteBuffer imagedata, int width, int height, int eye_size);
	    private native int isSkinColoringApplicability(long faceDetectptr, byte[] imagedata, int width, int height, int face_index, int face_left, int face_top, int face_right,	int face_bottom, int important_level, int ColorRegionMode);
	    private native int isSkinColoringApplicabilitybyByteBuffer(long faceDetectptr, ByteBuffer imagedata, int width, int height, int face_index, int face_left, int face_top, int face_right,	int face_bottom, int important_level, int ColorRegionMode);
	    private native int isTeethWhiteningApplicability(long faceDetectptr, byte[] imagedata, int width, int height, int mouth_reshape_level);	    
	    private native int isTeethWhiteningApplicabilitybyByteBuffer(long faceDetectptr, ByteBuffer imagedata, int width, int height, int mouth_reshape_level);
	    private native int isMouthReshapeApplicability( long faceDetectptr, byte[] imagedata, int width, int height, int mouth_reshape_level);
	    private native int isMouthReshapeApplicabilitybyByteBuffer( long faceDetectptr, ByteBuffer imagedata, int width, int height, int mouth_reshape_level);
	    private native int isFaceReshapeApplicability( long faceDetectptr, byte[] imagedata, int width, int height, int face_reshape_level);	    
	    private native int isFaceReshapeApplicabilitybyByteBuffer( long faceDetectptr, ByteBuffer imagedata, int width, int height, int face_reshape_level);
	    private native int isFaceSmoothingApplicability(long faceDetectptr, byte[] imagedata, int width, int height, int face_index, int re_touch_level, int sharpen_level); 
	    private native int isFaceSmoothingApplicabilitybyByteBuffer(long faceDetectptr, ByteBuffer imagedata, int width, int height, int face_index, int re_touch_level, int sharpen_level); 
	    private native int isRedEyesReductionApplicability(long faceDetectptr, byte[] imagedata, int width, int height, int eye_direction);
	    private native int isRedEyesReductionApplicabilitybyByteBuffer(long faceDetectptr, ByteBuffer imagedata, int width, int height, int eye_direction);
	    
	    /**
	     * Effect natives write into the image argument they receive and return 0 on success; the
	     * Java callers treat any other value as failure.
	     */
	    private native int execBeautyEffect( long faceDetectptr, byte[] imagedata, int width, int height, int auto, int auto_retouch_level, int auto_sharpen_level);
	    private native int execBeautyEffectbyByteBuffer( long faceDetectptr, ByteBuffer imagedata, int width, int height, int auto, int auto_retouch_level, int auto_sharpen_level);	    
	    private native int faceSmoothing(long faceDetectptr, byte[] imagedata, int width, int height, int face_index, int level, int mode);	    
	    private native int faceSmoothingbyByteBuffer(long faceDetectptr, ByteBuffer imagedata, int width, int height, int face_index, int level, int mode);
	    private native int skinColoring(long faceDetectptr, byte[] imagedata, int width, int height, int level, int coloring_level, 	int y_coloring, int c0_coloring_left, int c0_coloring_right, int c1_coloring_left, int c1_coloring_right);
	    private native int skinColoringbyByteBuffer(long faceDetectptr, ByteBuffer imagedata, int width, int height, int level, int coloring_level, 	int y_coloring, int c0_coloring_left, int c0_coloring_right, int c1_coloring_left, int c1_coloring_right);
	    private native int redEyesReduction(long faceDetectptr, byte[] imagedata, int width, int height, int type);
	    private native int redEyesReductionbyByteBuffer(long faceDetectptr, ByteBuffer imagedata, int width, int height, int type);	    
	    private native int eyeReshape(long faceDetectptr, byte[] imagedata, int width, int height, int level, int scale_vertical, int scale_level); 
	    private native int eyeReshapebyByteBuffer(long faceDetectptr, ByteBuffer imagedata, int width, int height, int level, int scale_vertical, int scale_level);
	    private native int teethWhitening(long faceDetectptr, byte[] imagedata, int width, int height, int level, int whiteing_level); 
	    private native int teethWhiteningbyByteBuffer(long faceDetectptr, ByteBuffer imagedata, int width, int height, int level, int whiteing_level);
	    private native int mouthReshape(long faceDetectptr, byte[] imagedata, int width, int height, int level, int mode); 
	    private native int mouthReshapebyByteBuffer(long faceDetectptr, ByteBuffer imagedata, int width, int height, int level, int mode);	    
	    
	    private native int faceReshape(long faceDetectptr, byte[] imagedata, int width, int height, int level,	int reshape_level); 
	    private native int faceReshapebyByteBuffer(long faceDetectptr, ByteBuffer imagedata, int width, int height, int level,	int reshape_level);
	    /**
	     * Takes only an effect type, with no handle or image, so it can be queried before
	     * detection.
	     */
	    private native int getEffectBoundValue(int type);
	    
	    /**
	     * This method is to apply effect for effected image buffer.
	     * 
	     * @return false: effect image buffer is null
	     */
	    public boolean ApplyEffet(){
	    	
	    	if (!mIsSupported) {
				return false;
			}
	    	
	    	Log.d("PhotoEffectNative", "ApplyEffet");
	    	// Requiring an original means this returns false after a ByteBuffer-only session, even
	    	// if an effect array exists.
	    	if(mOriImageArray != null){
				      boolean bIsApply = copyEffectImageBufferToOriImagaBuffer();
				      
				      if(bIsApply == true){
				    	  Log.d("PhotoEffectNative", "ApplyEffet successful");
				    	  return true;
				      }
			}	    	
	    	
	    	return false;
    	}	    
	    
	    /**
	     * Commits by copying the caller's effect buffer into the caller's original buffer in
	     * place; positions of both end at 0.
	     */
	    public boolean ApplyEffetByteBuffer()
    	{
	    	Log.d("PhotoEffectNative", "ApplyEffet");
		  	if (!mIsSupported) 
			{
				return false;
			}
	    	
	    	if(mOriImageBuffer != null)
	    	{
			      // Returns false when the effect buffer reference was dropped by
			      // CancelEffetByteBuffer, by a failed effect, or by close.
			      boolean bIsApply = copyEffectImageBufferToOriImageByteBuffer();
			      if(bIsApply == true)
			      {
			    	  Log.d("PhotoEffectNative", "ApplyEffet successful");
			    	  return true;
			      }
			}	    	
	    	return false;
    	}
	    
	    /**
	     * This method is to cancel all the effect image buffer.
	     * 
	     * @see #PhotoEffectDetection
	     * @return false: effect image buffer be reset ok.
	     */
	    public boolean CancelEffet(){
	    	
	    	Log.d("PhotoEffectNative", "CancelEffet");
	    	mEffectImageArray = null;
	    	return false;
    	}	    
	    
	    /**
	     * Only the reference is dropped; the caller's buffer keeps its contents, and ByteBuffer
	     * effects then return 5 until a new ByteBuffer detection supplies buffers.
	     */
	    public boolean CancelEffetByteBuffer(){
	    	
	    	Log.d("PhotoEffectNative", "CancelEffet");
	    	mEffectImageBuffer = null;
	    	return false;
    	}
	    
	    /**
	     * Returns the internal array itself, which ApplyEffet replaces with a new array rather
	     * than overwriting.
	     */
	    public byte[] GetOriImage(){
	    	return mOriImageArray;
	    }
	    
	    /**
	     * Rewinds so the caller reads from the start; the object returned is the same buffer the
	     * caller passed to detection.
	     */
	    public ByteBuffer GetOriImageByteBuffer(){
	    	if(mOriImageBuffer != null)
	    	{
	    		mOriImageBuffer.rewind();
	    	}
	    		
	    	return mOriImageBuffer;
	    }
	    
	    /**
	     * Null after CancelEffetByteBuffer, after any failed effect, or after close, even though
	     * the caller's buffer still exists.
	     */
	    public ByteBuffer GetEffectImageByteBuffer(){
	    	if(mEffectImageBuffer != null)
	    	{
	    		mEffectImageBuffer.rewind();
	    	}
	    		
	    	return mEffectImageBuffer;
	    }
	    
	    /**
	     * Single-exit form of the effect pattern: 12 without the library, the preparation code on
	     * failure, 1 on native success, otherwise the mapped native error.
	     */
	    public int ExecBeautyEffect(int faceIndex, int auto_retouch_level, int auto_sharpen_level)
	    {
	    	int nRet = 1;
			Log.d("PhotoEffectNative", "ExecBeautyEffect imageBuffer size:" +(mOriImageArray == null ? 0 : mOriImageArray.length) + " W:" + mWidth + " H:" + mHeight + " Index:" + faceIndex);
	    	
			if (!mIsSupported) {
				nRet = 12;
				return nRet;
			}
			
			int ret = predoEffectparameter(faceIndex);        
	        if(ret == 1)
	        {
	        	// Runs on the effect copy, so the original stays unchanged until ApplyEffet.
	        	ret = execBeautyEffect(mFaceDetectionResultHandle, mEffectImageArray, mWidth, mHeight, faceIndex, auto_retouch_level, auto_sharpen_level);
		        
		        if(ret != 0)
		        {
		        	Log.d("PhotoEffectNative", "execBeautyEffect failed:" + ret);
		        	mEffectImageBuffer = null;
		        	nRet = mapErrorCodeFromNative(ret);
		        }
		        else
		        {
		        	nRet = 1;
		        }
	        }
	        else
	        {
	        	nRet = ret;	       	        	
	        }
	        
			return nRet;
	    }
	    
	    /**
	     * ByteBuffer form of ExecBeautyEffect; the caller's effect buffer is overwritten from the
	     * original and then retouched in place.
	     */
	    public int ExecBeautyEffectbyByteBuffer(int faceIndex, int auto_retouch_level, int auto_sharpen_level)
	    {
	    	int nRet = 1;
			Log.d("PhotoEffectNative", "ExecBeautyEffect imageBuffer size:" +(mOriImageBuffer == null ? 0 : mOriImageBuffer.capacity()) + " W:" + mWidth + " H:" + mHeight + " Index:" + faceIndex);
	    	
			if (!mIsSupported) {
				nRet = 12;
				return nRet;
			}
			
			int ret = predoEffectparameterbyByteBuffer(faceIndex);        
	        if(ret == 1)
	        {
	        	ret = execBeautyEffectbyByteBuffer(mFaceDetectionResultHandle, mEffectImageBuffer, mWidth, mHeight, faceIndex, auto_retouch_level, auto_sharpen_level);
		        
		        if(ret != 0)
		        {
		        	Log.d("PhotoEffectNative", "execBeautyEffect failed:" + ret);
		        	mEffectImageBuffer = null;
		        	nRet = mapErrorCodeFromNative(ret);
		        }
		        else
		        {
		        	nRet = 1;
		        }
	        }
	        else
	        {
	        	nRet = ret;	       	        	
	        }
	        
			return nRet;
	    }
	    
	    /**
	     * Same codes as SkinColoring; the initial -1 is replaced on every path before it is
	     * returned.
	     */
	    public int SkinColoringbyByteBuffer(int nFaceIndex, int nLeft, int nTop, int nRight, int nBottom, int nIntensity, int nMode)
	    {
	    	int nRet = -1;
	    	Log.d("PhotoEffectNative", "SkinColoring imageBuffer size:" +(mOriImageBuffer == null ? 0 : mOriImageBuffer.capacity()) + " W:" + mWidth + " H:" + mHeight + " Index:" + nFaceIndex);
	    	if (!mIsSupported)
	    	{
				nRet = 12;
				return nRet;
			}
	    	
	        // Preparation copies the original buffer over the effect buffer before the native
	        // routine colors it.
	        int ret = predoEffectparameterbyByteBuffer(nFaceIndex);        
	        if(ret == 1)
	        {
	        	ret = skinColoringbyByteBuffer(mFaceDetectionResultHandle,mEffectImageBuffer, mWidth, mHeight, nFaceIndex, nLeft, nTop, nRight, nBottom, nIntensity, nMode);
		        
		        if(ret != 0)
		        {
		        	Log.d("PhotoEffectNative", "SkinColoring failed:" + ret);
		        	mEffectImageBuffer = null;
		        	nRet = mapErrorCodeFromNative(ret);
		        }
		        else
		        {
		        	nRet = 1;
		        }
	        }
	        else
	        {
	        	nRet = ret;	       	        	
	        }    	       	       
	        
	        return nRet;
	    }
	    
	    /**
	     * Same flow and codes as the other array effects, with a single level passed to the native
	     * face-reshape routine.
	     */
	    public int FaceResharp(int nFaceIndex, int level){
	    	
	    	Log.d("PhotoEffectNative", "FaceResharp imageBuffer size:" +(mOriImageArray == null ? 0 : mOriImageArray.length) + " W:" + mWidth + " H:" + mHeight + " Index:" + nFaceIndex);

	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	int nRet = predoEffectparameter(nFaceIndex);
	        
	        if(nRet != 1){
	        	return nRet;
	        }
	        
	    	nRet =faceReshape(mFaceDetectionResultHandle,mEffectImageArray,mWidth, mHeight,nFaceIndex,level);
	        
	        if(nRet != 0){
	        	Log.d("PhotoEffectNative", "faceReshape " + nRet);
	        	mEffectImageBuffer = null;
	        	return mapErrorCodeFromNative(nRet);
	        }
	        else{
	        	return 1;
	        }    	
	        
	    }
	    
	    /**
	     * ByteBuffer form of FaceResharp, writing into the caller's effect buffer.
	     */
	    public int FaceResharpbyByteBuffer(int nFaceIndex, int level){
	    	
	    	Log.d("PhotoEffectNative", "FaceResharp imageBuffer size:" +(mOriImageBuffer == null ? 0 : mOriImageBuffer.capacity()) + " W:" + mWidth + " H:" + mHeight + " Index:" + nFaceIndex);

	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	int nRet = predoEffectparameterbyByteBuffer(nFaceIndex);
	        
	        if(nRet != 1){
	        	return nRet;
	        }
	        
	    	nRet =faceReshapebyByteBuffer(mFaceDetectionResultHandle,mEffectImageBuffer,mWidth, mHeight,nFaceIndex,level);
	        
	        if(nRet != 0){
	        	Log.d("PhotoEffectNative", "faceReshape " + nRet);
	        	mEffectImageBuffer = null;
	        	return mapErrorCodeFromNative(nRet);
	        }
	        else{
	        	return 1;
	        }    	
	        
	    }
	    
	    /**
	     * Passes both level and mode through to the native smoothing routine after the usual
	     * preparation.
	     */
	    public int FaceSmoothing(int nFaceIndex, int level, int mode){
	    	
	    	Log.d("PhotoEffectNative", "FaceSmoothing imageBuffer size:" +(mOriImageArray == null ? 0 : mOriImageArray.length) + " W:" + mWidth + " H:" + mHeight + " Index:" + nFaceIndex);

	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	int nRet = predoEffectparameter(nFaceIndex);
	        
	        if(nRet != 1){
	        	return nRet;
	        }
	        
	    	nRet =faceSmoothing(mFaceDetectionResultHandle,mEffectImageArray,mWidth, mHeight,nFaceIndex, level, mode);
	        
	        if(nRet != 0){
	        	Log.d("PhotoEffectNative", "FaceSmoothing failed:" + nRet);
	        	mEffectImageBuffer = null;
	        	return mapErrorCodeFromNative(nRet);
	        }
	        else{
	        	return 1;
	        }    	
	        
	    }
	    
	    /**
	     * ByteBuffer form of FaceSmoothing, writing into the caller's effect buffer.
	     */
	    public int FaceSmoothingbyByteBuffer(int nFaceIndex, int level, int mode){
	    	
	    	Log.d("PhotoEffectNative", "FaceSmoothing imageBuffer size:" +(mOriImageBuffer == null ? 0 : mOriImageBuffer.capacity()) + " W:" + mWidth + " H:" + mHeight + " Index:" + nFaceIndex);

	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	int nRet = predoEffectparameterbyByteBuffer(nFaceIndex);
	        
	        if(nRet != 1){
	        	return nRet;
	        }
	        
	    	nRet =faceSmoothingbyByteBuffer(mFaceDetectionResultHandle,mEffectImageBuffer,mWidth, mHeight,nFaceIndex, level, mode);
	        
	        if(nRet != 0){
	        	Log.d("PhotoEffectNative", "FaceSmoothing failed:" + nRet);
	        	mEffectImageBuffer = null;
	        	return mapErrorCodeFromNative(nRet);
	        }
	        else{
	        	return 1;
	        }    	
	        
	    }
	    
	    /**
	     * Unlike the effect methods, runs no handle, image or index checks and returns the native
	     * value unmapped; with no detection the handle passed is 0.
	     */
	    public int IsMouthReshapeApplicability(int mouthShinkLevel){
	    	Log.d("PhotoEffectNative", "IsMouthReshapeApplicability");
	    	
	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	int nEffectApplicability = isMouthReshapeApplicability(mFaceDetectionResultHandle, mOriImageArray, mWidth, mHeight, mouthShinkLevel);
	    	
	    	return nEffectApplicability;
	    	
	    }
	    
	    /**
	     * ByteBuffer form, passing the caller's original buffer; the native value is returned as
	     * is.
	     */
	    public int IsMouthReshapeApplicabilitybyByteBuffer(int mouthShinkLevel){
	    	Log.d("PhotoEffectNative", "IsMouthReshapeApplicability");
	    	
	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	int nEffectApplicability = isMouthReshapeApplicabilitybyByteBuffer(mFaceDetectionResultHandle, mOriImageBuffer, mWidth, mHeight, mouthShinkLevel);
	    	
	    	return nEffectApplicability;
	    	
	    }
	    
	    /**
	     * Queries eye reshaping for the stored original; no face index is passed, and the value is
	     * returned unmapped.
	     */
	    public int IsEyesReshapeApplicability(int eyeEnlargeLevel){
	    	Log.d("PhotoEffectNative", "IsEyesReshapeApplicability");
	    	
	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	int nEffectApplicability = isEyesReshapeApplicability(mFaceDetectionResultHandle, mOriImageArray, mWidth, mHeight, eyeEnlargeLevel);
	    	
	    	return nEffectApplicability;
	    	
	    }
	    
	    /**
	     * ByteBuffer form of IsEyesReshapeApplicability.
	     */
	    public int IsEyesReshapeApplicabilitybyByteBuffer(int eyeEnlargeLevel){
	    	Log.d("PhotoEffectNative", "IsEyesReshapeApplicability");
	    	
	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	int nEffectApplicability = isEyesReshapeApplicabilitybyByteBuffer(mFaceDetectionResultHandle, mOriImageBuffer, mWidth, mHeight, eyeEnlargeLevel);
	    	
	    	return nEffectApplicability;
	    	
	    }
	    
	    /**
	     * Queries face reshaping for the stored original at the given level; the native value is
	     * returned unmapped.
	     */
	    public int IsFaceReshapeApplicability(int faceEnlargeLevel){
	    	Log.d("PhotoEffectNative", "IsFaceReshapeApplicability");
	    	
	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	int nEffectApplicability = isFaceReshapeApplicability(mFaceDetectionResultHandle, mOriImageArray, mWidth, mHeight, faceEnlargeLevel);
	    	
	    	return nEffectApplicability;
	    	
	    }
	    
	    /**
	     * ByteBuffer form of IsFaceReshapeApplicability.
	     */
	    public int IsFaceReshapeApplicabilitybyByteBuffer(int faceEnlargeLevel){
	    	Log.d("PhotoEffectNative", "IsFaceReshapeApplicability");
	    	
	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	int nEffectApplicability = isFaceReshapeApplicabilitybyByteBuffer(mFaceDetectionResultHandle, mOriImageBuffer, mWidth, mHeight, faceEnlargeLevel);
	    	
	    	return nEffectApplicability;
	    	
	    }
	    
	    /**
	     * The face index goes straight to the native code without the bound check that effect
	     * methods apply.
	     */
	    public int IsFaceSmoothingApplicability(int nFaceIndex, int re_touch_level, int sharpen_level){
	    	Log.d("PhotoEffectNative", "IsFaceSmoothingApplicability");
	    	
	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	int nEffectApplicability = isFaceSmoothingApplicability(mFaceDetectionResultHandle, mOriImageArray, mWidth, mHeight, nFaceIndex, re_touch_level, sharpen_level);
	    	
	    	return nEffectApplicability;
	    	
	    }
	    
	    /**
	     * ByteBuffer form of IsFaceSmoothingApplicability, also without an index bound check.
	     */
	    public int IsFaceSmoothingApplicabilitybyByteBuffer(int nFaceIndex, int re_touch_level, int sharpen_level){
	    	Log.d("PhotoEffectNative", "IsFaceSmoothingApplicability");
	    	
	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	int nEffectApplicability = isFaceSmoothingApplicabilitybyByteBuffer(mFaceDetectionResultHandle, mOriImageBuffer, mWidth, mHeight, nFaceIndex, re_touch_level, sharpen_level);
	    	
	    	return nEffectApplicability;
	    	
	    }
	    
	    /**
	     * Queries the combined beauty effect for the stored original; returned unmapped.
	     */
	    public int IsEffectBeautyApplicability(int auto, int auto_retouch_level){
	    	Log.d("PhotoEffectNative", "IsEffectBeautyApplicability");
	    	
	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	int nEffectApplicability = isEffectBeautyApplicability(mFaceDetectionResultHandle, mOriImageArray, mWidth, mHeight, auto, auto_retouch_level);
	    	
	    	return nEffectApplicability;
	    	
	    }
	    
	    /**
	     * ByteBuffer form of IsEffectBeautyApplicability.
	     */
	    public int IsEffectBeautyApplicabilitybyByteBuffer(int auto, int auto_retouch_level){
	    	Log.d("PhotoEffectNative", "IsEffectBeautyApplicabilitybyByteBuffer");
	    	
	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	int nEffectApplicability = isEffectBeautyApplicabilitybyByteBuffer(mFaceDetectionResultHandle, mOriImageBuffer, mWidth, mHeight, auto, auto_retouch_level);
	    	
	    	return nEffectApplicability;
	    	
	    }
	    
	    /**
	     * Queries red-eye reduction for the stored original with the given level type; returned
	     * unmapped.
	     */
	    public int IsRedEyesReductionApplicability(int levelType){
	    	Log.d("PhotoEffectNative", "IsRedEyesReductionApplicability");
	    	
	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	int nEffectApplicability = isRedEyesReductionApplicability(mFaceDetectionResultHandle, mOriImageArray, mWidth, mHeight, levelType);
	    	
	    	return nEffectApplicability;
	    	
	    }

	    /**
	     * ByteBuffer form of IsRedEyesReductionApplicability.
	     */
	    public int IsRedEyesReductionApplicabilitybyByteBuffer(int levelType){
	    	Log.d("PhotoEffectNative", "IsRedEyesReductionApplicability");
	    	
	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	int nEffectApplicability = isRedEyesReductionApplicabilitybyByteBuffer(mFaceDetectionResultHandle, mOriImageBuffer, mWidth, mHeight, levelType);
	    	
	    	return nEffectApplicability;
	    	
	    }
	    
	    /**
	     * Queries teeth whitening for the stored original at the given level; returned unmapped.
	     */
	    public int IsTeethWhiteningApplicability(int whiteningLevel){
	    	Log.d("PhotoEffectNative", "IsTeethWhiteningApplicability");
	    	
	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	int nEffectApplicability = isTeethWhiteningApplicability(mFaceDetectionResultHandle, mOriImageArray, mWidth, mHeight, whiteningLevel);
	    	
	    	return nEffectApplicability;
	    	
	    }
	    
	    /**
	     * ByteBuffer form of IsTeethWhiteningApplicability.
	     */
	    public int IsTeethWhiteningApplicabilitybyByteBuffer(int whiteningLevel){
	    	Log.d("PhotoEffectNative", "IsTeethWhiteningApplicability");
	    	
	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	int nEffectApplicability = isTeethWhiteningApplicabilitybyByteBuffer(mFaceDetectionResultHandle, mOriImageBuffer, mWidth, mHeight, whiteningLevel);
	    	
	    	return nEffectApplicability;
	    	
	    }
	    
	    /**
	     * Passes the same arguments as SkinColoring but reads the original image, and skips the
	     * index check.
	     */
	    public int IsSkinColoringApplicability(int nFaceIndex, int nLeft, int nTop, int nRight, int nBottom, int nIntensity, int nMode){
	    	Log.d("PhotoEffectNative", "IsSkinColoringApplicability");
	    	
	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	int nEffectApplicability = isSkinColoringApplicability(mFaceDetectionResultHandle, mOriImageArray, mWidth, mHeight, nFaceIndex, nLeft, nTop, nRight, nBottom, nIntensity, nMode);
	    	
	    	return nEffectApplicability;    	
	    	
	    }
	    
	    /**
	     * ByteBuffer form of IsSkinColoringApplicability, reading the caller's original buffer.
	     */
	    public int IsSkinColoringApplicabilitybyByteBuffer(int nFaceIndex, int nLeft, int nTop, int nRight, int nBottom, int nIntensity, int nMode){
	    	Log.d("PhotoEffectNative", "IsSkinColoringApplicability");
	    	
	    	if (!mIsSupported) {
				return 12;
			}
	    	
	    	int nEffectApplicability = isSkinColoringApplicabilitybyByteBuffer(mFaceDetectionResultHandle, mOriImageBuffer, mWidth, mHeight, nFaceIndex, nLeft, nTop, nRight, nBottom, nIntensity, nMode);
	    	
	    	return nEffectApplicability;    	
	    	
	    }

}
