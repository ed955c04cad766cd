package com.sina.sinaraider.usergift;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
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
public class GiftShareDialog extends GiftReceiveDialog {
    private String giftTitle;
    private String giftId;
    private String gameId;
    private int attentioned;
    private ShareSelectModel shareModel;
    private DialogInterface.OnClickListener attentionListener;
    private TextView attentionButton;

    public GiftShareDialog(Activity activity) {
        super(activity);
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
        setConfirmListener(listener);
    }

    public void setAttentionListener(DialogInterface.OnClickListener listener) {
        this.attentionListener = listener;
    }

    @Override
    CharSequence title() {
        return TextUtils.isEmpty(giftTitle) ? activity.getString(R.string.dialog_gift_share_title) : giftTitle;
    }

    @Override
    int confirmText() {
        return R.string.dialog_gift_share;
    }

    /** The follow button. */
    @Override
    void bindSecondButton(TextView button) {
        attentionButton = button;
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
    }

    private void updateAttentionButton() {
        if (attentionButton != null) {
            attentionButton.setText(attentioned == 1 ? R.string.dialog_gift_followed : R.string.dialog_gift_follow);
        }
    }

    @Override
    String describe() {
        StringBuilder text = new StringBuilder();
        if (giftResult != null) {
            appendLine(text, R.string.dialog_gift_code, giftResult.getRedeemCode());
            appendLine(text, R.string.dialog_gift_password, giftResult.getPassword());
            appendLine(text, R.string.dialog_gift_area, giftResult.getArea());
        }
        text.append(activity.getString(R.string.dialog_gift_share_message));
        return text.toString();
    }
}
