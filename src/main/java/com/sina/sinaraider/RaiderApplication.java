package com.sina.sinaraider;

import android.app.Application;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.fresco.FrescoManager;

/**
 * The app's Application. It loads the managers with their build flavours, starts Fresco and hands
 * itself to RunningEnvironment, which tells the managers that the application is created.
 */
public class RaiderApplication extends Application {

    /**
     * Loaded in this order: each flavour's static block replaces the instance of the class it
     * extends, so the most specific flavour is loaded last and wins.
     */
    private static final String[] MANAGER_CLASSES = {
            "com.sina.sinaraider.usercredit.QaManager",
            "com.sina.sinaraider.support.SupportQaManager",
            "com.sina.sinaraider.singlegame.SingleGameQaManager",
            "com.sina.sinaraider.sharesdk.UserManager",
            "com.sina.sinaraider.singlegame.SingleGameUserManager",
            "com.sina.sinaraider.db.DbClearManager",
    };

    @Override
    public void onCreate() {
        super.onCreate();
        for (String name : MANAGER_CLASSES) {
            try {
                Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Manager missing from the build: " + name, e);
            }
        }
        FrescoManager.getInstance().init(this);
        RunningEnvironment.getInstance().onCreate(this);
    }
}
