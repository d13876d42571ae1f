package com.brilavan.core.kinetic.common.param;

import android.provider.Settings;

import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.core.kinetic.jni.MmChnlManager;

public class Utils {

    /**
     * The project id, from the manifest's meta-data "prjid".
     */
    public static String get_prjid() {
        return MmChnlManager.nativeGetValue("prjid");
    }

    /**
     * The device id: apps cannot read the IMEI, so this is ANDROID_ID.
     */
    public static String get_imei() {
        return Settings.Secure.getString(CoreManager.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
