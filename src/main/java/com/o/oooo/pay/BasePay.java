package com.o.oooo.pay;

import app.ui.dialog.PayAgent;
import app.ui.dialog.PayParams;
import app.ui.dialog.XmlLoader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * One pay channel of {@link PayAgent}: its fee table (an XML file or asset named by the channel),
 * its pay call, and the Activity events the agent hands on. Results go back through the agent.
 */
public abstract class BasePay {
    public boolean mIsInited = false;
    public XmlLoader mFeeInfo;

    public boolean isInited() {
        return mIsInited;
    }

    public void onInitFinish() {
        mIsInited = true;
        PayAgent.getAgent().onInitPayAgentFinish(this);
    }

    /** Reads the fee table; a channel without one still pays (its fee string is then null). */
    public boolean initFeeInfo(Context context) {
        if (context == null) {
            return false;
        }
        mFeeInfo = new XmlLoader();
        mFeeInfo.parse(context, getFeeInfoFileName());
        return true;
    }

    public String getFeeInfoString() {
        return mFeeInfo == null ? null : mFeeInfo.getRawXml();
    }

    public abstract int getPayType();

    public boolean init(Context context) {
        if (!initFeeInfo(context)) {
            return false;
        }
        onInitFinish();
        return true;
    }

    public String getFeeInfoFileName() {
        return null;
    }

    public int getPayAttribute() {
        return 0;
    }

    public void pay(Activity activity, PayParams params) {
    }

    public void onPayFinish(PayParams params) {
        PayAgent.getAgent().onPayFinish(params);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void reportUserGameInfo(String userId, String gameUserName, int gameZoneId, String gameZoneName, String vipLevel,
                                   String userBalance, int partyId, int partyRole, String partyRoleID) {
    }
}
