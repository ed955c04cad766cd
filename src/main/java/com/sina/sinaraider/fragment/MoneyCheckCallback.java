/*
 * Next step after the donation amount is checked: onMoneyChecked asks UserManager for the gesture
 * state and hands the reply to GestureCheckCallback2, while onPayConfirmed skips that and goes
 * straight to payment.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.Money;
import com.sina.sinaraider.usercredit.MoneyCheckListener;
import com.sina.sinaraider.usercredit.QaManager;

class MoneyCheckCallback implements MoneyCheckListener {

    final DonateFragment owner;

    MoneyCheckCallback(DonateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onMoneyChecked(Money money) {
        UserManager.getInstance().checkUserGestureState(new GestureCheckCallback2(this));
    }

    @Override
    public void onPayConfirmed(Money money) {
        owner.submitDialog.dismissLoading();
        // Hands payExtra to the payment flow before finishing.
        QaManager.getInstance().gotoPay(owner.getActivity(), owner.payExtra);
        owner.getActivity().finish();
    }
}
