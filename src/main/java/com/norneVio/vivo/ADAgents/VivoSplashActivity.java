/*
 * Full-screen activity that loads a vivo splash ad and leaves as soon as the ad ends, fails or
 * times out. Its intent extras carry the app id, the ad code and an optional ADParam. Every
 * outcome is reported to that ADParam when it is present, and otherwise through
 * ADParam.splashTrack with the ad code. onCreate starts the load and a 6-second timer, then the
 * SDK drives the SplashAdListener callbacks, and every exit path runs toNextActivity, which
 * cancels the timer, reports the close and finishes. After a click, canJump together with onPause
 * and onResume decides when to leave.
 */
package com.norneVio.vivo.ADAgents;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;

import com.norneVio.vivo.VivoUtils.VivoADAPI;
import com.brilavan.ad.common.ADParam;
import com.brilavan.core.common.ui.UIConmentUtil;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.kinetic.config.ConfigVigame;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 类功能: vivo开屏广告页面.
 *
 */
public class VivoSplashActivity extends Activity implements SplashAdListener{

    private static final String TAG = "Splash -- ";

    public static final String AD_PARAM = "ad_param";
    public static final String AD_APPID = "ad_appid";
    public static final String AD_CODE = "ad_code";

    private VivoSplashAd vivoSplashAd;
    /**
     * Set on click or dismissal; while it is true, returning to this activity closes it at once as
     * a successful show.
     */
    public boolean canJump = false;
    /**
     * Set only by onADDismissed; the handler reads it to decide whether a pending click message
     * must force an exit.
     */
    public boolean isDismissed = false;
    private String mAdCode = "";
    private String mAppid;
    private ADParam mADParam = null;
    private Timer timer = null;

    /**
     * Handles the message posted one second after a click. If the ad has not been dismissed by then
     * and nothing paused this activity, the click is reported as failure -10 and the activity
     * leaves. canJump is always cleared afterwards, so a later onResume no longer counts as
     * returning from the ad.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isDismissed) {
                LogUtil.d(TAG, "vivo测试 -- handleMessage -- toNextActivity");
                if (mADParam != null) {
                    mADParam.openFail("-10", "Unknown error, click no response");
                } else {
                    ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADFAIL, mAdCode);
                }
                toNextActivity();
            }
            canJump = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ConfigVigame.getInstance().getScreenOrientation());
        ConfigVigame.getInstance().setFullScreen(this);

        super.onCreate(savedInstanceState);
        // 加载开屏广告期间，给开屏广告交互窗口设置背景色
        this.getWindow().getDecorView().setBackgroundResource(getResources().getIdentifier("bg_splash_vigame", "drawable", getPackageName()));

        mAppid = getIntent().getStringExtra(AD_APPID);
        mAdCode = getIntent().getStringExtra(AD_CODE);
        mADParam = (ADParam) getIntent().getSerializableExtra(AD_PARAM);

        // The SDK is initialised here only when an app id was passed and the SDK is not already
        // initialised.
        if (mAppid != null && !VivoADAPI.getInstance().isInited()) {
            VivoADAPI.getInstance().init(getApplication(), mAppid);
        }
        // A missing app id or an empty ad code ends the splash with failure -10 and loads nothing;
        // an empty app id string still passes this check.
        if (mAppid == null || TextUtils.isEmpty(mAdCode)) {
            if (mADParam != null) {
                mADParam.openFail("-10", "ad code is null");
            } else {
                ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADFAIL, mAdCode);
            }
            toNextActivity();
            return;
        }

        ConfigVigame.getInstance().setFullScreen(this);
        fetchSplashAD(VivoSplashActivity.this, mAdCode, VivoSplashActivity.this);
        // The timer is the fallback exit: if no callback closes the activity within 6000 ms, the
        // splash is reported as shown and left. For example, if fetchSplashAD catches an exception
        // and never creates the ad, the activity still closes at 6 s and counts as a show. It runs
        // on the UI thread, and not once another path has closed the splash.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (mADParam != null) {
                            mADParam.openSuccess();
                        } else {
                            ADParam.splashTrack("vivo", ADParam.EVENTStatus.SHOW, mAdCode);
                        }
                        toNextActivity();
                    }
                });
            }
        }, 6000);
    }

    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<>();
        if (!(ActivityCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add("android.permission.READ_PHONE_STATE");
        }

        if (!(ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            fetchSplashAD(VivoSplashActivity.this, mAdCode, VivoSplashActivity.this);
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns true for an empty result array, because only an explicit denial makes it false.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or a single denied permission, is treated as failure -5 and ends
        // the splash; 1024 is the code that checkAndRequestPermission passes to
        // requestPermissions.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD(VivoSplashActivity.this, mAdCode, VivoSplashActivity.this);
        } else {
            if (mADParam != null) {
                mADParam.openFail("-5", "No permission has been applied");
            } else {
                ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADFAIL, mAdCode);
            }
            toNextActivity();
        }
    }

    private void fetchSplashAD(final Activity activity, final String posId,
                               final SplashAdListener adListener) {

        // Runs on the UI thread; the built ad is kept in vivoSplashAd so onNoAD can close it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashAdParams.Builder builder = new SplashAdParams.Builder(posId);
                // A 3000 ms fetch timeout, which is well inside the 6000 ms exit timer started in
                // onCreate.
                builder.setFetchTimeout(3000);
                try {
                    PackageInfo packageInfo = getPackageManager().
                            getPackageInfo(getPackageName(), 0);
                    // The title comes from the app label resource and the description from
                    // versionName. A NameNotFoundException skips the load entirely and leaves the
                    // timer to close the activity.
                    int labelRes = packageInfo.applicationInfo.labelRes;
                    builder.setAppTitle(getResources().getString(labelRes));
                    builder.setAppDesc(packageInfo.versionName);
                    if (!UIConmentUtil.isScreenPortrait(activity)) {
                        //横屏
                        builder.setSplashOrientation(2);
                    } else {
                        //竖屏
                        builder.setSplashOrientation(1);
                    }

                    // An interrupt during this pause also skips the load, in the same way as a
                    // missing package.
                    Thread.sleep(150);
                    vivoSplashAd = new VivoSplashAd(activity, adListener, builder.build());
                    vivoSplashAd.loadAd();

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onADDismissed() {
        Log.d(TAG, "vivo测试 -- onADDismissed");
        // Dismissal counts as a successful open and ends the splash right away.
        isDismissed = true;
        canJump = true;
        if (mADParam != null) {
            mADParam.openSuccess();
        } else {
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.SHOW, mAdCode);
        }
        toNextActivity();
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtil.d(TAG, "vivo测试 -- onNoAD:" + adError.getErrorMsg());
        if (mADParam != null) {
            // A failure passes on the SDK's own error code and message, then closes the ad and
            // leaves.
            mADParam.openFail(adError.getErrorCode() + "", adError.getErrorMsg());
        } else {
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADFAIL, mAdCode);
        }
        if (vivoSplashAd != null) {
            vivoSplashAd.close();
        }
        toNextActivity();
    }

    @Override
    public void onADPresent() {
        LogUtil.d(TAG, "vivo测试 -- onADPresent");
        if (mADParam != null) {
            mADParam.onADShow();
        } else {
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADSUCC, mAdCode);
        }
    }

    @Override
    public void onADClicked() {
        // Cancelling the timer keeps the 6-second fallback from ending the splash after a click.
        // From then on, leaving depends on dismissal, onResume or the handler message.
        if (timer != null) {
            timer.cancel();
        }
        LogUtil.d(TAG, "vivo测试 -- onADClicked");
        if (mADParam != null) {
            mADParam.onClicked();
        } else {
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.CLICKED, mAdCode);
        }
        canJump = true;
        // One second later the handler checks isDismissed. If the activity was paused first,
        // onPause drops this message because canJump is true.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * 关闭开屏页面并上报关闭状态。
     */
    private void toNextActivity() {
        // Cancelling first stops the timer from calling this again after another path has already
        // closed the splash.
        if (timer != null) {
            timer.cancel();
        }
        if (mADParam != null) {
            mADParam.setStatusClosed();
        } else {
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.CLOSE, mAdCode);
        }
        // Tells VivoADAPI the splash is over before the activity finishes; the zero transition
        // removes the exit animation.
        VivoADAPI.getInstance().setSplashClose(true);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pending click message is dropped only after a click or dismissal, so a pause caused
        // by the click keeps the handler from forcing a failure exit.
        if (handler != null && canJump) {
            handler.removeMessages(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back after a click is reported as a successful show and closes the splash. This
        // happens within the second before the handler clears canJump, or whenever onPause has
        // already dropped that message.
        if (canJump) {
            LogUtil.d(TAG, "vivo测试 -- onResume");
            if (mADParam != null) {
                mADParam.openSuccess();
            } else {
                ADParam.splashTrack("vivo", ADParam.EVENTStatus.SHOW, mAdCode);
            }
            toNextActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key presses are consumed, so the user cannot leave the splash with them.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
