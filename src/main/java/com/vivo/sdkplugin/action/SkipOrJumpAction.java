/*
 * Lets the flow pass straight through when the AuthManager singleton reports a particular ability.
 * Otherwise it sends the user to a client activity instead of continuing. The context advances
 * only on the ability path, and the jump path never calls onSuccess here.
 */
package com.vivo.sdkplugin.action;

import app.text.decode.StringDecoder;

import android.app.Activity;

import com.vivo.sdkplugin.PluginSession;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

/**
 * 具备该能力时直接通过，否则跳转到客户端处理
 */
public class SkipOrJumpAction implements Action {

    @Override
    public void execute(ActionContext context) {
        LOG.d(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 199));
        if (AuthManager.getInstance().checkAbility(StringDecoder.decode(new byte[]{}, 81))) {
            LOG.d(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 139));
            context.onSuccess();
        } else {
            LOG.d(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 110));
            jumpToClient(context);
        }
    }

    /**
     * Builds a jump like ForwardAction's -500 branch: a two-entry map with 1002 as a decimal
     * string, appended to a base URL and also passed on its own. The context must be a
     * PluginSession with a non-null activity.
     */
    private void jumpToClient(ActionContext context) {
        Activity activity = ((PluginSession) context).getActivity();
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 198), String.valueOf(1002));
        params.put(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 157));
        JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 79), params), activity.getPackageName(), params);
    }
}
