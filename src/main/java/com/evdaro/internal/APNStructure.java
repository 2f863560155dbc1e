/*
 * Holds one APN profile as text fields in a HashMap keyed by the constants below; APNCtl uses
 * these records both for modem replies and for pending commands. The constructor sets every key to
 * the text "null". Each getter also returns "null" when a setter stored a Java null, so callers
 * compare against the string "null" and never receive null. Setters store values unchecked, and
 * dumpTheClass logs every field with the credentials masked.
 */
package com.evdaro.internal;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class APNStructure {
  // keys of the APN table
  private static final String APN_DATA = "APN Data";            // enable/disable
  private static final String APN_TREE_NODE = "APN_TREE_NODE";
  private static final String APN_NAME_TYPE = "APN Name Type";
  private static final String APN_NI = "APN NI";                // APN_Network Initiation
  private static final String PDN_TYPE = "PDN Type";
  private static final String INACTIVITY_TIMER = "Inactivity Timer";
  private static final String RAT_TYPE = "RAT Type";
  private static final String AUTHENTICATION_TYPE = "Authentication Type";
  private static final String USERNAME = "Username";
  private static final String PASSWORD = "Password";
  private static final String LOG_TAG = "APNStructure";
  
  private static APNStructure me = null;
// Hash Map to contain the APN properties
  Map<String,String> APNtable = null;
  
/**
  * default constructor
  */
  public APNStructure(){
      	Log.i(LOG_TAG, "APNStructure constructure.");
      	APNtable = new HashMap<String,String>();
      	
      	init();   

  	}
  
  /**
   * Returns the stored value, or "null" when a setter stored null; every other getter follows the
   * same rule.
   */
  public String GetAPNData(){
      if (null != APNtable.get(APN_DATA))
            return APNtable.get(APN_DATA); 
      else 
            return "null"; 
  }
    
  public String GetAPNNameType(){
    if (null != APNtable.get(APN_NAME_TYPE))
      return APNtable.get(APN_NAME_TYPE); 
    else 
      return "null";   
  }
      
  public String GetAPNTreeNode(){
      if (null != APNtable.get(APN_TREE_NODE))
            return APNtable.get(APN_TREE_NODE); 
      else 
            return "null"; 
  }
  
  public String GetRATType(){
      if (null != APNtable.get(RAT_TYPE))
            return APNtable.get(RAT_TYPE); 
      else 
            return "null"; 
  }
  
  public String GetAPNNI(){
      if (null != APNtable.get(APN_NI))
            return APNtable.get(APN_NI); 
      else 
            return "null"; 
  }
  
  public String GetPDNType(){
      if (null != APNtable.get(PDN_TYPE))
            return APNtable.get(PDN_TYPE); 
      else 
            return "null"; 
  }
  
  public String GetInactivityTimer(){
      if (null != APNtable.get(INACTIVITY_TIMER))
            return APNtable.get(INACTIVITY_TIMER); 
      else 
            return "null"; 
  }
  
  public String GetAuthenticationType(){
      if (null != APNtable.get(AUTHENTICATION_TYPE))
            return APNtable.get(AUTHENTICATION_TYPE); 
      else 
            return "null";   
  }
      
  public String GetUsername(){
      if (null != APNtable.get(USERNAME))
            return APNtable.get(USERNAME); 
      else 
            return "null";   
  }
      
  public String GetPassword(){
      if (null != APNtable.get(PASSWORD))
            return APNtable.get(PASSWORD); 
      else  
            return "null";      
  }
    
  /**
   * Each setter overwrites one key without validation; a null argument later reads back as "null".
   */
  public void SetAPNData(String get){
      APNtable.put(APN_DATA, get);
  }
  
  public void SetAPNNameType(String get){
      APNtable.put(APN_NAME_TYPE, get);
  }
      
  public void SetAPNTreeNode(String get){
      APNtable.put(APN_TREE_NODE, get);
  }
  
  public void SetRATType(String get){
      APNtable.put(RAT_TYPE, get);
  }
  
  public void SetAPNNI(String get){
      APNtable.put(APN_NI, get);
  }
  
  public void SetPDNType(String get){
      APNtable.put(PDN_TYPE, get);
  }
  
  public void SetInactivityTimer(String get){
      APNtable.put(INACTIVITY_TIMER, get);
  }
  
  public void SetAuthenticationType(String get){   
      APNtable.put(AUTHENTICATION_TYPE, get);  
  }
      
  public void SetUsername(String get){
      APNtable.put(USERNAME, get);
  }
      
  public void SetPassword(String get){
      APNtable.put(PASSWORD, get);
  }
      
  /**
   * Resets all ten fields to "null", which clears a record that already holds values.
   */
  public void init() {
      APNtable.put(APN_DATA, "null");
      APNtable.put(APN_TREE_NODE, "null");
      APNtable.put(APN_NAME_TYPE, "null");
      APNtable.put(APN_NI, "null");
      APNtable.put(PDN_TYPE, "null");
      APNtable.put(INACTIVITY_TIMER, "null");
      APNtable.put(RAT_TYPE, "null");
      APNtable.put(AUTHENTICATION_TYPE, "null");
      APNtable.put(USERNAME, "null");
      APNtable.put(PASSWORD, "null");
  }
   
  /**
   * Logs the fields in a fixed order; a username or password that is set appears as "****".
   */
  public void dumpTheClass() {
      Log.i(LOG_TAG, "=================");
      Log.i(LOG_TAG, "APN_DATA: " + APNtable.get(APN_DATA));
      Log.i(LOG_TAG, "APN_TREE_NODE: " + APNtable.get(APN_TREE_NODE));
      Log.i(LOG_TAG, "APN_NAME_TYPE: " + APNtable.get(APN_NAME_TYPE));
      Log.i(LOG_TAG, "APN_NI: " + APNtable.get(APN_NI));
      Log.i(LOG_TAG, "PDN_TYPE: " + APNtable.get(PDN_TYPE));
      Log.i(LOG_TAG, "INACTIVITY_TIMER: " + APNtable.get(INACTIVITY_TIMER));
      Log.i(LOG_TAG, "RAT_TYPE: " + APNtable.get(RAT_TYPE));
      Log.i(LOG_TAG, "AUTHENTICATION_TYPE: " + APNtable.get(AUTHENTICATION_TYPE));
      Log.i(LOG_TAG, "USERNAME: " + maskCredential(APNtable.get(USERNAME)));
      Log.i(LOG_TAG, "PASSWORD: " + maskCredential(APNtable.get(PASSWORD)));
      Log.i(LOG_TAG, "=================");  
  }

  /**
   * Same rule as in APNCtl: null, "null" and empty pass through, and anything else becomes "****".
   */
  private static String maskCredential(String value) {
      if (value == null || value.equals("null") || value.equals("")) return value;
      return "****";
  }
}
