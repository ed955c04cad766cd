// Stand-in for the outside share SDK (not served by any registry): no share platform is
// reachable, so the share menus only say so and direct shares report that nothing was shared.
package com.sina.sinagame.share;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.sina.sinagame.share.entity.ShareParams;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.onekey.OneKeyShareHelper;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.PlatformAgent;
import com.sina.sinagame.sharesdk.ShareCallback;

public class ShareManager {
    // Any status but 200 means the share did not happen.
    private static final int STATUS_NOT_SHARED = -1;

    private static final ShareManager instance = new ShareManager();

    public static ShareManager getInstance() {
        return instance;
    }

    public OneKeyShareHelper getWebBrowserPageOneKeyShare(Activity activity, Object config) {
        return new UnavailableShareMenu(activity);
    }

    public OneKeyShareHelper getQuestionPageOneKeyShare(Activity activity, Object config) {
        return new UnavailableShareMenu(activity);
    }

    public OneKeyShareHelper getGamePageOneKeyShare(Activity activity, Object config) {
        return new UnavailableShareMenu(activity);
    }

    public OneKeyShareHelper getGiftPageOneKeyShare(Activity activity, Object config) {
        return new UnavailableShareMenu(activity);
    }

    public OneKeyShareHelper getAnswerPageOneKeyShare(Activity activity, Object config) {
        return new UnavailableShareMenu(activity);
    }

    public OneKeyShareHelper getRaiderPageOneKeyShare(Activity activity, Object config) {
        return new UnavailableShareMenu(activity);
    }

    public void goToShare(Activity activity, PlatformType platform, ShareParams params, ShareCallBack callback) {
        if (callback != null) {
            callback.onShareComplete(platform, STATUS_NOT_SHARED);
        }
    }

    /**
     * No sign-in page is ever opened by this stand-in, so no agent waits under any transaction id.
     */
    public PlatformAgent removeWxAgent(String transactionId) {
        return null;
    }

    /**
     * A share menu that never opens: asked to show, it tells the user sharing is unavailable.
     */
    static class UnavailableShareMenu implements OneKeyShareHelper {
        private final Activity activity;

        UnavailableShareMenu(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void setNewsId(Activity activity, String id) {
            Activity target = activity != null ? activity : this.activity;
            if (target != null && !target.isFinishing()) {
                Toast.makeText(target, "分享功能暂不可用", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public boolean isShowing() {
            return false;
        }

        @Override
        public void dismiss() {
        }

        @Override
        public void applyAttributes(ShareSelectModel model) {
        }

        @Override
        public void setClickListener(ShareMethod method, View.OnClickListener listener) {
        }

        @Override
        public void setMethodVisible(ShareMethod method, boolean visible) {
        }

        @Override
        public void setCallback(ShareCallback callback) {
        }
    }
}
