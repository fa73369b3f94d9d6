// Stand-in for the device vendor's ID service (a system app that app.identifier.service.aidl.ServiceIdClient
// binds to): answers the query transaction (package, signature hash, key) with the identifier it holds.
package com.vivo.identifier;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public class IdentifierServiceBinder extends Binder {
    private final String descriptor;
    private final String identifier;

    public IdentifierServiceBinder(String descriptor, String identifier) {
        this.descriptor = descriptor;
        this.identifier = identifier;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(descriptor);
        data.readString();
        data.readString();
        data.readString();
        reply.writeNoException();
        reply.writeString(identifier);
        return true;
    }
}
