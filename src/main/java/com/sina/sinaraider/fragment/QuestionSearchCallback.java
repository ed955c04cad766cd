/*
 * Handles the result of a question search by writing straight into SearchQuestionFragment's
 * package-visible fields. onSuccess drops the response if the fragment is gone or the keyword has
 * changed; otherwise it handles an empty page, or merges the questions and updates paging, footer
 * and views. On a first page it also passes the games to the parent. onFailure shows the fail
 * state, and both paths end the refresh and rewrite the no-result text.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.request.process.SearchRequestManager;
import com.sina.sinaraider.requestmodel.SearchRequestModel;
import com.sina.sinaraider.returnmodel.SearchGameItemModel;
import com.sina.sinaraider.returnmodel.SearchQuestionItemModel;
import com.sina.sinaraider.returnmodel.SearchResultModel;
import com.sina.sinaraider.statistics.StatisticsAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class QuestionSearchCallback implements SearchRequestManager.SearchCallback {
    final SearchQuestionFragment fragment;

    QuestionSearchCallback(SearchQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(SearchResultModel result, TaskModel task) {
        // The fragment may have left the screen while the request was in flight, and its views are
        // not touched then.
        if ((!fragment.isAdded()) || (fragment.isDetached()) || (fragment.getActivity() == null) || (fragment.getActivity().isFinishing()))
            return;
        SearchRequestModel request = (SearchRequestModel) task.getRequestModel();
        // A response for an older keyword is ignored, so a slow earlier search cannot overwrite a
        // newer one.
        if (!request.getKeyword().equals(fragment.keyword)) {
            return;
        }
        try {
            // The requested page, saved before it is recomputed below; a cursor of 1 means a fresh
            // search.
            int cursor = fragment.page;
            if ((result == null) || (result.getQuestion() == null) || (result.getQuestion().getResultList() == null) || (result.getQuestion().getResultList().size() <= 0)) {
                // An empty later page only hides the footer. An empty first page sets state 2,
                // hides the results and logs a no-result event.
                if (cursor > 1) {
                    fragment.listView.setHideFooterView(true);
                } else {
                    fragment.failLayoutHelper.setState(2);
                    fragment.setResultVisible(false);

                    Map<String, String> params = new HashMap<String, String>();
                    params.put(StatConstants.KEY_KEYWORD, fragment.keyword);
                    StatisticsAgent.onEvent(fragment.getActivity(),
                            StatConstants.EVENT_SEARCH_NO_RESULT,
                            StatConstants.LABEL_QUESTION_NO_RESULT, params);
                }
            } else {
                fragment.searchResult = result;
                List<SearchQuestionItemModel> questions = result.getQuestion().getResultList();
                if (cursor == 1) {
                    // A first page replaces the list and later pages append to it.
                    fragment.questionList.clear();
                }
                fragment.questionList.addAll(questions);
                if (fragment.adapter != null)
                    fragment.adapter.notifyDataSetChanged();
                fragment.loadingLayoutHelper.onRefreshFinished();
                fragment.failLayoutHelper.setState(2);
                fragment.setResultVisible(true);
                // Paging advances from the list size with integer division. With pageSize 10 and
                // 25 questions, page becomes 25 / 10 + 1 = 3, and lastId is the last question's
                // id.
                fragment.lastId = fragment.questionList.get(fragment.questionList.size() - 1).getAbsId();
                fragment.page = ((fragment.questionList.size() / fragment.pageSize) + 1);
                // The footer stays visible while fewer questions are loaded than the total count
                // the response reports.
                if (fragment.questionList.size() < result.getQuestion().getCount())
                    fragment.listView.setHideFooterView(false);
                else {
                    fragment.listView.setHideFooterView(true);
                }

            }

            if (fragment.parentFragment.getSearchPage().shouldShowGames()) {
                List<SearchGameItemModel> games = new ArrayList<SearchGameItemModel>();
                if ((result != null) && (result.getGame() != null)) {
                    games = result.getGame().getResultList();
                }
                // Games are only refreshed for a first page. With no games, gameItem is cleared
                // and the parent still receives the empty or null list.
                if (cursor == 1)
                    if ((games != null) && (games.size() > 0)) {
                        fragment.parentFragment.showGames(games, false);
                    } else {
                        fragment.gameItem = null;
                        fragment.parentFragment.showGames(games, false);
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // This runs whether the block above completed or threw, so the refresh indicator is
            // stopped in both cases.
            fragment.listView.onRefreshComplete();
            fragment.showNoResultText();
        }
    }

    @Override
    public void onFailure() {
        if ((!fragment.isAdded()) || (fragment.isDetached()) || (fragment.getActivity() == null) || (fragment.getActivity().isFinishing()))
            return;
        // State 1 shows the failure view; the parent gets a null game list with the flag set to
        // true.
        fragment.failLayoutHelper.setState(1);
        fragment.parentFragment.showGames(null, true);
        fragment.listView.onRefreshComplete();
        fragment.showNoResultText();
    }
}
