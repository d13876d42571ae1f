/*
 * Robolectric tests for the vivo ad agents that check the ordered callbacks the game hears through
 * ADManager, as recorded by AdEvents, and lines logged under the ADParam tag. Every test starts
 * with a fresh Activity in CoreManager, the ad SDK started with app id 105000001, a new recorder
 * and a new VivoAgent. The splash helper starts VivoSplashActivity from the extras ad_appid,
 * ad_code and, when given, ad_param. Status values and error codes are compared exactly as the
 * agents report them.
 */
package com.norneVio.vivo.ADAgents;

import static com.brilavan.TestDevice.press;
import static com.brilavan.TestDevice.step;
import static com.brilavan.ad.AdEvents.param;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.brilavan.TestDevice;
import com.brilavan.ad.AdEvents;
import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.core.kinetic.api.CoreManager;
import com.norneVio.vivo.VivoUtils.VivoADAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VivoADAgentTest {
    private Activity activity;
    private AdEvents events;
    private VivoAgent agent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoreManager.getInstance().setActivity(activity);
        VivoADAPI.getInstance().init(activity.getApplication(), "105000001");
        // listen registers another AdEvents with the ADManager singleton in each test.
        events = AdEvents.listen();
        agent = new VivoAgent();
    }

    /**
     * Starts the splash screen directly, the way openSplash does; a null param leaves ad_param out
     * so the path without a param can be tested.
     */
    private ActivityController<VivoSplashActivity> splash(ADParam param, String code) {
        Intent intent = new Intent(activity, VivoSplashActivity.class).putExtra("ad_appid", "105000001")
                .putExtra("ad_code", code);
        if (param != null) {
            intent.putExtra("ad_param", param);
        }
        return Robolectric.buildActivity(VivoSplashActivity.class, intent).setup();
    }

    @Test
    public void splashOpensItsActivityWhichShowsAndDismisses() throws Exception {
        ADParam param = param(1, "splash", "splash_pos");
        agent.loadSplash(param);
        agent.openSplash("105000001", param);
        // openSplash starts VivoSplashActivity with the code in ad_code rather than showing the ad
        // itself, so the test runs that Intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VivoSplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("splash_pos", intent.getStringExtra("ad_code"));
        ActivityController<VivoSplashActivity> controller = Robolectric.buildActivity(VivoSplashActivity.class,
                intent).setup();
        step(100);
        assertTrue(TestDevice.log("ADParam").contains("splash 1 show"));
        // After 100 ms the ad is shown but the splash is still open.
        assertFalse(controller.get().isFinishing());
        // After three more seconds of device time the splash has reported success and status 3,
        // and has finished.
        step(3000);
        assertEquals("[1 status 1, 1 open success, 1 status 3]", events.toString());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void splashWithoutCodeFailsAndWithoutParamIsOnlyTracked() throws Exception {
        // An empty ad code finishes the splash at once, with open fail -10 followed by status 3.
        assertTrue(splash(param(1, "splash", ""), "").get().isFinishing());
        assertEquals("[1 open fail -10, 1 status 3]", events.toString());
        // Without ad_param there is nothing to call back, so only the ADParam log lines record the
        // failure and the close.
        splash(null, "");
        String log = TestDevice.log("ADParam");
        assertTrue(log, log.contains("splash vivo LOADFAIL code=\nsplash vivo CLOSE code="));
    }

    @Test
    public void splashTappedThenResumedLeavesAndBackKeyIsConsumed() throws Exception {
        ActivityController<VivoSplashActivity> controller = splash(param(1, "splash", "splash_pos"), "splash_pos");
        step(100);
        // The back key is consumed while the splash is up.
        assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_BACK)));
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // Taps the last view added to the content frame, taken to be the splash ad.
        content.getChildAt(content.getChildCount() - 1).performClick();
        // Leaving and returning after the tap closes the splash: the click, then success, then
        // status 3.
        controller.pause().resume();
        assertEquals("[1 clicked, 1 open success, 1 status 3]", events.toString());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void interstitialShowsAndIsTappedUntilClosedThenMustLoadAgain() throws Exception {
        ADParam param = param(2, "plaque", "plaque_pos");
        agent.loadIntersitial(param);
        step(100);
        agent.openIntersitial(param);
        step(100);
        assertTrue(TestDevice.log("ADParam").contains("plaque 2 show"));
        // Tapping the dialog's message counts as a click, and the positive button then closes the
        // ad.
        ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // A second open without a new load fails with -10.
        agent.openIntersitial(param);
        assertEquals("[2 status 1, 2 clicked, 2 open success, 2 status 3, 2 open fail -10]", events.toString());
        ADParam noCode = param(3, "plaque", "");
        // A load with an empty code reports status 2 and keeps error 40002 on the param; index 5
        // follows the five events above.
        agent.loadIntersitial(noCode);
        step(100);
        assertEquals("3 status 2", events.events.get(5));
        assertEquals("40002", noCode.getLoadError().getCode());
    }

    @Test
    public void bannerShowsInTheContainerUntilClosed() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Counted first, so the assertion does not depend on what the Activity already holds.
        int children = content.getChildCount();
        ADParam param = param(3, "banner", "banner_pos");
        agent.loadBanner(param);
        agent.openBanner(param, new ADContainer(activity));
        step(100);
        // openBanner adds exactly one view to the content frame, and closeBanner removes it.
        assertEquals(children + 1, content.getChildCount());
        agent.closeBanner(param);
        assertEquals(children, content.getChildCount());
        assertEquals("[3 status 1, 3 open success, 3 status 3]", events.toString());
    }

    @Test
    public void watchedVideoSucceedsOnceAndUnloadedVideoFails() throws Exception {
        ADParam param = param(4, "video", "video_pos");
        agent.loadVideo(param);
        step(100);
        agent.openVideo(param);
        step(100);
        press(AlertDialog.BUTTON_POSITIVE);
        // A second id on the same code then fails with -10 and status 3, because that id was never
        // loaded.
        agent.onResume();
        agent.openVideo(param(5, "video", "video_pos"));
        assertEquals("[4 status 1, 4 open success, 4 status 3, 5 open fail -10, 5 status 3]", events.toString());
    }

    @Test
    public void newVideoSucceedsOnlyWhenWatchedThenMustLoadAgain() throws Exception {
        ADParam param = param(5, "video", "newvideo_pos");
        agent.loadNewVideo(param);
        step(100);
        agent.openNewVideo(param);
        step(100);
        press(AlertDialog.BUTTON_POSITIVE);
        // Opening again without a load fails with -10; after a reload, cancelling the dialog
        // instead of pressing the positive button gives -17.
        agent.openNewVideo(param);
        agent.loadNewVideo(param);
        step(100);
        agent.openNewVideo(param);
        step(100);
        ShadowAlertDialog.getLatestDialog().cancel();
        step(100);
        assertEquals("[5 status 1, 5 open success, 5 status 3, 5 open fail -10, 5 status 3, 5 status 1,"
                + " 5 open fail -17, 5 status 3]", events.toString());
    }

    @Test
    public void videoInterstitialParksASecondLoadUntilTheFirstCloses() throws Exception {
        VivoNativeMAgent videoAgent = new VivoNativeMAgent();
        ADParam first = param(6, "plaque", "videoplaque_pos");
        videoAgent.loadVideoIntersitial(first);
        // Two loads on the same code: only the first reports status 1 at once, and the second
        // reports status 1 only after the first ad closes.
        videoAgent.loadVideoIntersitial(param(7, "plaque", "videoplaque_pos"));
        step(100);
        assertEquals("[6 status 1]", events.toString());
        videoAgent.openVideoIntersitial(first, new ADContainer(activity));
        step(100);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("[6 status 1, 6 open success, 6 status 3, 7 status 1]", events.toString());
    }
}
