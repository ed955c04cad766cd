/*
 * Handles a tap on the right half of a SingleGameFragment shortcut row: the pair's second item's
 * type, id, title and web address go to openContent.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.returnmodel.SingleGameShortcutItemModel;

/**
 * Opens the shortcut in the right half of a shortcut row, by its kind.
 */
class ShortcutRightClickListener implements View.OnClickListener {
    final SingleGameFragment fragment;
    final SingleGameFragment.ShortcutPair pair;

    ShortcutRightClickListener(SingleGameFragment fragment, SingleGameFragment.ShortcutPair pair) {
        this.fragment = fragment;
        this.pair = pair;
    }

    @Override
    public void onClick(View view) {
        SingleGameShortcutItemModel item = pair.getSecond();
        // An empty right half (a null item) does nothing; the web address fills both of
        // openContent's last two parameters.
        if (item != null) {
            fragment.openContent(item.getType(), item.getAbsId(), item.getAbstitle(), item.getWebUrl(), item.getWebUrl());
        }
    }
}
