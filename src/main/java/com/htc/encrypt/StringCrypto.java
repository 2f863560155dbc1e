/*
 * Encrypts strings to hex text and decrypts them back with the password each instance holds, and
 * reads text files as UTF-8. encrypt encrypts the platform-charset bytes of the input, puts the
 * generator's version byte in front and hex-encodes the result. decrypt reverses these steps,
 * using that first byte to choose the generator. A cipher failure is printed and turns into an
 * empty string.
 */
package com.htc.encrypt;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

@Deprecated
public class StringCrypto {

	private static final String HEX = "0123456789ABCDEF";
	/**
	 * Writes the high nibble, then the low nibble, as uppercase hex. Masking with 0x0f drops sign
	 * extension, so byte -1 becomes "FF" and byte 10 becomes "0A".
	 */
	private static void appendHex(StringBuilder caller, byte b) {
	    caller.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}
	
	public static String convertFileToString(String filePath) throws IOException {
		FileInputStream fis = new FileInputStream(filePath);
		return convertStreamToString(fis);
	}
	
	/**
	 * A null stream gives "". Otherwise the stream is decoded as UTF-8 in 1024-char chunks and
	 * closed in finally, even when reading fails.
	 */
	private static String convertStreamToString(InputStream is) throws IOException {
	    if (is == null) {
	    	return "";
	    }
	    final Writer sw = new StringWriter();
	    final char[] buffer = new char[1024];
	    try {
	        final Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));    
	        int n;
	        while ((n = reader.read(buffer)) != -1) {
	            sw.write(buffer, 0, n);
	        }
	    }
	    finally {
	        is.close();
	    }
	    return sw.toString();
	}
	
	private int getCipherGeneratorVersion() {
		// Encryption always uses the version of AES_CBC_PKCS5Padding, while decrypt reads the
		// version from the data itself.
		int version = (int) CipherGeneratorFactory.Algorithm.AES_CBC_PKCS5Padding.version(); // default
		return version;
	}

	private final String password;
	private String getPassword() {
		return this.password;
	}
	
	protected StringCrypto(String password) {
		this.password = password;
	}
	
	public static StringCrypto newInstance(String password) {
		return new StringCrypto(password);
	}
	
	private byte[] prefixWithCipherGeneratorVersion(CipherGenerator cipherGenerator, byte[] encryptedBytes) {
		// The output is one byte longer: index 0 holds the version and the ciphertext follows from
		// index 1.
		byte[] ret = new byte[encryptedBytes.length+1];
		ret[0] = cipherGenerator.version(); 
		System.arraycopy(encryptedBytes, 0, ret, 1, encryptedBytes.length);
		return ret;
	}
	
	private byte[] removeCipherGeneratorVersion(byte[] versionContainedBytes) {
		byte[] ret = new byte[versionContainedBytes.length-1];
		System.arraycopy(versionContainedBytes, 1, ret, 0, ret.length);
		return ret;
	}
	
	/**
	 * Decodes pairs of hex digits. A null or one-character string yields null, and an odd final
	 * digit is ignored. Example: "3AFF" gives {58, -1}, because 255 narrows to byte -1. A non-hex
	 * pair throws NumberFormatException.
	 */
	public static byte[] toByte(String hexString) {
	   byte[] byteArray = null;
	   if (hexString != null && hexString.length() >= 2) {
		   int hexStringlen = hexString.length() / 2;
		   byteArray = new byte[hexStringlen];
		   for (int i = 0; i < hexStringlen; i++) {
			   int j = i * 2;
			   int k = Integer.valueOf(hexString.substring(j, j + 2), 16).intValue();
			   byteArray[i] = Integer.valueOf(k).byteValue();
		   }
	   }
	   return byteArray;
	}

	public static String toHex(byte[] byteArray) {
	    if (byteArray == null) {
	    	return "";
	    }
	    final StringBuilder hex = new StringBuilder(2 * byteArray.length);
	    for (final byte b : byteArray) {
	        appendHex(hex, b);
	    }
	    return hex.toString();
	}
	
	public String decrypt(String encryptedString) {
		byte[] encryptedBytes = toByte(encryptedString);
		byte[] decryptedBytes = null;
	    if (encryptedBytes != null && encryptedBytes.length > 0) {
	    	// The first byte selects the generator that decrypts the rest, matching the version
	    	// byte that encrypt prefixed.
	    	byte cipherVersion = encryptedBytes[0];
	    	encryptedBytes = removeCipherGeneratorVersion(encryptedBytes);
			Cipher cipher = CipherGeneratorFactory.getCipherGeneratorBy(cipherVersion).getDecryptCipher(this.getPassword());
			try {
				decryptedBytes = cipher.doFinal(encryptedBytes);
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			}
	    }
	    // Empty or failed input gives "", never null. Bytes are decoded with the platform default
	    // charset, matching getBytes() in encrypt.
	    return decryptedBytes == null ? "" : new String(decryptedBytes);
	}
	
	public String encrypt(String stringToBeEncrypted) {
		CipherGenerator cipherGenerator = CipherGeneratorFactory.getCipherGeneratorBy(getCipherGeneratorVersion());
		Cipher cipher = cipherGenerator.getEncryptCipher(this.getPassword());
		byte[] encryptedBytes = null;
		try {
			encryptedBytes = cipher.doFinal(stringToBeEncrypted.getBytes());
			encryptedBytes = prefixWithCipherGeneratorVersion(cipherGenerator, encryptedBytes);
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		// If doFinal threw, encryptedBytes is still null and toHex returns "".
		return toHex(encryptedBytes);
	}
}
