/*
 * Maps the SIM operator code that TelephonyManager reports (MCC plus MNC) to a carrier number
 * through a fixed table.
 */
package app.ui.dialog;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The carrier of the SIM card: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 none or other. */
public class SimCardUtils {

    public static int getSimType(Context context) {
        // A null context or a missing telephony service gives 0 instead of throwing.
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null) {
            return 0;
        }
        // Matching is exact on the whole string, so any unlisted code gives 0. For example,
        // "46001" gives 2.
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
