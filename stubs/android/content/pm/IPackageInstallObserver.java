/*
 * Stand-in for the framework's removed AIDL callback android.content.pm.IPackageInstallObserver
 * (Android 15 has only IPackageInstallObserver2): told when a package install finishes.
 */
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPackageInstallObserver extends IInterface {
    void packageInstalled(String packageName, int returnCode) throws RemoteException;

    /**
     * Unlike AIDL Stubs, no onTransact: binder calls never reach packageInstalled.
     */
    abstract class Stub extends Binder implements IPackageInstallObserver {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
