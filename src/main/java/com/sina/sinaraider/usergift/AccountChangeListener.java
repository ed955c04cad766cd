package com.sina.sinaraider.usergift;

/**
 * UI listener: the account whose gifts are shown changed.
 */
public interface AccountChangeListener {

    void onAccountChanged(String account);
}
