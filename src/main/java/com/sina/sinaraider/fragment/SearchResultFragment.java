package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.sinaraider.activity.AskActivity;
import com.sina.sinaraider.activity.GameDetailActivity;
import com.sina.sinaraider.returnmodel.SearchGameItemModel;
import com.sina.sinaraider.support.R;

import java.util.List;

/**
 * The results of a search (a child of SearchFragment): two tabs, raiders (SearchGameFragment) and
 * questions (SearchQuestionFragment), each searching the keyword; search type 2 opens on the
 * questions, any other on the raiders. When the search page asks for games, the games found are
 * listed above the tabs and open their game page.
 */
public class SearchResultFragment extends BaseFragment implements View.OnClickListener {
    static final String QUESTION_SEARCH_TYPE = "question";

    private SearchGameFragment raiderFragment;
    private SearchQuestionFragment questionFragment;
    private LinearLayout gamesLayout;
    private TextView raiderTab;
    private TextView questionTab;
    private final SearchPage searchPage = new SearchPage();

    private String keyword;
    private int searchType = 1;
    private String relatedGameId;
    private boolean pending;
    private boolean forceRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!needCreateView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
        gamesLayout = (LinearLayout) rootView.findViewById(R.id.layout_games);
        raiderTab = (TextView) rootView.findViewById(R.id.tab_raider);
        questionTab = (TextView) rootView.findViewById(R.id.tab_question);
        raiderTab.setOnClickListener(this);
        questionTab.setOnClickListener(this);
        raiderFragment = new SearchGameFragment();
        questionFragment = new SearchQuestionFragment();
        getChildFragmentManager().beginTransaction()
                .add(R.id.search_result_frame, raiderFragment)
                .add(R.id.search_result_frame, questionFragment)
                .commitNow();
        showTab(searchType == 2);
        return rootView;
    }

    /** The children have their views by now: a search asked for earlier runs. */
    @Override
    public void onStart() {
        super.onStart();
        applySearch();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_raider) {
            showTab(false);
        } else if (v.getId() == R.id.tab_question) {
            showTab(true);
        }
    }

    private void showTab(boolean questions) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.hide(questions ? raiderFragment : questionFragment);
        transaction.show(questions ? questionFragment : raiderFragment);
        transaction.commitAllowingStateLoss();
        raiderTab.setSelected(!questions);
        questionTab.setSelected(questions);
        raiderTab.setTextColor(getResources().getColor(questions ? R.color.layout_text_primary : R.color.title_bar_bg_color));
        questionTab.setTextColor(getResources().getColor(questions ? R.color.title_bar_bg_color : R.color.layout_text_primary));
    }

    /**
     * Searches both tabs for the keyword (in the game relatedGameId when set). Asked before the
     * tabs exist (SearchFragment asks right after adding this fragment), it runs once they do.
     */
    public void search(int searchType, String keyword, String relatedGameId, boolean forceRefresh) {
        boolean first = this.keyword == null;
        this.searchType = searchType;
        this.keyword = keyword;
        this.relatedGameId = relatedGameId;
        this.forceRefresh |= forceRefresh;
        this.pending = true;
        if (first && rootView != null) {
            showTab(searchType == 2);
        }
        applySearch();
    }

    private void applySearch() {
        if (!pending || questionFragment == null || questionFragment.getView() == null
                || raiderFragment.getView() == null) {
            return;
        }
        pending = false;
        questionFragment.search(keyword, QUESTION_SEARCH_TYPE, forceRefresh);
        raiderFragment.search(keyword, forceRefresh);
        forceRefresh = false;
    }

    /** Ask a question: the search's game comes along. */
    public void addQuestion() {
        AskActivity.start(getActivity(), searchPage.getGameId(), searchPage.getGameName(), null, null);
    }

    public SearchPage getSearchPage() {
        return searchPage;
    }

    /** The search's game, as the raider tab reads it. */
    public SearchPage getGameInfo() {
        return searchPage;
    }

    /**
     * Lists the games found above the tabs; a failed search or no games hides the list.
     */
    public void showGames(List<SearchGameItemModel> games, boolean failed) {
        if (gamesLayout == null) {
            return;
        }
        gamesLayout.removeAllViews();
        if (failed || games == null || games.isEmpty() || !searchPage.shouldShowGames()) {
            gamesLayout.setVisibility(View.GONE);
            return;
        }
        for (final SearchGameItemModel game : games) {
            if (game == null) {
                continue;
            }
            TextView row = (TextView) LayoutInflater.from(getActivity())
                    .inflate(android.R.layout.simple_list_item_1, gamesLayout, false);
            row.setText(game.getAbstitle());
            row.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    searchPage.onResultClicked();
                    Intent intent = new Intent(getActivity(), GameDetailActivity.class);
                    intent.putExtra("gameId", game.getAbsId());
                    intent.putExtra("from", "search");
                    startActivity(intent);
                }
            });
            gamesLayout.addView(row);
        }
        gamesLayout.setVisibility(View.VISIBLE);
    }

    /**
     * What the result tabs read from the search page: its game, whether games are searched too,
     * and that a result was opened (the keyword then goes into the history).
     */
    public class SearchPage {
        private SearchFragment page() {
            return (SearchFragment) getParentFragment();
        }

        public boolean shouldShowGames() {
            return page() != null && page().isNeedSearchGame();
        }

        public boolean isShown() {
            return shouldShowGames();
        }

        public void onResultClicked() {
            if (page() != null) {
                page().recordKeyword();
            }
        }

        public void onItemClick() {
            onResultClicked();
        }

        public String getGameId() {
            return relatedGameId != null ? relatedGameId : page() != null ? page().getRelatedGameId() : null;
        }

        public String getGameName() {
            return page() != null ? page().getRelatedGameName() : null;
        }
    }
}
