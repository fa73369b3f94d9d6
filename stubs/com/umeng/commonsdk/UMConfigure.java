// Stand-in for the Umeng common SDK's set-up (com.umeng.commonsdk.UMConfigure), an outside analytics
// service that is not rebuilt here: it takes the calls and logs them under the tag "Umeng".
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {
    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
        Log.i("Umeng", "preInit " + appKey + " " + channel);
    }

    public static void init(Context context) {
        Log.i("Umeng", "init " + context.getPackageName());
    }
}
