/*
 * Keeps one process-wide VivoInit through a holder class, so the vivo union SDK is started at most
 * once and only with a non-empty app id; isSdkInit lets callers check this before registering SDK
 * handlers.
 */
package com.brilavan.pay.vivo.agents;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * 单例模式，初始化SDK
 */

public class VivoInit {

    private boolean sdkInit = false;

    public static VivoInit getInstance() {
        return Holder.INSTANCE;
    }

    public void initSDK(Context context, String appid) {
        if (!TextUtils.isEmpty(appid) && !sdkInit) {
            sdkInit = true;
            //第一个参数：上下文
            //第二个参数：vivo联运平台分配给应用的appId参数，类型为string
            //第三个参数：设置是否打印log日志
            VivoUnionSDK.initSdk(context, appid, false);
        }
    }

    public boolean isSdkInit() {
        return sdkInit;
    }

    public final static class Holder {
        private static VivoInit INSTANCE = new VivoInit();
    }
}
