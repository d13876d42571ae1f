/*
 * Stand-in for the vivo ad SDK (an ad network), which cannot be had here: a plain replacement with
 * only the members that the ad agents call. It shows placeholders, never real ads.
 */
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> list);

    void onNoAD(AdError adError);

    void onClick(NativeResponse nativeResponse);
}
