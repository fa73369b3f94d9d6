package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

/** Creates the SDK clients; implemented by the built-in policy and by a plugin APK. */
public interface IClientPolicy {
    ISdkClient createDegradeClient(Context context);

    ISdkClient createClient(Context context, String clientId, SparseArray<ActivityInfo> activities, int loadTimeout);
}
