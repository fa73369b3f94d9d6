/*
 * Crash SDK callbacks that log each event and, when asked for extra report data, pull state out of
 * private static fields of another class by reflection. onGetCallbackInfo reads a list of cookie
 * strings, a UMCrashCallback and a Context from that class, then chooses by category. One category
 * calls a private static method of that class with the context. Another returns the callback's
 * text, handing long text to UMCrashUtils.splitByByte. A third builds a JSON object around the
 * non-null cookies. Log tags and every class, field, method, key and category name come from
 * StringDecoder or StringDecoder2 calls.
 */
package app.crash.client;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.LogUtils;
import analytics.umeng.UmengAnalytics;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashClientImpl implements ICrashClient {
    @Override
    public void onCrashRestarting(boolean isRestarting) {
        LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 32) + isRestarting);
    }

    /**
     * Hands back the same file, leaving the generated log as it is.
     */
    @Override
    public File onBeforeUploadLog(File file) {
        return file;
    }

    @Override
    public void onClientProcessLogGenerated(String process, File file, String type) {
    }

    @Override
    public void onLogGenerated(File file, String type) {
        LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 240) + type + StringDecoder2.decode(new byte[]{}, 99) + file.toString());
        // Each generated log's type is also reported as a page view through UmengAnalytics.
        UmengAnalytics.reportPageView(type);
    }

    @Override
    public void onAddCrashStats(String process, int key, int count) {
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 234) + process + StringDecoder2.decode(new byte[]{}, 170) + key + StringDecoder.decode(new byte[]{}, 22) + count);
    }

    @Override
    public String onGetCallbackInfo(String category, boolean isCrash) {
        // Assigned inside the first try but used after it by the cookie branch, which is why the
        // list is read before any category check.
        ArrayList aCookieList;
        try {
            // Read the crash SDK's private static state by reflection
            Class cls = Class.forName(StringDecoder.decode(new byte[]{}, 185));
            Field declaredField = cls.getDeclaredField(StringDecoder2.decode(new byte[]{}, 13));
            declaredField.setAccessible(true);
            // These are static fields, so get(null) needs no instance.
            aCookieList = (ArrayList) declaredField.get(null);
            declaredField = cls.getDeclaredField(StringDecoder.decode(new byte[]{}, 113));
            declaredField.setAccessible(true);
            UMCrashCallback uMCrashCallback = (UMCrashCallback) declaredField.get(null);
            declaredField = cls.getDeclaredField(StringDecoder2.decode(new byte[]{}, 195));
            declaredField.setAccessible(true);
            Context context = (Context) declaredField.get(null);
            LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 177) + (aCookieList == null ? 0 : aCookieList.size()) + StringDecoder2.decode(new byte[]{}, 56) + uMCrashCallback + StringDecoder2.decode(new byte[]{}, 37) + context);
            // The first category skips this block and goes on to the JSON builder below. Any
            // category other than the three checked gets null.
            if (!StringDecoder.decode(new byte[]{}, 1).equals(category)) {
                if (StringDecoder.decode(new byte[]{}, 132).equals(category)) {
                    Method declaredMethod = cls.getDeclaredMethod(StringDecoder2.decode(new byte[]{}, 198), new Class[]{Context.class});
                    declaredMethod.setAccessible(true);
                    String info = (String) declaredMethod.invoke(null, new Object[]{context});
                    LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 101) + info);
                    return info;
                }
                if (StringDecoder.decode(new byte[]{}, 18).equals(category)) {
                    if (uMCrashCallback != null) {
                        String onCallback = uMCrashCallback.onCallback();
                        if (onCallback == null) {
                            return null;
                        }
                        // The length is measured after trimming, but the untrimmed string is what
                        // gets split. For example, a 300-byte text goes to splitByByte with a 256
                        // limit.
                        if (onCallback.trim().getBytes().length > 256) {
                            return UMCrashUtils.splitByByte(onCallback, 256);
                        }
                        return onCallback;
                    }
                    return null;
                }
                return null;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 214) + th);
            return null;
        }
        String result;
        try {
            // A null or empty list gives null rather than an object with an empty array.
            if (aCookieList == null || aCookieList.size() <= 0) {
                return null;
            }
            // The top-level object holds a fixed 0, a fixed string and the array. Each cookie
            // becomes its own one-key object and null entries are skipped, so three entries with
            // one null give an array of two.
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 117), 0);
            jSONObject.put(StringDecoder.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 188));
            JSONArray jSONArray = new JSONArray();
            for (int i = 0; i < aCookieList.size(); i++) {
                String cookie = (String) aCookieList.get(i);
                if (cookie != null) {
                    JSONObject cookieJson = new JSONObject();
                    cookieJson.put(StringDecoder2.decode(new byte[]{}, 168), cookie);
                    jSONArray.put(cookieJson);
                }
            }
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 158), jSONArray);
            result = jSONObject.toString();
        } catch (Throwable th) {
            return null;
        }
        // A logging failure still returns the JSON that was built.
        try {
            Log.i(StringDecoder2.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 248) + result);
            return result;
        } catch (Throwable th) {
            return result;
        }
    }
}
