package com.sina.sinaraider.sharesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeCallback;
import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;
import com.sina.sinaraider.support.R;

/**
 * Shown when the user asks to log in while already logged in (with a phone number, or with the
 * platform given): it says so, and nothing new is authorised. Closing it tells the callback that
 * the authorisation was cancelled.
 */
public class ShareLoginDialog {
    private final Activity activity;
    private final PlatformType platform;
    private final AuthorizeCallback callback;

    public ShareLoginDialog(Activity activity, AuthorizeCallback callback) {
        this(activity, null, callback);
    }

    public ShareLoginDialog(Activity activity, PlatformType platform, AuthorizeCallback callback) {
        this.activity = activity;
        this.platform = platform;
        this.callback = callback;
    }

    public AlertDialog build() {
        AlertDialog dialog = new AlertDialogBuilder(activity)
                .setTitle(activity.getString(R.string.dialog_title))
                .setMessage(activity.getString(R.string.dialog_already_login_message))
                .setPositiveButton(activity.getString(R.string.dialog_sure), null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (callback != null) {
                    callback.onAuthorizeCanceled(platform);
                }
            }
        });
        return dialog;
    }
}
