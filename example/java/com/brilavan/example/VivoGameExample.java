/*
 * Runs one Robolectric JUnit test that plays a whole game session. It builds GameActivity,
 * registers listeners that only print pay and ad events, and then walks the pay agent and each ad
 * agent through load, open and player actions in a fixed order. Time moves through step, which
 * alternates short real sleeps with virtual main-Looper time so that background threads and posted
 * callbacks both advance. Each player action clicks the newest dialog or content view, so it must
 * follow the open that put that view on screen. The test asserts nothing; its output is what the
 * listeners print.
 */
package com.brilavan.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADDefine;
import com.brilavan.ad.common.ADError;
import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.core.common.utils.SPUtil;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.pay.manager.PayManagerImpl;
import com.brilavan.pay.manager.PayParams;
import com.norneVio.vivo.ADAgents.VivoNativeAgent;
import com.norneVio.vivo.ADAgents.VivoNativeMAgent;
import com.norneVio.vivo.ADAgents.VivoSplashActivity;
import com.norneVio.vivo.VivoUtils.VivoADAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The start: the host's part, a game that loads this plug-in. It hands its Activity over, listens
 * for every result, creates and inits the pay agent and the ad agents, and then pays and shows each
 * kind of ad for the -D inputs, acting as the player where a placeholder waits for one.
 * Run: mvn -B -Pexample test -Dpay.id=1 -Dpay.price=600 -Dad.splash=splash_pos -Dad.plaque=plaque_pos ...
 */
@RunWith(RobolectricTestRunner.class)
public class VivoGameExample {

    /** The game's Activity: it forwards its lifecycle to the agents. */
    public static class GameActivity extends Activity {
        /**
         * Two agent classes in different packages share one simple name, so both fields spell out
         * the full package. The Activity owns all four agents for its whole life, and the test
         * reaches them through these fields.
         */
        final com.brilavan.pay.vivo.agents.VivoAgent payAgent = new com.brilavan.pay.vivo.agents.VivoAgent();
        final com.norneVio.vivo.ADAgents.VivoAgent adAgent = new com.norneVio.vivo.ADAgents.VivoAgent();
        final VivoNativeMAgent videoPlaqueAgent = new VivoNativeMAgent();
        final VivoNativeAgent nativeAgent = new VivoNativeAgent();

        @Override
        protected void onResume() {
            // Agents hear resume only after super.onResume has run, and onPause tells them before
            // super.onPause, so each agent is called while the Activity counts as resumed.
            // videoPlaqueAgent gets no lifecycle calls.
            super.onResume();
            payAgent.onResume(this);
            adAgent.onResume();
            nativeAgent.onResume();
        }

        @Override
        protected void onPause() {
            payAgent.onPause(this);
            adAgent.onPause();
            nativeAgent.onPause();
            super.onPause();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Results go to the pay agent only; the test calls this method directly with a
            // hand-built Intent.
            payAgent.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private static String input(String key, String def) {
        // A missing -D property yields def, so the run works with no arguments at all.
        return System.getProperty(key, def);
    }

    private static ADParam param(int id, String type, String codeKey, String def) {
        // The ad code comes from the named -D property, and the extra values map is empty; ADParam
        // copies it, so each param owns its own map.
        return new ADParam(id, type, input(codeKey, def), new HashMap<String, String>());
    }

    private static PayParams payParams(int payId, int payPrice) {
        PayParams params = new PayParams();
        params.setPayId(payId);
        params.setPayPrice(payPrice);
        return params;
    }

    /** Lets the device run: background threads get real time, the main Looper the given time. */
    private static void step(long millis) throws InterruptedException {
        // One iteration per started 100 ms: step(500) runs 5 times, about 25 ms real and 500 ms of
        // Looper time, while step(250) runs 3 times and so gives 300 ms.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(5);
            // idleFor runs every main-Looper task due within the next 100 ms of virtual time,
            // which is where PictureLoader's answers and other posted callbacks are delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The player presses a button of the dialog on screen. */
    private static void press(int button) throws InterruptedException {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // With no dialog, or one already closed, nothing is clicked, yet the 200 ms step still
        // runs, so the run's timing stays the same.
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(button).performClick();
        }
        step(200);
    }

    /** The player taps the message of the dialog on screen. */
    private static void tapDialog() throws InterruptedException {
        // Expects a dialog to have been shown already; clicking its message view stands for the
        // player tapping the dialog's body rather than a button.
        ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message).performClick();
        step(200);
    }

    /** The player taps the view put last on the Activity's screen. */
    private static void tapScreen(Activity screen) throws InterruptedException {
        ViewGroup content = screen.findViewById(android.R.id.content);
        // addContentView appends, so the last child of the content frame is the view most recently
        // added there, whichever agent added it.
        content.getChildAt(content.getChildCount() - 1).performClick();
        step(200);
    }

    @Test
    public void run() throws Exception {
        // Only create() runs here, because the listeners and CoreManager need the Activity before
        // start and resume, and those come after the pay agent's init.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).create();
        GameActivity activity = game.get();
        // SDKManager reads the Activity back from CoreManager, and NativeAdData.registerView puts
        // views on it, so this must happen before any native ad is registered.
        CoreManager.getInstance().setActivity(activity);
        PayManagerImpl.getInstance().setPayResultListener(new PayManagerImpl.PayResultListener() {
            @Override
            public void onPayFinish(PayParams params) {
                System.out.println("pay " + params.getPayId() + " (" + params.getPayCode() + "): result "
                        + params.getPayResult() + " " + params.getReason());
            }

            @Override
            public void onGotInventoryFinish(PayParams params) {
                System.out.println("missed order delivered: " + params.getPayCode());
            }

            @Override
            public void onConfirmExitGame() {
                System.out.println("exit confirmed, game finishing: " + activity.isFinishing());
            }
        });
        // ADParam loops over these callbacks on the thread that changes its status, so these
        // prints come from whichever thread the agent used.
        ADManager.getInstance().addADParamCallback(new ADManager.ADParamCallback() {
            @Override
            public void onOpenResult(ADParam adParam, ADDefine.ADResult adResult, ADError adError) {
                System.out.println("ad " + adParam.getId() + " " + adParam.getType() + ": open " + adResult
                        + (adError == null ? "" : " " + adError.getCode() + " " + adError.getMessage()));
            }

            @Override
            public void onStatusChanged(ADParam adParam, int nType) {
                // ADParam never clears loadError, so it is read only on a LoadFail status;
                // otherwise a later success would print an old failure.
                ADError error = nType == ADParam.ADItemStaus_LoadFail ? adParam.getLoadError() : null;
                System.out.println("ad " + adParam.getId() + " " + adParam.getType() + ": status " + nType
                        + (error == null ? "" : " " + error.getCode() + " " + error.getMessage()));
            }

            @Override
            public void onClicked(ADParam adParam) {
                System.out.println("ad " + adParam.getId() + " " + adParam.getType() + ": clicked");
            }

            @Override
            public void onNativeLoaded(ADParam adParam) {
                System.out.println("ad " + adParam.getId() + " " + adParam.getType() + ": native loaded, title "
                        + adParam.getNativeData().getTittle());
            }
        });
        // The app id is read once through the pay manager and then shared: the ad API's init takes
        // it here, and openSplash takes it later.
        String appId = PayManagerImpl.getInstance().modifyMeta("wb_vivo_app_id");
        VivoADAPI.getInstance().init(activity.getApplication(), appId);

        // The pay agent: init, then the first resume logs in (audit) and later asks for missed orders.
        System.out.println("pay init: " + activity.payAgent.init(activity));
        // Reaching resumed and visible runs GameActivity.onResume and so the pay agent's first
        // onResume, which is why init had to come first.
        game.start().postCreate(null).resume().visible();
        step(500);
        // Prints the stored firstlogin value from that preference file, or an empty string when
        // none is stored.
        System.out.println("auto-login: " + SPUtil.getString("vivo", "firstlogin", ""));
        // Integer.parseInt throws NumberFormatException for a non-numeric -D value, which ends the
        // test before any pay.
        int payId = Integer.parseInt(input("pay.id", "1"));
        int payPrice = Integer.parseInt(input("pay.price", "600"));
        activity.payAgent.pay(activity, payParams(payId, payPrice));
        step(1000);
        // A second pay, with id 999 and price 0, starts with no step in between.
        activity.payAgent.pay(activity, payParams(999, 0));
        // The pay page answers the game's Activity.
        Bundle payInfo = new Bundle();
        // The answer carries pay_result false and the given result code; it is built before the
        // pay is sent but delivered only after a 1000 ms step.
        payInfo.putBoolean("pay_result", false);
        payInfo.putString("result_code", "6001");
        activity.payAgent.pay(activity, payParams(payId, payPrice));
        step(1000);
        // Calling onActivityResult directly sends the Intent along the path a real result takes,
        // through GameActivity to the pay agent.
        activity.onActivityResult(10086, Activity.RESULT_OK, new Intent().putExtra("pay_info", payInfo));
        // Back in the game while a pay is pending.
        activity.payAgent.pay(activity, payParams(payId, payPrice));
        // Pause and resume come right after the pay, with no Looper time in between, so the game
        // is back in front while the pay is still pending.
        game.pause().resume();
        // Thread.sleep lets 1.1 s pass in real time only; the two steps then give the Looper 9 s
        // of virtual time in 90 iterations, about 0.45 s real.
        Thread.sleep(1100);
        step(1000);
        step(8000);
        activity.payAgent.reportUserGameInfo("role1", "Hero", 12, "s1", "Server 1", "", 0, 0, "");
        System.out.println("role info reported");

        // One container serves every agent below, and it adds views through addContentView, so
        // each ad view lands as the newest child of the game's content frame, which tapScreen
        // relies on.
        ADContainer container = new ADContainer(activity);
        // Splash.
        ADParam splash = param(1, "splash", "ad.splash", "splash_pos");
        activity.adAgent.loadSplash(splash);
        // The Intent that openSplash started is taken from the game's shadow and used to build the
        // splash Activity; setup() brings it through create, start, resume and visible.
        activity.adAgent.openSplash(appId, splash);
        ActivityController<VivoSplashActivity> splashScreen = Robolectric.buildActivity(VivoSplashActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        step(200);
        // The player taps the splash and comes back to it.
        tapScreen(splashScreen.get());
        splashScreen.pause().resume();
        // 4000 ms steps the Looper for 4 s in 40 iterations.
        step(4000);
        // Interstitial: load, show, the player taps it and closes it.
        ADParam plaque = param(2, "plaque", "ad.plaque", "plaque_pos");
        // Each load gets a 200 ms step before its open, so work that the load posts reaches the
        // main Looper first.
        activity.adAgent.loadIntersitial(plaque);
        step(200);
        activity.adAgent.openIntersitial(plaque);
        step(200);
        tapDialog();
        press(AlertDialog.BUTTON_POSITIVE);
        // A second open of the same plaque after it was closed, with no load in between.
        activity.adAgent.openIntersitial(plaque);
        // Banner.
        ADParam banner = param(3, "banner", "ad.banner", "banner_pos");
        activity.adAgent.loadBanner(banner);
        activity.adAgent.openBanner(banner, container);
        step(200);
        tapScreen(activity);
        activity.adAgent.closeBanner(banner);
        // Reward video, watched to the end; it is reported once, not again on the game's next resume.
        ADParam video = param(4, "video", "ad.video", "video_pos");
        activity.adAgent.loadVideo(video);
        step(200);
        activity.adAgent.openVideo(video);
        step(200);
        press(AlertDialog.BUTTON_POSITIVE);
        game.pause().resume();
        // New reward video.
        ADParam newVideo = param(5, "video", "ad.newvideo", "newvideo_pos");
        activity.adAgent.loadNewVideo(newVideo);
        step(200);
        activity.adAgent.openNewVideo(newVideo);
        step(200);
        tapDialog();
        press(AlertDialog.BUTTON_POSITIVE);
        // The new reward video again, left with the back key before its end.
        activity.adAgent.loadNewVideo(newVideo);
        step(200);
        activity.adAgent.openNewVideo(newVideo);
        step(200);
        ShadowAlertDialog.getLatestDialog().onBackPressed();
        step(200);
        // Video interstitial: a second load waits until the first ad closes.
        ADParam videoPlaque = param(6, "plaque", "ad.videoplaque", "videoplaque_pos");
        // Both params read the same -D key, so ids 6 and 7 ask for the same position code.
        ADParam nextVideoPlaque = param(7, "plaque", "ad.videoplaque", "videoplaque_pos");
        activity.videoPlaqueAgent.loadVideoIntersitial(videoPlaque);
        // The second load is issued at once, while the first ad is loaded but not yet closed.
        activity.videoPlaqueAgent.loadVideoIntersitial(nextVideoPlaque);
        step(200);
        activity.videoPlaqueAgent.openVideoIntersitial(videoPlaque, container);
        step(200);
        tapDialog();
        press(AlertDialog.BUTTON_POSITIVE);

        // Native ads: the first load waits 5 s.
        ADParam natBanner = param(8, "natBanner", "ad.native", "native_pos");
        activity.nativeAgent.loadAD(natBanner);
        // 5200 ms is 52 iterations, so the Looper passes the 5 s wait before openBanner runs.
        step(5200);
        activity.nativeAgent.openBanner(natBanner, container);
        step(200);
        activity.nativeAgent.closeBanner(natBanner);
        // Shares the native banner's -D key, so ids 8 and 9 ask for the same position code.
        ADParam natPlaque = param(9, "plaque", "ad.native", "native_pos");
        activity.nativeAgent.loadAD(natPlaque);
        step(200);
        activity.nativeAgent.openIntersitial(natPlaque, container);
        step(500);
        activity.nativeAgent.closeIntersitial(natPlaque);
        // Self-rendered native video: the game lays out the ad and registers it.
        ADParam natVideo = param(10, "msg", "ad.nativevideo", "native_video_pos");
        activity.nativeAgent.loadAD(natVideo);
        step(200);
        // Native data is transient on the param and set only by setNativeDataLoadSuccess, so this
        // reads what the load stored, and it is null if the load had not got that far.
        NativeAdData data = natVideo.getNativeData();
        data.setMediaListener(new NativeAdData.MediaListener() {
            @Override
            public void onVideoLoad() {
                System.out.println("native video loaded");
            }

            @Override
            public void onVideoAdStartPlay() {
                System.out.println("native video playing");
            }

            @Override
            public void onVideoAdPaused() {
                System.out.println("native video paused");
            }

            @Override
            public void onVideoAdContinuePlay() {
                System.out.println("native video playing again");
            }

            @Override
            public void onVideoError(int code, String msg) {
                System.out.println("native video error " + code + " " + msg);
            }

            @Override
            public void onVideoAdComplete() {
                System.out.println("native video complete");
            }
        });
        FrameLayout adView = new FrameLayout(activity);
        LinearLayout adContent = new LinearLayout(activity);
        // generateViewId gives adContent an id that clashes with no other generated view id.
        adContent.setId(View.generateViewId());
        adContent.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText(data.getTittle());
        adContent.addView(title);
        // Adding the agent's media view throws IllegalStateException if that view already has a
        // parent.
        adContent.addView(data.getMediaView());
        adView.addView(adContent);
        // adView has no parent yet, so registerView adds it to the Activity with these 600 px high
        // params and then hands the view and the one-element click list to the agent's
        // RegisterListener.
        data.registerView(adView, new ArrayList<View>(Collections.singletonList(adContent)),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 600));
        step(200);
        // Clicking adContent, the only registered click view, stands for the player tapping the
        // ad.
        adContent.performClick();
        // nativeAgent receives this pause and resume through GameActivity while the video is on
        // screen.
        game.pause().resume();
        step(200);
        // setStatusClosed sends status 3 to every callback, including the printing one above.
        natVideo.setStatusClosed();

        // The game asks to exit; the player confirms.
        PayManagerImpl.getInstance().openExitGame();
        step(200);
        // If the exit goes through, the listener's onConfirmExitGame prints whether the Activity
        // is finishing.
        press(AlertDialog.BUTTON_POSITIVE);
    }
}
