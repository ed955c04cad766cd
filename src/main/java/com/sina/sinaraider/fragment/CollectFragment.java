package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.db4o.query.Predicate;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.request.process.RequestAnswerOperator;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.MyAnswersModel;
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
public class CollectFragment extends EditableListFragment<MyAnswersModel> {
    /** The local store of the user's answers. */
    static final String DB_NAME = "my_answers";

    PullToRefreshListView refreshList;
    StatusView emptyView;
    final EditMenu editMenu = new EditMenu();

    public CollectFragment() {
        super(MyAnswersModel.class, DB_NAME);
        handler = new Handler(new CollectHandlerCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createManagedView(inflater, container, R.string.fragment_lists_my_answers_title,
                R.string.gift_nodata_hint, new AnswerAdapter(), false);
    }

    @Override
    void viewsCreated() {
        refreshList = refreshLayout;
        emptyView = statusView;
    }

    /** Delete asks first (AttendConfirmDialog), clear through ConfirmClickListener. */
    @Override
    void deleteSelected() {
        new AttendConfirmDialog(getActivity(), new ActionRunnable(this));
    }

    @Override
    void confirmClear() {
        showClearDialog(new ConfirmClickListener(this), new DismissClickListener(this));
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
        MyRequestModel model = pageRequest(ApiConstants.ANSWER_MODULE, ApiConstants.OTHERS_ANSWERS_ACTION, page);
        model.setUid(user.getGuid());
        requestStoredPage(refresh, page, model, new CollectTaskCallback(this));
    }

    @Override
    void prepareRow(MyAnswersModel item) {
        if (TextUtils.isEmpty(item.getUpdateTimeStr())) {
            item.setUpdateTimeStr(TimeUtils.formatTime(item.getUpdateTime()));
        }
    }

    @Override
    String rowId(MyAnswersModel row) {
        return row.getAbsId();
    }

    /** Shows the list as held; an empty one hides the edit menu and shows the empty state. */
    void refreshViews() {
        showList();
    }

    // ---- the local store (CollectTaskCallback)

    /** Drops the current user's stored answers. */
    void clearCache() {
        deleteStored(new CollectAnswerGuidPredicate(this));
    }

    /** Stores each answer under the current user, replacing the stored one with its id. */
    void saveItems(ArrayList<MyAnswersModel> rows) {
        saveStored(rows);
    }

    @Override
    void setAccount(MyAnswersModel row, String account) {
        row.setAccount(account);
    }

    @Override
    Predicate<MyAnswersModel> storedRow(MyAnswersModel row) {
        return new CollectAnswerUserPredicate(this, row.getAbsId());
    }

    /** The current user's stored answers, the first page of them. */
    List<MyAnswersModel> loadCachedItems() {
        return loadStored(new CollectAnswerGuidPredicate(this), new MyAnswersComparator(this));
    }

    // ---- delete and clear

    /** Confirmed delete: the ticked answers. */
    void performAction() {
        deleteRows(new ArrayList<MyAnswersModel>(selectedItems), false);
    }

    /** Confirmed clear: every answer held. */
    void onAttendConfirmed() {
        deleteRows(new ArrayList<MyAnswersModel>(items), true);
    }

    /**
     * Deletes each answer in turn; when all are answered the deleted ones leave the list and the
     * store (a failure only toasts).
     */
    @Override
    void deleteRows(final List<MyAnswersModel> rows, final boolean all) {
        if (rows.isEmpty()) {
            return;
        }
        loadingDialog.show();
        final List<MyAnswersModel> deleted = new ArrayList<MyAnswersModel>();
        final int[] pending = {rows.size()};
        for (final MyAnswersModel item : rows) {
            RequestAnswerOperator.requestDelete(item.getAbsId(), new ResultCallback() {
                public void resultCallBack(TaskModel taskModel) {
                    if (String.valueOf(200).equals(taskModel.getResult())) {
                        deleted.add(item);
                    }
                    if (--pending[0] > 0 || getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    for (MyAnswersModel done : deleted) {
                        deleteStored(new CollectAnswerItemPredicate(CollectFragment.this, done));
                    }
                    onDeleteAnswered(deleted, deleted.size() < rows.size(), all);
                }
            });
        }
    }

    // ---- the host activity's back key

    /** The edit menu while it shows, else null. */
    public Object getCurrent() {
        return editing ? editMenu : null;
    }

    public void closeCurrent() {
        editMenu.hide();
    }

    /** Edit mode as CollectHandlerCallback and getCurrent see it: hide leaves it. */
    class EditMenu {
        void hide() {
            stopEditing();
        }
    }

    @Override
    void untick(MyAnswersModel item) {
        item.isSelectDel = false;
    }

    class AnswerAdapter extends ItemAdapter {
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.collect_list_item, parent, false);
            }
            final MyAnswersModel item = items.get(position);
            String closed = item.getStatus() == 1 ? getString(R.string.answer_collect_close) : "";
            ((TextView) view.findViewById(R.id.tv_answer_title)).setText(closed + nonNull(item.getAbstitle()));
            String question = item.getQuestionInfo() != null ? item.getQuestionInfo().getAbstitle() : null;
            ((TextView) view.findViewById(R.id.tv_question_title)).setText(nonNull(question));
            ((TextView) view.findViewById(R.id.tv_time)).setText(item.getUpdateTimeStr());
            ImageView tick = (ImageView) view.findViewById(R.id.iv_checkbox);
            tick.setVisibility(editing ? View.VISIBLE : View.GONE);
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
        if (editing) {
            item.isSelectDel = !item.isSelectDel;
            if (item.isSelectDel) {
                selectedItems.add(item);
            } else {
                selectedItems.remove(item);
            }
            showList();
        } else if (item.getStatus() == 1) {
            toast.setMessage("答案已关闭").show();
        } else {
            Intent intent = new Intent(getActivity(), AnswerDetailActivity.class);
            intent.putExtra("answer_id", item.getAbsId());
            startActivity(intent);
        }
    }
}
