/*
 * Wraps a native PCM capture recorder for Java callers, fixed to stereo 16-bit input from the
 * default source at a sample rate the caller picks. A constructor checks rate and buffer size, and
 * demands a read permission when a customization version string is high enough. It then creates
 * the native recorder only if none exists yet, and leaves mState uninitialized on any failure.
 * Callers then use startRecording, the read overloads, stop and release, and each of these needs
 * an initialized instance. A successful start and the last release announce the state by broadcast
 * intent, using a context that getContext finds and caches in mContext.
 */
package android.media;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.htc.customization.HtcCustomizationManager;
import com.htc.customization.HtcCustomizationReader;

import java.nio.ByteBuffer;
import java.util.regex.Pattern;

/**
 * The PcmRecord class manages the audio resources for Java application to record PCM audio data.
 */

public class PcmRecord
{
    private final static String TAG = "PcmRecord-Java";
    private final static int REMOTE_SUBMIX_ADDRESS = 0;
//////////////////////////////////////////////////////////////////////////////
// Flags for bad operations and error cases
//////////////////////////////////////////////////////////////////////////////
    private static final String PERMISSION_READ_PCM =
            "com.htc.permission.READ_PCM";
    /**
     * Denotes a successful operation.
     */
    public  static final int SUCCESS = AudioRecord.SUCCESS;
    /**
     * Denotes a generic operation failure.
     */
    public  static final int ERROR = AudioRecord.ERROR;
    /**
     * Denotes a failure due to the use of an invalid value.
     */
    public  static final int ERROR_BAD_VALUE = AudioRecord.ERROR_BAD_VALUE;
    /**
     * Denotes a failure due to the improper use of a method.
     */
    public  static final int ERROR_INVALID_OPERATION = AudioRecord.ERROR_INVALID_OPERATION;

    private static final int PCMRECORD_ERROR_SETUP_ZEROFRAMECOUNT      = -16;
    private static final int PCMRECORD_ERROR_SETUP_INVALIDCHANNELMASK  = -17;
    private static final int PCMRECORD_ERROR_SETUP_INVALIDFORMAT       = -18;
    private static final int PCMRECORD_ERROR_SETUP_INVALIDSOURCE       = -19;
    /**
     * Setup failure codes. The constructors start initResult at -20, so a native setup that is
     * skipped or fails still reads as failure.
     */
    private static final int PCMRECORD_ERROR_SETUP_NATIVEINITFAILED    = -20;


//Member Variables
    /**
     * Indicates the state of the PcmRecord instance.
     */
    private int mState;
    /**
     * State of an PcmRecord that was not successfully initialized.
     */
    public  static final int STATE_UNINITIALIZED = AudioRecord.STATE_UNINITIALIZED;
    /**
     * State of an PcmRecord ready to be used.
     */
    public  static final int STATE_INITIALIZED   = AudioRecord.STATE_INITIALIZED;
    /**
     * The recording state.
     */
    private int mRecordingState;
    /**
     * We record.
     */
    public  static final int RECORDSTATE_RECORDING = AudioRecord.RECORDSTATE_RECORDING;
    /**
     * We're not recording. set if we stop the recorder.
     */
    public  static final int RECORDSTATE_STOPPED   = AudioRecord.RECORDSTATE_STOPPED;

    /**
     * Lock to make sure mRecordingState updates are reflecting the actual state of the object.
     */
    private final Object mRecordingStateLock = new Object();

    /**
     *  Looper associated with the thread that creates the PcmRecord instance
     */
    private Looper mInitializationLooper = null;
    /**
     * Size of the native audio buffer.
     */
    private int mNativeBufferSizeInBytes = 0;

    // ----------------------------
    // audio session ID
    private int mSessionId = 0;
    /**
     * Set only when getContext finds a context during construction; it stays null otherwise.
     */
    private AudioManager mAudioManager = null;
    private boolean mRemoteSubmixOn = false;
    //Operational flag
    private int mMixerFlag = 0;
    /**
     * Accessed by native methods: provides access to C++ PcmRecord object
     */
    @SuppressWarnings("unused")
    private int mNativeRecorderInJavaObj;

    /**
     * Accessed by native methods: callback cookie of the native recorder.
     */
    @SuppressWarnings("unused")
    private int mNativeCallbackCookie;

    /**
     * Action and extra key of the broadcast sent by broadcastIntent. The extra carries 1 after a
     * successful start and 0 after the last native recorder is released.
     */
    public static final String MIRROR_LINK_STATE_CHANGED_ACTION = "com.htc.mirrorlink.STATUS_CHANGED";
    public static final String MIRROR_LINK_STATE_CHANGED_KEY = "state";
    private Context mContext = null;
    /**
     * Two channels of 16-bit samples make a 4-byte frame, which is why audioBuffSizeCheck accepts
     * only multiples of 4.
     */
    private final static int mChannelCount = 2;
    private final static int mChannels = AudioFormat.CHANNEL_IN_STEREO;
    /**
     * Only a default. audioParamCheck replaces it with the checked constructor argument before
     * native_setup reads it.
     */
    private int  mSampleRate = 48000;
    private static final int mChannelConfiguration = AudioFormat.CHANNEL_IN_STEREO;
    private static final int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private final static int mRecordSource = MediaRecorder.AudioSource.DEFAULT;

//Functions
    /**
     * Public constructor
     * @param sampleRate
     * @param bufferSize
     */
    public PcmRecord(int sampleRate, int bufferSize)
            throws IllegalArgumentException {
        // Fields start in the uninitialized, stopped state, and every early return below relies on
        // mState staying STATE_UNINITIALIZED.
        mState = STATE_UNINITIALIZED;
        mRecordingState = RECORDSTATE_STOPPED;
        mInitializationLooper = null;
        mNativeBufferSizeInBytes = 0;
        mSessionId = 0;
        mMixerFlag = 0;
        mContext = null;
        // The check runs only when the customization version compares at least 5.5. It throws
        // SecurityException before any native resource is created.
        if (isAboveSense55())
            checkPermission(PERMISSION_READ_PCM);
        mState = STATE_UNINITIALIZED;
        mRecordingState = RECORDSTATE_STOPPED;

        Looper looper;
        // Prefer the creating thread's looper and fall back to the main looper.
        if ((looper = Looper.myLooper()) != null) {
            mInitializationLooper = looper;
        } else if ((looper = Looper.getMainLooper()) != null) {
            mInitializationLooper = looper;
        } else {
            mInitializationLooper = null;
        }
        // getContext caches its result in mContext, so later permission checks and broadcasts
        // reuse the same context.
        mContext = getContext();
        if (null != mContext) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }

        // check audio settings, create native PcmRecord
        audioParamCheck(sampleRate);
        // Both checks throw IllegalArgumentException before native setup, for example for a rate
        // of 96000 Hz or a buffer of 3842 bytes.
        audioBuffSizeCheck(bufferSize);
        int initResult = PCMRECORD_ERROR_SETUP_NATIVEINITFAILED;  //error
        // The one-element array lets native_setup write back a session ID, which is copied into
        // mSessionId only on success.
        int[] session = new int[1];
        session[0] = mSessionId;
        // native initialization
        Log.d(TAG, "mixerFlag: "+mMixerFlag);
        // Native setup runs only when no native recorder exists yet. Otherwise initResult keeps
        // -20, the error is logged, and this instance stays uninitialized, so startRecording on it
        // throws.
        if(native_get_recorder_count() == 0) {
        initResult = native_setup(mRecordSource,
                mSampleRate, mChannelConfiguration, mAudioFormat,
                mNativeBufferSizeInBytes, session, mMixerFlag);
        }
        if (initResult != SUCCESS) {
            loge("Error code "+initResult+" when initializing native PcmRecord object.");
            return; // with mState == STATE_UNINITIALIZED
        }

        mSessionId = session[0];

        mState = STATE_INITIALIZED;
    }

/*
 * Public constructor with mixer flag
 * @param sampleRate
 * @param bufferSize
 * @param mixerFlag
 */
    public PcmRecord(int sampleRate, int bufferSize, int mixerFlag)
            throws IllegalArgumentException {
        // Same sequence as the two-argument constructor, except that the caller's mixer flag
        // reaches native_setup; the two-argument form always passes 0.
        mState = STATE_UNINITIALIZED;
        mRecordingState = RECORDSTATE_STOPPED;
        mInitializationLooper = null;
        mNativeBufferSizeInBytes = 0;
        mSessionId = 0;
        mMixerFlag = 0;
        mContext = null;
        if (isAboveSense55())
            checkPermission(PERMISSION_READ_PCM);
        mState = STATE_UNINITIALIZED;
        mRecordingState = RECORDSTATE_STOPPED;

        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mInitializationLooper = looper;
        } else if ((looper = Looper.getMainLooper()) != null) {
            mInitializationLooper = looper;
        } else {
            mInitializationLooper = null;
        }
        mContext = getContext();
        if (null != mContext) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }

        // check audio settings, create native PcmRecord
        audioParamCheck(sampleRate);
        audioBuffSizeCheck(bufferSize);
        int initResult = PCMRECORD_ERROR_SETUP_NATIVEINITFAILED;  //error
        int[] session = new int[1];
        session[0] = mSessionId;
        // native initialization
        mMixerFlag = mixerFlag;
        Log.d(TAG, "mixerFlag: "+mMixerFlag);
        // As in the other constructor, a recorder count other than zero skips setup and leaves the
        // instance uninitialized.
        if(native_get_recorder_count() == 0) {
            initResult = native_setup(mRecordSource,
                    mSampleRate, mChannelConfiguration, mAudioFormat,
                    mNativeBufferSizeInBytes, session, mMixerFlag);
        }
        if (initResult != SUCCESS) {
            loge("Error code "+initResult+" when initializing native PcmRecord object.");
            return; // with mState == STATE_UNINITIALIZED
        }

        mSessionId = session[0];

        mState = STATE_INITIALIZED;
    }

// Helper methods
    //-------------------------------------------------------------
    // 1) check if param is valid
    //--------------------
    private void audioParamCheck(int sampleRateInHz) {
        // sample rate
        if (   (sampleRateInHz < 8000) || (sampleRateInHz > 48000) ) {
            // The accepted range is 8000 to 48000 Hz inclusive. 44100 passes and becomes
            // mSampleRate, while 96000 throws and leaves the 48000 default in place.
            throw new IllegalArgumentException(sampleRateInHz
                + "Hz is not a supported sample rate.");
        }else{
            mSampleRate = sampleRateInHz;
        }
    }
    //--------------------
    // 2) Check audio buffer size
    //--------------------
    private void audioBuffSizeCheck(int audioBufferSize) {
        // Buffer size must be a positive multiple of 4 bytes (one stereo 16-bit frame)
        if (audioBufferSize % 4 == 0 &&
            (audioBufferSize >= 1) ) {
            // For example, 3840 is accepted, while 3842 (remainder 2) or 0 throws.
            mNativeBufferSizeInBytes = audioBufferSize;
        } else {
            throw new IllegalArgumentException("Invalid audio buffer size.");
        }

    }

    private void broadcastIntent(int state) {
        // The context is looked up again on each call. Without one, the broadcast is dropped and
        // only an error is logged.
        Intent intent = new Intent(MIRROR_LINK_STATE_CHANGED_ACTION);
        intent.putExtra(MIRROR_LINK_STATE_CHANGED_KEY, state);
        mContext = getContext();
        if (null != mContext) {
            Log.d(TAG, "sendBroadcast: "+MIRROR_LINK_STATE_CHANGED_ACTION+":state:"+state);
            mContext.sendBroadcast(intent);
        } else {
            Log.e(TAG, "can not broadcast intent !!!");
        }
    }

    private void checkPermission(String permission)
    {
        mContext = getContext();
        if (null != mContext) {
            // checkCallingOrSelfPermission passes if either the current IPC caller or this process
            // holds the permission. A failure throws SecurityException naming the calling pid.
            if (mContext.checkCallingOrSelfPermission(permission) !=
                PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("Access denied to process: "
                        + Binder.getCallingPid() + ", must have permission " + permission);
            }
        } else {
            // Without a context no check is made, and construction carries on after logging.
            Log.e(TAG, "can not check permission !!!");
        }
    }

    private Context getContext() {
        // A cached context skips the lookup, so the slow path below runs only until a context has
        // been found once.
        if (null != mContext) {
            return mContext;
        }
        try {
            // A null application here triggers the main-thread retry below.
            mContext = android.app.ActivityThread.currentApplication();
            if (null == mContext) {
                // ask the main thread for the application context
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "get application context from main thread");
                        mContext = android.app.ActivityThread.currentApplication();
                    }
                });
                // wait up to 50 x 10 ms for the posted runnable to set the context
                int delaySpent = 0;
                // Polls every 10 ms for at most 50 rounds, about 500 ms, and stops as soon as the
                // posted runnable has stored a context. An interrupted sleep is logged and still
                // counts as a round.
                while ((delaySpent < 50) && (null == mContext)) {
                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {
                        Log.e(TAG, "sleep() error");
                    }
                    delaySpent += 1;
                }
                if (null == mContext) {
                    Log.w(TAG, "can not get application context");
                    // Returning null lets callers log and skip their context-dependent work.
                    return null;
                }
            }
        } catch (Exception ex) {
            // we can do nothing here except log the exception detail
            Log.e(TAG, "can not get application context, ex: " + ex.getMessage());
            // Any exception from the lookup is logged and handled like a missing context.
            return null;
        }
        return mContext;
    }

    /**
     * Returns the configured audio source
     */
    public int getAudioSource(){
        // Always 0, the value of MediaRecorder.AudioSource.DEFAULT held in mRecordSource.
        return 0;
    }
    /**
     * Returns the configured audio data sample rate in Hz
     */
    public int getSampleRate(){
        return mSampleRate;
    }
    /**
     * Returns the configured channel configuration.
     */
    public int getChannelConfiguration(){
        return mChannelConfiguration;
    }
    /**
     * Returns the configured number of channels.
     */
    public int getChannelCount(){
        return mChannelCount;
    }
    /**
     * Returns the configured audio data format. See {@link AudioFormat#ENCODING_PCM_16BIT}
     */
    public int getAudioFormat(){
        return mAudioFormat;
    }
    public int getAudioSessionId() {
        return mSessionId;
    }
    /**
     * Returns the state of the PcmRecord instance.
     */
    public int getState(){
        return mState;
    }
    /**
     * Returns the minimum buffer size for the given sample rate, or
     * {@link #ERROR_BAD_VALUE} / {@link #ERROR} on failure.
     */
    public static int getMinBufferSize(int sampleRateInHz) {
        // Fixed to the stereo 16-bit format every instance records in, so only the sample rate
        // varies the answer.
        int channelCount = 2;

        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        int size = native_get_min_buff_size(sampleRateInHz, channelCount, audioFormat);
        // A native result of 0 maps to ERROR_BAD_VALUE and -1 maps to ERROR. Any other value is
        // returned as the size in bytes.
        if (size == 0) {
            return ERROR_BAD_VALUE;
        }
        else
            if (size == -1) {
                    return ERROR;
            }
            else {
                return size;
            }
    }
    private boolean isAboveSense55() {
        boolean bSVersion = false;
        // Reads the string item sense_version from the System customization reader at level 1
        // without overlay. A missing manager, reader or value leaves the result false.
        HtcCustomizationManager customMgr = HtcCustomizationManager.getInstance();
        if (customMgr != null) {
            final int READ_LEVEL = 1;
            final boolean READ_OVERLAY = false;
            HtcCustomizationReader reader = customMgr
                    .getCustomizationReader("System", READ_LEVEL, READ_OVERLAY);
            if (reader != null) {
                final String CUSTOMIZATION_ITEM = "sense_version";
                String value = reader.readString(CUSTOMIZATION_ITEM, null);
                Log.d(TAG, CUSTOMIZATION_ITEM + ":" + value);
                if (value != null) {
                    // True when the value sorts at or above 5.5 under versionCompared, for example
                    // 6.0 or 5.5 but not 5.0.
                    if (versionCompared(value, "5.5") >= 0)
                        bSVersion = true;
                }
            }
        }
        return bSVersion;
    }
    // Pads every part to maxWidth: the first one with leading spaces, the others with trailing zeros
    private String normalisedVersion(String version, String sep, int maxWidth) {
        if (version == null || sep == null) {
            return null;
        }
        // LITERAL makes the separator plain text, so "." splits on dots rather than acting as a
        // regex wildcard.
        String[] splits = Pattern.compile(sep, Pattern.LITERAL).split(version);
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for(String s : splits) {
            if (i == 0) {
                // The first part is right-aligned with leading spaces, so 5 becomes three spaces
                // followed by 5.
                sb.append(String.format("%"+maxWidth+'s', s));
            } else {
                if (s.length() < maxWidth) {
                    // Later parts get trailing zeros, so 5 becomes 5000. Parts already maxWidth
                    // long or longer stay as they are, because the format pads but never cuts.
                    for (int k=s.length(); k<maxWidth; ++k) {
                        s = s+"0";
                    }
                }
                sb.append(String.format("%"+maxWidth+'s', s));
            }
            i++;
        }
        // For 5.5 with width 4 the result is three spaces and then 55000. 6.0 gives three spaces
        // and 60000, which sorts after it, and 5.0 gives 50000, which sorts before it.
        return sb.toString();
    }
    private int versionCompared(String input1, String input2) {
        // A null input returns -1, so an unknown version is treated as lower than the other.
        if (input1 == null) {
            return -1;
        }
        if (input2 == null) {
            return -1;
        }
        final int maxWidth = 4;
        final String sep = ".";
        String s1 = normalisedVersion(input1, sep, maxWidth);
        String s2 = normalisedVersion(input2, sep, maxWidth);
        Log.d(TAG, "ver s1:" + s1);
        Log.d(TAG, "ver s2:" + s2);
        // Plain lexicographic comparison of the padded strings; isAboveSense55 only looks at
        // whether the result is negative.
        return s1.compareTo(s2);
    }

    private static void logd(String msg) {
        Log.d(TAG, "[ android.media.PcmRecord ] " + msg);
    }

    private static void loge(String msg) {
        Log.e(TAG, "[ android.media.PcmRecord ] " + msg);
    }

//Methods
    @Override
    protected void finalize() {
        // Runs when the object is collected, whether or not release was called.
        native_finalize();
    }
    /**
     * Releases all associated resources
     */
    public void release() {
        // stop recording before releasing the native resources
        try {
            // stop throws on an uninitialized instance. Catching that lets release proceed even
            // after a failed native setup or an earlier release.
            stop();
        }
        catch(IllegalStateException ise) {
           // don't raise an exception, we're releasing the resources.
        }
        native_release();
        mState = STATE_UNINITIALIZED;
        // The stopped state (0) is broadcast only when no native recorder remains.
        if(native_get_recorder_count() == 0) {
            // mirror link state: 0 = stopped
            broadcastIntent(0);
        }
    }

    /**
     * Starts PCM recording.
     */
    public void startRecording()
        throws IllegalStateException
    {
        // Needs a successful constructor and no release since then.
        if (mState !=  STATE_INITIALIZED) {
            throw(new IllegalStateException("startRecording() called on an "
                        +"uninitialized PcmRecord."));
        }
        synchronized(mRecordingStateLock) {
            // State and broadcast change only when native_start reports SUCCESS. A failed start
            // leaves mRecordingState as it was and returns no error to the caller.
            if (native_start() == SUCCESS) {
                mRecordingState = RECORDSTATE_RECORDING;
                // mirror link state: 1 = recording
                broadcastIntent(1);
            }
        }
    }

    /**
     * Stops PCM recording.
     */
    public void stop()
        throws IllegalStateException
    {
        if (mState != STATE_INITIALIZED) {
            throw(new IllegalStateException("stop() called on an "
                        +"uninitialized PcmRecord."));
        }

        synchronized(mRecordingStateLock) {
            // native_stop returns nothing, so the state is always set to stopped. The shared lock
            // keeps this from interleaving with startRecording's update.
            native_stop();
            mRecordingState = RECORDSTATE_STOPPED;
        }
    }

    /**
     * Reads audio data from the track.
     * @param audioData the array to which the recorded audio data is written.
     * @param offsetInBytes index in audioData to which the data is written.
     * @param sizeInBytes the number of requested bytes.
     * @return number of bytes that were read or {@link PcmRecord#ERROR_INVALID_OPERATION}
     *     if the object wasn't properly initialized, or {@link PcmRecord#ERROR_BAD_VALUE}
     *     if the request parameters are invalid.
     */
    public int read(byte[] audioData, int offsetInBytes, int sizeInBytes)
    {
        if (mState != STATE_INITIALIZED) {
            return ERROR_INVALID_OPERATION;
        }
        // Rejects ranges past the end of the array. For length 100, offset 96 and size 8, the end
        // is 104, which exceeds 100, so ERROR_BAD_VALUE is returned.
        if ((audioData == null) || (offsetInBytes < 0) || (sizeInBytes < 0)
                || (offsetInBytes + sizeInBytes > audioData.length)) {
            return ERROR_BAD_VALUE;
        }
        return native_read_in_byte_array(audioData, offsetInBytes, sizeInBytes);
    }

    /**
     * Reads audio data from the PCMRecord.
     * @param audioData the array to which the recorded audio data is written.
     * @param offsetInShorts index in audioData to which the data is written.
     * @param sizeInShorts the number of requested shorts.
     * @return the number of shorts that were read or {@link PcmRecord#ERROR_INVALID_OPERATION}
     *     if the object wasn't properly initialized, or {@link PcmRecord#ERROR_BAD_VALUE}
     *     if the request parameters are invalid.
     */
    public int read(short[] audioData, int offsetInShorts, int sizeInShorts) {
        if (mState != STATE_INITIALIZED) {
            return ERROR_INVALID_OPERATION;
        }
        // Same bounds rule as the byte overload, counted in shorts of 2 bytes each.
        if ( (audioData == null) || (offsetInShorts < 0) || (sizeInShorts < 0)
                || (offsetInShorts + sizeInShorts > audioData.length)) {
            return ERROR_BAD_VALUE;
        }
        return native_read_in_short_array(audioData, offsetInShorts,
                sizeInShorts);
    }

    /**
     * Reads audio data from the PCMRecord.
     * @param audioData the buffer to which the recorded audio is written.
     * @param sizeInBytes the number of requested bytes.
     * @return the number of bytes that were read or {@link PcmRecord#ERROR_INVALID_OPERATION}
     *     if the PCMRecord object wasn't properly initialized, or
     *     {@link PcmRecord#ERROR_BAD_VALUE} or {@link PcmRecord#ERROR} if the request is invalid.
     */
    public int read(ByteBuffer audioData, int sizeInBytes) {
        if (mState != STATE_INITIALIZED) {
            return ERROR_INVALID_OPERATION;
        }
        // Only a null buffer or a negative size is rejected here; the buffer's capacity is not
        // compared in Java.
        if ( (audioData == null) || (sizeInBytes < 0) ) {
            return ERROR_BAD_VALUE;
        }
        return native_read_in_direct_buffer(audioData, sizeInBytes);
    }

    /**
     * Reads audio data from the PCMRecord.
     * @param audioData the buffer to which the recorded audio is written.
     * @param offsetInBytes the offset in bytes to write in audioData.
     * @param sizeInBytes the number of requested bytes.
     * @return the number of bytes that were read or {@link PcmRecord#ERROR_INVALID_OPERATION}
     *     if the PCMRecord object wasn't properly initialized, or
     *     {@link PcmRecord#ERROR_BAD_VALUE} or {@link PcmRecord#ERROR} if the request is invalid.
     */
    public int read(ByteBuffer audioData, int offsetInBytes, int sizeInBytes) {
        if (mState != STATE_INITIALIZED) {
            return ERROR_INVALID_OPERATION;
        }
        // As in the two-argument overload, only the buffer and size are checked; offsetInBytes
        // goes to native code as given.
        if ( (audioData == null) || (sizeInBytes < 0) ) {
            return ERROR_BAD_VALUE;
        }
        return native_read_in_buffer(audioData, offsetInBytes, sizeInBytes);
    }

    /**
     * Returns the state of the recording.
     */
    public int getRecordingState() {
        // Reads the last state written under mRecordingStateLock, without taking the lock.
        return mRecordingState;
    }

//------------------------------------------------------------------
//Native methods
//------------------------------------------------------------------
    private native final int native_setup(int recordSource, int sampleRate,
        int channels, int audioFormat, int buffSizeInBytes, int[] sessionId,
         int mixerFlag);
    private native final int native_read_in_byte_array(byte[] audioData,
        int offsetInBytes, int sizeInBytes);
    private native final int native_read_in_short_array(short[] audioData,
            int offsetInShorts, int sizeInShorts);
    private native final int native_read_in_direct_buffer(Object jBuffer,
            int sizeInBytes);
    private native final int native_read_in_buffer(Object audioBuffer,
            int offsetInBytes, int sizeInBytes);
    private native final int native_start();
    private native final void native_stop();
    private native final void native_release();
    private native final void native_finalize();
    /**
     * getMinBufferSize passes a channel count of 2 in channelConfig, not a channel mask.
     */
    private static native final int native_get_min_buff_size(int sampleRateInHz, int channelConfig, int audioFormat);
    /**
     * Zero means no native recorder exists. The constructors require that before setup, and
     * release broadcasts the stopped state when it holds.
     */
    private static native final int native_get_recorder_count();
}
