/*
 * Subclasses implement init, pay, the lifecycle hooks and role reporting, and name their fee asset
 * and type. The base loads the fee table from that asset and forwards finished payments through
 * onPayFinish to the PayManagerImpl singleton, which passes them to the game's listener. onPause
 * and onResume do nothing unless a subclass overrides them.
 */
package com.brilavan.pay.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brilavan.core.common.utils.LogUtil;

import java.io.InputStream;

/**
 * What every channel's pay agent shares: the init state, the fee table and the hand-over of results.
 */
public abstract class BasePayAgent {
    private static final String TAG = "BasePayAgent";
    /**
     * Nothing here sets it; only subclasses change it, and isInited reports it.
     */
    protected boolean mIsInited = false;
    /**
     * Null until initFeeInfo succeeds; getFeeInfoFileName must name an existing asset for that.
     */
    protected FeeInfo mFeeInfo = null;

    public abstract boolean init(Context context);

    public abstract void pay(Activity activity, PayParams params);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void reportUserGameInfo(String roleId, String roleName, int roleLevel, String serverId,
            String serverName, String partyName, int professionId, int gender, String professionName);

    public abstract void onDestroy(Activity activity);

    public abstract String getFeeInfoFileName();

    public abstract int getPayAttribute();

    public abstract int getPayType();

    public boolean isInited() {
        return mIsInited;
    }

    /**
     * Reads assets/getFeeInfoFileName() into mFeeInfo; false when it is missing or unreadable.
     */
    protected boolean initFeeInfo(Context context) {
        // try-with-resources closes the asset stream whether parsing succeeds or throws.
        try (InputStream in = context.getAssets().open(getFeeInfoFileName())) {
            mFeeInfo = new FeeInfo(in);
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "fee info " + getFeeInfoFileName() + " can not be read", e);
            return false;
        }
    }

    protected void onInitFinish() {
        LogUtil.i(TAG, "pay agent " + getPayType() + " inited");
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    /**
     * Subclasses call this with their filled PayParams; the game hears of it only if a listener
     * was set on PayManagerImpl.
     */
    public void onPayFinish(PayParams params) {
        PayManagerImpl.getInstance().onPayFinish(params);
    }
}
