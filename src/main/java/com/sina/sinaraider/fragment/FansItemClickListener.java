/*
 * Handles a tap on a whole fan row. The row's id holds its position, set in FansAdapter.getView,
 * and a tap on a non-null entry only redraws the adapter.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.returnmodel.MyFansModel;

class FansItemClickListener implements View.OnClickListener {
    final MyFansFragment.FansAdapter adapter;

    FansItemClickListener(MyFansFragment.FansAdapter fansAdapter) {
        this.adapter = fansAdapter;
    }

    @Override
    public void onClick(View view) {
        int position = view.getId();
        MyFansModel dataModel = this.adapter.data.get(position);
        if (dataModel != null) {
            this.adapter.fragment.refreshAdapter();
        }
    }
}
