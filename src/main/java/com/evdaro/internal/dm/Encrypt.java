/*
 * Encrypts agent commands with AES/ECB and hex-encodes them, using a key it fetches from the
 * agent. Building the single instance calls GetEncryptState, which always returns true, so
 * bEncryptEnable is set and GetPrivateKey runs. GetPrivateKey connects the same way Dmdcmd does,
 * sends a request, decrypts the reply with PublicEncryptKey and stores it in the static
 * PrivateKey, which Dmdcmd then passes to DmEncrypt and DmDecrypt. DmEncrypt zero-pads to 16-byte
 * blocks and returns uppercase hex; DmDecrypt reverses this and trims the result. Key state is
 * static and shared by all instances.
 */
package com.evdaro.internal.dm;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Encrypt {

    private static Encrypt me = null;
        
	private static final String TAG = "Encrypt";
	private static final String ENCRYPT_ENABLE = "ro.omadm.encryptenable";
	private static final String DefaultValue = "0";
    public static String PublicEncryptKey = "0000000000000000";
    /**
     * Once true, GetPrivateKey returns PrivateKey without contacting the agent.
     */
    public static boolean bPrivateKey = false;
    public static String PrivateKey = "0000000000000000";
    /**
     * When false, DmEncrypt and DmDecrypt return their input unchanged.
     */
    private static boolean bEncryptEnable = false;
    
    private String Hostname = DMAgentConnector.agentHost();
    private int Port = DMAgentConnector.agentPort();

    private Socket requestSocket;
    private LocalSocket requestLocalSocket;
    private LocalSocketAddress addr;
    private OutputStream out;
    private InputStream in;
    private boolean bConn;

    public static Encrypt getInstance() {
        if (me==null) {
            me = new Encrypt();
        }
        return me;
    }
    
    public Encrypt() {
   	    if(GetEncryptState()) {
            bEncryptEnable = true;
            GetPrivateKey();
    	}
    }
    
    public boolean Conn() {
        try {
            bConn = false;
            if(DMAgentConnector.needLocalSocket) {
                requestLocalSocket = new LocalSocket();
                addr = new LocalSocketAddress("dmagent", LocalSocketAddress.Namespace.RESERVED);
                requestLocalSocket.connect(addr);
                if(requestLocalSocket == null)
                {
                    return false;
                }
                out = requestLocalSocket.getOutputStream();
                out.flush();
                in = requestLocalSocket.getInputStream();
            } else {
                requestSocket = new Socket(Hostname, Port);
                if(requestSocket == null)
                {
                    return false;
                }
                out = requestSocket.getOutputStream();
                out.flush();
                in = requestSocket.getInputStream();
            }
            bConn = true;
        } catch(UnknownHostException e) {
            bConn = false;
        } catch (IOException e) {
        }
        return bConn;
    }

    public void DisConn() {
        try {
            if(DMAgentConnector.needLocalSocket) {
                if(requestLocalSocket == null)
                {
                    return;
                }
            } else {
                if(requestSocket == null)
                {
                    return;
                }
            }

            in.close();
            out.close();
            if(!DMAgentConnector.needLocalSocket) {
                requestSocket.close();
            } else {
                requestLocalSocket.close();
            }
            
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    
	private boolean GetEncryptState() {
		return true;
	}

	/**
	 * Parses two hex digits per byte using the digit set chosen by bToLowCase; with false, "1F"
	 * gives 16*1+15 = 31. A trailing odd character is ignored, because the buffer is length/2
	 * bytes long.
	 */
	public byte[] HexToStr(String strIn, boolean bToLowCase) {
		String strHex = "0123456789" + ((bToLowCase) ? "abcdef" : "ABCDEF");  
		char[] chs = strIn.toCharArray();  
		byte buf[] = new byte[strIn.length() / 2];  
		for (int i = 0; i < buf.length; i++) {  
			buf[i] = (byte) ((16 * strHex.indexOf(chs[i * 2]) + strHex.indexOf(chs[i * 2 + 1])) & 0xFF);
		}
		return buf;
	}

	/**
	 * Maps each signed byte to 0..255 and emits two lowercase hex digits: -1 becomes 255, which is
	 * "ff", and 10 becomes "a", padded to "0a".
	 */
	public String StrToHex(byte[] val) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < val.length; i++) {
		    int v = val[i] >= 0 ? val[i] : 256 + val[i];
		    String tmp = Integer.toHexString(v);
		    if (tmp.length() == 1) tmp = "0" + tmp;
		    buf.append(tmp.charAt(0)).append(tmp.charAt(1));
		}
		return buf.toString();
	}

	public String DmEncrypt(String key, String subcmd) {
		String retstr = subcmd;
		if(bEncryptEnable) {
			byte[] out = null;	
			byte[] in_val = null;	
			
			// pad the plain text up to a whole number of AES blocks
			int num = subcmd.length();
			// Rounds up to a multiple of 16; for example 20 gives 20/16 = 1, then 2, then 32. A
			// length of 16 or 0 stays unchanged.
			if(num%16 > 0) {
				num = num/16;
				num++;
				num *= 16;
			}
			in_val = new byte[num];
			// Bytes after the command stay zero; DmDecrypt's trim() strips them again on the
			// decrypting side.
			System.arraycopy(subcmd.getBytes(), 0, in_val, 0, subcmd.length());
			
			try {  
				// The key string's bytes are used directly as the AES key, so init succeeds only
				// for 16-, 24- or 32-byte keys.
				SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(),"AES");  
				Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");  
				cipher.init(Cipher.ENCRYPT_MODE, skeySpec);  
				out = cipher.doFinal(in_val);
			} catch (Exception e) {  
				e.printStackTrace();  
			}
			retstr = StrToHex(out);
			retstr = retstr.toUpperCase();
		}
		return retstr;
	}

	public String DmDecrypt(String key, String subcmd) {
		String retstr = subcmd;
		if(bEncryptEnable) {
			byte[] out = null;
			
			try {  
				SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(),"AES");  
				Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");  
				cipher.init(Cipher.DECRYPT_MODE, skeySpec);
				// Uppercase digits are parsed here to match the toUpperCase in DmEncrypt.
				out = cipher.doFinal(HexToStr(subcmd, false));
			} catch (Exception e) {  
				e.printStackTrace();  
			}
			retstr = (out != null) ? (new String(out)).toString() : null;
			if(retstr != null) {
				retstr = retstr.trim();
			} else {
				retstr = "";
			}
		}
		return retstr;
	}

	/**
	 * Returns the key fetched from the agent, the cached key once bPrivateKey is set, or null when
	 * the connect or exchange fails.
	 */
	public String GetPrivateKey() {
		String retstr = null;
		byte value[] = new byte[512];
		byte response[] = new byte[512];
		if(bPrivateKey) {
			DisConn();
			return PrivateKey;
		}
		// The whole 512-byte buffer is written: 'w' first, with every later byte zero.
		value[0] = 'w';
		value[1] = 0;
		if(Conn() == false) {
			return retstr;
		}
		if(bConn == false) {
			DisConn();
			return retstr;
		}

		try {
			out.write(value);
			out.flush();
			in.read(response);
		} catch(IOException e) {
			Log.d(TAG, "GetPrivateKey IOException.");
			bConn = false;
			DisConn();
		}
			
		if(bConn) {
			if((response != null) && !(response.equals(""))) {
				String deStr = (new String(response)).trim();
				if((deStr != null) && !(deStr.equals(""))) {
					// The reply is decrypted with PublicEncryptKey, and the result becomes the key
					// for all later command traffic.
					PrivateKey = DmDecrypt(PublicEncryptKey, deStr);
					bPrivateKey = true;
					DisConn();
				}
			}
			return PrivateKey;
		} else {
			// Set on failure too, so later calls return PrivateKey as it stands rather than trying
			// again.
			bPrivateKey = true;
			retstr = null;
		}
		DisConn();
		return retstr;
	}
}
