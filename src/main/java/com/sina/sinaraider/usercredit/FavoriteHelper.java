package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.app.Dialog;

/**
 * Favorite popup of an answer page. No page opens it (collecting goes through the answer page's
 * own request), so it only keeps the answer it belongs to.
 */
public class FavoriteHelper {

    private final Activity activity;
    private String answerId;
    private Dialog dialog;

    public FavoriteHelper(Activity activity) {
        this.activity = activity;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
