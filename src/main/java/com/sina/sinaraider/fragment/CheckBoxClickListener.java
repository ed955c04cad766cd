/*
 * Toggles one row's selection in the collection fragment, keeping the checked-flag list and the
 * selected-id list in step, then relabels the delete button with the current count.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.returnmodel.RaiderCollectionItemModel;

class CheckBoxClickListener implements View.OnClickListener {
    final OthersRaiderCollectionFragment.CollectionAdapter adapter;
    final int position;

    CheckBoxClickListener(OthersRaiderCollectionFragment.CollectionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View paramView) {
        // checkedStates and items share indexes, so position picks both the flag to flip and the
        // row whose id is added to or removed from selectedIds.
        if (((Boolean)adapter.fragment.checkedStates.get(position)).booleanValue()) {
            adapter.fragment.checkedStates.set(position, Boolean.valueOf(false));
            adapter.fragment.selectedIds.remove(((RaiderCollectionItemModel) adapter.fragment.items.get(position)).getAbsId());
        }
        else {
            adapter.fragment.checkedStates.set(position, Boolean.valueOf(true));
            adapter.fragment.selectedIds.add(((RaiderCollectionItemModel) adapter.fragment.items.get(position)).getAbsId());
        }
        // countSelected recounts every flag, so with three rows ticked the label reads "删除 （3）";
        // at zero it falls back to the bare label.
        if (adapter.fragment.countSelected() > 0) {
            adapter.fragment.deleteItemView.setText("删除 （" + adapter.fragment.countSelected() + "）");
        }
        else {
            adapter.fragment.deleteItemView.setText("删除");
        }
    }
}
