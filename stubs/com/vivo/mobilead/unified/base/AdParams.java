// Stand-in for the vendor ad SDK's ad request parameters (com.vivo.mobilead.unified.base.AdParams).
package com.vivo.mobilead.unified.base;

public class AdParams {
    private final String positionId;
    private int fetchTimeout;
    private int splashOrientation = 1;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }

    public String getSourceAppend() {
        return "";
    }

    public int getVideoPolicy() {
        return 0;
    }

    public int getNativeExpressWidth() {
        return -1;
    }

    public static class Builder {
        private final AdParams params;

        public Builder(String positionId) {
            params = new AdParams(positionId);
        }

        public Builder setFetchTimeout(int millis) {
            params.fetchTimeout = millis;
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            params.splashOrientation = orientation;
            return this;
        }

        public AdParams build() {
            return params;
        }
    }
}
