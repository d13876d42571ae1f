package com.brilavan.pay.manager;

import com.brilavan.core.kinetic.jni.MmChnlManager;

/**
 * The game's side of the pay agents: it hands every result to the listener that the game sets.
 */
public class PayManagerImpl {
    private static final PayManagerImpl INSTANCE = new PayManagerImpl();
    private Runnable mOpenExitGameCallback;
    private PayResultListener mListener;

    public interface PayResultListener {
        void onPayFinish(PayParams params);

        void onGotInventoryFinish(PayParams params);

        void onConfirmExitGame();
    }

    public static PayManagerImpl getInstance() {
        return INSTANCE;
    }

    public void setPayResultListener(PayResultListener listener) {
        mListener = listener;
    }

    /**
     * The manifest meta-data value for key, as a string.
     */
    public String modifyMeta(String key) {
        return MmChnlManager.nativeGetValue(key);
    }

    public void setOpenExitGameCallback(Runnable callback) {
        mOpenExitGameCallback = callback;
    }

    /**
     * The game asks to exit: runs the callback that the pay agent registered.
     */
    public void openExitGame() {
        if (mOpenExitGameCallback != null) {
            mOpenExitGameCallback.run();
        }
    }

    public void onPayFinish(PayParams params) {
        if (mListener != null) {
            mListener.onPayFinish(params);
        }
    }

    public void onGotInventoryFinish(PayParams params) {
        if (mListener != null) {
            mListener.onGotInventoryFinish(params);
        }
    }

    public void onConfirmExitGame() {
        if (mListener != null) {
            mListener.onConfirmExitGame();
        }
    }
}
