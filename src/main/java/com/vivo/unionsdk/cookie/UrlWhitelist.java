/*
 * Decides whether a URL may be used by checking that it starts with an accepted prefix and that
 * its parsed host ends with an entry from an allow-list. Before parsing, characters that
 * java.net.URI rejects are replaced through a static table. isAllowedUrl applies a fixed two-entry
 * list and turns any exception into false. isHostAllowed takes a caller-supplied list and lets
 * URISyntaxException reach the caller.
 */
package com.vivo.unionsdk.cookie;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

public final class UrlWhitelist {

    /**
     * Filled once in the static initializer and only read after that, by replaceSpecialChars.
     */
    private static final HashMap<Character, String> charReplacements = new HashMap<>();

    static {
        charReplacements.put('|', StringDecoder2.decode(new byte[]{}, 232));
        charReplacements.put('>', StringDecoder2.decode(new byte[]{}, 7));
        charReplacements.put('<', StringDecoder.decode(new byte[]{}, 105));
        charReplacements.put('%', StringDecoder2.decode(new byte[]{}, 175));
        charReplacements.put('{', StringDecoder2.decode(new byte[]{}, 128));
        charReplacements.put('}', StringDecoder.decode(new byte[]{}, 77));
        charReplacements.put('^', StringDecoder.decode(new byte[]{}, 137));
        charReplacements.put('`', StringDecoder.decode(new byte[]{}, 253));
        charReplacements.put(' ', StringDecoder.decode(new byte[]{}, 25));
        charReplacements.put('\"', StringDecoder.decode(new byte[]{}, 195));
    }

    public static boolean isHostAllowed(String url, ArrayList<String> allowedHosts) throws URISyntaxException {
        // A null url throws here. A url that does not match the prefix is rejected before any
        // parsing.
        if (!url.startsWith(StringDecoder2.decode(new byte[]{}, 231))) {
            return false;
        }
        // java.net.URI throws on raw characters such as space, '<' or '|'. Replacing them first
        // lets parsing reach getHost.
        String safeUrl = replaceSpecialChars(url);
        String host = new URI(safeUrl).getHost();
        // A URI with no host part, or an empty one, is rejected.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String pattern = StringDecoder.decode(new byte[]{}, 126) + host;
        for (String allowed : allowedHosts) {
            // Entries without the leading prefix get one added. The match then compares against
            // the prefixed host and never against a bare substring.
            if (!allowed.startsWith(StringDecoder.decode(new byte[]{}, 46))) {
                allowed = StringDecoder.decode(new byte[]{}, 42) + allowed;
            }
            // This is a suffix match, so any host that ends with the entry passes. Entries shorter
            // than 2 characters never match, and an empty list returns false.
            if (pattern.endsWith(allowed) && allowed.length() >= 2) {
                return true;
            }
        }
        return false;
    }

    // Substitutes every character found in the replacement table before the URL is parsed.
    private static String replaceSpecialChars(String url) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char ch = url.charAt(i);
            if (charReplacements.containsKey(ch)) {
                sb.append(charReplacements.get(ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    public static boolean isAllowedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // The URL must pass both of these prefixes and then the separate prefix check inside
        // isHostAllowed.
        if (!url.startsWith(StringDecoder2.decode(new byte[]{}, 54))
                && !url.startsWith(StringDecoder.decode(new byte[]{}, 205))) {
            return false;
        }

        ArrayList<String> whitelist = new ArrayList<>();
        whitelist.add(StringDecoder2.decode(new byte[]{}, 194));
        whitelist.add(StringDecoder.decode(new byte[]{}, 229));

        // Errors from parsing, including URISyntaxException, are logged and treated as not
        // allowed.
        try {
            return isHostAllowed(url, whitelist);
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 92), e);
            return false;
        }
    }
}
