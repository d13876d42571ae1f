/*
 * Process-wide singleton that reads and writes strings in the SharedPreferences file named by FILE
 * through SPUtil, so SPUtil.init must have run before any call.
 */
package com.brilavan.core.common.utils;

/**
 * A key-value store kept across runs, backed by SPUtil's SharedPreferences.
 */
public class MMKVUtils {
    private static final String FILE = "mmkv";
    private static final MMKVUtils INSTANCE = new MMKVUtils();

    public static MMKVUtils getMMKV() {
        return INSTANCE;
    }

    public String getString(String key, String defValue) {
        return SPUtil.getString(FILE, key, defValue);
    }

    public void putString(String key, String value) {
        SPUtil.setString(FILE, key, value);
    }
}
