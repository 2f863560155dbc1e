/*
 * Stand-in for the remote-control display interface IRemoteControlDisplay, which Android 15 no longer
 * has: the audio service calls a registered display with the playing client's state. Only the
 * in-process form is kept: a display that extends Stub is handed back by Stub.asInterface.
 */
package android.media;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteControlDisplay extends IInterface {
    void setCurrentClientId(int clientGeneration, PendingIntent clientMediaIntent, boolean clearing)
            throws RemoteException;

    void setEnabled(boolean enabled) throws RemoteException;

    void setPlaybackState(int generationId, int state, long stateChangeTimeMs, long currentPosMs, float speed)
            throws RemoteException;

    void setTransportControlInfo(int generationId, int transportControlFlags, int posCapabilities)
            throws RemoteException;

    void setMetadata(int generationId, Bundle metadata) throws RemoteException;

    void setArtwork(int generationId, Bitmap artwork) throws RemoteException;

    void setAllMetadata(int generationId, Bundle metadata, Bitmap artwork) throws RemoteException;

    /**
     * There is no onTransact here, so calls from another process never reach these methods, unlike
     * in a generated Stub.
     */
    abstract class Stub extends Binder implements IRemoteControlDisplay {
        private static final String DESCRIPTOR = "android.media.IRemoteControlDisplay";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteControlDisplay asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here, where a generated Stub would wrap it in a Proxy.
            return local instanceof IRemoteControlDisplay ? (IRemoteControlDisplay) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
