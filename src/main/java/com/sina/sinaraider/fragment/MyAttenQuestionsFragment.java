package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.overlay.RunningEnvironment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.Db4oStore;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.MyAttenQuestionsModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttentionListener;
import com.sina.sinaraider.usercredit.QaManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The questions the current user follows (MyAttentionQuestionActivity). Pages are kept per account
 * in a local store (AttenQuestionsTaskCallback), which answers first while the network is asked.
 * "管理" ticks rows; delete unfollows the ticked questions and clear unfollows them all.
 */
public class MyAttenQuestionsFragment extends EditableListFragment implements ResultCallback,
        AttentionListener {
    /** The followed questions of the user (guid). */
    static final String ACTION_MY_ATTEN_QUESTIONS = "my_atten_questions";
    /** The local store of the followed questions. */
    static final String DB_NAME = "my_atten_questions";

    static final int MESSAGE_SHOW_LIST = 34252;
    static final int MESSAGE_DELETE_OK = 34253;
    static final int MESSAGE_CLEAR_OK = 34254;

    final CurrentUser user = new CurrentUser();
    PullToRefreshListView pullToRefreshList;
    StatusView loadFailView;
    MessageToast toast;
    private QuestionAdapter adapter;
    private boolean editing;
    private final List<MyAttenQuestionsModel> questions = new ArrayList<MyAttenQuestionsModel>();
    private final List<MyAttenQuestionsModel> selected = new ArrayList<MyAttenQuestionsModel>();
    /** Ids being unfollowed by delete or clear, and whether that was a clear. */
    private final Set<String> pending = new HashSet<String>();
    private boolean clearing;
    private boolean deleteFailed;
    private final Handler handler = new Handler(new AttenQuestionsHandlerCallback(this));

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
        if (!needCreateView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.mycollect_fragment, container, false);
        initViews(rootView);
        requestPage(false);
        return rootView;
    }

    private void initViews(View root) {
        pullToRefreshList = initManagedPage(root, R.string.fragment_lists_my_atten_questions_title, adapter = new QuestionAdapter());
        loadFailView = createStatusView(root, R.string.gift_nodata_hint);
        toast = new MessageToast(getActivity());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_turn_return) {
            closePage();
        } else if (id == R.id.custom_load_fail_button) {
            loadFailView.setState(StatusView.STATE_CONTENT);
            handler.post(new StartRefreshRunnable(this));
        } else if (id == R.id.mydownload_manager) {
            setEditing(!editing && !questions.isEmpty());
        } else if (id == R.id.mycollect_delete) {
            if (selected.isEmpty()) {
                toast.makeText(R.string.collect_delete_noselect, Toast.LENGTH_SHORT).show();
            } else {
                unfollow(selected, false);
            }
        } else if (id == R.id.mycollect_clear) {
            new AlertDialogBuilder(getActivity()).setTitle(getString(R.string.collect_isclear))
                    .setPositiveButton(getString(R.string.collect_isclear_confirm), new android.content.DialogInterface.OnClickListener() {
                        public void onClick(android.content.DialogInterface dialog, int which) {
                            dialog.dismiss();
                            unfollow(questions, true);
                        }
                    })
                    .setNegativeButton(getString(R.string.collect_isclear_cancel), null).create().show();
        }
    }

    /**
     * One page: page 1 on a refresh, else the page after the ones held (a short last page means
     * there is no more). Without refresh the local store answers first.
     */
    void requestPage(boolean refresh) {
        int page = nextPage(refresh, questions.size());
        if (page == 0) {
            return;
        }
        MyRequestModel model = new MyRequestModel(ApiConstants.SERVER_URL, ACTION_MY_ATTEN_QUESTIONS);
        model.setGuid(UserManager.getInstance().getCurrentGuid());
        model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        if (page > 1) {
            model.setMax_id(questions.get(questions.size() - 1).getAbsId());
        }
        model.setPage(page);
        model.setCount(ApiConstants.PAGE_SIZE);
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReadCache(page == 1).setWriteCache(true)
                .setReturnDataClassType(ReturnDataClassTypeEnum.list).setReturnModelClass(MyAttenQuestionsModel.class);
        RequestProcessor.sendRequest(refresh, page, model, builder, this, new AttenQuestionsTaskCallback(this));
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        if (getActivity() == null || getActivity().isFinishing() || pullToRefreshList == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        List<MyAttenQuestionsModel> page = (List<MyAttenQuestionsModel>) taskModel.getReturnModel();
        if (page != null) {
            if (taskModel.getPage() == 1) {
                questions.clear();
                selected.clear();
            }
            for (MyAttenQuestionsModel item : page) {
                if (item != null) {
                    questions.add(item);
                }
            }
        }
        if (taskModel.isTaskRun()) {
            // The store answered; the network answer follows.
            handler.sendEmptyMessage(MESSAGE_SHOW_LIST);
            return;
        }
        pullToRefreshList.onRefreshComplete();
        pullEventListener.onRefreshFinished();
        if (!questions.isEmpty()) {
            handler.sendEmptyMessage(MESSAGE_SHOW_LIST);
        } else {
            refreshUi();
            loadFailView.setState(String.valueOf(200).equals(taskModel.getResult())
                    ? StatusView.STATE_NO_DATA : StatusView.STATE_LOAD_FAIL);
        }
    }

    /**
     * Shows the list as held; an empty one leaves edit mode and shows the empty state.
     */
    void refreshUi() {
        adapter.notifyDataSetChanged();
        pullToRefreshList.setHideFooterView(questions.size() % ApiConstants.PAGE_SIZE > 0);
        if (questions.isEmpty()) {
            setEditing(false);
            loadFailView.setState(StatusView.STATE_NO_DATA);
        }
        showSelected(selected.size(), questions.isEmpty());
    }

    private void setEditing(boolean on) {
        editing = on;
        showEditing(on);
        if (!on) {
            selected.clear();
        }
        adapter.notifyDataSetChanged();
    }

    // ---- the local store (AttenQuestionsTaskCallback)

    void clearLocalQuestions() {
        Db4oStore store = new Db4oStore(DB_NAME).open();
        try {
            store.delete(new MyAttenQuestionGuidPredicate(this), MyAttenQuestionsModel.class.getName());
        } finally {
            store.close();
        }
    }

    void saveToDb(ArrayList<MyAttenQuestionsModel> items) {
        Db4oStore store = new Db4oStore(DB_NAME).open();
        try {
            for (MyAttenQuestionsModel item : items) {
                if (item != null && item.getAbsId() != null) {
                    item.setAccount(user.getGuid());
                    store.saveOrUpdate(item, new MyAttenQuestionUserPredicate(this, item.getAbsId()),
                            MyAttenQuestionsModel.class.getName());
                }
            }
        } finally {
            store.close();
        }
    }

    List<MyAttenQuestionsModel> loadFromDb() {
        Db4oStore store = new Db4oStore(DB_NAME).open();
        try {
            return store.query(1, ApiConstants.PAGE_SIZE, new MyAttenQuestionGuidPredicate(this),
                    new AttenQuestionsComparator(this));
        } finally {
            store.close();
        }
    }

    // ---- delete and clear: unfollow through QaManager, answered through AttentionListener

    private void unfollow(List<MyAttenQuestionsModel> items, boolean all) {
        if (items.isEmpty() || !pending.isEmpty()) {
            return;
        }
        clearing = all;
        deleteFailed = false;
        loadingDialog.show();
        for (MyAttenQuestionsModel item : items) {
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
        for (MyAttenQuestionsModel item : questions) {
            if (item.getAbsId() != null && item.getAbsId().equalsIgnoreCase(questionId)) {
                found = item;
            }
        }
        if (found != null) {
            questions.remove(found);
            selected.remove(found);
            Db4oStore store = new Db4oStore(DB_NAME).open();
            try {
                store.delete(new MyAttenQuestionItemPredicate(this, found), MyAttenQuestionsModel.class.getName());
            } finally {
                store.close();
            }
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
        if (deleteFailed) {
            loadingDialog.dismiss();
            refreshUi();
            toast.makeText(R.string.fragment_lists_delete_fail, Toast.LENGTH_SHORT).show();
        } else if (clearing) {
            handler.sendEmptyMessage(MESSAGE_CLEAR_OK);
        } else {
            loadingDialog.dismiss();
            handler.sendEmptyMessage(MESSAGE_DELETE_OK);
        }
    }

    @Override
    public void onAttentionSucceed(String questionId, List<String> questionIds) {
    }

    @Override
    public void onAttentionFailed(String questionId, List<String> questionIds) {
    }

    // ---- the host activity's back key

    /** There is no inner page to go back to. */
    public boolean canGoBack() {
        return false;
    }

    public boolean handleKeyBack(int keyCode, KeyEvent event) {
        return false;
    }

    /** The delete bar while edit mode is on, else null. */
    public Object getCurrent() {
        return editing ? deleteBar : null;
    }

    public void closeCurrent() {
        setEditing(false);
        refreshUi();
    }

    class QuestionAdapter extends BaseAdapter {
        public int getCount() {
            return questions.size();
        }

        public Object getItem(int position) {
            return questions.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.others_questions_list_item, parent, false);
            }
            final MyAttenQuestionsModel item = questions.get(position);
            ((TextView) view.findViewById(R.id.title)).setText(item.getAbstitle());
            ImageView tick = (ImageView) view.findViewById(R.id.card_item_delete);
            tick.setVisibility(editing ? View.VISIBLE : View.GONE);
            tick.setImageLevel(selected.contains(item) ? 1 : 0);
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
            if (!selected.remove(item)) {
                selected.add(item);
            }
            refreshUi();
        } else {
            Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
            intent.putExtra("id", item.getAbsId());
            startActivity(intent);
        }
    }
}
