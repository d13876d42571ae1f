package com.brilavan.ad.common;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brilavan.core.common.utils.LogUtil;

/**
 * The game's screen, on which the agents put their ad views.
 */
public class ADContainer {
    private static final String TAG = "ADContainer";
    private final Activity mActivity;

    public ADContainer(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Adds the view over the game's screen, with its own layout params or else at the bottom.
     */
    public void addADView(View view, String type) {
        LogUtil.i(TAG, "addADView " + type);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        }
        mActivity.addContentView(view, params);
    }
}
