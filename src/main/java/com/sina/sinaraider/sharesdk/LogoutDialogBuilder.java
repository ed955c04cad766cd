package com.sina.sinaraider.sharesdk;

import android.app.Activity;
import android.content.DialogInterface;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.UserStateCallback;
import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;
import com.sina.sinaraider.support.R;

/**
 * Asks whether to log out. Confirming logs the current account out and then tells the callback,
 * with the platform the account had logged in with.
 */
public class LogoutDialogBuilder extends AlertDialogBuilder {

    public LogoutDialogBuilder(Activity activity, final UserStateCallback callback) {
        super(activity);
        setTitle(activity.getString(R.string.dialog_title));
        setMessage(activity.getString(R.string.dialog_logout_message));
        setPositiveButton(activity.getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PlatformType platform = UserManager.getInstance().getCurrentPlatformType();
                UserManager.getInstance().logout();
                if (callback != null) {
                    callback.onLogout(platform);
                }
            }
        });
        setNegativeButton(activity.getString(R.string.dialog_cancel), null);
    }
}
