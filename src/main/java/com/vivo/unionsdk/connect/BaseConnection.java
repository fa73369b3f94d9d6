package com.vivo.unionsdk.connect;

import android.content.Context;

/** A link to the vendor's game-service app; tells its listener how connecting went (0: connected). */
public abstract class BaseConnection {
    protected final Context context;
    protected final String appKey;
    protected int clientType;
    protected final ConnectionListener listener;

    public interface ConnectionListener {
        void onResult(int result);
    }

    public BaseConnection(Context context, String appKey, int clientType, ConnectionListener listener) {
        this.context = context;
        this.appKey = appKey;
        this.clientType = clientType;
        this.listener = listener;
    }

    public abstract void start();

    public void disconnect() {
    }
}
