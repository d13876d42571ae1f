/*
 * Loads and shows vivo video interstitial ads one at a time, and reports each stage back to the
 * ADParam that asked for it. loadVideoIntersitial creates the SDK ad with a listener bound to that
 * ADParam and stores it under the param id. openVideoIntersitial looks the ad up by the same id
 * and shows it. While an ad is held, a further load request is parked in waitingLoadParam and
 * replayed once the held ad closes, so the map holds at most one entry.
 */
package com.norneVio.vivo.ADAgents;

import android.util.SparseArray;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.utils.LogUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

/**
 * 类功能: 视频插屏广告代理.
 */
public class VivoNativeMAgent {
    private final String TAG = "VivoNativeMAgent";
    /**
     * Entries are removed when a load fails or an ad closes; a non-empty map is what blocks new
     * loads.
     */
    private SparseArray<UnifiedVivoInterstitialAd> mVideoMap = new SparseArray<>();//Key:ParamId

    private boolean isAdShowSuccess;
    private boolean isAdShowError;
    /**
     * Only the most recent waiting request is kept, so a second load while an ad is held
     * overwrites the first waiting param.
     */
    private ADParam waitingLoadParam;

    /**
     * 方法功能: 加载视频插屏广告.
     */
    public void loadVideoIntersitial(final ADParam adParam) {
        AdParams.Builder builder = new AdParams.Builder(adParam.getCode());
        // The parked param gets no load-status callback until the current ad closes and the load
        // is replayed.
        if (mVideoMap.size() > 0) {
            waitingLoadParam = adParam;
            return;
        }

        UnifiedVivoInterstitialAd videoAd = new UnifiedVivoInterstitialAd(SDKManager.getInstance().getCurrentActivity(),
                new UnifiedVivoInterstitialAdListener() {
                    @Override
                    public void onAdShow() {
                        //视频插屏广告物料素材展示到屏幕时回调此方法
                        LogUtil.i(TAG, "video show");
                        isAdShowSuccess = true;
                        adParam.onADShow();
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        //视频插屏广告物料素材加载失败
                        LogUtil.i(TAG, "video load fail" + vivoAdError.toString());
                        adParam.setStatusLoadFail("" + vivoAdError.getCode(), vivoAdError.getMsg());
                        // Removing the entry frees the agent, so the next load call creates a new
                        // ad instead of being parked.
                        mVideoMap.remove(adParam.getId());
                    }

                    @Override
                    public void onAdReady() {
                        //视频插屏广告物料素材加载成功时回调方法
                        LogUtil.i(TAG, "video load success");
                        adParam.onDataLoaded();
                        adParam.setStatusLoadSuccess();
                    }

                    @Override
                    public void onAdClick() {
                        LogUtil.i(TAG, "video clicked");
                        adParam.onClicked();
                    }

                    @Override
                    public void onAdClose() {
                        LogUtil.i(TAG, "video closed");
                        // Closing is reported as a successful open and then as closed; this close
                        // path is the only place a parked request is replayed.
                        adParam.openSuccess();
                        adParam.setStatusClosed();
                        // The entry must be removed before the replay below, otherwise the
                        // replayed load would see a non-empty map and park itself again.
                        mVideoMap.remove(adParam.getId());
                        //广告关闭后，立即加载等待中的广告
                        if (waitingLoadParam != null) {
                            loadVideoIntersitial(waitingLoadParam);
                            // Cleared after the call; the replayed load does not touch
                            // waitingLoadParam because the map is empty at that point.
                            waitingLoadParam = null;
                        }
                    }
                },
                builder.build());
        videoAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
                //视频开始播放时回调此方法
                LogUtil.i(TAG, "video Start");

            }

            @Override
            public void onVideoPause() {
                //视频播放被暂停时回调此方法
                LogUtil.i(TAG, "video Pause");
            }

            @Override
            public void onVideoPlay() {
                //视频播放被继续时回调此方法
                LogUtil.i(TAG, "video Play");
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                //视频播放出错时回调此方法
                LogUtil.i(TAG, "video error" + vivoAdError.toString());
                isAdShowError = true;
                // A playback error is reported as an open failure; no closed status is sent from
                // here.
                adParam.openFail("" + vivoAdError.getCode(), vivoAdError.getMsg());

            }

            @Override
            public void onVideoCompletion() {
                //视频成功播放完成时回调此方法
                LogUtil.i(TAG, "video Completion");

            }
        });
        videoAd.loadVideoAd();
        // Stored under the param id that openVideoIntersitial later uses to find this ad.
        mVideoMap.put(adParam.getId(), videoAd);
    }

    /**
     * 方法功能: 显示视频插屏广告.
     */
    public void openVideoIntersitial(final ADParam param, final ADContainer container) {
        LogUtil.d(TAG, "Open video .paramId=" + param.getId());
        UnifiedVivoInterstitialAd videoAd = mVideoMap.get(param.getId());
        // Showing needs both a stored ad for this id and a live activity; otherwise the caller
        // gets open failure -10 followed by closed, so it does not wait for further callbacks.
        if (videoAd != null && container.getActivity() != null) {
            isAdShowSuccess = false;
            isAdShowError = false;
            videoAd.showVideoAd(container.getActivity());
        } else {
            param.openFail("-10", "VivoVideoAd is null");
            param.setStatusClosed();
        }
    }
}
