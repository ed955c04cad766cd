/*
 * Applies a raider search response to SearchGameFragment. It replaces or appends the raider list,
 * advances paging, picks the list or empty view, and redraws the game section on the first page.
 * Responses are dropped if the fragment is gone or if the request's keyword no longer equals the
 * fragment's keyword, so a slow reply for an old query cannot overwrite newer results. Whatever
 * happens inside, the finally block ends the refresh animation and updates the empty state.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.request.process.SearchRequestManager;
import com.sina.sinaraider.requestmodel.SearchRequestModel;
import com.sina.sinaraider.returnmodel.SearchResultModel;
import com.sina.sinaraider.returnmodel.SearchStrategyItemModel;
import com.sina.sinaraider.statistics.StatisticsAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SearchGameCallback implements SearchRequestManager.SearchCallback {
    final SearchGameFragment fragment;

    SearchGameCallback(SearchGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(SearchResultModel model, TaskModel taskModel) {
        if(this.fragment.isAdded() && !this.fragment.isDetached() && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            if(((SearchRequestModel)taskModel.getRequestModel()).getKeyword().equals(this.fragment.keyword)) {
                try {
                    // page is read before it is advanced below, so the game section check further
                    // down still sees the page this response belongs to.
                    int page = this.fragment.page;
                    if(model != null && model.getRaiders() != null && model.getRaiders().getResultList() != null && model.getRaiders().getResultList().size() > 0) {
                        this.fragment.result = model;
                        List resultList = model.getRaiders().getResultList();
                        // A first-page response replaces the list; later pages append.
                        if(page == 1) {
                            this.fragment.items.clear();
                        }

                        this.fragment.items.addAll(resultList);
                        if(this.fragment.adapter != null) {
                            this.fragment.adapter.notifyDataSetChanged();
                        }

                        this.fragment.loadingHelper.reset();
                        this.fragment.statusView.setState(2);
                        this.fragment.setResultVisible(true);
                        // The last item's absId becomes the cursor for the next request.
                        this.fragment.lastId = ((SearchStrategyItemModel)this.fragment.items.get(this.fragment.items.size() - 1)).getAbsId();
                        // Example: if pageSize were 10, 25 loaded items give 25 / 10 + 1 = 3;
                        // integer division drops a partial last page.
                        this.fragment.page = this.fragment.items.size() / this.fragment.pageSize + 1;
                        // The footer stays visible while fewer items are held than the server's
                        // total count, such as 20 of 35, and hides once all are loaded.
                        if(this.fragment.items.size() < model.getRaiders().getCount()) {
                            this.fragment.listView.setHideFooterView(false);
                        } else {
                            this.fragment.listView.setHideFooterView(true);
                        }
                    } else {
                        // Missing or empty results show the empty view and log a search-empty
                        // event carrying the keyword.
                        this.fragment.statusView.setState(2);
                        this.fragment.setResultVisible(false);
                        Map map = new HashMap();
                        map.put(StatConstants.KEY_KEYWORD, this.fragment.keyword);
                        StatisticsAgent.onEvent(this.fragment.getActivity(), StatConstants.EVENT_SEARCH_EMPTY, StatConstants.LABEL_SEARCH_EMPTY, map);
                    }

                    if(this.fragment.gameHelper.getGameInfo().isShown()) {
                        List games = new ArrayList();
                        // games stays an empty list when the model or its game part is missing;
                        // the null check below covers a null result list from the model.
                        if(model != null && model.getGame() != null) {
                            games = model.getGame().getResultList();
                        }

                        if(page == 1) {
                            if(games != null && games.size() > 0) {
                                this.fragment.gameHelper.showGames(games, false);
                            } else {
                                // With no games, the game adapter is dropped before the section is
                                // redrawn with the empty list.
                                this.fragment.gameAdapter = null;
                                this.fragment.gameHelper.showGames(games, false);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Exceptions while applying the response are only printed; the finally block
                    // still ends refreshing.
                    e.printStackTrace();
                } finally {
                    this.fragment.listView.onRefreshComplete();
                    this.fragment.updateEmptyState();
                }
            }

        }
    }

    @Override
    public void onFailure() {
        // On failure the status view shows state 1 and the game section is redrawn with null and a
        // true flag.
        if(this.fragment.isAdded() && !this.fragment.isDetached() && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            this.fragment.statusView.setState(1);
            this.fragment.gameHelper.showGames((List)null, true);
            this.fragment.listView.onRefreshComplete();
            this.fragment.updateEmptyState();
        }
    }
}
