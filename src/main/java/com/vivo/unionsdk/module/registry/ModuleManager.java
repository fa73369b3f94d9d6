/*
 * Keeps one process-wide list of modules in registration order and starts them one by one, so a
 * failure in one start does not stop the rest.
 */
package com.vivo.unionsdk.module.registry;

import app.text.decode.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

public class ModuleManager {
    private List<Module> modules = new ArrayList();

    /**
     * The holder class is initialised on the first getInstance call, and the JVM guarantees that
     * initialisation happens only once.
     */
    public static class InstanceHolder {
        private static final ModuleManager INSTANCE = new ModuleManager();

        public static ModuleManager getInstance() {
            return INSTANCE;
        }
    }

    public static ModuleManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller affect what startAll
     * runs.
     */
    public List<Module> getModules() {
        return this.modules;
    }

    private ModuleManager() {
    }

    public void register(Module module) {
        // Duplicates are not checked, so a module added twice is started twice.
        this.modules.add(module);
    }

    public void startAll(Context context) {
        for (Module m : this.modules) {
            try {
                m.start(context);
            } catch (Throwable e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 46), e);
                StabilityReporter.getInstance().report(e, false);
            }
        }
    }
}
