/*
 * Stand-in for the fingerprint event receiver FingerprintManagerReceiver, which Android 15 no longer
 * has: a fingerprint service calls these on the receiver it was given; each does nothing until a
 * subclass overrides it.
 */
package android.service.fingerprint;

public abstract class FingerprintManagerReceiver {
    public void onAcquired(int acquireInfo) {
    }

    public void onProcessed(int fingerprintId) {
    }

    public void onError(int error) {
    }
}
