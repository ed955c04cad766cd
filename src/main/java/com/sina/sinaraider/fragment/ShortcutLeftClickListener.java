/*
 * Handles a tap on the left half of a SingleGameFragment shortcut row: the pair's first item's
 * type, id, title and web address go to openContent.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.returnmodel.SingleGameShortcutItemModel;

/**
 * Opens the shortcut in the left half of a shortcut row, by its kind.
 */
class ShortcutLeftClickListener implements View.OnClickListener {
    final SingleGameFragment fragment;
    final SingleGameFragment.ShortcutPair pair;

    ShortcutLeftClickListener(SingleGameFragment fragment, SingleGameFragment.ShortcutPair pair) {
        this.fragment = fragment;
        this.pair = pair;
    }

    @Override
    public void onClick(View view) {
        SingleGameShortcutItemModel item = pair.getFirst();
        // An empty left half (a null item) does nothing; the web address fills both of
        // openContent's last two parameters.
        if (item != null) {
            fragment.openContent(item.getType(), item.getAbsId(), item.getAbstitle(), item.getWebUrl(), item.getWebUrl());
        }
    }
}
