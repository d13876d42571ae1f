/*
 * Builds a horizontal row in code: a logo, a weighted column holding title and description, a
 * call-to-action button and an X close text. renderView fills these from NativeAdData and sets
 * whether the button and close show. The close text forwards clicks to an optional
 * CloseClickListener; the row adds no other click handling. content and image are protected so
 * NativePlaqueView can rearrange them.
 */
package com.brilavan.ad.nat;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilavan.core.common.ui.DipUtils;

/**
 * A native ad as a bottom banner: its logo, title, text, button and a close control.
 */
public class NativeBannerView extends FrameLayout {
    /**
     * The child order is fixed: image at 0, text column at 1, button at 2, close at 3, and
     * NativePlaqueView depends on it.
     */
    protected final LinearLayout content;
    protected final ImageView image;
    private final TextView title;
    private final TextView desc;
    private final Button button;
    private final TextView close;
    private CloseClickListener closeClickListener;

    public interface CloseClickListener {
        void closeClicked();
    }

    public NativeBannerView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // size is 40 dp in pixels: the logo is size by size, and the close text gets size / 4
        // padding per side, for example 20 px when size is 80.
        int size = DipUtils.dip2px(context, 40);
        content.addView(image, new LinearLayout.LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        desc = new TextView(context);
        desc.setTextColor(Color.DKGRAY);
        texts.addView(title);
        texts.addView(desc);
        // Width 0 with weight 1 gives the text column whatever width the logo, button and close
        // leave over.
        content.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        button = new Button(context);
        content.addView(button);
        close = new TextView(context);
        close.setText("X");
        close.setTextColor(Color.BLACK);
        close.setPadding(size / 4, size / 4, size / 4, size / 4);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, close clicks do nothing.
                if (closeClickListener != null) {
                    closeClickListener.closeClicked();
                }
            }
        });
        content.addView(close);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void renderView(NativeAdData data, boolean showButton, boolean showClose) {
        // A null logo clears the image view instead of keeping an earlier picture.
        image.setImageBitmap(data.getAdLogo());
        title.setText(data.getTittle());
        desc.setText(data.getDesc());
        button.setText(data.getButtonText());
        // GONE removes the view from layout, so the text column takes back its width.
        button.setVisibility(showButton ? VISIBLE : GONE);
        close.setVisibility(showClose ? VISIBLE : GONE);
    }

    public void setClickCloseListener(CloseClickListener listener) {
        closeClickListener = listener;
    }
}
