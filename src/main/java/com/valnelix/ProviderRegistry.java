/*
 * Gives the registry a fixed table that maps the LifecycleListener service to a single
 * CallbackHandler at index 0. The map is filled once when the class loads and is shared by all
 * instances.
 */
package com.valnelix;

import sdk.core.base.component.registry.service.LifecycleListener;
import sdk.core.base.component.registry.RegistryProvider;
import sdk.core.callback.CallbackHandler;

import android.util.SparseArray;

import java.util.HashMap;

public final class ProviderRegistry implements RegistryProvider {
    private static final HashMap<Class, SparseArray<Object>> PROVIDERS = new HashMap<>();

    public ProviderRegistry() {
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getProviders() {
        // Callers get the shared static map itself, not a copy.
        return PROVIDERS;
    }

    static {
        SparseArray<Object> lifecycleListenerArray = new SparseArray<>();
        lifecycleListenerArray.put(0, new CallbackHandler());
        PROVIDERS.put(LifecycleListener.class, lifecycleListenerArray);
    }
}
