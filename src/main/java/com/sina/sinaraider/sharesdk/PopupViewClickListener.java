package com.sina.sinaraider.sharesdk;

import android.view.View;

/**
 * A tap on the share popup's background (outside the share items) closes the popup.
 */
class PopupViewClickListener implements View.OnClickListener {
    final SharePopupWindow popup;

    PopupViewClickListener(SharePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismissPopup();
    }
}
