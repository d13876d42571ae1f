/*
 * Exercises the vivo native ad agent under Robolectric against the placeholder SDK. Each test
 * loads a position through the agent and advances the main looper with step, then compares two
 * things: the ad events, rendered as one string, and the views the agent put on screen. setUp
 * builds a fresh Activity, gives it to the core manager and initialises the vivo API with a media
 * id before the agent is created. The load helper spends the agent's first-load wait on a
 * throwaway load, so each later load is answered within a short step.
 */
package com.norneVio.vivo.ADAgents;

import static com.brilavan.TestDevice.step;
import static com.brilavan.ad.AdEvents.param;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brilavan.TestDevice;
import com.brilavan.ad.AdEvents;
import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.ad.nat.NativeBannerView;
import com.brilavan.ad.nat.NativePlaqueView;
import com.brilavan.core.common.ui.DipUtils;
import com.brilavan.core.kinetic.api.CoreManager;
import com.norneVio.vivo.VivoUtils.VivoADAPI;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VivoNativeAgentTest {
    private Activity activity;
    private ViewGroup content;
    private AdEvents events;
    private VivoNativeAgent agent;

    @Before
    public void setUp() throws Exception {
        // setup() drives the Activity to its resumed state, so its content root exists for the
        // lookups below.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        CoreManager.getInstance().setActivity(activity);
        VivoADAPI.getInstance().init(activity.getApplication(), "105000001");
        events = AdEvents.listen();
        agent = new VivoNativeAgent();
    }

    /** Loads after the first load's five seconds have passed. */
    private NativeAdData load(ADParam param) throws Exception {
        // The warm-up load has an empty position code, so checkLoad fails it. step(5100) passes
        // the five-second first-load wait, and clearing the events drops the warm-up's report,
        // leaving only what param produces.
        agent.loadAD(param(0, "natBanner", ""));
        step(5100);
        events.events.clear();
        agent.loadAD(param);
        // The SDK posts its listener calls to the main looper after loadAD returns, so the data is
        // filled only once the looper has run.
        step(100);
        return param.getNativeData();
    }

    /**
     * The agent adds its views last to the content root, so its newest view is the final child.
     */
    private View lastScreenView() {
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void firstLoadWaitsFiveSecondsThenFillsTheBean() throws Exception {
        ADParam param = param(1, "natBanner", "native_pos");
        agent.loadAD(param);
        // 4900 ms is just short of the five-second wait, so nothing has been reported yet. The
        // next 200 ms crosses it.
        step(4900);
        assertEquals("[]", events.toString());
        step(200);
        // Each event reads as the param id and then the event: status 1 for a successful load,
        // then native for the filled bean.
        assertEquals("[1 status 1, 1 native]", events.toString());
        NativeAdData data = param.getNativeData();
        assertEquals("Placeholder ad", data.getTittle());
        assertEquals("\u67e5\u770b\u8be6\u60c5", data.getButtonText());
        assertEquals(1, data.getImageList().size());
        assertNotNull(data.getAdLogo());
    }

    @Test
    public void loadFailsWithTheSdkCodeAndMaterialModeSetsTheRenderType() throws Exception {
        ADParam noCode = param(2, "natBanner", "");
        load(noCode);
        assertEquals("[2 status 2]", events.toString());
        // 40002 is the code checkLoad returns for an empty position id, and the agent passes it on
        // as the load error.
        assertEquals("40002", noCode.getLoadError().getCode());
        // NativeResponse reports video mode for any position containing video, which gives the
        // video render type and a NativeVideoView. The image position under the yuans type gets
        // model instead.
        NativeAdData video = load(param(3, "msg", "native_video_pos"));
        assertEquals("video", video.getRenderType());
        assertTrue(video.getMediaView() instanceof NativeVideoView);
        assertEquals("model", load(param(4, "yuans", "native_pos")).getRenderType());
    }

    @Test
    public void nativeBannerSitsAtTheBottomUntilItsCloseControl() throws Exception {
        ADParam param = param(5, "natBanner", "native_pos");
        load(param);
        agent.openBanner(param, new ADContainer(activity));
        NativeBannerView banner = (NativeBannerView) lastScreenView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        // The banner is pinned at 50 dp tall, centred at the bottom of the screen.
        assertEquals(DipUtils.dip2px(activity, 50), params.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        ViewGroup row = (ViewGroup) banner.getChildAt(0);
        // The close control is the last child of the banner's row. Tapping it detaches the banner
        // and reports status 3.
        row.getChildAt(row.getChildCount() - 1).performClick();
        assertEquals(null, banner.getParent());
        // Id 6 was never loaded, so opening it fails with -10.
        agent.openBanner(param(6, "natBanner", "native_pos"), new ADContainer(activity));
        assertEquals("[5 status 1, 5 native, 5 status 3, 6 open fail -10]", events.toString());
    }

    @Test
    public void nativeInterstitialShowsAPlaqueOverTheScreenUntilClosed() throws Exception {
        ADParam param = param(7, "plaque", "native_pos");
        load(param);
        events.events.clear();
        agent.openIntersitial(param, new ADContainer(activity));
        // The plaque is on screen only after both a real 300 ms pause and 200 ms of looper time.
        Thread.sleep(300);
        step(200);
        NativePlaqueView plaque = (NativePlaqueView) lastScreenView();
        int side = Math.min(content.getResources().getDisplayMetrics().widthPixels,
                content.getResources().getDisplayMetrics().heightPixels);
        // The plaque's width is nine tenths of the shorter screen side, e.g. 1080 by 1920 gives
        // 972.
        assertEquals(side * 9 / 10, plaque.getLayoutParams().width);
        assertTrue(plaque.getChildAt(0) instanceof VivoNativeAdContainer);
        assertTrue(TestDevice.log("ADParam").contains("plaque 7 show"));
        ViewGroup column = (ViewGroup) ((ViewGroup) plaque.getChildAt(0)).getChildAt(0);
        column.getChildAt(column.getChildCount() - 1).performClick();
        assertEquals(null, plaque.getParent());
        assertEquals("[7 open success, 7 status 3]", events.toString());
        ADParam noImage = param(8, "plaque", "native_pos");
        // With the image list cleared after the load, opening the plaque fails with -12 instead of
        // showing it.
        load(noImage).setImageList(null);
        agent.openIntersitial(noImage, new ADContainer(activity));
        assertEquals("[8 status 1, 8 native, 8 open fail -12]", events.toString());
    }

    @Test
    public void selfRenderedAdRegistersClicksAndItsVideoFollowsTheGame() throws Exception {
        ADParam param = param(9, "msg", "native_video_pos");
        NativeAdData data = load(param);
        final List<String> media = new ArrayList<>();
        data.setMediaListener(new NativeAdData.MediaListener() {
            public void onVideoLoad() {
                media.add("load");
            }

            public void onVideoAdStartPlay() {
                media.add("start");
            }

            public void onVideoAdPaused() {
                media.add("paused");
            }

            public void onVideoAdContinuePlay() {
                media.add("play");
            }

            public void onVideoError(int code, String msg) {
                media.add("error");
            }

            public void onVideoAdComplete() {
                media.add("complete");
            }
        });
        // The game's own layout: adContent holds the media view and is the only click view passed.
        FrameLayout adView = new FrameLayout(activity);
        LinearLayout adContent = new LinearLayout(activity);
        adContent.setId(View.generateViewId());
        adContent.addView(data.getMediaView());
        adView.addView(adContent);
        data.registerView(adView, new ArrayList<View>(Collections.singletonList(adContent)),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 300));
        step(200);
        assertTrue(adView.getParent() != null && adContent.getParent() instanceof VivoNativeAdContainer);
        assertTrue(TestDevice.log("ADParam").contains("msg 9 show"));
        adContent.performClick();
        agent.onPause();
        agent.onResume();
        step(100);
        // Once the param is closed, onResume no longer continues the video, so the listener hears
        // paused rather than play.
        param.setStatusClosed();
        agent.onResume();
        step(100);
        assertEquals("[load, start, paused, play, paused]", media.toString());
        assertEquals("[9 status 1, 9 native, 9 clicked, 9 status 3]", events.toString());
    }
}
