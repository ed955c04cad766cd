package com.sina.sinaraider.usercredit;

/**
 * The result of a payment (donation) changed.
 */
public interface PayListener {

    void onPayResult(PayExtra extra);
}
