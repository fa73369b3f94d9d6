/*
 * Gives the registry a fixed table that maps the AdDisplayController service to one LoggerImpl at
 * index 0. The table is built once when the class loads.
 */
package com.obvara;

import ads.splash.LoggerImpl;
import sdk.core.base.component.registry.service.AdDisplayController;
import sdk.core.base.component.registry.RegistryProvider;

import android.util.SparseArray;

import java.util.HashMap;

public final class ModuleRegistry implements RegistryProvider {
    private static final HashMap<Class, SparseArray<Object>> PROVIDERS = new HashMap<>();

    public ModuleRegistry() {
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getProviders() {
        // Returns the shared static map itself, so all instances expose the same table.
        return PROVIDERS;
    }

    static {
        SparseArray<Object> AdDisplayControllerArray = new SparseArray<>();
        AdDisplayControllerArray.put(0, new LoggerImpl());
        PROVIDERS.put(AdDisplayController.class, AdDisplayControllerArray);
    }
}
