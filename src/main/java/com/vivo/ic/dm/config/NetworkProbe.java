/*
 * Decides whether the current network is usable by requesting a probe URL and searching the reply
 * for configured patterns, then caches that verdict together with an identifier of the network it
 * was taken on. startProbe moves state to running and runs isUsable, on a worker thread when
 * called from the main looper and inline otherwise; the task publishes the final state and network
 * id under lock and wakes waiters. checkConnectivity reuses a failed verdict only while the
 * network id is unchanged, and otherwise re-probes and waits up to five seconds. Two lazily
 * created instances differ only in the mode passed to the connection factory and to isUsable.
 */
package com.vivo.ic.dm.config;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.ConnectionFactory;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * 网络探测。
 */
public class NetworkProbe {
    /**
     * Equal to STATE_UNSET; state returns to this value only before the first probe, because the
     * probe task always ends in STATE_SUCCEEDED or STATE_FAILED.
     */
    public static final int STATE_IDLE = 0;
    /** 未设置 */
    private static final int STATE_UNSET = 0;
    /** 正在探测 */
    private static final int STATE_RUNNING = 1;
    /** 网络不可用 */
    private static final int STATE_FAILED = 2;
    /** 网络可用 */
    private static final int STATE_SUCCEEDED = 3;

    /**
     * Either 1 or 2 from the two factory methods; passed to ConnectionFactory, and mode 2 skips
     * the active-network checks in isUsable.
     */
    private int mode;
    /**
     * Monitor guarding the publication of state and lastSsid by the probe task and the timed wait
     * in checkConnectivity.
     */
    private final Object lock = new Object();
    /**
     * Null means not yet resolved, and the empty string means no URL is configured, which makes
     * every later probe report unusable without touching the network.
     */
    public String probeUrl = null;
    /** 状态 */
    private volatile int state = STATE_IDLE;
    /** 记录上次检测时的网络唯一标识 **/
    private String lastSsid = null;

    /**
     * Applied separately to connect and to read, so one attempt can take up to about twelve
     * seconds before a SocketTimeoutException.
     */
    private static final int TIMEOUT_MS = 6000;

    private static final int MAX_ATTEMPTS = 3;
    /**
     * Created through double-checked locking in getInstance; the field is not volatile, so it
     * depends on the locked second check for creation.
     */
    private static NetworkProbe instance = null;
    private static NetworkProbe secondaryInstance = null;

    /** The maximum number of redirects to follow. */
    public static final int MAX_REDIRECTS = 7;
    /**
     * Each entry is compiled as a case-insensitive regular expression and searched in 200 or 204
     * bodies; the first hit makes readPortalResponse return true.
     */
    private static final String[] PORTAL_PATTERNS = new String[] {
    };
    private static final int MAX_PROBE_ROUNDS = 6;
    public static final String PROBE_TEXT = StringDecoder2.decode(new byte[]{}, 185);
    private static final String LOCAL_TEXT = StringDecoder2.decode(new byte[]{}, 182);

    private static final String SPARE_TEXT = StringDecoder.decode(new byte[]{}, 63);

    /**
     * Thrown by followRedirect only after ProbeState has been updated, so probePortal can catch it
     * and retry with the new URL; it extends Throwable, so catch (Exception) does not intercept
     * it.
     */
    public static class RedirectException extends Throwable {
        private RedirectException() {
        }
    }

    /**
     * Carries the URL state across the redirect loop of one probePortal call; relative Location
     * headers are resolved against originalUrl, not currentUrl.
     */
    public static class ProbeState {
        public String currentUrl;
        public String originalUrl;
        public int redirectCount;

        private ProbeState() {
        }
    }

    /**
     * Looks up a value by reflection and, unless it equals a fixed string, fixes probeUrl at once;
     * otherwise probeUrl stays null and isUsable builds it later from ConfigManager.
     */
    private NetworkProbe(int i) {
        this.mode = i;
        String value = reflectiveLookup(StringDecoder2.decode(new byte[]{}, 201),
                StringDecoder.decode(new byte[]{}, 162));
        if (!value.equals(StringDecoder2.decode(new byte[]{}, 172))) {
            this.probeUrl = StringDecoder.decode(new byte[]{}, 119);
        }
    }

    /**
     * Triggers only the very first probe, since state never returns to STATE_IDLE after a probe
     * has started.
     */
    public void startIfIdle(Context context) {
        if (this.state == STATE_IDLE) {
            startProbe(context);
        }
    }

    /**
     * Returns false straight away if the download manager is not initialised, without probing.
     */
    public boolean checkConnectivity(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }

        boolean ssid_changed = false;
        String currentSsid = queryNetworkId(context);
        // A null lastSsid means no probe has finished yet, so this also forces the first check; a
        // null current id with a non-null lastSsid also counts as a change.
        if (lastSsid == null || !lastSsid.equals(currentSsid)) {
            ssid_changed = true;
        }

        // 网络唯一标识变化或上次结果不是网络不可用时，重新触发一遍探测并等待结果
        if (ssid_changed || state != STATE_FAILED) {
            // Off the main thread the probe runs inline here, so state is already final and the
            // wait below is skipped; on the main thread it is posted and the wait below covers it.
            startProbe(context);
            synchronized (lock) {
                // The check is inside the lock, so a notifyAll issued before this point cannot be
                // missed; the wait is capped at 5000 ms, after which a still-running probe yields
                // false.
                if (state != STATE_FAILED && state != STATE_SUCCEEDED) {
                    try {
                        lock.wait(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Also reached directly when the id is unchanged and the last verdict was STATE_FAILED,
        // returning false without a new probe.
        return state == STATE_SUCCEEDED;
    }

    public static NetworkProbe getInstance() {
        if (instance == null) {
            synchronized (NetworkProbe.class) {
                if (instance == null) {
                    instance = new NetworkProbe(1);
                }
            }
        }
        return instance;
    }

    /**
     * Same lazy double-checked creation as getInstance, but with mode 2 and its own state, lock
     * and cached network id.
     */
    public static NetworkProbe getSecondaryInstance() {
        if (secondaryInstance == null) {
            synchronized (NetworkProbe.class) {
                if (secondaryInstance == null) {
                    secondaryInstance = new NetworkProbe(2);
                }
            }
        }
        return secondaryInstance;
    }

    /**
     * For mode 2 the probe runs on any network; for other modes only an active, connected Wi-Fi
     * network is probed, and mobile or other types yield false.
     */
    private boolean isUsable(Context context, int i) {
        if (probeUrl == null) {
            String config = ConfigManager.getInstance().getString(StringDecoder2.decode(new byte[]{}, 194), null);
            if (config == null) {
                // Stored as empty rather than left null, so the missing config is not looked up
                // again and every later call fails at the isEmpty check.
                probeUrl = "";
            } else {
                probeUrl = StringDecoder.decode(new byte[]{}, 134) + config
                        + StringDecoder2.decode(new byte[]{}, 9);
            }
        }
        if (TextUtils.isEmpty(probeUrl)) {
            return false;
        }

        if (i == 2) {
            return probePortal(i);
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 135)))
                .getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        if (activeNetworkInfo == null || activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED) {
            return false;
        }
        // wifi 则需要发起请求探测
        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return probePortal(i);
        }

        return false;
    }

    /**
     * 通过反射获取参数
     * @param key 要获取的key
     * @param defValue 获取失败或结果为空时的默认值
     * @return 对应的值
     */
    private static String reflectiveLookup(String key, String defValue) {
        String value = "";
        try {
            // Any failure here, including a missing class or method, falls back to defValue
            // through the catch below.
            Class<?> target = Class.forName(StringDecoder2.decode(new byte[]{}, 161));
            Method method = target.getMethod(StringDecoder.decode(new byte[]{}, 162), String.class);
            // The receiver is null, so the looked-up method must be static and take one String.
            value = (String) method.invoke(null, key);
        } catch (Throwable t) {
            t.printStackTrace();
            value = defValue;
        }
        // A null or empty result is treated like a failure and also replaced by defValue.
        return value == null || value.length() == 0 ? defValue : value;
    }

    /**
     * Retries one logical probe across redirects and timeouts, which share one attempts counter;
     * any other exception, such as an IOException from openConnection, ends with false.
     */
    private boolean probePortal(int i) {
        boolean result = false;
        try {
            HttpURLConnection openConnection = null;
            ProbeState probeState = new ProbeState();
            probeState.currentUrl = this.probeUrl;
            probeState.originalUrl = this.probeUrl;
            boolean done = false;
            int attempts = 0;
            boolean isPortal = false;
            // Ten iterations bound the loop if RedirectException keeps being thrown; leaving it
            // this way keeps isPortal false.
            while (!done && attempts < 10) {
                try {
                    openConnection = openConnection(probeState.currentUrl, i);
                    if (openConnection == null) {
                        return false;
                    }
                    isPortal = readPortalResponse(probeState, openConnection);
                    done = true;
                } catch (RedirectException e) {
                    // 重定向后使用新地址再次请求
                    VLog.i(StringDecoder.decode(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 90) + attempts);
                    // Redirects consume attempts as well: after two redirects, one timeout brings
                    // attempts to 3 and ends the probe as false.
                    attempts++;
                } catch (SocketTimeoutException e) {
                    VLog.i(StringDecoder2.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 222) + attempts);
                    // Example: timeouts on attempts 0 and 1 leave attempts at 2; a third timeout
                    // makes it 3 and stops with false.
                    if (++attempts >= 3) {
                        done = true;
                        isPortal = false;
                    }
                } finally {
                    // Runs on every path, including the early return when the factory returns
                    // null.
                    if (openConnection != null) {
                        openConnection.disconnect();
                    }
                }
            }
            // Whatever readPortalResponse reported on the attempt that completed, or false if
            // retries ran out.
            result = isPortal;
        } catch (Exception exception) {
            VLog.i(StringDecoder2.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 178) + exception);
            exception.printStackTrace();
        }
        VLog.i(StringDecoder2.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 10) + result
                + StringDecoder.decode(new byte[]{}, 132) + this.mode);
        return result;
    }

    /**
     * Returns null when the factory yields no connection, which probePortal turns into a false
     * result.
     */
    private HttpURLConnection openConnection(String str, int i) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) ConnectionFactory.getInstance().openConnection(new URL(str), null, i);
        if (connection == null) {
            return null;
        }
        // These bound the probe attempts that probePortal retries when a SocketTimeoutException
        // reaches it.
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 111), StringDecoder2.decode(new byte[]{}, 146));
        connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 8), StringDecoder2.decode(new byte[]{}, 198));
        connection.setDoOutput(true);
        connection.setDoInput(true);
        return connection;
    }

    /**
     * 响应内容是否命中特征；SSL 对端校验失败时按命中处理
     */
    private boolean readPortalResponse(ProbeState probeState, HttpURLConnection httpURLConnection) throws RedirectException, SocketTimeoutException {
        boolean matched = false;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            // getResponseCode performs the request, so connection, TLS and timeout errors surface
            // from this call.
            int responseCode = httpURLConnection.getResponseCode();
            VLog.d(StringDecoder2.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 214) + responseCode);
            String responseBody;
            // Only 200 and 204 bodies are searched; any other non-redirect code falls through and
            // returns false.
            if (responseCode == HttpURLConnection.HTTP_NO_CONTENT || responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = httpURLConnection.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StringDecoder2.decode(new byte[]{}, 90)));
                responseBody = "";
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Lines are joined without separators, so a pattern cannot rely on a line
                    // break between lines.
                    responseBody = responseBody + line;
                }

                VLog.d(StringDecoder.decode(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 26) + responseBody);
                if (!TextUtils.isEmpty(responseBody)) {
                    // 通过HTML内容识别
                    for (String pattern : PORTAL_PATTERNS) {
                        // The pattern is compiled on every call and for every entry.
                        Matcher matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(responseBody);
                        if (matcher.find()) {
                            VLog.d(StringDecoder2.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 152) + matcher.group());
                            matched = true;
                            break;
                        }
                    }
                }
            } else if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_SEE_OTHER || responseCode == 307) {
                // Returns normally, giving false, when the redirect cap is reached or the Location
                // header is missing or unparsable; otherwise it throws RedirectException.
                followRedirect(probeState, httpURLConnection, responseCode);
            }
            return matched;
        } catch (SSLPeerUnverifiedException e) {
            VLog.i(StringDecoder.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 155) + e);
            // A peer that fails certificate verification is counted as a match, per the comment
            // above.
            return true;
        } catch (SocketTimeoutException e) {
            // Rethrown before the general IOException handler so that probePortal can count it
            // toward its timeout limit.
            throw e;
        } catch (IOException e) {
            VLog.i(StringDecoder2.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 214) + e);
            e.printStackTrace();
            // Any other I/O error gives the current value of matched, which is false because
            // reading failed before any pattern could match.
            return matched;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    private void followRedirect(ProbeState probeState, HttpURLConnection httpURLConnection, int i) throws RedirectException {
        VLog.i(StringDecoder.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 107) + i);
        // Once seven redirects have been followed, further redirect replies are neither followed
        // nor thrown.
        if (probeState.redirectCount >= 7) {
            return;
        }
        String headerField = httpURLConnection.getHeaderField(StringDecoder2.decode(new byte[]{}, 15));
        if (!TextUtils.isEmpty(headerField)) {
            VLog.d(StringDecoder2.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 112) + headerField);
            try {
                headerField = new URI(probeState.originalUrl).resolve(new URI(headerField)).toString();
                probeState.redirectCount++;
                probeState.currentUrl = headerField;
                // Thrown inside the try, but the catch only takes URISyntaxException, so it
                // reaches the caller.
                throw new RedirectException();
            } catch (URISyntaxException e) {
                VLog.d(StringDecoder2.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 242) + headerField
                        + StringDecoder.decode(new byte[]{}, 203) + probeState.originalUrl);
            }
        }
    }

    /**
     * The running check and the assignment below are not done under lock.
     */
    public void startProbe(final Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }
        if (this.state == STATE_RUNNING) {
            VLog.i(StringDecoder2.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 151) + this.mode);
            return;
        }
        // Set before the task runs, so another startProbe call meanwhile returns early and
        // checkConnectivity waits instead of reading a stale verdict.
        this.state = STATE_RUNNING;
        Runnable probeTask = new Runnable() {

            @Override
            public void run() {
                boolean isUsable = isUsable(context, NetworkProbe.this.mode);
                synchronized (lock) {
                    // The verdict and the network id are written in the same locked block, so a
                    // waiter woken by notifyAll sees both together.
                    state = isUsable ? STATE_SUCCEEDED : STATE_FAILED;
                    /**
                     * 记录当前网络唯一标识
                     */
                    lastSsid = queryNetworkId(context);
                    VLog.i(StringDecoder2.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 54) + lastSsid
                            + StringDecoder.decode(new byte[]{}, 224) + state);
                    lock.notifyAll();
                }
            }
        };
        // On the main looper the probe is handed to ThreadManager, because Android forbids network
        // I/O on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadManager.getInstance().post(probeTask, StringDecoder.decode(new byte[]{}, 52));
            return;
        }
        // Runs synchronously, so the caller blocks for the whole probe, including timeouts and
        // retries.
        probeTask.run();
    }

    /**
     * 获取当前网络唯一标识
     **/
    private String queryNetworkId(Context context) {
        // Prefers the Wi-Fi SSID and falls back to the SIM operator code, so switching between
        // Wi-Fi networks or away from Wi-Fi changes the id.
        String wifiSSID = readWifiSsid(context);
        if (TextUtils.isEmpty(wifiSSID)) {
            return readSimOperator(context);
        } else {
            return wifiSSID;
        }
    }

    /**
     * Returns null for a null context or an unexpected exception, and "0" when there is no
     * telephony service or the operator code is shorter than five characters.
     */
    private String readSimOperator(Context context) {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 235));
            if (telephonyManager == null) {
                return String.valueOf(0);
            }
            String simOperator = telephonyManager.getSimOperator();
            if (TextUtils.isEmpty(simOperator) || simOperator.length() < 5) {
                return String.valueOf(0);
            }
            StringBuilder sb = new StringBuilder();
            try {
                // Only the first six characters are examined, and digits are collected until the
                // first non-digit after a digit.
                int length = simOperator.length() > 6 ? 6 : simOperator.length();
                for (int i = 0; i < length; i++) {
                    // Example: "46001" gives "46001", "4600A1" gives "4600", and "A46001" skips
                    // the A and gives "4600".
                    if (Character.isDigit(simOperator.charAt(i))) {
                        sb.append(simOperator.charAt(i));
                    } else if (sb.length() > 0) {
                        break;
                    }
                }
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return String.valueOf(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String readWifiSsid(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 197));
            if (cm == null) {
                return null;
            }
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            // Returns null unless the active network is Wi-Fi, so queryNetworkId falls back to the
            // SIM operator on other network types.
            if (activeNetInfo == null || ConnectivityManager.TYPE_WIFI != activeNetInfo.getType()) {
                return null;
            }
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(StringDecoder.decode(new byte[]{}, 25));
            if (wifiManager == null) {
                return null;
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return null;
            }
            return wifiInfo.getSSID();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
