/*
 * A bean that the agent which loaded a native ad fills and that the game or the banner and plaque
 * views read. registerView joins the two sides: it attaches the game's view to the current
 * Activity when needed and then passes it to the RegisterListener the agent set. The ADParam is
 * kept for the log line in registerView.
 */
package com.brilavan.ad.nat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.utils.LogUtil;

import java.util.List;

/**
 * A loaded native ad: what the game or the agent's views show, and the registration of the view
 * that shows it.
 */
public class NativeAdData extends NativeData {
    private static final String TAG = "NativeAdData";
    private final ADParam mADParam;
    private Bitmap adLogo;
    private String iconBitmapUrl;
    private Object data;
    private String tittle;
    private String desc;
    private String buttonText;
    private String renderType;
    /**
     * NativePlaqueView shows the first entry of this list as its main picture.
     */
    private List<String> imageList;
    /**
     * The game can place this view inside its own layout, as a self-rendered video ad does.
     */
    private View mediaView;
    /**
     * Stored for the game; no method of this class calls it.
     */
    private MediaListener mediaListener;
    /**
     * When null, registerView only attaches the view and registers nothing.
     */
    private RegisterListener registerListener;

    /**
     * What the game hears of a video ad's playback.
     */
    public interface MediaListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoError(int code, String msg);

        void onVideoAdComplete();
    }

    public NativeAdData(Context context, ADParam adParam) {
        mADParam = adParam;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public void setAdLogo(Bitmap adLogo) {
        this.adLogo = adLogo;
    }

    public String getIconBitmapUrl() {
        return iconBitmapUrl;
    }

    public void setIconBitmapUrl(String iconBitmapUrl) {
        this.iconBitmapUrl = iconBitmapUrl;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getRenderType() {
        return renderType;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public View getMediaView() {
        return mediaView;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public MediaListener getMediaListener() {
        return mediaListener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setRegisterListener(RegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    /**
     * Shows the view over the current screen when it has no parent yet, then registers it as this ad.
     */
    public void registerView(ViewGroup view, List<View> clickViewList, FrameLayout.LayoutParams layoutParams) {
        LogUtil.i(TAG, "registerView adParam.getId:" + mADParam.getId());
        // Adding a view that already has a parent throws IllegalStateException, so a view the game
        // has already placed is left where it is.
        if (view.getParent() == null) {
            // With no params given, the view spans the full width at its own height and has no
            // gravity, unlike ADContainer's bottom default.
            SDKManager.getInstance().getCurrentActivity().addContentView(view, layoutParams != null ? layoutParams
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (registerListener != null) {
            // The listener gets layoutParams exactly as passed, null included, not the default
            // built above.
            registerListener.registerAd(view, clickViewList, layoutParams);
        }
    }
}
