/*
 * Sends one encrypted text command to a device-management agent and returns the decrypted reply.
 * The connection is either a reserved-namespace local socket named "dmagent" or a TCP socket to a
 * host and port, chosen by DMAgentConnector.needLocalSocket. SendCommandToDmagent starts a
 * SocketThread that connects, runs Command, disconnects and notifies mSuspendLock, while the
 * caller waits on that lock and then reads the shared result field. Conn, Command and DisConn can
 * also be called directly in that order, since they share the socket fields, the stream fields and
 * the bConn flag.
 */
package com.evdaro.internal.dm;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class Dmdcmd {
    /**
     * Lazily created shared instance handed out by getInstance.
     */
    private static Dmdcmd me = null;

    private static final String TAG = "dmdcmd";

    /**
     * Defaults come from DMAgentConnector and are replaced by the two-argument constructor; they
     * are used only when needLocalSocket is false.
     */
    private String Hostname = DMAgentConnector.agentHost();
    private int Port = DMAgentConnector.agentPort();

    private Socket requestSocket;
    private LocalSocket requestLocalSocket;
    private LocalSocketAddress addr;
    private OutputStream out;
    private InputStream in;
    /**
     * Set only once both streams were obtained; Command returns null while it is false, and run
     * disconnects only when it is true.
     */
    private boolean bConn;

    /**
     * Pairs the worker's notifyAll with the caller's timed wait in SendCommandToDmagent.
     */
    private Object mSuspendLock = new Object();
    /**
     * One-shot worker that does a full connect, send, receive and disconnect cycle for the command
     * given to SetCommand before start.
     */
    public class SocketThread extends Thread
    {
        private String DMSendCommand = "";

        public void SetCommand(String cmd) {
            DMSendCommand = cmd;
        }
        @Override
        public void run()
        {
            try {
                // Same connection steps as Conn; after an IOException bConn stays false, so the
                // Command call below returns null.
                bConn = false;
                if(DMAgentConnector.needLocalSocket) {
                    requestLocalSocket = new LocalSocket();
                    addr = new LocalSocketAddress("dmagent", LocalSocketAddress.Namespace.RESERVED);
                    requestLocalSocket.connect(addr);
                    if(requestLocalSocket == null)
                    {
                        Log.e(TAG, "Socket conn fail.");
                        return;
                    }
                    out = requestLocalSocket.getOutputStream();
                    out.flush();
                    in = requestLocalSocket.getInputStream();
                } else {
                    requestSocket = new Socket(Hostname, Port);
                    if(requestSocket == null)
                    {
                        Log.e(TAG, "Socket conn fail.");
                        return;
                    }
                    out = requestSocket.getOutputStream();
                    out.flush();
                    in = requestSocket.getInputStream();
                }
                bConn = true;
            } catch(UnknownHostException e) {
                Log.e(TAG, "Socket conn fail.");
                bConn = false;
            } catch (IOException e) {
                Log.e(TAG, "IOException.");
            }

            // Command still runs after a failed connect, returns null, and SendCommandToDmagent
            // turns that null into "".
            result = Command(DMSendCommand);
            if(bConn) {
                DisConn();
                bConn = false;
            }
            // Wakes the caller waiting in SendCommandToDmagent once result has been written.
            synchronized(mSuspendLock) {
                Log.d(TAG, "GetResponse");
                mSuspendLock.notifyAll();
            }
        }
    }

    public static Dmdcmd getInstance()
    {
        if (me==null) {
            me = new Dmdcmd();
        }
        return me;
    }

    public Dmdcmd() {
        requestSocket = null;
        requestLocalSocket = null;
        bConn = false;
    }

    public Dmdcmd(String strHostname, int iPort) {
        Hostname = strHostname;
        Port = iPort;
        requestSocket = null;
        requestLocalSocket = null;
        bConn = false;
    }

    /**
     * Encrypts strCmd with Encrypt.PrivateKey, writes it, collects the reply and decrypts it.
     * Returns null when not connected or on an IOException, which also disconnects; returns ""
     * when the trimmed reply is empty.
     */
    public String Command(String strCmd) {
        String retstr = "";
        byte value[] = new byte[512];

        if(bConn) {
                try {
                        String sendstr = Encrypt.getInstance().DmEncrypt(Encrypt.PrivateKey, strCmd);
                        out.write(sendstr.getBytes());
                        out.flush();
                        // The reply has no length of its own: read until nothing more is waiting
                        // and the hex reply is a whole number of 32-character blocks.
                        ByteArrayOutputStream reply = new ByteArrayOutputStream();
                        int length;
                        while ((length = in.read(value)) > 0) {
                                reply.write(value, 0, length);
                                // For example, a first read of 40 characters with nothing else
                                // waiting does not stop the loop, because 40 % 32 is 8; a later
                                // read that brings the total to 64 does. The loop also ends when
                                // read reports end of stream.
                                if (in.available() == 0 && reply.toString().trim().length() % 32 == 0) {
                                        break;
                                }
                        }
                        // Swaps the fixed 512-byte buffer for exactly the bytes received, so
                        // decoding sees the whole reply and no unused buffer space.
                        value = reply.toByteArray();
                } catch(IOException e) {
                        Log.e(TAG, "IOException.");
                        bConn = false;
                        DisConn();
                }

                if(bConn) {
                        if((value != null) && !(value.equals(""))) {
                                // Trimming drops surrounding whitespace and line ends before the
                                // text goes to DmDecrypt.
                                String deStr = (new String(value)).trim();
                                if((deStr != null) && !(deStr.equals(""))) {
                                        retstr = Encrypt.getInstance().DmDecrypt(Encrypt.PrivateKey, deStr);
                                }
                        }
                        return retstr;
                }
        }
        return null;
    }

    /**
     * Opens the connection that Command uses and returns bConn, which is false after an
     * UnknownHostException or any other IOException.
     */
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
            Log.d(TAG, "IOException.");
        }
        return bConn;
    }

    /**
     * Closes both streams and then the socket of the current mode, doing nothing if that socket
     * was never created.
     */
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

    String mcommand = "";
    /**
     * Written by SocketThread and read by SendCommandToDmagent after its wait.
     */
    String result = "";
    /**
     * Returns the agent's reply, "" when Command gave null, or "FALSE" if the wait is interrupted.
     * After 5000 ms the wait ends even without a notify, and result is read as it stands then.
     */
    public String SendCommandToDmagent(String cmd) {

        SocketThread socketThread = new SocketThread();
        socketThread.SetCommand(cmd);
        socketThread.start();

        synchronized(mSuspendLock) {
            try {
                mSuspendLock.wait(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return "FALSE";
            }
        }
        Log.d(TAG, "Dmagent: " + result);
        if(result != null) {
            return result;
        }

		return "";
    }
}
