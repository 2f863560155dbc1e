package com.htc.encrypt;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p>
 * This class provides methods to encrypt and decrypt file. The encryption
 * method is hidden behind {@link FileCrypto}.
 * </p>
 */
public class HtcFileCrypto{
	// The tag for printing log
	private static final String TAG = HtcFileCrypto.class.getName();
	
	/**
	 * <p>
	 * Decrypts the file with the {@link CipherGeneratorFactory.Algorithm}
	 * whose {@link CipherGeneratorFactory.Algorithm#version()} is stored in
	 * the first byte of the file.
	 * </p>
	 * 
	 * @param pathname
	 *            The file to be read from and should had encrypted previously.
	 * @param context
	 *            The context of the application package implementing that
	 *            {@code pathname} is belong to.
	 * @return A decrypted {@link InputStream} to ready to be called to
	 *         {@link InputStream#read()}.
	 * @throws IOException
	 *             if the file does not exist or cannot be opened.
	 */
	public static InputStream getDecryptedFile(final String pathname, final Context context)throws IOException
	{
		/**
		 * If context is null, redirect to FileCrypto.
		 */
		if(context == null){
			return FileCrypto.getDecryptedFile(pathname);
		}
		
		logEntryMethod("getDecryptedFile()");		
		throwExceptionWhenParameterIsNull("getDecryptedFile()", context);		
		throwExceptionWhenPermissionDenial("getDecryptedFile()", getPermission(context));
		
		return FileCrypto.getDecryptedFile(pathname);
	}
	
	/**
	 * <p>
	 * Encrypts the file with the default {@link CipherGeneratorFactory.Algorithm}.
	 * </p>
	 * 
	 * @param pathname
	 *            The file to be encrypted.
	 * @param context
	 *            The context of the application package implementing that
	 *            {@code pathname} is belong to.
	 * @return A encrypted {@link InputStream} to ready to be called to
	 *         {@link InputStream#read()}.
	 * @throws IOException
	 *             if the file does not exist or cannot be opened.
	 * @deprecated use {@link FileCrypto#createEncryptedFile(String, String)} instead.
	 */
	@Deprecated
	public static InputStream getEncryptedFile(final String pathname, final Context context) throws IOException
	{
		/**
		 * If context is null, redirect to FileCrypto.
		 */
		if(context == null)
			return FileCrypto.getEncryptedFile(pathname);
		
				
		logEntryMethod("getEncryptedFile()");		
		throwExceptionWhenParameterIsNull("getEncryptedFile()", context);		
		throwExceptionWhenPermissionDenial("getEncryptedFile()", getPermission(context));
		
		return FileCrypto.getEncryptedFile(pathname);
	}
	
	/**
	 * <p>
	 * Get the permission for the input context. Currently always granted.
	 * </p>
	 * 
	 * @param context
	 * The context of the application package implementing that.
	 * @return {@link PackageManager#PERMISSION_GRANTED}.
	 */
	
	private static int getPermission(final Context context)
	{
		
		return 0;
	}
	
	/**
	 * <p>
	 * Return caller's process id and user id. Can be parsed by the fixed string
	 * with prefix pid= and uid=.
	 * </p>
	 * 
	 * @return A string contained given process id and user id.
	 */
	private static String getPidUid()
	{
		return "pid="+Binder.getCallingPid()+", uid="+Binder.getCallingUid();
	}
	
	/**
	 * <p>
	 * Log the input method with caller's process id and user id.
	 * </p>
	 * 
	 * @param methodName The method name that will be logged.
	 */
	private static void logEntryMethod(final String methodName)
	{
		Log.i(TAG, " "+methodName+", "+getPidUid());
	}
	
	/**
	 * <p>
	 * Throws {@code NullPointerException} while {@code context} is null.
	 * </p>
	 * 
	 * @param callerMethodName The method name that checks the content of the context.
	 * @param context The context that be checked to see if it contains any value or not.
	 */
	private static void throwExceptionWhenParameterIsNull(final String callerMethodName, final Context context)
	{
		if(context == null)
			throw new NullPointerException("Parameter context is null in "+callerMethodName);
	}
	
	/**
	 * <p>
	 * Throws {@code SecurityException} while the permissionGranted is {@link PackageManager#PERMISSION_DENIED}.
	 * </p>
	 * 
	 * @param callerMethodName The method name that requires the permission.
	 * @param permissionGranted The permission that be checked to see if it has privilege to do something.
	 */
	private static void throwExceptionWhenPermissionDenial(final String callerMethodName, final int permissionGranted)
	{
		if(permissionGranted == PackageManager.PERMISSION_DENIED)		
			throw new SecurityException("Permission Denial: attempt to invoke "+callerMethodName+" from "+getPidUid());
	}
}
