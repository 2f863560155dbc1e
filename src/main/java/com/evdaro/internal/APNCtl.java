/*
 * Reads and writes modem APN/PDN profiles through the telephony manager's generic getter and
 * setter. It keeps two lists of APNStructure records: QUERY_APNStructure holds what the modem
 * reports, and CMD_APNStructure holds pending changes. On the first getInstance call, the
 * constructor runs init_Query, which queries every APN type under the LTE and EHRPD RAT codes and
 * stores one record per reply row. A comma command passes through InputAPNString and
 * SetApnStructure into the CMD list, and SetAPN then sends each entry as an eleven-element
 * profile. init_InputCMD must run before anything touches the CMD list, and after Clear both lists
 * are null until the init methods run again.
 */
package com.evdaro.internal;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.htc.telephony.HtcTelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class APNCtl {
   /**
    * Single shared instance; it keeps the Context from the first getInstance call.
    */
   private static APNCtl me = null;
   private Context mContext = null;
   /**
    * Fetched lazily: GetPDN, SetPDN and ResetPDN retry getDefault while this is null, so a failed
    * lookup in the constructor does not block later calls.
    */
   HtcTelephonyManager mPhoneMgr;
   private static final String LOG_TAG = "APNCtl";
   /**
    * Enable and Disable are the APN data values in both lists and the first element of a comma
    * command.
    */
   protected static final String Enable = "1";
   protected static final String Disable = "0";
   private final int APN_DATA = 0;
   private final int APN_NAME_TYPE = 1;
   private final int APN_NI = 2;
   private final int PDN_TYPE = 3;
   private final int INACTIVITY_TIMER = 4;
   private final int RAT_TYPE = 5;
   /**
    * AUTHENTICATION_TYPE, USERNAME and PASSWORD serve as indexes 6 to 8, which hold authentication
    * type, username and password in both a parsed reply row and a split comma command.
    */
   private final int AUTHENTICATION_TYPE = 6;
   private final int USERNAME = 7;
   private final int PASSWORD = 8;
   /**
    * Set to true by SetPDN just before each write request; this class never sets it back to false.
    */
   public static boolean PDNReset = false;
   private final String STRING_LTE= "LTE";
   private final String STRING_EHRPD= "EHRPD";
   private final String STRING_THREEGPP= "3GPP";
   
   /**
    * Pending changes for SetAPN; null until init_InputCMD runs.
    */
   private List<APNStructure> CMD_APNStructure;
   private List<APNStructure> QUERY_APNStructure;
   
   // Constructor
   private APNCtl(Context context){
      Log.i(LOG_TAG, "APNCtl constructor");
      mContext = context;
      // init_Query queries the modem before mPhoneMgr is assigned below, which works because
      // GetPDN looks up the manager itself.
      init_Query();
      try {
         mPhoneMgr = HtcTelephonyManager.getDefault();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   /**
    * Sends a getPdnSettings2 request of (code 148, RAT code, APN name type) and returns the reply
    * array. It returns null if there is no manager, the call throws, or the bundle is null.
    * Element 0 of the reply is the column count, and the remaining elements are rows laid end to
    * end, as in fakeGetAPN_LTE.
    */
   private String[] GetPDN(String rat_type, String apn_name_type) {
      String PDN_Type = "148";
      String RequestArray[] = { PDN_Type, rat_type, apn_name_type};
      String[] GetPDn = null;
      try {
         if (mPhoneMgr == null) 
            mPhoneMgr = HtcTelephonyManager.getDefault();
      } catch (Exception e) {
         e.printStackTrace();
         return GetPDn;
      }
      if (mPhoneMgr == null) {
         return GetPDn;
      }
      try {
         Bundle profile =  new Bundle();
         // -----send the request profile-----
         profile.putStringArray("profile", RequestArray);
         
         // -----query the PDN settings------
         Bundle responseBundle = mPhoneMgr.generalGetterInternal("getPdnSettings2", profile);
         
         if (null != responseBundle) {
            GetPDn = responseBundle.getStringArray("getPdnSettings2");
         }
      } catch (Exception e) {
         Log.e(LOG_TAG, e.toString());
         e.printStackTrace();
      }
      
      // dump the return array
      try {
         // With a null reply, reading GetPDn[0] throws and is caught, so nothing is logged.
         // Element i belongs to column (i-1) % columns: with 9 columns, i = 17 is column 7 and i =
         // 18 is column 8, so both are masked.
         int columns = Integer.parseInt(GetPDn[0]);
         for(int i=0;i<GetPDn.length;i++) {
            String value = GetPDn[i];
            if (i > 0) {
               int column = (i - 1) % columns;
               if (column == USERNAME || column == PASSWORD) value = maskCredential(value);
            }
            Log.i(LOG_TAG, "ResponseArray[]: " + value);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return GetPDn;
   }
   
//-----------------------------------------------------------------------
   public void init_Query() {
      QUERY_APNStructure = null;
      QUERY_APNStructure = new ArrayList<APNStructure>();
      GetAPN();
   }
   
   /**
    * Must run before SetApnStructure, SetAPN or dumpCMDAPNStructure, which read this list.
    */
   public void init_InputCMD() {
      CMD_APNStructure = null;
      CMD_APNStructure = new ArrayList<APNStructure>();
   }

//-----------------------------------------------------------------------
   public static APNCtl getInstance(Context context) {
      if (me == null)
         me = new APNCtl(context);
      return me;
   }

//-----------------------------------------------------------------------
   // [Get PDN All] [RAT type] from the telephony manager to QUERY_APNStructure
   // [RAT type]: LTE, EHRPD
   // ex. "internet,0,true,internet,IPv4,20,null,null,null"
   public void GetAPN() {
      String[][] TempStringArray_LTE = null;
      String[][] TempStringArray_EHRPD = null;
      String[] ResponseArray = null;
      
      // Replies to RAT code 13 are tagged LTE and replies to code 14 are tagged EHRPD, the same
      // codes SetAPN sends back.
      for (int index=0; index<PropertyApn.APN_TYPE_ARRAY.length; index++) {
         ResponseArray = GetPDN("13", PropertyApn.APN_TYPE_ARRAY[index]);
         TempStringArray_LTE = ParseToStringArray(ResponseArray);
         ParseToQUERYAPNStructure(TempStringArray_LTE, STRING_LTE);
      }
      for (int index=0; index<PropertyApn.APN_TYPE_ARRAY.length; index++) {
         ResponseArray = GetPDN("14", PropertyApn.APN_TYPE_ARRAY[index]);
         TempStringArray_EHRPD = ParseToStringArray(ResponseArray);
         ParseToQUERYAPNStructure(TempStringArray_EHRPD, STRING_EHRPD);
      }
      
   }

//-----------------------------------------------------------------------
   private String[][] ParseToStringArray(String[] ResponseArray) {
      String[][] TempStringArray;
      int Row = 0;
      int Column = 0;
      // no reply from the modem: no rows
      if (ResponseArray == null) return new String[0][];
      
      // -----parsing the data----- 
      TempStringArray=new String[(ResponseArray.length-1)/Integer.parseInt(ResponseArray[0])][Integer.parseInt(ResponseArray[0])];
      
      //create a temp Array which would contain seperate response strings
      //use column number (0) to check how many strings after it
      for (int index=1; index<ResponseArray.length; index++) {
         TempStringArray[Row][Column]=ResponseArray[index];
         Column++;
         //split the strings correctly
         if(Column==Integer.parseInt(ResponseArray[0])){
            Row++;
            Column=0;
         }
      }
      
      return TempStringArray;
   }
   
   /**
    * Appends one record per row, tagged with the caller's RAT label. Each row needs at least nine
    * columns. Null cells are stored as null and read back as the text "null".
    */
   private void ParseToQUERYAPNStructure(String[][] TempStringArray, String RATType) {
      
      for (int index=0; index<TempStringArray.length; index++) {
         // Column 2 becomes "1" only for exactly "true"; "false" or any other text becomes "0".
         APNStructure Temp = new APNStructure();
         
         // column 0 -- APN name type (ota)
         Temp.SetAPNNameType(TempStringArray[index][0]);
         
         // column 1 -- APN node
         Temp.SetAPNTreeNode(TempStringArray[index][1]);

         // column 2 -- APN data (true)
         // true -> 1,  false -> 0, let QUERY be "1,0" string to compare with CMD
         if(TempStringArray[index][2].equals("true")) Temp.SetAPNData("1");
         else Temp.SetAPNData("0");

         // column 3 -- APN network initiated (internet)
         Temp.SetAPNNI(TempStringArray[index][3]);

         // column 4 -- PDN type (IPv4)
         Temp.SetPDNType(TempStringArray[index][4]);

         // column 5 -- inactivity timeout (15)
         Temp.SetInactivityTimer(TempStringArray[index][5]);

         Temp.SetRATType(RATType);                                          // "LTE" , "EHRPD"
       
         // column 6 -- authentication type
         Temp.SetAuthenticationType(TempStringArray[index][AUTHENTICATION_TYPE]);

         // column 7 -- username
         Temp.SetUsername(TempStringArray[index][USERNAME]);
       
         // column 8 -- password
         Temp.SetPassword(TempStringArray[index][PASSWORD]);

         QUERY_APNStructure.add(Temp);
      }
   }
   
   /**
    * Canned reply in GetPDN's format: column count 9, then two rows, ota on node 0 and internet on
    * node 1.
    */
   public String[] fakeGetAPN_LTE() {
      return new String[] {"9", "ota", "0", "true", "ota", "IPv4", "15", null, null, null,
                           "internet", "1", "true", "internet", "IPv6", "20", null, null, null};
   }
   
   public String[] fakeGetAPN_EHRPD() {
      return new String[] {"9", "ota", "0", "true", "ota", "IPv4", "15", null, null, null};
   }
   
   /**
    * PDNReset is set before the setter runs, so it stays true even if the call throws; failures
    * are only printed.
    */
   private void SetPDN(String[] RequestArray) {
      try {
         if (mPhoneMgr == null) 
            mPhoneMgr = HtcTelephonyManager.getDefault();
         if (mPhoneMgr != null) {
            PDNReset = true;
            Bundle profile = new Bundle();
            // -----send the request profile-----
            profile.putStringArray("profile", RequestArray);
            mPhoneMgr.generalSetterInternal("setPdnSettings2", profile);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
   
   /**
    * Sends resetPdnForSettingsChange2 with no bundle; errors are printed, not thrown.
    */
   public void ResetPDN() {
      Log.i(LOG_TAG, "ResetPDN()");
      try {
         if (mPhoneMgr == null) 
            mPhoneMgr = HtcTelephonyManager.getDefault();
         if (mPhoneMgr != null) {
            mPhoneMgr.generalSetterInternal("resetPdnForSettingsChange2", null);
         }         
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   /**
    * Sets every query record on this node to Disable and queues it. The same objects stay in
    * QUERY_APNStructure, so ParseAPNStructureToString and CheckAPNStructureExist then see that
    * node as disabled. If nothing matches, nothing is queued.
    */
   private void MapToAPNStructureDisable(String input_TreeNode) {
      int index;
      
      for (index=0; index<QUERY_APNStructure.size(); index++) {
         APNStructure Temp = QUERY_APNStructure.get(index);
         
         if (Temp.GetAPNTreeNode().equals(input_TreeNode)) {
            Temp.SetAPNData(Disable);
            CMD_APNStructure.add(Temp);
         }
      }
      
   }
   
   /**
    * Converts each queued record to a profile and sends it. It always returns 1 and leaves the
    * list as it is. Example: an EHRPD record with data "1" gives element 1 "14" and element 4
    * "true"; any other data value gives "false". A RAT label outside LTE, EHRPD and 3GPP leaves
    * element 1 null.
    */
   public int SetAPN() {
      for (int index=0; index<CMD_APNStructure.size(); index++) {
         APNStructure Temp = CMD_APNStructure.get(index);        
         // Element 8 keeps the text "null" for an unset authentication type, but an unset username
         // or password becomes a real null in elements 9 and 10.
         String[] RequestArray = new String[11];
         // [0] ACTPDN Type
         RequestArray[0] = "148";

         // [1] Select [LTE] or [EHRPD] or [3GPP]
         if(Temp.GetRATType().equalsIgnoreCase(STRING_LTE)) {
            RequestArray[1] = "13";  // LTE
         }
         else if(Temp.GetRATType().equalsIgnoreCase(STRING_EHRPD)) {
            RequestArray[1] = "14";  // EHRPD
         }
         else if(Temp.GetRATType().equalsIgnoreCase(STRING_THREEGPP)) {
            RequestArray[1] = "3";  // 3GPP
         }

         // [2] APN name type
         RequestArray[2] = Temp.GetAPNNameType();
         
         // [3] APN node
         RequestArray[3] = Temp.GetAPNTreeNode();

         // [4] APN Data  (1 -> True ; 0 -> False)  
         if(Temp.GetAPNData().equals("1")) RequestArray[4] = "true";  
         else RequestArray[4] = "false";
         
         // [5] network initiated
         RequestArray[5] = Temp.GetAPNNI();

         // [6] PDN type
         RequestArray[6] = Temp.GetPDNType();

         // [7] Inactivity timer
         RequestArray[7] = Temp.GetInactivityTimer();
         
         // [8] authentication type
         if(Temp.GetAuthenticationType().equals("null")) RequestArray[8] = "null";
         else RequestArray[8] = Temp.GetAuthenticationType();
         
         // [9] Username
         if(Temp.GetUsername().equals("null")) RequestArray[9] = null;
         else RequestArray[9] = Temp.GetUsername();
         
         // [10] Password
         if(Temp.GetPassword().equals("null")) RequestArray[10] = null;
         else RequestArray[10] = Temp.GetPassword();

         for(int ii=0;ii<11;ii++)
            Log.i(LOG_TAG, "profile[]:" + ii + "; " + ((ii == 9 || ii == 10) ? maskCredential(RequestArray[ii]) : RequestArray[ii]));
            
         SetPDN(RequestArray);
      }
      return 1;

   }
   
   /**
    * Overwrites element 0 of the caller's own array with "0" and returns that same array; an empty
    * array throws. The log masks elements 7 and 8, the username and password of a comma command.
    */
   public String[] ReplaceEnabldToDisable(String[] RequestArray) {
      // Marks the command as disabled.
      RequestArray[0] = "0";
      for (int iii=0; iii<RequestArray.length; iii++)
         Log.i(LOG_TAG, "ReplaceEnabldToDisable:" + ((iii == USERNAME || iii == PASSWORD) ? maskCredential(RequestArray[iii]) : RequestArray[iii]));
         
      return RequestArray;
   }
     
   /**
    * A limit of -1 keeps trailing empty fields, so "1,a,b,,20,LTE,,," yields all nine elements. An
    * enable command reads nine.
    */
   public  String[] InputAPNString(String InputAPN) {
      String[] GetStringArray = InputAPN.split(",", -1);
      return GetStringArray;
   }
   
   /**
    * Expects at least nine elements: data, name type, NI, PDN type, timer, RAT, authentication,
    * username, password. A null element 0 is rejected with a log. "0" disables the node's query
    * records, and any other value builds new CMD records for apnNode.
    */
   public void SetApnStructure(String[] GetStringArray, String apnNode) {
      int datasize = 0;
      String[] RatType = null;
      
      if((GetStringArray[0] != null) && !GetStringArray[0].equals(Disable)) {
         // An exact LTE or EHRPD, in any case, makes one record. Text containing both, such as
         // "LTE|EHRPD" from ParseAPNStructureToString, makes two records labelled LTE and EHRPD;
         // this containment check is case-sensitive. Any other text leaves datasize at 0, so
         // nothing is queued.
         if(GetStringArray[5].equalsIgnoreCase(STRING_LTE)) {
            datasize = 1;
         }
         else if(GetStringArray[5].equalsIgnoreCase(STRING_EHRPD)) {
            datasize = 1;
         }
         // Check whether GetStringArray[5] holds both [LTE] and [EHRPD]
         else if (GetStringArray[5].indexOf(STRING_LTE) >=0 && GetStringArray[5].indexOf(STRING_EHRPD)>=0) {
            datasize = 2;
            RatType = new String[2];
            RatType[0] = STRING_LTE;
            RatType[1] = STRING_EHRPD;
         }
         
         APNStructure[] Temp = new APNStructure[datasize];
         for (int index=0; index<datasize; index++) {
            Temp[index]= new APNStructure();
            if(GetStringArray[0] != null)   Temp[index].SetAPNData(GetStringArray[0]);
            if(GetStringArray[1] != null)   Temp[index].SetAPNNameType(GetStringArray[1]);
            if(GetStringArray[2] != null)   Temp[index].SetAPNNI(GetStringArray[2]);
            // PDN type is always IPv4; element 3 of the command is not read.
            Temp[index].SetPDNType("IPv4");
            if(GetStringArray[4] != null)   Temp[index].SetInactivityTimer(GetStringArray[4]);

            // put RatType (GetStringArray[5]) into an array 
            if(GetStringArray[5] != null) {
               if(datasize>1) {
                  Temp[index].SetRATType(RatType[index]);   // LTE or EHRPD
               } else 
                  Temp[index].SetRATType(GetStringArray[5]);   // LTE or EHRPD
            }
            if(GetStringArray[6] != null)   Temp[index].SetAuthenticationType(GetStringArray[6]);
            if(GetStringArray[7] != null)   Temp[index].SetUsername(GetStringArray[7]);
            if(GetStringArray[8] != null)   Temp[index].SetPassword(GetStringArray[8]);
            Temp[index].SetAPNTreeNode(apnNode);
            Temp[index].dumpTheClass();
            CMD_APNStructure.add(Temp[index]);
         }
      }
      else {
         // Only a null element 0 returns here, because the else branch is entered just for null or
         // "0".
         if ((GetStringArray[0] == null) || !GetStringArray[0].equals(Disable)) {
            Log.i(LOG_TAG, "Command wrong.");
            return;
         }
         // disable
         MapToAPNStructureDisable(apnNode);
      }
   }

   /**
    * Rebuilds a node's comma command from its query records, in the layout SetApnStructure reads.
    * Later enabled matches overwrite columns 1 to 4 and 6 to 8, and RAT labels are joined with
    * "|". Example: enabled LTE and EHRPD internet records on node "1" with IPv6, timer 20 and no
    * credentials give "1,internet,internet,IPv6,20,LTE|EHRPD,null,null,null". If no match is
    * enabled, the result is "0".
    */
   public String ParseAPNStructureToString(String input_TreeNode) {
      String[] CMD_Array = new String[9];
      Boolean addToNode = false;
      String resultString = "";
      for(int a=0; a < CMD_Array.length; a++) {
         CMD_Array[a] = "";
      }
      for(int index=0; index <QUERY_APNStructure.size() ; index++) {
         APNStructure Temp = QUERY_APNStructure.get(index);
         if (Temp.GetAPNTreeNode().equals(input_TreeNode)) {
            Temp.dumpTheClass();
            if(Temp.GetAPNData().equals(Enable)){
               CMD_Array[0] = Enable;
               addToNode = true;
               Log.i(LOG_TAG, "Enable, add to node.");
               CMD_Array[1] = Temp.GetAPNNameType();
               CMD_Array[2] = Temp.GetAPNNI();
               CMD_Array[3] = Temp.GetPDNType();
               CMD_Array[4] = Temp.GetInactivityTimer();
               if(CMD_Array[5].equals("")) {
                  CMD_Array[5] = Temp.GetRATType();
               } else {
                  CMD_Array[5] = CMD_Array[5] + "|";
                  CMD_Array[5] = CMD_Array[5] + Temp.GetRATType();
               }
               CMD_Array[6] = Temp.GetAuthenticationType();
               CMD_Array[7] = Temp.GetUsername();
               CMD_Array[8] = Temp.GetPassword();
            } else {
               // A disabled match that comes after an enabled one resets column 0, so the join
               // below stops after writing "0".
               CMD_Array[0] = Disable;
               Log.i(LOG_TAG, "Disable, skip.");
            }
         }
      }
      if(addToNode == false) {
         resultString = resultString + Disable;
      } else {
         for (int index=0; index<CMD_Array.length; index++) {
            if (index == 0) {
               resultString = resultString + CMD_Array[index];
               if (CMD_Array[0].equals(Enable)) {
                  resultString = resultString + ",";                  
               } else break;
            } else if (index <8) {
               resultString = resultString + CMD_Array[index];
               resultString = resultString + ",";
            } else {
               resultString = resultString + CMD_Array[index];
            }
         }
      }
      // Only the logged copy masks fields 7 and 8; the returned string keeps the real credentials.
      String logString = resultString;
      if (addToNode) {
         String[] parts = resultString.split(",", -1);
         if (parts.length > PASSWORD) {
            parts[USERNAME] = maskCredential(parts[USERNAME]);
            parts[PASSWORD] = maskCredential(parts[PASSWORD]);
            StringBuilder sb = new StringBuilder();
            for (int index=0; index<parts.length; index++) {
               if (index > 0) sb.append(",");
               sb.append(parts[index]);
            }
            logString = sb.toString();
         }
      }
      Log.i(LOG_TAG, "ResultString: " + logString);
      return resultString;
   }

   /**
    * Logs show "****" for a real credential, while null, "null" and empty pass through unchanged,
    * so it stays visible whether a value was set.
    */
   private static String maskCredential(String value) {
      if (value == null || value.equals("null") || value.equals("")) return value;
      return "****";
   }

   /**
    * Returns true at the first record on this node whose data is Enable. It returns false when
    * there is no match or every match is disabled.
    */
   public boolean CheckAPNStructureExist(String input_APN_TreeNode) {
      int index;
      boolean result = false;
      int vector[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0 }; // vector[0]: APN data state of the matching node
      
      for (index=0; index<QUERY_APNStructure.size(); index++) {
         APNStructure Temp = QUERY_APNStructure.get(index);
         if (Temp.GetAPNTreeNode().equals(input_APN_TreeNode)) {
            
            if ((Temp.GetAPNData().equals(Enable)) && (vector[0] == 0)) {  
               vector[0] = 1;
               result = true;
               break;
            } else vector[0] = 0;
         }
      }

      return result;
   }
   

   public void dumpCMDAPNStructure() {
      for(int i=0; i < CMD_APNStructure.size(); i++) {
         APNStructure Temp = CMD_APNStructure.get(i);
         Temp.dumpTheClass();
      }
   }
   
   public void dumpQUERYAPNStructure() {
      for(int i=0; i < QUERY_APNStructure.size(); i++) {
         APNStructure Temp = QUERY_APNStructure.get(i);
         Temp.dumpTheClass();   
      }
   }
   
   /**
    * Any later call that reads the lists needs init_Query and init_InputCMD to run first.
    */
   public void Clear() {
      CMD_APNStructure = null;
      QUERY_APNStructure = null;
   }
   
}
