package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/** Asks the vendor app for the order of a pay confirmed in PayTipsController. */
public class PayRequest extends BaseCommand {

    public PayRequest() {
        super("PayRequest");
    }

    public void setParams(Map<String, String> values) {
        putParams(values);
    }
}
