package com.htc.encrypt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;

import javax.crypto.CipherInputStream;

/**
 * Encrypt or decrypt an input stream (or file). 
 */

@Deprecated
public class FileCrypto{
	/**
	 * Create a decrypted file if necessary.
	 * @param sourceFileAbsolutePath the source file path.
	 * @param destinationFileAbsolutePath the destination file path.
	 * @throws IOException
	 */

	public static void createDecryptedFile(final String sourceFileAbsolutePath, final String destinationFileAbsolutePath) throws IOException
	{
		final BufferedInputStream     buffered_input_stream   = new BufferedInputStream(getDecryptedFile(sourceFileAbsolutePath));
		final BufferedOutputStream    buffered_output_stream  = new BufferedOutputStream(new FileOutputStream(destinationFileAbsolutePath, false));
		writeDataToFile(buffered_input_stream, buffered_output_stream);
	}
	
	/**
	 * Create an encrypted file if necessary.
	 * @param sourceFileAbsolutePath the source file path.
	 * @param destinationFileAbsolutePath the destination file path.
	 * @throws IOException
	 */
	public static void createEncryptedFile(final String sourceFileAbsolutePath, final String destinationFileAbsolutePath) throws IOException
	{
		final BufferedInputStream     buffered_input_stream   = new BufferedInputStream(getEncryptedFile(sourceFileAbsolutePath));
		final BufferedOutputStream    buffered_output_stream  = new BufferedOutputStream(new FileOutputStream(destinationFileAbsolutePath, false));
		writeDataToFile(buffered_input_stream, buffered_output_stream);
	}
	
	private static CipherGeneratorFactory.Algorithm getAlgorithm()
	{
		return CipherGeneratorFactory.Algorithm.AES_CBC_PKCS5Padding;
	}
	
	/**
	 * Return to CipherGenerator with the input version. 
	 * @param version a version of encrypted/decrypted file
	 * @return return to CipherGenerator with the input version
	 * @throws NullPointerException
	 */
	private static CipherGenerator getCipherGeneratorBy(final int version) throws NullPointerException
	{
		final CipherGenerator cipher_generator = CipherGeneratorFactory.getCipherGeneratorBy(version);
		
		if (cipher_generator == null)
		{
			throw new NullPointerException(getNullCipherGeneratorErrorMessage());
		}
		return cipher_generator;
	}
	
	private static CipherGenerator getCipherGeneratorBy(final CipherGeneratorFactory.Algorithm algorithm)
	{
		return getCipherGeneratorBy(algorithm.version());
	}
	
	/**
	 * Return an {@link InputStream} which was decrypted on the fly while reading.
	 * @param pathName string containing a file path which can be made into a File object to guide the returning InputStream
	 * @return an InputStream which was decrypted on the fly while reading.
	 * @throws IOException 
	 * @throws NullPointerException 
	 */
	public static InputStream getDecryptedFile(final String pathName) throws IOException, NullPointerException
	{	
		if(!new File(pathName).exists()) throw new FileNotFoundException(pathName);		
		final InputStream input_stream = getDecryptedInputStream(pathName);
		return input_stream;
	}
	
	private static InputStream getDecryptedInputStream(final String pathName) throws IOException
	{
		final BufferedInputStream     buffered_input_stream   = new BufferedInputStream(new FileInputStream(pathName), 10 * 1024 * 1024);
		final int 				      generator_version       = removeCipherGeneratorVersion(buffered_input_stream);
		final CipherGenerator         cipher_generator        = getCipherGeneratorBy(generator_version);
		final CipherInputStream       cipher_input_stream     = new CipherInputStream(buffered_input_stream, cipher_generator.getDecryptCipher(getPassword()));
		
		return cipher_input_stream;
	}

	private static String getNullCipherGeneratorErrorMessage() 
	{		
		return "Cannot get "
				+CipherGenerator.class.getCanonicalName()
				+" from "
				+CipherGeneratorFactory.class.getCanonicalName();
	}

	static String getPassword()
	{
		return null;
	}
	
	/**
	 * Return an {@link InputStream} which was encrypted on the fly while reading.
	 * @param pathName string containing a file path which can be made into a File object to guide the returning InputStream
	 * @return an InputStream which was encrypted on the fly while reading.
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 */
	public static InputStream getEncryptedFile(final String pathName) throws IOException
	{
		if(!new File(pathName).exists()) throw new FileNotFoundException(pathName);		
		final InputStream input_stream = getEncryptedInputStream(pathName);
		return input_stream;
	}	
	
	private static InputStream getEncryptedInputStream(final String pathName) throws IOException
	{
		final CipherGenerator cipher_generator = getCipherGeneratorBy(getAlgorithm());		
		final InputStream prefix_with_version_input_stream = prefixWithCipherGeneratorVersion(pathName, cipher_generator);
		return prefix_with_version_input_stream;
	}
	
	private static InputStream prefixWithCipherGeneratorVersion(final String pathName,
			CipherGenerator cipherGenerator) throws FileNotFoundException 
	{
		final byte[]            single_byte_buffer  = new byte[1];
		single_byte_buffer[0] = cipherGenerator.version();		
		final ByteArrayInputStream    prefix_input_stream          = new ByteArrayInputStream(single_byte_buffer);
		
		final FileInputStream       buffered_input_stream         = new FileInputStream(pathName);
		final CipherInputStream 	encrypted_and_prefix_with_version_input_stream         = new CipherInputStream(buffered_input_stream, 
				cipherGenerator.getEncryptCipher(getPassword()));
		
		final SequenceInputStream   prefixed_and_encrypted_input_stream    = new SequenceInputStream(prefix_input_stream, encrypted_and_prefix_with_version_input_stream);
		
		return prefixed_and_encrypted_input_stream;
	}

	/**
	 * Read the first byte of input_stream and return it as an integer.
	 * @param input_stream The data which had been prefixed with a CipherGeneratorFactory.Algorithm version.
	 * @return the version number
	 * @throws IOException 
	 */
	private static int removeCipherGeneratorVersion(final InputStream input_stream) throws IOException 
	{
		return input_stream.read();
	}	
	
	/**
	 * Writes data to a file byte by byte.
	 * Will always close input_stream and flush and close output_stream even if there's an exception. 
	 * @param input_stream
	 * @param output_stream
	 * @throws IOException
	 * @throws NullPointerException
	 */
	private static void writeDataToFile(final InputStream input_stream, final OutputStream output_stream) throws IOException, NullPointerException 
	{
		if (input_stream == null) 
		{
			throw new NullPointerException("Argument InputStream is null.");
		}
		if (output_stream == null) 
		{
			throw new NullPointerException("Argument OutputStream is null.");
		}
		
		try {
			int b = input_stream.read();
			while(b != -1)
			{
				output_stream.write(b); 
				b = input_stream.read();
			}
		}
		finally {
			input_stream.close();
			output_stream.flush();
			output_stream.close();
		}
	}
}
