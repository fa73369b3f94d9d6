// Stand-in for the Tencent ad SDK (GDT, com.qq.e), another ad network that is not served: called members only.
package com.qq.e.ads.cfg;

public class VideoOption {

    public static class Builder {
        public Builder setEnableUserControl(boolean enable) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
