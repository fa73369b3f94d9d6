/*
 * Sends the session's app id, client id, token and session key to the UnionSdkManager singleton as
 * a login command, tagged with the host activity's package name. It then routes the asynchronous
 * result code. A result of 0 advances the session through onSuccess, and -500 opens a client
 * activity with a fixed parameter set. Any other code goes to the plugin service as a verification
 * failure.
 */
package com.vivo.sdkplugin.action;

import app.text.decode.StringDecoder;

import android.app.Activity;

import com.vivo.sdkplugin.PluginSession;
import com.vivo.sdkplugin.callback.ResultCallback;
import com.vivo.sdkplugin.request.RequestParams;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

/**
 * 转发服务端校验逻辑
 */
public class ForwardAction implements Action {
    @Override
    public void execute(final ActionContext context) {
        LOG.d(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 101));
        // The cast throws ClassCastException for any context that is not a PluginSession, and the
        // activity must be non-null because its package name is read on the next line.
        final PluginSession session = (PluginSession) context;
        final String packageName = session.getActivity().getPackageName();
        RequestParams requestParams = new RequestParams();
        // The four session values are stored under their own decoded keys with no check of their
        // own, so a null or empty value is put into the map as it is.
        HashMap<String, String> params = new HashMap<>();

        String appId = session.getAppId();
        params.put(StringDecoder.decode(new byte[]{}, 227), appId);

        String clientId = session.getClientId();
        params.put(StringDecoder.decode(new byte[]{}, 254), clientId);

        String token = session.getToken();
        params.put(StringDecoder.decode(new byte[]{}, 41), token);

        String sessionKey = session.getSessionKey();
        params.put(StringDecoder.decode(new byte[]{}, 177), sessionKey);
        requestParams.setParams(params);
        UnionSdkManager.getInstance().sendLoginCommand(requestParams, new ResultCallback() {
            @Override
            public void onResult(int result) {
                // Only 0 counts as success and only -500 leads to the client hand-off; every other
                // code, positive or negative, is passed unchanged to verifyFailed.
                if (result == 0) {
                    session.onSuccess();
                } else if (result == -500) {
                    //跳转到客户端进行处理
                    Activity activity = session.getActivity();
                    // This map shadows the outer request map. It is both appended to the URL and
                    // passed separately to jumpToClientActivity, with 1002 sent as the decimal
                    // string "1002".
                    HashMap<String, String> params = new HashMap<>();
                    params.put(StringDecoder.decode(new byte[]{}, 71), String.valueOf(1002));
                    params.put(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 98));
                    JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 72), params), activity.getPackageName(), params);
                } else {
                    session.getPluginService().verifyFailed(result);
                }
            }
        }, packageName);
    }
}
