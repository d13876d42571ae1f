/*
 * Singleton for screen settings that reads the orientation requested by the Activity held in
 * CoreManager and sets the full-screen flag on a given Activity's window.
 */
package com.brilavan.core.kinetic.config;

import android.app.Activity;
import android.view.WindowManager;

import com.brilavan.core.kinetic.api.CoreManager;

public class ConfigVigame {
    private static final ConfigVigame INSTANCE = new ConfigVigame();

    public static ConfigVigame getInstance() {
        return INSTANCE;
    }

    /**
     * The orientation that the game's Activity asked for.
     */
    public int getScreenOrientation() {
        // Throws NullPointerException if no Activity has been set in CoreManager yet.
        return CoreManager.getInstance().getActivity().getRequestedOrientation();
    }

    public void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
