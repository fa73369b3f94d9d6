/*
 * Receives whether community is enabled, along with a url and a message.
 */
package com.vivo.unionsdk.open;

public interface VivoCommunityCallback {
    void onCommunityResult(boolean enabled, String url, String message);
}
