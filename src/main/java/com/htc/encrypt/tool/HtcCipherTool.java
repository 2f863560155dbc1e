/*
 * Command-line entry that accepts exactly three arguments: a -e or -d flag followed by the input
 * and output paths. It passes the two paths to FileCrypto to encrypt or decrypt the file. Any
 * other argument shape prints the version line, the usage line and the option text instead. An
 * IOException from FileCrypto leaves main without printing the success message.
 */
package com.htc.encrypt.tool;

import com.htc.encrypt.FileCrypto;

import java.io.IOException;

/**
 * Command-line tool for encrypting and decrypting files.
 */
@Deprecated
public class HtcCipherTool {

	private static void doDecrypt(String input, String output) throws IOException {
		// The success line is printed only if this call returns without throwing.
		FileCrypto.createDecryptedFile(input, output);
		String msgDecryptFileSuccess = "Decrypt " + input + " to " + output + " successfully.";
		System.out.println(msgDecryptFileSuccess);
	}
	
	private static void doEncrypt(String input, String output) throws IOException {
		FileCrypto.createEncryptedFile(input, output);
		String msgEncryptFileSuccess = "Encrypt " + input + " to " + output + " successfully.";
		System.out.println(msgEncryptFileSuccess);
	}
	
	private static String getBriefUsage() {
		StringBuilder briefUsage = new StringBuilder();			
		briefUsage.append("Usage: java -jar HtcCipherTool.jar {-e|-d} inputFile outputFile");
		return briefUsage.toString();
	}
	
	private static String getOptionDescription() {
		StringBuilder optionDescription = new StringBuilder();
		optionDescription.append("  -e\t encrypt inputFile to outputFile\n");
		optionDescription.append("  -d\t decrypt inputFile to outputFile\n");
		return optionDescription.toString();
	}
	
    private static String getVersion() {
        return "HtcCipherTool 2.00 of May 2014, by Example Vendor.";
    }
    
	public static void main(String[] args) throws IOException {
		if (args.length != 3) {
			printUsage();
			return;
		}
		// Only an exact, case-sensitive "-e" or "-d" passes; "-E" or "--e" prints usage.
		if (!(args[0].equals("-e") || args[0].equals("-d"))) {
			printUsage();
			return;
		}
		
		boolean isEncrypt = args[0].equals("-e");
		String inputFile = args[1];
		String outputFile = args[2];
		
		if (isEncrypt) {
			doEncrypt(inputFile, outputFile);			
		} else {
			doDecrypt(inputFile, outputFile);
		}		
	}
	
	private static void printUsage() {
		System.out.println(getVersion());
		System.out.println();
		System.out.println(getBriefUsage());
		System.out.println(getOptionDescription());
	}
}
