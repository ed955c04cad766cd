/*
 * Handles the reply to a create-order request for DonateFragment: on success the order goes to
 * payment and the screen closes, on failure the loading dialog closes and a toast shows.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.usercredit.PayOrderCallback;
import com.sina.sinaraider.usercredit.QaManager;

class OrderPayCallback implements PayOrderCallback {

    final DonateFragment owner;

    OrderPayCallback(DonateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPaySuccess(String orderNo, int state, String reason, String rechargeUrl) {
        // Stored before gotoPay so the payment step receives the new order number inside payExtra.
        owner.payExtra.setOrderNo(orderNo);

        owner.submitDialog.dismissLoading();
        QaManager.getInstance().gotoPay(owner.getActivity(), owner.payExtra);
        if (owner.getActivity() != null) {
            owner.getActivity().finish();
        }
    }

    @Override
    public void onPayFailure(String tsp, int err, String msg) {
        owner.submitDialog.dismissLoading();
        if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
            new MessageToast(owner.getActivity()).setMessage("").show();
        }
    }
}
