/*
 * Builds a crash report as a JSON string from a Throwable. It gathers the OS release and model,
 * the app version and id from the option captured at construction, the three device ids from
 * DeviceIdManager2, and the stack trace text. These go into a ReportInfo, which is serialized and
 * encoded by DataCodec and placed as one field of an outer JSON envelope. A single instance is
 * shared through a lazy holder class.
 */
package com.vivo.mobilead.antifraud.context;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.ReportInfo;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager2;
import com.vivo.mobilead.antifraud.codec.DataCodec;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

/**
 * 安全崩溃上报
 */
public final class CrashReporter {

    /**
     * Read once from VivoAntiFraud.option when the singleton is built; when null, the app version
     * and app id fields are simply left unset.
     */
    private VivoAntiFraud.VivoOption vivoOption;

    private CrashReporter() {
        this.vivoOption = VivoAntiFraud.option;
    }

    public static final class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized, which happens on the first
         * getInstance call; JVM class initialization makes this lazy creation thread-safe.
         */
        private static final CrashReporter INSTANCE = new CrashReporter();

        private SingletonHolder() {

        }

        public static CrashReporter getInstance() {
            return INSTANCE;
        }
    }

    public static CrashReporter getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Fills the same device and app fields as buildReportJson, with its own decoded report type,
     * module name and SDK version, and no stack trace.
     */
    private ReportInfo buildBaseInfo() {
        ReportInfo baseInfo = new ReportInfo();
        baseInfo.setReportType(StringDecoder.decode(new byte[]{}, 147));
        baseInfo.setModuleName(StringDecoder2.decode(new byte[]{}, 47));
        baseInfo.setSdkVersion(StringDecoder.decode(new byte[]{}, 162));
        baseInfo.setOsVersion(Build.VERSION.RELEASE);
        baseInfo.setModel(Build.MODEL);
        if (vivoOption != null) {
            baseInfo.setAppVersion(vivoOption.getAppVersion());
            baseInfo.setAppId(vivoOption.getAppId());
        }
        baseInfo.setPrimaryId(DeviceIdManager2.getInstance().getPrimaryId());
        baseInfo.setFileId(DeviceIdManager2.getInstance().getFileId());
        baseInfo.setAnyId(DeviceIdManager2.getInstance().getAnyId());
        return baseInfo;
    }

    // 堆栈转字符串
    private static String stackTraceToString(Throwable throwable) {
        // A null throwable and a formatting failure both yield an empty string, so callers never
        // get null.
        if (throwable == null) {
            return "";
        }
        String stacktrace = "";
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // Writes the trace of each throwable along the cause chain in turn, outermost first.
            while (throwable != null) {
                throwable.printStackTrace(pw);
                throwable = throwable.getCause();
            }
            pw.close();
            stacktrace = sw.toString();
            // Caps the text at 4096 characters; a 5000-character trace keeps only its first 4096.
            int maxLength = 4096;
            if (stacktrace.length() > maxLength) {
                return stacktrace.substring(0, maxLength);
            }
        } catch (Exception e) {
            return "";
        }
        return stacktrace;
    }

    public final String buildReportJson(Throwable throwable) {
        // Any failure, including one while building the envelope, returns the exception's toString
        // instead of JSON, so callers get a string rather than an exception.
        try {
            ReportInfo baseInfo = new ReportInfo();
            baseInfo.setReportType(StringDecoder2.decode(new byte[]{}, 42));
            baseInfo.setModuleName(StringDecoder2.decode(new byte[]{}, 166));
            baseInfo.setSdkVersion(StringDecoder2.decode(new byte[]{}, 251));
            baseInfo.setOsVersion(Build.VERSION.RELEASE);
            baseInfo.setModel(Build.MODEL);
            if (vivoOption != null) {
                baseInfo.setAppVersion(vivoOption.getAppVersion());
                baseInfo.setAppId(vivoOption.getAppId());
            }
            baseInfo.setPrimaryId(DeviceIdManager2.getInstance().getPrimaryId());
            baseInfo.setFileId(DeviceIdManager2.getInstance().getFileId());
            baseInfo.setAnyId(DeviceIdManager2.getInstance().getAnyId());
            baseInfo.setStackTrace(stackTraceToString(throwable));
            // The record is turned to JSON, then to bytes in the platform default charset, then
            // encoded, and carried as a string field of the envelope.
            String bodyInfo = DataCodec.encode(DataCodec.toJson(baseInfo).toString().getBytes());

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder2.decode(new byte[]{}, 98), baseInfo.getReportId());
                jsonObject.put(StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 99));
                // The app id is added only when an option exists; the remaining keys are always
                // present.
                if (vivoOption != null) {
                    jsonObject.put(StringDecoder.decode(new byte[]{}, 128), vivoOption.getAppId());
                }
                jsonObject.put(StringDecoder.decode(new byte[]{}, 196), 1);
                jsonObject.put(StringDecoder2.decode(new byte[]{}, 252), bodyInfo);
                jsonObject.put(StringDecoder2.decode(new byte[]{}, 191), "");
                jsonObject.put(StringDecoder2.decode(new byte[]{}, 94), "");

                return jsonObject.toString();
            } catch (Throwable e) {
                return e.toString();
            }
        } catch (Throwable e) {
            return e.toString();
        }
    }
}
