/*
 * Item click listener for the horizontal game card list whose handler has an empty body, so
 * tapping a card triggers nothing through it.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.custom.horizontalrecyclerview.OnItemClickListener;

class EmptyItemClickListener implements OnItemClickListener {
    final ScanFragment.GameCardAdapter cardAdapter;

    EmptyItemClickListener(ScanFragment.GameCardAdapter cardAdapter) {
        this.cardAdapter = cardAdapter;
    }

    @Override
    public void onItemClick(View itemView, int position) {
    }
}
