/*
 * Tracks the SDK's launch state and runs start-up work: a status report, a state refresh when
 * offline, and setup of a device flag and module updates. launch marks the manager enabled and
 * sends one report whose contents depend on ConfigReporter's online check. It then refreshes
 * UnionSdkManager when a second check fails, and finally calls init. init refreshes remote config
 * to store a device flag and may trigger ModuleUpdater. The setters and launch share the enabled,
 * retryCount and channel fields: retryCount changes only while disabled, and channel stops
 * changing once it holds -1.
 */
package com.vivo.unionsdk.account;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.ConfigProvider;
import com.vivo.unionsdk.cache.RemoteConfigManager;
import com.vivo.unionsdk.module.info.update.ModuleUpdater;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class LaunchManager {
    public static class InstanceHolder {
        public static final LaunchManager instance = new LaunchManager();
    }

    public static LaunchManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Starts true and launch sets it true again, so setRetryCount has no effect unless
     * setEnabledAndChannel has cleared it first.
     */
    private boolean enabled = true;
    private int retryCount = 1;
    /**
     * Passed to the online check and to the offline report; starts at 1.
     */
    private int channel = 1;

    private void updateDeviceFlag(final Context context) {
        //vivo手机和第三方手机获取配置的key不一样
        final String key = Helpers.isVivoMobile() ? StringDecoder2.decode(new byte[] {
        }, 63) : StringDecoder2.decode(new byte[] {
        }, 160);
        RemoteConfigManager manager = RemoteConfigManager.getInstance();
        manager.refreshConfig(context.getPackageName(), new RemoteConfigManager.RefreshCallback() {
            // Runs when refreshConfig invokes the callback, and it is the only place this flag is
            // written.
            @Override public void onRefresh() {
                RemoteConfigManager manager = RemoteConfigManager.getInstance();
                String brand = manager.getConfig(key, "");
                // The flag is true only if the brand config is non-empty and contains either a
                // fixed marker or this device's product name. Otherwise false is stored, which
                // overwrites an earlier true.
                boolean isVivo = !TextUtils.isEmpty(brand) && (brand.contains(StringDecoder.decode(new byte[] {
                }, 249)) || brand.contains(Device.getProductName()));
                ConfigProvider.getInstance(context).putFlag(key, isVivo);
            }
        });
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置是否有效；渠道为-1时不再更新渠道
     *
     * @param isIn 是否有效
     * @param channel 渠道
     */
    public void setEnabledAndChannel(boolean isIn, int channel) {
        this.enabled = isIn;
        // The check is on the stored channel, not the argument, so once -1 is stored, later calls
        // still change enabled but leave channel at -1. Example: with channel 1, a call with
        // (true, -1) stores -1, and a later call with (true, 3) keeps -1.
        if (this.channel != -1) {
            this.channel = channel;
        }
    }

    /**
     * 初始化
     */
    public void init(final Context context) {
        if (context == null) {
            LOG.e(StringDecoder2.decode(new byte[] {
            }, 202), StringDecoder2.decode(new byte[] {
            }, 185));
            return;
        }
        updateDeviceFlag(context);
        //获取是否执行自动更新的开关
        boolean autoUpdate =
            TextUtils.equals(RemoteConfigManager.getInstance().getConfig(StringDecoder.decode(new byte[] {
            }, 87), StringDecoder.decode(new byte[] {
            }, 16)), StringDecoder.decode(new byte[] {
            }, 125));
        //获取自动升级的最低sdk_version
        int minAndroidVersion = Helpers.stringToInt((RemoteConfigManager.getInstance()
            .getConfig(StringDecoder.decode(new byte[] {
            }, 123), String.valueOf(Build.VERSION_CODES.M))), Build.VERSION_CODES.M);
        //三方app，且手机系统不低于minVersion，且非Vivo手机，则自动更新模块
        if (Helpers.isThirdApp() && autoUpdate && Build.VERSION.SDK_INT >= minAndroidVersion && !Helpers.isVivoMobile()) {
            ModuleUpdater.checkForUpdate(context);
        }

        String isVivo = StringDecoder2.decode(new byte[] {
        }, 191) + Helpers.isVivoMobile();
        LOG.d(StringDecoder2.decode(new byte[] {
        }, 168), isVivo);
    }

    public void launch(Context context) {
        enabled = true;

        Context appContext = context.getApplicationContext();
        ConfigReporter configReporter = ConfigReporter.getInstance();
        // Online: the report is stamped with the current time and sent with the application
        // context and a fixed channel of 1, whatever the stored channel is. Offline: the report
        // carries retryCount and uses the stored channel and the caller's context.
        if (configReporter.checkOnlineState(context, channel)) {
            HashMap<String, String> customReports = new HashMap<>();
            customReports.put(StringDecoder.decode(new byte[] {
            }, 144), String.valueOf(System.currentTimeMillis()));
            customReports.put(StringDecoder2.decode(new byte[] {
            }, 170), StringDecoder.decode(new byte[] {
            }, 203));
            customReports.put(StringDecoder.decode(new byte[] {
            }, 29), StringDecoder.decode(new byte[] {
            }, 33));
            PayReporter.sendReport(customReports, appContext, 1,
                appContext.getPackageName(), null);
        } else {
            HashMap<String, String> customReports = new HashMap<>();
            customReports.put(StringDecoder.decode(new byte[] {
            }, 182), StringDecoder2.decode(new byte[] {
            }, 168));
            customReports.put(StringDecoder2.decode(new byte[] {
            }, 50), String.valueOf(retryCount));
            PayReporter.sendReport(customReports, context, channel, context.getPackageName(), null);
        }
        // The online state is checked again instead of reusing the first result, and refreshState
        // runs whenever this second check reports offline.
        if (!ConfigReporter.getInstance().checkOnlineState(context, channel)) {
            UnionSdkManager.getInstance().refreshState();
        }
        LOG.d(StringDecoder.decode(new byte[] {
        }, 211), StringDecoder2.decode(new byte[] {
        }, 81));
        // init runs last on every launch, so the device flag refresh and module update check
        // follow each report.
        init(context);
    }

    public void setRetryCount(int retryCount2) {
        // While enabled, the count is frozen. Because launch sets enabled, the offline report
        // sends the value stored before the manager was last enabled.
        if (enabled) {
            return;
        }
        retryCount = retryCount2;
    }
}
