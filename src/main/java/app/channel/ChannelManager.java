/*
 * Works out the install channel once per instance by asking HumeSDK, then TurboHelper, then the
 * APK file through WalleChannelReader, and caches the first non-empty answer in channel. Each
 * reader handles a value over 30 characters in its own way and shortens a two-part underscore name
 * whose second part is an integer. Any reader that accepts a value also stores the unshortened
 * text in rawChannel. For that reason getRawChannel goes through getChannel before it reads that
 * field.
 */
package app.channel;

import app.apk.reader.WalleChannelReader;
import app.base.SingletonBase;
import app.util.LogUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;

import java.io.File;

public class ChannelManager extends SingletonBase {
    /**
     * Cached result, where null means not yet resolved. After getChannel runs it is never null,
     * and it is empty when no source gave a value.
     */
    public String channel = null;
    // Channel as read, before a numeric "_N" suffix is stripped
    public String rawChannel = null;

    /**
     * Returns the installed APK's path, or null when there is no ApplicationInfo or the lookup
     * throws (a null context also ends up here as null).
     */
    public static String getSourceDir(Context context) {
        String sourceDir = null;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            sourceDir = applicationInfo.sourceDir;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return sourceDir;
    }

    public static ChannelManager getInstance() {
        return (ChannelManager) SingletonBase.getInstance(ChannelManager.class);
    }

    /**
     * Only the first call does the lookups. Later calls return the cached value even when it is
     * empty, so a source that becomes available later is never retried.
     */
    public String getChannel(Context context) {
        if (this.channel == null) {
            // Try each ad SDK's channel source in turn, then the APK itself
            this.channel = readCsjChannel(context);
            LogUtils.logInfo("", "csj_channel: " + this.channel);
            if (TextUtils.isEmpty(this.channel)) {
                this.channel = readKuaishouChannel(context);
            }
            LogUtils.logInfo("", "kuaishou_channel: " + this.channel);
            if (TextUtils.isEmpty(this.channel)) {
                this.channel = readChannelFromApk(context);
            }
            LogUtils.logInfo("", "gdt_channel: " + this.channel);
            // A source that returns the literal text "null" counts as having no channel.
            if (!TextUtils.isEmpty(this.channel) && "null".equals(this.channel)) {
                this.channel = "";
            }
            if (TextUtils.isEmpty(this.channel)) {
                this.channel = "";
            }
        }
        LogUtils.logInfo("", "channel: " + this.channel);
        return this.channel;
    }

    /**
     * If getChannel already ran, the call below does nothing and rawChannel keeps whatever a
     * reader stored. It falls back to "" only when no reader accepted a value.
     */
    public String getRawChannel(Context context) {
        if (this.rawChannel == null) {
            getChannel(context);
            if (TextUtils.isEmpty(this.rawChannel)) {
                this.rawChannel = "";
            }
        }
        return this.rawChannel;
    }

    /**
     * Example: "store_12" splits into ["store", "12"] and 12 parses, so "store" is returned while
     * rawChannel keeps "store_12". "a_b" fails to parse and "a_1_2" has three parts, so both are
     * returned whole.
     */
    public final String readCsjChannel(Context context) {
        String channel = "";
        if (context != null) {
            try {
                channel = HumeSDK.getChannel(context);
                if (TextUtils.isEmpty(channel)) {
                    return "";
                }
                if (channel.length() <= 0) {
                    return channel;
                }
                // The marker is non-empty, so getChannel takes it and skips the later sources, and
                // rawChannel is left untouched.
                if (channel.length() > 30) {
                    return "error_csj";
                }
                this.rawChannel = channel;
                if (channel.contains("_")) {
                    String[] splitChannel = channel.split("_");
                    if (splitChannel.length == 2) {
                        try {
                            Integer.parseInt(splitChannel[1]);
                            return channel.split("_")[0];
                        } catch (Exception e) {
                            return channel;
                        }
                    }
                }
                return channel;
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return channel;
    }

    /**
     * Follows the same rules as readCsjChannel with TurboHelper as the source. Here a failed
     * integer parse is logged and falls through to return the whole value, which gives the same
     * result.
     */
    public final String readKuaishouChannel(Context context) {
        String channel = "";
        if (context != null) {
            try {
                channel = TurboHelper.getChannel(context);
                if (TextUtils.isEmpty(channel)) {
                    return "";
                }
                if (channel.length() > 0) {
                    if (channel.length() > 30) {
                        return "error_kuaishou";
                    }
                    this.rawChannel = channel;
                    if (channel.contains("_")) {
                        String[] splitChannel = channel.split("_");
                        if (splitChannel.length == 2) {
                            try {
                                Integer.parseInt(splitChannel[1]);
                                return channel.split("_")[0];
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                        }
                    }
                    return channel;
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return channel;
    }

    /**
     * Returns an empty string when the APK path cannot be found.
     */
    public final String readChannelFromApk(Context context) {
        String sourceDir = getSourceDir(context);
        if (sourceDir != null) {
            return readChannelFile(new File(sourceDir));
        }
        return "";
    }

    /**
     * Unlike the two SDK readers, an over-length value here gives "", so getChannel ends with an
     * empty channel rather than an error marker.
     */
    public final String readChannelFile(File file) {
        String value = "";
        String path;
        Throwable th;
        try {
            // If this first lookup throws, the method returns "" without trying readChannel.
            path = WalleChannelReader.getChannel(file);
        } catch (Throwable e) {
            th = e;
            th.printStackTrace();
            return value;
        }
        try {
            if (path == null) {
                // The second reader is consulted only when the first returned null, not when it
                // returned an empty string.
                path = WalleChannelReader.readChannel(file);
            }
            if (TextUtils.isEmpty(path)) {
                return "";
            }
            if (path.length() > 30) {
                return value;
            }
            this.rawChannel = path;
            if (path.contains("_")) {
                String[] splitTemp = path.split("_");
                if (splitTemp.length == 2) {
                    try {
                        Integer.parseInt(splitTemp[1]);
                        return path.split("_")[0];
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            value = path;
            return value;
        } catch (Throwable e) {
            // If a later step throws, the value read so far is returned as it stands after the
            // trace is printed.
            th = e;
            value = path;
        }
        th.printStackTrace();
        return value;
    }
}
