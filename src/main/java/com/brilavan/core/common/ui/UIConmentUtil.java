/*
 * Static helpers that detach a view from its ViewGroup parent and test whether an Activity's
 * current configuration is portrait; landscape or undefined gives false.
 */
package com.brilavan.core.common.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

public class UIConmentUtil {

    /**
     * Takes the view out of its parent, if it has one.
     */
    public static void removeView(View view) {
        // A null view, or a parent that is not a ViewGroup, such as a detached view's null parent,
        // leaves nothing to do.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static boolean isScreenPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
