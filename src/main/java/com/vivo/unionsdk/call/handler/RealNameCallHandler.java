/*
 * Serves the real-name query call. It asks the registered SDK client for the user's real-name
 * info, then turns the asynchronous answer into a string map for the call's own callback. The
 * callback gets a map on both the failure and the success path.
 */
package com.vivo.unionsdk.call.handler;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

public class RealNameCallHandler implements CallHandler {

    @Override
    public void handle(ISdkClient registedClient, final SdkCall call) {
        // The call's context is cast to Activity, so a call made with any other context type
        // throws ClassCastException before the query starts.
        registedClient.getRealNameInfo((Activity) call.getContext(), new VivoRealNameInfoCallback() {

            @Override
            public void onGetRealNameInfoFailed() {
                // On failure the map holds a single entry, with the string "true" under its
                // decoded key.
                Map<String, String> result = new HashMap<String, String>();
                result.put(StringDecoder2.decode(new byte[]{}, 62), String.valueOf(true));
                call.getCallback().onSdkResult(result);
            }

            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                Map<String, String> result = new HashMap<String, String>();
                // On success the map holds three entries, each value turned into a string. The
                // real-name flag becomes "true" or "false", and the age becomes decimal text, so
                // 18 becomes "18".
                result.put(StringDecoder2.decode(new byte[]{}, 161), String.valueOf(true));
                result.put(StringDecoder2.decode(new byte[]{}, 39), String.valueOf(isRealName));
                result.put(StringDecoder.decode(new byte[]{}, 2), String.valueOf(age));
                call.getCallback().onSdkResult(result);
            }
        });
    }
}
