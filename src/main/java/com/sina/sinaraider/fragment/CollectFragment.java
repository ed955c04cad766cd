package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.Db4oStore;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;
import com.sina.sinaraider.request.process.RequestAnswerOperator;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.MyAnswersModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttendConfirmDialog;
import com.sina.sinaraider.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user's answers (MyAnswerActivity). Pages come from the others-answers action for the
 * user's own uid and are kept per account in a local store (CollectTaskCallback), which answers
 * first while the network is asked. "管理" ticks rows; delete removes the ticked answers and clear
 * removes them all, each after the confirm dialog.
 */
public class CollectFragment extends EditableListFragment implements ResultCallback {
    /** The local store of the user's answers. */
    static final String DB_NAME = "my_answers";

    static final int MESSAGE_SHOW_LIST = 34252;
    static final int MESSAGE_DELETE_OK = 34253;
    static final int MESSAGE_CLEAR_OK = 34254;

    final CurrentUser user = new CurrentUser();
    PullToRefreshListView refreshList;
    StatusView emptyView;
    MessageToast toast;
    EditMenu editMenu;
    private AnswerAdapter adapter;
    private final List<MyAnswersModel> answers = new ArrayList<MyAnswersModel>();
    private final List<MyAnswersModel> selected = new ArrayList<MyAnswersModel>();
    private final Handler handler = new Handler(new CollectHandlerCallback(this));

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
        editMenu = new EditMenu();
        refreshList = initManagedPage(root, R.string.fragment_lists_my_answers_title, adapter = new AnswerAdapter());
        emptyView = createStatusView(root, R.string.gift_nodata_hint);
        toast = new MessageToast(getActivity());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_turn_return) {
            closePage();
        } else if (id == R.id.custom_load_fail_button) {
            emptyView.setStatus(StatusView.STATE_CONTENT);
            handler.post(new SetRefreshingRunnable(this));
        } else if (id == R.id.mydownload_manager) {
            if (editMenu.showing) {
                editMenu.hide();
            } else if (!answers.isEmpty()) {
                editMenu.show();
            }
        } else if (id == R.id.mycollect_delete) {
            if (selected.isEmpty()) {
                toast.makeText(R.string.collect_delete_noselect, Toast.LENGTH_SHORT).show();
            } else {
                new AttendConfirmDialog(getActivity(), new ActionRunnable(this));
            }
        } else if (id == R.id.mycollect_clear) {
            new AlertDialogBuilder(getActivity()).setTitle(getString(R.string.collect_isclear))
                    .setPositiveButton(getString(R.string.collect_isclear_confirm), new ConfirmClickListener(this))
                    .setNegativeButton(getString(R.string.collect_isclear_cancel), new DismissClickListener(this))
                    .create().show();
        }
    }

    /**
     * One page: page 1 on a refresh, else the page after the ones held (a short last page means
     * there is no more). Without refresh the local store answers first.
     */
    void requestPage(boolean refresh) {
        int page = nextPage(refresh, answers.size());
        if (page == 0) {
            return;
        }
        MyRequestModel model = new MyRequestModel(ApiConstants.ANSWER_MODULE, ApiConstants.OTHERS_ANSWERS_ACTION);
        model.setGuid(UserManager.getInstance().getCurrentGuid());
        model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        model.setUid(user.getGuid());
        if (page > 1) {
            model.setMax_id(answers.get(answers.size() - 1).getAbsId());
        }
        model.setPage(page);
        model.setCount(ApiConstants.PAGE_SIZE);
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReadCache(page == 1).setWriteCache(true)
                .setReturnDataClassType(ReturnDataClassTypeEnum.list).setReturnModelClass(MyAnswersModel.class);
        RequestProcessor.sendRequest(refresh, page, model, builder, this, new CollectTaskCallback(this));
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        if (getActivity() == null || getActivity().isFinishing() || refreshList == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        List<MyAnswersModel> page = (List<MyAnswersModel>) taskModel.getReturnModel();
        if (page != null) {
            if (taskModel.getPage() == 1) {
                answers.clear();
                selected.clear();
            }
            for (MyAnswersModel item : page) {
                if (item != null) {
                    if (TextUtils.isEmpty(item.getUpdateTimeStr())) {
                        item.setUpdateTimeStr(TimeUtils.formatTime(item.getUpdateTime()));
                    }
                    answers.add(item);
                }
            }
        }
        if (taskModel.isTaskRun()) {
            // The store answered; the network answer follows.
            handler.sendEmptyMessage(MESSAGE_SHOW_LIST);
            return;
        }
        refreshList.onRefreshComplete();
        pullEventListener.onRefreshFinished();
        if (!answers.isEmpty()) {
            handler.sendEmptyMessage(MESSAGE_SHOW_LIST);
        } else {
            refreshViews();
            emptyView.setStatus(String.valueOf(200).equals(taskModel.getResult())
                    ? StatusView.STATE_NO_DATA : StatusView.STATE_LOAD_FAIL);
        }
    }

    /**
     * Shows the list as held; an empty one hides the edit menu and shows the empty state.
     */
    void refreshViews() {
        adapter.notifyDataSetChanged();
        refreshList.setHideFooterView(answers.size() % ApiConstants.PAGE_SIZE > 0);
        if (answers.isEmpty()) {
            editMenu.hide();
            emptyView.setStatus(StatusView.STATE_NO_DATA);
        }
        editMenu.showCount();
    }

    // ---- the local store (CollectTaskCallback)

    /** Drops the current user's stored answers. */
    void clearCache() {
        Db4oStore store = new Db4oStore(DB_NAME).open();
        try {
            store.delete(new CollectAnswerGuidPredicate(this), MyAnswersModel.class.getName());
        } finally {
            store.close();
        }
    }

    /** Stores each answer under the current user, replacing the stored one with its id. */
    void saveItems(ArrayList<MyAnswersModel> items) {
        Db4oStore store = new Db4oStore(DB_NAME).open();
        try {
            for (MyAnswersModel item : items) {
                if (item != null && item.getAbsId() != null) {
                    item.setAccount(user.getGuid());
                    store.saveOrUpdate(item, new CollectAnswerUserPredicate(this, item.getAbsId()),
                            MyAnswersModel.class.getName());
                }
            }
        } finally {
            store.close();
        }
    }

    /** The current user's stored answers, the first page of them. */
    List<MyAnswersModel> loadCachedItems() {
        Db4oStore store = new Db4oStore(DB_NAME).open();
        try {
            return store.query(1, ApiConstants.PAGE_SIZE, new CollectAnswerGuidPredicate(this), new MyAnswersComparator(this));
        } finally {
            store.close();
        }
    }

    private void removeStored(List<MyAnswersModel> items) {
        Db4oStore store = new Db4oStore(DB_NAME).open();
        try {
            for (MyAnswersModel item : items) {
                store.delete(new CollectAnswerItemPredicate(this, item), MyAnswersModel.class.getName());
            }
        } finally {
            store.close();
        }
    }

    // ---- delete and clear

    /** Confirmed delete: the ticked answers. */
    void performAction() {
        delete(new ArrayList<MyAnswersModel>(selected), false);
    }

    /** Confirmed clear: every answer held. */
    void onAttendConfirmed() {
        delete(new ArrayList<MyAnswersModel>(answers), true);
    }

    /**
     * Deletes each answer in turn; when all are answered the deleted ones leave the list and the
     * store, and the handler is told (a failure only toasts).
     */
    private void delete(final List<MyAnswersModel> items, final boolean all) {
        if (items.isEmpty()) {
            return;
        }
        loadingDialog.show();
        final List<MyAnswersModel> deleted = new ArrayList<MyAnswersModel>();
        final int[] pending = {items.size()};
        for (final MyAnswersModel item : items) {
            RequestAnswerOperator.requestDelete(item.getAbsId(), new ResultCallback() {
                public void resultCallBack(TaskModel taskModel) {
                    if (String.valueOf(200).equals(taskModel.getResult())) {
                        deleted.add(item);
                    }
                    if (--pending[0] > 0 || getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    loadingDialog.dismiss();
                    answers.removeAll(deleted);
                    selected.removeAll(deleted);
                    removeStored(deleted);
                    if (deleted.size() < items.size()) {
                        refreshViews();
                        toast.makeText(R.string.fragment_lists_delete_fail, Toast.LENGTH_SHORT).show();
                    } else {
                        handler.sendEmptyMessage(all ? MESSAGE_CLEAR_OK : MESSAGE_DELETE_OK);
                    }
                }
            });
        }
    }

    // ---- the host activity's back key

    /** There is no inner page to go back to. */
    public boolean canGoBack() {
        return false;
    }

    public boolean handleKeyBack(int keyCode, KeyEvent event) {
        return false;
    }

    /** The edit menu while it shows, else null. */
    public Object getCurrent() {
        return editMenu != null && editMenu.showing ? editMenu : null;
    }

    public void closeCurrent() {
        editMenu.hide();
    }

    /**
     * The "管理"/"完成" button and the delete bar: show puts the ticks on the rows, hide takes the
     * bar away and drops every tick.
     */
    class EditMenu {
        boolean showing;

        void show() {
            showing = true;
            showEditing(true);
            adapter.notifyDataSetChanged();
        }

        void hide() {
            showing = false;
            showEditing(false);
            for (MyAnswersModel item : selected) {
                item.isSelectDel = false;
            }
            selected.clear();
            showCount();
            adapter.notifyDataSetChanged();
        }

        void showCount() {
            showSelected(selected.size(), answers.isEmpty());
        }
    }

    class AnswerAdapter extends BaseAdapter {
        public int getCount() {
            return answers.size();
        }

        public Object getItem(int position) {
            return answers.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.collect_list_item, parent, false);
            }
            final MyAnswersModel item = answers.get(position);
            String closed = item.getStatus() == 1 ? getString(R.string.answer_collect_close) : "";
            ((TextView) view.findViewById(R.id.tv_answer_title)).setText(closed + nonNull(item.getAbstitle()));
            String question = item.getQuestionInfo() != null ? item.getQuestionInfo().getAbstitle() : null;
            ((TextView) view.findViewById(R.id.tv_question_title)).setText(nonNull(question));
            ((TextView) view.findViewById(R.id.tv_time)).setText(item.getUpdateTimeStr());
            ImageView tick = (ImageView) view.findViewById(R.id.iv_checkbox);
            tick.setVisibility(editMenu.showing ? View.VISIBLE : View.GONE);
            tick.setImageLevel(item.isSelectDel ? 1 : 0);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onItemClick(item);
                }
            });
            return view;
        }
    }

    private static String nonNull(String text) {
        return text != null ? text : "";
    }

    /** In edit mode a tap ticks or unticks the row; otherwise it opens the answer. */
    void onItemClick(MyAnswersModel item) {
        if (editMenu.showing) {
            item.isSelectDel = !item.isSelectDel;
            if (item.isSelectDel) {
                selected.add(item);
            } else {
                selected.remove(item);
            }
            refreshViews();
        } else if (item.getStatus() == 1) {
            toast.setMessage("答案已关闭").show();
        } else {
            Intent intent = new Intent(getActivity(), AnswerDetailActivity.class);
            intent.putExtra("answer_id", item.getAbsId());
            startActivity(intent);
        }
    }
}
