/*
 * Connects vivo SDK splash, interstitial, banner and two kinds of reward video ads to the ADParam
 * status and callback protocol. Most formats follow a load-then-open order: load builds the SDK ad
 * object and stores it in a SparseArray keyed by ADParam.getId(), and open looks it up by that id
 * and shows it. The SDK listener callbacks are turned into ADParam calls such as
 * setStatusLoadSuccess, onADShow, openSuccess, openFail and setStatusClosed. Splash and banner
 * report load success at once and create the real ad only when opened. The shared fields
 * isVideoComplete and videoOpenParam tie openVideo, the video listener and onResume together.
 */
package com.norneVio.vivo.ADAgents;

import android.content.Intent;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.ui.UIConmentUtil;
import com.brilavan.core.common.utils.LogUtil;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

/**
 * One instance serves every ad position, so per-ad objects live in id-keyed maps while the video
 * completion flags and the banner showing flag are shared by all ads.
 */
public class VivoAgent {
    private static final String TAG = "VivoAgent";
    private static final String AGENTNAME = "vivo";
    /**
     * Holds interstitials from loadAd until they fail or close, so an id with no entry cannot be
     * opened.
     */
    private SparseArray<UnifiedVivoInterstitialAd> mInterstitialAdMap = new SparseArray<>();
    /**
     * A view stays here while it sits in a container; closeBanner and the banner close callback
     * both use this entry to decide whether there is anything to remove.
     */
    private SparseArray<View> bannerSparseArray = new SparseArray<>();
    /**
     * onResume, onPause and onBackPressed forward to this bridge only when it is non-null, and
     * openVideo clears it when no loaded video exists.
     */
    private ActivityBridge mActivityBridge = null;

    private SparseArray<VivoVideoAd> videoMap = new SparseArray<>();
    /**
     * Remembers the last param given to openVideo so onResume can report its result after the host
     * activity returns; a close callback that reports the result clears it.
     */
    private ADParam videoOpenParam;
    /**
     * One flag for all ads loaded by loadVideo: openVideo resets it and the completion callbacks
     * set it.
     */
    private boolean isVideoComplete = false;

    /**
     * Reset by openNewVideo and set by its media listener when playback finishes.
     */
    private boolean isNewVideoComplete = false;
    private SparseArray<UnifiedVivoRewardVideoAd> newVideoMap = new SparseArray<>();

    private boolean isSetSplashPosId;
    /**
     * Set by the banner show callback and cleared by closeBanner; the close callback checks it so
     * a banner that never showed is not removed there.
     */
    private boolean isBannerShowing;

    public VivoAgent() {
    }

    /**
     * Splash has no separate load step, so it reports success at once and the real fetch happens
     * inside VivoSplashActivity after openSplash.
     */
    public void loadSplash(ADParam param) {
        param.setStatusLoadSuccess();
    }

    public void openSplash(String appid, ADParam param) {
        // KITKAT is API level 19, matching the log text; older devices fail at once with code -10
        // and no activity is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(SDKManager.getInstance().getCurrentActivity(), VivoSplashActivity.class);
            intent.putExtra("ad_appid", appid);
            intent.putExtra("ad_code", param.getCode());
            // The whole ADParam travels in the Intent so the splash activity can report show,
            // click and close back to it.
            intent.putExtra("ad_param", param);
            SDKManager.getInstance().getCurrentActivity().startActivity(intent);
            // Passing 0 for both animations starts the splash screen with no transition animation.
            SDKManager.getInstance().getCurrentActivity().overridePendingTransition(0, 0);
        } else {
            param.openFail("-10", "Build.VERSION.SDK_INT < 19 , is too old for vivo sdk.");
            LogUtil.d(TAG, "openSplash: Build.VERSION.SDK_INT < 19 , is too old for vivo sdk.");
        }

    }

    public void closeVideo(ADParam param) {
    }

    public void loadIntersitial(final ADParam adParam) {
        String posId = adParam.getCode();
        AdParams.Builder builder = new AdParams.Builder(posId);
        // The listener captures adParam, so every callback reports to the param that started this
        // load.
        UnifiedVivoInterstitialAd interstitialAd = new UnifiedVivoInterstitialAd(SDKManager.getInstance().getCurrentActivity(), new UnifiedVivoInterstitialAdListener() {

            @Override
            public void onAdShow() {
                // 插屏广告展示
                LogUtil.i(TAG, "Plaque show");
                if (adParam != null) {
                    adParam.onADShow();
                }

            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtil.i(TAG, "plaque load fail" + vivoAdError.toString());
                if (adParam != null) {
                    adParam.setStatusLoadFail(vivoAdError.getCode() + "", vivoAdError.getMsg());
                    mInterstitialAdMap.remove(adParam.getId());
                }
            }

            @Override
            public void onAdReady() {
                LogUtil.i(TAG, "plaque load success");

                if (adParam != null) {
                    adParam.onDataLoaded();
                    adParam.setStatusLoadSuccess();
                }
            }

            @Override
            public void onAdClick() {
                // 插屏广告点击
                LogUtil.i(TAG, "plaque clicked");
                if (adParam != null) {
                    adParam.onClicked();
                }
            }

            @Override
            public void onAdClose() {
                // 插屏广告关闭
                LogUtil.i(TAG, "plaque closed");
                if (adParam != null) {
                    // Success is reported at close rather than at show, and the map entry is then
                    // dropped, so the same id must load again before it can be opened again.
                    adParam.openSuccess();
                    adParam.setStatusClosed();
                    mInterstitialAdMap.remove(adParam.getId());
                }
            }
        }, builder.build());

        interstitialAd.loadAd();
        // One entry per id; loading the same id again replaces the earlier ad object in the map.
        mInterstitialAdMap.put(adParam.getId(), interstitialAd);
    }

    /**
     * The result of a found ad arrives later through the listener; an id that was never loaded,
     * failed or has already closed gets openFail with code -10 at once.
     */
    public void openIntersitial(ADParam adParam) {
        UnifiedVivoInterstitialAd interstitialAd = mInterstitialAdMap.get(adParam.getId());
        if (interstitialAd != null) {
            interstitialAd.showAd();
        } else if (adParam != null) {
            adParam.openFail("-10", "interstitial ad show failed");
        }

    }

    /**
     * Only updates the status; the SDK ad is not dismissed here.
     */
    public void closeIntersitial(ADParam param) {
        if (param != null) {
            param.setStatusClosed();
        }

    }

    public void loadBanner(ADParam param) {
        // Like splash, the banner is fetched only in openBanner, so load reports success at once.
        param.setStatusLoadSuccess();
    }

    public void openBanner(final ADParam adParam, ADContainer adContainer) {
        BannerAdParams.Builder builder = new BannerAdParams.Builder(adParam.getCode());
        // The SDK reloads the banner creative every 30 seconds while the view stays attached.
        builder.setRefreshIntervalSeconds(30);
        BannerAdParams bannerParams = builder.build();
        IAdListener iAdListener = new IAdListener() {
            @Override
            public void onAdShow() {
                isBannerShowing = true;
                if (adParam != null) {
                    adParam.onADShow();
                    // For banners the open result is reported when the ad shows, not when it
                    // closes.
                    adParam.openSuccess();
                }
            }

            @Override
            public void onAdFailed(com.vivo.mobilead.model.VivoAdError vivoAdError) {
                LogUtil.i(TAG, "banner load fail::" + vivoAdError);
                if (adParam != null) {
                    adParam.openFail(vivoAdError.getErrorCode() + "", vivoAdError.getErrorMsg());
                }
            }

            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdClick() {
                LogUtil.i(TAG, "Banner clicked");
                if (adParam != null) {
                    adParam.onClicked();
                }
            }

            @Override
            public void onAdClosed() {
                LogUtil.i(TAG, "Banner closed");
                // Both checks must pass: for example, a close arriving after closeBanner already
                // removed the view, or before any show, does nothing.
                if(bannerSparseArray.get(adParam.getId()) != null && isBannerShowing){
                    closeBanner(adParam);
                }

            }
        };
        VivoBannerAd bannerAd = new VivoBannerAd(SDKManager.getInstance().getCurrentActivity(), bannerParams, iAdListener);
        View view = bannerAd.getAdView();
        // When getAdView returns null nothing is stored or added, and any result reaches adParam
        // only through the listener.
        if (view != null) {
            bannerSparseArray.put(adParam.getId(), view);
            if (adContainer != null) {
                // A null container still leaves the view tracked in the map, so closeBanner can
                // later remove it.
                adContainer.addADView(view, "natBanner");
            }
        }

    }

    public void closeBanner(ADParam param) {
        // A second closeBanner for the same id finds no view and skips the status change, but
        // still clears isBannerShowing.
        if (bannerSparseArray.get(param.getId()) != null) {
            View adView = bannerSparseArray.get(param.getId());
            bannerSparseArray.remove(param.getId());
            // Detaches the view from whatever parent it was added to in openBanner.
            UIConmentUtil.removeView(adView);
            if (param != null) {
                param.setStatusClosed();
            }
        }
        isBannerShowing = false;

    }

    //下载激励视频
    public void loadVideo(final ADParam adParam) {
        // Builds the reward video ad at load time; the object is stored by id at the end so
        // openVideo can find it.
        VideoAdParams videoAdParams = new VideoAdParams.Builder(adParam.getCode()).build();
        VivoVideoAd vivoVideoAd = new VivoVideoAd(SDKManager.getInstance().getCurrentActivity(), videoAdParams, new VideoAdListener() {
            @Override
            public void onAdLoad() {
                LogUtil.i(TAG, "Video load success.paramId=" + adParam.getId());
                adParam.onDataLoaded();
                adParam.setStatusLoadSuccess();


            }

            @Override
            public void onAdFailed(String msg) {
                LogUtil.i(TAG, "Video load fail,msg=" + msg + ", paramId=" + adParam.getId());
                adParam.setStatusLoadFail("-5", msg);

            }

            @Override
            public void onVideoCompletion() {
                // Only marks completion; the result is reported when the video closes or when the
                // host resumes.
                isVideoComplete = true;
                LogUtil.i(TAG, "Video completed.paramId=" + adParam.getId());

            }

            @Override
            public void onVideoStart() {
                LogUtil.i(TAG, "Video  onVideoStart");
                adParam.onADShow();
            }

            @Override
            public void onVideoClose(int i) {
                LogUtil.i(TAG, "Video closed. i=" + i + "  paramId=" + adParam.getId() + " isVideoComplete:" + isVideoComplete);
                // The close result depends on completion: a video closed early gets openFail with
                // code -17, a finished one gets openSuccess.
                if (isVideoComplete) {
                    adParam.openSuccess();
                } else {
                    adParam.openFail("-17", "The video didn't finish");
                }

                adParam.setStatusClosed();
                videoOpenParam = null;

            }

            @Override
            public void onVideoCloseAfterComplete() {
                LogUtil.i(TAG, "Video closed after complete.paramId=" + adParam.getId());
                // Sets the flag as well; the cleared param keeps onResume from reporting it again.
                isVideoComplete = true;
                adParam.openSuccess();
                adParam.setStatusClosed();
                videoOpenParam = null;

            }

            @Override
            public void onVideoError(String msg) {
                LogUtil.i(TAG, "Video play fail. errorMsg=" + msg + ", paramId=" + adParam.getId());
                adParam.openFail("-5", msg);
                adParam.setStatusClosed();
            }

            @Override
            public void onRequestLimit() {

            }

            @Override
            public void onFrequency() {
                LogUtil.i(TAG, "Video load frequency  adParam.paramId=" + adParam.getId());
                // A frequency-limit callback is reported as a load failure with the same code -5
                // as other load errors.
                adParam.setStatusLoadFail("-5", "Video load frequency");

            }

            @Override
            public void onNetError(String s) {
                LogUtil.i(TAG, "Video net error.errorMsg=" + s + "  paramId=" + adParam.getId());
                adParam.setStatusLoadFail("-5", "Video net error.errorMsg=" + s);

            }
        });
        vivoVideoAd.loadAd();
        // Stored even before the SDK answers, so an open before onAdLoad still finds this object.
        videoMap.put(adParam.getId(), vivoVideoAd);
    }

    //播放激励视频
    public void openVideo(ADParam adParam) {
        // Both are set before showing, so a completion left over from an earlier video cannot
        // count for this one.
        videoOpenParam = adParam;
        isVideoComplete = false;
        LogUtil.d(TAG, "Open video .paramId=" + adParam.getId());

        VivoVideoAd vivoVideoAd = videoMap.get(adParam.getId());
        if(vivoVideoAd != null){
            vivoVideoAd.showAd(SDKManager.getInstance().getCurrentActivity());
        }else {
            // With no loaded video the bridge is cleared and the param is failed and closed at
            // once.
            mActivityBridge = null;
            adParam.openFail("-10", "VivoVideoAd is null");
            adParam.setStatusClosed();
        }

    }

    //下载新激励视频
    public void loadNewVideo(final ADParam adParam) {
        String posId = adParam.getCode();
        AdParams.Builder builder = new AdParams.Builder(posId);
        // Unlike the other formats this ad is built with the application context; only showAd
        // later needs the current activity.
        UnifiedVivoRewardVideoAd videoAd = new UnifiedVivoRewardVideoAd(SDKManager.getInstance().getApplication(), builder.build(), new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                LogUtil.i(TAG, "NewVideo load success.paramId=" + adParam.getId());
                adParam.onDataLoaded();
                adParam.setStatusLoadSuccess();

            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtil.i(TAG, "NewVideo load fail:" + vivoAdError.getCode() + " " + vivoAdError.getMsg());
                adParam.setStatusLoadFail(vivoAdError.getCode() + " ", vivoAdError.getMsg());

            }

            @Override
            public void onAdShow() {
                LogUtil.i(TAG, "NewVideo onAdShow");
                adParam.onADShow();

            }

            @Override
            public void onAdClose() {
                LogUtil.i(TAG, "NewVideo onAdClose");
                // As for the older format, a video closed early gets openFail with code -17, a
                // finished one gets openSuccess.
                if (isNewVideoComplete) {
                    adParam.openSuccess();
                } else {
                    adParam.openFail("-17", "The video didn't finish");
                }
                adParam.setStatusClosed();
                // Dropping the entry means the id must be loaded again before the next
                // openNewVideo.
                newVideoMap.remove(adParam.getId());
            }

            @Override
            public void onAdClick() {
                LogUtil.i(TAG, "NewVideo onAdClick");
                adParam.onClicked();

            }
        });
        videoAd.loadAd();
        newVideoMap.put(adParam.getId(), videoAd);

    }

    //播放新激励视频
    public void openNewVideo(final ADParam adParam) {
        isNewVideoComplete = false;
        LogUtil.d(TAG, "Open newVideo .paramId=" + adParam.getId());
        UnifiedVivoRewardVideoAd videoAd =newVideoMap.get(adParam.getId());
        if (videoAd != null) {
            // The media listener is attached at show time so its callbacks capture the adParam of
            // this open call.
            videoAd.setMediaListener(new MediaListener() {
                @Override
                public void onVideoStart() {
                    LogUtil.i(TAG, "NewVideo onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    LogUtil.i(TAG, "NewVideo onVideoPause....");
                }

                @Override
                public void onVideoPlay() {
                    LogUtil.i(TAG, "NewVideo onVideoPlay....");
                }

                @Override
                public void onVideoError(VivoAdError vivoAdError) {
                    LogUtil.i(TAG, "NewVideo onVideoError:" + vivoAdError.toString());
                    // The code string ends with a space, the same format the load failure path
                    // uses.
                    adParam.openFail(vivoAdError.getCode() + " ", vivoAdError.getMsg());
                    adParam.setStatusClosed();
                }

                @Override
                public void onVideoCompletion() {
                    LogUtil.i(TAG, "NewVideo onVideoCompletion");
                    isNewVideoComplete = true;
                    LogUtil.i(TAG, "Video completed.paramId=" + adParam.getId());
                }
            });

            videoAd.showAd(SDKManager.getInstance().getCurrentActivity());
            }else{
            // With no loaded ad the param is failed with code -10 and closed at once.
            adParam.openFail("-10", "UnifiedVivoRewardVideoAd is null");
            adParam.setStatusClosed();
        }
    }

    public void loadOfferWall(ADParam param) {
    }

    public void openOfferWall(ADParam param) {
    }


    /**
     * Forwards to the bridge first, then, if a video finished and no close callback reported it,
     * reports success for the param saved by openVideo and clears the flag so it is reported only
     * once per completion.
     */
    public void onResume() {
        if (this.mActivityBridge != null) {
            this.mActivityBridge.onResume();
        }
        if (isVideoComplete) {
            if (videoOpenParam != null) {
                videoOpenParam.openSuccess();
                videoOpenParam.setStatusClosed();
                isVideoComplete = false;
            }
        }
    }

    public void onPause() {
        if (this.mActivityBridge != null) {
            this.mActivityBridge.onPause();
        }
    }

    /**
     * Returns true only when a bridge exists and consumes the back press; otherwise false, leaving
     * back handling to the host activity.
     */
    public boolean onBackPressed() {
        return this.mActivityBridge != null && this.mActivityBridge.onBackPressed();
    }
}
