/*
 * Test listener that turns each ADManager callback into a readable string in events, so one
 * assertEquals on toString checks a whole ordered sequence of callbacks.
 */
package com.brilavan.ad;

import com.brilavan.ad.common.ADDefine;
import com.brilavan.ad.common.ADError;
import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.ADParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Records what the game hears through ADManager, as "id event" strings.
 */
public class AdEvents implements ADManager.ADParamCallback {
    public final List<String> events = new ArrayList<>();

    /**
     * Each call registers a new recorder with the ADManager singleton and returns it.
     */
    public static AdEvents listen() {
        AdEvents events = new AdEvents();
        ADManager.getInstance().addADParamCallback(events);
        return events;
    }

    public static ADParam param(int id, String type, String code) {
        // Builds an ADParam with an empty extra map, enough for the agents under test.
        return new ADParam(id, type, code, new HashMap<String, String>());
    }

    @Override
    public void onOpenResult(ADParam adParam, ADDefine.ADResult adResult, ADError adError) {
        // For example, id 1 failing with error code -10 is recorded as "1 open fail -10"; a null
        // error adds nothing after the result.
        events.add(adParam.getId() + " open " + adResult + (adError == null ? "" : " " + adError.getCode()));
    }

    @Override
    public void onStatusChanged(ADParam adParam, int nType) {
        events.add(adParam.getId() + " status " + nType);
    }

    @Override
    public void onClicked(ADParam adParam) {
        events.add(adParam.getId() + " clicked");
    }

    @Override
    public void onNativeLoaded(ADParam adParam) {
        events.add(adParam.getId() + " native");
    }

    @Override
    public String toString() {
        return events.toString();
    }
}
