/*
 * Checks, prepares, loads and removes a plugin archive described by a ModuleInfo whose size field
 * holds the archive's path. Per-module files live under the app's files directory in a folder
 * named after moduleId.hashCode(). loadPlugin verifies the archive, extracts its native libraries
 * once and records that in the stored ModuleInfo. createClassLoader copies selected manifest
 * metadata into the client config and builds a PluginClassLoader over the archive; deletePlugin
 * removes the folder and the archive.
 */
package com.vivo.unionsdk.plugin;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.client.PluginClassLoader;
import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.module.info.ModuleInfo;
import com.vivo.unionsdk.module.info.ModuleStore;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.util.Iterator;

public class PluginLoader {
    public PluginLoader() {
    }

    /**
     * Returns false for an archive that fails verification, or when extraction or saving throws,
     * after reporting the exception; returns true when autoUpdate is already set, without
     * extracting again.
     */
    public static boolean loadPlugin(Context context, ModuleInfo info) {
        if (!isPluginValid(info)) {
            return false;
        } else {
            try {
                if (info.autoUpdate) {
                    return true;
                } else {
                    // hashCode() is printed in decimal and may be negative, e.g. -12345.
                    // createClassLoader and deletePlugin build this path themselves with their own
                    // decoded separators, so they only reach the same folder if those separators
                    // agree.
                    String localPath = context.getFilesDir().getAbsolutePath() + StringDecoder2.decode(new byte[]{}, 222) + info.moduleId.hashCode();
                    String soDir = localPath + StringDecoder2.decode(new byte[]{}, 12);
                    NativeLibExtractor.extractLibs(context, info.size, soDir);
                    // Set only after extraction succeeded, and then saved, so a failed extraction
                    // is retried on the next load.
                    info.autoUpdate = true;
                    ModuleStore.getInstance(context).save(info);
                    return true;
                }
            } catch (Exception e) {
                StabilityReporter.getInstance().report(e, false);
                return false;
            }
        }
    }

    public static ClassLoader createClassLoader(Context context, ModuleInfo info) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(info.size, PackageManager.GET_META_DATA);
        Bundle metaData = packageInfo.applicationInfo.metaData;
        if (metaData != null) {
            Iterator<String> keys = metaData.keySet().iterator();

            while(keys.hasNext()) {
                String key = keys.next();
                // Only keys with the decoded prefix are forwarded; Bundle.getString yields null
                // for values that are not strings.
                if (!TextUtils.isEmpty(key) && key.startsWith(StringDecoder2.decode(new byte[]{}, 181))) {
                    SdkClientManager.getInstance().putConfigParam(key, metaData.getString(key));
                }
            }
        }

        SdkClientManager.getInstance().putConfigParam(StringDecoder2.decode(new byte[]{}, 25), info.size);
        String localPath = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 77) + info.moduleId.hashCode();
        String optimizedDir = localPath + StringDecoder2.decode(new byte[]{}, 20);
        String libraryDir = localPath + StringDecoder.decode(new byte[]{}, 30);
        File libDir = new File(libraryDir);
        libDir.mkdirs();
        // The parent is the class loader of the framework's Context class rather than the host
        // app's loader; setFallbackLoader also gives it this SDK's own loader.
        PluginClassLoader classLoader = new PluginClassLoader(info.size, optimizedDir, libraryDir,  Context.class.getClassLoader());
        classLoader.setFallbackLoader(PluginLoader.class.getClassLoader());
        return classLoader;
    }

    public static void deletePlugin(Context context, ModuleInfo info) {
        String localPath = context.getFilesDir().getAbsolutePath() + StringDecoder2.decode(new byte[]{}, 210) + info.moduleId.hashCode();
        File localDir = new File(localPath);
        FileUtils.delete(localDir);
        // Removes the archive itself as well as the folder holding extracted files.
        FileUtils.delete(new File(info.size));
    }

    private static boolean isPluginValid(ModuleInfo info) {
        if (info == null) {
            return false;
        } else {
            File file = new File(info.size);
            // Only modules with priority 1 and version above 4771 are checked further; any others
            // are rejected with a log.
            if (1 == info.priority && 4771 < info.version) {
                String digest = FileUtils.digest(file, StringDecoder2.decode(new byte[]{}, 83));
                // TextUtils.equals accepts nulls, so a null digest passes only when
                // info.packageName is null as well.
                if (!TextUtils.equals(digest, info.packageName)) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 211), StringDecoder2.decode(new byte[]{}, 42) + info.packageName + StringDecoder.decode(new byte[]{}, 115) + digest);
                    return false;
                }
                String signatureSha256 = Helpers.getSignatureSha256(info.size);
                String expectedSignature = StringDecoder2.decode(new byte[]{}, 229);
                // The archive's signing certificate SHA-256 must also equal the decoded constant;
                // both checks must pass.
                if (!expectedSignature.equals(signatureSha256)) {
                    LOG.e(StringDecoder2.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 188) + signatureSha256);
                    return false;
                } else {
                    return true;
                }
            } else {
                LOG.e(StringDecoder2.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 203));
                return false;
            }
        }
    }
}
