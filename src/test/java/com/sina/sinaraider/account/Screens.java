package com.sina.sinaraider.account;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.sharesdk.UserInfoListener;

import java.util.concurrent.Callable;

/** What this package's tests share: a login that waits for the account sync. */
final class Screens {
    private Screens() {
    }

    /** TestApp.login(), then waits for the account sync the login starts, so it can't land mid-test. */
    static void login() {
        final boolean[] synced = new boolean[1];
        UserInfoListener listener = new UserInfoListener() {
            public void onUserInfoChanged(String uid) {
                synced[0] = true;
            }
        };
        RunningEnvironment.getInstance().addUIListener(UserInfoListener.class, listener);
        TestApp.login();
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return synced[0];
            }
        });
        RunningEnvironment.getInstance().removeUIListener(UserInfoListener.class, listener);
    }
}
