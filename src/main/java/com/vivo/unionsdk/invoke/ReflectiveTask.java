/*
 * Wraps one reflective method call and its fixed arguments so the call can be replayed later on
 * any target. Any Throwable from the call is caught and logged. It is passed to the proxy client's
 * onCrash unless the method's name equals one decoded name.
 */
package com.vivo.unionsdk.invoke;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

public class ReflectiveTask {
    private Method method;
    private Object[] args;

    public ReflectiveTask(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    public void invoke(Object target) {
        try {
            method.invoke(target, args);
            LOG.d(StringDecoder2.decode(new byte[]{}, 173), StringDecoder2.decode(new byte[]{}, 162) + method.getName());
        } catch (Throwable e) {
            LOG.d(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 170) + method.getName());
            // Failures of the one method whose name matches the decoded string are only logged,
            // never passed to onCrash.
            if (!StringDecoder.decode(new byte[]{}, 131).equals(method.getName())) {
                SdkClientManager.getInstance().getProxyClient().onCrash(e);
            }
        }
    }
}
