package com.sina.sinaraider.custom.horizontalrecyclerview;

import android.view.View;

/**
 * Told when an item of a HorizontalRecyclerView is clicked.
 */
public interface OnItemClickListener {
    void onItemClick(View itemView, int position);
}
