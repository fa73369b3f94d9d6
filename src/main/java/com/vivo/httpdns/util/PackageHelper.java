/*
 * Reads facts about the host app from PackageManager: package name, manifest meta-data, version
 * code and version name. Each is cached in a static field after the first lookup, so later calls
 * ignore the Context passed in. A lookup that throws NameNotFoundException is logged only in
 * verbose mode and produces null or a fallback string. The remaining helpers reshape package
 * names: abbreviatePackage keeps trailing segments, and getSimplePackageName and
 * sanitizePackageName turn the app's own package into "".
 */
package com.vivo.httpdns.util;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import com.vivo.httpdns.log.HttpDnsLog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class PackageHelper {
   /**
    * Static caches are shared by all callers; once set, a value is kept for the rest of the
    * process.
    */
   private static Bundle cachedMetaData;
   private static String cachedPackageName;
   private static String cachedVersionName;
   private static String cachedVersionCode;
   private static final String nullTag = null;
   public static final String DEFAULT_VALUE = null;

   public static String getPackageName(Context context) {
      // A null or empty cache triggers a lookup, so context must be non-null on the first call.
      if (TextUtils.isEmpty(cachedPackageName)) {
         cachedPackageName = context.getPackageName();
      }

      return cachedPackageName;
   }

   /**
    * The GET_META_DATA flag is what fills ApplicationInfo.metaData. The result is null when there
    * is no PackageManager or the package lookup fails.
    */
   @Nullable
   public static ApplicationInfo getApplicationInfo(Context context) {
      String packageName = context.getPackageName();

      try {
         PackageManager packageManager = context.getPackageManager();
         if (packageManager != null) {
            return packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
         }
      } catch (PackageManager.NameNotFoundException e) {
         if (HttpDnsLog.verboseSelfLog) {
            HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 8), StringDecoder2.decode(new byte[]{}, 245), e);
         }
      }

      return null;
   }

   @Nullable
   public static Bundle getMetaData(Context context) {
      Bundle metaData = null;
      if (context == null) {
         return null;
      } else {
         // A null result is stored as null, so an app without meta-data repeats the lookup on
         // every call.
         if (cachedMetaData == null) {
            ApplicationInfo info = getApplicationInfo(context);
            if (info != null) {
               metaData = info.metaData;
            }

            cachedMetaData = metaData;
         }

         return cachedMetaData;
      }
   }

   @Nullable
   private static PackageInfo getPackageInfo(Context context) {
      try {
         PackageManager packageManager = context.getPackageManager();
         if (packageManager != null) {
            return packageManager.getPackageInfo(context.getPackageName(), 0);
         }
      } catch (PackageManager.NameNotFoundException e) {
         if (HttpDnsLog.verboseSelfLog) {
            HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 76), e);
         }
      }

      return null;
   }

   /**
    * A null context returns a fixed string without touching the cache. Missing package info caches
    * "-1".
    */
   public static String getVersionCode(Context context) {
      if (context == null) {
         return StringDecoder2.decode(new byte[]{}, 64);
      } else {
         if (cachedVersionCode == null) {
            PackageInfo info = getPackageInfo(context);
            cachedVersionCode = String.valueOf(info != null ? info.versionCode : -1);
         }

         return cachedVersionCode;
      }
   }

   public static String getVersionName(Context context) {
      if (context == null) {
         return StringDecoder.decode(new byte[]{}, 185);
      } else {
         if (cachedVersionName == null) {
            PackageInfo info = getPackageInfo(context);
            // An empty versionName is treated like missing info; the fixed fallback is cached in
            // its place.
            if (info != null && !TextUtils.isEmpty(info.versionName)) {
               cachedVersionName = info.versionName;
            } else {
               cachedVersionName = StringDecoder.decode(new byte[]{}, 81);
            }
         }

         return cachedVersionName;
      }
   }

   /**
    * Splits on a regex and picks segments by count. One to three parts return the last part. Four
    * or five parts keep the parts from index 2 on. Six or more keep the last three. For example,
    * seven parts start at index 4 and join parts 4, 5 and 6 with a separator. A split with no
    * parts returns the input unchanged.
    */
   private static String abbreviatePackage(String packageName) {
      if (TextUtils.isEmpty(packageName)) {
         return "";
      }

      String[] parts = packageName.split(StringDecoder.decode(new byte[]{}, 227));
      int length = parts.length;
      int index = 2;
      if (length <= 0) {
         return packageName;
      }

      if (length <= 3) {
         return parts[length - 1];
      }

      // Long names keep only their last three parts.
      if (length >= 6) {
         index = length - 3;
      }

      String result = "";
      while (index < length) {
         result = result + parts[index];
         if (index != length - 1) {
            result = result + StringDecoder2.decode(new byte[]{}, 203);
         }

         ++index;
      }

      return result;
   }

   /**
    * With no context, the name is always abbreviated; with a context, an empty name or the app's
    * own package gives "".
    */
   public static String getSimplePackageName(Context context, String packageName) {
      String result;
      if (context == null) {
         result = abbreviatePackage(packageName);
      } else if (!TextUtils.isEmpty(packageName) && !context.getPackageName().equals(packageName)) {
         result = abbreviatePackage(packageName);
      } else {
         result = "";
      }

      return result;
   }

   /**
    * Needs a non-null context whenever packageName is empty.
    */
   public static String getPackageNameOrDefault(Context context, String packageName) {
      String result;
      if (TextUtils.isEmpty(packageName)) {
         result = context.getPackageName();
      } else {
         result = packageName;
      }

      return result;
   }

   /**
    * Null or empty input becomes "" first, so the equals check cannot meet null. The app's own
    * package also becomes "", and every regex match in what remains is then replaced.
    */
   public static String sanitizePackageName(Context context, String packageName) {
      String name = packageName;
      if (TextUtils.isEmpty(packageName)) {
         name = "";
      }

      String result = name;
      if (name.equals(context.getPackageName())) {
         result = "";
      }

      return result.replaceAll(StringDecoder.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 118));
   }
}
