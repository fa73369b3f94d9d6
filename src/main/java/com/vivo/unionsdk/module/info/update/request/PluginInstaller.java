/*
 * Checks a downloaded plugin APK and hands it to PluginLoader, returning a numeric status, and can
 * first fetch that APK over the network. downloadAndInstall copies the downloaded stream into the
 * app's files directory and then calls install. install runs its checks in a fixed order: parse
 * the archive, read a nonzero priority from its meta-data, compare a file digest against
 * PluginInfo.checksum, then load. Each download outcome except a network failure is reported to
 * StabilityRecorder with a success flag, a code and the version.
 */
package com.vivo.unionsdk.module.info.update.request;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityRecorder;
import com.vivo.unionsdk.module.info.ModuleInfo;
import com.vivo.unionsdk.module.info.update.plugin.PluginInfo;
import com.vivo.unionsdk.plugin.PluginLoader;
import com.vivo.unionsdk.net.DataLoadError;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DownloadCallback;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

/**
 * <p>功能：插件安装器</p>
 */
public class PluginInstaller {

    /**
     * Public entry point: 0 means the plugin was loaded, and any other value is a failure code
     * from verifyAndInstall.
     */
    public static int install(Context context, String apkPath, PluginInfo info) {
        return verifyAndInstall(context, apkPath, info);
    }

    /**
     * Returns -1 for a null context or info, 3 if the archive can't be parsed, 2 if the priority
     * is zero, 4 on a checksum mismatch, 5 if the loader refuses the plugin, and 0 otherwise.
     */
    private static int verifyAndInstall(Context context, String apkPath, PluginInfo info) {
        if (context == null || info == null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 189),
                    StringDecoder2.decode(new byte[]{}, 30));
            return -1;
        }

        // Stays 0 unless a meta-data value parses to a nonzero int, so a missing key, an
        // unparsable value or any exception below all end in code 2.
        int priority = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(apkPath,
                    PackageManager.GET_META_DATA);
            if (pi == null) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 5),
                        StringDecoder2.decode(new byte[]{}, 32));
                return 3;
            }

            // If the archive has no meta-data, metaData is null; the exception is caught below and
            // priority stays 0.
            Object priObj = pi.applicationInfo.metaData.get(StringDecoder2.decode(new byte[]{}, 237));
            if (priObj != null) {
                priority = Helpers.stringToInt(priObj.toString(), 0);
            }
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 253),
                    StringDecoder2.decode(new byte[]{}, 70), e);
        }

        if (priority == 0) {
            LOG.e(StringDecoder.decode(new byte[]{}, 173),
                    StringDecoder2.decode(new byte[]{}, 149));
            return 2;
        }

        File apk = new File(apkPath);

        String checksum = FileUtils.digest(apk, StringDecoder2.decode(new byte[]{}, 185));
        // An empty expected or computed digest also fails, so a PluginInfo without a checksum is
        // never loaded. The comparison ignores case, so upper- and lower-case hex of the same
        // digest match.
        if (TextUtils.isEmpty(info.checksum) || TextUtils.isEmpty(checksum) || !info.checksum.equalsIgnoreCase(checksum)) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 255),
                    StringDecoder2.decode(new byte[]{}, 175));
            return 4;
        }

        ModuleInfo mi = new ModuleInfo();
        mi.sdkVersion = -1;
        // packageName holds a second digest of the same file, computed under another algorithm
        // name, rather than the manifest package.
        mi.packageName = FileUtils.digest(apk, StringDecoder.decode(new byte[]{}, 146));
        mi.moduleId = info.moduleId;
        mi.version = info.version;
        mi.priority = priority;
        mi.size = apkPath;

        // The checked priority and the apk path reach PluginLoader only through this ModuleInfo;
        // mi.size carries the path.
        boolean install = PluginLoader.loadPlugin(context, mi);
        String result = StringDecoder.decode(new byte[]{}, 70) + install;
        LOG.d(StringDecoder.decode(new byte[]{}, 51), result);
        if (!install) {
            return 5;
        }

        return 0;
    }

    /**下载插件包并安装*/
    public static void downloadAndInstall(final Context context,
                                          final PluginInfo info) {
        if (info == null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 88),
                    StringDecoder.decode(new byte[]{}, 214));
            return;
        }

        String bsid = StringDecoder.decode(new byte[]{}, 71) + info.moduleId;
        LOG.d(StringDecoder2.decode(new byte[]{}, 143), bsid);
        // The result is handled only in the callback below; nothing is returned to the caller.
        DataLoader.loadData(info.downloadUrl, 1, null,
                new DownloadCallback() {
                    @Override
                    public void onStreamLoaded(InputStream is) {
                        // A minimal ModuleInfo without priority or path; it serves only for
                        // version recording and for deletePlugin after a failure.
                        ModuleInfo mi = new ModuleInfo();
                        mi.sdkVersion = -1;
                        mi.version = info.version;
                        mi.moduleId = info.moduleId;
                        String version = String.valueOf(mi.version);
                        StabilityRecorder.recordVersion(context, String.valueOf(mi.version));

                        // The target is the files directory plus a decoded separator and the
                        // module id, so repeated downloads of one module map to the same path.
                        String target = context.getFilesDir().getAbsolutePath()
                                + StringDecoder.decode(new byte[]{}, 251) + info.moduleId;

                        // A copy failure is recorded with code 1, which install never returns, so
                        // it stays distinct from the verification codes.
                        if (!FileUtils.copyToFile(is, new File(target), false)) {
                            StabilityRecorder.recordInstall(context, 1, 1, version);
                            LOG.e(StringDecoder2.decode(new byte[]{}, 49),
                                    StringDecoder2.decode(new byte[]{}, 235));
                            return;
                        }

                        int code = install(context, target, info);
                        // Any nonzero code removes what PluginLoader holds for this module; a
                        // failed delete is only logged, so the install failure is still recorded.
                        if (code != 0) {
                            LOG.e(StringDecoder2.decode(new byte[]{}, 116),
                                    StringDecoder2.decode(new byte[]{}, 95));
                            try {
                                PluginLoader.deletePlugin(context, mi);
                            } catch (Exception ignore) {
                                LOG.e(StringDecoder2.decode(new byte[]{}, 251),
                                        StringDecoder2.decode(new byte[]{}, 222));
                            }
                            StabilityRecorder.recordInstall(context, 1, code, version);
                        } else {
                            LOG.d(StringDecoder.decode(new byte[]{}, 112),
                                    StringDecoder.decode(new byte[]{}, 33));
                            // Status 0 marks success, and the code is 0 here.
                            StabilityRecorder.recordInstall(context, 0, code, version);
                        }
                    }

                    @Override
                    public void onDataLoadFailed(DataLoadError error) {
                        // A network failure is only logged; StabilityRecorder gets no install
                        // record for it.
                        LOG.e(StringDecoder2.decode(new byte[]{}, 206),
                                StringDecoder.decode(new byte[]{}, 125));
                    }
                }, null);
    }
}
