/*
 * Gives one shared view of the client that SdkClientManager holds, asking the manager anew on each
 * call instead of caching it. isActive is true only when that client exists and its class was
 * loaded by a PluginClassLoader. getVersion returns an empty string when there is no client.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.client.PluginClassLoader;
import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.open.shared.ISdkClient;

/** The client SdkClientManager loaded; active when it came from a plugin APK. */
public class DynamicClient {
    private static final DynamicClient INSTANCE = new DynamicClient();

    public static DynamicClient getInstance() {
        return INSTANCE;
    }

    private ISdkClient client() {
        return SdkClientManager.getDynamicClient(SdkClientManager.getInstance());
    }

    public boolean isActive() {
        ISdkClient client = client();
        return client != null && client.getClass().getClassLoader() instanceof PluginClassLoader;
    }

    public String getVersion() {
        ISdkClient client = client();
        return client == null ? "" : client.getVersion();
    }
}
