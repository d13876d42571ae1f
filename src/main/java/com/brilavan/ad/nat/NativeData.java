package com.brilavan.ad.nat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A native ad as the game sees it; the agent that loaded it registers the views that show it.
 */
public class NativeData {

    public interface RegisterListener {
        void registerAd(ViewGroup view, List<View> clickViewList, FrameLayout.LayoutParams layoutParams);
    }
}
