package com.vivo.mobilead.util;

/** Text facts the ad views lay out by. */
public class DeviceInfo {

    /** Whether the text holds Chinese (CJK) characters, which take twice the width of Latin ones. */
    public static boolean isChinese(String text) {
        for (int i = 0; text != null && i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }
}
