// Stand-in for the game-service SDK's stability analytics (client load and plugin install records): logs them.
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;
import android.util.Log;

public class StabilityRecorder {
    private static final String TAG = "StabilityRecorder";

    public static class StabilityRecord {
        public long initDuration;
        public long loadDuration;
        public long syncInitDuration;

        @Override
        public String toString() {
            return "init=" + initDuration + " load=" + loadDuration + " syncInit=" + syncInitDuration;
        }
    }

    public static void record(Context context, int clientSource, String moduleId, int type) {
        Log.i(TAG, "client " + clientSource + " module " + moduleId + " type " + type);
    }

    public static void recordClientLoad(Context context, int clientSource, StabilityRecord record) {
        Log.i(TAG, "client " + clientSource + " loaded: " + record);
    }

    public static void recordVersion(Context context, String version) {
        Log.i(TAG, "plugin version " + version);
    }

    public static void recordInstall(Context context, int result, int code, String version) {
        Log.i(TAG, "plugin install " + result + " code " + code + " version " + version);
    }
}
