/*
 * Wraps the platform ServiceState so callers can read and write registration state, radio
 * technology, network type and roaming flags, either on a wrapper instance or on any ServiceState
 * through static helpers. The static getters that take a ServiceState return a fixed default when
 * it is null: 0 for technology and network types, STATE_OUT_OF_SERVICE for registration states and
 * false for roaming. The static setters do nothing on null. Instance methods hand off to the
 * superclass, while both forms of the combined values come from ServiceStateVendor.
 */
package com.htc.wrap.android.telephony;

import android.os.Bundle;
import android.telephony.ServiceState;
import android.telephony.ServiceStateVendor;

public class HtcWrapServiceState extends ServiceState {
	
	public static final int RADIO_TECHNOLOGY_LTE      = 14;
	
	public static final int RADIO_TECHNOLOGY_EVDO_0 = 7;
	public static final int RADIO_TECHNOLOGY_EVDO_A = 8;
	public static final int RADIO_TECHNOLOGY_EVDO_B = 12;
	public static final int RADIO_TECHNOLOGY_EHRPD = 13;

	/**
	 * Builds the wrapper through ServiceState's copy constructor, so it starts with in's values
	 * instead of an empty state.
	 */
	public HtcWrapServiceState(ServiceState in) {
		super(in);
	}

	public int getAppendixType(){
		return -1;
	}
	
	public void setAppendixType(int mlevel){		
	}
	
	public boolean htcGetCdmaRadioPowerSaveMode(){
		return false;
	}
	
	public void htcSetCdmaRadioPowerSaveMode(boolean enable){
	}
	
	/**
	 * Combined values come from ServiceStateVendor rather than from ServiceState itself; a null ss
	 * yields 0 without reaching the vendor call.
	 */
	public static int getCombinedRadioTechnology(ServiceState ss){
		if(ss == null){
			return 0;
		}else{
			return ServiceStateVendor.getCombinedRadioTechnology(ss);
		}
	}
	
	public int getCombinedRadioTechnology(){
		return ServiceStateVendor.getCombinedRadioTechnology(this);
	}
	
	/**
	 * A null ss is reported as STATE_OUT_OF_SERVICE. This is the same default the data and voice
	 * registration helpers use, so all three registration queries agree when no state is given.
	 */
	public static int getCombinedRegState(ServiceState ss){
		if(ss == null){
			return ServiceState.STATE_OUT_OF_SERVICE;
		}
		return ServiceStateVendor.getCombinedRegState(ss);
	}
	
	public int getCombinedRegState(){
		return ServiceStateVendor.getCombinedRegState(this);
	}
	
	public static boolean getCombinedRoaming(ServiceState ss){
		if(ss == null){
			return false;
		}
		return ServiceStateVendor.getCombinedRoaming(ss);
	}
	
	public boolean getCombinedRoaming(){
		return ServiceStateVendor.getCombinedRoaming(this);
	}
	
	public static int getDataNetworkType(ServiceState ss){
		if(ss == null){
			return 0;
		}
		return ss.getDataNetworkType();
	}
	
	public int getDataNetworkType(){
		return super.getDataNetworkType();
	}
	
	/**
	 * getGPRSState and setGPRSState are aliases for the data registration state: a value set here
	 * is what getDataRegState later returns, and the reverse also holds.
	 */
	public int getGPRSState(){
		return super.getDataRegState();
	}
	
	public void setGPRSState(int state){
		super.setDataRegState(state);
	}
	
	public static int getDataRegState(ServiceState ss){
		if(ss == null){
			return ServiceState.STATE_OUT_OF_SERVICE;
		}		
		return ss.getDataRegState();
	}
	
	public int getDataRegState(){
		return super.getDataRegState();
	}
	
	public static boolean getDataRoaming(ServiceState ss){
		if(ss == null){
			return false;
		}
		return ss.getDataRoaming();
	}
	
	public boolean getDataRoaming(){
		return super.getDataRoaming();
	}
	
	/**
	 * getRadioTechnology reports the voice RIL radio technology, so it returns the same value as
	 * getRilVoiceRadioTechnology; the data technology has its own getter.
	 */
	public static int getRadioTechnology(ServiceState ss){
		if(ss == null){
			return 0;
		}
		return ss.getRilVoiceRadioTechnology();
	}
	
	public int getRadioTechnology(){
		return super.getRilVoiceRadioTechnology();
	}
	
	public static int getRilVoiceRadioTechnology(ServiceState ss){
		if(ss == null){
			return 0;
		}
		return ss.getRilVoiceRadioTechnology();
	}

	public int getRilVoiceRadioTechnology(){
		return super.getRilVoiceRadioTechnology();
	}

	public static int getRilDataRadioTechnology(ServiceState ss){
		if(ss == null){
			return 0;
		}
		return ss.getRilDataRadioTechnology();
	}
	
	public int getRilDataRadioTechnology(){
		return super.getRilDataRadioTechnology();
	}

	public static int getVoiceNetworkType(ServiceState ss){
		if(ss == null){
			return 0;
		}
		return ss.getVoiceNetworkType();
	}
	
	public int getVoiceNetworkType(){
		return super.getVoiceNetworkType();		
	}

	public static int getVoiceRegState(ServiceState ss){
		if(ss == null){
			return ServiceState.STATE_OUT_OF_SERVICE;
		}
		return ss.getVoiceRegState();
	}
	
	public int getVoiceRegState(){
		return super.getVoiceRegState();
	}
	
	public static boolean getVoiceRoaming(ServiceState ss){
		if(ss== null){
			return false;
		}
		return ss.getVoiceRoaming();
	}
	public boolean getVoiceRoaming(){
		return super.getVoiceRoaming();
	}
	
	/**
	 * Returns a plain ServiceState built by the platform, not an HtcWrapServiceState; pass it to
	 * the constructor above to use the instance methods.
	 */
	public static ServiceState newFromBundle(Bundle in){
		return ServiceState.newFromBundle(in);
	}
	
	/**
	 * Like the other static setters, a null ss is skipped silently rather than raising an error,
	 * so callers get no sign that nothing was written.
	 */
	public static void setRilVoiceRadioTechnology(ServiceState ss, int type){
		if(ss != null){
			ss.setRilVoiceRadioTechnology(type);
		}
	}
	
	public void setRilVoiceRadioTechnology(int type){
		super.setRilVoiceRadioTechnology(type);
	}
	
	public static void setRilDataRadioTechnology(ServiceState ss, int type){
		if(ss != null){
			ss.setRilDataRadioTechnology(type);
		}
	}
	
	public void setRilDataRadioTechnology(int type){
		super.setRilDataRadioTechnology(type);
	}
	
	public static void setVoiceRegState(ServiceState ss, int state){
		if(ss != null){
			ss.setVoiceRegState(state);
		}
	}
	
	public void setVoiceRegState(int state){
		super.setVoiceRegState(state);
	}

	public static void setDataRegState(ServiceState ss, int state){
		if(ss != null){
			ss.setDataRegState(state);
		}
	}
	
	public void setDataRegState(int state){
		super.setDataRegState(state);
	}
	
	public static void setVoiceRoaming(ServiceState ss, boolean roaming){
		if(ss != null){
			ss.setVoiceRoaming(roaming);
		}		
	}
	
	public void setVoiceRoaming(boolean roaming){
		super.setVoiceRoaming(roaming);
	}
	
	public static void setDataRoaming(ServiceState ss, boolean roaming){
		if(ss != null){
			ss.setDataRoaming(roaming);
		}		
	}
	
	public void setDataRoaming(boolean roaming){
		super.setDataRoaming(roaming);
	}
}
