/*
 * The public entry point for the real-name query. It builds an SDK call with the activity as its
 * context and attaches a callback. When results arrive, that callback turns the returned string
 * map back into one of the two methods on the given real-name callback.
 */
package com.vivo.unionsdk.client;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

public class RealNameQuery {

    public static void queryRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        SdkCallback querycallback = new SdkCallback() {

            @Override
            public void onSdkResult(Map<String, String> result) {
                // Success is read with false as the fallback value, which selects between the two
                // callback methods.
                boolean isSucc = Helpers.stringToBoolean(result.get(StringDecoder2.decode(new byte[]{}, 77)), false);
                if (isSucc) {
                    boolean isRealName = Helpers.stringToBoolean(result.get(StringDecoder2.decode(new byte[]{}, 155)), false);

                    // Age uses 0 as its fallback value, so a success result can report age 0 when
                    // that entry is absent.
                    int age = Helpers.stringToInt(result.get(StringDecoder2.decode(new byte[]{}, 245)), 0);
                    callback.onGetRealNameInfoSucc(isRealName, age);
                } else {
                    callback.onGetRealNameInfoFailed();
                }

            }
        };

        // Nothing is returned here. Results reach the caller only through querycallback, once the
        // call is dispatched with the activity as its context.
        SdkCall.newCall(StringDecoder.decode(new byte[]{}, 152)).withContext(activity).setCallback(querycallback).call();

    }
}
