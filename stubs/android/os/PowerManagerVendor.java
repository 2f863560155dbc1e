/*
 * Stand-in for the maker's CPU boost lock on android.os.PowerManager (PowerManager.HtcCpuCtrl and
 * newHtcCpuCtrl), which Android 15 lacks. No CPU governor is reachable here: the lock keeps the
 * CPU running as a partial wake lock does, and is one.
 */
package android.os;

public final class PowerManagerVendor {
    private PowerManagerVendor() {
    }

    public static HtcCpuCtrl newHtcCpuCtrl(PowerManager pm, int flag, int level, String tag) {
        return new HtcCpuCtrl(pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag));
    }

    public static final class HtcCpuCtrl {
        private final PowerManager.WakeLock mLock;

        HtcCpuCtrl(PowerManager.WakeLock lock) {
            mLock = lock;
        }

        public void acquire() {
            mLock.acquire();
        }

        public void acquire(long timeout) {
            mLock.acquire(timeout);
        }

        public boolean isHeld() {
            return mLock.isHeld();
        }

        public void release() {
            mLock.release();
        }

        public void setReferenceCounted(boolean value) {
            mLock.setReferenceCounted(value);
        }
    }
}
