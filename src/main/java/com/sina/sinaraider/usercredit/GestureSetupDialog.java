package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.content.DialogInterface;

import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;
import com.sina.sinaraider.support.R;

/**
 * Asks a user who has no reward password yet to set one first. The set button calls
 * openGestureSettings, which the subclass fills in; cancel only closes the dialog.
 */
public abstract class GestureSetupDialog {
    private final Activity activity;

    public GestureSetupDialog(Activity activity) {
        this.activity = activity;
    }

    protected Activity getHostActivity() {
        return activity;
    }

    /**
     * Opens the screen where the reward gesture password is set.
     */
    protected abstract void openGestureSettings();

    public void showDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialogBuilder(activity)
                .setTitle(activity.getString(R.string.dialog_title))
                .setMessage(activity.getString(R.string.dialog_gesture_setup_message))
                .setPositiveButton(activity.getString(R.string.dialog_gesture_setup_go),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openGestureSettings();
                            }
                        })
                .setNegativeButton(activity.getString(R.string.dialog_cancel), null)
                .create().show();
    }
}
