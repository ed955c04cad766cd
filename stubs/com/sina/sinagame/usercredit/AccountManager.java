// Stand-in for the outside account SDK (not served by any registry): the current account, which
// is the logged-in user's guid. The app's UserManager sets it on login and clears it on logout.
package com.sina.sinagame.usercredit;

public class AccountManager {
    private static final AccountManager instance = new AccountManager();

    private static volatile String currentAccount;

    public static AccountManager getInstance() {
        return instance;
    }

    /**
     * The logged-in guid, or null when nobody is logged in.
     */
    public static void setCurrentAccount(String guid) {
        currentAccount = guid;
    }

    public String getCurrentAccount() {
        return currentAccount;
    }
}
