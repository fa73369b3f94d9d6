/*
 * Contract for startup plugins; init reports whether setup succeeded.
 */
package app.startup;

import android.content.Context;

public abstract class Plugin {
    public abstract boolean init(Context context);
}
