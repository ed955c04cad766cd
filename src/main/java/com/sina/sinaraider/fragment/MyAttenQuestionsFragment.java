package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.db4o.query.Predicate;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.returnmodel.MyAttenQuestionsModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttentionListener;
import com.sina.sinaraider.usercredit.QaManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The questions the current user follows (MyAttentionQuestionActivity). Pages are kept per account
 * in a local store (AttenQuestionsTaskCallback), which answers first while the network is asked.
 * "管理" ticks rows; delete unfollows the ticked questions and clear unfollows them all.
 */
public class MyAttenQuestionsFragment extends EditableListFragment<MyAttenQuestionsModel> implements
        AttentionListener {
    /** The followed questions of the user (guid). */
    static final String ACTION_MY_ATTEN_QUESTIONS = "my_atten_questions";
    /** The local store of the followed questions. */
    static final String DB_NAME = "my_atten_questions";

    PullToRefreshListView pullToRefreshList;
    StatusView loadFailView;
    /** Ids being unfollowed by delete or clear, and whether that was a clear. */
    private final Set<String> pending = new HashSet<String>();
    private boolean clearing;
    private boolean deleteFailed;

    public MyAttenQuestionsFragment() {
        super(MyAttenQuestionsModel.class, DB_NAME);
        handler = new Handler(new AttenQuestionsHandlerCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RunningEnvironment.getInstance().addUIListener(AttentionListener.class, this);
    }

    @Override
    public void onDestroy() {
        RunningEnvironment.getInstance().removeUIListener(AttentionListener.class, this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createManagedView(inflater, container, R.string.fragment_lists_my_atten_questions_title,
                R.string.gift_nodata_hint, new QuestionAdapter(), false);
    }

    @Override
    void viewsCreated() {
        pullToRefreshList = refreshLayout;
        loadFailView = statusView;
    }

    /**
     * One page: page 1 on a refresh, else the page after the ones held (a short last page means
     * there is no more). Without refresh the local store answers first.
     */
    void requestPage(boolean refresh) {
        int page = nextPage(refresh, items.size());
        if (page == 0) {
            return;
        }
        requestStoredPage(refresh, page, pageRequest(ApiConstants.SERVER_URL, ACTION_MY_ATTEN_QUESTIONS, page),
                new AttenQuestionsTaskCallback(this));
    }

    @Override
    String rowId(MyAttenQuestionsModel row) {
        return row.getAbsId();
    }

    /** Shows the list as held; an empty one leaves edit mode and shows the empty state. */
    void refreshUi() {
        showList();
    }

    /** Leaving edit mode keeps the delete button's text. */
    @Override
    void stopEditing() {
        setEditing(false);
    }

    // ---- the local store (AttenQuestionsTaskCallback)

    void clearLocalQuestions() {
        deleteStored(new MyAttenQuestionGuidPredicate(this));
    }

    void saveToDb(ArrayList<MyAttenQuestionsModel> rows) {
        saveStored(rows);
    }

    @Override
    void setAccount(MyAttenQuestionsModel row, String account) {
        row.setAccount(account);
    }

    @Override
    Predicate<MyAttenQuestionsModel> storedRow(MyAttenQuestionsModel row) {
        return new MyAttenQuestionUserPredicate(this, row.getAbsId());
    }

    List<MyAttenQuestionsModel> loadFromDb() {
        return loadStored(new MyAttenQuestionGuidPredicate(this), new AttenQuestionsComparator(this));
    }

    // ---- delete and clear: unfollow through QaManager, answered through AttentionListener

    @Override
    void deleteRows(List<MyAttenQuestionsModel> rows, boolean all) {
        if (rows.isEmpty() || !pending.isEmpty()) {
            return;
        }
        clearing = all;
        deleteFailed = false;
        loadingDialog.show();
        for (MyAttenQuestionsModel item : rows) {
            pending.add(item.getAbsId());
        }
        for (String questionId : new ArrayList<String>(pending)) {
            QaManager.getInstance().requestToUnAttentionQuestion(questionId);
        }
    }

    /** A question was unfollowed (here or elsewhere): it leaves the list and the store. */
    @Override
    public void onUnAttentionSucceed(String questionId, List<String> questionIds) {
        MyAttenQuestionsModel found = null;
        for (MyAttenQuestionsModel item : items) {
            if (item.getAbsId() != null && item.getAbsId().equalsIgnoreCase(questionId)) {
                found = item;
            }
        }
        if (found != null) {
            items.remove(found);
            selectedItems.remove(found);
            deleteStored(new MyAttenQuestionItemPredicate(this, found));
        }
        onUnfollowAnswered(questionId);
    }

    @Override
    public void onUnAttentionFailed(String questionId, List<String> questionIds) {
        if (pending.contains(questionId)) {
            deleteFailed = true;
        }
        onUnfollowAnswered(questionId);
    }

    private void onUnfollowAnswered(String questionId) {
        if (pullToRefreshList == null) {
            return;
        }
        if (!pending.remove(questionId) || !pending.isEmpty()) {
            refreshUi();
            return;
        }
        onDeleteAnswered(Collections.<MyAttenQuestionsModel>emptyList(), deleteFailed, clearing);
    }

    @Override
    public void onAttentionSucceed(String questionId, List<String> questionIds) {
    }

    @Override
    public void onAttentionFailed(String questionId, List<String> questionIds) {
    }

    // ---- the host activity's back key

    /** The delete bar while edit mode is on, else null. */
    public Object getCurrent() {
        return editing ? deleteBar : null;
    }

    public void closeCurrent() {
        setEditing(false);
        refreshUi();
    }

    class QuestionAdapter extends ItemAdapter {
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.others_questions_list_item, parent, false);
            }
            final MyAttenQuestionsModel item = items.get(position);
            ((TextView) view.findViewById(R.id.title)).setText(item.getAbstitle());
            ImageView tick = (ImageView) view.findViewById(R.id.card_item_delete);
            tick.setVisibility(editing ? View.VISIBLE : View.GONE);
            tick.setImageLevel(selectedItems.contains(item) ? 1 : 0);
            view.findViewById(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onItemClick(item);
                }
            });
            return view;
        }
    }

    /** In edit mode a tap ticks or unticks the row; otherwise it opens the question. */
    void onItemClick(MyAttenQuestionsModel item) {
        if (editing) {
            if (!selectedItems.remove(item)) {
                selectedItems.add(item);
            }
            refreshUi();
        } else {
            Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
            intent.putExtra("id", item.getAbsId());
            startActivity(intent);
        }
    }
}
