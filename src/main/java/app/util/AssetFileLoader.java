/*
 * Loads text files from the APK's assets as UTF-8 strings. readContent copies one asset through a
 * 4 KB buffer into memory and returns "" for a null context, an empty name or any read error.
 * loadConfigFiles lists a folder and calls readContent on each entry, keeping only non-empty
 * results in the order the listing gives them, so an empty file and an unreadable one are both
 * skipped.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads configuration files shipped in the app's assets.
 */
public final class AssetFileLoader {

    public static String readContent(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return "";
        }
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 only at end of stream, and each pass writes just the n bytes read,
            // so a short final read adds no stale bytes.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static List<String> loadConfigFiles(Context context, String folder) {
        List<String> contents = new ArrayList<>();
        if (context == null || TextUtils.isEmpty(folder)) {
            return contents;
        }
        try {
            String[] names = context.getAssets().list(folder);
            if (names != null) {
                for (String name : names) {
                    String content = readContent(context, folder + "/" + name);
                    if (!TextUtils.isEmpty(content)) {
                        contents.add(content);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return contents;
    }
}
