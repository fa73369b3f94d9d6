/*
 * Dex class loader with a second loader to fall back on. Names with one fixed prefix go straight
 * to the fallback; other names try the normal parent-and-dex lookup first and retry in the
 * fallback if that fails.
 */
package com.vivo.unionsdk.client;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader {
    private ClassLoader fallbackLoader;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    /**
     * While this is null, no name takes the prefix route; every class goes through the normal
     * lookup.
     */
    public void setFallbackLoader(ClassLoader fallbackLoader) {
        this.fallbackLoader = fallbackLoader;
    }

    @Override
    public Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        // Classes under the shared prefix always come from the fallback loader.
        if (this.fallbackLoader == null || TextUtils.isEmpty(className) || !className.startsWith(StringDecoder2.decode(new byte[]{}, 240))) {
            // Any Throwable from the normal lookup, not only ClassNotFoundException, sends the
            // name on to the fallback loader.
            try {
                return super.loadClass(className, resolve);
            } catch (Throwable th) {
                LOG.d(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 106) + className);
                return this.fallbackLoader.loadClass(className);
            }
        } else {
            return this.fallbackLoader.loadClass(className);
        }
    }
}
