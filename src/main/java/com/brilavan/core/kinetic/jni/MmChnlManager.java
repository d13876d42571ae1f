package com.brilavan.core.kinetic.jni;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brilavan.core.kinetic.api.CoreManager;

/**
 * The channel values, read from the manifest's meta-data.
 */
public class MmChnlManager {

    /**
     * Returns the meta-data value for key as a string (numbers too), or "" when it is absent.
     */
    public static String nativeGetValue(String key) {
        Context context = CoreManager.getInstance().getContext();
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
