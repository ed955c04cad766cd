package com.sina.sinaraider.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

/**
 * The small "please wait" dialog shown while a request runs: a spinner and a line of text. It is
 * created once per screen and shown and dismissed around each request; the text can be changed
 * at any time.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_Loading);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        messageView = (TextView) content.findViewById(R.id.dialog_loading_text);
        setContentView(content);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setMessage(int resId) {
        setMessage(getContext().getString(resId));
    }

    public void setLoadingText(String message) {
        setMessage(message);
    }

    public void setLoadingText(int resId) {
        setMessage(resId);
    }

    public void setWaitTitle(int resId) {
        setMessage(resId);
    }

    /**
     * The dialog has no title bar; the title is shown as its text.
     */
    @Override
    public void setTitle(int resId) {
        setMessage(resId);
    }

    /**
     * Shows the dialog unless its activity is finishing.
     */
    public void showLoading() {
        if (!isOwnerFinishing()) {
            show();
        }
    }

    /**
     * Dismisses the dialog if it shows and its activity is still there.
     */
    public void dismissLoading() {
        if (isShowing() && !isOwnerFinishing()) {
            dismiss();
        }
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void dismissDialog() {
        dismissLoading();
    }

    public void closeDialog() {
        dismissLoading();
    }

    private boolean isOwnerFinishing() {
        Context context = getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof android.app.Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof android.app.Activity && ((android.app.Activity) context).isFinishing();
    }
}
