/*
 * Declares entry points into native code and routes native results back to Java through one static
 * listener. Results reach dispatchResponse, which forwards them to whatever listener setListener
 * last stored, or logs an error when none is set.
 */
package com.belviren;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.util.Log;

public class NativeBridge {

    /**
     * Consecutive integer mode values from 0 through 4.
     */
    public static final int MODE_ZERO = 0x00000000;
    public static final int MODE_SINGLE = 0x00000001;
    public static final int MODE_TWO = 0x00000002;
    public static final int MODE_TRIPLE = 0x00000003;
    public static final int MODE_FOUR = 0x00000004;

    public interface ResponseListener {
        void onResponse(String data, int what, int ext);
    }

    /**
     * Only one listener is held, and each setListener call replaces it.
     */
    private static ResponseListener listener;

    public static native void gOSkOy();

    public static native void VVdNYHPJBMuNoImFKyup(String key, String value);

    public static native void jXAssirTH(int type, String key, String value, float amount, int flag);

    public static native void weQTYJ(int code, int value);

    public static native void DdjcSSVqrhXPr(int mode);

    /**
     * 将返回的数据转发给已注册的监听器
     */
    public static void dispatchResponse(String data, int what, int ext) {
        // With no listener the response is dropped and only logged, so a listener must be set
        // before results arrive.
        if (listener != null)
            listener.onResponse(data, what, ext);
        else
            Log.e(StringDecoder.decode(new byte[]{
                  },        66),
                  StringDecoder2.decode(new byte[]{},               97));
    }

    public static void setListener(ResponseListener listener) {
        NativeBridge.listener = listener;
    }
}
