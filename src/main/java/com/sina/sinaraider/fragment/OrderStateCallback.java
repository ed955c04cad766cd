/*
 * Applies order-state replies fetched by PayResultFragment.OrderStatePoller to that fragment,
 * ignoring replies for another order or arriving after its activity is gone.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.usercredit.OrderStateListener;
import com.sina.sinaraider.usercredit.PayExtra;
import com.sina.sinaraider.usercredit.PayResultState;
import com.sina.sinaraider.usercredit.QaManager;

class OrderStateCallback implements OrderStateListener {

    final PayResultFragment.OrderStatePoller owner;

    OrderStateCallback(PayResultFragment.OrderStatePoller owner) {
        this.owner = owner;
    }

    @Override
    public void onOrderStateChanged(String order, PayExtra newExtra) {
        if (owner.fragment.orderNo.equalsIgnoreCase(order)
                && owner.fragment.getActivity() != null
                && !owner.fragment.getActivity().isFinishing()) {
            // Must be computed before setPayResult overwrites the old value, or it would always be
            // false; a negative old result never counts, so old -1 to new 1 is not a change while
            // old 0 to new 2 is.
            boolean changed = owner.fragment.payExtra.getPayResult() >= 0 &&
                    owner.fragment.payExtra.getPayResult() != newExtra.getPayResult();
            owner.fragment.payExtra.setPayResult(newExtra.getPayResult());
            owner.fragment.payExtra.setPayTime(newExtra.getPayTime());
            owner.fragment.refreshViews();

            if (changed || PayResultState.SUCCESS.ordinal() == owner.fragment.payExtra.getPayResult()) {
                QaManager.getInstance().manualNotifyDonateStateChanged(owner.fragment.payExtra);
            }
        }
    }

    @Override
    public void onOrderStateFailed(String order) {
        if (owner.fragment.orderNo.equalsIgnoreCase(order)
                && owner.fragment.getActivity() != null
                && !owner.fragment.getActivity().isFinishing()) {
            // Failure only changes the status view state; the payment fields keep their last
            // values.
            owner.fragment.loadingView.setState(1);
        }
    }
}
