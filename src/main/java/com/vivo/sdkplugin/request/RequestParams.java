package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/** The account check request sent to the vendor app. */
public class RequestParams extends BaseCommand {

    public RequestParams() {
        super("RequestParams");
    }

    public void setParams(Map<String, String> values) {
        putParams(values);
    }
}
