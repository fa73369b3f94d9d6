package com.ralrelio.adapter;

import app.ad.nativeexpress.AdManager;
import app.config.xml.RemoteConfig;
import app.init.SdkManager;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.HandlerUtils;
import app.util.LogUtils;

import ad.adapter.base.AdAdapter;
import ad.adapter.base.AdConfig;
import ad.adapter.base.AdContainer;
import ad.adapter.base.AdRequest;

import app.ad.core.sdk.init.AdType;
import app.ad.core.sdk.init.DownloadState;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.lunvle.DeviceInfoCollector;
import com.configreader.JsonFieldReader;
import com.vivo.mobilead.unified.interstitial.InterstitialVideoActivity;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdNetworkAdapter extends AdAdapter {

    public boolean hasInit = false;

    public static final String adapterName = StringDecoder2.decode(new byte[]{}, 194);
    public static WeakReference<Activity> plaqueActivity = null;
    public static int pf_o = 0;
    public static int pc_o = 0;
    public static int vf_o = 0;
    public static boolean ts_o = false;
    public static boolean tc_o = false;
    public static int x5_rate = 0;
    public static int x6_rate = 0;
    public static boolean x5Open = false;
    public static boolean x6Open = false;
    public static boolean out_ts_o = false;
    public static boolean out_tc_o = false;
    public static String shileThirdAd = "";
    public static String outShileThirdAd = "";
    public static boolean fcOpen = false;
    public static String btnCtr = "";
    public static boolean isAcBackOpen = false;
    public static boolean isBackGoud =false;
    public static int p_trans_rate=0;
    public static int y_btn_ctr=0;
    public static final String TAG = StringDecoder.decode(new byte[]{}, 12);


    public static WeakReference<Activity> rewardActivity = null;

    @Override
    public void applicationOnCreate(Application application) {
        super.applicationOnCreate(application);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event.equals(Lifecycle.Event.ON_RESUME)) {
//                    app回到前台
                    isBackGoud = false;
                } else if (event.equals(Lifecycle.Event.ON_PAUSE)) {
//                    app回到后台
                    isBackGoud = true;
                }
            }
        });
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                if (activity instanceof InterstitialVideoActivity) {
                    plaqueActivity = new WeakReference<>(activity);
                    LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 38));
                } else if (activity instanceof RewardVideoActivity) {
                    LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 183));
                    rewardActivity = new WeakReference<>(activity);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (activity.getClass().getSimpleName().equals(StringDecoder.decode(new byte[]{}, 8))) {
                    isBackGoud = true;
                    LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 68) + isBackGoud);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    @Override
    public String getName() {
        return StringDecoder2.decode(new byte[]{}, 40);
    }

    @Override
    public boolean init(Activity activity) {
        super.init(activity);

        if (!hasInit) {
            AdManager.getInstance().init();

            LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 177));

            hasInit = true;
        }
        return true;
    }

    @Override
    public void openAD(AdRequest adRequest, AdContainer adContainer) {
        AdManager.getInstance().openAD(adRequest, adContainer);
    }

    @Override
    public void loadAD(AdRequest adRequest) {
        AdManager.getInstance().loadAD(adRequest);
    }

    @Override
    public void clearTimeOutAd(AdRequest adRequest) {
        AdManager.getInstance().clearTimeOutAd(adRequest);
    }

    @Override
    public void checkAD(AdRequest adRequest) {
    }

    @Override
    public boolean onBackPressed() {
        return AdManager.getInstance().onBackPressed();
    }

    @Override
    public void loadAdSource(AdConfig adConfig) {
        LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 186));
        AdManager.getInstance().initSDK(adConfig);

        x5Open = JsonFieldReader.readJsonField(StringDecoder2.decode(new byte[]{}, 5)).equals(StringDecoder2.decode(new byte[]{}, 232));
        x6Open = JsonFieldReader.readJsonField(StringDecoder.decode(new byte[]{}, 248)).equals(StringDecoder.decode(new byte[]{}, 238));
        fcOpen = JsonFieldReader.readJsonField(StringDecoder.decode(new byte[]{}, 183)).equals(StringDecoder2.decode(new byte[]{}, 81));

        //刷新广告开关
        SdkManager.getShared().addDisplayListener(new SdkManager.EventListener() {
            @Override
            public void onEvent(AdType adType, DownloadState downloadState) {
                if (adType == AdType.PRIMARY && downloadState == DownloadState.PRIMARY) {
                    x5Open = JsonFieldReader.readJsonField(StringDecoder2.decode(new byte[]{}, 45)).equals(StringDecoder2.decode(new byte[]{}, 57));
                    x6Open = JsonFieldReader.readJsonField(StringDecoder2.decode(new byte[]{}, 250)).equals(StringDecoder2.decode(new byte[]{}, 229));
                    fcOpen = JsonFieldReader.readJsonField(StringDecoder.decode(new byte[]{}, 216)).equals(StringDecoder2.decode(new byte[]{}, 170));
                    LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 218), x5Open ? StringDecoder.decode(new byte[]{}, 108) : StringDecoder.decode(new byte[]{}, 85));
                    LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 109), fcOpen ? StringDecoder.decode(new byte[]{}, 134) : StringDecoder.decode(new byte[]{}, 174));
                }
            }
        });

        // 延迟读取远程配置中的广告参数
        HandlerUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RemoteConfig remoteConfig = SdkManager.getShared().getConfigData();
                if (remoteConfig != null) {
                    String configJson = remoteConfig.getSource();
                    LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 174) + configJson);
                    if (!TextUtils.isEmpty(configJson)) {
                        try {
                            JSONObject jsonObject = new JSONObject(configJson);
                            x5_rate = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 69));
                            x6_rate = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 27));
                            pf_o = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 207));
                            pc_o = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 35));
                            vf_o = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 13));
                            ts_o = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 191), 0) != 0;
                            tc_o = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 45), 0) != 0;
                            out_ts_o = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 116), 0) != 0;
                            out_tc_o = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 244), 0) != 0;
                            LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 252) + ts_o + StringDecoder2.decode(new byte[]{}, 23) + tc_o + StringDecoder2.decode(new byte[]{}, 5) + out_ts_o + StringDecoder2.decode(new byte[]{}, 115) + out_tc_o);
                            btnCtr = jsonObject.optString(StringDecoder.decode(new byte[]{}, 252), "");
                            y_btn_ctr = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 96));
                            shileThirdAd = jsonObject.optString(StringDecoder.decode(new byte[]{}, 224), "");
                            outShileThirdAd = jsonObject.optString(StringDecoder2.decode(new byte[]{}, 231), "");
                            p_trans_rate=jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 32));
                            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 239)+p_trans_rate);
                            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 10), pc_o == 1 ? StringDecoder2.decode(new byte[]{}, 50) : StringDecoder.decode(new byte[]{}, 39));
                            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 154) + shileThirdAd);
                            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 12), StringDecoder2.decode(new byte[]{}, 227) + outShileThirdAd);
                            LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 69) + pf_o);
                            LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 118) + vf_o);
                            LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 46) + ts_o);
                            LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 201) + tc_o);
                            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 3) + x5_rate + StringDecoder2.decode(new byte[]{}, 220) + x6_rate);
                            if (DeviceInfoCollector.x6For() ==1) {
                                x5_rate = 100;
                                x5Open = true;
                                LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 209), x5Open ? StringDecoder2.decode(new byte[]{}, 87) : StringDecoder2.decode(new byte[]{}, 34) + x5_rate);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, 7000);

    }

    @Override
    public void openSplash(String slotId, String appId, String posKey, String type) {
        AdManager.getInstance().openSplash(slotId, appId, posKey, type);
    }


    /**
     * 打开开屏广告
     */
    public void openSplash(AdRequest adRequest, String appId) {
        AdManager.getInstance().openSplash(adRequest, appId);
    }

    /**
     * 关闭广告
     */
    @Override
    public void closeAD(AdRequest adRequest) {
        AdManager.getInstance().closeAD(adRequest);
    }
}
