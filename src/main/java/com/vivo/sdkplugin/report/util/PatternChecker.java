/*
 * Two static checks that a whole string matches a regular expression; isValidFormat first rejects
 * empty input and strings lacking a required substring before matching.
 */
package com.vivo.sdkplugin.report.util;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PatternChecker {
    public static boolean isValidFormat(String str) {
        if (TextUtils.isEmpty(str) || !str.contains(StringDecoder2.decode(new byte[]{}, 114))) {
            return false;
        }
        Pattern p= Pattern.compile(StringDecoder.decode(new byte[]{}, 206));
        return  p.matcher(str).matches();
    }

    public static boolean matchesPattern(String str) {
        // The pattern is compiled anew on each call.
        Pattern p= Pattern.compile(StringDecoder2.decode(new byte[]{}, 205));
        return  p.matcher(str).matches();
    }
}
