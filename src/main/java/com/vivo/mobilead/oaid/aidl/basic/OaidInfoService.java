/*
 * Binder client for a remote service that answers two queries: the OAID string and whether the
 * feature is supported. asInterface yields either the in-process implementation or an
 * OaidInfoServiceProxy around the binder. Each proxy method fills a request Parcel with an
 * interface token and calls transact with its own code: 1 for getOAID, 3 for isSupport. It then
 * checks the reply for a remote exception before reading the result. Both Parcels are recycled on
 * every path.
 */
package com.vivo.mobilead.oaid.aidl.basic;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidInfoService extends IInterface {

    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;

    abstract class OaidInfoServiceStub extends Binder implements OaidInfoService {
        public static OaidInfoService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 139));
            // A local object that does not implement this interface is treated like a remote
            // binder and wrapped in a proxy.
            if (iin == null || !(iin instanceof OaidInfoService)) {
                return new OaidInfoServiceProxy(obj);
            } else {
                return (OaidInfoService) iin;
            }
        }

        public static OaidInfoService getDefaultImpl() {
            return OaidInfoServiceProxy.defaultImpl;
        }

        public static class OaidInfoServiceProxy implements OaidInfoService {
            // 远程调用失败时使用的默认实现
            public static OaidInfoService defaultImpl;
            private IBinder remote;

            public OaidInfoServiceProxy(IBinder obj) {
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
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 41));
                    boolean _status = remote.transact(1, data, reply, 0);
                    if (!_status && OaidInfoServiceStub.getDefaultImpl() != null) {
                        return OaidInfoServiceStub.getDefaultImpl().getOAID();
                    }
                    // Rethrows any exception the remote side wrote into the reply, so the result
                    // is read only from a successful reply.
                    reply.readException();
                    oaid = reply.readString();
                } finally {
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
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{98, 13, 96, 78, 52, 65, 40, 6, 98, 7, 113, 24, 123, 30, 119, 19, 96, 5, 119, 1, 104, 11, 110, 64, 9, 77, 40, 94, 55, 84, 49, 88, 60, 117, 27, 111, 10, 120, 30, 127, 28, 121}, 1));
                    boolean _status = remote.transact(3, data, reply, 0);
                    // If transact returns false and no default is set, execution continues and
                    // reads the reply as if the call had gone through.
                    if (!_status && OaidInfoServiceStub.getDefaultImpl() != null) {
                        return OaidInfoServiceStub.getDefaultImpl().isSupport();
                    }
                    reply.readException();
                    // The boolean travels as an int: 1 becomes true, 0 becomes false, and any
                    // other nonzero value also reads as true.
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
