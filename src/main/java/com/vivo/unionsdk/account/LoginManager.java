/*
 * Keeps one shared login coordinator per process. It tracks which allowed activity classes are in
 * the foreground, holds one account callback per activity class, and passes login outcomes to
 * those callbacks. init must run first: it stores the application context, package name and app
 * type, and registers lifecycle callbacks. Those callbacks keep the resumed activity, the
 * per-class resumed flags and the callback map current. onLoginResult saves whether login
 * succeeded, passes the result's identifier to SdkCore, notifies each non-null callback and
 * reports successes and cancels.
 */
package com.vivo.unionsdk.account;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.report.PayParams;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.SdkCore;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {
   private static LoginManager instance;
   private int appType;
   private Context context;
   private PayParams loginResult;
   private String packageName;
   /**
    * Keyed by canonical class name, so a second activity of the same class replaces the earlier
    * callback. The map is created on the first registration, and an entry is removed when any
    * activity of that class is destroyed.
    */
   private HashMap<String, VivoAccountCallback> accountCallbacks = null;
   /**
    * Per-class flag set true on resume, but only for classes ActivityFilter allows, and false on
    * every pause. Entries are never removed, so a destroyed class simply stays false.
    */
   private HashMap<String, Boolean> activityResumed = new HashMap<>();
   private boolean loginActive = false;
   private Activity resumedActivity = null;

   public LoginManager() {
   }

   /**
    * True when at least one class's last recorded event was a resume; an empty map gives false.
    */
   public boolean hasResumedActivity() {
      boolean flag;
      if (this.activityResumed.containsValue(true)) {
         flag = true;
      } else {
         flag = false;
      }
      return flag;
   }

   /**
    * Creates the single instance on first use under the class lock, so concurrent first calls
    * share one object.
    */
   public static synchronized LoginManager getInstance() {
      LoginManager loginManager;
      synchronized (LoginManager.class) {
         if (instance == null) {
            instance = new LoginManager();
         }
         loginManager = instance;
      }
      return loginManager;
   }

   public void init(Context context, VivoConfigInfo config) {
      // Only the first call takes effect; later calls log a warning and keep the original context,
      // package name and app type.
      if (this.context == null) {
         this.context = context.getApplicationContext();
         this.packageName = this.context.getPackageName();
         this.appType = config.getAppType();
         StringBuilder append = new StringBuilder(StringDecoder.decode(new byte[]{}, 249)).append(this.packageName).append(StringDecoder.decode(new byte[]{}, 99));
         LOG.i(StringDecoder2.decode(new byte[]{}, 31), append.append(this.appType).toString());
         // Tracking starts here, so activities resumed before init are not recorded until their
         // next resume.
         registerLifecycle((Application) this.context);
         return;
      }
      LOG.w(StringDecoder2.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 135));
   }

   public void registerCallback(Activity activity, VivoAccountCallback callback) {
      if (activity == null) {
         return;
      }
      if (this.accountCallbacks == null) {
         this.accountCallbacks = new HashMap<>();
      }
      // A null activity is ignored above; a null callback can still be stored but is skipped when
      // results are delivered.
      this.accountCallbacks.put(activity.getClass().getCanonicalName(), callback);
   }

   public void onLoginResult(int resultType, PayParams result, int reason) {
      if (this.context != null) {
         // Saves true only for result type 0 with a non-null result and false for every other
         // outcome; this step is skipped before init.
         PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean(StringDecoder.decode(new byte[]{}, 200), resultType == 0 && result != null).commit();
      }
      if (result != null) {
         // The identifier is forwarded whenever a result object exists, even for logout or cancel
         // outcomes.
         SdkCore.getInstance(this.context).setIdentifier(result.getIdentifier());
      }
      HashMap<String, VivoAccountCallback> hashMap = this.accountCallbacks;
      if (hashMap != null) {
         for (Map.Entry<String, VivoAccountCallback> entry : hashMap.entrySet()) {
            VivoAccountCallback value = entry.getValue();
            if (value != null) {
               if (entry.getKey() != null) {
                  StringBuilder append = new StringBuilder(StringDecoder.decode(new byte[]{}, 124));
                  String key = entry.getKey();
                  LOG.d(StringDecoder.decode(new byte[]{}, 20), append.append(key).toString());
               }
               StringBuilder append2 = new StringBuilder(StringDecoder2.decode(new byte[]{}, 179));
               String vivoAccountCallback = value.toString();
               LOG.d(StringDecoder2.decode(new byte[]{}, 229), append2.append(vivoAccountCallback).toString());
               // Type 0 with a result is a login and type 2 is a logout; anything else, including
               // type 0 with a null result, counts as a cancel. Logout sends no report.
               if (resultType == 0 && result != null) {
                  value.onVivoAccountLogin(result.getUserName(), result.getOpenId(), result.getAuthToken());
                  reportLoginState(resultType, result.getIdentifier(), result.getOpenId());
               } else if (resultType == 2) {
                  value.onVivoAccountLogout(reason);
               } else {
                  value.onVivoAccountLoginCancel();
                  reportLoginState(resultType, null, null);
               }
            }
         }
      }
   }

   private void reportLoginState(int resultType, String identifier, String openId) {
      // State is one value for type 0, another for any type besides 0 and 2, and null for type 2;
      // onLoginResult never passes type 2 here.
      String state = resultType == 0 ? StringDecoder2.decode(new byte[]{}, 220) : resultType != 2 ? StringDecoder2.decode(new byte[]{}, 119) : null;
      HashMap<String, String> hashMap = new HashMap<>();
      hashMap.put(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 213));
      hashMap.put(StringDecoder2.decode(new byte[]{}, 10), state);
      hashMap.put(StringDecoder.decode(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 55));
      // Sends the report with the app type and package name captured by init.
      PayReporter.sendReport(hashMap, this.context, this.appType, this.packageName, identifier, openId);
   }

   public void reportEvent(String action) {
      // The single report argument depends only on whether the action is null or empty, not on its
      // text.
      PayReporter.reportWithParams(this.context, StringDecoder.decode(new byte[]{}, 177), new String[]{TextUtils.isEmpty(action) ? StringDecoder2.decode(new byte[]{}, 58) : StringDecoder.decode(new byte[]{}, 33)});
   }

   public void openUrlInClient(Activity activity, String url, int windowType) {
      // URLs that are not http or https are dropped without any callback or log.
      if (!URLUtil.isNetworkUrl(url)) {
         return;
      }
      HashMap<String, String> hashMap = new HashMap<>();
      // The first entry is the fixed code 1001; the window type is sent as text.
      hashMap.put(StringDecoder.decode(new byte[]{}, 252), String.valueOf(1001));
      hashMap.put(StringDecoder2.decode(new byte[]{}, 195), url);
      hashMap.put(StringDecoder.decode(new byte[]{}, 74), String.valueOf(windowType));
      // Hosts the jump on the last resumed allowed activity, falling back to the caller's; the
      // package name always comes from the caller's activity.
      Activity activity2 = this.resumedActivity;
      if (activity2 == null) {
         activity2 = activity;
      }
      JumpUtils.jumpToClientActivity(activity2, StringDecoder2.decode(new byte[]{}, 155), activity.getPackageName(), hashMap);
   }

   /**
    * Static accessors let code holding a LoginManager read or replace the tracked activity
    * directly; the setter returns what it stored.
    */
   public static Activity getResumedActivity(LoginManager loginManager) {
      return loginManager.resumedActivity;
   }

   public static Activity setResumedActivity(LoginManager loginManager, Activity activity) {
      loginManager.resumedActivity = activity;
      return activity;
   }

   public PayParams getLoginResult() {
      return this.loginResult;
   }

   public void setLoginResult(PayParams loginTicket) {
      this.loginResult = loginTicket;
   }

   private void registerLifecycle(Application application) {
      application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
         @Override
         public void onActivityCreated(Activity activity, Bundle bundle) {
            LoginManager.this.loginActive = false;
         }

         @Override
         public void onActivityStarted(Activity activity) {
            LoginManager.this.loginActive = false;
         }

         @Override
         public void onActivityResumed(Activity activity) {
            // Filtered-out classes never become the resumed activity and never get a true flag.
            if (ActivityFilter.isAllowed(activity.getClass().getCanonicalName())) {
               LoginManager.this.resumedActivity = activity;
               LoginManager.this.loginActive = true;
               LoginManager.this.activityResumed.put(activity.getClass().getCanonicalName(), true);
            }
         }

         @Override
         public void onActivityPaused(Activity activity) {
            LoginManager.this.loginActive = false;
            // Pause clears the flag for every class, filtered or not.
            LoginManager.this.activityResumed.put(activity.getClass().getCanonicalName(), false);
         }

         @Override
         public void onActivityStopped(Activity activity) {
            LoginManager.this.loginActive = false;
         }

         @Override
         public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            LoginManager.this.loginActive = false;
         }

         @Override
         public void onActivityDestroyed(Activity activity) {
            LoginManager.this.loginActive = false;
            // Clears the reference only when this exact instance is the tracked one, so destroying
            // a background activity keeps the foreground one.
            if (LoginManager.this.resumedActivity == activity) {
               LoginManager.this.resumedActivity = null;
            }
            if (LoginManager.this.accountCallbacks != null) {
               // Removing by class name also drops the callback that another live instance of the
               // same class registered.
               LoginManager.this.accountCallbacks.remove(activity.getClass().getCanonicalName());
            }
         }
      });
   }
}
