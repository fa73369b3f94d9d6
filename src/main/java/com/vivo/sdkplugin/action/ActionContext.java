package com.vivo.sdkplugin.action;

/** What an Action runs in: told when the step passed. */
public interface ActionContext {
    void onSuccess();
}
