/*
 * Binder client for a remote service that reports an OAID string and a support flag. It has the
 * same structure as the other OAID interfaces, but getOAID sends code 3 and isSupport sends code
 * 1. asInterface returns the in-process implementation when queryLocalInterface finds one of this
 * type, and otherwise wraps the binder in OaidFullServiceProxy. The proxy's static defaultImpl is
 * shared by every proxy instance. It answers a call only when transact returns false and the field
 * is non-null.
 */
package com.vivo.mobilead.oaid.aidl.full;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidFullService extends IInterface {
    public String getOAID() throws RemoteException;

    public boolean isSupport() throws RemoteException;

    public static abstract class OaidFullServiceStub extends Binder implements OaidFullService {
        public static OaidFullService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 234));
            if (iin == null || !(iin instanceof OaidFullService)) {
                return new OaidFullServiceProxy(obj);
            } else {
                return (OaidFullService) iin;
            }
        }

        /**
         * Reads the shared static field, so a default set once applies to all proxies of this
         * type.
         */
        public static OaidFullService getDefaultImpl() {
            return OaidFullServiceProxy.defaultImpl;
        }

        public static class OaidFullServiceProxy implements OaidFullService {
            // 远程调用失败时使用的默认实现
            public static OaidFullService defaultImpl;
            private IBinder remote;

            public OaidFullServiceProxy(IBinder obj) {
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
                    // The receiver picks the method by this code, so it must match the remote
                    // numbering; here 3 stands for getOAID.
                    boolean _status = remote.transact(3, data, reply, 0);
                    if (!_status && OaidFullServiceStub.getDefaultImpl() != null) {
                        return OaidFullServiceStub.getDefaultImpl().getOAID();
                    }
                    reply.readException();
                    oaid = reply.readString();
                } finally {
                    // The finally block also runs on the early return through defaultImpl and when
                    // readException throws. Both pooled Parcels therefore go back to the pool in
                    // every case.
                    reply.recycle();
                    data.recycle();
                }
                return oaid;
            }

            @Override
            public boolean isSupport() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean isSupport;
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{106, 43, 67, 78, 111, 56, 75, 120, 120, 76, 101, 90, 57, 73, 102, 109, 121, 74, 118, 117, 110, 117, 54, 67, 53, 52, 114, 118, 103, 102, 87, 85, 53, 112, 47, 98, 107, 116, 98, 52, 115, 102, 87, 99, 43, 76, 110, 81, 116, 78, 105, 82, 47, 52, 118, 117, 110, 80, 113, 98, 43, 74, 48, 61, 10}, 236));
                    boolean _status = remote.transact(1, data, reply, 0);
                    if (!_status && OaidFullServiceStub.getDefaultImpl() != null) {
                        return OaidFullServiceStub.getDefaultImpl().isSupport();
                    }
                    reply.readException();
                    // Nonzero reads as true, zero as false.
                    isSupport = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return isSupport;
            }
        }
    }
}
