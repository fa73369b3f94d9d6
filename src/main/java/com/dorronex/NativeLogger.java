package com.dorronex;

import app.dialog.ReportUploader;
import app.init.SdkManager;
import app.text.decode.StringDecoder2;

public class NativeLogger {

    // Implemented in the native library.
    public static native void xjlEnQEUPbhCJLCbMh(int i, String str);

    public static void logMessage(int i, String str) {
        if (SdkManager.getShared().getActiveConfig() == null || !SdkManager.getShared().getActiveConfig().getValue(StringDecoder2.decode(new byte[0], 167), "").equals(StringDecoder2.decode(new byte[0], 27))) {
            ReportUploader.getDefault().enqueue(str);
        }
    }

    public static void logIfEnabled(int i, String str) {
        try {
            if ((SdkManager.getShared().getActiveConfig() == null || !SdkManager.getShared().getActiveConfig().getValue(StringDecoder2.decode(new byte[0], 71), "").equals(StringDecoder2.decode(new byte[0], 156))) && SdkManager.getShared().isReady()) {
                xjlEnQEUPbhCJLCbMh(i, str);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
