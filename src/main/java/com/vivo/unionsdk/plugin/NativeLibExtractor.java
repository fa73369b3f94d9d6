/*
 * Copies native library entries from an archive into a directory, choosing the ABI subfolder that
 * suits the device. getMatchingLibNames scans the app's own installed APK (its sourceDir) for ABI
 * folder names. It keeps those the device supports, in the device's preference order, and falls
 * back to one decoded default when none match. extractFromZip then tries these names in order
 * against the given archive and stops at the first for which extractLib reports success.
 */
package com.vivo.unionsdk.plugin;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibExtractor {
    public NativeLibExtractor() {
    }

    public static void extractLibs(Context context, String apkFile, String abiLibDir) throws IOException {
        File dir = new File(abiLibDir);
        // The ABI names come from the host app's installed APK, while the files are copied from
        // apkFile.
        dir.mkdirs();
        ArrayList<String> libList = getMatchingLibNames(context);
        extractFromZip(apkFile, dir, libList);
    }

    private static void extractFromZip(String zipFile, File dir, ArrayList<String> abiList) throws IOException {
        try (ZipFile zip = new ZipFile(zipFile)) {
            Iterator<String> abiIterator = abiList.iterator();

            while(abiIterator.hasNext()) {
                String abi = abiIterator.next();
                // The first ABI returning true wins and later ABIs are not tried; if none returns
                // true, nothing is copied and no exception is raised.
                if (extractLib(zip, abi, dir)) {
                    LOG.d(StringDecoder2.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 57) + abi);
                    break;
                }
            }
        }

    }

    private static ArrayList<String> getMatchingLibNames(Context context) throws IOException {
        ArrayList<String> libList = new ArrayList();
        String apkFile = context.getApplicationInfo().sourceDir;
        try (ZipFile apk = new ZipFile(apkFile)) {
            Enumeration entries = apk.entries();

            while(entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry)entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith(StringDecoder2.decode(new byte[]{}, 128)) && entryName.endsWith(StringDecoder2.decode(new byte[]{}, 69))) {
                    String[] pathParts = entryName.split(StringDecoder2.decode(new byte[]{}, 31));
                    // Only entries that split into exactly three parts count, and the middle part
                    // is taken as the ABI folder name. It is recorded once even if many files
                    // share it, and deeper or shallower paths are ignored.
                    if (pathParts.length == 3 && !libList.contains(pathParts[1])) {
                        libList.add(pathParts[1]);
                    }
                }
            }
        }

        LOG.d(StringDecoder2.decode(new byte[]{}, 187), StringDecoder2.decode(new byte[]{}, 244) + libList);
        ArrayList<String> abis = new ArrayList();
        // SUPPORTED_ABIS lists the device's ABIs in preference order; older releases expose only
        // CPU_ABI and an optional CPU_ABI2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            abis.add(Build.CPU_ABI);
            String abi2 = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(abi2)) {
                abis.add(abi2);
            }
        }

        LOG.d(StringDecoder2.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 35) + abis);
        ArrayList<String> result = new ArrayList();
        Iterator it = abis.iterator();

        // Walks the device list rather than libList, so device preference order is kept. Example:
        // device [arm64-v8a, armeabi-v7a, armeabi] and APK folders [armeabi-v7a, arm64-v8a] give
        // [arm64-v8a, armeabi-v7a].
        while(it.hasNext()) {
            String abi = (String)it.next();
            if (libList.contains(abi)) {
                result.add(abi);
            }
        }

        // The result is never empty, so extractFromZip always tries at least one name.
        if (result.isEmpty()) {
            result.add(StringDecoder.decode(new byte[]{}, 106));
        }

        LOG.d(StringDecoder.decode(new byte[]{}, 33), StringDecoder2.decode(new byte[]{}, 156) + result);
        return result;
    }

    /**
     * Returns true if at least one entry with the library's path prefix and the decoded suffix was
     * copied. It also returns true when no entry starts with the decoded root prefix, because the
     * archive then has nothing to extract.
     */
    private static boolean extractLib(ZipFile zipFile, String libName, File outputDir) throws IOException {
        LOG.d(StringDecoder.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 209) + libName);
        String libPathPrefix = StringDecoder.decode(new byte[]{}, 181) + libName + StringDecoder2.decode(new byte[]{}, 248);
        Enumeration entries = zipFile.entries();
        boolean foundLib = false;
        boolean extracted = false;
        byte[] buffer = null;

        while(entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry)entries.nextElement();
            String entryName = entry.getName();
            // Entries are expected in name order: skip those before 'l', stop after them.
            if (entryName.charAt(0) < 'l') {
                continue;
            }

            if (entryName.charAt(0) > 'l') {
                break;
            }

            // Once foundLib is true this prefix test is skipped, so later entries that still start
            // with 'l' are all checked against libPathPrefix.
            if (!foundLib && !entryName.startsWith(StringDecoder2.decode(new byte[]{}, 147))) {
                continue;
            }

            foundLib = true;
            if (entryName.endsWith(StringDecoder.decode(new byte[]{}, 233)) && entryName.startsWith(libPathPrefix)) {
                extracted = true;
                // The null check makes this log line and the allocation happen only for the first
                // matching entry.
                if (buffer == null) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 88), StringDecoder2.decode(new byte[]{}, 167) + libName);
                    buffer = new byte[8192];
                }

                // 47 is the '/' character, so soName is the text after the last slash, and every
                // library lands directly in outputDir.
                String soName = entryName.substring(entryName.lastIndexOf(47) + 1);
                File outputFile = new File(outputDir, soName);
                LOG.d(StringDecoder2.decode(new byte[]{}, 250), StringDecoder2.decode(new byte[]{}, 68) + entry.getName() + StringDecoder.decode(new byte[]{}, 184) + libName);
                InputStream in = zipFile.getInputStream(entry);
                FileUtils.copyToFile(in, outputFile, true);
            }
        }

        // With no entries under the root prefix, the true result makes extractFromZip stop at the
        // first ABI.
        if (!foundLib) {
            LOG.d(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 107));
            extracted = true;
        }

        return extracted;
    }
}
