/*
 * Implementations build a Cipher for each direction from the given password string.
 */
package com.htc.encrypt;

import javax.crypto.Cipher;

/**
 * Gives the ciphers of one algorithm, identified by its version byte.
 */
interface CipherGenerator
{
	Cipher getEncryptCipher(final String cipher_object_password);

	Cipher getDecryptCipher(final String cipher_object_password);

	byte version();
}
