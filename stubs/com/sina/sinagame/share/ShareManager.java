// Stand-in for the outside share SDK (not served by any registry): no share platform is
// reachable, so the share menus say so (listing only the page's own actions, when it has any)
// and direct shares report that nothing was shared.
package com.sina.sinagame.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.sina.sinagame.share.entity.ShareParams;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.onekey.OneKeyShareHelper;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.PlatformAgent;
import com.sina.sinagame.sharesdk.ShareCallback;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
     * The SDK's share menu: no platform is reachable, so a menu without page actions only says
     * sharing is unavailable when asked to show. A page that sets click listeners for its own
     * actions (edit, delete, report, refresh) gets a list of those still visible and a share
     * entry; picking an action runs its listener, picking share says sharing is unavailable.
     */
    static class UnavailableShareMenu implements OneKeyShareHelper {
        private static final String UNAVAILABLE = "分享功能暂不可用";
        private final Activity activity;
        private final Map<ShareMethod, View.OnClickListener> actions =
                new EnumMap<ShareMethod, View.OnClickListener>(ShareMethod.class);
        private final Set<ShareMethod> hidden = EnumSet.noneOf(ShareMethod.class);
        private AlertDialog menu;

        UnavailableShareMenu(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void setNewsId(Activity activity, String id) {
            final Activity target = activity != null ? activity : this.activity;
            if (target == null || target.isFinishing()) {
                return;
            }
            final List<ShareMethod> shown = new ArrayList<ShareMethod>();
            List<String> labels = new ArrayList<String>();
            for (ShareMethod method : actions.keySet()) {
                if (!hidden.contains(method) && label(method) != null) {
                    shown.add(method);
                    labels.add(label(method));
                }
            }
            if (shown.isEmpty()) {
                Toast.makeText(target, UNAVAILABLE, Toast.LENGTH_SHORT).show();
                return;
            }
            labels.add(0, "分享");
            menu = new AlertDialog.Builder(target).setItems(labels.toArray(new String[labels.size()]),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                Toast.makeText(target, UNAVAILABLE, Toast.LENGTH_SHORT).show();
                            } else {
                                actions.get(shown.get(which - 1)).onClick(null);
                            }
                        }
                    }).create();
            menu.show();
        }

        private static String label(ShareMethod method) {
            switch (method) {
            case EDIT:
                return "编辑";
            case DELETE:
                return "删除";
            case REPORT:
                return "举报";
            case REFRESH:
                return "刷新";
            default:
                return null;
            }
        }

        @Override
        public boolean isShowing() {
            return menu != null && menu.isShowing();
        }

        @Override
        public void dismiss() {
            if (isShowing()) {
                menu.dismiss();
            }
        }

        @Override
        public void applyAttributes(ShareSelectModel model) {
        }

        @Override
        public void setClickListener(ShareMethod method, View.OnClickListener listener) {
            if (listener == null) {
                actions.remove(method);
            } else {
                actions.put(method, listener);
            }
        }

        @Override
        public void setMethodVisible(ShareMethod method, boolean visible) {
            if (visible) {
                hidden.remove(method);
            } else {
                hidden.add(method);
            }
        }

        @Override
        public void setCallback(ShareCallback callback) {
        }
    }
}
