/*
 * Stand-in for the vivo ad SDK (an ad network), which cannot be had here: a plain replacement with
 * only the members that the ad agents call. It shows placeholders, never real ads.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.VivoAdSdk;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * A native video ad's media view: a plain placeholder that starts, pauses and resumes as it is told.
 */
public class NativeVideoView extends View {
    private MediaListener mediaListener;
    private boolean started;
    private boolean playing;
    private boolean released;

    public NativeVideoView(Context context) {
        super(context);
        setBackgroundColor(0xFF37474F);
        setMinimumHeight((int) (120 * context.getResources().getDisplayMetrics().density));
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void start() {
        if (released || playing) {
            return;
        }
        final boolean resumed = started;
        started = true;
        playing = true;
        VivoAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (mediaListener == null) {
                    return;
                }
                if (resumed) {
                    mediaListener.onVideoPlay();
                } else {
                    mediaListener.onVideoStart();
                }
            }
        });
    }

    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        VivoAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null) {
                    mediaListener.onVideoPause();
                }
            }
        });
    }

    public void release() {
        playing = false;
        released = true;
    }
}
