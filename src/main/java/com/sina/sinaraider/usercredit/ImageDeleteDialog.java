/*
 * Builds a new confirmation dialog on every show() call, with a remove button and a cancel button.
 * Only the remove button reaches the listener; cancel just closes.
 */
package com.sina.sinaraider.usercredit;

import android.content.Context;
import android.content.DialogInterface;

import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;
import com.sina.sinaraider.support.R;

/**
 * Asks whether a picture tapped in the editor is to be removed. The listener hears only a
 * confirmed removal.
 */
public class ImageDeleteDialog {

    public interface OnDeleteListener {
        void onDeleteConfirmed();
    }

    private final Context context;
    private OnDeleteListener onDeleteListener;

    public ImageDeleteDialog(Context context) {
        this.context = context;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.onDeleteListener = listener;
    }

    /**
     * Same as setOnDeleteListener; both set the one listener field, so the later call wins.
     */
    public void setCallback(OnDeleteListener listener) {
        setOnDeleteListener(listener);
    }

    public void show() {
        new AlertDialogBuilder(context)
                .setTitle(context.getString(R.string.dialog_title))
                .setMessage(context.getString(R.string.dialog_image_delete_message))
                .setPositiveButton(context.getString(R.string.dialog_image_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The field is read when the button is clicked, not when the dialog is
                        // built, so a listener set after show() still hears the removal; with none
                        // set the click only closes the dialog.
                        if (onDeleteListener != null) {
                            onDeleteListener.onDeleteConfirmed();
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.dialog_cancel), null)
                .create().show();
    }
}
