/*
 * Puts a radio service that is driven by Android intents behind the IFmRadio interface. Commands
 * go out as startService intents built by buildIntent. Results come back later as callback
 * broadcasts, and mBroadcastReceiver uses them to update power, frequency and RDS state and pass
 * it to the IRadioEventListener. init must run first, because every other method uses the context,
 * audio manager or preferences it sets. setRadioCallback must run before any callback or focus
 * change arrives, since those paths call the listener directly. Frequencies are stored as the
 * caller's value divided by 1000, so a caller's 98,100,000 is kept as 98100.
 */
package org.tordebex.libFmRadioImpl;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;

import org.tordebex.libFmRadioInterface.IFmRadio;
import org.tordebex.libFmRadioInterface.IRadioEventListener;

/**
 * Implement the IFmRadio interface for HTC_it_ce_FMRadio
 * 
 */
public class FmRadio implements IFmRadio {

    private static final int DEFAULT_FREQ = -1;
    private static final String TAG = "HtcWrapFMRadio";

    // FM Global variables
    private final static Object commandLock = new Object();

    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private boolean mIsUseSpeaker;
    private AudioManager mAudioManager;
    IRadioEventListener mListener;

    private boolean mIsPoweredOn;
    private boolean mIsMuted;
    private String mRDSRadioText;
    private String mRDSProgramService;

    /**
     * Held in thousandths of the caller's unit, and getCurrentFrequency and the listener callbacks
     * multiply it by 1000. init overwrites it from preferences, and the tune and seek callbacks
     * overwrite it when they arrive.
     */
    private int mCurrentFrequency = 87500;
    /**
     * Channel spacing used by tuneAsync, in stored units. powerOnAsync sets it to 200 for band 0
     * and to 100 for every other band.
     */
    private int mStep = 200;
    private boolean mIsAudioFocus;
    /**
     * Makes sure setRadioCallback registers the receiver only once, and that finalize unregisters
     * it only if it was registered.
     */
    private boolean mRegisterReceiver;
    /**
     * Tuning window in stored units. powerOnAsync sets it to 76000..90000 for band 2 and to
     * 87500..108000 for any other band.
     */
    private int low_bound = 87500;
    private int upper_bound = 108000;

    // Constructor for FMRadio class.

    public FmRadio() {
        super();
        Log.d(TAG, "Constructor 10.28 15:30 build");
    }

    // This function is used to build the intent
    private Intent buildIntent(int command, int freq) {
        // Every command targets the service component explicitly. freq is -1 for commands that
        // take no frequency, and callers may add more extras, such as band, to the returned
        // intent.
        Intent intent = new Intent("com.htc.fmservice");
        intent.putExtra("command", command);
        intent.putExtra("freq", freq);
        intent.setComponent(new ComponentName("com.htc.fmservice", "com.htc.fmservice.FMRadioService"));
        Log.d(TAG, "buildIntent intent.setComponent  ");
        return intent;
    }

    // OnAudiofocuschangelistener is defined as a interface to listen to all
    // audiofocus changes
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        // Returns early while the radio is off. A transient loss only mutes and reports power-off
        // with code 2, and the service keeps running; a later gain reports power-on and unmutes. A
        // permanent loss mutes and clears the focus flag, so the next power-on asks for focus
        // again. It then turns the audio route off and powers off, and the power-off callback
        // later reports code 1.
        public void onAudioFocusChange(int focusChange) {
            Log.d(TAG, "onAudioFocusChange = " + focusChange);
            if (!mIsPoweredOn)
                return;
            switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Log.d(TAG, "  onAudioFocusChange() AUDIOFOCUS_LOSS_TRANSIENT_xxx_xxxx");
                mute();
                mListener.onRadioPoweredOff(2);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                Log.d(TAG, "  onAudioFocusChange() AUDIOFOCUS_LOSS");
                mute();
                mIsAudioFocus = false;
                Log.d(TAG, "  onAudioFocusChange() disableAudioPath()");
                disableAudioPath();
                powerOffAsync();
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.d(TAG, "  onAudioFocusChange() AUDIOFOCUS_GAIN");
                mListener.onRadioPoweredOn();
                unmute();
                break;
            }
        } // end onAudioFocusChange
    }; // end OnAudioFocusChangeListener

    // disableAudioPath is to deactive audio path
    private void disableAudioPath() {
        // state: 0 = turn off, 1 = turn on
        // path: 0 = headphone, 1 = loudspeaker
        Log.d(TAG, "+disableAudioPath()");

        // Uses the same route broadcast that the power-off callback sends, but always chooses the
        // headphone path, whatever mIsUseSpeaker holds.
        Intent fmService = new Intent("com.htc.intent.action.FM");
        fmService.putExtra("state", 0);
        fmService.putExtra("path", 0);
        mContext.sendBroadcast(fmService);

        Log.d(TAG, "-disableAudioPath()");
    }

    private void requestAudioFocus() {
        // Both init and powerOnAsync call this, so the flag stops a second request. powerOffAsync
        // and a permanent focus loss clear the flag.
        if (!mIsAudioFocus) {
            mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            mIsAudioFocus = true;
        }
    }

    private void writeSharedPreferences() {
        // Uses the keys that init reads back, and commit writes synchronously. Only the power and
        // frequency callbacks call this, so a change made only by mute() is saved at the next such
        // callback.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("power", mIsPoweredOn);
        editor.putBoolean("mute", mIsMuted);
        editor.putInt("curFreq", mCurrentFrequency);
        editor.commit();
    }

    @Override
    protected void finalize() throws Throwable {
        if (mRegisterReceiver) {
            mContext.unregisterReceiver(mBroadcastReceiver);
            mRegisterReceiver = false;
        }
        super.finalize();
    }

    @Override
    public int getCurrentFrequency() {
        Log.d(TAG, "getCurrentFrequency");
        // A stored 98100 is returned as 98,100,000.
        return mCurrentFrequency * 1000;
    }

    @Override
    public int[] getCurrentRDSAlternativeFrequencies() {
        Log.d(TAG, "getCurrentRDSAlternativeFrequencies, currently not supported");
        return null;
    }

    @Override
    public String getCurrentRDSProgramIdentification() {
        Log.d(TAG, "getCurrentRDSProgramIdentification, currently not supported");
        return null;
    }

    @Override
    public String getCurrentRDSProgramService() {
        Log.d(TAG, "getCurrentRDSProbramService");
        // Stays null until the first program-service callback arrives.
        return mRDSProgramService;
    }

    @Override
    public String getCurrentRDSRadioText() {
        Log.d(TAG, "getCurrentRDSRadioText");
        // Stays null until the first radio-text callback arrives.
        return mRDSRadioText;
    }

    @Override
    public boolean getIsMuted() {
        Log.d(TAG, "getIsMuted");
        return mIsMuted;
    }

    @Override
    public boolean getIsPoweredOn() {
        Log.d(TAG, "getIsPoweredOn");
        return mIsPoweredOn;
    }

    @Override
    public void init(Context context) {
        Log.d(TAG, "init");
        mContext = context;

        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested before any power-on, so the focus listener can fire while the radio
        // is off; it returns early in that case.
        requestAudioFocus();
        mSharedPreferences = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // Restores the state saved by writeSharedPreferences, and the frequency falls back to
        // 87500 on a fresh instance. Step and band window are not saved, so they keep the
        // wide-band values until powerOnAsync runs.
        mIsPoweredOn = mSharedPreferences.getBoolean("power", false);
        mIsMuted = mSharedPreferences.getBoolean("mute", false);
        mCurrentFrequency = mSharedPreferences.getInt("curFreq", mCurrentFrequency);
    }

    @Override
    public void mute() {
        Log.d(TAG, "mute");
        synchronized (commandLock) {
            mIsMuted = true;
            // Sets the flag before sending. Seek, tune and setFrequency read it to decide whether
            // to wrap their command in a mute/unmute pair.
            mContext.startService(buildIntent(7, -1));
        }
    }

    @Override
    public void powerOffAsync() {
        Log.d(TAG, "powerOffAsync");
        synchronized (commandLock) {
            // The flags change at once. The power-off callback later broadcasts the route off and
            // saves the state.
            mIsPoweredOn = false;
            mIsUseSpeaker = false;
            mContext.startService(buildIntent(2, -1));
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
            mIsAudioFocus = false;
        }
    }

    @Override
    public void powerOnAsync(int frequency, int band) {

        Log.d(TAG, "powerOnAsync");
        synchronized (commandLock) {
            requestAudioFocus();

            mIsPoweredOn = true;
            mIsUseSpeaker = false;

            // Band 0 gives step 200 and 87500..108000, and band 1 gives step 100 with the same
            // window. Band 2 gives step 100 and 76000..90000, and it is the only band for which
            // the service receives band extra 1.
            if (band == 0) {
                mStep = 200;
            } else {
                mStep = 100;
            }

            // band 2 uses the 76-90 MHz range
            if (band == 2) {
                low_bound = 76000;
                upper_bound = 90000;
            } else {
                low_bound = 87500;
                upper_bound = 108000;
            }

            // Divides the caller's frequency by 1000, so 76,000,000 becomes 76000. mIsPoweredOn is
            // already true before the power-on callback confirms it.
            mContext.startService(buildIntent(1, frequency / 1000).putExtra("band", band == 2 ? 1 : 0));
        }
    }

    @Override
    public void seekAsync(int direction) {
        Log.d(TAG, "seekAsync");
        synchronized (commandLock) {
            // Unless the caller has muted, the command is wrapped in the commands that mute() and
            // unmute() send, so audio stays silent during the jump. A caller's mute is left in
            // force.
            if (!mIsMuted) {
                mContext.startService(buildIntent(7, -1));
            }

            // A positive direction sends seek-up, and zero or a negative value sends seek-down.
            // The station that is found arrives later through the seek callbacks.
            if (direction > 0) {
                mContext.startService(buildIntent(3, -1));
            } else {
                mContext.startService(buildIntent(4, -1));
            }

            if (!mIsMuted) {
                mContext.startService(buildIntent(8, -1));
            }
        }
    }

    @Override
    public void setFrequencyAsync(int frequencyParam) {
        int frequency = frequencyParam / 1000;
        Log.d(TAG, "setFrequencyAsync to " + frequencyParam);
        synchronized (commandLock) {
            // Validate frequency in range
            if (frequency > low_bound && frequency < upper_bound) {
                if (!mIsMuted) {
                    mContext.startService(buildIntent(7, -1));
                }
                mContext.startService(buildIntent(5, frequency));
                if (!mIsMuted) {
                    mContext.startService(buildIntent(8, -1));
                }
            } else {
                Log.d(TAG, "Set to improper frequency, ignore");
            }
        }
    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive " + intent.getAction());

            // The command extra shows which request the callback answers. Commands not listed fall
            // through to default.
            if ("com.htc.fmservice.callback".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                switch (bundle.getInt("command")) {
                case 1: { // WHAT_TURN_ON:
                    Log.i(TAG, "Callback Received -- WHAT_TURN_ON:");

                    // Enable audio path
                    mIsPoweredOn = true;

                    // Turns the audio route on through the path chosen by toggleSpeaker and sends
                    // service command 9. It then notifies the listener and saves the powered-on
                    // state.
                    String cFMPower = "com.htc.intent.action.FM";

                    Intent fmService = new Intent(cFMPower);
                    fmService.putExtra("state", 1);
                    fmService.putExtra("path", (mIsUseSpeaker) ? 1 : 0);
                    mContext.sendBroadcast(fmService);
                    mContext.startService(buildIntent(9, -1));

                    mListener.onRadioPoweredOn();
                    writeSharedPreferences();
                    break;
                }
                case 2: { // WHAT_TURN_OFF:
                    Log.i(TAG, "Callback Received -- WHAT_TURN_OFF:");

                    // Disable audio path
                    mIsPoweredOn = false;

                    String cFMPower = "com.htc.intent.action.FM";
                    Intent fmService = new Intent(cFMPower);
                    fmService.putExtra("state", 0);
                    fmService.putExtra("path", (mIsUseSpeaker) ? 1 : 0);
                    mContext.sendBroadcast(fmService);
                    mContext.startService(buildIntent(10, -1));

                    // Code 1 marks a finished power-off, unlike code 2 from a transient focus
                    // loss.
                    mListener.onRadioPoweredOff(1);
                    writeSharedPreferences();
                    break;
                }
                case 3: { // WHAT_SEEK_UP:
                    Log.i(TAG, "Callback Received -- WHAT_SEEK_UP:");
                    // The service reports the frequency in stored units, and the listener gets it
                    // multiplied by 1000, so 101300 becomes 101,300,000.
                    mCurrentFrequency = bundle.getInt("freq");
                    mListener.onRadioFrequencyChanged(mCurrentFrequency * 1000);
                    writeSharedPreferences();
                    break;
                }
                case 4: { // WHAT_SEEK_DOWN:
                    Log.i(TAG, "Callback Received -- WHAT_SEEK_DOWN:");
                    mCurrentFrequency = bundle.getInt("freq");
                    mListener.onRadioFrequencyChanged(mCurrentFrequency * 1000);
                    writeSharedPreferences();
                    break;
                }
                case 5: { // WHAT_TUNE:
                    Log.i(TAG, "Callback Received -- WHAT_TUNE:");
                    mCurrentFrequency = bundle.getInt("freq");
                    mListener.onRadioFrequencyChanged(mCurrentFrequency * 1000);
                    writeSharedPreferences();
                    break;
                }

                case 11: { // WHAT_RSSI:
                    int rssiRaw = bundle.getInt("rssi_raw");
                    int rssiDbm = bundle.getInt("rssi");
                    Log.i(TAG, "Callback Received -- WHAT_RSSI: RSSI_RAW: " + rssiRaw + " RSSI_DBM: " + rssiDbm);
                    // Only the dBm value sets the level: -45 gives 3, -65 gives 2 and -95 gives 1.
                    // Anything below -110 stays 0, and the raw value is only logged.
                    int rssiDiscrete = 0;
                    // Map dBm to a 0..3 signal level
                    if (rssiDbm >= -50) {
                        rssiDiscrete = 3;
                    } else if (rssiDbm >= -80) {
                        rssiDiscrete = 2;
                    } else if (rssiDbm >= -110) {
                        rssiDiscrete = 1;
                    }
                    mListener.onSignalStrengthChanged(rssiDiscrete);
                    break;
                }

                case 12: { // WHAT_SET_VOLUME:
                    Log.i(TAG, "Callback Received -- WHAT_SET_VOLUME:");
                    // Acknowledged with no change of state.
                    break;
                }

                case 13: { // WHAT_RDS_PS:
                    // Stored so the getter returns the latest value, then forwarded unchanged.
                    mRDSProgramService = bundle.getString("rds");
                    Log.i(TAG, "Callback Received -- WHAT_RDS_PS: " + mRDSProgramService);
                    mListener.onRadioRDSProgramServiceChanged(mRDSProgramService);
                    break;
                }
                case 19: { // WHAT_RDS_RT:
                    mRDSRadioText = bundle.getString("rds_rt");
                    Log.i(TAG, "Callback Received -- WHAT_RDS_RT: " + mRDSRadioText);
                    mListener.onRadioRDSRadioTextChanged(mRDSRadioText);
                    break;
                }

                default:
                    break;
                }
            }
        }
    };

    @Override
    public void setRadioCallback(IRadioEventListener listener) {
        Log.d(TAG, "setRadioCallback");
        mListener = listener;

        // A second call only replaces the listener. The first call also replays a powered-on state
        // restored by init, so the listener learns that the radio is already on.
        if (!mRegisterReceiver) {
            mContext.registerReceiver(mBroadcastReceiver, new IntentFilter("com.htc.fmservice.callback"));
            mRegisterReceiver = true;

            if (mIsPoweredOn) {
                mListener.onRadioPoweredOn();
            }
        }
    }

    @Override
    public void toggleSpeaker(boolean useSpeaker) {
        Log.d(TAG, "toggleSpeaker, useSpeaker = " + useSpeaker);
        // An unchanged value sends nothing. This method takes no command lock, and it broadcasts
        // state 1 even while the radio is off. The power callbacks reuse the chosen path.
        if (useSpeaker == mIsUseSpeaker) {
            Log.w(TAG, "Try to set the same audio path? ignore.");
            return;
        }

        mIsUseSpeaker = useSpeaker;

        // state: 0 = turn off, 1 = turn on
        // path: 0 = headphone, 1 = loudspeaker
        Intent fmService = new Intent("com.htc.intent.action.FM");
        fmService.putExtra("state", 1);
        fmService.putExtra("path", mIsUseSpeaker ? 1 : 0);
        mContext.sendBroadcast(fmService);
    }

    @Override
    public void tuneAsync(int direction) {
        Log.d(TAG, "tuneAsync");
        // The stored frequency is read outside the lock and is not changed here. The tune callback
        // sets it once the service answers.
        int frequency = mCurrentFrequency;
        synchronized (commandLock) {
            if (direction > 0) {
                // Steps wrap at the window's edges. With step 200, going up from 107900 gives
                // 108100, which is above 108000, so it wraps to 87500. Going down from 87600 gives
                // 87400, which is below 87500, so it wraps to 108000.
                frequency = ((frequency + mStep) > upper_bound) ? low_bound : frequency + mStep;
            } else {
                frequency = ((frequency - mStep) < low_bound) ? upper_bound : frequency - mStep;
            }

            if (!mIsMuted) {
                mContext.startService(buildIntent(7, -1));
            }

            mContext.startService(buildIntent(5, frequency));

            if (!mIsMuted) {
                mContext.startService(buildIntent(8, -1));
            }
        }
    }

    @Override
    public void unmute() {
        Log.d(TAG, "unmute");
        synchronized (commandLock) {
            mIsMuted = false;
            // Clears the flag first, so later tune, seek and setFrequency calls again wrap their
            // commands in a mute/unmute pair.
            mContext.startService(buildIntent(8, -1));
        }
    }
}
