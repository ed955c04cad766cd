// Stand-in for the outside share and sign-in SDK (not served by any registry): no sign-in
// platform (QQ, Weibo, WeChat) is reachable, so every sign-in fails.
package com.sina.sinagame.sharesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sina.sinagame.share.platforms.PlatformType;

public class AuthorizeManager {
    private static final AuthorizeManager instance = new AuthorizeManager();

    public static AuthorizeManager getInstance() {
        return instance;
    }

    /**
     * Reports onAuthorizeFailure on the main thread; no user id is ever handed out.
     */
    public void doLogin(Activity activity, final PlatformType platform, final AuthorizeCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAuthorizeFailure(platform);
            }
        });
    }
}
