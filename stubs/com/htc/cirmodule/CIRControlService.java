/*
 * Stand-in for the consumer-IR service (package com.htc.cirmodule) that CIRControl binds to.
 * It has no IR hardware: it answers each request on the requester's Messenger with the request's
 * result id, checks transmit commands and discard requests, and never learns a code (a learn
 * request times out). A test registers it with Robolectric's bindService for its component.
 */
package com.htc.cirmodule;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.htc.circontrol.CIRControl;
import com.htc.htcircontrol.HtcIrData;

import java.util.ArrayList;
import java.util.List;

public class CIRControlService extends Service {

    public static final String FIRMWARE_VERSION = "cir-stand-in-1";
    private static final int MIN_FREQUENCY = 24000;
    private static final int MAX_FREQUENCY = 60000;

    private final List<Messenger> mClients = new ArrayList<Messenger>();

    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle in = msg.getData();
            Bundle out = new Bundle();
            out.putSerializable(CIRControl.KEY_RESULT_ID, in.getSerializable(CIRControl.KEY_RESULT_ID));
            switch (msg.what) {
            case CIRControl.MSG_CMD_REGISTER_CLIENT:
                mClients.add(msg.replyTo);
                return;
            case CIRControl.MSG_CMD_UNREGISTER_CLIENT:
                mClients.remove(msg.replyTo);
                return;
            case CIRControl.MSG_CMD_LEARN_IR:
                reply(msg, CIRControl.MSG_RET_LEARN_IR, CIRControl.ERR_LEARNING_TIMEOUT, out);
                return;
            case CIRControl.MSG_CMD_TRANSMIT_IR:
                reply(msg, CIRControl.MSG_RET_TRANSMIT_IR,
                        check((HtcIrData) in.getSerializable(CIRControl.KEY_COMMAND)), out);
                return;
            case CIRControl.MSG_CMD_GET_FW_VER:
                out.putString(CIRControl.KEY_CMD_RESULT, FIRMWARE_VERSION);
                reply(msg, CIRControl.MSG_RET_GET_FW_VER, CIRControl.ERR_NONE, out);
                return;
            case CIRControl.MSG_CMD_RESET:
                reply(msg, CIRControl.MSG_RET_RESET, CIRControl.ERR_NONE, out);
                return;
            case CIRControl.MSG_CMD_CANCEL:
                reply(msg, CIRControl.MSG_RET_CANCEL, CIRControl.ERR_NONE, out);
                return;
            case CIRControl.MSG_CMD_DISCARD:
                Object id = in.getSerializable(CIRControl.KEY_DISCARD_ID);
                out.putSerializable(CIRControl.KEY_DISCARD_ID, (java.io.Serializable) id);
                reply(msg, CIRControl.MSG_RET_DISCARD,
                        id == null ? CIRControl.ERR_INVALID_VALUE : CIRControl.ERR_NONE, out);
                return;
            default:
                super.handleMessage(msg);
            }
        }
    });

    private static int check(HtcIrData data) {
        if (data == null || data.getFrame() == null || data.getFrame().length == 0
                || data.getRepeatCount() < 0) {
            return CIRControl.ERR_OBJ_ERROR;
        }
        if (data.getFrequency() < MIN_FREQUENCY || data.getFrequency() > MAX_FREQUENCY) {
            return CIRControl.ERR_OUT_OF_FREQ;
        }
        return CIRControl.ERR_NONE;
    }

    private void reply(Message request, int what, int result, Bundle data) {
        if (request.replyTo == null || !mClients.contains(request.replyTo)) {
            return;
        }
        Message msg = Message.obtain(null, what, result, 0);
        msg.setData(data);
        try {
            request.replyTo.send(msg);
        } catch (RemoteException e) {
            mClients.remove(request.replyTo);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }
}
