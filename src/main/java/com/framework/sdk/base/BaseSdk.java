/*
 * Abstract base for SDK wrappers: subclasses report a pay type and handle application attach and
 * create, then call onInitFinish so isInited returns true; nothing here resets the flag.
 */
package com.framework.sdk.base;

import android.app.Application;
import android.content.Context;

public abstract class BaseSdk {
    public boolean mIsInited = false;

    public final boolean isInited() {
        return this.mIsInited;
    }

    public abstract int getPayType();

    public abstract void attachBaseContext(Application application, Context context);

    public abstract void onCreate(Application application);

    public final void onInitFinish() {
        this.mIsInited = true;
    }
}
