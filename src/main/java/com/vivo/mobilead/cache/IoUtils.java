/*
 * Holds the charset that LineReader requires, plus helpers to empty a directory and to close a
 * stream while ignoring checked exceptions.
 */
package com.vivo.mobilead.cache;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public final class IoUtils {
    public static final Charset charset = Charset.forName(StringDecoder.decode(new byte[]{}, 209));

    static {
        // Charset.forName throws for an unsupported name, so this discarded lookup makes class
        // initialisation fail in that case.
        Charset.forName(StringDecoder.decode(new byte[]{}, 144));
    }

    /**
     * Removes everything under the directory but keeps the directory itself; a null listing throws
     * at once, and the first child that cannot be deleted stops the walk with an IOException.
     */
    public static void deleteContents(File file) throws IOException {
        File[] files = file.listFiles();
        if (null == files) {
            throw new IOException(StringDecoder2.decode(new byte[]{}, 164) + file);
        } else {
            for (File child : files) {
                if (child.isDirectory()) {
                    deleteContents(child);
                }

                if (!child.delete()) {
                    throw new IOException(StringDecoder2.decode(new byte[]{}, 69) + child);
                }
            }

        }
    }

    /**
     * Runtime exceptions from close are rethrown; only checked exceptions are swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {

            }
        }

    }


}
