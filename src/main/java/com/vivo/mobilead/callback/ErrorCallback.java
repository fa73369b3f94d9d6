package com.vivo.mobilead.callback;

import com.vivo.mobilead.util.ErrorInfoBuilder;

/**
 * Gets the result of an ad load.
 */
public interface ErrorCallback {
    void onError(ErrorInfoBuilder builder);
}
