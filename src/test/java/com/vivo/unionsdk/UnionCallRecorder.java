package com.vivo.unionsdk;

import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.invoke.SdkInitQueue;
import com.vivo.unionsdk.open.shared.ISdkClient;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes the union SDK's queued client calls in place of a loaded client and keeps them, so a test
 * can answer through the callbacks they carry; {@link #close()} puts the previous client back.
 */
public final class UnionCallRecorder {
    public final List<Object[]> calls = new ArrayList<>();
    private final Field clientField;
    private final Object previousClient;

    public UnionCallRecorder() throws ReflectiveOperationException {
        SdkInitQueue queue = SdkClientManager.getClientInitializer(SdkClientManager.getInstance());
        clientField = SdkInitQueue.class.getDeclaredField("sdkClient");
        clientField.setAccessible(true);
        previousClient = clientField.get(queue);
        clientField.set(queue, Proxy.newProxyInstance(ISdkClient.class.getClassLoader(), new Class[]{ISdkClient.class},
                (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args});
                    return null;
                }));
    }

    /** The arguments of the first call of the method. */
    public Object[] argsOf(String method) {
        for (Object[] call : calls) {
            if (call[0].equals(method)) {
                return (Object[]) call[1];
            }
        }
        throw new AssertionError(method + " not called: " + calls.size() + " calls");
    }

    public void close() throws ReflectiveOperationException {
        clientField.set(SdkClientManager.getClientInitializer(SdkClientManager.getInstance()), previousClient);
    }
}
