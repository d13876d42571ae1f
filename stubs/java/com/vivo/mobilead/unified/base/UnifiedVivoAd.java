/*
 * Stand-in for the vivo ad SDK (an ad network), which cannot be had here: a plain replacement with
 * only the members that the ad agents call. It shows placeholders, never real ads.
 */
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.VivoAdSdk;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * What the unified interstitial and reward video ads share: a load that reports ready, and a
 * placeholder shown until the player closes it, whose message reports a tap as a click. Close
 * plays a video to its end; the back key leaves it early.
 */
public class UnifiedVivoAd {
    private final String kind;
    private final AdParams params;
    private final UnifiedAdListener listener;
    private MediaListener mediaListener;

    protected UnifiedVivoAd(String kind, AdParams params, UnifiedAdListener listener) {
        this.kind = kind;
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        final AdError error = VivoAdSdk.checkLoad(params.getPositionId());
        VivoAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
                } else {
                    listener.onAdReady();
                }
            }
        });
    }

    protected void show(Activity activity) {
        AlertDialog dialog = VivoAdSdk.showPlaceholder(activity, kind, new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
                listener.onAdClose();
            }
        });
        dialog.findViewById(android.R.id.message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        if (mediaListener != null) {
            // The back key leaves a video before its end: it closes without completing.
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    listener.onAdClose();
                }
            });
        }
        VivoAdSdk.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                }
            }
        });
    }
}
