/*
 * Registers itself as the QA manager in place of SupportQaManager and adds Mi-channel startup
 * steps. When this class initializes, the superclass static block runs first and registers a
 * SupportQaManager; this block then removes that instance and registers a SingleGameQaManager, so
 * the subclass ends up registered. On the Mi channel, onApplicationCreated passes the configured
 * Mi app id and key to a_2.a, and in every case it then initializes FeedbackAPI. On the Mi
 * channel, handleStartAppLogic asks UserManager to log in when no user is logged in.
 */
package com.sina.sinaraider.singlegame;

import android.app.Activity;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.c.a.a.a_2;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.SupportQaManager;
import com.sina.sinaraider.usercredit.ConfigurationManager;

import java.util.HashMap;
import java.util.Map;

class SingleGameQaManager extends SupportQaManager {
    static {
        RunningEnvironment.getInstance().removeManager(instance);
        instance = new SingleGameQaManager();
        RunningEnvironment.getInstance().addManager(instance);
    }

    public SingleGameQaManager() {
    }

    @Override
    public void onApplicationCreated() {
        if (isMiChannel()) {
            String appId = ConfigurationManager.getInstance().getMiAppId();
            String appKey = ConfigurationManager.getInstance().getMiAppKey();
            com.c.a.a.a.a appInfo = new com.c.a.a.a.a();
            appInfo.a(appId);
            appInfo.b(appKey);
            a_2.a(RunningEnvironment.getInstance().getApplicationContext(), appInfo);
        }
        FeedbackAPI.init(RunningEnvironment.getInstance().getApplication(), "YOUR_FEEDBACK_APP_KEY");
    }

    @Override
    public void handleStartAppLogic(Activity activity) {
        LogUtils.d("QM", "handleStartAppLogic");
        if (isMiChannel()) {
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(activity);
            }
        }
    }

    @Override
    public Map<String, Integer> getStartPageScale() {
        // A new map is built on each call, so a caller may change it without affecting later
        // calls.
        Map<String, Integer> scale = new HashMap<String, Integer>();
        scale.put("name_w", 1242);
        scale.put("name_h", 537);
        scale.put("thumb_w", 1242);
        scale.put("thumb_h", 1505);

        return scale;
    }
}
