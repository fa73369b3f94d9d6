// Stand-in for the ad SDK's request encryption, which runs on the vendor security SDK's native
// cipher (com.vivo.secboxsdk, left out: its native library is not here). It has no key to give, so
// FormRequest takes its own unencrypted path, as it does when the cipher fails on a device.
package com.vivo.mobilead.util;

import java.util.Map;

public class SecurityHelper {
    private static final SecurityHelper INSTANCE = new SecurityHelper();

    public static SecurityHelper getInstance() {
        return INSTANCE;
    }

    public byte[] getKey() {
        throw new IllegalStateException("no native cipher");
    }

    public String encodeUrl(String url, byte[] key) {
        throw new IllegalStateException("no native cipher");
    }

    public Map<String, String> encodeParams(Map<String, String> params, byte[] key) {
        throw new IllegalStateException("no native cipher");
    }
}
