package sdk.core.base.support.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Reads cached files. Cached content is kept Base64-coded twice (see {@link ContentCodec}) unless
 * the content mode is {@link #MODE_PLAIN}.
 */
public final class CacheUtils {
    public static final int MODE_ENCODED = 0;
    public static final int MODE_PLAIN = 3;

    private CacheUtils() {
    }

    public static int getContentMode() {
        return MODE_ENCODED;
    }

    /** The lines of the file at path (under folder, unless folder is empty), or null when it cannot be read. */
    public static List<String> readLines(Context context, String folder, String path) {
        File file = TextUtils.isEmpty(folder) ? new File(path) : new File(folder, path);
        try {
            return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
