package com.sina.sinaraider.fragment;

import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list screen whose rows can be ticked for deletion. Each row's tick is kept in checkedStates
 * (same index as items) and the ticked rows in selectedItems; deleteButton shows how many are
 * ticked (see SelectToggleListener).
 */
public abstract class EditableListFragment extends ListFragment {
    protected final List<Object> items = new ArrayList<Object>();
    protected final List<Boolean> checkedStates = new ArrayList<Boolean>();
    protected final List<Object> selectedItems = new ArrayList<Object>();
    protected TextView deleteButton;

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Adapter over items; a subclass builds the rows and hands each one a SelectToggleListener.
     */
    public abstract class ItemAdapter extends BaseAdapter {
        EditableListFragment getFragment() {
            return EditableListFragment.this;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
