package com.vivo.httpdns;

/**
 * Options of one resolver: the app id it serves, its collector and the network description mode.
 */
public class ConfigOptions {
    private final String appId;
    private final BaseCollector collector;
    private final int sensitiveFlag;

    private ConfigOptions(Builder builder) {
        this.appId = builder.appId;
        this.collector = builder.collector;
        this.sensitiveFlag = builder.sensitiveFlag;
    }

    public String getAppId() {
        return appId;
    }

    public BaseCollector getCollector() {
        return collector;
    }

    /** Whether the cache key carries the detailed network description (Wi-Fi name, operator). */
    public boolean getNetworkDescription() {
        return sensitiveFlag != 0;
    }

    public static class Builder {
        private String appId;
        private BaseCollector collector;
        private int sensitiveFlag;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setCollector(BaseCollector collector) {
            this.collector = collector;
            return this;
        }

        public Builder setSensitiveFlag(int sensitiveFlag) {
            this.sensitiveFlag = sensitiveFlag;
            return this;
        }

        public ConfigOptions build() {
            return new ConfigOptions(this);
        }
    }
}
