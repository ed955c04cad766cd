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
import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.MyQuestionsModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user's questions (MyQuestionsActivity). Pages come from the question list action
 * for the user's own uid, as OthersQuestionsFragment asks them for another user; ListTaskCallback
 * puts each page into the list. "管理" ticks rows, which delete removes; clear removes them all.
 */
public class MyQuestionsFragment extends EditableListFragment implements ResultCallback {
    /** Deletes own questions: absId holds their ids joined by commas. */
    static final String ACTION_QUESTION_DELETE = "my_question_delete";

    static final int MESSAGE_SHOW_LIST = 34252;
    static final int MESSAGE_DELETE_OK = 34253;
    static final int MESSAGE_CLEAR_OK = 34254;

    final CurrentUser user = new CurrentUser();
    PullToRefreshListView pullRefreshView;
    StatusView stateView;
    MessageToast toastHelper;
    EditController editController;
    private QuestionAdapter adapter;
    private final List<MyQuestionsModel> questions = new ArrayList<MyQuestionsModel>();
    private final List<MyQuestionsModel> selected = new ArrayList<MyQuestionsModel>();
    private final Handler handler = new Handler(new ProgressMessageCallback(this));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!needCreateView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.mycollect_fragment, container, false);
        initViews(rootView);
        requestPage(true);
        return rootView;
    }

    private void initViews(View root) {
        editController = new EditController();
        pullRefreshView = initManagedPage(root, R.string.fragment_lists_my_questions_title, adapter = new QuestionAdapter());
        stateView = createStatusView(root, R.string.question_nodata_hint);
        toastHelper = new MessageToast(getActivity());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_turn_return) {
            closePage();
        } else if (id == R.id.custom_load_fail_button) {
            stateView.setState(StatusView.STATE_LOADING);
            requestPage(true);
        } else if (id == R.id.mydownload_manager) {
            if (editController.editing) {
                editController.reset();
            } else if (!questions.isEmpty()) {
                editController.start();
            }
        } else if (id == R.id.mycollect_delete) {
            if (selected.isEmpty()) {
                toastHelper.makeText(R.string.collect_delete_noselect, Toast.LENGTH_SHORT).show();
            } else {
                delete(new ArrayList<MyQuestionsModel>(selected), false);
            }
        } else if (id == R.id.mycollect_clear) {
            new AlertDialogBuilder(getActivity()).setTitle(getString(R.string.collect_isclear))
                    .setPositiveButton(getString(R.string.collect_isclear_confirm), new android.content.DialogInterface.OnClickListener() {
                        public void onClick(android.content.DialogInterface dialog, int which) {
                            dialog.dismiss();
                            delete(new ArrayList<MyQuestionsModel>(questions), true);
                        }
                    })
                    .setNegativeButton(getString(R.string.collect_isclear_cancel), null).create().show();
        }
    }

    /**
     * One page: page 1 on a refresh, else the page after the ones held; a short last page means
     * there is no more.
     */
    void requestPage(boolean refresh) {
        int page = nextPage(refresh, questions.size());
        if (page == 0) {
            return;
        }
        MyRequestModel model = new MyRequestModel(ApiConstants.BASE_URL, ApiConstants.QUESTION_LIST_ACTION);
        model.setGuid(UserManager.getInstance().getCurrentGuid());
        model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        model.setUid(user.getGuid());
        if (page > 1) {
            model.setMax_id(questions.get(questions.size() - 1).getAbsId());
        }
        model.setPage(page);
        model.setCount(ApiConstants.PAGE_SIZE);
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setReadCache(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.list).setReturnModelClass(MyQuestionsModel.class);
        // On "200" ListTaskCallback puts the page into the list before resultCallBack runs.
        RequestProcessor.requestQuestions(refresh, page, model, builder, this, new ListTaskCallback(this));
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        if (getActivity() == null || getActivity().isFinishing() || pullRefreshView == null) {
            return;
        }
        pullRefreshView.onRefreshComplete();
        pullEventListener.onRefreshFinished();
        if (!questions.isEmpty()) {
            handler.sendEmptyMessage(MESSAGE_SHOW_LIST);
        } else {
            reloadData();
            stateView.setState(String.valueOf(200).equals(taskModel.getResult())
                    ? StatusView.STATE_NO_DATA : StatusView.STATE_LOAD_FAIL);
        }
    }

    void clearData() {
        questions.clear();
        selected.clear();
    }

    void appendData(ArrayList<MyQuestionsModel> data) {
        for (MyQuestionsModel item : data) {
            if (item != null) {
                item.setAccount(user.getGuid());
                item.setUpdateTime(TimeUtils.formatTime(item.getUpdateTime()));
                item.setAnswerCountString("有" + item.getAnswerCount() + "回答");
                item.setClosed(item.getStatus() == 1);
                questions.add(item);
            }
        }
    }

    List<MyQuestionsModel> getDataList() {
        return questions;
    }

    /**
     * Shows the list as held; an empty one turns edit mode off and shows the empty state.
     */
    void reloadData() {
        adapter.notifyDataSetChanged();
        pullRefreshView.setHideFooterView(questions.size() % ApiConstants.PAGE_SIZE > 0);
        if (questions.isEmpty()) {
            editController.reset();
            stateView.setState(StatusView.STATE_NO_DATA);
        }
        editController.showCount();
    }

    private void delete(final List<MyQuestionsModel> items, final boolean all) {
        StringBuilder ids = new StringBuilder();
        for (MyQuestionsModel item : items) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(item.getAbsId());
        }
        QuestionDeleteRequestModel model = new QuestionDeleteRequestModel();
        model.setGuid(UserManager.getInstance().getCurrentGuid());
        model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        model.absId = ids.toString();
        loadingDialog.show();
        RequestProcessor.request(true, model, new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReadCache(false).setWriteCache(false), new ResultCallback() {
            public void resultCallBack(TaskModel taskModel) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                loadingDialog.dismiss();
                if (!String.valueOf(200).equals(taskModel.getResult())) {
                    toastHelper.makeText(R.string.fragment_lists_delete_fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                questions.removeAll(items);
                selected.removeAll(items);
                handler.sendEmptyMessage(all ? MESSAGE_CLEAR_OK : MESSAGE_DELETE_OK);
            }
        }, null);
    }

    /** Edit mode is on: the back key leaves it. */
    public boolean shouldInterceptBack() {
        return editController != null && editController.editing;
    }

    public boolean handleKeyBack(int keyCode, KeyEvent event) {
        editController.reset();
        return true;
    }

    /** The first ticked question, or null. */
    public MyQuestionsModel getSelectedItem() {
        return selected.isEmpty() ? null : selected.get(0);
    }

    public void clearSelection() {
        for (MyQuestionsModel item : selected) {
            item.isSelectDel = false;
        }
        selected.clear();
        reloadData();
    }

    /**
     * The "管理" button and the delete bar: start shows the bar and the ticks, reset hides them and
     * drops every tick.
     */
    class EditController {
        boolean editing;

        void start() {
            editing = true;
            showEditing(true);
            adapter.notifyDataSetChanged();
        }

        void reset() {
            editing = false;
            showEditing(false);
            for (MyQuestionsModel item : selected) {
                item.isSelectDel = false;
            }
            selected.clear();
            showCount();
            adapter.notifyDataSetChanged();
        }

        void showCount() {
            showSelected(selected.size(), questions.isEmpty());
        }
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
            final MyQuestionsModel item = questions.get(position);
            ((TextView) view.findViewById(R.id.title)).setText(item.isClosed()
                    ? getString(R.string.answer_collect_close) + item.getAbstitle() : item.getAbstitle());
            ((TextView) view.findViewById(R.id.count)).setText(item.getAnswerCountString());
            ((TextView) view.findViewById(R.id.update)).setText(item.getUpdateTime());
            ImageView tick = (ImageView) view.findViewById(R.id.card_item_delete);
            tick.setVisibility(editController.editing ? View.VISIBLE : View.GONE);
            tick.setImageLevel(item.isSelectDel ? 1 : 0);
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
        if (editController.editing) {
            item.isSelectDel = !item.isSelectDel;
            if (item.isSelectDel) {
                selected.add(item);
            } else {
                selected.remove(item);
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

        String absId;

        QuestionDeleteRequestModel() {
            super(ApiConstants.SERVER_URL, ACTION_QUESTION_DELETE);
        }
    }
}
