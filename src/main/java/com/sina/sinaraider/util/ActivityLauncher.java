package com.sina.sinaraider.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.sinaraider.activity.OtherAttendUserActivity;
import com.sina.sinaraider.activity.OtherFansActivity;
import com.sina.sinaraider.activity.OtherUserActivity;
import com.sina.sinaraider.activity.WebDetailActivity;

/**
 * Opens the pages of other users and the app's web pages.
 */
public final class ActivityLauncher {

    /** Extra read by the user pages: the user's guid. */
    public static final String EXTRA_USER_GID = "user_gid";

    private ActivityLauncher() {
    }

    /** The home page of the user {@code guid}. */
    public static void openUserCenter(String guid, Activity activity) {
        if (TextUtils.isEmpty(guid) || activity == null) {
            return;
        }
        Intent intent = new Intent(activity, OtherUserActivity.class);
        intent.putExtra(EXTRA_USER_GID, guid);
        activity.startActivity(intent);
    }

    public static void openUserPage(String guid, Activity activity) {
        openUserCenter(guid, activity);
    }

    public static void startUserHome(String guid, Activity activity) {
        openUserCenter(guid, activity);
    }

    public static void startUserPage(String guid, Activity activity) {
        openUserCenter(guid, activity);
    }

    public static void openUrl(String guid, Activity activity) {
        openUserCenter(guid, activity);
    }

    /** A user picked on the donation rank page. */
    public static void openRankUser(String guid, Activity activity) {
        openUserCenter(guid, activity);
    }

    /** The users {@code guid} follows. */
    public static void startAttentionList(String guid, Activity activity) {
        Intent intent = new Intent(activity, OtherAttendUserActivity.class);
        intent.putExtra(EXTRA_USER_GID, guid);
        activity.startActivity(intent);
    }

    /** The fans of {@code guid}. */
    public static void startFansList(String guid, Activity activity) {
        Intent intent = new Intent(activity, OtherFansActivity.class);
        intent.putExtra(EXTRA_USER_GID, guid);
        activity.startActivity(intent);
    }

    /**
     * A web page in the app's web page activity; {@code whiteTitleBar} gives it the white title
     * bar.
     */
    public static void startWebActivity(Context context, String title, String url, boolean whiteTitleBar) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        if (whiteTitleBar) {
            intent.putExtra("web_title_bar_color", "white");
        }
        context.startActivity(intent);
    }

    public static void openWebView(Context context, String title, String url, boolean whiteTitleBar) {
        startWebActivity(context, title, url, whiteTitleBar);
    }
}
