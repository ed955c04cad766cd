/*
 * Runs one tab's question list. bindViews wires the list, adapter and status view and starts a
 * first request when nothing is held. requestList builds a paged request for the tab's game, and
 * RequestProcessor answers through resultCallBack, once from the cache and once from the server
 * when the cache answers first. resultCallBack rebuilds qaModels on page 1 and appends on later
 * pages, and the adapter reads that same list. The page number and the end-of-list test count only
 * the new questions, so hot questions never shift the paging.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.adapter.QaAdapter;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.QAListRequestModel;
import com.sina.sinaraider.returnmodel.QAListModel;
import com.sina.sinaraider.returnmodel.QAModel;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The question list of one tab of the Q&A home (a SingleQaHomeTabItemFragment): hot questions
 * first (they come with page 1 only), then the new ones page by page. Pull down reloads page 1,
 * pull up asks for the next page. Answers are cached in the tab's store (QaListLoadCallback), so
 * a first load shows the cache before the server's answer.
 */
final class QaListPresenter implements ResultCallback, View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Owning tab: it supplies the game id, the activity and the store that the cache methods below
     * reach.
     */
    final SingleQaHomeTabItemFragment fragment;
    PullToRefreshListView refreshLayout;
    private StatusView statusView;
    private QaAdapter adapter;
    /**
     * Handed to the adapter in bindViews; it is final and only cleared and refilled, so the
     * adapter always shows its current contents.
     */
    private final List<QAModel> qaModels = new ArrayList<QAModel>();
    /** Number of hot questions at the front of qaModels. */
    private int hotCount;

    QaListPresenter(SingleQaHomeTabItemFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Binds the list of the tab's freshly inflated view.
     */
    void bindViews(View rootView) {
        refreshLayout = (PullToRefreshListView) rootView.findViewById(R.id.qa_tab_list);
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnItemClickListener(this);
        adapter = new QaAdapter(fragment.getActivity());
        adapter.setData(qaModels);
        refreshLayout.getRefreshableView().setAdapter(adapter);
        statusView = new StatusView(fragment.getActivity());
        statusView.attach((ViewGroup) rootView.findViewById(R.id.main_layout), this);
        statusView.setNoDataText(R.string.qa_no_data);
        statusView.setFailImage(R.drawable.load_fail);
        // Rows kept from an earlier binding are shown at once; only an empty presenter triggers a
        // request.
        if (qaModels.size() <= 0) {
            statusView.setState(StatusView.STATE_LOADING);
            requestList(false);
        } else {
            statusView.setState(StatusView.STATE_CONTENT);
        }
    }

    private int getNewItemCount() {
        return qaModels.size() - hotCount;
    }

    /**
     * true reloads page 1; false asks for the page after the new questions held (the first load
     * reads the cache first).
     */
    void requestList(boolean reload) {
        // Assuming a page size of 20 with 40 new questions held, the next page is 1 + 40 / 20 = 3;
        // a reload always asks for page 1.
        int page = reload ? 1 : 1 + getNewItemCount() / ApiConstants.PAGE_SIZE;
        // A short last page means there is nothing more to fetch.
        if (!reload && refreshLayout != null && getNewItemCount() % ApiConstants.PAGE_SIZE > 0
                && refreshLayout.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            // With 45 new questions and a page size of 20, 45 % 20 = 5, so a pull from the end
            // only stops the spinner; with 40 it goes on to request page 3.
            refreshLayout.onRefreshComplete();
            return;
        }
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(QAListModel.class);
        QAListRequestModel model = new QAListRequestModel(ApiConstants.SERVER_URL, ApiConstants.QA_LIST_ACTION);
        model.setGids(fragment.gameId);
        model.setPage(page);
        model.setCount(ApiConstants.PAGE_SIZE);
        // The reload flag and the page travel with the request, and the tab's cache callback goes
        // with them; answers return to resultCallBack, whose TaskModel carries this page.
        RequestProcessor.request(reload, page, model, builder, this, new QaListLoadCallback(this));
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // The answer can arrive after the activity has gone or before bindViews has run; it is
        // dropped so no dead or missing view is touched.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing() || refreshLayout == null) {
            return;
        }
        Object result = taskModel.getReturnModel();
        if (result instanceof QAListModel) {
            QAListModel list = (QAListModel) result;
            // Page 1 replaces everything, with the hot questions marked and placed first; a null
            // hot list leaves hotCount at 0, and later pages only append new questions.
            if (taskModel.getPage() == 1) {
                qaModels.clear();
                hotCount = 0;
                if (list.getHotList() != null) {
                    for (QAModel model : list.getHotList()) {
                        model.setmIsHot(true);
                    }
                    qaModels.addAll(list.getHotList());
                    hotCount = list.getHotList().size();
                }
            }
            if (list.getNewList() != null) {
                for (QAModel model : list.getNewList()) {
                    model.setmIsHot(false);
                }
                qaModels.addAll(list.getNewList());
            }
            adapter.notifyDataSetChanged();
            // Uses the same short-page rule as requestList: the footer hides once the new
            // questions stop filling whole pages.
            refreshLayout.setHideFooterView(getNewItemCount() % ApiConstants.PAGE_SIZE > 0);
        }
        // After a cache answer the spinner keeps running and an empty cache leaves the loading
        // state, since the server's answer is still to come.
        if (taskModel.isTaskRun()) {
            // The cache answered; the server's answer follows.
            if (qaModels.size() > 0) {
                statusView.setState(StatusView.STATE_CONTENT);
            }
            return;
        }
        refreshLayout.onRefreshComplete();
        // On the final answer, held rows show the content; with no rows, a "200" result means the
        // game has no questions, and any other result shows the retry view.
        if (qaModels.size() > 0) {
            statusView.setState(StatusView.STATE_CONTENT);
        } else if ("200".equals(taskModel.getResult())) {
            statusView.setState(StatusView.STATE_NO_DATA);
        } else {
            statusView.setState(StatusView.STATE_LOAD_FAIL);
        }
        // Posted to the main looper, so it runs after this callback has returned.
        if (taskModel.getIsAuToRefresh()) {
            new Handler(Looper.getMainLooper()).post(new RefreshRunnable4(this));
        }
    }

    /**
     * The retry button of the status view.
     */
    @Override
    public void onClick(View view) {
        // Retry only matters while nothing is shown, and it always starts again from page 1.
        if (view.getId() == R.id.custom_load_fail_button && qaModels.size() <= 0) {
            statusView.setState(StatusView.STATE_LOADING);
            requestList(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent resolves the position, including any header or footer rows of the list, and
        // any row that is not a QAModel is ignored.
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof QAModel)) {
            return;
        }
        QAModel model = (QAModel) item;
        Intent intent = new Intent(fragment.getActivity(), QuestionDetailActivity.class);
        intent.putExtra("id", model.getAbsId());
        // When the question carries no game info, the tab's own game id is sent instead.
        intent.putExtra("game_id", model.getGameInfo() != null ? model.getGameInfo().getAbsId() : fragment.gameId);
        intent.putExtra("from", "qa_home");
        fragment.startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull down restarts from page 1.
        requestList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull up asks for the page after the new questions held.
        requestList(false);
    }

    // ---- cache (the tab's store)

    List<QAModel> loadCachedHotList() {
        // The store belongs to the owning tab; these methods only pass calls through to it.
        return fragment.loadCachedHotList();
    }

    List<QAModel> loadCachedNewList() {
        return fragment.loadCachedNewList();
    }

    void clearDbCache() {
        fragment.clearDbCache();
    }

    /**
     * Stores one question of an answer (QaListCacheTask calls it under this name).
     */
    static void access$5500(QaListPresenter presenter, QAModel model) {
        presenter.fragment.saveQaModel(model);
    }
}
