// Stand-in for androidx.multidex.MultiDex (an AAR that is not served here). Under Robolectric and on
// Android 5+ every dex is loaded already, so install has nothing to do.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
