package com.vivo.unionsdk.connect;

import android.content.Context;

/** The link when no game-service app that takes the plugin link is installed: it reports at once that none can be made. */
public class FallbackSession extends BaseConnection {
    public static final int RESULT_NO_SERVICE_APP = 4;

    public FallbackSession(Context context, String appKey, int clientType, ConnectionListener listener) {
        super(context, appKey, clientType, listener);
    }

    @Override
    public void start() {
        listener.onResult(RESULT_NO_SERVICE_APP);
    }
}
