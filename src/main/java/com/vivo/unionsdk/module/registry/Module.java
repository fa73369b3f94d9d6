package com.vivo.unionsdk.module.registry;

import android.content.Context;

/** A dynamic SDK module named in the client's config and started by ModuleLoader. */
public interface Module {
    void start(Context context);
}
