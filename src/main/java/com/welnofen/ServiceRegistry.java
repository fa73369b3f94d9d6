/*
 * Builds a fixed table once, when the class loads, mapping four service interface classes to
 * implementation objects, and hands it out through the NativeAdHelper interface.
 */
package com.welnofen;

import app.core.framework.common.service.NativeAdHelper;
import app.core.framework.common.service.api.LifecycleService;
import app.lifecycle.impl.LifecycleServiceImpl;
import app.message.lifecycle.AppLifecycle;
import app.sdk.core.api.login.service.LoginTipService;
import app.startup.StartupServiceImpl;
import sdk.login.service.LoginTipServiceImpl;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * 服务注册表
 */

public final class ServiceRegistry implements NativeAdHelper {
    /**
     * Keyed by service interface; each SparseArray holds implementations by int index, and every
     * entry here sits at index 0.
     */
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        // Each implementation is constructed eagerly here, so loading the class creates all four
        // instances.
        SparseArray<Object> lifecycleServiceS = new SparseArray<>();
        lifecycleServiceS.put(0,new LifecycleServiceImpl());
        services.put(LifecycleService.class,lifecycleServiceS);
        SparseArray<Object> analyticsServiceS = new SparseArray<>();
        analyticsServiceS.put(0,new ads.sdk.core.LifecycleServiceImpl());
        services.put(ads.sdk.base.common.service.lifecycle.LifecycleCallbacks.class,analyticsServiceS);
        SparseArray<Object> appLifecycleS = new SparseArray<>();
        appLifecycleS.put(0,new StartupServiceImpl());
        services.put(AppLifecycle.class,appLifecycleS);
        SparseArray<Object> loginTipServiceS = new SparseArray<>();
        loginTipServiceS.put(0,new LoginTipServiceImpl());
        services.put(LoginTipService.class,loginTipServiceS);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        // Returns the static map itself, so changes made by any caller are seen by every instance
        // and by later callers.
        return services;
    }
}
