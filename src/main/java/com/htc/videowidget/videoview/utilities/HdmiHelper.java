/*
 * Tracks whether HDMI audio is plugged in by listening for the platform HDMI audio plug broadcast.
 * startMonitor registers the receiver on a context and stores an optional callback. Each matching
 * broadcast updates a plug state and reports it to that callback as a boolean. stopMonitor
 * unregisters the receiver and clears both. The state is static, so isHDMIConnected reads the
 * value left by whichever instance last started, stopped or received a broadcast.
 */
package com.htc.videowidget.videoview.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

public class HdmiHelper {
    
    public static final int HDMI_STATE_UNPLUG = 0;
    public static final int HDMI_STATE_PLUG = 1;
    
    private static final String TAG = "HdmiHelper";
    private static final String ACTION_HDMI_AUDIO_PLUG = AudioManager.ACTION_HDMI_AUDIO_PLUG;
    private static final String HDMI_EXTRA_STRING_NAME  = "name";
    private static final String HDMI_EXTRA_INT_STATE = AudioManager.EXTRA_AUDIO_PLUG_STATE;
    
    private Context mContext = null;
    
    /**
     * Static and shared by all instances. Both startMonitor and stopMonitor reset it to unplugged,
     * so it reads false until a plug broadcast arrives.
     */
    private static int mHdmiState = HDMI_STATE_UNPLUG;
    private IHdmiPlugReceiver mCallback = null;
    
    public interface IHdmiPlugReceiver {
        void OnHdmiPlugReceiver( HdmiHelper sender, boolean bHdmiUsed );
    }
 
    public static boolean isHDMIConnected() {
        if ( mHdmiState == HDMI_STATE_PLUG ) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Returns false and registers nothing for a null context. The callback may be null, in which
     * case broadcasts only update the state.
     */
    public boolean startMonitor( Context context, IHdmiPlugReceiver callback ) {
        
        if (LOG.isDebug()) LOG.I(TAG, "[startMonitor], context = " + context);
        
        if ( context == null) {
            return false;
        }
        mContext = context;
        mCallback = callback;
        mHdmiState = HDMI_STATE_UNPLUG;
                
        IntentFilter filter = new IntentFilter();
        filter.addAction( ACTION_HDMI_AUDIO_PLUG );
        mContext.registerReceiver( mHdmiReceiver, filter );
        return true;
    }
    
    public boolean stopMonitor() {
        
        if (LOG.isDebug()) LOG.I(TAG, "[stopMonitor], mContext = " + mContext);

        if ( mContext == null) {
            return false;
        }
        // Unregistering a receiver that is not registered throws IllegalArgumentException. It is
        // caught so the fields below are still cleared.
        try {
            mContext.unregisterReceiver( mHdmiReceiver );
        } catch ( IllegalArgumentException e ) {
            e.printStackTrace();
        }
        
        mContext = null;
        mCallback = null;
        mHdmiState = HDMI_STATE_UNPLUG;
        
        return true;
    }
    
    private BroadcastReceiver mHdmiReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive( Context context, Intent intent ) {
            String action = intent.getAction();
            if (LOG.isDebug()) LOG.D(TAG, "Received intent::action = [" + action + "]");
            if ( action.equals( ACTION_HDMI_AUDIO_PLUG ) ) {

                // A missing state extra yields -1, which the check below turns into unplugged, as
                // it does any value other than 0 or 1.
                mHdmiState = intent.getIntExtra( HDMI_EXTRA_INT_STATE, -1 );
                String name = intent.getStringExtra( HDMI_EXTRA_STRING_NAME );

                if (LOG.isDebug()) LOG.D(TAG, "[ACTION_HDMI_AUDIO_PLUG], name = " + name + ", state = " + mHdmiState );
                
                if ( ( mHdmiState != HDMI_STATE_PLUG ) && ( mHdmiState != HDMI_STATE_UNPLUG ) ) {
                    Log.w( TAG, "[ACTION_HDMI_AUDIO_PLUG], the state from intent is warning" );
                    mHdmiState = HDMI_STATE_UNPLUG;
                }
                if ( mCallback != null ) {
                    mCallback.OnHdmiPlugReceiver( HdmiHelper.this, mHdmiState == HDMI_STATE_PLUG );
                }
            }
        }        
    };
    
}
