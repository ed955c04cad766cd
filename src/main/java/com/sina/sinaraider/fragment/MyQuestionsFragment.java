/*
 * Lists, ticks and deletes the current user's own questions. EditableListFragment holds items,
 * selectedItems and edit mode. requestPage asks for one page of questions for the user's guid, and
 * resultCallBack hands the answer to pageAnswered. clearData and appendData empty and fill items.
 * deleteRows sends all ticked ids in one request and reports back through onDeleteAnswered. In
 * edit mode, onItemClick, untick and clearSelection keep each row's isSelectDel flag in step with
 * selectedItems.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.MyQuestionsModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The current user's questions (MyQuestionsActivity). Pages come from the question list action
 * for the user's own uid, as OthersQuestionsFragment asks them for another user; ListTaskCallback
 * puts each page into the list. "管理" ticks rows, which delete removes; clear removes them all.
 */
public class MyQuestionsFragment extends EditableListFragment<MyQuestionsModel> {
    /** Deletes own questions: absId holds their ids joined by commas. */
    static final String ACTION_QUESTION_DELETE = "my_question_delete";

    /**
     * These three alias the base class's refreshLayout, statusView and toast, and are set in
     * viewsCreated. pullRefreshView stays null until the view exists, which resultCallBack checks.
     */
    PullToRefreshListView pullRefreshView;
    StatusView stateView;
    MessageToast toastHelper;
    /**
     * Only forwards reset to stopEditing; the back key uses it to leave edit mode.
     */
    final EditController editController = new EditController();

    public MyQuestionsFragment() {
        super(MyQuestionsModel.class, null);
        handler = new Handler(new ProgressMessageCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createManagedView(inflater, container, R.string.fragment_lists_my_questions_title,
                R.string.question_nodata_hint, new QuestionAdapter(), true);
    }

    @Override
    void viewsCreated() {
        pullRefreshView = refreshLayout;
        stateView = statusView;
        toastHelper = toast;
    }

    @Override
    void retry() {
        // Shows the loading state, then asks for page 1 again as a refresh.
        stateView.setState(StatusView.STATE_LOADING);
        requestPage(true);
    }

    /**
     * One page: page 1 on a refresh, else the page after the ones held; a short last page means
     * there is no more.
     */
    void requestPage(boolean refresh) {
        int page = nextPage(refresh, items.size());
        // 0 means there is nothing more to ask for, for example after a short last page, so no
        // request goes out.
        if (page == 0) {
            return;
        }
        MyRequestModel model = pageRequest(ApiConstants.BASE_URL, ApiConstants.QUESTION_LIST_ACTION, page);
        // The question list action works per uid; the current user's guid makes it list the user's
        // own questions.
        model.setUid(user.getGuid());
        // The cache is not read, so each page comes from the network. The answer is parsed as a
        // list of MyQuestionsModel.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setReadCache(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.list).setReturnModelClass(MyQuestionsModel.class);
        // On "200" ListTaskCallback puts the page into the list before resultCallBack runs.
        RequestProcessor.requestQuestions(refresh, page, model, builder, this, new ListTaskCallback(this));
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // The answer can arrive after the activity has finished or before the views exist. In
        // those cases it is dropped, so pageAnswered never touches missing views.
        if (getActivity() == null || getActivity().isFinishing() || pullRefreshView == null) {
            return;
        }
        pageAnswered(taskModel);
    }

    @Override
    String rowId(MyQuestionsModel row) {
        return row.getAbsId();
    }

    void clearData() {
        // Both lists are emptied together so that no ticked row outlives the rows shown.
        items.clear();
        selectedItems.clear();
    }

    void appendData(ArrayList<MyQuestionsModel> data) {
        for (MyQuestionsModel item : data) {
            // Null entries in a page are skipped. Each kept row is stamped with the user's guid
            // and gets a reformatted update time. Its answer count becomes text, for example 有3回答
            // for a count of 3, and status 1 marks it closed.
            if (item != null) {
                item.setAccount(user.getGuid());
                item.setUpdateTime(TimeUtils.formatTime(item.getUpdateTime()));
                item.setAnswerCountString("有" + item.getAnswerCount() + "回答");
                item.setClosed(item.getStatus() == 1);
                items.add(item);
            }
        }
    }

    List<MyQuestionsModel> getDataList() {
        return items;
    }

    /** Shows the list as held; an empty one turns edit mode off and shows the empty state. */
    void reloadData() {
        showList();
    }

    @Override
    void deleteRows(final List<MyQuestionsModel> rows, final boolean all) {
        // Ids are joined with commas and no trailing comma: rows a, b and c give "a,b,c".
        StringBuilder ids = new StringBuilder();
        for (MyQuestionsModel item : rows) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(item.getAbsId());
        }
        QuestionDeleteRequestModel model = new QuestionDeleteRequestModel();
        model.absId = ids.toString();
        loadingDialog.show();
        RequestProcessor.sendAsUser(model, new ResultCallback() {
            public void resultCallBack(TaskModel taskModel) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Only the result string "200" counts as success. On success the sent rows go to
                // onDeleteAnswered; otherwise an empty list goes with the failure flag set. all
                // says whether this was a clear.
                boolean ok = String.valueOf(200).equals(taskModel.getResult());
                onDeleteAnswered(ok ? rows : Collections.<MyQuestionsModel>emptyList(), !ok, all);
            }
        });
    }

    /** Edit mode is on: the back key leaves it. */
    public boolean shouldInterceptBack() {
        return editing;
    }

    @Override
    public boolean handleKeyBack(int keyCode, KeyEvent event) {
        // The key is always consumed: edit mode is left and true is returned, so the activity does
        // not handle this back press.
        editController.reset();
        return true;
    }

    /** The first ticked question, or null. */
    public MyQuestionsModel getSelectedItem() {
        // selectedItems is a list, so this returns its first entry; onItemClick appends each newly
        // ticked row.
        return selectedItems.isEmpty() ? null : selectedItems.get(0);
    }

    public void clearSelection() {
        // Each ticked row's flag is cleared first, because the adapter draws ticks from
        // isSelectDel. Without this, ticks would stay after the redraw.
        for (MyQuestionsModel item : selectedItems) {
            untick(item);
        }
        selectedItems.clear();
        reloadData();
    }

    /** Edit mode as ProgressMessageCallback sees it: reset leaves it. */
    class EditController {
        void reset() {
            stopEditing();
        }
    }

    @Override
    void untick(MyQuestionsModel item) {
        // The adapter reads this flag, not selectedItems, when it draws the tick.
        item.isSelectDel = false;
    }

    class QuestionAdapter extends ItemAdapter {
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.others_questions_list_item, parent, false);
            }
            final MyQuestionsModel item = items.get(position);
            ((TextView) view.findViewById(R.id.title)).setText(item.isClosed()
                    ? getString(R.string.answer_collect_close) + item.getAbstitle() : item.getAbstitle());
            ((TextView) view.findViewById(R.id.count)).setText(item.getAnswerCountString());
            ((TextView) view.findViewById(R.id.update)).setText(item.getUpdateTime());
            ImageView tick = (ImageView) view.findViewById(R.id.card_item_delete);
            tick.setVisibility(editing ? View.VISIBLE : View.GONE);
            // Level 1 is used for a ticked row and 0 otherwise; the tick is visible only in edit
            // mode.
            tick.setImageLevel(item.isSelectDel ? 1 : 0);
            // A new listener is set on every bind, so a recycled view opens the row it now shows.
            view.findViewById(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onItemClick(item);
                }
            });
            return view;
        }
    }

    /** In edit mode a tap ticks or unticks the row; otherwise it opens the question. */
    void onItemClick(MyQuestionsModel item) {
        if (editing) {
            // The flag and selectedItems are flipped together, and reloadData then redraws the
            // ticks.
            item.isSelectDel = !item.isSelectDel;
            if (item.isSelectDel) {
                selectedItems.add(item);
            } else {
                selectedItems.remove(item);
            }
            reloadData();
        } else if (item.isClosed()) {
            toastHelper.setMessage("问题已关闭").show();
        } else {
            Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
            intent.putExtra("id", item.getAbsId());
            intent.putExtra("from", "my_question_list");
            startActivity(intent);
        }
    }

    static class QuestionDeleteRequestModel extends MyRequestModel {
        private static final long serialVersionUID = 1L;

        /**
         * Set by deleteRows to the comma-joined ids of the rows being deleted.
         */
        String absId;

        QuestionDeleteRequestModel() {
            super(ApiConstants.SERVER_URL, ACTION_QUESTION_DELETE);
        }
    }
}
