package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;
import com.sina.sinaraider.support.R;

/**
 * A dialog that shows a piece of text with one button to close it.
 */
public class ContentDialog {
    private final Context context;
    private String title;
    private String content = "";
    private AlertDialog dialog;

    public ContentDialog(Context context) {
        this.context = context;
    }

    protected void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    /**
     * Shows the text; does nothing while the dialog already shows or the activity is finishing.
     */
    public void showDialog() {
        if (isDialogShowing() || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        dialog = new AlertDialogBuilder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(context.getString(R.string.dialog_sure), null)
                .create();
        dialog.show();
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    protected Context getContext() {
        return context;
    }
}
