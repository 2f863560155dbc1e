/*
 * Stand-in for the carrier DM agent, the device daemon that DMAgentConnector, Dmdcmd and Encrypt
 * talk to over a socket. It listens on the loopback interface only, keeps the items and flags
 * written to it and answers reads of them; modem commands (AT and diagnostic packets), which
 * only the device's radio can serve, are answered with "ERROR".
 *
 * Protocol, as the callers use it: each request is one write answered by one reply.
 * - "w" followed by NULs asks for the session key; the reply is the key encrypted with the public
 *   key "0000000000000000" (AES/ECB/NoPadding, upper-case hex).
 * - A request in upper-case hex whose length is a multiple of 32 is encrypted with the session
 *   key; its reply is encrypted the same way. Other requests and their replies are plain text.
 * - Session commands (":XCMD", ":IDOMADM", ":PWDM", ":TY1".. ":TY3"): a plain request is
 *   acknowledged with one byte holding its length, an encrypted one with "0".
 * - ":R:item" gives ":OK:llll:value" (llll = value length, 4 hex digits; "0000" and no value
 *   when the item was never written); ":W:item:value" keeps the value and gives ":OK";
 *   ":EXIT" gives ":OK" and closes the connection.
 * - ":DMD:group:SET_NAME[:value]" keeps the value (or "1") and gives it back;
 *   ":DMD:group:GET_NAME" gives the kept value ("0" if never set); ":DMD:NV:W:item:value" and
 *   ":DMD:NV:R:item" write and read an NV item.
 */
package com.evdaro.internal.dm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DMAgentServer {
    private static final String PUBLIC_KEY = "0000000000000000";
    private static final String ERROR = "ERROR";

    private final ServerSocket mServer;
    private final String mSessionKey;
    private final Map<String, String> mItems = new ConcurrentHashMap<String, String>();
    private final Map<String, String> mFlags = new ConcurrentHashMap<String, String>();

    /** Starts listening on a free port of the loopback interface. */
    public DMAgentServer() throws IOException {
        mServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        byte[] key = new byte[8];
        new SecureRandom().nextBytes(key);
        mSessionKey = toHex(key);
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                acceptLoop();
            }
        }, "DMAgentServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String getHost() {
        return mServer.getInetAddress().getHostAddress();
    }

    public int getPort() {
        return mServer.getLocalPort();
    }

    /** The value last written to an item (such as "C017"), or null. */
    public String getItem(String item) {
        return mItems.get(item);
    }

    /** The value last set for a ":DMD" flag or NV item (such as "LTE_FORCE_FLAG", "X061"), or null. */
    public String getFlag(String name) {
        return mFlags.get(name);
    }

    public void close() throws IOException {
        mServer.close();
    }

    private void acceptLoop() {
        while (!mServer.isClosed()) {
            try {
                final Socket socket = mServer.accept();
                Thread worker = new Thread(new Runnable() {
                    public void run() {
                        serve(socket);
                    }
                }, "DMAgentServer-connection");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
                String request = new String(buffer, 0, length, StandardCharsets.ISO_8859_1).trim();
                if (request.isEmpty()) {
                    continue;
                }
                byte[] reply;
                boolean encrypted = request.matches("([0-9A-F]{32})+");
                String command = encrypted ? decrypt(mSessionKey, request) : request;
                if (request.equals("w")) {
                    reply = bytes(encrypt(PUBLIC_KEY, mSessionKey));
                } else if (isSessionCommand(command)) {
                    reply = encrypted ? bytes(encrypt(mSessionKey, "0")) : new byte[] { (byte) command.length() };
                } else {
                    reply = bytes(encrypted ? encrypt(mSessionKey, answer(command)) : answer(command));
                }
                out.write(reply);
                out.flush();
                if (command.equals(":EXIT")) {
                    break;
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private static boolean isSessionCommand(String command) {
        return command.equals(":XCMD") || command.equals(":IDOMADM") || command.equals(":PWDM")
                || command.matches(":TY[1-3]");
    }

    private String answer(String command) {
        String[] part = command.split(":", -1);
        if (command.equals(":EXIT")) {
            return ":OK";
        } else if (command.startsWith(":R:") && part.length == 3) {
            String value = mItems.get(part[2]);
            return value == null ? ":OK:0000:" : ":OK:" + String.format("%04X", value.length()) + ":" + value;
        } else if (command.startsWith(":W:") && part.length == 4) {
            mItems.put(part[2], part[3]);
            return ":OK";
        } else if (command.startsWith(":DMD:NV:W:") && part.length == 6) {
            mFlags.put(part[4], part[5]);
            return part[5];
        } else if (command.startsWith(":DMD:NV:R:") && part.length == 5) {
            String value = mFlags.get(part[4]);
            return value == null ? ERROR : value;
        } else if (command.startsWith(":DMD:") && part.length >= 4 && part[3].startsWith("SET_")) {
            String value = part.length > 4 ? part[4] : "1";
            mFlags.put(part[3].substring(4), value);
            return value;
        } else if (command.startsWith(":DMD:") && part.length == 4 && part[3].startsWith("GET_")) {
            String value = mFlags.get(part[3].substring(4));
            return value == null ? "0" : value;
        }
        return ERROR;
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String toHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private static String encrypt(String key, String text) {
        byte[] plain = new byte[(text.length() + 15) / 16 * 16];
        System.arraycopy(bytes(text), 0, plain, 0, text.length());
        return toHex(cipher(Cipher.ENCRYPT_MODE, key, plain));
    }

    private static String decrypt(String key, String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(cipher(Cipher.DECRYPT_MODE, key, data), StandardCharsets.ISO_8859_1).trim();
    }

    private static byte[] cipher(int mode, String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(bytes(key), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
