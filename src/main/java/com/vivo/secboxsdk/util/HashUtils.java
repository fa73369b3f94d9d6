/*
 * Computes message digests of byte arrays and files and renders them as uppercase hex text,
 * alongside small emptiness checks and a parser for the class loader's string form. hashBytes and
 * hashFile each get a MessageDigest by a decoded algorithm name, feed it data and pass the digest
 * to toHex. Failures are logged through Logger and turned into an empty string rather than thrown,
 * so callers detect failure with isEmptyString. hashFile streams the file in fixed-size chunks
 * instead of loading it whole.
 */
package com.vivo.secboxsdk.util;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

  public HashUtils() {
  }

  /**
   * Each byte is masked with 255 so negative bytes map to 0..255, e.g. -1 gives "ff" and 10 gives
   * "a"; single-character results get a fixed decoded string appended first, and the joined text
   * is uppercased at the end.
   */
  private static String toHex(byte[] bytes) {
    StringBuffer buffer = new StringBuffer();

    for(int i = 0; i < bytes.length; ++i) {
      String hex = Integer.toHexString(bytes[i] & 255);
      if(hex.length() == 1) {
        buffer.append(StringDecoder.decode(new byte[]{}, 163));
      }

      buffer.append(hex);
    }

    return buffer.toString().toUpperCase();
  }

  /**
   * Works only from the text of the loader's toString, not from any loader API; returns null when
   * there is no loader or the marker is absent, otherwise keeps the text from the marker on,
   * strips two patterns (the second via replaceAll, so as a regex) and splits the rest.
   */
  public static String[] getClassLoaderPaths() {
    ClassLoader classLoader = HashUtils.class.getClassLoader();
    if(classLoader == null) {
      return null;
    }

    String description = classLoader.toString();
    int index = description.indexOf(StringDecoder.decode(new byte[]{}, 84));
    if(index != -1) {
      return description.substring(index)
          .replace(StringDecoder2.decode(new byte[]{}, 139), "")
          .replaceAll(StringDecoder.decode(new byte[]{}, 161), "")
          .split(StringDecoder.decode(new byte[]{}, 17));
    }

    return null;
  }

  public static boolean isEmptyBytes(byte[] bytes) {
    boolean empty;
    // Null and zero-length arrays both count as empty.
    if(bytes != null && bytes.length != 0) {
      empty = false;
    } else {
      empty = true;
    }

    return empty;
  }

  public static boolean isEmptyString(String text) {
    boolean empty;
    if(text != null && text.length() != 0) {
      empty = false;
    } else {
      empty = true;
    }

    return empty;
  }

  public static String hashBytes(byte[] bytes) {
    // Any failure, whether from the lookup or from update, is logged under its own message and
    // falls through to the empty string, which a real digest never equals.
    try {
      MessageDigest digest = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 243));
      digest.update(bytes);
      return toHex(digest.digest());
    } catch (NoSuchAlgorithmException e) {
      String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 125)).append(e.getMessage()).toString();
      Logger.logErrorWithCause(StringDecoder2.decode(new byte[]{}, 199), message, e);
    } catch (Exception e) {
      String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 246)).append(e.getMessage()).toString();
      Logger.logErrorWithCause(StringDecoder2.decode(new byte[]{}, 86), message, e);
    }

    return "";
  }

  public static String hashFile(File file) {
    // Missing paths and directories yield the empty string without logging.
    if(!file.isFile()) {
      return "";
    }

    // Only the first read bytes of each chunk are hashed, so a 25000-byte file is fed as 20480
    // then 4520 bytes.
    byte[] buffer = new byte[20480];
    FileInputStream stream = null;
    MessageDigest digest = null;
    // Set only after the whole file was read, separating the success path from the logged-failure
    // path below.
    boolean completed = false;
    try {
      try {
        digest = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 91));
        stream = new FileInputStream(file);
        int read;
        while((read = stream.read(buffer)) != -1) {
          digest.update(buffer, 0, read);
        }
        completed = true;
      } catch (Exception e) {
        String tag = StringDecoder.decode(new byte[]{}, 72);
        Logger.logErrorWithCause(tag, new StringBuilder(StringDecoder2.decode(new byte[]{}, 75))
            .append(e.getMessage()).toString(), e);
      }
    } catch (Throwable e) {
      // Reached only by throwables the inner catch lets through, such as Errors; the stream is
      // closed before rethrowing.
      if(stream != null) {
        try {
          stream.close();
        } catch (IOException closeError) {
          String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 163)).append(closeError.getMessage()).toString();
          Logger.logErrorWithCause(StringDecoder2.decode(new byte[]{}, 49), message, closeError);
        }
      }
      throw e;
    }

    // The failure was already logged; close the stream if it was opened and return the empty
    // string.
    if(!completed) {
      if(stream != null) {
        try {
          stream.close();
        } catch (IOException e) {
          String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 236)).append(e.getMessage()).toString();
          Logger.logErrorWithCause(StringDecoder.decode(new byte[]{}, 117), message, e);
        }
      }
      return "";
    }

    // A close failure is only logged, since all data is already in the digest and its result is
    // still returned.
    try {
      stream.close();
    } catch (IOException e) {
      String message = new StringBuilder(StringDecoder2.decode(new byte[]{}, 43)).append(e.getMessage()).toString();
      Logger.logErrorWithCause(StringDecoder2.decode(new byte[]{}, 75), message, e);
    }

    return toHex(digest.digest());
  }

}
