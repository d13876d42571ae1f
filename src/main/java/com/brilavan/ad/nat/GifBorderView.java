package com.brilavan.ad.nat;

import android.content.Context;
import android.view.View;

/**
 * An animated border that a native ad's layout may hold; it is never a click target.
 */
public class GifBorderView extends View {

    public GifBorderView(Context context) {
        super(context);
    }
}
