/*
 * Works out which of the app's processes the code runs in, caching package name, process name and
 * pid per instance. getProcessName tries three sources in order: Application.getProcessName on API
 * 28 and up, a reflective static call, then the ActivityManager process list matched by pid. It
 * caches the first non-empty answer under a lock; if all three fail it returns "" and tries again
 * on the next call. getProcessSuffix and isMainProcess compare that name with the package name,
 * and appendProcessSuffix builds a name tagged with the suffix.
 */
package com.vivo.httpdns.util;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import com.vivo.httpdns.log.HttpDnsLog;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public final class ProcessInfoHelper {
   private final Context context;
   private final Object lock = new Object();
   /**
    * Empty strings and a pid of 0 mean the value is not yet known.
    */
   private String cachedPackageName = "";
   private String cachedProcessName = "";
   private int cachedPid = 0;
   private static final String defaultTag = null;

   public ProcessInfoHelper(Context context) {
      this.context = context;
   }

   /**
    * The main process gives "". Otherwise the text after the first separator is kept; if the
    * separator sits at index 10, substring(11) is returned. When the separator is absent or at
    * index 0, the full process name is returned.
    */
   public String getProcessSuffix() {
      String packageName = this.getPackageName();
      String processName = this.getProcessName();
      if (packageName.equals(processName)) {
         processName = "";
      } else {
         int index = processName.indexOf(StringDecoder2.decode(new byte[]{}, 118));
         if (index > 0) {
            ++index;
            processName = processName.substring(index);
         }
      }

      return processName;
   }

   public String getPackageName() {
      // An empty result is not cached, so a later call retries the lookup.
      if (TextUtils.isEmpty(this.cachedPackageName)) {
         String packageName = this.context.getPackageName();
         if (!TextUtils.isEmpty(packageName)) {
            this.cachedPackageName = packageName;
         }
      }

      return this.cachedPackageName;
   }

   public int getPid() {
      // myPid is fixed for the life of the process, so the cache only saves repeated calls.
      if (this.cachedPid <= 0) {
         this.cachedPid = android.os.Process.myPid();
      }

      return this.cachedPid;
   }

   public String getProcessName() {
      // Emptiness is checked before the lock is taken, so simultaneous first callers each run the
      // lookup chain in turn.
      if (TextUtils.isEmpty(this.cachedProcessName)) {
         synchronized (this.lock) {
            String processName = getProcessNameFromApi();
            if (TextUtils.isEmpty(processName)) {
               processName = getProcessNameByReflection();
            }

            if (TextUtils.isEmpty(processName)) {
               processName = getProcessNameFromActivityManager(this.context);
            }

            if (!TextUtils.isEmpty(processName)) {
               this.cachedProcessName = processName;
            }
         }
      }

      return this.cachedProcessName;
   }

   /**
    * When the process name cannot be found, "" is compared with the package name, which gives
    * false for any non-empty package.
    */
   public boolean isMainProcess() {
      return this.getPackageName().equals(this.getProcessName());
   }

   /**
    * An empty suffix (the main process) appends one fixed string; otherwise the suffix is wrapped
    * between two fixed strings.
    */
   public String appendProcessSuffix(String name) {
      String suffix = this.getProcessSuffix();
      if (TextUtils.isEmpty(suffix)) {
         name = name + StringDecoder2.decode(new byte[]{}, 209);
      } else {
         name = name + StringDecoder.decode(new byte[]{}, 93) + suffix + StringDecoder.decode(new byte[]{}, 198);
      }

      return name;
   }

   /**
    * The class is loaded without initialization, through Application's class loader. Its declared
    * static method is then invoked with a null receiver. Any failure, a non-String result or an
    * empty name gives "".
    */
   private static String getProcessNameByReflection() {
      String className = StringDecoder2.decode(new byte[]{}, 119);

      Class<?> clazz;
      try {
         clazz = Class.forName(className, false, Application.class.getClassLoader());
      } catch (Throwable e) {
         if (HttpDnsLog.verboseSelfLog) {
            HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 207), e);
         }

         return "";
      }

      String methodName = StringDecoder.decode(new byte[]{}, 17);
      try {
         Method method = clazz.getDeclaredMethod(methodName);
         method.setAccessible(true);
         Object result = method.invoke(null);
         if (result instanceof String) {
            String processName = (String) result;
            if (!TextUtils.isEmpty(processName)) {
               return processName;
            }
         }

         return "";
      } catch (Throwable e) {
         if (HttpDnsLog.verboseSelfLog) {
            HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 207), e);
         }
      }

      return "";
   }

   private static String getProcessNameFromApi() {
      // Guards an API that exists only from Android P (API 28).
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         try {
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
               return processName;
            }
         } catch (Throwable e) {
            if (HttpDnsLog.verboseSelfLog) {
               HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 155), e);
            }
         }
      }

      return "";
   }

   /**
    * A null context, missing service, null process list, no pid match or any Throwable all give
    * "".
    */
   private static String getProcessNameFromActivityManager(Context context) {
      String result = "";
      if (context == null) {
         result = "";
      } else {
         try {
            int myPid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 251));
            if (activityManager == null) {
               return result;
            }

            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes == null) {
               return result;
            }

            Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
            String processName;

            // The first entry whose pid matches this process wins; an exhausted iterator sets the
            // name to "".
            while(true) {
               if (iterator.hasNext()) {
                  ActivityManager.RunningAppProcessInfo info = iterator.next();
                  if (info.pid != myPid) {
                     continue;
                  }

                  processName = info.processName;
                  break;
               }

               processName = "";
               break;
            }

            if (!TextUtils.isEmpty(processName)) {
               return processName;
            }

            return "";
         } catch (Throwable e) {
            if (HttpDnsLog.verboseSelfLog) {
               HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 231), e);
            }
         }

         result = "";
      }

      return result;
   }
}
