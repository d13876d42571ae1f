/*
 * Stand-in for the vivo ad SDK (an ad network), which cannot be had here: a plain replacement with
 * only the members that the ad agents call. It shows placeholders, never real ads.
 */
package com.vivo.mobilead.splash;

import com.vivo.mobilead.unified.base.AdParams;

public class SplashAdParams extends AdParams {
    String appTitle;
    String appDesc;

    SplashAdParams(String positionId) {
        super(positionId);
    }

    /**
     * The stand-in answers at once and fills any orientation, so it takes no timeout or orientation.
     */
    public static class Builder extends AdParams.Builder {
        private final SplashAdParams params;

        public Builder(String positionId) {
            super(positionId);
            params = new SplashAdParams(positionId);
        }

        public Builder setFetchTimeout(int timeout) {
            return this;
        }

        public Builder setAppTitle(String appTitle) {
            params.appTitle = appTitle;
            return this;
        }

        public Builder setAppDesc(String appDesc) {
            params.appDesc = appDesc;
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            return this;
        }

        @Override
        public SplashAdParams build() {
            return params;
        }
    }
}
