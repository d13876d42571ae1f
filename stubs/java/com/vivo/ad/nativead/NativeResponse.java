/*
 * Stand-in for the vivo ad SDK (an ad network), which cannot be had here: a plain replacement with
 * only the members that the ad agents call. It shows placeholders, never real ads.
 */
package com.vivo.ad.nativead;

import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.Collections;
import java.util.List;

/**
 * One native ad for a position: a single placeholder image, or a video for a position whose code
 * contains "video".
 */
public class NativeResponse {
    private static final int MODE_IMAGE = 2;
    private static final int MODE_VIDEO = 4;
    /** Not an app to install or open. */
    private static final int APP_STATUS_NONE = 2;
    private static final String IMAGE_URL =
            NativeResponse.class.getResource("/com/vivo/mobilead/ad_placeholder.png").toString();
    private final String positionId;
    private final NativeAdListener listener;

    public NativeResponse(String positionId, NativeAdListener listener) {
        this.positionId = positionId;
        this.listener = listener;
    }

    public String getTitle() {
        return "Placeholder ad";
    }

    public String getDesc() {
        return "An ad for position " + positionId;
    }

    public String getIconUrl() {
        return IMAGE_URL;
    }

    public List<String> getImgUrl() {
        return Collections.singletonList(IMAGE_URL);
    }

    public String getAdMarkUrl() {
        return null;
    }

    public String getAdMarkText() {
        return "AD";
    }

    public String getAdTag() {
        return "AD";
    }

    public int getAPPStatus() {
        return APP_STATUS_NONE;
    }

    public int getMaterialMode() {
        return positionId.contains("video") ? MODE_VIDEO : MODE_IMAGE;
    }

    /**
     * Binds the ad to its container: a click on the click view reaches the listener.
     */
    public void registerView(VivoNativeAdContainer container, FrameLayout.LayoutParams logoParams, View clickView) {
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(NativeResponse.this);
                }
            });
        }
    }

    public void registerView(VivoNativeAdContainer container, FrameLayout.LayoutParams logoParams, View clickView,
            NativeVideoView videoView) {
        registerView(container, logoParams, clickView);
        videoView.start();
    }
}
