/*
 * Wraps android.util.Log error and info calls, prefixing every tag with one fixed decoded string
 * and returning Log's int result.
 */
package com.vivo.secboxsdk.util;

import app.text.decode.StringDecoder;

import android.util.Log;

public final class Logger {

  private static String prefixTag(String tag) {
    // String.valueOf turns a null tag into "null" so concat cannot fail.
    return StringDecoder.decode(new byte[]{}, 190).concat(String.valueOf(tag));
  }

  public static int logError(String tag, String message) {
    tag = prefixTag(tag);
    return Log.e(tag, message);
  }

  public static int logErrorWithCause(String tag, String message, Throwable cause) {
    tag = prefixTag(tag);
    return Log.e(tag, message, cause);
  }

  public static int logInfo(String tag, String message) {
    tag = prefixTag(tag);
    return Log.i(tag, message);
  }
}
