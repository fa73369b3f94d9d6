/*
 * Binder client for a remote service that exposes a single OAID query. asInterface turns an
 * IBinder into an OaidBasicService. It returns the local object when the binder lives in this
 * process, and otherwise wraps the binder in OaidBasicServiceProxy. The proxy puts each call into
 * a Parcel, sends it as transaction code 1 and reads a string back. If transact reports failure
 * and a default implementation has been set, that implementation answers instead.
 */
package com.vivo.mobilead.oaid.aidl.basic;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidBasicService extends IInterface {

    public String getOAID() throws RemoteException;

    public static abstract class OaidBasicServiceStub extends Binder implements OaidBasicService {
        /**
         * Returns null for a null binder, so callers must check the result before use.
         */
        public static OaidBasicService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 212));
            if (iin == null || !(iin instanceof OaidBasicService)) {
                return new OaidBasicServiceProxy(obj);
            } else {
                return (OaidBasicService) iin;
            }
        }

        public static OaidBasicService getDefaultImpl() {
            return OaidBasicServiceProxy.defaultImpl;
        }

        public static class OaidBasicServiceProxy implements OaidBasicService {
            // 远程调用失败时使用的默认实现
            public static OaidBasicService defaultImpl;
            private IBinder remote;

            public OaidBasicServiceProxy(IBinder obj) {
                remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String oaid;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 186));
                    // Code 1 must match the number the remote side assigns to getOAID. Flag 0
                    // makes this a blocking two-way call that waits for the reply.
                    boolean _status = remote.transact(1, data, reply, 0);
                    if (!_status && OaidBasicServiceStub.getDefaultImpl() != null) {
                        return OaidBasicServiceStub.getDefaultImpl().getOAID();
                    }
                    reply.readException();
                    oaid = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return oaid;
            }
        }
    }
}
