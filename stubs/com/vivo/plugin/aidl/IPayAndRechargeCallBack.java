// Stand-in for the AIDL interface IPayAndRechargeCallBack of the vendor's game-service app (another app; not part of this project).
// Only a local binder is resolved; no remote transaction is made.
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPayAndRechargeCallBack extends IInterface {
    void payResult(String tradeNo, boolean isSuccess, String errorCode, String vivoTradeNo, String signatureContent) throws RemoteException;

    void rechargeResult(String tradeNo, boolean isSuccess, String errorCode, String vivoTradeNo, String signatureContent) throws RemoteException;

    abstract class Stub extends Binder implements IPayAndRechargeCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IPayAndRechargeCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayAndRechargeCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPayAndRechargeCallBack ? (IPayAndRechargeCallBack) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
