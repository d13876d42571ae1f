/*
 * Mutable carrier for one payment, given to an agent's pay and handed on, once finished, through
 * BasePayAgent.onPayFinish and PayManagerImpl to the game's listener.
 */
package com.brilavan.pay.manager;

/**
 * One payment: the fee item it is for (id, price in fen, code, description), and its result.
 */
public class PayParams {
    /**
     * Together with payPrice, this is what FeeInfo.getFeeItem matches against.
     */
    private int payId;
    private int payPrice;
    private String payCode;
    private String payDesc;
    /**
     * Result code set by the agent; VivoAgentTest reads the values 0, 1, 2, -2 and -3 from it.
     */
    private int payResult;
    /**
     * Text that goes with payResult; the listener receives it unchanged.
     */
    private String reason;
    private String userdata;

    public int getPayId() {
        return payId;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(int payPrice) {
        this.payPrice = payPrice;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    public int getPayResult() {
        return payResult;
    }

    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getUserdata() {
        return userdata;
    }
}
