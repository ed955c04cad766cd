package com.sina.sinaraider.usercredit;

/**
 * The current account changed: logged in (or switched) or logged out.
 */
public interface UserChangeListener {

    void onAccountChanged(String account);

    void onAccountLogout(String account);
}
