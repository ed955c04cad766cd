package com.sina.sinaraider.usercredit;

/**
 * Result of asking the server for a payment order.
 */
public interface PayOrderCallback {

    void onPaySuccess(String orderNo, int state, String reason, String rechargeUrl);

    void onPayFailure(String orderNo, int err, String msg);
}
