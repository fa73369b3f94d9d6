/*
 * Chooses the handler for an SDK call by comparing the call's id string.
 */
package com.vivo.unionsdk.call.handler;

import app.text.decode.StringDecoder2;

import com.vivo.unionsdk.open.template.SdkCall;

public class CallHandlerFactory {

    public static CallHandler createHandler(SdkCall call) {
        CallHandler handler;
        String callId = call.getCall();
        // Only an exact match with this decoded id gets the real-name handler. Any other id is
        // only logged, and a null id throws here.
        if (callId.equals(StringDecoder2.decode(new byte[]{}, 132))) {
            handler = new RealNameCallHandler();
        } else {
            handler = new LogCallHandler();
        }
        return handler;
    }
}
