package sdk.core.lib.base.module.callback;

/** Told when a module's start work is done (StateHolder hands one to the startup module). */
public interface ModuleInitCallback {
    void onFinish();
}
