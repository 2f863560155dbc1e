package com.htc.encrypt;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Provides the supported cipher generators, each identified by a unique version.
 * 
 * Please keep this implementation be only with package and private access modifier.
 */

@Deprecated
class CipherGeneratorFactory {
	/**
	 * Factory method to get the Cipher generator for the argument cipher_generator_version.
	 * @param cipher_generator_version the version of the wanted algorithm.
	 * @return {@link CipherGenerator} which can be treated as a Cipher generator. 
	 * @throws IllegalArgumentException if no algorithm has the given version.
	 */
	public static CipherGenerator getCipherGeneratorBy(final int cipher_generator_version)
	{
		for(final Algorithm algorithm : Algorithm.values())
		{
			if(algorithm.version() == cipher_generator_version)
				return algorithm;
		}
		
		throw new IllegalArgumentException(
				"There is no Cryptographic algorithm with version: " + cipher_generator_version);
	}	
	
	/**
	 * Use enum to implement CipherGenerator and could be easily Singleton pattern.
	 * Listed in here the supported algorithms and with a private version.
	 */
	public static enum Algorithm implements CipherGenerator
	{
		/**
		 * Triple DES in ECB mode with PKCS #5 padding.
		 */
		DESede_ECB_PKCS5Padding((byte) 1)
		{
			@Override
			protected Cipher getCipher(final int opmode) {
				final SecretKeySpec key_spec = new SecretKeySpec(new byte[]{}, "DESede");
				Cipher cipher_object = null;
				
				try {
					cipher_object = Cipher.getInstance("DESede/ECB/PKCS5Padding");
					cipher_object.init(opmode, key_spec);
				} 
				catch (final NoSuchAlgorithmException e) {
					e.printStackTrace();
				} 
				catch (final NoSuchPaddingException e) {
					e.printStackTrace();
				}
				catch (final InvalidKeyException e) {
					e.printStackTrace();
				}
				
				return cipher_object;
			}	

		},
		/**
		 * The Advance Encryption Standard (AES) algorithm:
		 * Mode: CBC (Cipher-block chaining)
		 * Padding: PKCS #5
		 */
		AES_CBC_PKCS5Padding((byte) 2)
		{
			@Override
			protected Cipher getCipher(final int opmode) {
				final SecretKeySpec key_spec = new SecretKeySpec(new byte[]{}, "AES");
				final byte[] init_vector_bytes = {0,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0};
				final IvParameterSpec iv_spec = new IvParameterSpec(init_vector_bytes);
				Cipher cipher_object = null;
				
				try {
					cipher_object = Cipher.getInstance("AES/CBC/PKCS5Padding");
					cipher_object.init(opmode, key_spec, iv_spec);
				} 
				catch (final NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
				catch (final NoSuchPaddingException e) {
					e.printStackTrace();
				}
				catch (final InvalidKeyException e) {
					e.printStackTrace();
				}
				catch (final InvalidAlgorithmParameterException e) {
					e.printStackTrace();
				}
				
				return cipher_object;
			}
		};
		
		/** 
		 * Every cipher generator version must be unique.
		 */
		private final byte version;

		private Algorithm(final byte version)
		{
			this.version = version;
		}
		
		@Override
		public Cipher getDecryptCipher(final String cipher_object_password) 
		{
			/** 
			 * The parameter cipher_object_password is ignored. 
			 */
			return getCipher(Cipher.DECRYPT_MODE);			
		}

		@Override
		public Cipher getEncryptCipher(final String cipher_object_password) 
		{
			/** 
			 * The parameter cipher_object_password is ignored. 
			 */
			return getCipher(Cipher.ENCRYPT_MODE);			
		}

		@Override
		public byte version() 
		{
			return version;
		}
		
		protected abstract Cipher getCipher(final int opmode);
		
	}
}
