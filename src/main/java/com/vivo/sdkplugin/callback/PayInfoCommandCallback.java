/*
 * Turns vendor-app command 50203 into a VivoPayInfo and passes it to
 * UnionSdkManager.notifyPayInfo. CommandClient fills the command's parameters before doExec runs,
 * so buildPayInfo only reads them through getParam, with every key produced by a decoder call.
 */
package com.vivo.sdkplugin.callback;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

public class PayInfoCommandCallback extends Callback {

    public PayInfoCommandCallback() {
        // 50203 is the key CommandClient registers this class under, so it must match the type
        // number the vendor app sends.
        super(50203);
    }

    private VivoPayInfo buildPayInfo() {
        String status = getParam(StringDecoder.decode(new byte[]{}, 200));
        LOG.d(StringDecoder2.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 219) + status);
        // Any other status, including a missing one, returns null, and doExec then passes null to
        // notifyPayInfo.
        if (!TextUtils.equals(status, StringDecoder.decode(new byte[]{}, 141))) {
            return null;
        }

        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();

        builder.setAppId(getParam(StringDecoder2.decode(new byte[]{}, 242)));
        builder.setCpOrderNo(getParam(StringDecoder2.decode(new byte[]{}, 149)));
        builder.setProductName(getParam(StringDecoder2.decode(new byte[]{}, 136)));
        builder.setProductDesc(getParam(StringDecoder2.decode(new byte[]{}, 23)));
        builder.setOrderAmount(getParam(StringDecoder.decode(new byte[]{}, 188)));
        builder.setVivoSignature(getParam(StringDecoder.decode(new byte[]{}, 194)));
        builder.setExtUid(getParam(StringDecoder2.decode(new byte[]{}, 208)));
        builder.setNotifyUrl(getParam(StringDecoder.decode(new byte[]{}, 45)));
        builder.setExpireTime(getParam(StringDecoder2.decode(new byte[]{}, 81)));

        // The first extra parameter is a fixed pair of decoded strings, and the second is copied
        // from the command.
        builder.appendExtParams(StringDecoder.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 206));
        String extra_info_1 = getParam(StringDecoder.decode(new byte[]{}, 142));
        builder.appendExtParams(StringDecoder.decode(new byte[]{}, 17), extra_info_1);
        builder.setExtInfo(getParam(StringDecoder.decode(new byte[]{}, 50)));

        return builder.build();
    }

    @Override
    public void doExec(Context ctx, boolean success) {
        VivoPayInfo payInfo = buildPayInfo();
        UnionSdkManager.getInstance().notifyPayInfo(payInfo);
    }
}
