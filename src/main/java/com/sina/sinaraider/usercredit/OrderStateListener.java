package com.sina.sinaraider.usercredit;

/**
 * State of a payment order as the server reports it.
 */
public interface OrderStateListener {

    void onOrderStateChanged(String orderNo, PayExtra newExtra);

    void onOrderStateFailed(String orderNo);
}
