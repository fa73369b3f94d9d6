/*
 * Builds and sends analytics events: reportEvent passes a parameter map through fillCommonParams
 * and then hands it to DataLoader.loadData. fillCommonParams adds device, time, app, plugin and
 * SDK fields, and finishes by calling addDeviceIds, which may add device identifiers depending on
 * the event name and the API level. A lazily created singleton holds the application context, a
 * background HandlerThread exposed through getHandler, and a unique id that is either loaded from
 * ConfigProvider or generated once and saved there. The static methods create the singleton on
 * demand, so callers need no setup step first.
 */
package com.vivo.unionsdk.report;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.report.PayParams;
import com.vivo.sdkplugin.report.PluginManager;
import com.vivo.unionsdk.ConfigProvider;
import com.vivo.unionsdk.account.LaunchManager;
import com.vivo.unionsdk.cache.CachedIdInfo;
import com.vivo.unionsdk.cache.SharedPrefs;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class EventReporter {
   private static EventReporter instance;
   /**
    * Event-name values for which addDeviceIds logs a message and adds no device identifiers at
    * all.
    */
   private static final List<String> blockedEventTypes = new ArrayList<String>() {
      {
         this.add(StringDecoder.decode(new byte[]{}, 156));
         this.add(StringDecoder2.decode(new byte[]{}, 181));
         this.add(StringDecoder2.decode(new byte[]{}, 53));
         this.add(StringDecoder2.decode(new byte[]{}, 49));
         this.add(StringDecoder.decode(new byte[]{}, 211));
         this.add(StringDecoder.decode(new byte[]{}, 246));
         this.add(StringDecoder.decode(new byte[]{}, 217));
         this.add(StringDecoder.decode(new byte[]{}, 62));
         this.add(StringDecoder.decode(new byte[]{}, 129));
         this.add(StringDecoder.decode(new byte[]{}, 141));
         this.add(StringDecoder2.decode(new byte[]{}, 122));
         this.add(StringDecoder.decode(new byte[]{}, 84));
      }
   };
   private Context appContext;
   private Handler workHandler;
   private String uniqueId;

   /**
    * Starts a dedicated HandlerThread and binds workHandler to its looper, so anything posted
    * through getHandler runs on that thread instead of the caller's.
    */
   private EventReporter(Context context) {
      this.appContext = context;
      HandlerThread thread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 15));
      thread.start();
      this.workHandler = new Handler(thread.getLooper());
   }

   /**
    * Synchronized so that concurrent first calls create a single instance; it keeps the
    * application context rather than the one passed in, and later calls ignore their context
    * argument.
    */
   public static synchronized EventReporter getInstance(Context context) {
      if (instance == null) {
         instance = new EventReporter(context.getApplicationContext());
      }

      return instance;
   }

   public Handler getHandler() {
      return this.workHandler;
   }

   /**
    * An eventType of 0 selects the first endpoint and any other value selects the second; the
    * entries written into params are what get sent.
    */
   public static void reportEvent(HashMap<String, String> params, Context context, int eventType, String packageName, String pluginName, String pluginVersion, boolean includeChannel) {
      fillCommonParams(params, context, eventType, packageName, pluginName, pluginVersion, includeChannel);
      DataLoader.loadData(eventType == 0?StringDecoder2.decode(new byte[]{}, 184):StringDecoder.decode(new byte[]{}, 224), params, null, null);
   }

   /**
    * Lookup order is the in-memory field, then the value stored by ConfigProvider, then a new
    * random UUID; the new UUID is saved so that later runs reuse it.
    */
   public String getUniqueId() {
      if (TextUtils.isEmpty(this.uniqueId)) {
         this.uniqueId = ConfigProvider.getInstance(this.appContext).getStoredUniqueId();
         if (TextUtils.isEmpty(this.uniqueId)) {
            this.uniqueId = UUID.randomUUID().toString();
            ConfigProvider.getInstance(this.appContext).saveUniqueId(this.uniqueId);
         }
      }

      return this.uniqueId;
   }

   /**
    * Fills the map in a fixed order and ends with device ids, so addDeviceIds sees every other
    * entry already in place.
    */
   private static void fillCommonParams(HashMap<String, String> params, Context context, int eventType, String packageName, String pluginName, String pluginVersion, boolean includeChannel) {
      if (params == null) {
         params = new HashMap();
      }

      // When no plugin name is given, a plugin found by package supplies both its identifier and
      // its version; otherwise only the name falls back to PluginManager's version string, and
      // pluginVersion keeps the passed value.
      if (TextUtils.isEmpty(pluginName)) {
         PayParams plugin = PluginManager.getInstance().getPluginByPackage(packageName);
         if (plugin != null) {
            pluginName = plugin.getIdentifier();
            pluginVersion = plugin.getVersion();
         } else {
            pluginName = PluginManager.getInstance().getPluginVersion();
         }
      }

      String productName = Device.getProductName();
      params.put(StringDecoder2.decode(new byte[]{}, 213), productName);
      String id = getInstance(context).getUniqueId();
      params.put(StringDecoder2.decode(new byte[]{}, 36), id);
      // The same moment is stored twice: as epoch milliseconds here and as a Date string below.
      String timestamp = String.valueOf(System.currentTimeMillis());
      params.put(StringDecoder.decode(new byte[]{}, 133), timestamp);
      String dateKey = StringDecoder2.decode(new byte[]{}, 33);

      // A failure while formatting the date is only logged, so the remaining fields are still
      // filled in.
      try {
         params.put(dateKey, String.valueOf(new Date(System.currentTimeMillis())));
      } catch (Throwable e) {
         String message = e.toString();
         LOG.i(StringDecoder.decode(new byte[]{}, 28), message);
      }

      String packageVersion = Helpers.formatPackageVersion(context);
      params.put(StringDecoder.decode(new byte[]{}, 201), packageVersion);
      String eventTypeText = String.valueOf(eventType);
      params.put(StringDecoder.decode(new byte[]{}, 235), eventTypeText);
      params.put(StringDecoder2.decode(new byte[]{}, 4), packageName);
      params.put(StringDecoder2.decode(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 166));
      params.put(StringDecoder2.decode(new byte[]{}, 8), pluginName);
      params.put(StringDecoder2.decode(new byte[]{}, 94), pluginVersion);
      // The app version code is added only while LaunchManager reports that it is enabled.
      if (LaunchManager.getInstance().isEnabled()) {
         String appVersionCode = "" + Helpers.getAppVersionCode(context, StringDecoder2.decode(new byte[]{}, 143));
         params.put(StringDecoder.decode(new byte[]{}, 232), appVersionCode);
      }

      String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
      params.put(StringDecoder.decode(new byte[]{}, 67), sdkInt);
      // The client version is a fixed prefix joined to DynamicClient's version.
      String clientVersion = StringDecoder2.decode(new byte[]{}, 194) + DynamicClient.getInstance().getVersion();
      params.put(StringDecoder2.decode(new byte[]{}, 114), clientVersion);
      if (includeChannel) {
         String channel = ChannelInfoManager.getInstance().getChannel();
         params.put(StringDecoder2.decode(new byte[]{}, 221), channel);
      }

      addDeviceIds(params, context);
   }

   /**
    * Has three outcomes: nothing is added for listed event names; nothing is added for two
    * specific event names when a second entry is empty; otherwise identifiers are added by API
    * level. It reads only these entries of params and expects a non-null map.
    */
   public static void addDeviceIds(HashMap<String, String> params, Context context) {
      String eventName = params.get(StringDecoder2.decode(new byte[]{}, 144));
      if (!TextUtils.isEmpty(eventName) && blockedEventTypes.contains(eventName)) {
         LOG.i(StringDecoder2.decode(new byte[]{}, 115), StringDecoder2.decode(new byte[]{}, 36));
      } else {
         String extraValue = params.get(StringDecoder.decode(new byte[]{}, 40));
         // For example, when the event name equals either of the two checked values and the other
         // entry is missing or empty, only a log line results.
         if ((TextUtils.equals(eventName, StringDecoder2.decode(new byte[]{}, 203)) || TextUtils.equals(eventName, StringDecoder.decode(new byte[]{}, 108))) && TextUtils.isEmpty(extraValue)) {
            LOG.i(StringDecoder.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 91));
         } else {
            int sdkInt = Build.VERSION.SDK_INT;
            String value;
            String key;
            // From API 28 (P): when ids are available, VAID and a resolved id are stored; when
            // they are not, two keys are still put with empty strings, so those fields are present
            // either way.
            if (sdkInt >= Build.VERSION_CODES.P) {
               IdInfo idInfo = Device.getDeviceAvalidIds(context);
               if (idInfo != null) {
                  String vaid = idInfo.getVaid();
                  params.put(StringDecoder.decode(new byte[]{}, 135), vaid);
                  value = "";
                  // The resolved id prefers the id cached in CachedIdInfo, then a string kept in
                  // SharedPrefs, and ends up empty if neither exists.
                  if (idInfo instanceof CachedIdInfo) {
                     value = ((CachedIdInfo)idInfo).getCachedId();
                  }

                  String resolvedId = value;
                  if (TextUtils.isEmpty(value)) {
                     SharedPrefs prefs = new SharedPrefs(context);
                     key = StringDecoder2.decode(new byte[]{}, 127);
                     value = prefs.getString(key, "");
                     resolvedId = value;
                  }

                  key = StringDecoder2.decode(new byte[]{}, 74);
                  params.put(key, resolvedId);
               } else {
                  value = StringDecoder2.decode(new byte[]{}, 235);
                  params.put(value, "");
                  value = StringDecoder2.decode(new byte[]{}, 118);
                  params.put(value, "");
               }
            }

            // The IMEI is added only when a default-preferences flag is true and the API level is
            // below 29 (Q); on API 28 both the VAID fields and the IMEI can therefore be added.
            if (context != null) {
               String prefKey = StringDecoder.decode(new byte[]{}, 112);
               if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(prefKey, false) && sdkInt < Build.VERSION_CODES.Q) {
                  key = Device.getImei(context);
                  params.put(StringDecoder2.decode(new byte[]{}, 205), key);
               }
            }
         }

      }
   }
}
