/*
 * Builds the device facts once into a JSON object and caches it in the single shared instance, so
 * later calls return that same object. The method is synchronized so concurrent first calls do not
 * build it twice.
 */
package app.device;

import android.os.Build;

import com.lunvle.DeviceInfoCollector;

import org.json.JSONObject;

/** The device and app facts that the behaviour reporter sends with its config request. */
public final class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();

    private JSONObject info;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    public synchronized JSONObject loadDeviceInfo() {
        if (info == null) {
            try {
                JSONObject json = new JSONObject();
                json.put("brand", Build.BRAND);
                json.put("model", Build.MODEL);
                json.put("os", Build.VERSION.SDK_INT);
                json.put("package", DeviceInfoCollector.getPackageName());
                json.put("version", DeviceInfoCollector.getVersionName());
                json.put("device_id", DeviceInfoCollector.getDeviceIdOrFallback());
                info = json;
            } catch (Exception e) {
                // A failure leaves info null and returns an empty object, so the next call tries
                // again instead of caching a partial result.
                return new JSONObject();
            }
        }
        return info;
    }
}
