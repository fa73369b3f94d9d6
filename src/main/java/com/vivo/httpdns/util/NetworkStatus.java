/*
 * Tracks the device's current network in static atomic fields so other code can read it without a
 * Context. updateNetworkType and updateNetworkDescription both query the active network through
 * getActiveNetworkInfo. They then store either a numeric class from classifyNetwork or a text
 * label from describeNetwork. The is/get accessors only read those fields, so they report NET_NONE
 * (-1) or null until an update call has run. Negative codes mean no usable network and positive
 * codes a connected one; typeToString and intToIp format values for display.
 */
package com.vivo.httpdns.util;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import com.vivo.httpdns.log.HttpDnsLog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class NetworkStatus {
   private static final int TYPE_UNUSED_10 = 10;
   private static final int STATE_DISCONNECTED = -4;
   private static final int STATE_UNAVAILABLE = -5;
   private static final int TYPE_UNUSED_16 = 16;
   private static final int TYPE_UNUSED_17 = 17;
   private static final int TYPE_UNUSED_18 = 18;
   private static final int TYPE_UNUSED_20 = 20;
   public static final int NET_NONE = -1;
   public static final int NET_WIFI = 1;
   public static final int NET_2G = 2;
   public static final int NET_3G = 3;
   public static final int NET_4G = 4;
   public static final int NET_OTHER = 5;
   public static final int NET_CONNECTED_UNKNOWN = 6;
   /**
    * Shared classification read by every predicate below; it starts at NET_NONE, so isConnected is
    * false before the first updateNetworkType call.
    */
   private static AtomicInteger networkType = new AtomicInteger(NET_NONE);
   private static AtomicReference<String> cachedOperatorName = new AtomicReference<>(null);
   /**
    * Starts null; becomes "" rather than null once an update finds no active network.
    */
   private static AtomicReference<String> networkDescription = new AtomicReference<>(null);
   private static final String tag = StringDecoder.decode(new byte[]{}, 43);

   /**
    * Overwrites the previous description on every call, so a lost network replaces an old label
    * with "" instead of leaving it in place.
    */
   public static void updateNetworkDescription(Context context, boolean detailed) {
      NetworkInfo info = getActiveNetworkInfo(context);
      if (info == null) {
         networkDescription.set("");
      } else {
         networkDescription.set(describeNetwork(info, context, detailed));
      }

   }

   public static String getNetworkDescription() {
      return networkDescription.get();
   }

   /**
    * Any state other than CONNECTED yields "". The type numbers follow ConnectivityManager, where
    * 1 is Wi-Fi and 0 is mobile. For Wi-Fi with detailed set, the SSID replaces the fixed label.
    * For mobile with detailed set, the result is extra info and subtype name joined by a separator
    * string.
    */
   private static String describeNetwork(NetworkInfo info, Context context, boolean detailed) {
      if (info.getState() != NetworkInfo.State.CONNECTED) {
         return "";
      } else {
         int type = info.getType();
         String description;
         if (type == 1) {
            description = StringDecoder.decode(new byte[]{}, 205);
            if (detailed) {
               try {
                  WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder2.decode(new byte[]{}, 16));
                  // The early returns keep the fixed Wi-Fi label when the service or connection
                  // info is null.
                  if (wifiManager == null) {
                     return description;
                  }

                  WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                  if (connectionInfo == null) {
                     return description;
                  }

                  description = connectionInfo.getSSID();
               } catch (Exception e) {
                  if (HttpDnsLog.verboseSelfLog) {
                     String message = StringDecoder2.decode(new byte[]{}, 86) + e;
                     HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 2), message);
                  }
               }
            }
         } else if (type == 0) {
            description = StringDecoder.decode(new byte[]{}, 33);
            if (detailed) {
               description = info.getExtraInfo() + StringDecoder2.decode(new byte[]{}, 52) + info.getSubtypeName();
            }
         } else {
            // Every other connected transport gets one shared label, without a detailed variant.
            description = StringDecoder2.decode(new byte[]{}, 220);
         }

         if (HttpDnsLog.verboseSelfLog) {
            String message = StringDecoder2.decode(new byte[]{}, 118) + description;
            HttpDnsLog.info(StringDecoder2.decode(new byte[]{}, 87), message);
         }

         return description;
      }
   }

   public static int getNetworkType() {
      return networkType.get();
   }

   public static int getNetworkTypeCode() {
      return networkType.get();
   }

   /**
    * Forces NET_OTHER; the next updateNetworkType call overwrites it.
    */
   public static void setNetworkOther() {
      networkType.set(NET_OTHER);
   }

   /**
    * No active network, or no reachable ConnectivityManager, stores NET_NONE; otherwise
    * classifyNetwork's code, which may be the negative -4 or -5 state codes.
    */
   public static void updateNetworkType(Context context) {
      NetworkInfo info = getActiveNetworkInfo(context);
      if (info == null) {
         networkType.set(NET_NONE);
      } else {
         networkType.set(classifyNetwork(info));
      }

   }

   /**
    * Two separate guards are used: failing to get the service (any Throwable) and failing the
    * query (any Exception) both end with null, which callers treat as no network.
    */
   private static NetworkInfo getActiveNetworkInfo(Context context) {
      NetworkInfo info = null;

      ConnectivityManager connectivityManager;
      try {
         connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 5));
      } catch (Throwable e) {
         if (HttpDnsLog.verboseSelfLog) {
            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 201), e);
         }

         connectivityManager = null;
      }

      if (connectivityManager == null) {
         return null;
      } else {
         try {
            info = connectivityManager.getActiveNetworkInfo();
         } catch (Exception e) {
            if (HttpDnsLog.verboseSelfLog) {
               HttpDnsLog.debug(StringDecoder2.decode(new byte[]{}, 218), StringDecoder2.decode(new byte[]{}, 244), e);
            }
         }

         return info;
      }
   }

   public static boolean is4G() {
      return networkType.get() == NET_4G;
   }

   public static boolean isConnectedUnknown() {
      return networkType.get() == NET_CONNECTED_UNKNOWN;
   }

   /**
    * True for codes 1 to 6; NET_NONE and the negative state codes -4 and -5 all fail the
    * greater-than test.
    */
   public static boolean isConnected() {
      return networkType.get() > NET_NONE;
   }

   /**
    * Any connected code other than Wi-Fi counts as mobile, including NET_OTHER, which
    * classifyNetwork also gives to non-mobile transports.
    */
   public static boolean isMobile() {
      return networkType.get() > NET_NONE && networkType.get() != NET_WIFI;
   }

   private static boolean isWifiState() {
      return networkType.get() == NET_WIFI;
   }

   public static boolean isWifi() {
      return networkType.get() == NET_WIFI;
   }

   /**
    * Returns null when the telephony service is unavailable, so callers must handle null.
    */
   public static String getOperatorName(Context context) {
      TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 202));
      return telephonyManager != null ? telephonyManager.getNetworkOperatorName() : null;
   }

   /**
    * -1 signals that TelephonyManager could not be obtained.
    */
   public static int getPhoneType(Context context) {
      TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 75));
      return telephonyManager != null ? telephonyManager.getPhoneType() : -1;
   }

   public static void onNetworkChanged(Context context, boolean detailed) {
   }

   /**
    * Reads the lowest byte first, so for 0x0100A8C0 it emits 192, 168, 0, 1 in that order, joined
    * by the separator strings.
    */
   public static String intToIp(int address) {
      return (address & 255) + StringDecoder.decode(new byte[]{}, 108) + ((address >> 8) & 255)
            + StringDecoder2.decode(new byte[]{}, 252) + ((address >> 16) & 255)
            + StringDecoder.decode(new byte[]{}, 48) + ((address >> 24) & 255);
   }

   /**
    * Tests NET_NONE, 6, Wi-Fi, 2G, 3G and 4G in turn; any other code, including NET_OTHER and the
    * negative state codes, gets the final label.
    */
   public static String typeToString(int type) {
      String name;
      if (type != NET_NONE) {
         if (type != NET_CONNECTED_UNKNOWN) {
            if (type != NET_WIFI) {
               if (type != NET_2G) {
                  if (type != NET_3G) {
                     if (type != NET_4G) {
                        name = StringDecoder2.decode(new byte[]{}, 174);
                     } else {
                        name = StringDecoder.decode(new byte[]{}, 161);
                     }
                  } else {
                     name = StringDecoder2.decode(new byte[]{}, 15);
                  }
               } else {
                  name = StringDecoder.decode(new byte[]{}, 85);
               }
            } else {
               name = StringDecoder.decode(new byte[]{}, 201);
            }
         } else {
            name = StringDecoder2.decode(new byte[]{}, 232);
         }
      } else {
         name = StringDecoder.decode(new byte[]{}, 35);
      }

      return name;
   }

   /**
    * The checks run in order: not connected gives -4, connected but unavailable gives -5, Wi-Fi or
    * WiMAX gives NET_WIFI, and any other non-mobile type gives NET_OTHER. Only mobile networks are
    * split by subtype; for example, a connected, available mobile network with subtype LTE yields
    * 4.
    */
   public static int classifyNetwork(NetworkInfo info) {
      boolean connected = info.isConnected();
      int type = NET_CONNECTED_UNKNOWN;
      if (!connected) {
         type = STATE_DISCONNECTED;
      } else if (!info.isAvailable()) {
         type = STATE_UNAVAILABLE;
      } else if (info.getType() != ConnectivityManager.TYPE_WIFI && info.getType() != ConnectivityManager.TYPE_WIMAX) {
         if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch(info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
               type = NET_2G;
               break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
               type = NET_3G;
               break;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
               type = NET_4G;
               break;
            // Subtype 19 and all unlisted subtypes compare the subtype name, ignoring case,
            // against three strings; a match yields NET_3G, otherwise NET_OTHER.
            case 19:
            default:
               String subtypeName = info.getSubtypeName();
               if (!subtypeName.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 197)) && !subtypeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 146)) && !subtypeName.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 140))) {
                  type = NET_OTHER;
               } else {
                  type = NET_3G;
               }
               break;
            // NR yields 6, which equals NET_CONNECTED_UNKNOWN, so isConnectedUnknown reports true
            // and typeToString gives that label.
            case TelephonyManager.NETWORK_TYPE_NR:
               type = 6;
            }
         } else {
            type = NET_OTHER;
         }
      } else {
         type = NET_WIFI;
      }

      return type;
   }

   /**
    * Returns the shared reference's current value, which starts as null.
    */
   public static String getCachedOperatorName() {
      return cachedOperatorName.get();
   }
}
