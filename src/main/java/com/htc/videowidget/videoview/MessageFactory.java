/*
 * Builds and posts Handler messages so that callers pass only a what code and typed values. Each
 * sendMessageWith method packs its values into a fresh Bundle under fixed keys, obtain attaches
 * that Bundle, and send posts the message at once or after a delay. A null handler makes every
 * send and remove do nothing, so callers need not check whether their target still exists.
 */
package com.htc.videowidget.videoview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Builds the messages that the player fragment, the player thread and the subtitle parsers send
 * one another. Values travel in the message's data Bundle under the keys that the handlers read:
 * "int", "int2", "boolean", "str", and the two error keys of HtcPlayerUtil.
 */
public class MessageFactory {
    public static final String KEY_INT = "int";
    public static final String KEY_INT2 = "int2";
    public static final String KEY_BOOLEAN = "boolean";
    public static final String KEY_STRING = "str";

    private static Message obtain(int what, Bundle data) {
        // A fresh Message every time. With a null Bundle the data stays unset, and a receiver's
        // getData() then returns an empty Bundle.
        Message msg = new Message();
        msg.what = what;
        if (data != null) {
            msg.setData(data);
        }
        return msg;
    }

    private static void send(Handler handler, Message msg, long delayMillis) {
        if (handler == null) {
            return;
        }
        // A delay of zero or less sends at once. A positive delay, such as 500, delivers the
        // message no sooner than 500 ms later.
        if (delayMillis > 0) {
            handler.sendMessageDelayed(msg, delayMillis);
        } else {
            handler.sendMessage(msg);
        }
    }

    public static void sendMessage(int what, Handler handler) {
        send(handler, obtain(what, null), 0);
    }

    public static void sendMessageDelay(int what, Handler handler, long delayMillis) {
        send(handler, obtain(what, null), delayMillis);
    }

    public static void sendMessageWithInt(int what, int value, Handler handler) {
        // Passes a delay of zero, so the message goes through sendMessage.
        sendMessageWithIntDelay(what, value, handler, 0);
    }

    public static void sendMessageWithIntDelay(int what, int value, Handler handler, long delayMillis) {
        Bundle data = new Bundle();
        data.putInt(KEY_INT, value);
        send(handler, obtain(what, data), delayMillis);
    }

    public static void sendMessageWith2Int(int what, int value, int value2, Handler handler) {
        Bundle data = new Bundle();
        // The first value shares KEY_INT with the single-int messages, so a handler reads it the
        // same way.
        data.putInt(KEY_INT, value);
        data.putInt(KEY_INT2, value2);
        send(handler, obtain(what, data), 0);
    }

    public static void sendMessageWithBoolean(int what, boolean value, Handler handler) {
        sendMessageWithBooleanDelay(what, value, handler, 0);
    }

    public static void sendMessageWithBooleanDelay(int what, boolean value, Handler handler, long delayMillis) {
        Bundle data = new Bundle();
        data.putBoolean(KEY_BOOLEAN, value);
        send(handler, obtain(what, data), delayMillis);
    }

    public static void sendMessageWithIntBoolean(int what, int value, boolean bool, Handler handler) {
        Bundle data = new Bundle();
        data.putInt(KEY_INT, value);
        data.putBoolean(KEY_BOOLEAN, bool);
        send(handler, obtain(what, data), 0);
    }

    public static void sendMessageWithString(int what, String value, Handler handler) {
        Bundle data = new Bundle();
        data.putString(KEY_STRING, value);
        send(handler, obtain(what, data), 0);
    }

    /** Sends an error event: "int" holds the event type, the two error codes go under their keys. */
    public static void sendMessageWithError(int what, int type, int frameworkErr, int implErr, Handler handler) {
        Bundle data = new Bundle();
        // The event type goes under KEY_INT, so a receiver reads it like any other int message.
        data.putInt(KEY_INT, type);
        data.putInt(HtcPlayerUtil.KEY_INT_MEDIA_ERROR_FRAMEWORK, frameworkErr);
        data.putInt(HtcPlayerUtil.KEY_INT_MEDIA_ERROR_IMPL, implErr);
        send(handler, obtain(what, data), 0);
    }

    public static void removeMessage(int what, Handler handler) {
        if (handler != null) {
            // Drops every pending message with this what, including delayed ones not yet
            // delivered, whatever data they carry.
            handler.removeMessages(what);
        }
    }
}
