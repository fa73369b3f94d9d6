package com.vivo.unionsdk.net;

import java.io.InputStream;

/** A request whose answer is a file: the body is handed on as a stream. */
public abstract class DownloadCallback implements DataLoadCallback {

    public abstract void onStreamLoaded(InputStream in);

    @Override
    public void onDataLoadSucceeded(DataResult result) {
    }
}
