/*
 * Opens the item tapped in SingleGameFragment2's shortcut strip: the tap position indexes the
 * adapter's shortcuts list, and the item's type, id and web address go to the fragment's
 * openTarget.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.custom.horizontalrecyclerview.OnItemClickListener;
import com.sina.sinaraider.returnmodel.SingleGameShortcutItemModel;

/**
 * Opens the tapped item of the shortcut strip by its kind.
 */
class ShortcutItemClickListener implements OnItemClickListener {
    final SingleGameFragment2 fragment;
    final SingleGameFragment2.ShortcutAdapter adapter;

    ShortcutItemClickListener(SingleGameFragment2 fragment, SingleGameFragment2.ShortcutAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // A missing list or a position outside it is ignored, so a stale tap cannot throw; for
        // example, position 5 with 5 shortcuts held does nothing.
        if (adapter.shortcuts == null || position < 0 || position >= adapter.shortcuts.size()) {
            return;
        }
        SingleGameShortcutItemModel item = adapter.shortcuts.get(position);
        if (item != null) {
            fragment.openTarget(item.getType(), item.getAbsId(), null, null, item.getWebUrl());
        }
    }
}
