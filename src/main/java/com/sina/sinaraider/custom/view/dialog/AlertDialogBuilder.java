package com.sina.sinaraider.custom.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.sina.sinaraider.support.R;

/**
 * Builds the app's two-button question dialog. The setters return this builder; an empty title
 * hides the title, and an empty button text falls back to 确定 / 取消. A button closes the dialog
 * after its listener has run.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {
    private final Context context;

    public AlertDialogBuilder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public AlertDialogBuilder setTitle(CharSequence title) {
        super.setTitle(TextUtils.isEmpty(title) ? null : title);
        return this;
    }

    @Override
    public AlertDialogBuilder setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(TextUtils.isEmpty(text) ? context.getString(R.string.dialog_sure) : text, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(TextUtils.isEmpty(text) ? context.getString(R.string.dialog_cancel) : text,
                listener);
        return this;
    }
}
