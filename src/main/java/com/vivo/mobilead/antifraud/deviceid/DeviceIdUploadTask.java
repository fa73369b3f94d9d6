/*
 * Performs one device-id upload as a dispatcher task. It fills the shared Request2 with the id and
 * token from its providers, then builds an HTTP request from that token and the configured server
 * URL and secret. The id bytes are sent with the request's own response handler, and any exception
 * is reported through that handler's onFailure with code -1.
 */
package com.vivo.mobilead.antifraud.deviceid;

import app.text.decode.StringDecoder2;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.net.HttpClient;
import com.vivo.mobilead.antifraud.net.HttpRequest;
import com.vivo.mobilead.antifraud.threads.DispatchTask;

public final class DeviceIdUploadTask extends DispatchTask {

    private DeviceIdManager.Request2 request;

    public DeviceIdUploadTask(DeviceIdManager.Request2 request, boolean forceUpload, int retryCount, boolean reachedTarget, long cost, boolean addTime) {
        // Only forceUpload and retryCount reach the base task.
        super(forceUpload, retryCount, false, 0L, false);
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            DeviceIdManager.Request2 req = request;
            // A null provider leaves the previous id or token in place.
            if (DeviceIdManager.Request2.getSource(req) != null) {
                DeviceIdManager.Request2.setDeviceId(req, DeviceIdManager.Request2.getSource(req).getSourceId());
            }
            if (DeviceIdManager.Request2.getTokenProvider(req) != null) {
                DeviceIdManager.Request2.setServerToken(req, DeviceIdManager.Request2.getTokenProvider(req).getToken());
            }

            HttpRequest httpRequest = HttpRequest.create(
                    DeviceIdManager.Request2.getServerToken(request),
                    VivoAntiFraud.option.getServerUrl(),
                    VivoAntiFraud.option.getSecret());

            // The flag passed to send depends on whether the id contains a fixed substring; a null
            // id throws here and goes to the catch.
            boolean val = DeviceIdManager.Request2.getDeviceId(request).contains(StringDecoder2.decode(new byte[]{}, 61));
            new HttpClient().setRequest(httpRequest).send(DeviceIdManager.Request2.getDeviceId(request).getBytes(
                    StringDecoder2.decode(new byte[]{}, 132)),
                    val, null,
                    request.callback);
        } catch (Exception e) {
            // With the manager's handler, -1 maps to error -3 when the base class reports true.
            request.callback.onFailure(e.toString(), -1);
        }
    }
}
