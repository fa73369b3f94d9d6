/*
 * Handles calls that the factory routes to no other handler. It writes one error-level log entry,
 * made of a decoded prefix followed by the call id, and never invokes the call's callback.
 */
package com.vivo.unionsdk.call.handler;

import app.text.decode.StringDecoder;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

public class LogCallHandler implements CallHandler {

    @Override
    public void handle(ISdkClient registedClient, SdkCall sdkCall) {
        String str = StringDecoder.decode(new byte[]{}, 100) + sdkCall.getCall();
        LOG.e(StringDecoder.decode(new byte[]{}, 143), str);
    }
}
