/*
 * Client side of a binder interface that fetches one identifier string. asInterface turns an
 * IBinder into this interface, using the local object when the binder was created in this process
 * and otherwise wrapping it in a Proxy. Proxy.queryIdentifier writes the package name, signature
 * hash and key into a parcel, sends it as transaction code 1 and reads one string back.
 */
package app.identifier.service.aidl;

import app.text.decode.StringDecoder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IdentifierService extends IInterface {
   public abstract static class Stub extends Binder implements IdentifierService {
      public static IdentifierService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            // queryLocalInterface gives an object only for a binder created in this process under
            // this descriptor; a result of any other type still falls through to a Proxy.
            IInterface localInterface = binder.queryLocalInterface(StringDecoder.decode(new byte[0], 110));
            if (localInterface != null && localInterface instanceof IdentifierService) {
               return (IdentifierService)localInterface;
            } else {
               return new IdentifierService.Stub.Proxy(binder);
            }
         }
      }

      public static class Proxy implements IdentifierService {
         public IBinder remote;

         public Proxy(IBinder remote) {
            this.remote = remote;
         }

         public String queryIdentifier(String packageName, String signatureHash, String key) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = StringDecoder.decode(new byte[0], 120);

            String result;
            try {
               // The token and the three strings are written in the order the receiving side reads
               // them, so this order must not change.
               data.writeInterfaceToken(descriptor);
               data.writeString(packageName);
               data.writeString(signatureHash);
               data.writeString(key);
               this.remote.transact(1, data, reply, 0);
               // readException rethrows any exception the remote side wrote into the reply, before
               // the result string is read.
               reply.readException();
               result = reply.readString();
            } finally {
               // Both parcels are recycled even when transact or readException throws.
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }
      }
   }
}
