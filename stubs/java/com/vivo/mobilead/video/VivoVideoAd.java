/*
 * Stand-in for the vivo ad SDK (an ad network), which cannot be had here: a plain replacement with
 * only the members that the ad agents call. It shows placeholders, never real ads.
 */
package com.vivo.mobilead.video;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.VivoAdSdk;

public class VivoVideoAd {
    private final VideoAdParams params;
    private final VideoAdListener listener;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        final AdError error = VivoAdSdk.checkLoad(params.getPositionId());
        VivoAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onAdFailed(error.getErrorMsg());
                } else {
                    listener.onAdLoad();
                }
            }
        });
    }

    /**
     * A rewarded video counts as watched when the player closes it.
     */
    public void showAd(Activity activity) {
        VivoAdSdk.showPlaceholder(activity, "Reward video", new Runnable() {
            @Override
            public void run() {
                listener.onVideoCompletion();
                listener.onVideoCloseAfterComplete();
            }
        });
        VivoAdSdk.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoStart();
            }
        });
    }
}
