/*
 * Click handler for one row of an editable list, fixed to the row's position. Each click flips
 * that row's checked flag, adds or removes the row's item in selectedItems to match, and relabels
 * the delete button with the selected count.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

class SelectToggleListener implements View.OnClickListener {
        final EditableListFragment.ItemAdapter adapter;
        final int position;

        SelectToggleListener(EditableListFragment.ItemAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // the fragment that owns the adapter
            EditableListFragment outer = adapter.getFragment();
            if (outer.checkedStates.get(position)) {
                outer.checkedStates.set(position, false);
                outer.selectedItems.remove(outer.items.get(position));
            } else {
                outer.checkedStates.set(position, true);
                outer.selectedItems.add(outer.items.get(position));
            }

            // For example, with two rows selected the label reads 删除 （2）; at zero it goes back to
            // plain 删除.
            if (outer.getSelectedCount() > 0) {
                outer.deleteButton.setText("删除 （" + outer.getSelectedCount() + "）");
            } else {
                outer.deleteButton.setText("删除");
            }
        }

    }
