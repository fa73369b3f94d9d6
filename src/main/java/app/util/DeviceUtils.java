package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.math.BigDecimal;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public final class DeviceUtils {

    public static void hideSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            // Immersive sticky full screen: hides the status and navigation bars.
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    public static int getResourceId(Context activity) {
        if (activity != null) {
            return getIdentifier2(activity, StringDecoder2.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 221));
        }
        return 0;
    }

    public static String getNetworkType(Context context) {
        String networkType = "";
        if (context != null) {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 151))).getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                if (networkInfo.getTypeName().toLowerCase().equals(StringDecoder.decode(new byte[]{}, 65))) {
                    return StringDecoder2.decode(new byte[]{}, 233);
                }
                String defaultType = StringDecoder.decode(new byte[]{}, 106);
                switch (networkInfo.getSubtype()) {
                    case 3:
                        return StringDecoder.decode(new byte[]{}, 229);
                    case 5:
                        return StringDecoder.decode(new byte[]{}, 33);
                    case 6:
                        return StringDecoder.decode(new byte[]{}, 64);
                    case 7:
                        return StringDecoder.decode(new byte[]{}, 142);
                    case 8:
                        return StringDecoder.decode(new byte[]{}, 124);
                    case 9:
                        return StringDecoder2.decode(new byte[]{}, 149);
                    case 10:
                        return StringDecoder.decode(new byte[]{}, 1);
                    case 12:
                        return StringDecoder.decode(new byte[]{}, 214);
                    case 13:
                        return StringDecoder2.decode(new byte[]{}, 116);
                    case 14:
                        return StringDecoder.decode(new byte[]{}, 23);
                    case 15:
                        return StringDecoder2.decode(new byte[]{}, 127);
                    default:
                        return defaultType;
                }
            }
        }
        return networkType;
    }

    // Rounding mode 4 is half-up.
    public static double divide2(double dividend, double divisor, int scale) {
        return new BigDecimal(Double.toString(dividend)).divide(new BigDecimal(Double.toString(divisor)), scale, 4).doubleValue();
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    public static int getIdentifier2(Context context, String name, String defType) {
        int identifier = 0;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                identifier = packageManager.getResourcesForApplication(context.getPackageName()).getIdentifier(name, defType, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return identifier;
    }

    public static String getMetaData(Context context, String key) {
        String result = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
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
