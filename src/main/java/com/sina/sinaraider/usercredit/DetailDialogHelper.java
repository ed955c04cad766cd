package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.sina.sinaraider.activity.PayConfirmActivity;
import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;
import com.sina.sinaraider.support.R;

/**
 * The reward (打赏) picker of an answer: the user picks an amount and goes on to the payment
 * screen (PayConfirmActivity, extra "extra") with a PayExtra naming the answer's author as payee
 * and the answer as what is paid for.
 */
public class DetailDialogHelper {
    /** PayExtra type of a reward for an answer. */
    public static final int PAY_TYPE_ANSWER = 1;
    /** The amounts offered, in yuan. */
    private static final String[] AMOUNTS = {"1", "2", "5", "10"};

    private Context context;
    private AnswerDetailModel answerModel;
    private AlertDialog dialog;

    public DetailDialogHelper(Context context) {
        this.context = context;
    }

    public void setAnswerModel(AnswerDetailModel answerModel) {
        this.answerModel = answerModel;
    }

    /**
     * Shows the amounts. Nothing shows without an answer that has an author, or once released.
     */
    public void show() {
        if (context == null || answerModel == null || answerModel.getAuthor() == null
                || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        String[] labels = new String[AMOUNTS.length];
        for (int i = 0; i < AMOUNTS.length; i++) {
            labels[i] = context.getString(R.string.dialog_reward_amount, AMOUNTS[i]);
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(context)
                .setTitle(context.getString(R.string.dialog_reward_title));
        builder.setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                pay(new Money(AMOUNTS[which]));
            }
        });
        builder.setNegativeButton(context.getString(R.string.dialog_cancel), null);
        dialog = builder.create();
        dialog.show();
    }

    private void pay(Money money) {
        PayExtra extra = new PayExtra(answerModel.getAuthor().getGuid(), answerModel.getAuthor().getNickName(),
                PAY_TYPE_ANSWER, answerModel.getAbsId(), money);
        Intent intent = new Intent(context, PayConfirmActivity.class);
        intent.putExtra("extra", extra);
        context.startActivity(intent);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Closes the dialog and lets go of the screen; call when the screen goes away.
     */
    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        answerModel = null;
        context = null;
    }
}
