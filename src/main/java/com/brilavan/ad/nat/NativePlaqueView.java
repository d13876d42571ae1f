/*
 * Reuses the banner's children but turns the row into a centred column in which the image takes
 * all spare height. Rendering fills the texts, fetches the first image URL in the background and
 * sizes the view to a centred box.
 */
package com.brilavan.ad.nat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brilavan.core.common.img.PictureLoader;

/**
 * A native ad as an interstitial: the banner's parts stacked under the ad's first image.
 */
public class NativePlaqueView extends NativeBannerView {

    public NativePlaqueView(Context context) {
        super(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // Height 0 with weight 1 in a vertical layout lets the image take all the height the other
        // children leave.
        image.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // Starting at 1 skips the image; the texts, button and close go back to wrap content,
        // which drops the text column's banner weight.
        for (int i = 1; i < content.getChildCount(); i++) {
            content.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Renders the ad at this size, centred on the screen.
     */
    public void renderView(NativeAdData data, int width, int height) {
        // Button and close are always shown on an interstitial.
        renderView(data, true, true);
        PictureLoader.getInstance().getPictureBitmap(getContext(), data.getImageList().get(0),
                new PictureLoader.PictureBitmapListener() {
                    @Override
                    public void onLoadSuccess(String url, Bitmap bitmap) {
                        // PictureLoader answers on the main thread, so the view can be changed
                        // here; until then the ad logo set by renderView is shown.
                        image.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFail(String url, String reason) {
                    }
                });
        setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }
}
