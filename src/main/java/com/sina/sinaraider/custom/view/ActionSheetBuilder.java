/*
 * Builds and shows a bottom action sheet. The builder's setters collect the cancel title, the
 * choice titles, outside-touch cancelling and a listener. show creates an ActionSheet dialog from
 * them, stores it in the static field and shows it. The dialog inflates one button per choice
 * title: tapping one marks a choice and dismisses, while the cancel button only dismisses. The
 * dismiss listener then reports whether a choice was made.
 */
package com.sina.sinaraider.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

/**
 * Builds and shows an action sheet: a column of choices sliding up from the bottom of the screen
 * with a cancel button under it. The sheet last shown is kept in actionSheet.
 */
public class ActionSheetBuilder {

    /**
     * Told what the user did with the sheet.
     */
    public interface ActionSheetListener {
        /**
         * A choice was tapped; index counts the other button titles from 0.
         */
        void onOtherButtonClick(ActionSheet actionSheet, int index);

        /**
         * The sheet closed; isCancel is true unless it closed because a choice was tapped.
         */
        void onDismiss(ActionSheet actionSheet, boolean isCancel);
    }

    /**
     * The sheet last shown by any builder.
     */
    public static ActionSheet actionSheet;

    private final Context context;
    /**
     * Null leaves the cancel button with the text its layout gives it.
     */
    private String cancelButtonTitle;
    /**
     * Starts empty, so a sheet without choices shows only the cancel button.
     */
    private String[] otherButtonTitles = new String[0];
    /**
     * True by default: a touch outside the sheet closes it, which the listener hears as onDismiss
     * with isCancel true.
     */
    private boolean cancelableOnTouchOutside = true;
    private ActionSheetListener listener;

    private ActionSheetBuilder(Context context) {
        this.context = context;
    }

    /**
     * The fragment manager is taken for the callers' sake; the sheet is a dialog on the context.
     */
    public static ActionSheetBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new ActionSheetBuilder(context);
    }

    public ActionSheetBuilder setCancelButtonTitle(String title) {
        this.cancelButtonTitle = title;
        return this;
    }

    public ActionSheetBuilder setOtherButtonTitles(String... titles) {
        // A null array becomes empty, so the dialog's loop over titles never meets a null array;
        // the array passed in is kept as it is.
        this.otherButtonTitles = titles == null ? new String[0] : titles;
        return this;
    }

    public ActionSheetBuilder setCancelableOnTouchOutside(boolean cancelable) {
        this.cancelableOnTouchOutside = cancelable;
        return this;
    }

    public ActionSheetBuilder setListener(ActionSheetListener listener) {
        this.listener = listener;
        return this;
    }

    public ActionSheet show() {
        // The dialog reads the titles and the outside-touch flag in its constructor, so setters
        // called after show do not change this sheet; the listener, though, is read from the
        // builder each time it is called.
        ActionSheet sheet = new ActionSheet(context, this);
        // Stored before showing and never cleared here, so it still holds the sheet after that
        // sheet has closed.
        actionSheet = sheet;
        sheet.show();
        return sheet;
    }

    /**
     * The sheet itself.
     */
    public static class ActionSheet extends Dialog {
        /**
         * True only after a choice button was tapped, which turns the isCancel reported on
         * dismissal to false.
         */
        private boolean choiceMade = false;

        ActionSheet(Context context, final ActionSheetBuilder builder) {
            super(context, R.style.custom_ActionSheet);
            // Requested before setContentView below, as a window feature must be requested before
            // content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View content = LayoutInflater.from(context).inflate(R.layout.custom_action_sheet, null);
            LinearLayout buttons = (LinearLayout) content.findViewById(R.id.custom_action_sheet_buttons);
            // Buttons are added in title order, so each index equals the title's position in
            // otherButtonTitles.
            for (int i = 0; i < builder.otherButtonTitles.length; i++) {
                TextView button = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.custom_action_sheet_item, buttons, false);
                button.setText(builder.otherButtonTitles[i]);
                final int index = i;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before dismiss so that the dismiss listener reports this closing as
                        // a choice, not a cancel.
                        choiceMade = true;
                        dismiss();
                        if (builder.listener != null) {
                            builder.listener.onOtherButtonClick(ActionSheet.this, index);
                        }
                    }
                });
                buttons.addView(button);
            }
            TextView cancel = (TextView) content.findViewById(R.id.custom_action_sheet_cancel);
            if (builder.cancelButtonTitle != null) {
                cancel.setText(builder.cancelButtonTitle);
            }
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses: choiceMade stays false, so the listener gets onDismiss with
                    // isCancel true and no click callback.
                    dismiss();
                }
            });
            setContentView(content);
            setCanceledOnTouchOutside(builder.cancelableOnTouchOutside);
            // Every close, whether by a choice, the cancel button, an outside touch or the back
            // key, ends in this listener.
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (builder.listener != null) {
                        builder.listener.onDismiss(ActionSheet.this, !choiceMade);
                    }
                }
            });
            Window window = getWindow();
            if (window != null) {
                // Pinned to the bottom of the screen at full width, as tall as its buttons.
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
