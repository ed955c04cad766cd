package com.sina.sinaraider.usercredit;

/**
 * Balance payment: the server accepted the amount, then the user confirmed it.
 */
public interface MoneyCheckListener {

    void onMoneyChecked(Money money);

    void onPayConfirmed(Money money);
}
