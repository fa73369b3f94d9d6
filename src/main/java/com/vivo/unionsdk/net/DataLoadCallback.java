/*
 * Receives a load's outcome: a DataResult on success or a DataLoadError on failure.
 */
package com.vivo.unionsdk.net;

public interface DataLoadCallback {
    void onDataLoadSucceeded(DataResult result);

    void onDataLoadFailed(DataLoadError error);
}
