package com.sina.sinaraider.usercredit;

/**
 * The user's credit (experience) changed.
 */
public interface UserCreditListener {

    void onUserCreditChanged();
}
