/*
 * Loads vivo native ads into NativeAdData beans keyed by ADParam id, then shows them as a bottom
 * banner, as an interstitial (plaque), or inside a caller's view through a register callback.
 * loadAD delays the first request by five seconds; loadNativeAD then fills a bean from the first
 * NativeResponse and reports success or failure on the ADParam. The open methods look up the
 * stored bean in mNativeBeans, build a view and record it in mNativeViews, so the matching close
 * method can remove it and drop the bean. A load must therefore succeed before an open for the
 * same id. When a bean is registered, registerView moves the caller's children into a
 * VivoNativeAdContainer and binds the response; video ads also set tVideoView, which onResume,
 * onPause, onDestroy and closeMsg drive.
 */
package com.norneVio.vivo.ADAgents;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADDefine;
import com.brilavan.ad.common.ADError;
import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.ad.nat.GifBorderView;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.ad.nat.NativeBannerView;
import com.brilavan.ad.nat.NativeData;
import com.brilavan.ad.nat.NativePlaqueView;
import com.brilavan.core.common.img.PictureLoader;
import com.brilavan.core.common.ui.DipUtils;
import com.brilavan.core.common.ui.UIConmentUtil;
import com.brilavan.core.common.utils.DeviceUtil;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.common.utils.Size;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * One instance holds state for all ad ids: the two SparseArrays are keyed by ADParam.getId(),
 * while tVideoView, msgParam and isQQVideo track only the most recently registered video ad.
 */
public class VivoNativeAgent {
    private static final String TAG = "VivoNativeAgent";
    /**
     * Video view the lifecycle methods act on; it is set only when the registered video view's
     * first global layout fires, and closeMsg clears it.
     */
    private NativeVideoView tVideoView;
    /**
     * Last video media view seen by registerView; the layout listener copies it into tVideoView.
     */
    private NativeVideoView videoView;
    /**
     * Loaded beans per ad id, written only on the success paths of the load listener and removed
     * when a banner or plaque is closed.
     */
    private SparseArray<NativeAdData> mNativeBeans = new SparseArray<>();
    /**
     * Rendered banner or plaque views per ad id, so the close methods can find what to remove;
     * entries are only overwritten here, never removed.
     */
    private SparseArray<View> mNativeViews = new SparseArray<>();
    /**
     * Ad whose video was registered last; onStatusChanged compares its id to stop that video when
     * the ad closes.
     */
    private ADParam msgParam;
    /**
     * True when the container's first child class name contains "qq"; it changes how onResume
     * restarts the video, and closeMsg and onDestroy reset it.
     */
    public boolean isQQVideo;
    /**
     * Makes only the first loadAD call of this instance wait five seconds.
     */
    private boolean isFirstTime = true;
    /**
     * Plaque width in px; it stays -1 until getDisplayMetrics runs in openIntersitial.
     */
    private int plaqueWidth = -1;
    /**
     * Registers a status callback once per instance; only the closed status of msgParam's id
     * matters, and it stops and releases the tracked video through closeMsg.
     */
    public VivoNativeAgent() {
        ADManager.getInstance().addADParamCallback(new ADManager.ADParamCallback() {
            @Override
            public void onOpenResult(ADParam adParam, ADDefine.ADResult adResult, ADError adError) {
            }

            @Override
            public void onStatusChanged(ADParam adParam, int nType) {
                if (msgParam != null && msgParam.getId() == adParam.getId()) {
                    if(adParam.getStatus() == ADParam.ADItemStaus_Closed) {
                        closeMsg(msgParam);
                    }
                }
            }

            @Override
            public void onClicked(ADParam adParam) {

            }

            @Override
            public void onNativeLoaded(ADParam adParam) {

            }
        });
    }

    /**
     * The first call posts the load to a Handler built on the calling thread's Looper, so that
     * thread needs a Looper. The flag is cleared before the delay, so a second call within those
     * five seconds loads at once and can finish first.
     */
    public void loadAD(final ADParam adParam) {
        LogUtil.i(TAG, "loadAD adParam:" + adParam.getId() + " -- getType:" + adParam.getType());
        if (isFirstTime) {
            LogUtil.d(TAG, "It's the first time to loadAD, delay 5s");
            isFirstTime = false;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(TAG, "5s gone, loadVivoMsgPlaque");
                    loadNativeAD(adParam);
                }
            }, 5 * 1000);
        } else {
            loadNativeAD(adParam);
        }
    }

    /**
     * Requests one native ad for adParam.getCode(); the result comes only through the listener,
     * which either marks a load failure or fills a NativeAdData and reports success. Params whose
     * "isSplash" value is "Splash" return with no status change at all.
     */
    public void loadNativeAD(final ADParam adParam) {
        String isSplash = adParam.getValue("isSplash");
        if (TextUtils.equals(isSplash, "Splash")) {
            return;
        }
        LogUtil.i(TAG, "loadAD adParam.getId:" + adParam.getId() + " -- adParam.getType:" + adParam.getType());

        NativeAdParams.Builder nativeAdParamsBuilder = new NativeAdParams.Builder(adParam.getCode());
        NativeAdParams nativeAdParams = nativeAdParamsBuilder.build();
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {
                // A null or empty response list counts as a load failure with code -12.
                if (list == null || list.size() <= 0) {
                    LogUtil.i(TAG, "loadAD - native ad NativeResponse is null, setStatusLoadFail");
                    adParam.setStatusLoadFail("-12", "ad url is null");
                    return;
                }

                // Only the first response is used; any others are dropped.
                final NativeResponse mAdData = list.get(0);

                final NativeAdData nativeBean = new NativeAdData(SDKManager.getInstance().getApplication(), adParam);

                // Ad logo priority is the mark image URL, then the mark text, then the ad tag
                // text. A failed image load falls back to mark text only, and the image result is
                // set from a callback, so setAdLogo can run after success is reported below.
                if (!TextUtils.isEmpty(mAdData.getAdMarkUrl())){
                    PictureLoader.getInstance().getPictureBitmap(SDKManager.getInstance().getApplication(), mAdData.getAdMarkUrl(), new PictureLoader.PictureBitmapListener() {
                        @Override
                        public void onLoadSuccess(String url, Bitmap bitmap) {
                            nativeBean.setAdLogo(bitmap);
                        }

                        @Override
                        public void onLoadFail(String url, String reason) {
                            Log.e(TAG, "Ad picture is null");
                            //如果无法获取到广告logo的图片，展示广告标识文字
                            if (!TextUtils.isEmpty(mAdData.getAdMarkText())){
                                nativeBean.setAdLogo(text2Bitmap(12f,mAdData.getAdMarkText()));
                            }
                        }
                    });

                } else {
                    if (!TextUtils.isEmpty(mAdData.getAdMarkText())){
                        nativeBean.setAdLogo(text2Bitmap(12f,mAdData.getAdMarkText()));
                    } else {
                        //没有标识图片和标识文字时，使用广告标签文字
                        if (!TextUtils.isEmpty(mAdData.getAdTag())){
                            nativeBean.setAdLogo(text2Bitmap(12f,mAdData.getAdTag()));
                        }
                    }
                }

                // A null icon URL is skipped, but an empty string is still stored.
                String iconUrl = mAdData.getIconUrl();
                if (iconUrl != null) {
                    nativeBean.setIconBitmapUrl(iconUrl);
                }

                // The raw NativeResponse is kept as the bean's data; registerView casts it back
                // and fails the open with -10 if it is missing.
                nativeBean.setData(mAdData);
                nativeBean.setTittle(mAdData.getTitle());
                nativeBean.setDesc(mAdData.getDesc());

                // The button label follows the app status: 0 and 1 each get their own label, and
                // every other value gets the default label.
                int appStatus = mAdData.getAPPStatus();
                switch (appStatus) {
                    case 0:
                        nativeBean.setButtonText("安装应用");
                        break;
                    case 1:
                        nativeBean.setButtonText("打开应用");
                        break;
                    default:
                        nativeBean.setButtonText("查看详情");
                        break;
                }

                // Material mode picks the render type and the image check: mode 1 is treated as an
                // image group, mode 4 is video with optional preview images, and other modes need
                // a first image unless the type is natBanner.
                switch (mAdData.getMaterialMode()) {
                    case 1:
                        if (mAdData.getImgUrl() == null) {
                            adParam.setStatusLoadFail("-12", "ad url is null");
                            return;
                        }
                        if(mAdData.getImgUrl().size() <= 2){
                            adParam.setStatusLoadFail("-12", "ad url is null");
                            return;
                        }
                        if (mAdData.getImgUrl().size() > 1) {
                            nativeBean.setRenderType("GroupImgs");
                        } else if (mAdData.getImgUrl().size() == 1) {
                            nativeBean.setRenderType("SignleImg");
                        }
                        nativeBean.setImageList(mAdData.getImgUrl());
                        adParam.setNativeDataLoadSuccess(nativeBean);
                        break;
                    // Video: a NativeVideoView is created on the current activity and its SDK
                    // events are forwarded to whatever media listener the bean holds at the time
                    // each event fires; when that listener is null the event is dropped.
                    case 4://视频

                        if (mAdData.getImgUrl() != null
                                && mAdData.getImgUrl().size() > 0
                                && mAdData.getImgUrl().get(0) != null) {
                            nativeBean.setImageList(mAdData.getImgUrl());
                        }
                        nativeBean.setRenderType("video");
                        NativeVideoView mediaView = new NativeVideoView(SDKManager.getInstance().getCurrentActivity());
                        nativeBean.setMediaView(mediaView);
                        mediaView.setMediaListener(new MediaListener() {
                            @Override
                            public void onVideoStart() {
                                LogUtil.i(TAG, "native video start");
                                if(nativeBean.getMediaListener() != null) {
                                    // A video start is reported to the bean's listener as both a
                                    // load and a start of play.
                                    nativeBean.getMediaListener().onVideoLoad();
                                    nativeBean.getMediaListener().onVideoAdStartPlay();
                                }
                            }

                            @Override
                            public void onVideoPause() {
                                LogUtil.i(TAG, "native video pause");
                                if(nativeBean.getMediaListener() != null) {
                                    nativeBean.getMediaListener().onVideoAdPaused();
                                }
                            }

                            @Override
                            public void onVideoPlay() {
                                LogUtil.i(TAG, "native video play");
                                if(nativeBean.getMediaListener() != null) {
                                    nativeBean.getMediaListener().onVideoAdContinuePlay();
                                }
                            }

                            @Override
                            public void onVideoError(VivoAdError vivoAdError) {
                                LogUtil.e(TAG, "native video error,errorCode="+vivoAdError.getCode()+",errorMsg="+vivoAdError.getMsg());
                                if(nativeBean.getMediaListener() != null) {
                                    nativeBean.getMediaListener().onVideoError(vivoAdError.getCode(), vivoAdError.getMsg());
                                }
                            }

                            @Override
                            public void onVideoCompletion() {
                                LogUtil.e(TAG, "native video complete");
                                if(nativeBean.getMediaListener() != null) {
                                    nativeBean.getMediaListener().onVideoAdComplete();
                                }
                            }
                        });
                        adParam.setNativeDataLoadSuccess(nativeBean);
                        break;
                    default:
                        // For type "yuans" the render type becomes "model", but the image check
                        // below still applies.
                        if(TextUtils.equals(adParam.getType(), "yuans")){
                            nativeBean.setRenderType("model"); //模板广告
                        }

                        // A natBanner bean with no image still succeeds; openIntersitial would
                        // later fail such a bean with -12.
                        if (mAdData.getImgUrl() == null || mAdData.getImgUrl().size() <= 0 || mAdData.getImgUrl().get(0) == null) {
                            //没有图片时，除natBanner外都视为加载失败
                            if(!TextUtils.equals(adParam.getType(), "natBanner")){
                                LogUtil.i(TAG, "imgurl is null, setStatusLoadFail");
                                adParam.setStatusLoadFail("-12", "ad url is null");
                                return;
                            }
                        }
                        nativeBean.setImageList(mAdData.getImgUrl());
                        adParam.setNativeDataLoadSuccess(nativeBean);
                        break;
                }

                // Registration waits for the view's next pre-draw pass, so its children and layout
                // params exist by then. The listener removes itself so it runs once, and returning
                // false skips that one frame.
                nativeBean.setRegisterListener(new NativeData.RegisterListener() {
                    @Override
                    public void registerAd(final ViewGroup view, final List<View> clickViewList, final FrameLayout.LayoutParams layoutParams) {
                        //监听viewgroup是否完全绘制完成
                        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            public boolean onPreDraw() {
                                view.getViewTreeObserver().removeOnPreDrawListener(this);
                                // A view with no parent is never registered, so no show is
                                // reported for it.
                                if (view.getParent() != null) {
                                    registerView(view, clickViewList, adParam, layoutParams, nativeBean);
                                } else {
                                    try {
                                        throw new Exception("ViewGroup 必须添加到展示窗口中");
                                    } catch (Exception e) {
                                    }
                                }
                                return false;
                            }
                        });
                    }
                });

                // Reached only on the success paths, since every failure above returns first, so a
                // failed load makes later opens fail with -10. A later load with the same id
                // replaces the bean.
                mNativeBeans.put(adParam.getId(), nativeBean);


            }
            @Override
            public void onNoAD(AdError adError) {
                // The SDK's error code is passed on as text, together with its message.
                LogUtil.d(TAG, "native ad load onNoAD: "+ adError.getErrorMsg());
                adParam.setStatusLoadFail(adError.getErrorCode()+"", adError.getErrorMsg());
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                LogUtil.d(TAG, "native ad onClick");
                // SDK clicks are forwarded as-is; registration decides which view can produce
                // them.
                adParam.onClicked();
            }

        };

        //创建原生广告对象
        VivoNativeAd nativeAD = new VivoNativeAd(SDKManager.getInstance().getCurrentActivity(),
                nativeAdParams, nativeAdListener);
        //加载广告并监听广告动作
        nativeAD.loadAd();
    }

    /**
     * 注册原生广告，展示原生广告
     */
    private void registerView(ViewGroup view, List<View> clickViewList, ADParam adParam,
                              FrameLayout.LayoutParams layoutParams, NativeAdData nativeBean) {

        // Moves the caller's children into a VivoNativeAdContainer, binds the response to it and
        // reports onADShow at the end. The caller's view must have layout params, because their
        // width and height size the container.
        NativeResponse nativeResponse = (NativeResponse) nativeBean.getData();
        if (nativeResponse == null) {
            adParam.openFail("-10", "NativeResponse is null");
            return;
        }

        //取出广告展示window的layoutParam
        ViewGroup.LayoutParams viewLayoutParams = view.getLayoutParams();
        //把viewgroup从展示window中移除，然后加入到SDK提供的NativeAdContainer中
        VivoNativeAdContainer nativeAdContainer = new VivoNativeAdContainer(SDKManager.getInstance().getCurrentActivity());
        // The container copies the caller view's width and height, e.g. MATCH_PARENT by 200px
        // stays MATCH_PARENT by 200px.
        nativeAdContainer.setLayoutParams(new FrameLayout.LayoutParams(viewLayoutParams.width, viewLayoutParams.height));

        // Click targets are matched by view id: the ids are saved, the caller's list is emptied
        // and then refilled with the moved children whose ids match. A target that is not a direct
        // child of view is therefore dropped, and a null list becomes an empty one.
        List<Integer> tClickViewIDList = new ArrayList<>();
        if (clickViewList != null) {
            for (View v : clickViewList) {
                tClickViewIDList.add(v.getId());
            }
            clickViewList.clear();
        } else {
            clickViewList = new ArrayList<>();
        }

        //1、把viewgroup里面所有的控件，从原有展示window中移除，并全部加入到SDK提供的NativeAdContainer中用于渲染。
        //2、过滤出来clickViewList存放所有可点击的控件。
        for (int i = 0; i < view.getChildCount(); i++) {
            // Removing child i shifts the others down, so i-- keeps the index on the next child;
            // with three children the loop reads index 0 three times until view is empty.
            View it = view.getChildAt(i);
            ViewGroup.LayoutParams childLayoutParams = it.getLayoutParams();
            view.removeView(it);
            i--;
            nativeAdContainer.addView(it, childLayoutParams);
            //GIF控件不加入可点击列表
            if(!(it instanceof GifBorderView) && !(it instanceof GifImageView)) {
                // GIF views still move into the container but never become click targets.
                for (int k = 0; k < tClickViewIDList.size(); k++) {
                    if (it.getId() == tClickViewIDList.get(k)) {
                        clickViewList.add(it);
                    }
                }
            }

        }
        //把nativeAdContainer加入到展示window中
        view.addView(nativeAdContainer);

        //注册原生广告（vivo平台是此种方式）
        View clickView = null;
        // Only the first matching click target goes to the SDK; with no match the click view is
        // null.
        if(clickViewList.size() > 0) {
            clickView = clickViewList.get(0);
        }

        //根据渲染类型做不同处理
        if(nativeBean.getRenderType() == "video"){
            // A video bean with a media view registers it as the fourth argument and becomes the
            // tracked video; otherwise the three-argument registration is used.
            if(nativeBean.getMediaView() != null){
                videoView = (NativeVideoView) nativeBean.getMediaView();
                // On the first layout pass the listener removes itself, publishes videoView to
                // tVideoView so the lifecycle calls start acting, and inspects the container's
                // first child, which the cast requires to be a ViewGroup.
                videoView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            public void onGlobalLayout() {
                                if(videoView != null){
                                    tVideoView = videoView;
                                    videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    if (nativeAdContainer.getChildCount()>0) {
                                        ViewGroup viewGroup = (ViewGroup) nativeAdContainer.getChildAt(0);
                                        // When that child's class name contains "qq", each direct
                                        // ImageView child is moved: FrameLayout params get
                                        // bottom-right gravity and RelativeLayout params get
                                        // vertical centering, while other param types are left
                                        // alone.
                                        if (viewGroup.getClass().getName().contains("qq")) {
                                            isQQVideo =true;
                                            if (viewGroup.getChildCount()> 0) {
                                                for (int k = 0; k < viewGroup.getChildCount(); k++) {
                                                    View tempView = viewGroup.getChildAt(k);
                                                    if(tempView instanceof ImageView){
                                                        if(tempView.getLayoutParams() != null){
                                                            if(tempView.getLayoutParams() instanceof FrameLayout.LayoutParams){
                                                                FrameLayout.LayoutParams layoutParams
                                                                        = (FrameLayout.LayoutParams) tempView.getLayoutParams();
                                                                layoutParams.gravity = Gravity.BOTTOM;
                                                                layoutParams.gravity |= Gravity.RIGHT;
                                                                tempView.setLayoutParams(layoutParams);
                                                            }else if(tempView.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                                                                RelativeLayout.LayoutParams layoutParams
                                                                        = (RelativeLayout.LayoutParams) tempView.getLayoutParams();
                                                                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                                                tempView.setLayoutParams(layoutParams);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            isQQVideo =false;
                                        }
                                    }

                                }
                            }
                        });

                // Recorded so the constructor's status callback can stop this video when its ad
                // closes; a newer video ad replaces it.
                this.msgParam =  adParam;

                nativeResponse.registerView(nativeAdContainer, null, clickView, videoView);
            } else {
                nativeResponse.registerView(nativeAdContainer, null, clickView);
            }
        } else {
            nativeResponse.registerView(nativeAdContainer, null, clickView);
        }
        // Show is reported right after registration, whichever branch ran.
        adParam.onADShow();
    }

    /**
     * Renders the stored bean into a full-width NativeBannerView 50dp high at the bottom center,
     * adds it to the container as "natBanner" and records it for closeBanner. Its close button
     * calls closeBanner with the same param.
     */
    public void openBanner(final ADParam adParam,final ADContainer container) {
        LogUtil.i(TAG, "openBanner adParam.getId:" + adParam.getId());

        if(container.getActivity() == null){
            adParam.openFail("-10", "container.getActivity() == null");
            return;
        }
        if(mNativeBeans.get(adParam.getId()) == null) {
            adParam.openFail("-10","container.getActivity() == null");
            return;
        }
        NativeAdData nativeBean = mNativeBeans.get(adParam.getId());
        final NativeBannerView nativeBannerView = new NativeBannerView(container.getActivity());
        nativeBannerView.renderView(nativeBean, true, true);
        nativeBannerView.setClickCloseListener(new NativeBannerView.CloseClickListener() {
            @Override
            public void closeClicked() {
                closeBanner(adParam);
            }
        });

        final FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DipUtils.dip2px(SDKManager.getInstance().getApplication(), 50));

        layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        nativeBannerView.setLayoutParams(layoutParams);
        mNativeViews.put(adParam.getId(), nativeBannerView);
        container.addADView(nativeBannerView, "natBanner");
    }

    /**
     * Acts only if a view was recorded for this id: it removes the view, marks the param closed
     * and drops the bean, so a new load is needed before reopening. The view entry stays, so a
     * repeated close removes it and marks the param closed again.
     */
    public void closeBanner(final ADParam adParam) {
        LogUtil.i(TAG, "closeBanner " + adParam.getId());
        if(mNativeViews.get(adParam.getId()) != null) {
            UIConmentUtil.removeView(mNativeViews.get(adParam.getId()));
            adParam.setStatusClosed();
            mNativeBeans.remove(adParam.getId());
        }
    }

    /**
     * Checks the container, its activity and a stored bean (each failing with -10), then the first
     * image URL (-12). It then loads that image and builds the plaque only when the image arrives.
     */
    public void openIntersitial(final ADParam adParam, final ADContainer container) {
        NativeAdData nativeBean = mNativeBeans.get(adParam.getId());
        if(container == null){
            adParam.openFail("-10","container == null");
            return;
        }

        if(container.getActivity() == null){
            adParam.openFail("-10","container.getActivity() == null");
            return;
        }

        if(mNativeBeans.get(adParam.getId()) == null) {
            adParam.openFail("-10","container.getActivity() == null");
            return;
        }
        final Activity activity = container.getActivity();

        // Must run before the image callback, which reads plaqueWidth.
        getDisplayMetrics(activity);

        if (nativeBean.getImageList() == null || nativeBean.getImageList().size() <= 0 ||
                nativeBean.getImageList().get(0) == null) {
            adParam.openFail("-12","img url is null");
            return;
        }

        PictureLoader pictureLoader = new PictureLoader();
        pictureLoader.getPictureBitmap(SDKManager.getInstance().getApplication(), nativeBean.getImageList().get(0), new PictureLoader.PictureBitmapListener() {
            @Override
            public void onLoadSuccess(String from, Bitmap bitmap) {
                int pic_height = bitmap.getHeight();
                int pic_width = bitmap.getWidth();
                // Plaque height keeps the image's aspect ratio at plaqueWidth and adds 54dp; e.g.
                // a 1280x720 image at plaqueWidth 972 gives 972*720/1280 = 546.75, truncated to
                // 546, plus 54dp.
                int plaqueHeight = (int) (1.0f * plaqueWidth * pic_height / pic_width) +
                        DipUtils.dip2px(activity, 54);
                final NativePlaqueView plaqueView = new NativePlaqueView(activity);
                plaqueView.renderView(nativeBean, plaqueWidth, plaqueHeight);
                plaqueView.setClickCloseListener(new NativePlaqueView.CloseClickListener() {
                    @Override
                    public void closeClicked() {
                        closeIntersitial(adParam);
                    }
                });

                // The whole plaque is the only click view, and its own layout params are cast to
                // FrameLayout params, so they must be of that type or null.
                List<View> tViewList = new ArrayList<>();
                tViewList.add(plaqueView);

                // This method never adds the plaque to the container itself; display depends on
                // the bean's registration.
                nativeBean.registerView(plaqueView,
                        tViewList,
                        (FrameLayout.LayoutParams) plaqueView.getLayoutParams());

                // Recorded only after a successful image load, so closeIntersitial does nothing
                // when the image failed.
                mNativeViews.put(adParam.getId(), plaqueView);
            }

            @Override
            public void onLoadFail(String from, String reason) {
                // An image load failure fails the open with an empty code.
                adParam.openFail("","natPlaque show failed");
            }
        });
    }

    /**
     * Reports open success and then closed, in that order, both at close time, and drops the bean
     * as closeBanner does.
     */
    public void closeIntersitial(final ADParam adParam) {
        LogUtil.i(TAG, "closeIntersitial " + adParam.getId());
        if(mNativeViews.get(adParam.getId()) != null) {
            UIConmentUtil.removeView(mNativeViews.get(adParam.getId()));
            adParam.openSuccess();
            adParam.setStatusClosed();
            mNativeBeans.remove(adParam.getId());
        }

    }

    /**
     * Pauses and releases the tracked video and forgets it, so later lifecycle calls do nothing;
     * the param itself is not read.
     */
    public void closeMsg(ADParam adParam) {
        if (tVideoView != null) {
            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
        }
        isQQVideo = false;
    }

    /**
     * Draws the text in black at textSize px into a fixed 20dp by 20dp bitmap starting at x 0. A
     * baseline at leading minus ascent puts the top of the glyphs at the top of the bitmap, and
     * anything wider than 20dp is cut off.
     */
    private Bitmap text2Bitmap(float textSize, String text) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);//置文字的对齐方向
        paint.setColor(Color.BLACK);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        //注意单位px
        Bitmap newBitmap = Bitmap.createBitmap(DipUtils.dip2px(SDKManager.getInstance().getApplication(), 20),
                DipUtils.dip2px(SDKManager.getInstance().getApplication(), 20), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(newBitmap);

        //此处的y为文字基线的位置
        c.drawText(text, 0, fm.leading - fm.ascent, paint);
        c.save();

        return newBitmap;
    }

    /**
     * Sets plaqueWidth to 90% of the shorter screen side with integer math; e.g. 1080x2340 in
     * portrait gives 1080*9/10 = 972, and 2340x1080 in landscape also gives 972.
     */
    private void getDisplayMetrics(Activity activity){
        Size displayMetrics = DeviceUtil.getDisplaySize(SDKManager.getInstance().getApplication());
        int width = displayMetrics.getWidth();
        int height = displayMetrics.getHeight();

        if(width > height){//横屏
            plaqueWidth = height *9/10;
        } else {//竖屏
            plaqueWidth = displayMetrics.getWidth()*9/10;
        }
    }
    /**
     * Restarts the tracked video when the host resumes; a video not marked as "qq" is paused
     * before start, and any Throwable is printed, not rethrown.
     */
    public void onResume() {
        if (tVideoView != null) {
            LogUtil.i(TAG, "videoView onResume");
            try{
                if (!isQQVideo) {
                    tVideoView.pause();
                }
                tVideoView.start();
            }catch (Throwable e){
                e.printStackTrace();
            }

        }
    }


    /**
     * Pauses the tracked video, if there is one.
     */
    public void onPause() {
        if (tVideoView != null) {
            LogUtil.i(TAG, "videoView onPause");
            tVideoView.pause();
        }
    }

    /**
     * Releases the tracked video and resets isQQVideo; unlike closeMsg, it does not clear
     * tVideoView.
     */
    public void onDestroy() {
        if (tVideoView != null) {
            tVideoView.release();
            isQQVideo = false;
        }
    }

}
