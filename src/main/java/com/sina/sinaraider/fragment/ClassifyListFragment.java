/*
 * Loads one class's raiders page by page into a pull-to-refresh list and shows loading, empty or
 * failure states through a StatusView. onCreateView builds the list once and starts the first
 * load. Pulling down calls requestList(true), pulling up calls requestList(false), and the retry
 * button reloads. Each response reaches resultCallBack, which replaces the list for page 1 and
 * appends otherwise. Because of this, raiders.size() also gives the next page number. The class
 * and game come from the fragment arguments, which onCreate reads.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.RaiderClassfyContentRequestModel;
import com.sina.sinaraider.returnmodel.RaiderClassifyContentModel;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类下的攻略列表 (one page of ClassifyFragment)
 *
 * The raiders of one class, page by page: pull down reloads, pull up asks for the next page. A
 * raider opens its detail page.
 */
public final class ClassifyListFragment extends BaseFragment implements ResultCallback, View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Argument keys. The values live in the arguments bundle, so they survive recreation of the
     * fragment.
     */
    private static final String ARG_CLASS_ID = "class_id";
    private static final String ARG_CLASS_TITLE = "class_title";
    private static final String ARG_GAME_ID = "game_id";
    private static final String ARG_GAME_TITLE = "game_title";

    private String classId;
    private String gameId;
    private String gameTitle;
    private final List<RaiderClassifyContentModel> raiders = new ArrayList<RaiderClassifyContentModel>();
    private PullToRefreshListView refreshListView;
    private StatusView statusView;
    private RaiderAdapter adapter;

    /**
     * The framework uses this constructor to recreate the fragment, and restores the arguments
     * with it.
     */
    public ClassifyListFragment() {
    }

    public ClassifyListFragment(String classId, String classTitle, String gameId, String gameTitle) {
        Bundle args = new Bundle();
        args.putString(ARG_CLASS_ID, classId);
        args.putString(ARG_CLASS_TITLE, classTitle);
        args.putString(ARG_GAME_ID, gameId);
        args.putString(ARG_GAME_TITLE, gameTitle);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            classId = getArguments().getString(ARG_CLASS_ID);
            gameId = getArguments().getString(ARG_GAME_ID);
            gameTitle = getArguments().getString(ARG_GAME_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.fragment_classify_list, container, false);
            refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.classify_list);
            // BOTH turns on pull down and pull up, which are routed to onPullDownToRefresh and
            // onPullUpToRefresh.
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            refreshListView.setOnRefreshListener(this);
            refreshListView.setOnItemClickListener(this);
            adapter = new RaiderAdapter(inflater);
            refreshListView.getRefreshableView().setAdapter(adapter);
            statusView = new StatusView(getActivity());
            // This fragment is the status view's click listener, so the retry button reaches
            // onClick.
            statusView.attach((ViewGroup) rootView.findViewById(R.id.main_layout), this);
            statusView.setNoDataText(R.string.comment_no_data);
            statusView.setFailImage(R.drawable.load_fail);
            if (raiders.isEmpty()) {
                // The loading state stays until resultCallBack sets another one.
                statusView.setState(StatusView.STATE_LOADING);
                requestList(true);
            }
        }
        return rootView;
    }

    /**
     * true reloads page 1; false asks for the page after the raiders held.
     */
    void requestList(boolean reload) {
        // Example at PAGE_SIZE 10: 25 raiders leave a remainder of 5, so the pull ends without a
        // request.
        if (!reload && raiders.size() % ApiConstants.PAGE_SIZE > 0) {
            // The last page came back short: nothing more to fetch.
            refreshListView.onRefreshComplete();
            return;
        }
        // A reload always asks for page 1, which resultCallBack treats as replacing the list.
        // Otherwise the page after the full pages held is requested: 20 raiders at 10 per page
        // give page 3.
        int page = reload ? 1 : 1 + raiders.size() / ApiConstants.PAGE_SIZE;
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReturnDataClassType(ReturnDataClassTypeEnum.list)
                .setReturnModelClass(RaiderClassifyContentModel.class);
        RaiderClassfyContentRequestModel model = new RaiderClassfyContentRequestModel(ApiConstants.SERVER_URL,
                ApiConstants.RAIDER_CLASSIFY_CONTENT_ACTION);
        model.setClassId(classId);
        model.setPage(page);
        model.setCount(ApiConstants.PAGE_SIZE);
        // The page number goes with the request. resultCallBack reads the response's page to
        // choose between replacing and appending.
        RequestProcessor.request(true, page, model, builder, this, null);
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // A response that arrives after the page is gone, or before the list exists, is dropped.
        if (getActivity() == null || getActivity().isFinishing() || refreshListView == null) {
            return;
        }
        // Ends the pull spinner whether or not the request worked.
        refreshListView.onRefreshComplete();
        boolean ok = "200".equals(taskModel.getResult());
        // A success without a list leaves raiders unchanged.
        if (ok && taskModel.getReturnModel() instanceof List) {
            // Page 1 is a reload. The old raiders are dropped only now, so they stay visible while
            // the reload runs.
            if (taskModel.getPage() == 1) {
                raiders.clear();
            }
            for (Object item : (List<?>) taskModel.getReturnModel()) {
                if (item instanceof RaiderClassifyContentModel) {
                    raiders.add((RaiderClassifyContentModel) item);
                }
            }
            adapter.notifyDataSetChanged();
            // A short last page hides the footer. At 10 per page, 25 raiders hide it and 30 keep
            // it.
            refreshListView.setHideFooterView(raiders.size() % ApiConstants.PAGE_SIZE > 0);
        }
        // Raiders already held stay on screen even when the request failed, for example a failed
        // next page.
        if (!raiders.isEmpty()) {
            statusView.setState(StatusView.STATE_CONTENT);
        } else {
            // With nothing held, a response that worked but had no raiders shows the no-data text.
            // Anything else shows the failure view with its retry button.
            statusView.setState(ok ? StatusView.STATE_NO_DATA : StatusView.STATE_LOAD_FAIL);
        }
    }

    /**
     * The retry button of the status view.
     */
    @Override
    public void onClick(View v) {
        // Only the failure view's retry button reloads. Other clicks are ignored.
        if (v.getId() == R.id.custom_load_fail_button) {
            statusView.setState(StatusView.STATE_LOADING);
            requestList(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Asks the list for the item, so any row that is not a raider gives another object and is
        // skipped.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof RaiderClassifyContentModel) {
            RaiderClassifyContentModel raider = (RaiderClassifyContentModel) item;
            // Opens the detail page with the raider's id and image and with this page's game id
            // and title.
            RaiderDetailActivity.start(getActivity(), raider.getAbsId(), gameId, gameTitle, (String) null,
                    raider.getAbsImage(), "classify");
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestList(false);
    }

    /**
     * Shows each raider as a row with its title and scan count. It reads the fragment's list
     * directly, so it needs notifyDataSetChanged after each change.
     */
    class RaiderAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        RaiderAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return raiders.size();
        }

        @Override
        public Object getItem(int position) {
            return raiders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when there is one. Both of its texts are set below, so no
            // old values remain.
            View view = convertView != null ? convertView
                    : inflater.inflate(R.layout.fragment_classify_list_item, parent, false);
            RaiderClassifyContentModel raider = raiders.get(position);
            ((TextView) view.findViewById(R.id.classify_item_title)).setText(raider.getAbstitle());
            ((TextView) view.findViewById(R.id.classify_item_count)).setText(
                    getString(R.string.fragment_new_classify_scan_count, raider.getScanCount()));
            return view;
        }
    }
}
