/*
 * The outcome, success or fail, that callbacks receive in onOpenResult.
 */
package com.brilavan.ad.common;

public class ADDefine {

    public enum ADResult {
        success, fail
    }
}
