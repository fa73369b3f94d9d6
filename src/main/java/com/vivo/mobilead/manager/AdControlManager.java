package com.vivo.mobilead.manager;

import com.vivo.mobilead.monitor.ActivityMonitor;

/**
 * Whether the app is in the foreground, as the SDK's foreground-only work asks: an installed
 * ad app is only opened or installed while the user is in the app.
 */
public class AdControlManager {
    private static final AdControlManager INSTANCE = new AdControlManager();

    private volatile boolean foreground;

    public static AdControlManager getInstance() {
        return INSTANCE;
    }

    /** Back in the app: listen again for the packages that ads install. */
    public void onAppForeground() {
        ActivityMonitor.getInstance().registerReceiver2();
    }

    public void onAppBackground() {
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isEnabled() {
        return foreground;
    }
}
