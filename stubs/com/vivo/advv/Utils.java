// Stand-in for the vendor's VirtualView fork (com.vivo.advv, served only as an AAR of another package): called members only.
package com.vivo.advv;

import android.content.res.Resources;

public class Utils {

    /** A binding expression of a template: ${...}. */
    public static boolean isEL(String value) {
        return value != null && value.startsWith("${") && value.endsWith("}");
    }

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }
}
