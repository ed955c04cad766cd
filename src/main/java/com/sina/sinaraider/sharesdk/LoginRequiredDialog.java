/*
 * Builds a two-button alert: the positive button starts the login flow through UserManager for the
 * same activity, and the negative one has no listener of its own.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;
import android.content.DialogInterface;

import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;
import com.sina.sinaraider.support.R;

/**
 * Tells the user that the action needs a logged-in account and offers to log in now.
 */
public class LoginRequiredDialog extends AlertDialogBuilder {

    public LoginRequiredDialog(final Activity activity) {
        super(activity);
        setTitle(activity.getString(R.string.dialog_title));
        setMessage(activity.getString(R.string.dialog_login_required_message));
        // Tapping confirm hands off to UserManager.doLogin with the activity that built the
        // dialog; nothing here waits for or checks the login result.
        setPositiveButton(activity.getString(R.string.dialog_login_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserManager.getInstance().doLogin(activity);
            }
        });
        setNegativeButton(activity.getString(R.string.dialog_cancel), null);
    }
}
