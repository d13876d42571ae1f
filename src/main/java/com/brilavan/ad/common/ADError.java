package com.brilavan.ad.common;

/**
 * Why an ad did not open: the agent's or the ad SDK's code and message.
 */
public class ADError {
    private final String code;
    private final String message;

    public ADError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
