/*
 * Builds one form request that carries a slot id and a device-state value, and runs it when call()
 * is invoked. The response is parsed by AdDetailParser into an AdModel, which is handed to an
 * optional callback and also returned.
 */
package com.vivo.mobilead.net;

import app.text.decode.StringDecoder2;

import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.parser.AdDetailParser;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.NetworkUtils;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class AdRequestTask implements Callable<AdModel> {

    private FormRequest request;
    private RequestCallback callback;

    /**
     * The parameters are fixed here, so the device state is read when the task is built, not when
     * it runs, and every call() sends the same values.
     */
    public AdRequestTask(String slotId, RequestCallback callback) {
        this.callback = callback;
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 222), slotId);
        String ss = String.valueOf(DeviceInfo.getDeviceState());
        params.put(StringDecoder2.decode(new byte[]{}, 86), ss);
        request = new FormRequest(2, AdEventTypes.REQUEST_URL, params, null, new AdDetailParser());
    }


    @Override
    public AdModel call() throws Exception {
        // The network info is read at call time, unlike the parameters.
        HttpTaskExecutor httpRequest2 = new HttpTaskExecutor(request, true, "", NetworkUtils.getNetworkInfo(), "", "");
        try {
            AdModel adModel = (AdModel) httpRequest2.execute();
            if (callback != null) {
                callback.onLoaded(adModel);
            }
            return adModel;
        } catch (HttpException e) {
            if (callback != null) {
                callback.onFailed(e.getErrorCode(), e.getErrorMessage());
            }
            return null;
        }

    }
}
