/*
 * Builds and shows a dialog without a title from the dialog_gift layout, filling the title,
 * message and two buttons from package-private hooks. The gift result is read when showResult
 * builds the view, so it must be set first, while the listeners are read only when a button is
 * pressed. GiftShareDialog overrides title, confirmText, bindSecondButton and describe to reuse
 * the same layout and flow.
 */
package com.sina.sinaraider.usergift;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

/**
 * Shows what a gift request answered with (result 1100) and asks whether to receive the card:
 * the confirm button goes to the confirm listener (BUTTON_POSITIVE), the cancel button to the
 * cancel listener (BUTTON_NEGATIVE). A button without a listener just closes the dialog.
 */
public class GiftReceiveDialog {
    /**
     * Package-private, like giftResult, so subclasses can read strings and the card.
     */
    final Activity activity;
    private DialogInterface.OnClickListener confirmListener;
    private DialogInterface.OnClickListener cancelListener;
    GiftResult giftResult;
    /**
     * Set by showResult before any button exists, so press always has a dialog to pass on or
     * dismiss.
     */
    private Dialog dialog;

    public GiftReceiveDialog(Activity activity) {
        this.activity = activity;
    }

    public void setConfirmListener(DialogInterface.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void setCancelListener(DialogInterface.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void setGiftResult(GiftResult result) {
        this.giftResult = result;
    }

    public void showResult() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A second call replaces the dialog on screen instead of stacking another.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_gift, null);
        ((TextView) content.findViewById(R.id.dialog_gift_title)).setText(title());
        ((TextView) content.findViewById(R.id.dialog_gift_message)).setText(describe());
        TextView confirm = (TextView) content.findViewById(R.id.dialog_gift_confirm);
        confirm.setText(confirmText());
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                press(confirmListener, DialogInterface.BUTTON_POSITIVE);
            }
        });
        bindSecondButton((TextView) content.findViewById(R.id.dialog_gift_cancel));
        dialog.setContentView(content);
        dialog.show();
    }

    CharSequence title() {
        return activity.getString(R.string.dialog_gift_receive_title);
    }

    int confirmText() {
        return R.string.dialog_gift_receive;
    }

    /** The cancel button. */
    void bindSecondButton(TextView cancel) {
        cancel.setText(R.string.dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                press(cancelListener, DialogInterface.BUTTON_NEGATIVE);
            }
        });
    }

    /**
     * A set listener gets the dialog and the button code, and the dialog stays open unless the
     * listener dismisses it; with no listener the press only dismisses.
     */
    void press(DialogInterface.OnClickListener listener, int which) {
        if (listener != null) {
            listener.onClick(dialog, which);
        } else {
            dialog.dismiss();
        }
    }

    /**
     * With a redeem code "ABC" the message is the code line, a newline, then the receive prompt;
     * with no result or an empty code only the prompt remains.
     */
    String describe() {
        StringBuilder text = new StringBuilder();
        if (giftResult != null) {
            appendLine(text, R.string.dialog_gift_code, giftResult.getRedeemCode());
        }
        text.append(activity.getString(R.string.dialog_gift_receive_message));
        return text.toString();
    }

    /** One line of the card, left out when the value is empty. */
    void appendLine(StringBuilder text, int format, String value) {
        // format must be a string resource that takes one argument, which value fills.
        if (!TextUtils.isEmpty(value)) {
            text.append(activity.getString(format, value)).append('\n');
        }
    }
}
