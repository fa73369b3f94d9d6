// Stand-in for the Umeng crash SDK's callback (com.umeng.umcrash.UMCrashCallback), an outside crash
// reporting SDK that is not rebuilt here: the app's extra text that the SDK adds to a crash report.
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
