/*
 * Declares a keyguard mediator API in which every method is a no-op: void methods do nothing and
 * every boolean query returns false.
 */
package com.htc.lockscreen.framework;

import android.os.Bundle;
import android.view.MotionEvent;

public class HtcKeyguardViewMediator {
    public void cleanup() {}
    public void onBootCompleted() {}
    public void setCurrentUser(int currentUser) {}
    public void launchCamera() {}
    public void onSystemReady() {}
    public void setKeyguardEnabled(boolean enabled) {}
    /**
     * Always false, so callers branching on visibility take the not-showing path.
     */
    public boolean isShowing() {return false;}
    /**
     * The exit callback is never invoked here.
     */
    public void verifyUnlock(final HtcWrapKeyguardExitCallback callback) {}
    public boolean isInputRestricted() {return false;}
    public void keyguardDone(boolean authenticated, boolean wakeup) {}
    public boolean isSecure() {return false;}
    public void onDreamingStarted() {}
    public void onDreamingStopped() {}
    public void setHidden(boolean isHidden) {}
    public boolean isDismissable() {return false;}
    public void doKeyguardTimeout(Bundle options) {}
    public void dismiss() {}
    /**
     * The callback is not stored, so onKeyguardDone is never delivered from this class.
     */
    public void setHtcKeyguardActionCallback(HtcKeyguardActionCallback callback){}
    public void doKeyguardAction(Bundle bundle) {}
    public void dispatch(MotionEvent event) {}
    public boolean isShowingAndNotHidden(){return false;}
    public void onScreenTurnedOff(int reason) {}
    /**
     * The show callback is never called back here.
     */
    public void onScreenTurnedOn(HtcWrapKeyguardShowCallback callback) {}
    public void showAssistant() {}
    public void setTransparent(boolean isTransparent) {}
    public void onAppUpdated() {}
    public void onAppUpdated(Bundle bundle) {}
}
