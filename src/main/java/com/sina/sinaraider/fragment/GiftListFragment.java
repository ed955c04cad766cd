package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.Db4oStore;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.cache.CacheCallback;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.GiftDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.GiftCountRequestModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.returnmodel.GiftListItemModel;
import com.sina.sinaraider.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts of the app's game (GiftListActivity, from the single-game page's gift icon). Pages are
 * kept in a local store that answers first while the network is asked; a tap opens the gift.
 */
public class GiftListFragment extends BaseFragment implements View.OnClickListener, ResultCallback {
    /** The gifts of a game (gameId). */
    static final String ACTION_GIFT_LIST = "gift_list";
    /** The local store of the gift list. */
    static final String DB_NAME = "gift_list";

    PullToRefreshListView refreshList;
    StatusView statusView;
    private GiftAdapter adapter;
    private final List<GiftListItemModel> gifts = new ArrayList<GiftListItemModel>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!needCreateView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.otherattend_user_fragment, container, false);
        ViewUtils.setTitleText(rootView.findViewById(R.id.top_view), getString(R.string.fragment_lists_gift_list_title));
        rootView.findViewById(R.id.title_turn_return).setOnClickListener(this);
        refreshList = (PullToRefreshListView) rootView.findViewById(R.id.refresh_list);
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        refreshList.setOnRefreshListener(new PageListener());
        adapter = new GiftAdapter();
        refreshList.getRefreshableView().setAdapter(adapter);
        refreshList.getRefreshableView().setOnItemClickListener(adapter);
        statusView = new StatusView(getActivity());
        statusView.attach((ViewGroup) rootView.findViewById(R.id.user_main_layout), this);
        statusView.setNoDataText(R.string.gift_nodata_hint);
        statusView.setFailImage(R.drawable.load_fail);
        statusView.setState(StatusView.STATE_LOADING);
        requestPage(false);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_turn_return) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
        } else if (v.getId() == R.id.custom_load_fail_button) {
            statusView.setState(StatusView.STATE_LOADING);
            requestPage(true);
        }
    }

    /**
     * One page: page 1 on a refresh, else the page after the ones held (a short last page means
     * there is no more). Without refresh the local store answers first.
     */
    void requestPage(boolean refresh) {
        if (!refresh && gifts.size() % ApiConstants.PAGE_SIZE > 0) {
            refreshList.onRefreshComplete();
            return;
        }
        int page = refresh ? 1 : gifts.size() / ApiConstants.PAGE_SIZE + 1;
        GiftCountRequestModel model = new GiftCountRequestModel(ApiConstants.SERVER_URL, ACTION_GIFT_LIST);
        model.setGameId(ConfigurationManager.getInstance().getSingleGameId());
        model.setPage(page);
        model.setCount(ApiConstants.PAGE_SIZE);
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReadCache(page == 1).setWriteCache(true)
                .setReturnDataClassType(ReturnDataClassTypeEnum.list).setReturnModelClass(GiftListItemModel.class);
        RequestProcessor.sendRequest(refresh, page, model, builder, this, new GiftStore());
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        if (getActivity() == null || getActivity().isFinishing() || refreshList == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        List<GiftListItemModel> page = (List<GiftListItemModel>) taskModel.getReturnModel();
        if (page != null) {
            if (taskModel.getPage() == 1) {
                gifts.clear();
            }
            for (GiftListItemModel gift : page) {
                if (gift != null) {
                    gifts.add(gift);
                }
            }
        }
        adapter.notifyDataSetChanged();
        if (taskModel.isTaskRun()) {
            statusView.setState(StatusView.STATE_CONTENT);
            return;
        }
        refreshList.onRefreshComplete();
        refreshList.setHideFooterView(gifts.size() % ApiConstants.PAGE_SIZE > 0);
        if (!gifts.isEmpty()) {
            statusView.setState(StatusView.STATE_CONTENT);
        } else {
            statusView.setState(String.valueOf(200).equals(taskModel.getResult())
                    ? StatusView.STATE_NO_DATA : StatusView.STATE_LOAD_FAIL);
        }
    }

    class PageListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
            requestPage(true);
        }

        public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
            requestPage(false);
        }
    }

    /** The local store: the gifts, page 1 replacing what was stored. */
    class GiftStore extends CacheCallback {
        @Override
        public void saveCache(TaskModel taskModel) {
            @SuppressWarnings("unchecked")
            List<GiftListItemModel> page = (List<GiftListItemModel>) taskModel.getReturnModel();
            if (page == null) {
                return;
            }
            Db4oStore store = new Db4oStore(DB_NAME).open();
            try {
                if (taskModel.getPage() == 1) {
                    store.delete(new GiftListAllPredicate(GiftListFragment.this), GiftListItemModel.class.getName());
                }
                for (GiftListItemModel gift : page) {
                    if (gift != null && gift.getAbsId() != null) {
                        store.saveOrUpdate(gift, new GiftListIdPredicate(GiftListFragment.this, gift.getAbsId()),
                                GiftListItemModel.class.getName());
                    }
                }
            } finally {
                store.close();
            }
        }

        @Override
        public void loadCache(TaskModel taskModel) {
            Db4oStore store = new Db4oStore(DB_NAME).open();
            try {
                List<GiftListItemModel> stored = store.queryPage(1, ApiConstants.PAGE_SIZE, new GiftListAllPredicate(GiftListFragment.this));
                if (!stored.isEmpty()) {
                    taskModel.setReturnModel(stored);
                }
            } finally {
                store.close();
            }
        }
    }

    class GiftAdapter extends ArrayAdapter<String> implements AdapterView.OnItemClickListener {
        GiftAdapter() {
            super(getActivity(), android.R.layout.simple_list_item_1);
        }

        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public String getItem(int position) {
            return gifts.get(position).getAbstitle();
        }

        /** The list's header row counts in position. */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int index = position - refreshList.getRefreshableView().getHeaderViewsCount();
            if (index >= 0 && index < gifts.size()) {
                Intent intent = new Intent(getActivity(), GiftDetailActivity.class);
                intent.putExtra("giftdetailid", gifts.get(index).getAbsId());
                startActivity(intent);
            }
        }
    }
}
