/*
 * Section list adapter for the side menu brief list. It wraps the given ListAdapter through
 * SectionListAdapter and supplies the section view by inflating raider_brief_section_view without
 * a parent view.
 */
package com.sina.sinaraider.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

import com.sina.sinaraider.custom.view.SectionListAdapter;
import com.sina.sinaraider.support.R;

class  SectionViewAdapter extends SectionListAdapter {
    final SideMenuFragment fragment;

    SectionViewAdapter(SideMenuFragment sideMenuFragment, LayoutInflater layoutInflater, ListAdapter listAdapter) {
        super(layoutInflater, listAdapter);
        this.fragment = sideMenuFragment;
    }

    @Override
    protected View createSectionView() {
        return inflater.inflate(R.layout.raider_brief_section_view, null);
    }
}
