/*
 * Connects an item view to an OnItemClickListener: setting a listener makes this holder the view's
 * click handler, and each click is passed on with the holder's adapter position as it is at the
 * moment of the click.
 */
package com.sina.sinaraider.custom.horizontalrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A ViewHolder whose item view reports clicks, with the item's adapter position, to an
 * OnItemClickListener.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        itemView.setOnClickListener(listener == null ? null : this);
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        // A click on an item that no longer has an adapter position is dropped instead of being
        // reported as -1.
        if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemClickListener.onItemClick(itemView, position);
        }
    }
}
