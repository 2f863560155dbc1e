/*
 * Gives callers one entry point for sending SMS, managing messages stored on the ICC and querying
 * vendor-specific SMS settings, each method taking the SmsManager to act on as its first argument.
 * Every method checks that manager first and throws a RuntimeException with the message "smsMgr is
 * null" when it is missing. It then either calls the platform SmsManager directly or passes the
 * manager to SmsManagerVendor. The class holds no state of its own. Two methods are instance
 * methods and need an HtcWrapSmsManager object, though they behave like the static ones. It also
 * publishes integer constants for send modes and result codes.
 */
package com.htc.wrap.android.telephony;

import android.app.PendingIntent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsManagerVendor;
import android.telephony.SmsMessage;

import java.util.ArrayList;

public class HtcWrapSmsManager {
	/**
	 * Send modes are numbered 1 to 3 with no zero value, so an int left at 0 matches none of them.
	 */
	public static final int KDDI_SEND_MODE_TRANSACTION = 1;
	public static final int KDDI_SEND_MODE_STORE = 2;
	public static final int KDDI_SEND_MODE_STANDARD_API = 3;

	// SMS transaction result for store-and-forward.
	// TR=Transaction, ST=Store, FR=Forward
	public static final int KDDI_RESULT_TR_OK = 10;
	/**
	 * Transaction codes run from 10 to 24 without gaps, so a range check of 10 to 24 covers every
	 * TR result.
	 */
	public static final int KDDI_RESULT_TR_ERROR_C_NO_USER = 11;
	public static final int KDDI_RESULT_TR_ERROR_C_NO_REGISTER = 12;
	public static final int KDDI_RESULT_TR_ERROR_C_SUSPEND = 13;
	public static final int KDDI_RESULT_TR_ERROR_C_RESTRICTED = 14;
	public static final int KDDI_RESULT_TR_ERROR_R_NO_USER = 15;
	public static final int KDDI_RESULT_TR_ERROR_R_NO_REGISTER = 16;
	public static final int KDDI_RESULT_TR_ERROR_R_SUSPEND = 17;
	public static final int KDDI_RESULT_TR_ERROR_R_RESTRICTED = 18;
	public static final int KDDI_RESULT_TR_ERROR_IMF_DOESNT_WORK = 19;
	public static final int KDDI_RESULT_TR_ERROR_IMF_DOESNT_USE = 20;
	public static final int KDDI_RESULT_TR_ERROR_IMF_UNEXPECTED_OCCURRENCE = 21;
	public static final int KDDI_RESULT_TR_ERROR_ON_CALLING = 22;
	public static final int KDDI_RESULT_TR_ERROR_GENERIC_FAILURE = 23;
	public static final int KDDI_RESULT_TR_CANCEL_COMPLETED = 24;

	// The following is for Store-Forward mode
	public static final int KDDI_RESULT_ST_OK = 30;
	/**
	 * Each ST code is its TR counterpart plus 20; for example, C_NO_USER 11 becomes 31 and
	 * GENERIC_FAILURE 23 becomes 43. The exception is slot 41, which means MAIL_BOX_OVER where 21
	 * means IMF_UNEXPECTED_OCCURRENCE, so adding 20 carries the meaning over for every code but
	 * that one.
	 */
	public static final int KDDI_RESULT_ST_ERROR_C_NO_USER = 31;
	public static final int KDDI_RESULT_ST_ERROR_C_NO_REGISTER = 32;
	public static final int KDDI_RESULT_ST_ERROR_C_SUSPEND = 33;
	public static final int KDDI_RESULT_ST_ERROR_C_RESTRICTED = 34;
	public static final int KDDI_RESULT_ST_ERROR_R_NO_USER = 35;
	public static final int KDDI_RESULT_ST_ERROR_R_NO_REGISTER = 36;
	public static final int KDDI_RESULT_ST_ERROR_R_SUSPEND = 37;
	public static final int KDDI_RESULT_ST_ERROR_R_RESTRICTED = 38;
	public static final int KDDI_RESULT_ST_ERROR_IMF_DOESNT_WORK = 39;
	public static final int KDDI_RESULT_ST_ERROR_IMF_DOESNT_USE = 40;
	public static final int KDDI_RESULT_ST_ERROR_MAIL_BOX_OVER = 41;
	public static final int KDDI_RESULT_ST_ERROR_ON_CALLING = 42;
	public static final int KDDI_RESULT_ST_ERROR_GENERIC_FAILURE = 43;
	public static final int KDDI_RESULT_ST_CANCEL_COMPLETED = 44;

	public static final int RESULT_ERROR_SMS_FAILURE_CAUSE_OFFSET = 2000;
	public static final int RESULT_ERROR_SMS_FAILURE_CAUSE_SPEC = 255;
	public static final int RESULT_ERROR_SMS_FAILURE_EXTRA_CAUSE_FDN = 257;
	public static final int RESULT_ERROR_SMS_FAILURE_RETRY_SEND = 258;
	/**
	 * Evaluates to 2256, the 2000 offset plus 256; it is derived from the offset, so changing the
	 * offset moves this bound with it.
	 */
	public static final int RESULT_ERROR_SMS_FAILURE_CAUSE_MAX = 256 + RESULT_ERROR_SMS_FAILURE_CAUSE_OFFSET;
	
	/**
	 * Sends through the platform five-argument sendTextMessage, the same call that
	 * sendTextMessageExt and sendCDMATextMessage make, so all three behave alike on a given
	 * manager.
	 */
	public static void sendTextMessage(SmsManager smsMgr, String destinationAddress, String scAddress, String text,
			PendingIntent sentIntent, PendingIntent deliveryIntent, Bundle header){
		if( smsMgr != null){
			smsMgr.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
		}else{
			throw new RuntimeException("smsMgr is null");
		}		
	}
	
	
	/**
	 * The data goes out through smsMgr itself via the platform sendDataMessage with its six
	 * arguments.
	 */
	public static void sendDataMessageExt(SmsManager smsMgr, String destinationAddress, String scAddress,
			short destinationPort, byte[] data, PendingIntent sentIntent, PendingIntent deliveryIntent, int phoneID){
		if( smsMgr != null){
			smsMgr.sendDataMessage(destinationAddress, scAddress, destinationPort, data, sentIntent, deliveryIntent);
		}else{
			throw new RuntimeException("smsMgr is null");
		}	
	}
	
	/**
	 * Unlike the text variants, multipart data sending goes through SmsManagerVendor, which
	 * receives the header Bundle along with the parts and intent lists.
	 */
	public static void sendMultipartDataMessage(SmsManager smsMgr, String destinationAddress, String scAddress, short destinationPort,
                        ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, Bundle header){
		if( smsMgr != null){
			SmsManagerVendor.sendMultipartDataMessage(smsMgr, destinationAddress, scAddress, destinationPort, parts, sentIntents, deliveryIntents, header);
		}else{
			throw new RuntimeException("smsMgr is null");
		}	
	}
	
	public static void sendTextMessageExt(SmsManager smsMgr, String destinationAddress, String scAddress, String text,
			PendingIntent sentIntent,PendingIntent deliveryIntent, Bundle header, int phoneID ){
		if( smsMgr != null){
			smsMgr.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
		}else{
			throw new RuntimeException("smsMgr is null");
		}			
	}
	
	/**
	 * The only send helper that hands phoneID on, calling a six-argument sendMultipartTextMessage
	 * on the manager; the Ext variant below uses the five-argument form.
	 */
	public static void sendMultipartTextMessage(SmsManager smsMgr, String destinationAddress, String scAddress,
            ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int phoneID ){
		if( smsMgr != null){
			smsMgr.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents, phoneID);
		}else{
			throw new RuntimeException("smsMgr is null");
		}		
	}
	
	public static void sendMultipartTextMessageExt(SmsManager smsMgr, String destinationAddress, String scAddress,
            ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, Bundle header, int phoneID){
		if( smsMgr != null){
			smsMgr.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
		}else{
			throw new RuntimeException("smsMgr is null");
		}		
	}
	
	/**
	 * An instance method, so callers need an HtcWrapSmsManager object even though it reads no
	 * field; it performs the same five-argument send as sendMultipartTextMessageExt.
	 */
	public  void sendMultipartTextMessage(SmsManager smsMgr, String destinationAddress, String scAddress,
											ArrayList<String> parts,ArrayList<PendingIntent> sentIntents,
											ArrayList<PendingIntent> deliveryIntents, Bundle header){
		if( smsMgr != null){
			smsMgr.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
		}else{
			throw new RuntimeException("smsMgr is null");
		}					
	}
	
	
	/**
	 * Splits text with the platform divideMessage; the resulting list is the parts argument that
	 * the multipart send helpers expect.
	 */
	public static ArrayList<String> divideMessageExt(SmsManager smsMgr, String text, int phoneID){
		if( smsMgr != null){
			return smsMgr.divideMessage(text);
		}else{
			throw new RuntimeException("smsMgr is null");
		}				
	}
	
	/**
	 * The three SIM read helpers differ only in what they pass to SmsManagerVendor: the plain form
	 * gives the index, the Ext form adds phoneID, and getMessageFromSimWithType adds bSim. Each
	 * returns the vendor's byte array directly.
	 */
	public static byte[] getMessageFromSim(SmsManager smsMgr, int smsIndex){
		if( smsMgr != null){
			return SmsManagerVendor.getMessageFromSim(smsMgr, smsIndex);
		}else{
			throw new RuntimeException("smsMgr is null");
		}	
	}
	
	
	public static byte[] getMessageFromSimExt(SmsManager smsMgr, int smsIndex, int phoneID){
		if( smsMgr != null){
			return SmsManagerVendor.getMessageFromSimExt(smsMgr, smsIndex, phoneID);
		}else{
			throw new RuntimeException("smsMgr is null");
		}	
	}
	
	
	public static boolean deleteMessageFromIccExt(SmsManager smsMgr, int messageIndex, int phoneID){
		if( smsMgr != null){
			return smsMgr.deleteMessageFromIcc(messageIndex);
		}else{
			throw new RuntimeException("smsMgr is null");
		}	
	}
	
	/**
	 * Only smsIndex reaches the platform deleteMessageFromIcc, so this form and the Ext and
	 * instance forms all end in the same call that deletes by index on smsMgr.
	 */
	public static boolean deleteMessageFromIcc(SmsManager smsMgr, boolean bSim, int smsIndex){
		if( smsMgr != null){
			return smsMgr.deleteMessageFromIcc(smsIndex);
		}else{
			throw new RuntimeException("smsMgr is null");
		}	
	}
	
	public boolean deleteMessageFromIcc(SmsManager smsMgr, int messageIndex){
		if( smsMgr != null){
			return smsMgr.deleteMessageFromIcc(messageIndex);
		}else{
			throw new RuntimeException("smsMgr is null");
		}	
	}
	
	/**
	 * Both update helpers call the platform updateMessageOnIcc with the index, status and PDU in
	 * that order, matching the platform's parameter order.
	 */
	public static boolean updateMessageOnIcc(SmsManager smsMgr, boolean bSim, int smsIndex, int status, byte[] pdu){
		if( smsMgr != null){
			return smsMgr.updateMessageOnIcc(smsIndex, status, pdu);
		}else{
			throw new RuntimeException("smsMgr is null");
		}	
	}
	
	public static boolean updateMessageOnIccExt(SmsManager smsMgr, int messageIndex, int newStatus, byte[] pdu, int phoneID){
		if( smsMgr != null){
			return smsMgr.updateMessageOnIcc(messageIndex, newStatus, pdu);
		}else{
			throw new RuntimeException("smsMgr is null");
		}	
		
	}
	
	public static void updateNvItem(SmsManager smsMgr){
		if( smsMgr != null){
			SmsManagerVendor.updateNvItem(smsMgr);
		}else{
			throw new RuntimeException("smsMgr is null");
		}	
	}
	
	/**
	 * Reads every stored message through the platform getAllMessagesFromIcc on smsMgr.
	 */
	public static ArrayList<SmsMessage> getAllMessagesFromIccExt(SmsManager smsMgr, int phoneID){
		if( smsMgr != null){
			return smsMgr.getAllMessagesFromIcc();
		}else{
			throw new RuntimeException("smsMgr is null");
		}	
	}
	
	public static String getCarrierID(SmsManager smsMgr){
		if( smsMgr != null){
			return SmsManagerVendor.getCarrierID(smsMgr);
		}else{
			throw new RuntimeException("smsMgr is null");
		}
	}

	public static void sendCDMATextMessage(SmsManager smsMgr, String destinationAddress, String scAddress, String text,
			PendingIntent sentIntent, PendingIntent deliveryIntent, Bundle options){
		if( smsMgr != null){
			smsMgr.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
		}else{
			throw new RuntimeException("smsMgr is null");
		}	
	}

	/**
	 * The platform copyMessageToIcc takes the SMSC array before the PDU, so the two arrays are
	 * swapped relative to this method's parameters. Keep that mapping when editing: both are byte
	 * arrays, so the compiler will not catch a mix-up.
	 */
	public static boolean copyMessageToIcc(SmsManager smsMgr, boolean bSim, byte[] smsPdu, byte[] smsc, int status){
		if( smsMgr != null){
			return smsMgr.copyMessageToIcc(smsc, smsPdu, status);
		}else{
			throw new RuntimeException("smsMgr is null");
		}
	}
	
	/**
	 * The Ext and ForResult copy helpers return the vendor's int result, whereas copyMessageToIcc
	 * returns the platform boolean. These helpers pass smsPdu before smsc, in the wrapper's own
	 * order.
	 */
	public static int copyMessageToIccExt(SmsManager smsMgr,byte[] smsPdu, byte[] smsc, int status, int phoneID){
		if( smsMgr != null){
			return SmsManagerVendor.copyMessageToIccExt(smsMgr, smsPdu, smsc, status, phoneID);
		}else{
			throw new RuntimeException("smsMgr is null");
		}		
	}
	
	public static int getIccSmsCount(SmsManager smsMgr){
		if( smsMgr != null){
			return SmsManagerVendor.getIccSmsCount(smsMgr);
		}else{
			throw new RuntimeException("smsMgr is null");
		}		
	}
	
	public static int getIccSmsCountExt(SmsManager smsMgr, int phoneID){
		if( smsMgr != null){
			return SmsManagerVendor.getIccSmsCountExt(smsMgr, phoneID);
		}else{
			throw new RuntimeException("smsMgr is null");
		}		
	}
	
	public static byte[] getMessageFromSimWithType(SmsManager smsMgr, boolean bSim, int smsIndex){		
		if( smsMgr != null){
			return SmsManagerVendor.getMessageFromSimWithType(smsMgr, bSim, smsIndex);
		}else{
			throw new RuntimeException("smsMgr is null");
		}		
	}
	
	/**
	 * Of the two overloads, this one passes bSim to SmsManagerVendor and the next omits it; Java
	 * picks between them by argument count.
	 */
	public static int copyMessageToIccForResult(SmsManager smsMgr, boolean bSim, byte[] smsPdu, byte[] smsc, int status){
		if( smsMgr != null){
			return SmsManagerVendor.copyMessageToIccForResult(smsMgr, bSim, smsPdu, smsc, status);
		}else{
			throw new RuntimeException("smsMgr is null");
		}
	}
	
	public static int copyMessageToIccForResult(SmsManager smsMgr, byte[] smsPdu, byte[] smsc, int status){
		if( smsMgr != null){
			return SmsManagerVendor.copyMessageToIccForResult(smsMgr, smsPdu, smsc, status);
		}else{
			throw new RuntimeException("smsMgr is null");
		}	
	}
	
	/**
	 * The BCSMS query, set and test helpers return the vendor's arrays and status codes as they
	 * come, and pass nMsgType and nAbFilter through untouched.
	 */
	public static int[] queryBCSMS (SmsManager smsMgr, int nMsgType, int nAbFilter){
		if( smsMgr != null){
			return SmsManagerVendor.queryBCSMS(smsMgr, nMsgType, nAbFilter);
		}else{
			throw new RuntimeException("smsMgr is null");
		}
	}
	
	public static int setBCSMS (SmsManager smsMgr, int nMsgType, int nAbFilter){
		if( smsMgr != null){
			return SmsManagerVendor.setBCSMS(smsMgr, nMsgType, nAbFilter);
		}else{
			throw new RuntimeException("smsMgr is null");
		}	
	}
	
	public static int[] getTestBCSMS(SmsManager smsMgr){
		if( smsMgr != null){
			return SmsManagerVendor.getTestBCSMS(smsMgr);
		}else{
			throw new RuntimeException("smsMgr is null");
		}	
	}
	
	public static int setTestBCSMS (SmsManager smsMgr, int nMsgType, int nAbFilter){
		if( smsMgr != null){
			return SmsManagerVendor.setTestBCSMS(smsMgr, nMsgType, nAbFilter);
		}else{
			throw new RuntimeException("smsMgr is null");
		}		
	}
	
	public static Bundle syncCmasServiceTable(SmsManager smsMgr){
		if( smsMgr != null){
			return SmsManagerVendor.syncCmasServiceTable(smsMgr);
		}else{
			throw new RuntimeException("smsMgr is null");
		}	
	}
	
	/**
	 * The service entry and label requests take an nStart and nEnd pair that goes straight to
	 * SmsManagerVendor.
	 */
	public static int[] requestGetBCSMSServiceEntry(SmsManager smsMgr,int nStart, int nEnd){
		if( smsMgr != null){
			return SmsManagerVendor.requestGetBCSMSServiceEntry(smsMgr, nStart, nEnd);
		}else{
			throw new RuntimeException("smsMgr is null");
		}		
	}
	
	public static int requestGetBCSMSServiceNumber(SmsManager smsMgr){
		if( smsMgr != null){
			return SmsManagerVendor.requestGetBCSMSServiceNumber(smsMgr);
		}else{
			throw new RuntimeException("smsMgr is null");
		}	
	}
	
	public static Bundle requestGetBCSMSServiceLabel(SmsManager smsMgr,int nStart, int nEnd){
		if( smsMgr != null){
			return SmsManagerVendor.requestGetBCSMSServiceLabel(smsMgr, nStart, nEnd);
		}else{
			throw new RuntimeException("smsMgr is null");
		}		
	}
	
	/**
	 * Setting and reading the ICC SMS phone type both go through SmsManagerVendor; this class
	 * keeps no copy, so the value lives wherever the vendor stores it.
	 */
	public static void setExtIccSmsPhoneType( SmsManager smsMgr,int phoneType){  
		if( smsMgr != null){
			SmsManagerVendor.setExtIccSmsPhoneType(smsMgr, phoneType);
		}else{
			throw new RuntimeException("smsMgr is null");
		}		 
	} 
	
	public static int getExtIccSmsPhoneType(  SmsManager smsMgr){  
		if( smsMgr != null){
			return SmsManagerVendor.getExtIccSmsPhoneType(smsMgr);
		}else{
			throw new RuntimeException("smsMgr is null");
		}		 		
	} 
 
	 public static String getSMSC(SmsManager smsMgr){  
		 if( smsMgr != null){
			return smsMgr.getSmscAddress();
			 }else{
				 throw new RuntimeException("smsMgr is null");
			 }	 
	 } 
 
	 public static void setSMSC(SmsManager smsMgr,String smsc){  
		 if( smsMgr != null){
			smsMgr.setSmscAddress(smsc);
			 }else{
				 throw new RuntimeException("smsMgr is null");
			 }		 
	 } 
 
	 /**
	  * smsMgr is only checked for null. The SMSC is read from the manager that
	  * SmsManager.getSmsManagerForSubscriptionId returns for subscription, which may differ from
	  * smsMgr.
	  */
	 public static String getSMSCExt( SmsManager smsMgr,int subscription){  
		 if( smsMgr != null){
			return SmsManager.getSmsManagerForSubscriptionId(subscription).getSmscAddress();
			 }else{
				 throw new RuntimeException("smsMgr is null");
			 }		 		  
	 } 
 
	 /**
	  * Same lookup as getSMSCExt: the write goes to the subscription's manager, not to smsMgr.
	  */
	 public static void setSMSCExt(SmsManager smsMgr,String smsc, int subscription){  
		 if( smsMgr != null){
			SmsManager.getSmsManagerForSubscriptionId(subscription).setSmscAddress(smsc);
			 }else{
				 throw new RuntimeException("smsMgr is null");
			 }	 
	}
	
	/**
	 * Hands the raw SMSC and PDU bytes and both flags to SmsManagerVendor as given; nothing here
	 * builds or checks the PDU.
	 */
	public static void htcSendRawPdu(SmsManager smsMgr,byte[] smsc, byte[] pdu,
			PendingIntent sentIntent, PendingIntent deliveryIntent, boolean storeInOutbox, boolean userUnderBroadcast) {
		if( smsMgr != null){
			SmsManagerVendor.htcSendRawPdu(smsMgr, smsc, pdu, sentIntent, deliveryIntent, storeInOutbox, userUnderBroadcast);
		}else{
			throw new RuntimeException("smsMgr is null");
		}		 	
	}
}
