package com.sina.sinaraider.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list page (otherattend_user_fragment): one text row per item (rowTitle), a tap opens
 * the item (openRow), and the status view shows loading, no data or the failure with its retry.
 */
public abstract class TitledListFragment<T> extends ListFragment implements ResultCallback {
    /** The rows held, in page order. */
    final List<T> rows = new ArrayList<T>();
    StatusView statusView;
    private RowAdapter adapter;

    /**
     * Builds the page once and asks for the first page (refresh true goes straight to the
     * network); later calls hand back the page built.
     */
    View createListView(LayoutInflater inflater, ViewGroup container, int titleRes, boolean refresh) {
        if (!needCreateView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.otherattend_user_fragment, container, false);
        ViewUtils.setTitleText(rootView.findViewById(R.id.top_view), getString(titleRes));
        rootView.findViewById(R.id.title_turn_return).setOnClickListener(this);
        initPagedList(rootView, R.id.refresh_list);
        adapter = new RowAdapter();
        refreshLayout.getRefreshableView().setAdapter(adapter);
        refreshLayout.getRefreshableView().setOnItemClickListener(adapter);
        statusView = createStatusView(rootView, R.string.gift_nodata_hint);
        requestPage(refresh);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_turn_return) {
            closePage();
        } else if (v.getId() == R.id.custom_load_fail_button) {
            statusView.setState(StatusView.STATE_LOADING);
            requestPage(true);
        }
    }

    int nextPage(boolean refresh) {
        return nextPage(refresh, rows.size());
    }

    /** Asks the network for the page of rows (rowClass) as the current user. */
    void requestUserPage(MyRequestModel model, int page, Class<T> rowClass) {
        model.setGuid(UserManager.getInstance().getCurrentGuid());
        model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        model.setPage(page);
        model.setCount(ApiConstants.PAGE_SIZE);
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setReadCache(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.list).setReturnModelClass(rowClass);
        RequestProcessor.sendRequest(true, page, model, builder, this, null);
    }

    /** Page 1 replaces the rows held, a later page adds to them; a stored page shows at once. */
    @Override
    public void resultCallBack(TaskModel taskModel) {
        if (getActivity() == null || getActivity().isFinishing() || refreshLayout == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        List<T> page = (List<T>) taskModel.getReturnModel();
        if (page != null) {
            if (taskModel.getPage() == 1) {
                rows.clear();
            }
            for (T row : page) {
                if (row != null) {
                    rows.add(row);
                }
            }
        }
        adapter.notifyDataSetChanged();
        if (taskModel.isTaskRun()) {
            statusView.setState(StatusView.STATE_CONTENT);
            return;
        }
        refreshLayout.onRefreshComplete();
        refreshLayout.setHideFooterView(rows.size() % ApiConstants.PAGE_SIZE > 0);
        if (!rows.isEmpty()) {
            statusView.setState(StatusView.STATE_CONTENT);
        } else {
            statusView.setState(String.valueOf(200).equals(taskModel.getResult())
                    ? StatusView.STATE_NO_DATA : StatusView.STATE_LOAD_FAIL);
        }
    }

    /** The text of the row. */
    abstract String rowTitle(T row);

    /** A tap on the row. */
    abstract void openRow(T row);

    class RowAdapter extends ArrayAdapter<String> implements AdapterView.OnItemClickListener {
        RowAdapter() {
            super(getActivity(), android.R.layout.simple_list_item_1);
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public String getItem(int position) {
            return rowTitle(rows.get(position));
        }

        /** The list's header row counts in position. */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int index = position - refreshLayout.getRefreshableView().getHeaderViewsCount();
            if (index >= 0 && index < rows.size()) {
                openRow(rows.get(index));
            }
        }
    }
}
