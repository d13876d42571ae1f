/*
 * Keeps one process-wide list of callbacks: the game and agents add to it through the singleton,
 * and ADParam reads the package-private list to send out each event. The copy-on-write list lets a
 * callback be added while an event is being delivered.
 */
package com.brilavan.ad.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands every ADParam's results to the callbacks that the game and the agents add.
 */
public class ADManager {
    private static final ADManager INSTANCE = new ADManager();
    private final List<ADParamCallback> mCallbacks = new CopyOnWriteArrayList<>();

    public interface ADParamCallback {
        void onOpenResult(ADParam adParam, ADDefine.ADResult adResult, ADError adError);

        void onStatusChanged(ADParam adParam, int nType);

        void onClicked(ADParam adParam);

        void onNativeLoaded(ADParam adParam);
    }

    public static ADManager getInstance() {
        return INSTANCE;
    }

    public void addADParamCallback(ADParamCallback callback) {
        // There is no duplicate check, so a callback added twice hears each event twice.
        mCallbacks.add(callback);
    }

    List<ADParamCallback> getADParamCallbacks() {
        return mCallbacks;
    }
}
