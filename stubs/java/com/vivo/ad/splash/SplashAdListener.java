/*
 * Stand-in for the vivo ad SDK (an ad network), which cannot be had here: a plain replacement with
 * only the members that the ad agents call. It shows placeholders, never real ads.
 */
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

public interface SplashAdListener {
    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();
}
