package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamSource;

/**
 * Receives the resolver's events; the host hands one in through ConfigOptions or setCollector.
 */
public abstract class BaseCollector {
    protected Config config;
    protected ParamSource paramSource;

    public abstract void init(Context context);

    public abstract void onEvent(String content);

    public void init(Context context, Config config, ParamSource paramSource) {
        this.config = config;
        this.paramSource = paramSource;
        init(context);
    }
}
