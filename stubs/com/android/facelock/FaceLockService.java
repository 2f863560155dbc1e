/*
 * Stand-in for the face unlock app's service (package com.android.facelock), which the lock screen
 * binds with the action com.android.internal.policy.IFaceLockInterface and drives through
 * FaceLockWrapper. It has no camera: it keeps the area that startUi shows its preview in until
 * stopUi, and the callback registered for its results (unlock, cancel, failed attempt, wake lock),
 * which a recognition would call. A test binds it with Robolectric's bindService for that action.
 */
package com.android.facelock;

import android.graphics.Rect;
import android.os.IBinder;

import com.android.internal.policy.IFaceLockCallback;
import com.android.internal.policy.IFaceLockInterface;

public class FaceLockService extends IFaceLockInterface.Stub {
    private Rect mPreview;
    private IFaceLockCallback mCallback;

    @Override
    public void startUi(IBinder containingWindowToken, int x, int y, int width, int height, boolean useLiveliness) {
        mPreview = new Rect(x, y, x + width, y + height);
    }

    @Override
    public void stopUi() {
        mPreview = null;
    }

    @Override
    public void registerCallback(IFaceLockCallback cb) {
        mCallback = cb;
    }

    @Override
    public void unregisterCallback(IFaceLockCallback cb) {
        if (mCallback == cb) {
            mCallback = null;
        }
    }

    /** The area the preview shows in; null while the UI is stopped. */
    public Rect getPreview() {
        return mPreview;
    }

    /** The callback that results go to; null while none is registered. */
    public IFaceLockCallback getCallback() {
        return mCallback;
    }
}
