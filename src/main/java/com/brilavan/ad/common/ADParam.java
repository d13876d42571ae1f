/*
 * Holds one ad position's id, type, code and extra values, plus its latest status and load error.
 * Each status setter, open result, click and native load becomes a loop over ADManager's
 * callbacks, run at once on the caller's thread in the order the callbacks were added. The
 * constructor copies the values map, so later changes to the caller's map do not reach it.
 */
package com.brilavan.ad.common;

import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.core.common.utils.LogUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One ad position as the game asks for it. Every status change, open result, click and native load
 * reaches each ADManager.ADParamCallback. It travels in an Intent, so the native bean is not serialized.
 */
public class ADParam implements Serializable {
    private static final String TAG = "ADParam";
    public static final int ADItemStaus_LoadSuccess = 1;
    public static final int ADItemStaus_LoadFail = 2;
    public static final int ADItemStaus_Closed = 3;

    public enum EVENTStatus {
        LOADSUCC, LOADFAIL, SHOW, CLICKED, CLOSE
    }

    private final int id;
    private final String type;
    private final String code;
    private final HashMap<String, String> values;
    /**
     * Starts at 0, which matches none of the status constants, until a setter runs.
     */
    private int status;
    /**
     * Set only by setStatusLoadFail and never cleared, so after a later success it still holds the
     * old failure.
     */
    private ADError loadError;
    /**
     * A copy rebuilt from an Intent by serialization has this field null.
     */
    private transient NativeAdData nativeData;

    public ADParam(int id, String type, String code, Map<String, String> values) {
        this.id = id;
        this.type = type;
        this.code = code;
        this.values = new HashMap<>(values);
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public int getStatus() {
        return status;
    }

    /**
     * The code and message of the last load failure.
     */
    public ADError getLoadError() {
        return loadError;
    }

    public NativeAdData getNativeData() {
        return nativeData;
    }

    private void setStatus(int newStatus) {
        // The status is stored before the loop, so getStatus() inside a callback already returns
        // the new value.
        status = newStatus;
        for (ADManager.ADParamCallback callback : ADManager.getInstance().getADParamCallbacks()) {
            callback.onStatusChanged(this, newStatus);
        }
    }

    private void onOpenResult(ADDefine.ADResult result, ADError error) {
        for (ADManager.ADParamCallback callback : ADManager.getInstance().getADParamCallbacks()) {
            callback.onOpenResult(this, result, error);
        }
    }

    public void setStatusLoadSuccess() {
        setStatus(ADItemStaus_LoadSuccess);
    }

    public void setStatusLoadFail(String errorCode, String errorMsg) {
        LogUtil.i(TAG, type + " " + id + " load fail: " + errorCode + " " + errorMsg);
        // The error is stored before setStatus, so callbacks on LoadFail can read it through
        // getLoadError.
        loadError = new ADError(errorCode, errorMsg);
        setStatus(ADItemStaus_LoadFail);
    }

    public void setStatusClosed() {
        setStatus(ADItemStaus_Closed);
    }

    public void setNativeDataLoadSuccess(NativeAdData data) {
        // The order matters: nativeData is set first, then status callbacks run, then
        // onNativeLoaded, so every one of them already sees getNativeData non-null.
        nativeData = data;
        setStatusLoadSuccess();
        for (ADManager.ADParamCallback callback : ADManager.getInstance().getADParamCallbacks()) {
            callback.onNativeLoaded(this);
        }
    }

    public void onDataLoaded() {
        LogUtil.i(TAG, type + " " + id + " data loaded");
    }

    public void onADShow() {
        LogUtil.i(TAG, type + " " + id + " show");
    }

    public void openSuccess() {
        // A successful open passes a null ADError, so callbacks must test for null before reading
        // it.
        onOpenResult(ADDefine.ADResult.success, null);
    }

    public void openFail(String errorCode, String errorMsg) {
        onOpenResult(ADDefine.ADResult.fail, new ADError(errorCode, errorMsg));
    }

    public void onClicked() {
        for (ADManager.ADParamCallback callback : ADManager.getInstance().getADParamCallbacks()) {
            callback.onClicked(this);
        }
    }

    /**
     * Logs a splash event of an agent that opened the splash with no ADParam.
     */
    public static void splashTrack(String agent, EVENTStatus status, String code) {
        LogUtil.i(TAG, "splash " + agent + " " + status + " code=" + code);
    }
}
