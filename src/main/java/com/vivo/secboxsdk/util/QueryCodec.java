/*
 * Converts between string maps and query-string text. buildQuery joins entries in the map's
 * iteration order with URL-encoded keys and values, then encodes the joined text again. parseQuery
 * takes the text after a marker, splits it into key/value pairs and keeps them in insertion order.
 */
package com.vivo.secboxsdk.util;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public final class QueryCodec {

  /**
   * Empty keys and values are left unencoded, and a null value is appended as "null"; an empty map
   * gives an empty string.
   */
  public static String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
    List<String> keys = new ArrayList<>(params.keySet());
    StringBuilder builder = new StringBuilder();

    for(int i = 0; i < keys.size(); ++i) {
      String key = keys.get(i);
      String value = params.get(key);
      if(!TextUtils.isEmpty(key)) {
        key = URLEncoder.encode(key, StringDecoder.decode(new byte[]{}, 123));
      }

      if(!TextUtils.isEmpty(value)) {
        value = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 226));
      }

      // The last pair omits the trailing separator appended for the others.
      if(i == keys.size() - 1) {
        builder.append(key);
        builder.append(StringDecoder.decode(new byte[]{}, 241));
        builder.append(value);
      } else {
        builder.append(key);
        builder.append(StringDecoder2.decode(new byte[]{}, 181));
        builder.append(value);
        builder.append(StringDecoder2.decode(new byte[]{}, 108));
      }
    }

    // Encoding the whole string again escapes the separators too, and percent signs from the first
    // pass become "%25".
    return URLEncoder.encode(builder.toString(), StringDecoder.decode(new byte[]{}, 23));
  }

  // Returns null when a pair is malformed or a key repeats.
  public static Map<String, String> parseQuery(String input) {
    Map<String, String> result = new LinkedHashMap<>();
    if(TextUtils.isEmpty(input)) {
      return result;
    }

    String[] parts;
    String query;
    // The query is the second half of a split at the first regex match, limited to two parts;
    // input lacking the marker, or with nothing after it, yields an empty map.
    if(input.contains(StringDecoder2.decode(new byte[]{}, 70))
        && (parts = input.split(StringDecoder2.decode(new byte[]{}, 52), 2)) != null && 2 == parts.length) {
      query = parts[1];
    } else {
      query = null;
    }

    if(TextUtils.isEmpty(query)) {
      return result;
    }

    Scanner scanner = null;
    try {
      scanner = new Scanner(query);
      scanner.useDelimiter(StringDecoder2.decode(new byte[]{}, 249));
      while(scanner.hasNext()) {
        String[] pair = scanner.next().split(StringDecoder2.decode(new byte[]{}, 233), 2);
        if(pair.length > 2) {
          throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 220), -1000);
        }

        String key = pair[0];
        // A pair without a separator keeps its key with an empty value, e.g. "flag" maps to "".
        String value = pair.length == 1 ? "" : pair[1];
        if(result.containsKey(key)) {
          // A repeated key discards everything parsed so far, since the catch below returns null.
          throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 70), -1000);
        }

        result.put(key, value);
      }
    } catch (Exception e) {
      // Every exception, including the ones thrown above, is logged and mapped to null; finally
      // closes the scanner on both paths.
      String tag = StringDecoder.decode(new byte[]{}, 230);
      Logger.logError(tag, new StringBuilder(StringDecoder2.decode(new byte[]{}, 110))
          .append(e.getMessage()).toString());
      return null;
    } finally {
      if(scanner != null) {
        scanner.close();
      }
    }

    return result;
  }
}
