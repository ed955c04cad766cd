/*
 * Registers a UserManager subclass whose doLogin keeps the inherited login flow except on the Mi
 * channel, where it passes the activity and a LoginCallback to a_2.a().a instead. The static block
 * removes the registered instance and registers this one, so the swap takes effect once this class
 * is initialized; LoginCallback holds only the activity.
 */
package com.sina.sinaraider.singlegame;

import android.app.Activity;

import com.android.overlay.RunningEnvironment;
import com.c.a.a.a_2;
import com.c.a.a.b;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.util.ActivityNavigator;

public class SingleGameUserManager extends UserManager {
    static {
        RunningEnvironment.getInstance().removeManager(instance);
        instance = new SingleGameUserManager();
        RunningEnvironment.getInstance().addManager(instance);
    }

    @Override
    public void doLogin(Activity activity) {
        if (!ActivityNavigator.isMiChannel(RunningEnvironment.getInstance().getApplicationContext())) {
            super.doLogin(activity);
        } else {
            a_2.a().a(activity,
                    new LoginCallback(activity));
        }
    }

    class LoginCallback implements b {
        Activity activity;

        public LoginCallback(Activity a) {
            this.activity = a;
        }
    }
}
