/*
 * Stand-in for the vivo ad SDK (an ad network), which cannot be had here: a plain replacement with
 * only the members that the ad agents call. It shows placeholders, never real ads.
 */
package com.vivo.mobilead;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;

/**
 * The stand-in's init entry, and what its ads share.
 */
public class VivoAdSdk {
    private static final String TAG = "VivoAdSdk";
    public static final int CODE_NOT_INITED = 40001;
    public static final int CODE_NO_POSITION = 40002;
    private static String sMediaId;

    public static void init(Application application, String mediaId) {
        Log.i(TAG, "init mediaId=" + mediaId);
        sMediaId = mediaId;
    }

    /**
     * Why a load of this position fails, or null when it can load.
     */
    public static AdError checkLoad(String posId) {
        if (TextUtils.isEmpty(sMediaId)) {
            return new AdError(CODE_NOT_INITED, "ad sdk is not inited");
        }
        if (TextUtils.isEmpty(posId)) {
            return new AdError(CODE_NO_POSITION, "position id is empty");
        }
        return null;
    }

    /**
     * The ad's listeners hear from the main thread, after the call that asked has returned.
     */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * A full-screen ad's placeholder: a dialog whose Close button ends the ad; it is returned shown.
     */
    public static AlertDialog showPlaceholder(Activity activity, String kind, final Runnable onClose) {
        return new AlertDialog.Builder(activity)
                .setTitle(kind)
                .setMessage("Placeholder ad")
                .setCancelable(false)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onClose.run();
                    }
                })
                .show();
    }
}
