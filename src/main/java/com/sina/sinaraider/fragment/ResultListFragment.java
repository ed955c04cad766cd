/*
 * Lists the raiders and questions like the one being asked, which its parent editor passes in
 * through setData. The adapter keeps no copy of its own and reads results for the count and the
 * row titles. A tap opens the raider's page or the question's page, using the parent's game id and
 * game title.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.returnmodel.SearchQuestionItemModel;
import com.sina.sinaraider.returnmodel.SearchStrategyItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The raiders and questions like the one being asked, shown under the title while asking (a child
 * of AskEditFragment, which hands them over by setData); a row opens the raider or the question.
 */
public class ResultListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /** SearchStrategyItemModel and SearchQuestionItemModel rows, as AskEditFragment merges them. */
    private final List<Object> results = new ArrayList<Object>();
    /**
     * Created in onCreateView, so it is null until the view exists.
     */
    private ResultAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the inherited check says no new view is needed, the earlier root view is returned
        // unchanged.
        if (!needCreateView()) {
            return rootView;
        }
        // A plain ListView built in code, with no header rows, so list positions match indexes in
        // results.
        ListView listView = new ListView(getActivity());
        adapter = new ResultAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        rootView = listView;
        return rootView;
    }

    /**
     * Can be called before the view exists: the rows are stored, and the adapter reads them once
     * it is created. A null argument just empties the list.
     */
    public void setData(List<?> data) {
        results.clear();
        if (data != null) {
            results.addAll(data);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used as an index directly, because the list adds no header rows.
        Object item = results.get(position);
        // The parent is expected to be an AskEditFragment; it supplies the game id and title
        // passed on below.
        AskEditFragment editor = (AskEditFragment) getParentFragment();
        if (item instanceof SearchStrategyItemModel) {
            SearchStrategyItemModel raider = (SearchStrategyItemModel) item;
            RaiderDetailActivity.start(getActivity(), raider.getAbsId(), editor.getGameId(), editor.getGameTitle(),
                    null, raider.getAbsImage(), "ask");
        } else if (item instanceof SearchQuestionItemModel) {
            Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
            intent.putExtra("id", ((SearchQuestionItemModel) item).getAbsId());
            intent.putExtra("game_id", editor.getGameId());
            intent.putExtra("from", "ask");
            startActivity(intent);
        }
    }

    /**
     * The ArrayAdapter's own storage stays empty. getCount and getItem read results instead, and
     * the single text row shows the string that getItem returns.
     */
    class ResultAdapter extends ArrayAdapter<String> {
        ResultAdapter() {
            super(getActivity(), android.R.layout.simple_list_item_1);
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public String getItem(int position) {
            Object item = results.get(position);
            if (item instanceof SearchStrategyItemModel) {
                return ((SearchStrategyItemModel) item).getAbstitle();
            }
            // A row of any other type shows as an empty line.
            return item instanceof SearchQuestionItemModel ? ((SearchQuestionItemModel) item).getAbstitle() : "";
        }
    }
}
