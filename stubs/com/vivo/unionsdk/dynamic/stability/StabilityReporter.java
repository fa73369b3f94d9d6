// Stand-in for the game-service SDK's crash/stability reporting service: logs what it is handed.
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;
import android.util.Log;

public class StabilityReporter {
    private static final StabilityReporter INSTANCE = new StabilityReporter();

    public static StabilityReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void report(Throwable throwable, boolean crash) {
        Log.w("StabilityReporter", crash ? "crash" : "error", throwable);
    }
}
