/*
 * Watches connectivity changes and, on each change, refreshes the shared network type in
 * NetworkStatus before notifying the caller's listener. Below API 23 it registers a broadcast
 * receiver. From API 23 it registers a ConnectivityManager callback, using the default-network
 * callback from API 24 and a default-built NetworkRequest on API 23. On both paths the type is
 * refreshed once at registration, so it is current before the first event. Once a receiver or
 * callback has been created, later calls return false without registering again.
 */
package com.vivo.httpdns.network;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.util.NetworkStatus;

public class NetworkMonitor {
   private static final String TAG = null;
   private BroadcastReceiver receiver;
   private ConnectivityManager.NetworkCallback networkCallback;
   /**
    * Used at registration and read again by the callback through NetworkMonitor.this.
    */
   public Context context;

   public interface NetworkListener {
      void onNetworkChanged();
   }

   public NetworkMonitor(Context context) {
      this.context = context;
   }

   /**
    * Returns true only when registration completed. Any Throwable is logged only when verbose
    * self-logging is on, and false is returned. The listener is captured by the receiver or
    * callback, so a later call cannot replace it.
    */
   public boolean registerListener(final NetworkListener listener) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
         // Older platforms are observed through a broadcast receiver
         if (this.receiver == null) {
            try {
               this.receiver = new BroadcastReceiver() {
                  public void onReceive(Context context, Intent intent) {
                     // Uses the context delivered with the broadcast, not the field.
                     NetworkStatus.updateNetworkType(context);
                     listener.onNetworkChanged();
                  }
               };
               NetworkStatus.updateNetworkType(this.context);
               this.context.registerReceiver(this.receiver, new IntentFilter(StringDecoder2.decode(new byte[]{}, 155)));
               return true;
            } catch (Throwable e) {
               if (HttpDnsLog.verboseSelfLog) {
                  HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 108), e);
               }
            }
         }
      } else if (this.networkCallback == null) {
         try {
            this.networkCallback = new ConnectivityManager.NetworkCallback() {
               // Availability and loss both run the same refresh-then-notify sequence.
               public void onAvailable(Network network) {
                  NetworkStatus.updateNetworkType(NetworkMonitor.this.context);
                  listener.onNetworkChanged();
               }

               public void onLost(Network network) {
                  NetworkStatus.updateNetworkType(NetworkMonitor.this.context);
                  listener.onNetworkChanged();
               }
            };
            NetworkStatus.updateNetworkType(this.context);
            ConnectivityManager connectivityManager = (ConnectivityManager)this.context.getSystemService(StringDecoder.decode(new byte[]{}, 246));
            // The default-network callback exists only from API 24 on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
               connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
            } else {
               // With default builder settings the callback follows networks matching that
               // request, not only the default network.
               NetworkRequest request = (new NetworkRequest.Builder()).build();
               connectivityManager.registerNetworkCallback(request, this.networkCallback);
            }

            return true;
         } catch (Throwable e) {
            if (HttpDnsLog.verboseSelfLog) {
               HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 189), e);
            }

            // On this path a failure leaves nothing to track changes, so the shared status is set
            // through setNetworkOther. The broadcast path does not do this.
            NetworkStatus.setNetworkOther();
         }
      }

      return false;
   }
}
