package com.galvarex;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * This class is used to obtain certain parameters regarding the application or the device.
 * <p/>
 * <p>
 * Note: These methods are called beyond the scope of the running activity (the {@code Activity} may be {@code null}).
 * <p>
 * The {@code Context} is obtained by calling {@code UnityPlayer.currentActivity.getBaseContext()}.
 */
public class Parameters {

    private static final String CHAR_SET = "iso-8859-1";
    private static final String SHA1_ALGORITHM = "SHA-1";

    /**
     * Determines if the device has low total memory.
     *
     * @return true if the device has low total memory.
     */
    private static boolean IsLowMemory() {
        // Returns false instead of throwing when no activity exists yet.
        if (UnityPlayer.currentActivity == null) {
            Log.d("ApplicationParams", "IsLowMemory() - called before activity instanciated");
            return false;
        }

        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memInfo);
        // totalMem is in bytes; a value at or below the threshold counts as low memory.
        long totalMem = memInfo.totalMem;
        boolean lowMemory = totalMem <= 524288000;
        Log.d("ApplicationParams", "IsLowMemory() - lowMemory: " + lowMemory);
        return lowMemory;
    }

    /**
     * Returns an hexadecimal encoding of @param buf.
     *
     * @param buffer to convert to an hexadecimal string.
     * @return The hexadecimal string.
     */
    private static String convertToHex(byte[] buffer) {
        StringBuffer hexStringBuffer = new StringBuffer();
        for (int i = 0; i < buffer.length; ++i) {
            // The mask is needed because the byte is sign-extended before the shift. For 0xAF
            // (-81), the high nibble 10 gives 'a' and the low nibble 15 gives 'f', so the result
            // is "af". Each byte yields exactly two lowercase chars, so a 20-byte SHA-1 digest
            // becomes 40.
            int halfByte = (buffer[i] >>> 4) & 0x0F;
            int tempByteCount = 0;
            // The body runs twice: first for the high nibble, then for the low nibble set at its
            // end.
            do {
                if ((0 <= halfByte) && (halfByte <= 9)) {
                    hexStringBuffer.append((char) ('0' + halfByte));
                } else {
                    hexStringBuffer.append((char) ('a' + (halfByte - 10)));
                }
                halfByte = buffer[i] & 0x0F;
            } while (tempByteCount++ < 1);
        }
        return hexStringBuffer.toString();
    }

    /**
     * Determines if the current device is a tablet.
     *
     * @return true if the current device is a tablet.
     */
    private static boolean IsTablet() {
        if (UnityPlayer.currentActivity == null) {
            Log.d("ApplicationParams", "IsTablet() - called before activity instanciated");
            return false;
        }
        int size = UnityPlayer.currentActivity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        Log.d("ApplicationParams", "IsTablet() - deviceSize: " + size + " Configuration.SCREENLAYOUT_SIZE_LARGE: " + Configuration.SCREENLAYOUT_SIZE_LARGE);
        // Only large and xlarge layouts pass; small and normal screens are never tablets.
        boolean isTablet = size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (isTablet) {
            DisplayMetrics displayMetrics = UnityPlayer.currentActivity.getResources().getDisplayMetrics();
            Log.d("ApplicationParams", "IsTablet() - DisplayMetrics.densityDpi: " + displayMetrics.densityDpi);
            // A large screen at 120 dpi or lower is still treated as not a tablet.
            isTablet = displayMetrics.densityDpi > DisplayMetrics.DENSITY_LOW;
        }
        Log.d("ApplicationParams", "IsTablet() - isTablet: " + isTablet);
        return isTablet;
    }

    /**
     * Gets the SHA-1 value from a {@code String}.
     *
     * @param input {@code String} to be encoded
     * @return the SHA-1 value.
     */
    private static String SHA1(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance(SHA1_ALGORITHM);
            // ISO-8859-1 encodes one byte per char, so input.length() equals data.length; chars it
            // cannot map become '?' before hashing.
            byte data[] = input.getBytes(CHAR_SET);
            digest.update(data, 0, input.length());
            return convertToHex(digest.digest());
        } catch (Exception ex) {
            Log.d("ApplicationParams", "Error generating generating SHA-1" + ex.toString());
            // On failure the unhashed input is returned, so callers may receive the raw id.
            return input;
        }
    }

    /**
     * Gets the Android ID - Acquiring device identifier.
     *
     * @return device identifier
     */
    public static String getAndroidId() {
        Activity activity = UnityPlayer.currentActivity;
        if (activity == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(activity.getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null id, or an id equal to this value, falls back to the telephony device id.
            if (!"9774d56d682e549c".equals(id) && id != null) {
                return id;
            }
            // Any exception, including a missing telephony service, yields "".
            return ((TelephonyManager) activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception ex) {
            Log.d("ApplicationParams", "Error getting androidId: " + ex.toString());
            return "";
        }
    }

    /**
     * Gets the application name (as it appears in the manifest).
     *
     * @return the application name
     */
    public static String getAppName() {
        Activity activity = UnityPlayer.currentActivity;
        if (activity == null) {
            return "unknown";
        }
        PackageManager packageManager = activity.getBaseContext().getPackageManager();
        if (packageManager == null) {
            return "unknown";
        }
        try {
            // The label read here belongs to the current activity's manifest entry.
            ActivityInfo info = packageManager.getActivityInfo(activity.getComponentName(), 0);
            return info.loadLabel(packageManager).toString();
        } catch (NameNotFoundException e) {
            Log.d("ApplicationParams", "Error getting app name: " + e.toString());
            return "unknown";
        }
    }

    /**
     * Gets the application package.
     *
     * @return the application package
     */
    public static String getAppShortName() {
        return UnityPlayer.currentActivity != null ? UnityPlayer.currentActivity.getBaseContext().getPackageName() : "unknown";
    }

    /**
     * Gets the brand returned by Build.BRAND
     *
     * @return the brand
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Gets the application version name (as it appears in the manifest).
     *
     * @return the application version name
     */
    public static String getBundleVersion() {
        Activity activity = UnityPlayer.currentActivity;
        if (activity == null) {
            // Each version getter has its own default when no activity or package info exists:
            // "0.0.0" here, and 1 or "1" for the version code.
            return "0.0.0";
        }
        try {
            PackageManager packageManager = activity.getBaseContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getBaseContext().getPackageName(), 0);
            if (packageInfo != null) {
                return packageInfo.versionName;
            }
            return "0.0.0";
        } catch (NameNotFoundException e) {
            Log.d("ApplicationParams", "Error getting bundle version: " + e.toString());
            return "0.0.0";
        }
    }

    /**
     * Gets the application version code (as a integer).
     *
     * @return the application version code
     */
    public static int getBundleVersionInteger() {
        Activity activity = UnityPlayer.currentActivity;
        if (activity == null) {
            return 1;
        }
        try {
            PackageManager packageManager = activity.getBaseContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getBaseContext().getPackageName(), 0);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
            return 1;
        } catch (NameNotFoundException e) {
            Log.d("ApplicationParams", "Error getting bundle version internal: " + e.toString());
            return 1;
        }
    }

    /**
     * Returns the version code of the current application package as a string.
     *
     * @return the application version code
     */
    public static String getBundleVersionInternal() {
        Activity activity = UnityPlayer.currentActivity;
        if (activity == null) {
            return "1";
        }
        try {
            PackageManager packageManager = activity.getBaseContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getBaseContext().getPackageName(), 0);
            if (packageInfo != null) {
                return String.valueOf(packageInfo.versionCode);
            }
            return "1";
        } catch (NameNotFoundException e) {
            Log.d("ApplicationParams", "Error getting bundle version internal: " + e.toString());
            return "1";
        }
    }

    /**
     * Gets the connected carrier.
     *
     * @return the carrier
     */
    public static String getCarrier() {
        String carrierName;
        try {
            // A null current activity throws here; the exception is caught below and yields "".
            TelephonyManager manager = (TelephonyManager) UnityPlayer.currentActivity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (manager == null) {
                return "";
            }
            carrierName = manager.getNetworkOperator();
            // On CDMA with a ready SIM, the SIM operator replaces the network operator; both are
            // MCC+MNC digit strings.
            return (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA && manager.getSimState() == TelephonyManager.SIM_STATE_READY) ? manager.getSimOperator() : carrierName;
        } catch (Exception ex) {
            Log.d("ApplicationParams", "Error getting carrier: " + ex.toString());
            return "";
        }
    }

    /**
     * Gets the default Language used on the device.
     *
     * @return 639-1 format Language code
     */
    public static String getDefaultLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Gets the model & device of the running device.
     *
     * @return the model & device
     */
    public static String getDevice() {
        return (Build.MODEL + " - " + Build.DEVICE);
    }

    /**
     * Gets the hashed Android ID
     *
     * @return hashed Android ID
     */
    public static String getDeviceOdin1() {
        String id = getAndroidId();
        // Without an id, the build fingerprint is returned unhashed instead of a SHA-1.
        if (id == null || id == "") {
            return Build.FINGERPRINT;
        }
        // A successful hash gives 40 lowercase hex chars, and the same id always gives the same
        // value.
        return SHA1(id);
    }

    /**
     * Gets the device name returned by Build.DEVICE
     *
     * @return short device
     */
    public static String getDeviceShort() {
        return Build.DEVICE;
    }

    /**
     * Gets the hardware returned by Build.HARDWARE
     *
     * @return the hardware
     */
    public static String getHardware() {
        return Build.HARDWARE;
    }

    /**
     * Gets the default country of the running Device
     *
     * @return ISO 3166-1 alpha-2 format Country
     */
    public static String getLocale() {
        // Empty when the default locale has no country.
        return Locale.getDefault().getCountry();
    }

    /**
     * Gets the manufacturer returned by Build.MANUFACTURER
     *
     * @return the manufacturer
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Gets the model returned by Build.MODEL
     *
     * @return the model
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Attempts to retrieve OS version details.
     *
     * @return the OS version.
     */
    public static String getOsVersion() {
        // Joins the os.version property and the incremental build with "_"; a missing property
        // prints as "null".
        return (System.getProperty("os.version") + "_" + Build.VERSION.INCREMENTAL);
    }

    /**
     * Attempts to retrieve the Android release version.
     *
     * @return the Android release version.
     */
    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.RELEASE);
    }
}
