/*
 * Binder client for a remote service with getOaid and isSupported, sent as transaction codes 1 and
 * 2. asInterface converts an IBinder into this interface. It returns null for a null binder, the
 * local implementation in-process, and an OaidSupportServiceProxy otherwise. Each proxy call
 * obtains two Parcels, writes the interface token and performs a blocking transact. It then checks
 * for a remote exception and reads a String or an int from the reply. A static defaultImpl, when
 * set, answers calls whose transact returned false.
 */
package com.vivo.mobilead.oaid.aidl.support;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidSupportService extends IInterface {
    public String getOaid() throws RemoteException;

    public boolean isSupported() throws RemoteException;

    public static abstract class OaidSupportServiceStub extends Binder implements OaidSupportService {
        public static OaidSupportService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 98));
            if (iin == null || !(iin instanceof OaidSupportService)) {
                return new OaidSupportServiceProxy(obj);
            } else {
                return (OaidSupportService) iin;
            }
        }

        public static OaidSupportService getDefaultImpl() {
            return OaidSupportServiceProxy.defaultImpl;
        }

        public static class OaidSupportServiceProxy implements OaidSupportService {
            // 远程调用失败时使用的默认实现
            public static OaidSupportService defaultImpl;
            /**
             * The binder that every call is sent through. asBinder returns it so the proxy can be
             * handed back to Binder APIs.
             */
            private IBinder remote;

            public OaidSupportServiceProxy(IBinder obj) {
                remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String oaid;
                try {
                    // The token is written first because the receiving Binder reads it before any
                    // arguments. This call has no arguments, so the token is the whole request.
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 224));
                    boolean _status = remote.transact(1, data, reply, 0);
                    if (!_status && OaidSupportServiceStub.getDefaultImpl() != null) {
                        return OaidSupportServiceStub.getDefaultImpl().getOaid();
                    }
                    reply.readException();
                    // A null string written by the remote side comes back as null, so callers must
                    // handle a missing OAID.
                    oaid = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return oaid;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean isSupport;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{94, 49, 92, 114, 7, 104, 12, 101, 22, 56, 87, 39, 66, 44, 72, 45, 91, 50, 81, 52, 26, 123, 18, 118, 26, 52, 123, 11, 110, 0, 68, 33, 87, 62, 93, 56, 113, 21, 112, 30, 106, 3, 101, 12, 105, 27, 72, 45, 95, 41, 64, 35, 70}, 61));
                    boolean _status = remote.transact(2, data, reply, 0);
                    if (!_status && OaidSupportServiceStub.getDefaultImpl() != null) {
                        return OaidSupportServiceStub.getDefaultImpl().isSupported();
                    }
                    reply.readException();
                    // An int reply of 0 means unsupported; any nonzero value, for example 1, gives
                    // true.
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
