package com.vivo.mobilead.net;

import com.vivo.ad.model.AdError;

/**
 * Outcome of a PreloadTask: the file is in the cache, or the error.
 */
public interface LoadListener {
    void onSuccess();

    void onFailed(AdError error);
}
