package com.sina.sinaraider.usergift;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinaraider.support.R;

/**
 * Shows the card a gift request brought (code, password, server) and offers to share the gift or
 * to follow the game, so a new gift of it is announced. The share button (BUTTON_POSITIVE) and
 * the follow button (BUTTON_NEUTRAL) go to their listeners, and the follow button marks (or
 * unmarks) the game through UserGiftManager; a button without a listener just
 * closes the dialog. The follow button says whether the game is followed already.
 */
public class GiftShareDialog {
    private final Activity activity;
    private String giftTitle;
    private String giftId;
    private String gameId;
    private int attentioned;
    private ShareSelectModel shareModel;
    private DialogInterface.OnClickListener shareListener;
    private DialogInterface.OnClickListener attentionListener;
    private GiftResult giftResult;
    private Dialog dialog;
    private TextView attentionButton;

    public GiftShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void setGiftTitle(String giftTitle) {
        this.giftTitle = giftTitle;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * 1 when the game is followed, 0 when not; the shown dialog follows at once.
     */
    public void setAttentioned(int attentioned) {
        this.attentioned = attentioned;
        updateAttentionButton();
    }

    public void setShareModel(ShareSelectModel model) {
        this.shareModel = model;
    }

    public void setShareListener(DialogInterface.OnClickListener listener) {
        this.shareListener = listener;
    }

    public void setAttentionListener(DialogInterface.OnClickListener listener) {
        this.attentionListener = listener;
    }

    public void setGiftResult(GiftResult result) {
        this.giftResult = result;
    }

    public void showResult() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_gift, null);
        ((TextView) content.findViewById(R.id.dialog_gift_title)).setText(
                TextUtils.isEmpty(giftTitle) ? activity.getString(R.string.dialog_gift_share_title) : giftTitle);
        ((TextView) content.findViewById(R.id.dialog_gift_message)).setText(describe());
        TextView share = (TextView) content.findViewById(R.id.dialog_gift_confirm);
        share.setText(R.string.dialog_gift_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                press(shareListener, DialogInterface.BUTTON_POSITIVE);
            }
        });
        attentionButton = (TextView) content.findViewById(R.id.dialog_gift_cancel);
        attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                press(attentionListener, DialogInterface.BUTTON_NEUTRAL);
                if (attentioned == 1) {
                    UserGiftManager.getInstance().unmarkGame(gameId, giftId);
                } else {
                    UserGiftManager.getInstance().markGame(gameId, giftId);
                }
            }
        });
        updateAttentionButton();
        dialog.setContentView(content);
        dialog.show();
    }

    private void press(DialogInterface.OnClickListener listener, int which) {
        if (listener != null) {
            listener.onClick(dialog, which);
        } else {
            dialog.dismiss();
        }
    }

    private void updateAttentionButton() {
        if (attentionButton != null) {
            attentionButton.setText(attentioned == 1 ? R.string.dialog_gift_followed : R.string.dialog_gift_follow);
        }
    }

    private String describe() {
        StringBuilder text = new StringBuilder();
        if (giftResult != null) {
            if (!TextUtils.isEmpty(giftResult.getRedeemCode())) {
                text.append(activity.getString(R.string.dialog_gift_code, giftResult.getRedeemCode())).append('\n');
            }
            if (!TextUtils.isEmpty(giftResult.getPassword())) {
                text.append(activity.getString(R.string.dialog_gift_password, giftResult.getPassword())).append('\n');
            }
            if (!TextUtils.isEmpty(giftResult.getArea())) {
                text.append(activity.getString(R.string.dialog_gift_area, giftResult.getArea())).append('\n');
            }
        }
        text.append(activity.getString(R.string.dialog_gift_share_message));
        return text.toString();
    }
}
