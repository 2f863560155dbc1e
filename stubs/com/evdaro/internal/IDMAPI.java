/*
 * Stand-in for the carrier DM API binder interface (com.evdaro.internal.IDMAPI) that the DM
 * client app serves; the callers only bind it, so it has no methods.
 */
package com.evdaro.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IDMAPI extends IInterface {
    abstract class Stub extends Binder implements IDMAPI {
        private static final String DESCRIPTOR = "com.evdaro.internal.IDMAPI";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDMAPI asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, whereas a generated AIDL Stub wraps
            // it in a proxy.
            return (local instanceof IDMAPI) ? (IDMAPI) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
