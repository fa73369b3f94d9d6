/*
 * Fetches a device identifier from a server, keeps it cached and hands it to callers. A single
 * instance, built through Holder, owns one shared Request2, a retry task and an HTTP response
 * handler. The retry task counts attempts in requestCounter; once the count passes the configured
 * maximum, it resets the count and runs a DeviceIdUploadTask on that request. It skips the wait
 * entirely on a simulator or when no limit is configured. The upload reads the id from getSourceId
 * and the token from getToken, and the handler passes a success reply to parseResponse, which
 * stores the id and notifies the callback. getCachedDeviceId answers at once from cached or
 * queried ids, putting a different prefix on the result of each branch.
 */
package com.vivo.mobilead.antifraud.deviceid;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.codec.CodecUtils;
import com.vivo.mobilead.antifraud.codec.DataCodec;
import com.vivo.mobilead.antifraud.context.AppConfig;
import com.vivo.mobilead.antifraud.context.AppContextHolder;
import com.vivo.mobilead.antifraud.context.ConfigStore;
import com.vivo.mobilead.antifraud.context.CrashReporter;
import com.vivo.mobilead.antifraud.context.ResultCache;
import com.vivo.mobilead.antifraud.context.TokenCache;
import com.vivo.mobilead.antifraud.device.DeviceChecker;
import com.vivo.mobilead.antifraud.net.HttpClient;
import com.vivo.mobilead.antifraud.threads.DispatchTask;
import com.vivo.mobilead.antifraud.threads.ThreadDispatcher;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Implements both provider interfaces so the shared Request2 can read its id and token straight
 * from this manager.
 */
public class DeviceIdManager implements SourceProvider, TokenProvider {

    /**
     * Codes passed to the callback's onError: -1 for retry codes 0 and 1, -2 for 2 and 3, and -3
     * for any other code or a cancelled request.
     */
    private static final int ERROR_CODE_FAILED = -2;
    private static final int ERROR_CODE_UNKNOWN = -3;
    private static final int ERROR_CODE_REJECTED = -1;
    private static int ERROR_CODE_INTERNAL = -4;
    private static final String NO_ID = null;
    private Request2 request;
    private HttpClient.ResponseHandler responseHandler;
    private DispatchTask retryTask;
    /**
     * Shared attempt count for retryTask, reset to 0 before each upload and exposed through
     * getRequestCounter.
     */
    private AtomicInteger requestCounter = new AtomicInteger(0);

    /**
     * The handlers are built before the Request2 because its constructor receives responseHandler;
     * reversing the order would hand it null.
     */
    private DeviceIdManager() {

        // Re-posts itself every second up to the configured count, then resets the counter and uploads.
        retryTask = new DispatchTask(true, 1) {
            @Override
            public final void run() {
                try {
                    AppConfig appConfig = AppContextHolder.getInstance().getConfig();
                    // If config is missing, maxRetry is 0 or less, or the device is a simulator,
                    // the code goes straight to the upload. Example with maxRetry 3: the first
                    // three runs raise the count to 1, 2 and 3 and each re-posts after 1000 ms;
                    // the fourth run reaches 4, which is more than 3, so it uploads.
                    if (appConfig != null && appConfig.getMaxRetry() > 0) {
                        if (!DeviceChecker.isSimulator()) {
                            int retry = requestCounter.incrementAndGet();
                            if (retry <= appConfig.getMaxRetry()) {
                                // Returning here means the upload below runs only after the count
                                // has passed the maximum.
                                ThreadDispatcher.getInstance().postDelayed(this, 1, 1000L, false);
                                return;
                            }
                        }
                    }
                    // Resetting the count lets the next startRetry begin a fresh count.
                    requestCounter.set(0);

                    Request2 req = request;
                    boolean retry = req.forceUpload;
                    // When uploads are disabled, the count is still reset but nothing is sent.
                    if (VivoAntiFraud.option.isUploadEnabled()) {
                        new DeviceIdUploadTask(req, retry, req.retryCount, false, 0, false).execute();
                    }
                } catch (Exception localException) {
                }
            }
        };

        final DeviceIdManager manager = this;
        responseHandler = new HttpClient.ResponseHandler<Object>(true, 2) {
            @Override
            public final void onResponse(String response) {
                try {

                    JSONObject jsonObj = new JSONObject(response);
                    // getInt throws if the field is absent; that exception ends in the empty catch
                    // below.
                    int code = jsonObj.getInt(StringDecoder.decode(new byte[]{}, 6));
                    // Any status other than 1100 goes through onFailure with that code, so the
                    // retry and error mapping there apply.
                    if (code != 1100) {
                        this.onFailure("", code);
                        return;
                    }

                    // A cancelled request reports -3 even though the server returned success, and
                    // the id is not stored.
                    if (this.requestData.cancelled) {
                        VivoAntiFraud.getServerIdCallback().onError(ERROR_CODE_UNKNOWN);
                        return;
                    }
                    // A success status with no usable id is treated as a failure with code 1100,
                    // which falls to the default case, -3, if the base class reports true.
                    if (!manager.parseResponse(jsonObj)) {
                        this.onFailure("", code);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public final boolean onFailure(String result, int retryCode) {
                // For code 1902, while another attempt remains, the body is replaced with a
                // freshly queried id. Example: retryCount 0 and maxRetry 2 gives 1 < 2, so the
                // body is replaced; at retryCount 1, 2 < 2 is false and the body is kept.
                if (retryCode == 1902) {
                    HttpClient.RequestData data = requestData;
                    if (data.retryCount + 1 < data.maxRetry) {

                        boolean testMode = VivoAntiFraud.option.isTestMode();
                        String id = DeviceIdStore.getInstance().queryId(testMode ? 1 : 0);
                        requestData.body = id.getBytes();
                    }
                }

                // The base class decides the outcome. Only when it returns true is the body cached
                // and an error code reported.
                boolean isRetry = super.onFailure(result, retryCode);
                if (isRetry) {
                    // Saves the request body as text together with the request's package name.
                    ResultCache.Store.getInstance().save(new String(requestData.body), requestData.packageName);

                    int errorCode;
                    switch (retryCode) {
                        case 0:
                            errorCode = ERROR_CODE_REJECTED;
                            break;
                        case 1:
                            errorCode = ERROR_CODE_REJECTED;
                            break;
                        case 2:
                            errorCode = ERROR_CODE_FAILED;
                            break;
                        case 3:
                            errorCode = ERROR_CODE_FAILED;
                            break;
                        default:
                            errorCode = ERROR_CODE_UNKNOWN;
                    }

                    if (VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(errorCode);
                    }
                }
                return isRetry;
            }
        };

        this.request = new Request2(
                manager, manager, true, 1, responseHandler, ""
        );
    }

    /**
     * The byte argument is ignored; this constructor lets Holder reach the private one.
     */
    public DeviceIdManager(byte b) {
        this();
    }

    public static DeviceIdManager getInstance() {
        return Holder.getInstance();
    }


    /**
     * Starts a new thread on every call; RequestRunnable receives this manager, the refresh flag
     * and the callback.
     */
    public final void requestDeviceId(VivoAntiFraud.IDeviceIdCallback callback, boolean refresh) {
        new Thread(new RequestRunnable(this, refresh, callback)).start();
    }

    /**
     * Returns false when the data object is missing, the id is empty or parsing throws. Once an id
     * is present it returns true, even if storing it or notifying the callback throws. The retry
     * policy is updated only when both values are present and non-negative, since a missing value
     * defaults to -1.
     */
    public final boolean parseResponse(JSONObject response) {

        String serverId;
        try {
            JSONObject data = response.getJSONObject(CodecUtils.decodeString(StringDecoder.decode(new byte[]{}, 254)));
            serverId = data.optString(CodecUtils.decodeString(StringDecoder.decode(new byte[]{}, 199)));
            int optInt = data.optInt(StringDecoder2.decode(new byte[]{}, 185), -1);
            int otherInt = data.optInt(StringDecoder.decode(new byte[]{}, 162), -1);
            if (!(optInt < 0 || otherInt < 0)) {
                ConfigStore.RetryPolicy.getInstance().update(otherInt, optInt);
            }
            if (TextUtils.isEmpty(serverId)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        try {
            DeviceIdManager2.getInstance().writeAll(serverId);
            if (VivoAntiFraud.getServerIdCallback() != null) {
                // The token is cached only when a callback is registered.
                TokenCache.token = serverId;
                VivoAntiFraud.getServerIdCallback().onSuccess(StringDecoder2.decode(new byte[]{}, 136) + serverId);
            }
            // Reached only after the id has been written and any callback notified.
            ThreadDispatcher.shutdown();
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Returns null for an empty path, and returns the path unchanged when it starts with one fixed
     * prefix. Otherwise it joins base and path, substituting a default base when base is empty or
     * equals path, and adds a leading prefix chosen by alternate unless base starts with another
     * fixed prefix.
     */
    public static String joinPath(String base, String path, boolean alternate) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (TextUtils.isEmpty(base)) {
            base = StringDecoder.decode(new byte[]{}, 207);
        }
        if (path.startsWith(StringDecoder.decode(new byte[]{}, 117))) {
            return path;
        }
        StringBuilder builder;
        if (base.startsWith(StringDecoder.decode(new byte[]{}, 159))) {
            builder = new StringBuilder();
        } else {
            if (base.equals(path)) {
                base = StringDecoder.decode(new byte[]{}, 187);
            }
            builder = alternate ? new StringBuilder(StringDecoder2.decode(new byte[]{}, 194)) : new StringBuilder(StringDecoder2.decode(new byte[]{}, 162));
        }
        return builder.append(base).append(path).toString();
    }

    /**
     * Checks sources in order: TokenCache, the primary id (which is also written into TokenCache),
     * the store's cached id, then a fresh query. Each return builds a non-null string by
     * concatenation, and failures come back as encoded crash reports rather than thrown
     * exceptions. Synchronizing keeps the reads and writes of TokenCache.token in this method from
     * interleaving.
     */
    public final synchronized String getCachedDeviceId() {
        if (!TextUtils.isEmpty(TokenCache.token)) {
            return StringDecoder.decode(new byte[]{}, 248) + TokenCache.token;
        }

        String primaryId = DeviceIdManager2.getInstance().getPrimaryId();
        if (!TextUtils.isEmpty(primaryId)) {
            TokenCache.token = primaryId;
            return StringDecoder2.decode(new byte[]{}, 97) + TokenCache.token;
        }
        String cachedId = DeviceIdStore.getInstance().readCachedId();
        if (!TextUtils.isEmpty(cachedId)) {
            return StringDecoder2.decode(new byte[]{}, 98) + cachedId;
        }
        // The query mode here is 1 in test mode and 0 otherwise; unlike getSourceId, the config
        // bit 2 is never set.
        boolean testMode = false;
        VivoAntiFraud.VivoOption vivoOption = VivoAntiFraud.option;
        if (vivoOption == null) {
            String decodeString = CodecUtils.decodeString(StringDecoder2.decode(new byte[]{}, 207));
            try {
                // Without options, the result is an encoded crash report built from an
                // IllegalAccessException. If encoding fails, the fallback is Base64 of the message
                // joined with the exception.
                return StringDecoder2.decode(new byte[]{}, 4) + DataCodec.encode(CrashReporter.getInstance().buildReportJson(new IllegalAccessException(decodeString)).getBytes());
            } catch (Exception e) {
                return StringDecoder.decode(new byte[]{}, 121) + Base64.encodeToString((decodeString + StringDecoder.decode(new byte[]{}, 123) + e).getBytes(), Base64.DEFAULT);
            }
        }
        if (vivoOption.isTestMode()) {
            testMode = true;
        }
        String id = DeviceIdStore.getInstance().queryId(testMode ? 1 : 0);
        if (TextUtils.isEmpty(id)) {
            try {
                // An empty query result yields an encoded report of an IllegalStateException.
                return StringDecoder2.decode(new byte[]{}, 109) + DataCodec.encode(CrashReporter.getInstance().buildReportJson(new IllegalStateException()).getBytes());
            } catch (IOException ioException) {
                return StringDecoder.decode(new byte[]{}, 216) + Base64.encodeToString(ioException.toString().getBytes(), Base64.DEFAULT);
            }
        }
        try {
            return StringDecoder.decode(new byte[]{}, 96) + DataCodec.encode(id.getBytes());
        } catch (Exception encodeError) {
            try {
                return StringDecoder2.decode(new byte[]{}, 74) + DataCodec.encode(CrashReporter.getInstance().buildReportJson(encodeError).getBytes());
            } catch (Exception reportError) {
                return StringDecoder.decode(new byte[]{}, 72) + Base64.encodeToString(reportError.toString().getBytes(), Base64.DEFAULT);
            }
        }
    }

    /**
     * Updates the retry policy only when both keys are present and non-negative; the second value
     * is passed first, in the same order parseResponse uses.
     */
    private static void applyConfig(JSONObject config) {
        int optInt = config.optInt(StringDecoder2.decode(new byte[]{}, 218), -1);
        int otherInt = config.optInt(StringDecoder2.decode(new byte[]{}, 167), -1);
        if (!(optInt < 0 || otherInt < 0)) {
            ConfigStore.RetryPolicy.getInstance().update(otherInt, optInt);
        }
    }

    /**
     * The JVM initializes this class once, on the first getInstance call, so INSTANCE is created
     * lazily and only once.
     */
    public static final class Holder {
        private static final DeviceIdManager INSTANCE = new DeviceIdManager((byte) 0);

        private Holder() {
        }

        public static DeviceIdManager getInstance() {
            return INSTANCE;
        }
    }

    public static AtomicInteger getRequestCounter(DeviceIdManager manager) {
        return manager.requestCounter;
    }

    public static Request2 getRequest(DeviceIdManager manager) {
        return manager.request;
    }

    /**
     * deviceId and serverToken start out null and are filled in by the upload task just before
     * each send. The static fields hold package-wide defaults.
     */
    public static class Request2 {
        public boolean forceUpload;
        public int retryCount;
        public HttpClient.ResponseHandler<?> callback;
        private TokenProvider tokenProvider;
        private String deviceId;
        private String serverToken;
        private SourceProvider source;
        private String requestTag;
        private static String packageName = "com.vivo.mobilead.antifraud";
        private static String buildType = "release";
        private static String appId = "";
        private static int versionCode = -1;
        private static String channel = "";
        private static boolean debugEnabled = false;
        private static boolean testMode = false;

        /**
         * forceUpload is stored as true and retryCount as 1 whatever values are passed in.
         */
        public Request2(SourceProvider sourceProvider, TokenProvider provider, boolean force, int retries, HttpClient.ResponseHandler<?> responseHandler, String tag) {
            deviceId = null;
            serverToken = null;
            tokenProvider = null;
            callback = null;
            source = sourceProvider;
            tokenProvider = provider;
            forceUpload = true;
            retryCount = 1;
            callback = responseHandler;
            requestTag = tag;
        }

        public Request2() {
        }


        public static SourceProvider getSource(Request2 request) {
            return request.source;
        }

        public static String getDeviceId(Request2 request) {
            return request.deviceId;
        }

        public static String setDeviceId(Request2 request, String id) {
            request.deviceId = id;
            return id;
        }

        public static String getServerToken(Request2 request) {
            return request.serverToken;
        }

        public static String setServerToken(Request2 request, String token) {
            request.serverToken = token;
            return token;
        }

        public static TokenProvider getTokenProvider(Request2 request) {
            return request.tokenProvider;
        }

        /**
         * Uses the same upload-enabled check as the retry task.
         */
        private void doRequest(boolean force) {

            if (VivoAntiFraud.option.isUploadEnabled()) {
                new DeviceIdUploadTask(this, force, retryCount, false, 0, false).execute();
            }
        }

        public final void upload() {
            doRequest(forceUpload);
        }
    }

    /**
     * The count continues from its current value, which is 0 after any completed upload.
     */
    public final void startRetry() {
        retryTask.execute();
    }

    @Override
    public String getToken() {
        return VivoAntiFraud.option.getAppToken();
    }

    // Mode bits: 1 = test mode, 2 = config enabled or absent.
    @Override
    public String getSourceId() {
        String deviceTicket;
        AppConfig appConfig = AppContextHolder.getInstance().getConfig();
        // Missing config counts as enabled. Example: config disabled in test mode gives 0 | 1 = 1;
        // no config outside test mode gives 2 | 0 = 2.
        boolean allowDeviceTicket = appConfig != null ? appConfig.isEnabled() : true;
        boolean testMode = VivoAntiFraud.option.isTestMode();
        int mode = (allowDeviceTicket ? 2 : 0) | (testMode ? 1 : 0);
        deviceTicket = DeviceIdStore.getInstance().queryId(mode);
        return deviceTicket;
    }

}

interface TokenProvider {
    String getToken();
}

interface SourceProvider {
    String getSourceId();
}
