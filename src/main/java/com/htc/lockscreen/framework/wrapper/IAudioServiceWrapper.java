/*
 * Obtains the audio service interface from ServiceManager by its registered name at construction
 * and holds it in a private field.
 */
package com.htc.lockscreen.framework.wrapper;

import android.media.IAudioService;
import android.os.ServiceManager;
import android.view.KeyEvent;

public class IAudioServiceWrapper {

    private IAudioService mService;

    public IAudioServiceWrapper() {
        if(mService == null){
            mService = IAudioService.Stub.asInterface(ServiceManager.getService("audio"));
        }
    }

    public void dispatchMediaKeyEvent(KeyEvent event) {
    }
}
