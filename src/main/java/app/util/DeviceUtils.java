/*
 * Static, stateless Android helpers that each take what they need per call and keep no fields.
 * They cover window UI flags, looking up resources by name in the app's own package, labelling the
 * active network connection, rounded decimal division, a screen-size check and reading manifest
 * meta-data. getResourceId delegates to getIdentifier2 with decoded name and type strings.
 * getNetworkType picks its label first from the connection's type name and then from its mobile
 * subtype.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import java.math.BigDecimal;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public final class DeviceUtils {

    public static void hideSystemUi(Activity activity) {
        // These flags exist only from API 19; on older releases the call is skipped and the window
        // stays as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Immersive sticky full screen: hides the status and navigation bars.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Returns 0 for a null context, otherwise whatever getIdentifier2 finds, which is also 0 when
     * no such resource exists.
     */
    public static int getResourceId(Context activity) {
        if (activity != null) {
            return getIdentifier2(activity, StringDecoder2.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 221));
        }
        return 0;
    }

    /**
     * Returns an empty string for a null context or when no network is connected or connecting;
     * otherwise it returns a decoded label.
     */
    public static String getNetworkType(Context context) {
        String networkType = "";
        if (context != null) {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 151))).getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                // The type name is lowercased before the comparison, so its case does not matter,
                // and a match returns at once without looking at the subtype.
                if (networkInfo.getTypeName().toLowerCase().equals(StringDecoder.decode(new byte[]{}, 65))) {
                    return StringDecoder2.decode(new byte[]{}, 233);
                }
                // Label returned for every subtype not listed in the switch, including the unknown
                // subtype 0.
                String defaultType = StringDecoder.decode(new byte[]{}, 106);
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return StringDecoder.decode(new byte[]{}, 229);
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return StringDecoder.decode(new byte[]{}, 33);
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return StringDecoder.decode(new byte[]{}, 64);
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return StringDecoder.decode(new byte[]{}, 142);
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return StringDecoder.decode(new byte[]{}, 124);
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return StringDecoder2.decode(new byte[]{}, 149);
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return StringDecoder.decode(new byte[]{}, 1);
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return StringDecoder.decode(new byte[]{}, 214);
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return StringDecoder2.decode(new byte[]{}, 116);
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return StringDecoder.decode(new byte[]{}, 23);
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return StringDecoder2.decode(new byte[]{}, 127);
                    default:
                        return defaultType;
                }
            }
        }
        return networkType;
    }

    /**
     * Both doubles go through Double.toString, so BigDecimal divides their short decimal form
     * rather than the exact binary value. For example, divide2(2, 3, 2) rounds half up to 0.67. A
     * zero divisor makes BigDecimal throw ArithmeticException.
     */
    public static double divide2(double dividend, double divisor, int scale) {
        return new BigDecimal(Double.toString(dividend)).divide(new BigDecimal(Double.toString(divisor)), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Screen size classes are ordered small, normal, large, xlarge, so both large and xlarge
     * screens count here; a null context throws.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getIdentifier2(Context context, String name, String defType) {
        int identifier = 0;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                // Looks the name up in this app's own resources; a missing resource gives 0.
                identifier = packageManager.getResourcesForApplication(context.getPackageName()).getIdentifier(name, defType, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                // The failure is printed, not rethrown, so a package that cannot be resolved also
                // yields 0.
                e.printStackTrace();
            }
        }
        return identifier;
    }

    /**
     * Returns the meta-data value converted to text, so an integer 5 comes back as "5"; an absent
     * key or any failure gives "".
     */
    public static String getMetaData(Context context, String key) {
        String result = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data; the resulting exception is
            // caught below and yields "".
            if (applicationInfo.metaData.get(key) != null) {
                return result + applicationInfo.metaData.get(key);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }
}
