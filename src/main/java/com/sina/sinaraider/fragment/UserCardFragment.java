/*
 * Lists the user's received gift cards on the TitledListFragment page, asking both the network and
 * a per-account db4o store for them. createListView calls requestPage(false), which sends the
 * user's guid, token and deadline with the page number. On page 1 the request reads the store
 * through CardStore.loadCache, and every page that is answered is written back by saveCache.
 * Stored cards are stamped with the uid of user and selected by the account predicates, so several
 * accounts share one store file while each sees only its own cards. A tapped row opens
 * GiftDetailActivity.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.Db4oStore;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.cache.CacheCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.GiftDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usergift.GiftCardModel;

import java.util.List;

/**
 * The gift cards the current user has received ("我的礼包", MyGiftActivity through MyGiftFragment).
 * Pages are kept per account in a local store that answers first while the network is asked; a
 * tap opens the gift, where its code is shown.
 */
public class UserCardFragment extends TitledListFragment<GiftCardModel> {
    /** The received gift cards of the user (guid). */
    static final String ACTION_MY_GIFT = "my_gift";
    /** The local store of the received gift cards. */
    static final String DB_NAME = "my_gift";

    /**
     * Its getUid is the account key of every stored card; while it is null the store is neither
     * read nor written.
     */
    final CurrentUser user = new CurrentUser();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // refresh is false, so the first page may come from the store before the network answers.
        return createListView(inflater, container, R.string.fragment_lists_my_gift_title, false);
    }

    /** Without refresh the local store answers first. */
    void requestPage(boolean refresh) {
        int page = nextPage(refresh);
        // A page of 0 from nextPage means there is nothing to ask for, so no request is sent.
        if (page == 0) {
            return;
        }
        MyRequestModel model = new MyRequestModel(ApiConstants.SERVER_URL, ACTION_MY_GIFT);
        model.setGuid(UserManager.getInstance().getCurrentGuid());
        model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        model.setPage(page);
        model.setCount(ApiConstants.PAGE_SIZE);
        // Only page 1 reads the store, because loadCache hands back the first stored page; every
        // page is written. For example, page 2 goes to the network alone, and its cards are then
        // added to the store.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReadCache(page == 1).setWriteCache(true)
                .setReturnDataClassType(ReturnDataClassTypeEnum.list).setReturnModelClass(GiftCardModel.class);
        // CardStore is the cache callback behind both cache flags.
        RequestProcessor.sendRequest(refresh, page, model, builder, this, new CardStore());
    }

    String rowTitle(GiftCardModel card) {
        return card.getAbstitle();
    }

    void openRow(GiftCardModel card) {
        Intent intent = new Intent(getActivity(), GiftDetailActivity.class);
        // The detail page receives the card's absId under the giftdetailid extra.
        intent.putExtra("giftdetailid", card.getAbsId());
        startActivity(intent);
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
                // Page 1 first deletes every card of the current user, so cards the server no
                // longer returns disappear. With 5 stored and 3 received, only those 3 remain, and
                // other accounts' cards are untouched.
                if (taskModel.getPage() == 1) {
                    store.delete(new UserCardsPredicate(UserCardFragment.this), GiftCardModel.class.getName());
                }
                for (GiftCardModel card : page) {
                    // Cards without an absId are skipped. Each of the others is stamped with the
                    // account and saved or updated against the stored card that has the same
                    // account and id.
                    if (card != null && card.getAbsId() != null) {
                        card.setAccount(account);
                        store.saveOrUpdate(card, new AccountCardPredicate(UserCardFragment.this, account, card.getAbsId()),
                                GiftCardModel.class.getName());
                    }
                }
            } finally {
                store.close();
            }
        }

        @Override
        public void loadCache(TaskModel taskModel) {
            // Without a uid the task model is left as it is, and the network answer decides.
            if (user.getUid() == null) {
                return;
            }
            Db4oStore store = new Db4oStore(DB_NAME).open();
            try {
                List<GiftCardModel> stored = store.queryPage(1, ApiConstants.PAGE_SIZE, new UserCardsPredicate(UserCardFragment.this));
                // An empty result also leaves the return model unchanged, so no empty list is
                // shown as a cached answer.
                if (!stored.isEmpty()) {
                    taskModel.setReturnModel(stored);
                }
            } finally {
                store.close();
            }
        }
    }

    static class CardPredicate extends Predicate<GiftCardModel> {

        final UserCardFragment owner;
        final GiftCardModel item;

        CardPredicate(UserCardFragment fragment, GiftCardModel item) {
            owner = fragment;
            this.item = item;
        }

        /**
         * Matches the card whose absId equals the item's absId, ignoring case, and also any null
         * candidate or any candidate without an absId.
         */
        public boolean match(GiftCardModel candidate) {
            if (candidate == null || candidate.getAbsId() == null
                    || candidate.getAbsId().equalsIgnoreCase(item.getAbsId()))
                return true;
            return false;
        }
    }

    static class AccountCardPredicate extends Predicate<GiftCardModel> {

        final UserCardFragment owner;
        final String currentAccount;
        final String uid;

        AccountCardPredicate(UserCardFragment fragment, String currentAccount, String uid) {
            owner = fragment;
            this.currentAccount = currentAccount;
            this.uid = uid;
        }

        /**
         * True only when both the account and the id equal the given ones, ignoring case; a card
         * with no account never matches. The third constructor argument is the value compared with
         * absId.
         */
        public boolean match(GiftCardModel model) {
            boolean flag = false;
            if (model == null || model.getAccount() == null)
                return flag;
            String account = model.getAccount();
            String absId = model.getAbsId();
            if (account.equalsIgnoreCase(currentAccount) && absId.equalsIgnoreCase(uid))
                flag = true;
            return flag;
        }
    }

    static class UserCardsPredicate extends Predicate<GiftCardModel> {

        final UserCardFragment owner;

        UserCardsPredicate(UserCardFragment fragment) {
            owner = fragment;
        }

        /**
         * Compares each card with the owner's uid at match time, ignoring case; a card without an
         * account never matches.
         */
        public boolean match(GiftCardModel giftcard) {
            if (giftcard != null && giftcard.getAccount() != null
                    && giftcard.getAccount().equalsIgnoreCase(owner.user.getUid()))
                return true;
            return false;
        }
    }
}
