/*
 * Stand-in for the framework's removed AIDL interface android.media.IRemoteControlDisplay: a
 * display of the current remote control client's metadata, registered with AudioManager.
 */
package android.media;

import android.os.IInterface;

public interface IRemoteControlDisplay extends IInterface {
}
