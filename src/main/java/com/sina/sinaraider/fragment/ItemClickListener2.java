/*
 * Row tap handler for the collection list: outside edit mode it opens RaiderDetailActivity for the
 * row's id with the source "favorite"; in edit mode the tap does nothing, since selection goes
 * through the row's check box.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.returnmodel.RaiderCollectionItemModel;

class ItemClickListener2 implements View.OnClickListener {
    final OthersRaiderCollectionFragment.CollectionAdapter adapter;
    final int position;

    ItemClickListener2(OthersRaiderCollectionFragment.CollectionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        if (!adapter.fragment.editMode) {
            RaiderDetailActivity
                    .start(adapter.fragment.getActivity(), ((RaiderCollectionItemModel) adapter.fragment.items.get(position))
                            .getAbsId(), null, null, null, null, "favorite");
        }
    }
}
