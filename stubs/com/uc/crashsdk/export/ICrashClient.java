// Stand-in for the crash SDK's client callback (com.uc.crashsdk.export.ICrashClient), an outside crash
// reporting SDK that is not rebuilt here: the callbacks that the SDK makes on the client the app registers.
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    void onCrashRestarting(boolean isRestarting);

    File onBeforeUploadLog(File log);

    void onClientProcessLogGenerated(String process, File log, String type);

    void onLogGenerated(File log, String type);

    void onAddCrashStats(String process, int key, int count);

    String onGetCallbackInfo(String category, boolean isCrash);
}
