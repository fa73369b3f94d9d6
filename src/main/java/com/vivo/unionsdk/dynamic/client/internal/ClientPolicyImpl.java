package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.account.lifecycle.ActivityStateTracker;
import com.vivo.unionsdk.client.base.LocalSdkApi;
import com.vivo.unionsdk.client.base.SdkApiDelegate;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

/** The built-in client policy: the full client talks to the vendor's game-service app, the degrade client works over the web. */
public class ClientPolicyImpl implements IClientPolicy {

    @Override
    public ISdkClient createDegradeClient(Context context) {
        return new LocalSdkApi();
    }

    @Override
    public ISdkClient createClient(Context context, String clientId, SparseArray<ActivityInfo> activities, int loadTimeout) {
        ActivityStateTracker.getInstance().init(context, activities);
        return new SdkApiDelegate();
    }
}
