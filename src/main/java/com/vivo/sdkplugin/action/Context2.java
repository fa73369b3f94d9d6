package com.vivo.sdkplugin.action;

/** What an Action runs in: told when the step passed. */
public interface Context2 {
    void onSuccess();
}
