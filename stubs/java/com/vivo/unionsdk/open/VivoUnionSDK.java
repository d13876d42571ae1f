/*
 * Stand-in for the vivo union SDK (billing and sign-in), which cannot be had here: a plain
 * replacement with only the members that the pay agent calls. It never takes money: every pay
 * answers unpaid, and so no order is ever missed.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    /** A failed pay: neither 0 (paid), -1 (cancelled) nor -100 (missed orders). */
    static final int CODE_UNPAID = -3;
    static String sAppId;
    static VivoAccountCallback sAccountCallback;
    static MissOrderEventHandler sMissOrderHandler;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void initSdk(Context context, String appId, boolean debug) {
        sAppId = appId;
        Log.i(TAG, "initSdk appId=" + appId);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        sAccountCallback = callback;
    }

    /**
     * Signs a player in and answers the registered account callback with a new open id.
     */
    public static void login(Activity activity) {
        final VivoAccountCallback callback = sAccountCallback;
        final String openId = UUID.randomUUID().toString().replace("-", "");
        Log.i(TAG, "login openId=" + openId);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onVivoAccountLogin("player", openId, "token_" + openId);
                }
            }
        });
    }

    /**
     * No money can be taken here: every order answers unpaid.
     */
    public static void payV2(Activity activity, VivoPayInfo payInfo, final VivoPayCallback callback) {
        Log.i(TAG, "payV2 " + payInfo.toMapParams() + " for app " + sAppId);
        final OrderResultInfo info = new OrderResultInfo(payInfo.get("cpOrderNumber"), null, payInfo.get("orderAmount"));
        post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(CODE_UNPAID, info);
            }
        });
    }

    /**
     * Asks the player whether to leave the game.
     */
    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        sMissOrderHandler = handler;
    }

    /**
     * Nothing was ever paid, so the handler gets no orders.
     */
    public static void queryMissOrderResult(String openId) {
        Log.i(TAG, "queryMissOrderResult openId=" + openId);
        final MissOrderEventHandler handler = sMissOrderHandler;
        post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.process(new ArrayList<OrderResultInfo>());
                }
            }
        });
    }

    public static void reportOrderComplete(List<String> transNoList, boolean isSuccess) {
        Log.i(TAG, "reportOrderComplete " + transNoList + " " + isSuccess);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        Log.i(TAG, "reportRoleInfo " + roleInfo);
    }
}
