package com.brilavan.pay.vivo;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The vivo order signature.
 */
public class VivoSignUtils {

    /**
     * Drops empty values and the signature keys, sorts by key, joins as key=value with &amp;, appends
     * &amp; and md5(cpKey), and returns the lower-case hex MD5 of that string.
     */
    public static String getVivoSign(Map<String, String> params, String cpKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String key = entry.getKey();
            if (TextUtils.isEmpty(entry.getValue()) || "signature".equalsIgnoreCase(key)
                    || "signMethod".equalsIgnoreCase(key)) {
                continue;
            }
            sb.append(key).append('=').append(entry.getValue()).append('&');
        }
        sb.append(md5(cpKey));
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
