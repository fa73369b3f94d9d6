/*
 * Fetches a configuration reply from a content provider on a background thread and passes two
 * numeric fields from its JSON to ConfigStore.saveIntervals. startRequest makes a random decimal
 * id, stores it with the given time, and submits fetchConfig to a shared executor. The caller gets
 * the id back before the request has run. requestConfig sends the id in a Bundle, parses the
 * returned string as JSON and logs each outcome through DebugLogger.
 */
package com.vivo.ad.cache;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher {

    /**
     * Created lazily by startRequest and then reused by every later request.
     */
    private static ExecutorService executor;

    public static void fetchConfig(Context context, String id, ConfigStore store) {
        requestConfig(context, id, store);
    }

    private static void requestConfig(Context context, String id, ConfigStore store) {
        // Set to true only once the provider returns a non-empty string; otherwise the closing
        // info message is logged.
        boolean success = false;
        try {
            Uri auth = Uri.parse(StringDecoder2.decode(new byte[]{}, 88));
            Bundle params = new Bundle();
            params.putString(StringDecoder2.decode(new byte[]{}, 52), id);
            // The id travels in params and the arg is null. A null Bundle skips parsing and leaves
            // success false.
            Bundle result = context.getContentResolver().call(auth, StringDecoder2.decode(new byte[]{}, 80), null, params);
            if (result != null) {
                String response = result.getString(StringDecoder2.decode(new byte[]{}, 22));
                DebugLogger.logInfo(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 211) + response);
                if (!TextUtils.isEmpty(response)) {
                    // 已拿到返回内容，之后的异常只记录日志，不再算作失败
                    success = true;
                    try {
                        JSONObject json = new JSONObject(response);
                        int code = json.optInt(StringDecoder.decode(new byte[]{}, 70));
                        String jsonId = json.optString(StringDecoder.decode(new byte[]{}, 151));
                        // optLong returns -1 when the field is missing or not numeric, and
                        // saveIntervals stores only positive values.
                        long timezone = json.optLong(StringDecoder.decode(new byte[]{}, 21), -1);
                        long count = json.optLong(StringDecoder.decode(new byte[]{}, 131), -1);
                        store.saveIntervals(timezone, count);
                        DebugLogger.logInfo(StringDecoder2.decode(new byte[]{}, 26),
                                StringDecoder.decode(new byte[]{}, 221) + code + StringDecoder.decode(new byte[]{}, 101) + jsonId
                                        + StringDecoder2.decode(new byte[]{}, 228) + timezone + StringDecoder.decode(new byte[]{}, 173) + count);
                    } catch (JSONException e) {
                        //json解析报错
                        DebugLogger.logError(StringDecoder.decode(new byte[]{}, 153),
                                StringDecoder2.decode(new byte[]{}, 69),
                                e);
                    }
                }
            }
        } catch (Exception e) {
            // Catches failures from parsing the Uri, the provider call or reading the result, then
            // falls through to the success check.
            DebugLogger.logError(StringDecoder2.decode(new byte[]{}, 203),
                    StringDecoder.decode(new byte[]{}, 160),
                    e);
        }
        if (!success) {

            DebugLogger.logInfo(StringDecoder.decode(new byte[]{}, 97),
                    StringDecoder2.decode(new byte[]{}, 131));
        }
    }

    /**
     * 生成新的 id 并保存，然后在后台线程发起请求
     */
    public static String startRequest(final Context context, final ConfigStore store,
            long timeout) {
        // Math.abs then decimal text, so a random -123 becomes "123".
        final String id = Integer.toString(Math.abs(new Random().nextInt()));
        // Saved before the request is submitted, so the new id is cached even if the fetch later
        // fails.
        store.saveId(id, timeout);

        if (executor == null) {
            // With no core threads, at most one worker and an unbounded queue, tasks run one at a
            // time in submission order. The idle worker ends after 3 seconds.
            executor = new ThreadPoolExecutor(0, 1,
                    3L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                fetchConfig(context, id, store);
            }
        });
        return id;
    }
}
