/*
 * Connects the platform's remote-control display binder interface to a plain callback class that
 * lock-screen code can subclass. register wraps the caller's RemoteControlDisplay in a binder stub
 * and registers it with AudioManager through AudioManagerVendor, optionally with an artwork size
 * and playback position sync. The stub forwards each media callback to that wrapper until
 * unregister detaches it. mDisplayCtrl and mAudioManager are shared by all methods, so register
 * must run first; the other methods do nothing until then.
 */
package com.htc.lockscreen.music;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.AudioManagerVendor;
import android.media.IRemoteControlDisplay;
import android.os.Bundle;
import android.os.RemoteException;

import com.htc.lockscreen.LSLog;

public class MusicRemoteCtrl {
    public static final String TAG = "MusicRemoteCtrl";
    MyRemoteControlDisplay mDisplayCtrl;
    AudioManager mAudioManager;
    static final public String EXTRA_PACKAGE_NAME = "package_name";
    public static final String REMOTE_CONTROL_DISPLAY_CHANGED = "com.htc.lockscreen.remote_control_display_changed";
    public static final int PLAYSTATE_HIDE_PANEL = 10001;
    /**
     * Every callback has an empty body, so a subclass overrides only the updates it cares about.
     */
    public static class RemoteControlDisplay {
        public void setMetadata(int generationId, Bundle metadata) { }
        public void setArtwork(int generationId, Bitmap bitmap) { }
        public void setAllMetadata(int generationId, Bundle metadata, Bitmap bitmap) {}
        public void setTransportControlFlags(int generationId, int flags, int posCapabilities) { }
        public void setPlaybackState(int generationId, int state, long stateChangeTimeMs, long currentPosMs, float speed) { }
        public void setCurrentClientId(int clientGeneration, PendingIntent mediaIntent, boolean clearing)
            throws RemoteException { }
        public void setEnabled(boolean enabled) { }
    }
    /**
     * Runs on the binder side and forwards each call to mWrapper; the null checks drop calls that
     * arrive after unregister has cleared the wrapper.
     */
    private static class MyRemoteControlDisplay extends IRemoteControlDisplay.Stub {
        private RemoteControlDisplay mWrapper;
        public MyRemoteControlDisplay(RemoteControlDisplay wrapper) {
            super();
            mWrapper = wrapper;    
        }
        public void setEnabled(boolean enabled) {
            if( mWrapper != null )
                mWrapper.setEnabled(enabled);
        }
        public void setCurrentClientId(int clientGeneration,
                PendingIntent mediaIntent, boolean clearing)
                throws RemoteException {
            if( mWrapper != null )
                mWrapper.setCurrentClientId(clientGeneration, mediaIntent, clearing);
        }
        @Override
        public void setMetadata(int i, Bundle bundle) {
            if( mWrapper != null )
                mWrapper.setMetadata(i, bundle);
        }
        @Override
        public void setArtwork(int i, Bitmap bitmap) {
            if( mWrapper != null )
                mWrapper.setArtwork(i, bitmap);
        }
        public void setAllMetadata(int i, Bundle bundle, Bitmap bitmap) { 
            if( mWrapper != null )
                mWrapper.setAllMetadata(i, bundle, bitmap);
        }
        @Override
        public void setTransportControlInfo(int i, int j, int k) {
            // The transport info call is delivered to the wrapper as setTransportControlFlags with
            // its arguments unchanged.
            if( mWrapper != null )
                mWrapper.setTransportControlFlags(i, j, k);
        }

        @Override
        public void setPlaybackState(int i, int j, long l0, long l1, float f) {
            if( mWrapper != null )
                mWrapper.setPlaybackState(i, j, l0, l1, f);
        }        
    }
    public void register( Context ctx, RemoteControlDisplay displayCtrl) {
        // The -1 sizes fail the positive-size test in the overload below, so this takes the plain
        // registration path.
        register( ctx, displayCtrl, -1, -1 );
    }
    public void register( Context ctx, RemoteControlDisplay displayCtrl, int w, int h ) {
        // Only the first call registers; a later call while registered is ignored, even with a
        // different displayCtrl, until unregister clears mDisplayCtrl.
        if( mDisplayCtrl == null ) {
            mDisplayCtrl = new MyRemoteControlDisplay(displayCtrl);
            mAudioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
            // Both sizes must be positive, e.g. w=0, h=300 takes the else branch, and playback
            // position sync is then not requested.
            if( w > 0 && h > 0 ) {
                AudioManagerVendor.registerRemoteControlDisplay(mAudioManager,
                        mDisplayCtrl, w, h );
                AudioManagerVendor.remoteControlDisplayWantsPlaybackPositionSync(mAudioManager, mDisplayCtrl, true);
            }else{
                AudioManagerVendor.registerRemoteControlDisplay(mAudioManager, mDisplayCtrl);
            }
        }        
    }
    
    public void setDisplayWantsPlaybackPositionSync(boolean wantsSync) {
        // Does nothing before register or after unregister, because mDisplayCtrl is null then.
        if(mDisplayCtrl == null || mAudioManager == null)
            return;
        AudioManagerVendor.remoteControlDisplayWantsPlaybackPositionSync(mAudioManager, mDisplayCtrl, wantsSync);
    }
    
    public void unregister() {
        if( mDisplayCtrl != null ) {
            AudioManagerVendor.unregisterRemoteControlDisplay(mAudioManager, mDisplayCtrl);
            // Cutting the wrapper off means callbacks still delivered to this stub no longer reach
            // the caller's display object.
            mDisplayCtrl.mWrapper = null;
            mDisplayCtrl = null;
            LSLog.i(TAG,"unregister:"+this);
        }
    }
 
}
