/*
 * Child of SearchFragment that lists past searches. The parent hands records in through setHistory
 * and then calls refreshList, which sends message 0 to handler so a new HistoryAdapter is built
 * and attached. The adapter draws a delete-all header above one row per record. Each row carries
 * listeners for deleting that record and for reusing it as a search.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;
import com.sina.sinaraider.requestmodel.SearchHistoryModel;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

public final class SearchHistoryFragment
        extends BaseFragment {
    ListView historyList;
    /**
     * setHistory replaces this reference rather than copying, so it points to the same list object
     * the parent holds.
     */
    List<SearchHistoryModel> history = new ArrayList<SearchHistoryModel>();
    HistoryAdapter adapter;
    SearchFragment searchFragment;
    public Handler handler = new HistoryFragmentHandler(this);
    /**
     * Latest delete-all confirmation builder, replaced by DeleteAllClickListener each time the
     * header is tapped.
     */
    AlertDialogBuilder clearDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent is cast to SearchFragment, so this fragment must be added through
        // SearchFragment's child fragment manager.
        this.searchFragment = (SearchFragment) this.getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!this.needsViewCreation()) {
            return this.rootView;
        }
        this.rootView = inflater.inflate(R.layout.search_history_fragment, container, false);

        initList();
        return this.rootView;
    }

    private void initList() {
        historyList = (ListView) this.rootView.findViewById(R.id.search_record_list);
        historyList.setOnScrollListener(new HistoryScrollListener(this));
    }

    public void setHistory(List<SearchHistoryModel> history) {
        this.history = history;
    }

    public void refreshList() {
        // Posting through handler means the adapter swap runs on the handler's looper, whichever
        // thread calls this.
        handler.sendEmptyMessage(0);
    }

    /**
     * Row 0 is the delete-all header, and row n (n >= 1) shows history entry n-1.
     */
    class HistoryAdapter
            extends BaseAdapter {
        final SearchHistoryFragment fragment = SearchHistoryFragment.this;

        HistoryAdapter() {
        }

        @Override
        public int getCount() {
            // With no records even the header is dropped, so an empty history shows no rows; for
            // example, 3 records give 4 rows.
            if (history.size() == 0) {
                return 0;
            }
            // one extra row for the "delete all" header
            return history.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return history.get(position + 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (position == 0) {
                // The header is inflated anew on every call and never takes convertView; its
                // button gets a fresh DeleteAllClickListener.
                view = LayoutInflater.from(getActivity()).inflate(R.layout.search_history_list_header, null);
                TextView cleardata = (TextView) view.findViewById(R.id.deleteAll);
                cleardata.setOnClickListener(new DeleteAllClickListener(this));
            } else {
                // Example: with 3 records, rows 1 to 3 show records 0 to 2.
                final SearchHistoryModel model = history.get(position - 1);
                HistoryViewHolder holder;
                // A new item view is inflated when nothing is offered for reuse or the offered
                // view has no holder tag; a reused header view has no tag, since the header never
                // sets one.
                if (convertView == null) {
                    holder = new HistoryViewHolder();
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.search_history_list_item, null);
                    holder.title = (TextView) view.findViewById(R.id.search_record_item_name);
                    holder.deleteView = (ImageView) view.findViewById(R.id.delete);
                    holder.divider = view.findViewById(R.id.divider);
                    view.setTag(holder);
                } else if (convertView.getTag() == null) {
                    holder = new HistoryViewHolder();
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.search_history_list_item, null);
                    holder.title = (TextView) view.findViewById(R.id.search_record_item_name);
                    holder.deleteView = (ImageView) view.findViewById(R.id.delete);
                    holder.divider = view.findViewById(R.id.divider);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (HistoryViewHolder) view.getTag();
                }
                // The first record row sits right under the header, so it hides its divider.
                if (position == 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
                holder.title.setText(model.getRecordName());
                // Listeners are made anew on every bind, so a recycled row acts on the record it
                // now shows rather than an earlier one.
                holder.deleteView.setOnClickListener(new DeleteHistoryClickListener(this, model));
                view.setOnClickListener(new HistoryItemClickListener(this, model));
            }
            return view;
        }

        /**
         * Caches the row's views so a reused row skips the findViewById lookups.
         */
        class HistoryViewHolder {
            TextView title;
            ImageView deleteView;
            View divider;
        }
    }

}
