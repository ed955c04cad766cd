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
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usergift.GiftCardModel;
import com.sina.sinaraider.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift cards the current user has received ("我的礼包", MyGiftActivity through MyGiftFragment).
 * Pages are kept per account in a local store that answers first while the network is asked; a
 * tap opens the gift, where its code is shown.
 * <p>
 * The nested classes are named: the store's queries stand beside this class as UserCardFragment$7
 * to $9, so an anonymous class here would clash with them.
 */
public class UserCardFragment extends BaseFragment implements View.OnClickListener, ResultCallback {
    /** The received gift cards of the user (guid). */
    static final String ACTION_MY_GIFT = "my_gift";
    /** The local store of the received gift cards. */
    static final String DB_NAME = "my_gift";

    final CurrentUser user = new CurrentUser();
    PullToRefreshListView refreshList;
    StatusView statusView;
    private CardAdapter adapter;
    private final List<GiftCardModel> cards = new ArrayList<GiftCardModel>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!needCreateView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.otherattend_user_fragment, container, false);
        ViewUtils.setTitleText(rootView.findViewById(R.id.top_view), getString(R.string.fragment_lists_my_gift_title));
        rootView.findViewById(R.id.title_turn_return).setOnClickListener(this);
        refreshList = (PullToRefreshListView) rootView.findViewById(R.id.refresh_list);
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        refreshList.setOnRefreshListener(new PageListener());
        adapter = new CardAdapter();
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
        if (!refresh && cards.size() % ApiConstants.PAGE_SIZE > 0) {
            refreshList.onRefreshComplete();
            return;
        }
        int page = refresh ? 1 : cards.size() / ApiConstants.PAGE_SIZE + 1;
        MyRequestModel model = new MyRequestModel(ApiConstants.SERVER_URL, ACTION_MY_GIFT);
        model.setGuid(UserManager.getInstance().getCurrentGuid());
        model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        model.setPage(page);
        model.setCount(ApiConstants.PAGE_SIZE);
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReadCache(page == 1).setWriteCache(true)
                .setReturnDataClassType(ReturnDataClassTypeEnum.list).setReturnModelClass(GiftCardModel.class);
        RequestProcessor.sendRequest(refresh, page, model, builder, this, new CardStore());
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        if (getActivity() == null || getActivity().isFinishing() || refreshList == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        List<GiftCardModel> page = (List<GiftCardModel>) taskModel.getReturnModel();
        if (page != null) {
            if (taskModel.getPage() == 1) {
                cards.clear();
            }
            for (GiftCardModel card : page) {
                if (card != null) {
                    cards.add(card);
                }
            }
        }
        adapter.notifyDataSetChanged();
        if (taskModel.isTaskRun()) {
            statusView.setState(StatusView.STATE_CONTENT);
            return;
        }
        refreshList.onRefreshComplete();
        refreshList.setHideFooterView(cards.size() % ApiConstants.PAGE_SIZE > 0);
        if (!cards.isEmpty()) {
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

    /** The local store: the user's cards, page 1 replacing what was stored. */
    class CardStore extends CacheCallback {
        @Override
        public void saveCache(TaskModel taskModel) {
            @SuppressWarnings("unchecked")
            List<GiftCardModel> page = (List<GiftCardModel>) taskModel.getReturnModel();
            String account = user.getUid();
            if (page == null || account == null) {
                return;
            }
            Db4oStore store = new Db4oStore(DB_NAME).open();
            try {
                if (taskModel.getPage() == 1) {
                    store.delete(new UserCardFragment$9(UserCardFragment.this), GiftCardModel.class.getName());
                }
                for (GiftCardModel card : page) {
                    if (card != null && card.getAbsId() != null) {
                        card.setAccount(account);
                        store.saveOrUpdate(card, new UserCardFragment$8(UserCardFragment.this, account, card.getAbsId()),
                                GiftCardModel.class.getName());
                    }
                }
            } finally {
                store.close();
            }
        }

        @Override
        public void loadCache(TaskModel taskModel) {
            if (user.getUid() == null) {
                return;
            }
            Db4oStore store = new Db4oStore(DB_NAME).open();
            try {
                List<GiftCardModel> stored = store.queryPage(1, ApiConstants.PAGE_SIZE, new UserCardFragment$9(UserCardFragment.this));
                if (!stored.isEmpty()) {
                    taskModel.setReturnModel(stored);
                }
            } finally {
                store.close();
            }
        }
    }

    class CardAdapter extends ArrayAdapter<String> implements AdapterView.OnItemClickListener {
        CardAdapter() {
            super(getActivity(), android.R.layout.simple_list_item_1);
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public String getItem(int position) {
            return cards.get(position).getAbstitle();
        }

        /** The list's header row counts in position. */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int index = position - refreshList.getRefreshableView().getHeaderViewsCount();
            if (index >= 0 && index < cards.size()) {
                Intent intent = new Intent(getActivity(), GiftDetailActivity.class);
                intent.putExtra("giftdetailid", cards.get(index).getAbsId());
                startActivity(intent);
            }
        }
    }
}
