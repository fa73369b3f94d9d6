/*
 * Binds to a fixed external service and asks it for an identifier string for this app.
 * getIdentifier must run off the main thread. On first use it binds, then waits on lock for up to
 * three seconds for the connection callback, and then calls queryService. queryService fills in
 * the package name and a hex digest of the first signing certificate, caching both, and sends them
 * with the key through the proxy. No connection or a RemoteException gives an empty string, and
 * Holder supplies one shared instance.
 */
package app.identifier.service.aidl;

import app.text.decode.StringDecoder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ServiceIdClient {
   /**
    * Set and cleared by the connection callbacks and read in getIdentifier; null means not
    * connected.
    */
   public IdentifierService service = null;
   public String packageName = null;
   public String signatureHash = null;
   /**
    * Monitor that passes the connected signal from onServiceConnected to the thread waiting in
    * getIdentifier.
    */
   public final Object lock = new Object();
   public ServiceConnection connection = new ServiceConnection() {
      public void onServiceConnected(ComponentName name, IBinder binder) {
         ServiceIdClient.this.service = IdentifierService.Stub.asInterface(binder);
         synchronized(ServiceIdClient.this.lock) {
            ServiceIdClient.this.lock.notify();
         }
      }

      public void onServiceDisconnected(ComponentName name) {
         // Clearing the service makes the next getIdentifier call bind again.
         ServiceIdClient.this.service = null;
      }
   };

   /**
    * Returns true only when the fixed package is installed with version code at least 1. API 28
    * and later read getLongVersionCode; an uninstalled package lands in the catch and returns
    * false.
    */
   public boolean isPackageInstalled(Context context) {
      try {
         PackageManager packageManager = context.getPackageManager();
         PackageInfo packageInfo = packageManager.getPackageInfo(StringDecoder.decode(new byte[0], 167), 0);
         return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo != null && packageInfo.getLongVersionCode() >= 1L : packageInfo != null && packageInfo.versionCode >= 1;
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
         return false;
      }
   }

   /**
    * Synchronized so only one caller at a time binds and waits. The main-thread check throws
    * because waiting up to three seconds there would block the UI thread.
    */
   public synchronized String getIdentifier(Context context, String key) {
      if (Looper.myLooper() == Looper.getMainLooper()) {
         throw new IllegalStateException(StringDecoder.decode(new byte[0], 85));
      } else {
         if (this.service == null) {
            Intent intent = new Intent();
            ComponentName component = new ComponentName(StringDecoder.decode(new byte[0], 29), StringDecoder.decode(new byte[0], 200));
            intent.setComponent(component);
            intent.setAction(StringDecoder.decode(new byte[0], 20));
            // If bindService returns false there is no wait, and the null check below returns "".
            if (context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE)) {
               // Wait up to three seconds for onServiceConnected to deliver the binder
               synchronized(this.lock) {
                  try {
                     this.lock.wait(3000L);
                  } catch (InterruptedException e) {
                     e.printStackTrace();
                  }
               }
            }

            // Still null here means the bind failed, the wait timed out or it was interrupted.
            if (this.service == null) {
               return "";
            }

            try {
               return this.queryService(context, key);
            } catch (RemoteException e) {
               e.printStackTrace();
               return "";
            }
         } else {
            try {
               return this.queryService(context, key);
            } catch (RemoteException e) {
               e.printStackTrace();
               return "";
            }
         }
      }
   }

   public final String queryService(Context context, String key) throws RemoteException {
      // The package name and hash are cached in fields, so later calls skip the package manager
      // lookups.
      if (TextUtils.isEmpty(this.packageName)) {
         this.packageName = context.getPackageName();
      }

      if (TextUtils.isEmpty(this.signatureHash)) {
         String ownPackage = this.packageName;
         PackageManager packageManager;
         Signature[] signatures = null;

         try {
            packageManager = context.getPackageManager();
            signatures = packageManager.getPackageInfo(ownPackage, PackageManager.GET_SIGNATURES).signatures;
         } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves signatures null, so hash stays null.
            e.printStackTrace();
         }

         String hash = null;
         if (signatures != null && signatures.length > 0) {
            // Only the first signature is hashed, even when the package has several.
            Signature signature = signatures[0];
            String algorithm = StringDecoder.decode(new byte[0], 219);
            byte[] signatureBytes = signature.toByteArray();

            try {
               MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
               if (messageDigest != null) {
                  byte[] digest = messageDigest.digest(signatureBytes);
                  StringBuilder builder = new StringBuilder();
                  int length = digest.length;

                  // Lower-case hex, two digits per byte
                  for(int i = 0; i < length; ++i) {
                     byte b = digest[i];
                     // OR with 256 forces a three-digit hex string so substring(1, 3) always
                     // yields two digits: byte -1 gives 255 | 256 = 511, "1ff", "ff"; byte 10
                     // gives 266, "10a", "0a".
                     builder.append(Integer.toHexString(b & 255 | 256).substring(1, 3));
                  }

                  hash = builder.toString();
               }
            } catch (NoSuchAlgorithmException e) {
               e.printStackTrace();
               hash = null;
            }
         }

         // A null hash is stored as is, so TextUtils.isEmpty retries the lookup on the next call.
         this.signatureHash = hash;
      }

      // The cast requires asInterface to have returned a Proxy, which it does for a binder not
      // created in this process.
      String identifier = ((IdentifierService.Stub.Proxy) this.service).queryIdentifier(this.packageName, this.signatureHash, key);
      // A null or empty reply is normalized to "", so callers never receive null.
      if (TextUtils.isEmpty(identifier)) {
         identifier = "";
      }

      return identifier;
   }

   public ServiceIdClient() {
   }

   /**
    * INSTANCE is created the first time Holder is accessed, and class initialization runs only
    * once, so every caller shares one client.
    */
   public static class Holder {
      public static final ServiceIdClient INSTANCE = new ServiceIdClient();
   }
}
