/*
 * Drives the raider tab of a search. search() decides whether to query, and loadNextPage() sends
 * the keyword, the paging state and the parent's game id to SearchRequestManager.
 * SearchGameCallback receives the answer. SearchGameAdapter draws rows from the items list,
 * showing each raider's title, and gives each row a SearchGameItemClickListener. Pulling down or
 * tapping retry starts again from the first page, and pulling up asks for the following page.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.request.process.SearchRequestManager;
import com.sina.sinaraider.returnmodel.SearchResultModel;
import com.sina.sinaraider.returnmodel.SearchStrategyItemModel;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The raider tab of the search results (a child of SearchResultFragment): pages of the raiders
 * found for the keyword in the search's game, appended by SearchGameCallback; a row opens the
 * raider.
 */
public class SearchGameFragment extends BaseSearchFragment implements View.OnClickListener {
    /**
     * Nothing in this class sets it; while it is null, every call to search() sends a request
     * whatever the keyword.
     */
    SearchResultModel result;
    /**
     * Backs the adapter: getCount and getItem read this list, so the ArrayAdapter's own list stays
     * empty.
     */
    final List<SearchStrategyItemModel> items = new ArrayList<SearchStrategyItemModel>();
    SearchGameAdapter adapter;
    PullToRefreshListView listView;
    PullEventListener<ListView> loadingHelper;
    StatusView statusView;
    /** The search page: the search's game, and the games found. */
    SearchResultFragment gameHelper;
    /** Cleared by SearchGameCallback when a first page finds no games; gameHelper lists the games. */
    List<?> gameAdapter;
    Context statContext;
    private TextView noResultText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent must be a SearchResultFragment, or the cast fails; loadNextPage later reads
        // the game from it, so it must be set before any search.
        gameHelper = (SearchResultFragment) getParentFragment();
        statContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When needCreateView() says no, the earlier rootView is returned and nothing is built
        // again.
        if (!needCreateView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.search_question_result_fragment, container, false);
        resultView = (ViewGroup) rootView.findViewById(R.id.layout_result);
        emptyView = (ViewGroup) rootView.findViewById(R.id.layout_no_result);
        noResultText = (TextView) rootView.findViewById(R.id.tv_no_game_found);
        rootView.findViewById(R.id.tv_add_question).setOnClickListener(this);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        // BOTH lets the list be pulled down to start over and pulled up to load more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
                // Paging is reset before the request so a pull-down fetches the first page again;
                // a pull-up keeps the paging and asks for the next page.
                resetPaging();
                loadNextPage();
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
                loadNextPage();
            }
        });
        loadingHelper = new PullEventListener<ListView>(listView.getLoadingLayoutProxy());
        listView.setOnPullEventListener(loadingHelper);
        adapter = new SearchGameAdapter();
        listView.setAdapter(adapter);
        statusView = new StatusView(getActivity());
        statusView.init((FrameLayout) rootView.findViewById(R.id.search_result_fail_layout), this);
        // The status view starts on its content state, and the result area stays hidden until a
        // search has something to show.
        statusView.setState(StatusView.STATE_CONTENT);
        hideContent();
        return rootView;
    }

    /** Searches the keyword again only when it changed or a refresh is forced. */
    public void search(String key, boolean forceRefresh) {
        // Once result is set, repeating the same keyword sends nothing unless forceRefresh is
        // true; for example, search("x", false) twice then sends no second request.
        if (result == null || forceRefresh || !key.equals(keyword)) {
            setKeyword(key, searchType);
            // The keyword is stored first, so a blank keyword still replaces the old one; it then
            // only hides the content and sends no request.
            if (key == null || key.trim().length() == 0) {
                hideContent();
                return;
            }
            statusView.setState(StatusView.STATE_LOADING);
            loadNextPage();
        }
    }

    void loadNextPage() {
        // The request carries the paging state (page, pageSize, lastId) and the game id from the
        // parent's search page.
        SearchRequestManager.getInstance().search(page, pageSize, keyword, lastId,
                gameHelper.getGameInfo().getGameId(), new SearchGameCallback(this));
    }

    /** With no raider held, the empty view names the keyword. */
    void updateEmptyState() {
        if (items.isEmpty() && noResultText != null) {
            noResultText.setText("呀~没有找到与 “" + keyword + "” 相关的内容\n去提问，让大家齐心协力帮你解决");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_question) {
            gameHelper.addQuestion();
        } else if (v.getId() == R.id.custom_load_fail_button) {
            // This is the status view's retry button (init was given this fragment as its
            // listener); retry shows loading and restarts from the first page.
            statusView.setState(StatusView.STATE_LOADING);
            resetPaging();
            loadNextPage();
        }
    }

    @Override
    public String getSearchType() {
        return searchType;
    }

    public String getTitle() {
        return "攻略";
    }

    /**
     * Extends ArrayAdapter so that super.getView builds the one-line row and writes getItem's
     * title into it.
     */
    class SearchGameAdapter extends ArrayAdapter<String> {
        final SearchGameFragment owner = SearchGameFragment.this;

        SearchGameAdapter() {
            super(getActivity(), android.R.layout.simple_list_item_1);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int position) {
            return items.get(position).getAbstitle();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // A new listener is made on every bind, so a recycled row always opens the raider now
            // at its position, not an earlier one.
            view.setOnClickListener(new SearchGameItemClickListener(this, items.get(position)));
            return view;
        }
    }
}
