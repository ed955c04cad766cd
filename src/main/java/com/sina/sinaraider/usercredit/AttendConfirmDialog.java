package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;
import com.sina.sinaraider.support.R;

/**
 * The confirmation asked before an action that changes something (send, delete, log in, pay,
 * ...). Creating it shows the question at once; the confirm button runs the action given, the
 * cancel button only closes the dialog. Nothing is shown, and nothing runs, when the activity is
 * already finishing.
 */
public class AttendConfirmDialog {

    /**
     * The two buttons as a listener: onDoubleBtnClick for confirm, onBtnClick for cancel.
     */
    public interface DialogListener {
        void onDoubleBtnClick();

        void onBtnClick();
    }

    /**
     * Only the confirm button, as pickAnswer1.
     */
    public interface ClickListener {
        void pickAnswer1();
    }

    private AlertDialog dialog;

    public AttendConfirmDialog(Context context, final Runnable action) {
        show(context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (action != null) {
                    action.run();
                }
            }
        }, null);
    }

    public AttendConfirmDialog(Context context, final DialogListener listener) {
        show(context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onDoubleBtnClick();
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onBtnClick();
                }
            }
        });
    }

    public AttendConfirmDialog(Context context, final ClickListener listener) {
        show(context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.pickAnswer1();
                }
            }
        }, null);
    }

    private void show(Context context, DialogInterface.OnClickListener confirm,
            DialogInterface.OnClickListener cancel) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        dialog = new AlertDialogBuilder(context)
                .setTitle(context.getString(R.string.dialog_title))
                .setMessage(context.getString(R.string.dialog_attend_confirm_message))
                .setPositiveButton(context.getString(R.string.dialog_sure), confirm)
                .setNegativeButton(context.getString(R.string.dialog_cancel), cancel)
                .create();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
