package com.sina.sinaraider.custom.view;

import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter and puts a section header row before each run of rows that share a
 * section title. A row's section title comes from its item: items that belong to a section
 * implement Section and name it. Header rows are pinned by a PinnedSectionListView.
 */
public abstract class SectionListAdapter extends BaseAdapter
        implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * An item that knows the title of the section it belongs to.
     */
    public interface Section {
        String getFlagStr();
    }

    protected final LayoutInflater inflater;
    private final ListAdapter linkedAdapter;

    /** For every row of this adapter: the linked row's position, or -1 for a header row. */
    private final List<Integer> linkedPositions = new ArrayList<Integer>();
    /** For every row of this adapter: the section title of that row. */
    private final List<String> rowSections = new ArrayList<String>();

    public SectionListAdapter(LayoutInflater inflater, ListAdapter linkedAdapter) {
        this.inflater = inflater;
        this.linkedAdapter = linkedAdapter;
        linkedAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                fillSections();
                SectionListAdapter.super.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                fillSections();
                SectionListAdapter.super.notifyDataSetInvalidated();
            }
        });
        fillSections();
    }

    /**
     * Builds the view of a section header row.
     */
    protected abstract View createSectionView();

    /**
     * Shows title in a header row view made by createSectionView. By default the title goes into
     * the view when it is a TextView.
     */
    protected void bindSectionView(int position, String title, View sectionView) {
        if (sectionView instanceof TextView) {
            ((TextView) sectionView).setText(title);
        }
    }

    private void fillSections() {
        linkedPositions.clear();
        rowSections.clear();
        String current = null;
        for (int i = 0; i < linkedAdapter.getCount(); i++) {
            Object item = linkedAdapter.getItem(i);
            String section = item instanceof Section ? ((Section) item).getFlagStr() : null;
            if (!TextUtils.isEmpty(section) && !section.equals(current)) {
                linkedPositions.add(-1);
                rowSections.add(section);
            }
            current = section;
            linkedPositions.add(i);
            rowSections.add(section);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        fillSections();
        super.notifyDataSetChanged();
    }

    public boolean isSection(int position) {
        return linkedPositions.get(position) < 0;
    }

    @Override
    public int getCount() {
        return linkedPositions.size();
    }

    @Override
    public Object getItem(int position) {
        return isSection(position) ? rowSections.get(position)
                : linkedAdapter.getItem(linkedPositions.get(position));
    }

    @Override
    public long getItemId(int position) {
        return isSection(position) ? -1 - position : linkedAdapter.getItemId(linkedPositions.get(position));
    }

    @Override
    public int getViewTypeCount() {
        return linkedAdapter.getViewTypeCount() + 1;
    }

    /**
     * Header rows take the view type after the linked adapter's own types.
     */
    @Override
    public int getItemViewType(int position) {
        return isSection(position) ? linkedAdapter.getViewTypeCount()
                : linkedAdapter.getItemViewType(linkedPositions.get(position));
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == linkedAdapter.getViewTypeCount();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isSection(position) && linkedAdapter.isEnabled(linkedPositions.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isSection(position)) {
            View sectionView = convertView != null ? convertView : createSectionView();
            bindSectionView(position, rowSections.get(position), sectionView);
            return sectionView;
        }
        return linkedAdapter.getView(linkedPositions.get(position), convertView, parent);
    }
}
