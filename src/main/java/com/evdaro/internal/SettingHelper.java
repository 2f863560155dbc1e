/*
 * Stores values in Settings.System as Base64 text of AES/CBC ciphertext. The key is the SHA-256
 * digest of the device's ANDROID_ID, read on the first encode or decode and cached in gStrKey. The
 * get methods read and decrypt; the put methods encrypt and write.
 */
package com.evdaro.internal;

import android.content.ContentResolver;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SettingHelper
{
	private static final String TAG = "SettingHelper";

	public static final String SETTING_PREFIX = "mediaplayer_" ;

	public static final String SETTING_SUFFIX = "_HTC" ;

	/**
	 * Cached for the life of the process; ContentResolver arguments on later calls do not change
	 * it.
	 */
	private static String gStrKey = null;

	private static String decode(ContentResolver cr, String strSrc)
	{
		if (gStrKey == null)
			gStrKey = "" + Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);

		if (gStrKey != null) {
			// SHA-256 yields 32 bytes, so the cipher runs as AES-256.
			byte[] byte_key = getAESKey(gStrKey);
			IvParameterSpec _IvParameterSpec = new IvParameterSpec(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
			SecretKeySpec _SecretKeySpec = new SecretKeySpec(byte_key, "AES");
			try{
				Cipher _CipherObj = Cipher.getInstance("AES/CBC/PKCS5Padding");
				_CipherObj.init(Cipher.DECRYPT_MODE, _SecretKeySpec, _IvParameterSpec);
				// Any failure, such as bad Base64 or padding that does not check, is printed and
				// ends in null. The plaintext is decoded with the default charset.
				return new String(_CipherObj.doFinal(Base64.decode(strSrc, Base64.NO_WRAP)));				
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private static String encode(ContentResolver cr, String strSrc)
	{
		if (gStrKey == null)
			gStrKey = "" + Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);

		if (gStrKey != null) {			
			byte[] byte_key = getAESKey(gStrKey);
			IvParameterSpec _IvParameterSpec = new IvParameterSpec(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
			SecretKeySpec _SecretKeySpec = new SecretKeySpec(byte_key, "AES");
			try{
				Cipher _CipherObj = Cipher.getInstance("AES/CBC/PKCS5Padding");
				_CipherObj.init(Cipher.ENCRYPT_MODE, _SecretKeySpec, _IvParameterSpec);
				return Base64.encodeToString(_CipherObj.doFinal(strSrc.getBytes()), Base64.NO_WRAP);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private static byte[] getAESKey(String strSrc) {
		byte[] byte_key = null;
		try {
			MessageDigest key = MessageDigest.getInstance("SHA-256");
			byte_key = key.digest(strSrc.getBytes());					
		} catch(Exception e) {
			e.printStackTrace();
		}
		return byte_key;
	}

	/**
	 * Returns 0 when the setting is absent. If decoding fails, the null result makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public static int getInt(ContentResolver cr, String strKey)
			throws SettingNotFoundException
	{
		int result = 0;

		if(strKey != null)
		{
			String v = Settings.System.getString(cr, strKey);
			if(v != null)
				result = Integer.parseInt(decode(cr, v));
		}

		return result;
	}

	public static String getString(ContentResolver cr,
			String strKey)	throws SettingNotFoundException
	{
		String result = null;
		if(strKey != null)
		{
			String v = Settings.System.getString(cr, strKey);
			if(v != null)
				result = decode(cr, v);
		}
		return result;
	}

	/**
	 * If encryption fails, nothing is written and the old value stays.
	 */
	public static void putInt(ContentResolver cr, String strKey, int value) 
	{
		if(strKey != null )
		{
			String v = Integer.toString(value);
			if(v != null)
			{
				String strTmp = encode(cr, v);
				if(strTmp != null)
					Settings.System.putString(cr, strKey, strTmp);
			}
		}
	}

	/**
	 * A null key or value is ignored, and the existing setting is kept.
	 */
	public static void putString(ContentResolver cr, String strKey, String value)
	{
		if(strKey != null && value != null)
		{
			String strTmp = encode(cr, value);
			if(strTmp != null)
				Settings.System.putString(cr, strKey, strTmp);
		}
	}
}
