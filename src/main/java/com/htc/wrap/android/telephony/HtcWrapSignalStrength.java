/*
 * Extends the platform SignalStrength with helpers for reading CDMA, EVDO and LTE signal values.
 * Static methods read them from any SignalStrength, and a wrapper instance forwards to the
 * superclass. Unlike the service-state helpers, the static getters that read a SignalStrength
 * throw a RuntimeException on null instead of returning a default.
 */
package com.htc.wrap.android.telephony;

import android.telephony.SignalStrength;

public class HtcWrapSignalStrength extends SignalStrength {
	
	 public static final int NUM_SIGNAL_STRENGTH_BINS = 5; 
	 
	 public static int getGsmSignalDbm(SignalStrength ss) {
		 return -1;
	 }
	 
	 public int getGsmSignalDbm(){
		 return -1;
	 }
	 
	 public static int getGsmEcno(SignalStrength ss) {
		 return -1;
	 }
	 
	 public int getGsmEcno(){
		 return -1;
	 }
	 
	 /**
	  * Each of the static EVDO, CDMA and LTE getters checks for null first and then calls the
	  * same-named SignalStrength method, so callers must be ready for an unchecked exception
	  * rather than a sentinel value.
	  */
	 public static int getEvdoDbm(SignalStrength signalStrengh){
		 if(signalStrengh != null){
			 return signalStrengh.getEvdoDbm();
		 }else{
			 throw new RuntimeException("signalStrengh is null");	 
		 }
	 }
	 
	 public static int getEvdoEcio(SignalStrength signalStrengh){
		 if(signalStrengh != null){
			 return signalStrengh.getEvdoEcio();
		 }else{
			 throw new RuntimeException("signalStrengh is null");
		 }
	 }
	 
	 public static int getEvdoSnr(SignalStrength signalStrengh){
		 if(signalStrengh != null){
			 return signalStrengh.getEvdoSnr();
		 }else{
			 throw new RuntimeException("signalStrengh is null");
		 }
	 }
	 
	 public static int getCdmaDbm(SignalStrength signalStrengh){
		 if(signalStrengh != null){
			 return signalStrengh.getCdmaDbm();
		 }else{
			 throw new RuntimeException("signalStrengh is null");
		 }
	 }
	 
	 public static int getCdmaEcio(SignalStrength signalStrengh){
		 if(signalStrengh != null){
			 return signalStrengh.getCdmaEcio();
		 }else{
			 throw new RuntimeException("signalStrengh is null");
		 }
	 }
	 
	 public static int getLteRsrp(SignalStrength signalStrengh){
		 if(signalStrengh != null){
			 return signalStrengh.getLteRsrp();
		 }else{
			 throw new RuntimeException("signalStrengh is null");
		 }
	 }
	 
	 public static int getLteCqi(SignalStrength signalStrengh){
		 if(signalStrengh != null){
			 return signalStrengh.getLteCqi();
		 }else{
			 throw new RuntimeException("signalStrengh is null");
		 }
	 }
	 
	 public int getEvdoSignalBar(){
		 return -1;
	 }
	 
	 /**
	  * These instance getters only forward to SignalStrength, keeping the LTE readings reachable
	  * through the wrapper type.
	  */
	 public int getLteCqi() {
		 return super.getLteCqi();
	 }
	 
	 public int getLteRsrp() {
		 return super.getLteRsrp();
	 }
	 
	 public int getLteRsrq() {
		 return super.getLteRsrq();
	 }
	 
	 public int getLteRssnr() {
		return super.getLteRssnr();
	 }
	 
	public int getLteSignalStrength() {
		return super.getLteSignalStrength();
	}
	
}
