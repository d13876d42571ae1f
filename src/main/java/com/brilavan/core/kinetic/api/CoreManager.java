package com.brilavan.core.kinetic.api;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the game's Activity, which the game hands over with setActivity before it starts the agents.
 */
public class CoreManager {
    private static final CoreManager INSTANCE = new CoreManager();
    private Activity mActivity;

    public static CoreManager getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mActivity;
    }
}
