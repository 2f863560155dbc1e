/*
 * Talks to a local device-management agent over either a local socket or a TCP socket, and
 * converts the values it exchanges. openConnection opens the socket and runs a handshake.
 * sendCommand then carries each request and reply, and sendReadCommand and sendWriteCommand build
 * ":R:" and ":W:" requests on top of it. closeConnection sends :EXIT and releases everything. When
 * ro.omadm.encryptenable is set, every request is AES-encrypted and hex-encoded with a private key
 * that GetPrivateKey fetches once and caches in static fields for all instances. The remaining
 * static helpers convert between hex text, bytes, IP strings and the BCD packing used for the C018
 * MIN1 value.
 */
package com.evdaro.internal.dm;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.util.Log;

import com.evdaro.internal.SystemProperties;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DMAgentConnector {
    public static final String A_Key = "C005";
    public static final String Activate_MIP_Profile = "C017";
    /**
     * Set once from SystemProperties.DBG in the static block; it gates all verbose logging,
     * including logging of encrypted requests and replies.
     */
    private static boolean DBG = false;
    static final String DMAGENT_SOCKET_NAME = "dmagent";
    private static final String LOG_TAG = "DSA-DMAgentConnector";
    public static final String MDN = "C001";
    public static final String MEID = "C004";
    public static final String MIN1 = "C018";
    public static final String MIN2 = "C019";
    public static final String MSID = "C002";
    /**
     * Shared by every instance: the first successful GetPrivateKey fills it, and later connections
     * reuse it without asking the agent again.
     */
    private static String PrivateKey = null;
    public static final String Pseudo_ESN = "C003";
    public static final String Slot_1_AAA_Auth_Algo = "C013";
    public static final String Slot_1_AAA_SPI = "C014";
    public static final String Slot_1_HA_Auth_Algo = "C010";
    public static final String Slot_1_HA_Password = "C012";
    public static final String Slot_1_HA_SPI = "C011";
    public static final String Slot_1_Mobile_IP_Address = "C016";
    public static final String Slot_1_NAI = "C006";
    public static final String Slot_1_NAI_Password = "C007";
    public static final String Slot_1_Primary_HA = "C008";
    public static final String Slot_1_Reverse_Tunnel = "C015";
    public static final String Slot_1_Secondary_HA = "C009";
    /**
     * Read once at class load; when true, every command is encrypted before it is written and
     * every reply is decrypted after it is read.
     */
    private static boolean bEncrypt;
    /**
     * Set to true once PrivateKey has been fetched, even if decryption produced an empty string,
     * so GetPrivateKey never asks the agent a second time in this process.
     */
    private static boolean bPrivateKey;
    public static final String cmdID = ":IDOMADM";
    public static final String cmdRead = "R";
    public static String cmdTY1;
    public static String cmdTY2;
    public static String cmdTY3;
    public static final String cmdWrite = "W";
    public static final String cmdXCMD = ":XCMD";
    /**
     * Chooses the transport for every connect, send and close: true uses the reserved-namespace
     * LocalSocket, false uses the TCP Socket.
     */
    static boolean needLocalSocket;
    private final int BufferLength = 1024;
    private static final int PORT = 9734;
    private String cmdEXIT = ":EXIT";
    private String cmdPWD = ":PWDM";
    /**
     * Accumulates the raw reply text, because readRsponse appends to it chunk by chunk;
     * sendCommand clears it before each read.
     */
    private String Result = "";
    /**
     * Holds the latest handshake reply, either as hex text of the whole read buffer or as
     * decrypted text, depending on the encryption mode.
     */
    private String My_hex = "";
    /**
     * Key that GetPrivateKey uses to decrypt the private key the agent sends back; every other
     * command uses PrivateKey instead.
     */
    private String PublicEncryptKey;
    InputStream in;
    /**
     * Only the constructor sets this to false. Once any step fails, every later sendCommand on
     * this instance returns "" without touching the socket.
     */
    boolean isError;
    /**
     * The first command sent by openConnection; only cmdID triggers the full password and :TY3
     * handshake.
     */
    private String mCmdType;
    OutputStream out;
    Socket requestSocket = null;
    private LocalSocketAddress addr;
    private LocalSocket requestLocalSocket;

    /**
     * On non-SPC builds mCmdType stays null, but every public method that would use it returns
     * early on such builds.
     */
    public DMAgentConnector(String cmdType) {
        this.PublicEncryptKey = "0000000000000000";
        this.isError = false;
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            return;
        }
        this.mCmdType = cmdType;
    }

    /**
     * Turns each pair of hex digits into one character, so "414243" becomes "ABC". A trailing odd
     * digit is ignored, and an unparsable pair stops the loop and returns the characters decoded
     * so far.
     */
    private static String doStringToASCII(String value) {
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            return null;
        }
        int baseLength = 2;
        int begin = 0;
        int srcLength = value.length();
        String strReturn = "";
        while (baseLength <= srcLength) {
            try {
                String tempStr = value.substring(begin, baseLength);
                strReturn = String.valueOf(strReturn) + String.valueOf((char) Integer.parseInt(tempStr, 16));
                begin = baseLength;
                baseLength += 2;
            } catch (Exception e) {
                e.printStackTrace();
                return strReturn;
            }
        }
        return strReturn;
    }

    /**
     * Produces the lowercase hex code of each character, padded to two digits, so "AB" becomes
     * "4142". A character above 0xFF yields more than two digits, and doASCIIToString behaves the
     * same way.
     */
    public static String ASCIIToString(String value) {
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            return null;
        }
        String hex = "";
        int srcLength = value.length();
        for (int i = 0; i < srcLength; i++) {
            String strHex = Integer.toHexString(value.charAt(i));
            while (strHex.length() < 2) {
                strHex = "0" + strHex;
            }
            hex = String.valueOf(hex) + strHex;
        }
        return hex;
    }

    public static String doASCIIToString(String value) {
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            return null;
        }
        String hex = "";
        int srcLength = value.length();
        for (int i = 0; i < srcLength; i++) {
            String strHex = Integer.toHexString(value.charAt(i));
            while (strHex.length() < 2) {
                strHex = "0" + strHex;
            }
            hex = String.valueOf(hex) + strHex;
        }
        return hex;
    }

    /**
     * Writes straight to out, so openConnection must have opened the streams first. Unlike
     * sendCommand, it does not check isError. The decrypted reply is computed and then dropped,
     * and only Result keeps the raw reply.
     */
    public void changeTTY(String command) {
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            return;
        }
        try {
            byte[] readBuffer = new byte[512];
            String encryptStr = bEncrypt ? DmEncrypt(PrivateKey, command) : command;
            this.out.write(encryptStr.getBytes());
            readRsponse();
            if (bEncrypt) {
                DmDecrypt(PrivateKey, this.Result);
            }
        } catch (Exception e) {
            this.isError = true;
            e.printStackTrace();
        }
    }

    /**
     * Returns true without connecting on non-SPC builds. If a socket already exists, it is reused
     * and only the streams are fetched again, so calling this twice does not open a second
     * connection.
     */
    public boolean openConnection() {
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            return true;
        }
        if (DBG) {
            Log.i(LOG_TAG, "e-func:" + bEncrypt);
        }
        try {
            if (needLocalSocket) {
                if (this.requestLocalSocket != null) {
                    if (DBG) {
                        Log.d(LOG_TAG, "open more than once");
                    }
                } else {
                    this.requestLocalSocket = new LocalSocket();
                    // Connects to the socket name "dmagent" in Android's reserved namespace
                    // instead of a filesystem path.
                    this.addr = new LocalSocketAddress(DMAGENT_SOCKET_NAME, LocalSocketAddress.Namespace.RESERVED);
                    this.requestLocalSocket.connect(this.addr);
                    if (DBG) {
                        Log.d(LOG_TAG, "connection:new:successful");
                    }
                }
                if (this.requestLocalSocket == null) {
                    return false;
                }
                this.out = this.requestLocalSocket.getOutputStream();
                this.out.flush();
                this.in = this.requestLocalSocket.getInputStream();
            } else {
                if (this.requestSocket != null) {
                    if (DBG) {
                        Log.d(LOG_TAG, "open more than once");
                    }
                } else {
                    // Host and port come from agentHost and agentPort. The 5-second read timeout
                    // makes a silent agent end in an exception and the cleanup path rather than
                    // blocking forever.
                    this.requestSocket = new Socket(agentHost(), agentPort());
                    this.requestSocket.setSoTimeout(5000);
                    if (DBG) {
                        Log.d(LOG_TAG, "connection:new:successful");
                    }
                }
                if (this.requestSocket == null) {
                    return false;
                }
                this.out = this.requestSocket.getOutputStream();
                this.out.flush();
                this.in = this.requestSocket.getInputStream();
            }
            byte[] readBuffer = new byte[512];
            if (bEncrypt) {
                // The return value is not checked here. If the key could not be fetched, the next
                // sendCommand returns null, Integer.parseInt throws, and the catch block tears the
                // connection down.
                GetPrivateKey();
                this.My_hex = sendCommand(this.mCmdType);
                // For any command other than cmdID, the handshake ends after that first reply and
                // the connection counts as open. For cmdID, a reply that is not hex zero also
                // returns true without sending the password.
                if (this.mCmdType.equalsIgnoreCase(cmdID)) {
                    if (DBG) {
                        Log.v(LOG_TAG, "IscmdID");
                    }
                    // The first reply is parsed as hex, but the :PWDM and :TY3 replies are parsed
                    // as decimal, and each of them must be exactly 0. A null or non-numeric reply
                    // throws and ends in the catch block.
                    if (Integer.parseInt(this.My_hex, 16) == 0) {
                        this.My_hex = sendCommand(this.cmdPWD);
                        if (DBG) {
                            Log.v(LOG_TAG, "cmdPWD[" + this.My_hex + "]");
                        }
                        if (Integer.parseInt(this.My_hex) != 0) {
                            Log.d(LOG_TAG, "connection fail:cmdPWD fail 1");
                            return false;
                        }
                        if (DBG) {
                            Log.v(LOG_TAG, "connection success");
                        }
                        this.My_hex = sendCommand(cmdTY3);
                        if (Integer.parseInt(this.My_hex) != 0) {
                            Log.d(LOG_TAG, "connection fail:cmdTY3fail");
                            return false;
                        }
                        if (DBG) {
                            Log.v(LOG_TAG, "connection TY3 success");
                        }
                    }
                }
            } else {
                this.out.write(this.mCmdType.getBytes());
                this.in.read(readBuffer);
                // Hex-encodes all 512 buffer bytes, so only the first two characters matter: they
                // hold the first reply byte.
                this.My_hex = byteToBigHexString(readBuffer);
                if (DBG) {
                    Log.v(LOG_TAG, "cmdID[" + this.My_hex + "]");
                }
                String tempStr2 = this.My_hex.substring(0, 2);
                // The plain-mode agent is judged by its first reply byte, which must equal the
                // length of the command just sent. For ":IDOMADM" that is 8, which is 08 in hex.
                // Any other value returns true at once, without sending the password.
                if (Integer.parseInt(tempStr2, 16) != cmdID.length()) {
                    return true;
                }
                this.out.write(this.cmdPWD.getBytes());
                this.in.read(readBuffer);
                this.My_hex = byteToBigHexString(readBuffer);
                if (DBG) {
                    Log.v(LOG_TAG, "cmdPWD[" + this.My_hex + "]");
                }
                if (!this.mCmdType.equalsIgnoreCase(cmdID)) {
                    return true;
                }
                // The :PWDM reply's first byte must be 5, the length of ":PWDM". The :TY3 check
                // below only logs, and true is returned whatever that reply says.
                if (Integer.parseInt(this.My_hex.substring(0, 2), 16) == this.cmdPWD.length()) {
                    if (DBG) {
                        Log.v(LOG_TAG, "connection success");
                    }
                    this.out.write(cmdTY3.getBytes());
                    this.in.read(readBuffer);
                    this.My_hex = byteToBigHexString(readBuffer);
                    if (DBG) {
                        Log.v(LOG_TAG, "Res cmdTY3[" + this.My_hex + "]");
                    }
                    if (Integer.parseInt(this.My_hex.substring(0, 2), 16) == cmdTY3.length()) {
                        if (DBG) {
                            Log.v(LOG_TAG, "connection TY3 success");
                        }
                    }
                    return true;
                }
                if (DBG) {
                    Log.d(LOG_TAG, "connection fail:cmdPWD fail 2");
                }
                return false;
            }
            return true;
        } catch (Exception ex) {
            // Cleanup is reached on any exception, including a failed connect, a read timeout or a
            // NumberFormatException from a reply. Each close has its own try, so a null or
            // already-failed stream does not stop the socket from being closed.
            Log.i(LOG_TAG, "openConnection exception: [" + ex.toString() + "]");
            ex.printStackTrace();
            this.isError = true;
            if (0 != 0) {
                return false;
            }
            try {
                this.out.close();
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
            try {
                this.in.close();
            } catch (Exception ex12) {
                ex12.printStackTrace();
            }
            try {
                if (needLocalSocket) {
                    this.requestLocalSocket.close();
                } else {
                    this.requestSocket.close();
                }
            } catch (Exception ex13) {
                ex13.printStackTrace();
            }
            // Clearing the fields lets the next openConnection build a fresh socket instead of
            // reusing a broken one. isError stays true, so this instance still refuses to send.
            this.out = null;
            this.in = null;
            if (needLocalSocket) {
                this.requestLocalSocket = null;
                return false;
            } else {
                this.requestSocket = null;
                return false;
            }
        }
    }

    /**
     * Returns "" if an earlier error was recorded, null if encryption is on but no key exists, and
     * null on any I/O or cipher exception. Otherwise it returns the reply text, decrypted when
     * encryption is on. The streams are fetched again from the socket each call, so a null socket
     * throws here and sets isError.
     */
    public String sendCommand(String command) {
        String a_Result;
        if (this.isError) {
            Log.v(LOG_TAG, "ignore send");
            return "";
        }
        try {
            if (needLocalSocket) {
                this.out = this.requestLocalSocket.getOutputStream();
            } else {
                this.out = this.requestSocket.getOutputStream();
            }
            this.out.flush();
            if (!bEncrypt) {
                a_Result = command;
            } else if (PrivateKey == null) {
                Log.v(LOG_TAG, "sendCommand fail:PrivateKey is null");
                return null;
            } else {
                a_Result = DmEncrypt(PrivateKey, command);
            }
            if (DBG) {
                Log.v(LOG_TAG, "request_encrpt:" + a_Result);
            }
            this.out.write(a_Result.getBytes());
            if (needLocalSocket) {
                this.in = this.requestLocalSocket.getInputStream();
            } else {
                this.in = this.requestSocket.getInputStream();
            }
            // readRsponse only appends, so Result must be cleared here, or the previous reply
            // would be prefixed to this one.
            this.Result = "";
            readRsponse();
            if (DBG) {
                Log.v(LOG_TAG, "Result:" + this.Result);
            }
            if (bEncrypt) {
                a_Result = DmDecrypt(PrivateKey, this.Result);
            } else {
                a_Result = this.Result;
            }
            // Only the first line of the reply is kept, measured from the first newline.
            int cutposi = a_Result.indexOf("\n");
            if (cutposi != -1) {
                return a_Result.substring(0, cutposi - 1);
            }
            return a_Result;
        } catch (Exception e) {
            Log.v(LOG_TAG, "sendCommand fail:" + e.toString());
            this.isError = true;
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The request is written as a full 512-byte buffer in which only the first two bytes are set,
     * and the reply is read into a 512-byte buffer. String.trim then strips the trailing zero
     * bytes before the hex text is decrypted.
     */
    public String GetPrivateKey() {
        byte[] sendBuffer = new byte[512];
        byte[] receiveBuffer = new byte[512];
        if (bPrivateKey) {
            return PrivateKey;
        }
        // Request the private key; the agent returns it encrypted with the public key.
        sendBuffer[0] = 119;
        sendBuffer[1] = 0;
        try {
            this.out.write(sendBuffer);
            this.out.flush();
            this.in.read(receiveBuffer);
        } catch (IOException e) {
            Log.i(LOG_TAG, "IOException.");
            this.isError = true;
            // closeConnection still runs: its sendCommand of :EXIT returns "" because isError is
            // already set, and then the streams and socket are closed and nulled.
            closeConnection();
            return null;
        }
        String tempStr = new String(receiveBuffer).trim();
        PrivateKey = DmDecrypt(this.PublicEncryptKey, tempStr);
        bPrivateKey = true;
        return PrivateKey;
    }

    /** The agent's address; the properties ro.omadm.agenthost and ro.omadm.agentport can move it. */
    static String agentHost() {
        return android.os.SystemProperties.get("ro.omadm.agenthost", "127.0.0.1");
    }

    static int agentPort() {
        return android.os.SystemProperties.getInt("ro.omadm.agentport", PORT);
    }

    /**
     * Builds the wire form of a request, so transfer("R", "C001") gives ":R:C001", and the
     * three-argument form gives ":W:C001:value".
     */
    private String transfer(String command, String subcmd) {
        return ":" + command + ":" + subcmd;
    }

    private String transfer(String command, String subcmd, String value) {
        return String.valueOf(transfer(command, subcmd)) + ":" + value;
    }

    /**
     * The :EXIT request goes through sendCommand, so it is encrypted like any other command and is
     * skipped if isError is set. The close calls below are repeated in separate try blocks, so the
     * streams and socket are released even when the first block throws. In that case the method
     * returns false.
     */
    public boolean closeConnection() {
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            return true;
        }
        boolean bResult = true;
        try {
            if (needLocalSocket) {
                this.out = this.requestLocalSocket.getOutputStream();
            } else {
                this.out = this.requestSocket.getOutputStream();
            }
            String a_Result = sendCommand(this.cmdEXIT);
            if (DBG) {
                Log.v(LOG_TAG, "cmdEXIT[" + a_Result + "]");
            }
            this.out.close();
            this.in.close();
            if (needLocalSocket) {
                this.requestLocalSocket.close();
            } else {
                this.requestSocket.close();
            }
        } catch (Exception ex) {
            Log.v(LOG_TAG, "closeConnection fail: [" + ex.toString() + "]");
            bResult = false;
            ex.printStackTrace();
        }
        try {
            this.out.close();
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
        try {
            this.in.close();
        } catch (Exception ex3) {
            ex3.printStackTrace();
        }
        try {
            if (needLocalSocket) {
                this.requestLocalSocket.close();
            } else {
                this.requestSocket.close();
            }
        } catch (Exception ex4) {
            ex4.printStackTrace();
        }
        this.out = null;
        this.in = null;
        if (needLocalSocket) {
            this.requestLocalSocket = null;
        } else {
            this.requestSocket = null;
        }
        return bResult;
    }

    /**
     * Reads at most 1024 bytes per call and trims each chunk before appending it to Result. A read
     * that fills all 1024 bytes is taken to mean more data follows and recurses. A shorter read,
     * end of stream (-1), or an exception ends the loop. A failed read leaves the buffer all
     * zeros, which trims to "", so nothing is appended.
     */
    private void readRsponse() {
        byte[] readBuffer = new byte[1024];
        int nReadLength = 0;
        try {
            nReadLength = this.in.read(readBuffer);
            if (DBG) {
                Log.i(LOG_TAG, "readRsponse length: " + nReadLength);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "ReadSponse fail:" + e.toString());
            e.printStackTrace();
        }
        String tempStr = new String(readBuffer).trim();
        this.Result = String.valueOf(this.Result) + tempStr;
        if (nReadLength < 1024) {
            if (DBG) {
                Log.i(LOG_TAG, "length: " + nReadLength);
                return;
            }
            return;
        }
        if (DBG) {
            Log.i(LOG_TAG, "length<BufferLength");
        }
        readRsponse();
    }

    /**
     * Sends ":R:" plus the area code, for example C001, and returns the value field of the reply,
     * or null on a non-SPC build, a failed send or an unsuccessful reply.
     */
    public String sendReadCommand(String readArea) {
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            return null;
        }
        String a_readResult = sendCommand(transfer("R", readArea));
        return parseReadResponse(a_readResult);
    }

    /**
     * Splits on ':' and accepts only a reply with at least four fields, "OK" in the second, and
     * anything but "0000" in the third. For "x:OK:0004:ABCD" it returns "ABCD". A value that
     * itself contains ':' is cut at its first colon.
     */
    private String parseReadResponse(String a_readResult) {
        if (a_readResult == null) {
            return null;
        }
        String[] token = a_readResult.split(":");
        if (token.length > 3 && token[1].equals("OK") && !token[2].equals("0000")) {
            return token[3];
        }
        return null;
    }

    public boolean sendWriteCommand(String areaCode, String value) {
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            return true;
        }
        String a_WriteResult = sendCommand(transfer("W", areaCode, value));
        return parseWriteResponse(a_WriteResult);
    }

    /**
     * Only "OK" in the second colon-separated field counts as success, so "x:OK" is true. A null
     * reply, the "" returned after an error, or any other text is false.
     */
    private boolean parseWriteResponse(String a_WriteResult) {
        if (a_WriteResult == null) {
            return false;
        }
        String[] token = a_WriteResult.split(":");
        if (token.length > 1 && token[1].equals("OK")) {
            return true;
        }
        return false;
    }

    public static String transIPtoHexString(String ipstring) {
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            return null;
        }
        String a_HexValue = "";
        String[] ipArray = ipstring.split("\\.");
        for (int i = 0; i < ipArray.length; i++) {
            int inoutnumber = Integer.parseInt(ipArray[i], 10);
            a_HexValue = String.valueOf(a_HexValue) + String.format("%02X", Integer.valueOf(inoutnumber));
        }
        return ReverseByte(a_HexValue);
    }

    /**
     * Undoes transIPtoHexString: "0A01A8C0" is reversed to "C0A8010A" and then read pair by pair
     * as 192.168.1.10. A dot follows every pair except the one starting two characters before the
     * end.
     */
    public static String transHexStringtoIP(String hexstring) {
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            return null;
        }
        String a_DecimalValue = "";
        String a_HexValue = ReverseByte(hexstring);
        for (int i = 0; i < a_HexValue.length(); i += 2) {
            String a_temp = String.valueOf(a_HexValue.charAt(i)) + String.valueOf(a_HexValue.charAt(i + 1));
            if (i != (a_HexValue.length() - 1) - 1) {
                a_DecimalValue = String.valueOf(a_DecimalValue) + Integer.parseInt(a_temp, 16) + ".";
            } else {
                a_DecimalValue = String.valueOf(a_DecimalValue) + Integer.parseInt(a_temp, 16);
            }
        }
        return a_DecimalValue;
    }

    /**
     * strRemain only tracks the shrinking length, and each pair is cut from the original value at
     * that length. For "C0A8010A", the pairs 0A, 01, A8 and C0 are taken in that order. Input of
     * two characters or fewer is returned unchanged, and reverseByte below behaves the same way.
     */
    public static String ReverseByte(String value) {
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            return null;
        }
        if (value.length() <= 2) {
            return value;
        }
        // Reverses the order of the two-character byte groups.
        String strRemain = value;
        String strReturn = "";
        int length = value.length();
        for (int i = 0; i < length / 2; i++) {
            int nLength = strRemain.length();
            strReturn = String.valueOf(strReturn) + value.substring(nLength - 2, nLength);
            strRemain = value.substring(0, nLength - 2);
        }
        return strReturn;
    }

    public static String reverseByte(String value) {
        String strReturn;
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            return null;
        }
        if (value.length() > 2) {
            String remaining = value;
            String reversed = "";
            int length = value.length();
            for (int i = 0; i < length / 2; i++) {
                int nLength = remaining.length();
                reversed = String.valueOf(reversed) + value.substring(nLength - 2, nLength);
                remaining = value.substring(0, nLength - 2);
            }
            strReturn = reversed;
        } else {
            strReturn = value;
        }
        return strReturn;
    }

    /**
     * Left-pads with '0' up to totalLength, so ("1A", 4) gives "001A". Input that is already as
     * long or longer comes back unchanged.
     */
    public static String pendZero(String value, int totalLength) {
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            return null;
        }
        String strReturn = value;
        while (strReturn.length() < totalLength) {
            strReturn = "0" + strReturn;
        }
        return strReturn;
    }

    /**
     * big=false accepts only uppercase letters and big=true only lowercase. Each pair becomes one
     * byte, so "0A" with big=false gives 10. A letter in the other case is not found by indexOf
     * and gives a wrong byte.
     */
    public static byte[] hexStringToByte(String hex, boolean big) {
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            return null;
        }
        String f = "0123456789" + (!big ? "ABCDEF" : "abcdef");
        char[] hexchars = hex.toCharArray();
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((f.indexOf(hexchars[i * 2]) * 16) + f.indexOf(hexchars[(i * 2) + 1]));
        }
        return bytes;
    }

    /**
     * Takes the lowercase output of byteToHexString and shifts each a-z character to uppercase, so
     * a byte of 0xFF becomes "FF".
     */
    public static String byteToBigHexString(byte[] bytes) {
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            return null;
        }
        String smallHex = byteToHexString(bytes);
        String strArray = "";
        for (int i = 0; i < smallHex.length(); i++) {
            if (smallHex.charAt(i) < 'a' || smallHex.charAt(i) > 'z') {
                strArray = String.valueOf(strArray) + smallHex.charAt(i);
            } else {
                strArray = String.valueOf(strArray) + ((char) ((smallHex.charAt(i) + "A".charAt(0)) - "a".charAt(0)));
            }
        }
        return strArray;
    }

    public static String byteToHexString(byte[] bytes) {
        int value;
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Java bytes are signed, so adding 256 maps -1 to 255 before formatting, giving "ff"
            // instead of a sign-extended string.
            if (bytes[i] < 0) {
                value = bytes[i] + 256;
            } else {
                value = bytes[i];
            }
            String str = Integer.toHexString(value);
            if (str.length() == 1) {
                str = "0" + str;
            }
            sb.append(str.charAt(0)).append(str.charAt(1));
        }
        return sb.toString();
    }

    public boolean isError() {
        return this.isError;
    }

    /**
     * Needs the socket that openConnection creates. Before that, or after closeConnection has
     * nulled it, the field is null.
     */
    public boolean isConnected() {
        if (needLocalSocket) {
            return this.requestLocalSocket.isConnected();
        }
        return this.requestSocket.isConnected();
    }

    /**
     * Unpacks the 24-bit layout built by EncodeBCD_Min1. The low 10 bits hold the last three
     * digits, the next 4 bits hold the fourth digit (10 stands for 0), and the 10 bits above hold
     * the first three digits. For example, 201160 splits into 456, 4 and 12, which decode to
     * "1234567". %3d pads small numbers with spaces, so the spaces are then turned into '0'.
     */
    public static String decodeBCDMin1(Long data) {
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            return null;
        }
        char[] data_char = new char[8];
        long[] l_value = new long[3];
        l_value[0] = decodeBCD(Long.valueOf(1023 & data.longValue()), 3L);
        Long a_tmpValue2 = Long.valueOf(data.longValue() >> 10);
        l_value[1] = 15 & a_tmpValue2.longValue();
        if (l_value[1] == 10) {
            l_value[1] = 0L;
        }
        l_value[2] = decodeBCD(Long.valueOf(1023 & (a_tmpValue2.longValue() >> 4)), 3L);
        data_char = String.format("%3d%1d%3d", Long.valueOf(l_value[2]), Long.valueOf(l_value[1]), Long.valueOf(l_value[0])).toCharArray();
        for (int i = 0; i < data_char.length; i++) {
            if (data_char[i] == ' ') {
                data_char[i] = '0';
            }
        }
        return String.valueOf(data_char);
    }

    // Decodes each digit as digit + 1, with 9 (encoded 10) mapped back to 0.
    public static Long decodeBCD(Long data, Long size) {
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            return null;
        }
        // Example: decodeBCD(12, 3) reads the digits 2, 1 and then 0 as 3, 2 and 1, giving 123. A
        // stored 9 becomes 10 and is skipped, leaving a 0 in that position. Exactly size digits
        // are read.
        Long offset = 0L;
        Long nResultData = 0L;
        Long multi = 1L;
        Long a_tmpValue = 0L;
        while (true) {
            Long a_tmpValue2 = data;
            Long a_tmpValue3 = Long.valueOf(a_tmpValue2.longValue() % 10);
            a_tmpValue = Long.valueOf(a_tmpValue3.longValue() + 1);
            if (a_tmpValue.longValue() != 10) {
                nResultData = Long.valueOf(nResultData.longValue() + (a_tmpValue.longValue() * multi.longValue()));
            }
            Long offset2 = Long.valueOf(offset.longValue() + 1);
            if (offset2.longValue() >= size.longValue()) {
                return nResultData;
            }
            data = Long.valueOf(data.longValue() / 10);
            multi = Long.valueOf(multi.longValue() * 10);
            offset = offset2;
        }
    }

    // Encodes each digit as digit - 1, with 0 mapped to 9.
    public static Long EncodeBCD(Long data, Long size) {
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            return null;
        }
        // Example: EncodeBCD(123, 3) maps 3, 2, 1 to 2, 1, 0 and returns 12. The 0 for the leading
        // digit adds nothing, and decodeBCD restores it as 1. A 0 digit becomes 9.
        Long offset = 0L;
        Long nResultData = 0L;
        Long multi = 1L;
        Long a_tmpValue = 0L;
        while (true) {
            Long a_tmpValue2 = data;
            Long a_tmpValue3 = Long.valueOf(a_tmpValue2.longValue() % 10);
            a_tmpValue = Long.valueOf(a_tmpValue3.longValue() - 1);
            if (a_tmpValue.longValue() == -1) {
                a_tmpValue = 9L;
            }
            if (a_tmpValue.longValue() != 0) {
                nResultData = Long.valueOf(nResultData.longValue() + (a_tmpValue.longValue() * multi.longValue()));
            }
            Long offset2 = Long.valueOf(offset.longValue() + 1);
            if (offset2.longValue() >= size.longValue()) {
                return nResultData;
            }
            data = Long.valueOf(data.longValue() / 10);
            multi = Long.valueOf(multi.longValue() * 10);
            offset = offset2;
        }
    }

    /**
     * Packs a seven-digit number. The first three digits are BCD-encoded and shifted left by 4.
     * The fourth digit is ORed in, with 0 stored as 10, and the result is shifted left by 10. The
     * last three digits are then BCD-encoded into the low bits. For example, "1234567" gives
     * ((12<<4)|4)<<10 | 456 = 201160. Input shorter than seven characters is padded with zeros
     * first.
     */
    public static Long EncodeBCD_Min1(char[] MIN1) {
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            return null;
        }
        char[] min1_Part = new char[3];
        if (MIN1.length < 7) {
            MIN1 = String.valueOf(String.valueOf(MIN1) + "0000000").toCharArray();
        }
        min1_Part = String.copyValueOf(MIN1, 0, 3).toCharArray();
        Long a_RM_Value2 = EncodeBCD(Long.valueOf(Long.parseLong(String.valueOf(min1_Part))), 3L);
        Long a_RM_Value3 = Long.valueOf(a_RM_Value2.longValue() << 4);
        min1_Part[1] = '0';
        min1_Part[0] = '0';
        min1_Part[2] = MIN1[3];
        Long a_tmpValue2 = Long.valueOf(Long.parseLong(String.valueOf(min1_Part)));
        if (a_tmpValue2.longValue() == 0) {
            a_tmpValue2 = 10L;
        }
        Long a_RM_Value4 = Long.valueOf(a_RM_Value3.longValue() | a_tmpValue2.longValue());
        Long a_RM_Value5 = Long.valueOf(a_RM_Value4.longValue() << 10);
        min1_Part[0] = MIN1[4];
        min1_Part[1] = MIN1[5];
        min1_Part[2] = MIN1[6];
        Long a_tmpValue3 = Long.valueOf(Long.parseLong(String.valueOf(min1_Part)));
        return Long.valueOf(a_RM_Value5.longValue() | EncodeBCD(a_tmpValue3, 3L).longValue());
    }

    /**
     * Lowercase two-digit hex per byte; DmEncrypt uppercases the result so HexToStr(…, false) can
     * parse it again.
     */
    private static String StrToHex(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            String stmp = Integer.toHexString(b[i] >= 0 ? b[i] : b[i] + 256);
            sb.append(stmp.length() == 1 ? "0" + stmp : stmp);
        }
        return sb.toString();
    }

    private static byte[] HexToStr(String src, boolean big) {
        String f = "0123456789" + (!big ? "ABCDEF" : "abcdef");
        char[] hexchars = src.toCharArray();
        byte[] bytes = new byte[src.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((f.indexOf(hexchars[i * 2]) * 16) + f.indexOf(hexchars[(i * 2) + 1]));
        }
        return bytes;
    }

    /**
     * The key string's bytes become the AES key, so they must be 16, 24 or 32 bytes long. The
     * value must be uppercase hex covering whole 16-byte blocks, because NoPadding is used. trim
     * removes the zero bytes DmEncrypt added as padding.
     */
    private static String DmDecrypt(String key, String value) {
        byte[] encodedHex;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            encodedHex = HexToStr(value, false);
            encodedHex = cipher.doFinal(encodedHex);
        } catch (Exception e) {
            e.printStackTrace();
            encodedHex = null;
        }
        String valueDecrypted = new String(encodedHex).toString();
        return valueDecrypted.trim();
    }

    /**
     * Returns uppercase hex, two characters per byte. An 8-character command such as ":IDOMADM" is
     * padded to 16 bytes and comes back as 32 hex characters.
     */
    private static String DmEncrypt(String key, String value) {
        int valueLength;
        byte[] encrypted;
        int valueLength2 = value.length();
        // Zero-pad the plaintext to a multiple of the AES block size.
        if (valueLength2 % 16 > 0) {
            // For example, a 20-character value rounds up to 32 bytes. The extra bytes stay zero
            // because the new array is zero-filled.
            valueLength = (16 - (valueLength2 % 16)) + valueLength2;
        } else {
            valueLength = valueLength2;
        }
        if (DBG) {
            Log.i(LOG_TAG, "Length:" + valueLength);
        }
        byte[] byteTemp = new byte[valueLength];
        System.arraycopy(value.getBytes(), 0, byteTemp, 0, value.length());
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            encrypted = cipher.doFinal(byteTemp);
        } catch (Exception e) {
            e.printStackTrace();
            encrypted = null;
        }
        return StrToHex(encrypted).toUpperCase();
    }

    static {
        cmdTY1 = ":TY1";
        cmdTY2 = ":TY2";
        cmdTY3 = ":TY3";
        DBG = SystemProperties.DBG;
        bEncrypt = android.os.SystemProperties.getInt("ro.omadm.encryptenable", 0) != 0;
        bPrivateKey = false;
        PrivateKey = null;
        // Only the exact value 1 selects the LocalSocket; any other value, including a missing
        // property, falls back to TCP.
        needLocalSocket = android.os.SystemProperties.getInt("ro.omadm.localsocket", 0) == 1;
    }
}
