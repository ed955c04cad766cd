/*
 * Lists the gifts of the configured single game in pages, titles each row with the gift's title
 * and opens GiftDetailActivity with the gift's id on a tap. requestPage builds a GET request for
 * the next page and hands it, with a GiftStore, to RequestProcessor. GiftStore keeps the pages in
 * a local Db4o store. A fetched page 1 replaces the stored gifts, and later pages are added or
 * updated by id. A read of the first page answers from the stored first page when the store holds
 * any gifts.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.engine.base.db4o.Db4oStore;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.cache.CacheCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.GiftDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.GiftCountRequestModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.returnmodel.GiftListItemModel;

import java.util.List;

/**
 * The gifts of the app's game (GiftListActivity, from the single-game page's gift icon). Pages are
 * kept in a local store that answers first while the network is asked; a tap opens the gift.
 */
public class GiftListFragment extends TitledListFragment<GiftListItemModel> {
    /** The gifts of a game (gameId). */
    static final String ACTION_GIFT_LIST = "gift_list";
    /** The local store of the gift list. */
    static final String DB_NAME = "gift_list";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createListView(inflater, container, R.string.fragment_lists_gift_list_title, false);
    }

    /** Without refresh the local store answers first. */
    void requestPage(boolean refresh) {
        int page = nextPage(refresh);
        // Page 0 means there is nothing to ask for, so no request is sent.
        if (page == 0) {
            return;
        }
        GiftCountRequestModel model = new GiftCountRequestModel(ApiConstants.SERVER_URL, ACTION_GIFT_LIST);
        model.setGameId(ConfigurationManager.getInstance().getSingleGameId());
        model.setPage(page);
        model.setCount(ApiConstants.PAGE_SIZE);
        // Only page 1 may be answered from the store, while every fetched page is written to it.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReadCache(page == 1).setWriteCache(true)
                .setReturnDataClassType(ReturnDataClassTypeEnum.list).setReturnModelClass(GiftListItemModel.class);
        RequestProcessor.sendRequest(refresh, page, model, builder, this, new GiftStore());
    }

    String rowTitle(GiftListItemModel gift) {
        return gift.getAbstitle();
    }

    void openRow(GiftListItemModel gift) {
        Intent intent = new Intent(getActivity(), GiftDetailActivity.class);
        intent.putExtra("giftdetailid", gift.getAbsId());
        startActivity(intent);
    }

    /** The local store: the gifts, page 1 replacing what was stored. */
    class GiftStore extends CacheCallback {
        @Override
        public void saveCache(TaskModel taskModel) {
            @SuppressWarnings("unchecked")
            List<GiftListItemModel> page = (List<GiftListItemModel>) taskModel.getReturnModel();
            // A request that brought no list leaves the store as it was.
            if (page == null) {
                return;
            }
            Db4oStore store = new Db4oStore(DB_NAME).open();
            try {
                // A fresh page 1 drops all stored gifts first, so gifts no longer sent do not
                // linger; page 2 and later pages only add or update.
                if (taskModel.getPage() == 1) {
                    store.delete(new GiftListAllPredicate(GiftListFragment.this), GiftListItemModel.class.getName());
                }
                for (GiftListItemModel gift : page) {
                    // Gifts without an id are skipped, since the id is what matches a stored copy
                    // to update.
                    if (gift != null && gift.getAbsId() != null) {
                        store.saveOrUpdate(gift, new GiftListIdPredicate(GiftListFragment.this, gift.getAbsId()),
                                GiftListItemModel.class.getName());
                    }
                }
            } finally {
                // Closed in finally so that a failed delete or save still releases the store.
                store.close();
            }
        }

        @Override
        public void loadCache(TaskModel taskModel) {
            Db4oStore store = new Db4oStore(DB_NAME).open();
            try {
                // Only the first PAGE_SIZE stored gifts answer, the same single page that is read
                // from the store.
                List<GiftListItemModel> stored = store.queryPage(1, ApiConstants.PAGE_SIZE, new GiftListAllPredicate(GiftListFragment.this));
                // An empty store sets no return model.
                if (!stored.isEmpty()) {
                    taskModel.setReturnModel(stored);
                }
            } finally {
                store.close();
            }
        }
    }
}
