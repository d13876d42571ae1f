/*
 * Stand-in for the vivo ad SDK (an ad network), which cannot be had here: a plain replacement with
 * only the members that the ad agents call. It shows placeholders, never real ads.
 */
package com.vivo.ad.video;

public interface VideoAdListener {
    void onAdLoad();

    void onAdFailed(String msg);

    void onVideoCompletion();

    void onVideoStart();

    void onVideoClose(int position);

    void onVideoCloseAfterComplete();

    void onVideoError(String msg);

    void onRequestLimit();

    void onFrequency();

    void onNetError(String msg);
}
