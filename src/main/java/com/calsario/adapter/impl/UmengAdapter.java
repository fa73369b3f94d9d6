package com.calsario.adapter.impl;

import analytics.bridge.AnalyticsApi;
import analytics.umeng.UmengAnalytics;
import app.util.DeviceUtils;
import app.util.LogUtils;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import com.lunvle.DeviceInfoCollector;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class UmengAdapter extends AnalyticsApi {
    public static final String TAG = null;
    private boolean inited = false;

    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }

    @Override
    public boolean init(Context context) {
        if (!inited) {
            UmengAnalytics.initSdk(context);
        }
        inited = true;
        return true;
    }

    @Override
    public void applicationAttachBaseContext(Application application) {

    }

    @Override
    public void applicationOnCreate(Application application) {
        UMConfigure.preInit(application, DeviceUtils.getMetaData(application, StringDecoder2.decode(new byte[]{}, 186)), DeviceInfoCollector.getDeviceIdOrFallback());
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onResume(activity);
    }

    @Override
    public void profileSignIn(String str) {
        MobclickAgent.onProfileSignIn(str);
    }

    @Override
    public void profileSignIn(String str, String str2) {
        MobclickAgent.onProfileSignIn(str, str2);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public void setPlayerLevel(int i) {
        UMGameAgent.setPlayerLevel(i);
    }

    @Override
    public void setOpenGLContext(GL10 gl10) {

    }

    @Override
    public void event(Context context, String str) {
        event(context, str, (HashMap<String, String>) null);
    }

    @Override
    public void event(Context context, String str, String str2) {
        HashMap hashMap = new HashMap();
        hashMap.put(str, str2);
        event(context, str, (HashMap<String, String>) hashMap);
    }

    @Override
    public void event(Context context, String str, HashMap<String, String> map) {
        HashMap buildBaseParams = UmengAnalytics.buildBaseParams(map);
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 181) + str + StringDecoder.decode(new byte[]{}, 81) + buildBaseParams);
        if (TextUtils.equals(str, StringDecoder.decode(new byte[]{}, 177)) && buildBaseParams.containsKey(StringDecoder.decode(new byte[]{}, 69))) {
            try {
                String str2 = (String) buildBaseParams.get(StringDecoder.decode(new byte[]{}, 123));
                buildBaseParams.remove(StringDecoder2.decode(new byte[]{}, 127));
                buildBaseParams.put(StringDecoder.decode(new byte[]{}, 132), Integer.parseInt(str2));
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        if (buildBaseParams.size() == 0) {
            MobclickAgent.onEventObject(context, str, null);
        } else {
            MobclickAgent.onEventObject(context, str, buildBaseParams);
        }
    }

    @Override
    public void eventValue(Context context, String str, HashMap<String, String> map, int i) {
        MobclickAgent.onEventValue(context, str, map, i);
    }

    @Override
    public void bonus(double d, int i) {
        UMGameAgent.bonus(d, i);
    }

    @Override
    public void bonus(String str, int i, double d, int i2) {
        UMGameAgent.bonus(str, i, d, i2);
    }

    @Override
    public void buy(String str, int i, double d) {
        UMGameAgent.buy(str, i, d);
    }

    @Override
    public void use(String str, int i, double d) {
        UMGameAgent.use(str, i, d);
    }

    @Override
    public void pay(double d, double d2, int i) {
        UMGameAgent.pay(d, d2, convertPayType(i));
    }

    // Maps pay types 1-29 to 21-49 and 100-149 to 50-99; anything else becomes 1.
    private static int convertPayType(int i) {
        int i2 = 1;
        if (i >= 1 && i <= 29) {
            i2 = i + 20;
        } else if (i >= 100 && i < 150) {
            i2 = (i - 100) + 1 + 49;
        }
        return (i2 <= 0 || i2 >= 100) ? 1 : i2;
    }


    @Override
    public void onPageEnd(String str) {
        MobclickAgent.onPageEnd(str);
    }

    @Override
    public void onPageStart(String str) {
        MobclickAgent.onPageStart(str);
    }

    @Override
    public void startLevel(String str) {
        UMGameAgent.startLevel(str);
    }

    @Override
    public void finishLevel(String str, String str2) {
        UMGameAgent.finishLevel(str);
    }

    @Override
    public void failLevel(String str, String str2) {
        UMGameAgent.failLevel(str);
    }

    @Override
    public void pay(double d, String str, int i, double d2, int i2) {
        UMGameAgent.pay(d, str, i, d2, convertPayType(i2));
    }

    @Override
    public void setDebugMode(boolean z) {

    }

}
