/*
 * Maps integer codes to message strings and rewrites ids by prefixing them. Each of the five parse
 * methods puts a decoded prefix in front of an id's decimal digits and parses the result again.
 * getMessage and getMessageOrDefault share one static table, which the first lookup fills through
 * loadMessages, so callers need no particular order of calls.
 */
package com.vivo.mobilead.unified.base.config;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.text.TextUtils;
import android.util.SparseArray;

public class MessageTable {
    /**
     * Every caller shares this table. It stays empty until the first lookup, and that lookup is
     * also what fills it.
     */
    private static SparseArray<String> messages = new SparseArray();

    public MessageTable() {
    }

    public static int parseTypeId(int id) {
        try {
            // id is reassigned only after parseInt succeeds. If the prefix plus the digits is not
            // a valid int, because the text is non-numeric or the value is past the int range, the
            // catch returns the caller's id unchanged. The other parse methods follow the same
            // pattern.
            id = Integer.parseInt(StringDecoder.decode(new byte[0], 60) + id);
            return id;
        } catch (Exception e) {
            return id;
        }
    }

    public static int parseSlotId(int id) {
        try {
            id = Integer.parseInt(StringDecoder.decode(new byte[0], 1) + id);
            return id;
        } catch (Exception e) {
            return id;
        }
    }

    public static int parseCodeId(int id) {
        try {
            id = Integer.parseInt(StringDecoder2.decode(new byte[0], 50) + id);
            return id;
        } catch (Exception e) {
            return id;
        }
    }

    public static int parseKindId(int id) {
        try {
            id = Integer.parseInt(StringDecoder.decode(new byte[0], 19) + id);
            return id;
        } catch (Exception e) {
            return id;
        }
    }

    public static String getMessage(int msgCode) {
        // An empty table is treated as not yet loaded. After loading it holds nine entries, so
        // this branch runs only once.
        if (messages.size() == 0) {
            loadMessages();
        }

        String msg = messages.get(msgCode);
        // A code that is absent, or maps to an empty string, falls back to a fixed decoded text
        // instead of returning null.
        return TextUtils.isEmpty(msg) ? StringDecoder.decode(new byte[0], 30) : msg;
    }

    public static int parseLevelId(int id) {
        try {
            id = Integer.parseInt(StringDecoder.decode(new byte[0], 173) + id);
            return id;
        } catch (Exception e) {
            return id;
        }
    }


    public static String getMessageOrDefault(int code, String defaultMsg) {
        if (messages.size() == 0) {
            loadMessages();
        }

        String msg = messages.get(code);
        // Unlike getMessage, a missing or empty entry yields the caller's defaultMsg, which is
        // returned as given even if null.
        return TextUtils.isEmpty(msg) ? defaultMsg : msg;
    }

    private static void loadMessages() {
        messages.put(2, StringDecoder2.decode(new byte[0], 129));
        messages.put(4, StringDecoder.decode(new byte[0], 25));
        messages.put(5, StringDecoder2.decode(new byte[0], 227));
        messages.put(20001, StringDecoder.decode(new byte[0], 169));
        messages.put(20002, StringDecoder2.decode(new byte[0], 124));
        messages.put(20003, StringDecoder.decode(new byte[0], 200));
        messages.put(20005, StringDecoder2.decode(new byte[0], 138));
        messages.put(20006, StringDecoder2.decode(new byte[0], 9));
        messages.put(20007, StringDecoder.decode(new byte[0], 73));
    }
}
