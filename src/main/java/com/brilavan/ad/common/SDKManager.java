/*
 * Holds no state: each call reads the Activity anew from CoreManager, and getApplication derives
 * the Application from that Activity, the one native ad views are placed on.
 */
package com.brilavan.ad.common;

import android.app.Activity;
import android.app.Application;

import com.brilavan.core.kinetic.api.CoreManager;

public class SDKManager {
    private static final SDKManager INSTANCE = new SDKManager();

    public static SDKManager getInstance() {
        return INSTANCE;
    }

    /**
     * The game's Activity, as the game handed it to CoreManager.
     */
    public Activity getCurrentActivity() {
        return CoreManager.getInstance().getActivity();
    }

    public Application getApplication() {
        return getCurrentActivity().getApplication();
    }
}
