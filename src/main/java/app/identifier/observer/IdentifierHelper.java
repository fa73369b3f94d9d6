/*
 * Static shortcuts that forward each call to the IdentifierService singleton for the given
 * context.
 */
package app.identifier.observer;

import android.content.Context;

public class IdentifierHelper {

    public static String getOuid(Context context) {
        return IdentifierService.getInstance(context).getOuid();
    }

    public static boolean isSupported(Context context) {
        return IdentifierService.getInstance(context).isSupported();
    }
}
