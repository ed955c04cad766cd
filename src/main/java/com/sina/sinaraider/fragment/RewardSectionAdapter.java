/*
 * Supplies the section header views for the reward list. SectionListAdapter receives the inflater
 * and the row adapter, and this subclass inflates qa_attend_game_section_view for each section and
 * writes the section text into it.
 */
package com.sina.sinaraider.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sina.sinaraider.custom.view.SectionListAdapter;
import com.sina.sinaraider.support.R;

class RewardSectionAdapter extends SectionListAdapter {
    final RewardListFragment fragment;

    RewardSectionAdapter(RewardListFragment param, LayoutInflater layoutInflater,
                                ListAdapter innerAdapter) {
        super(layoutInflater, innerAdapter);
        fragment = param;
    }

    @Override
    protected View createSectionView() {
        // Inflated without a parent; bindSectionView later fills its listTextView with the
        // section's content string.
        return inflater.inflate(R.layout.qa_attend_game_section_view, null);
    }

    @Override
    protected void bindSectionView(int location, String content, View resultView) {
        TextView textView = (TextView) resultView.findViewById(R.id.listTextView);
        textView.setText(content);
    }

}
