/*
 * Wraps a remote IBinder for the billing service interface: callers take a Parcel already stamped
 * with the interface token, fill it, then pass it to transact, which sends it, rethrows any
 * exception the service wrote back and returns the reply.
 */
package app.billing.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InAppBillingProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public InAppBillingProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        // The passed descriptor is ignored; the billing service interface is always used
        this.descriptor = "com.android.vending.billing.IInAppBillingService";
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final Parcel createRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    public final Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            // The request parcel is recycled on every path through transact, so callers must not
            // reuse it; the returned reply is theirs to recycle.
            data.recycle();
        }
    }
}
