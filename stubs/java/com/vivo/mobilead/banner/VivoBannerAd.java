/*
 * Stand-in for the vivo ad SDK (an ad network), which cannot be had here: a plain replacement with
 * only the members that the ad agents call. It shows placeholders, never real ads.
 */
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.VivoAdSdk;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoBannerAd {
    private final Activity activity;
    private final BannerAdParams params;
    private final IAdListener listener;

    public VivoBannerAd(Activity activity, BannerAdParams params, IAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    /**
     * A placeholder banner that reports its show once it is attached and a tap as a click; null when
     * the load fails.
     */
    public View getAdView() {
        final AdError error = VivoAdSdk.checkLoad(params.getPositionId());
        if (error != null) {
            VivoAdSdk.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
                }
            });
            return null;
        }
        TextView view = new TextView(activity);
        view.setText("Banner ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(0xFFF5A623);
        view.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                VivoAdSdk.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShow();
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        VivoAdSdk.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReady();
            }
        });
        return view;
    }
}
