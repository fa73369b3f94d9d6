package com.vivo.sdkplugin.action;

/** One step of an account check (PluginSession). */
public interface Action {
    void execute(ActionContext context);
}
