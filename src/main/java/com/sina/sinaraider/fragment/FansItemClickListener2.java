/*
 * Row click handler for the fans list: the row view's id holds its position, set in
 * FansAdapter.getView, which it uses to look up the fan before redrawing the adapter.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.returnmodel.OtherFansModel;

class FansItemClickListener2 implements View.OnClickListener {
    final OtherFansFragment.FansAdapter adapter;

    FansItemClickListener2(OtherFansFragment.FansAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
            OtherFansModel fansModel = this.adapter.fansList.get(v.getId());
            if (fansModel != null) {
                this.adapter.fragment.refreshAdapter();
            }
        }
    }
