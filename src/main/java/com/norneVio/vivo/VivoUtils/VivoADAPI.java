/*
 * Process-wide holder that starts the vivo ad SDK with an Application and app id and records that
 * it has done so, and stores a splash-closed flag.
 */
package com.norneVio.vivo.VivoUtils;

import android.app.Application;

import com.brilavan.core.common.utils.LogUtil;
import com.vivo.mobilead.VivoAdSdk;

/**
 * Initialises the vivo ad SDK once for every ad agent.
 */
public class VivoADAPI {
    private static final String TAG = "VivoADAPI";
    private static final VivoADAPI INSTANCE = new VivoADAPI();
    private boolean mInited = false;
    private boolean mSplashClose = false;

    public static VivoADAPI getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId) {
        LogUtil.i(TAG, "init appId=" + appId);
        VivoAdSdk.init(application, appId);
        // Set only after VivoAdSdk.init returns, so an exception there leaves isInited false.
        mInited = true;
    }

    public boolean isInited() {
        return mInited;
    }

    /**
     * Set when the splash has ended.
     */
    public void setSplashClose(boolean splashClose) {
        mSplashClose = splashClose;
    }
}
