/*
 * Lists the answers the current user has collected, with paging, a local cache and an edit mode
 * for deleting some or all of them. requestData sends a paged request whose reply reaches
 * MyCollectAnswerResultCallback, which fills collectedList. Meanwhile MyCollectAnswerTaskCallback
 * saves pages to the local store and reads them back through saveToDb and loadFromDb.
 * cancelCollect sends ids to the server; AnswerCollectResultCallback then trims the lists and
 * posts a code to MyCollectAnswerHandler, which redraws through refreshUi. Login, logout and user
 * updates empty both lists and request again.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.Db4oStore;
import com.sina.engine.base.db4o.IDbStoreCondition;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;
import com.sina.sinaraider.request.process.RequestAnswerOperator;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyCollectAnswerRequestModel;
import com.sina.sinaraider.returnmodel.MyAnswersModel;
import com.sina.sinaraider.returnmodel.QuestionInfoModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttendResultListener;
import com.sina.sinaraider.usercredit.AttendStateListener;
import com.sina.sinaraider.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class MyCollectAnswerFragment extends BaseFragment implements View.OnClickListener, AttendResultListener, AttendStateListener {
    private CollectAnswerAdapter adapter;
    LoadingDialog loadingDialog;
    StatusView loadFailView;
    private AlertDialogBuilder confirmDialog;
    private TextView clearButton;
    private TextView deleteButton;
    private View deleteContainer;
    private ImageView returnButton;
    private TextView editButton;
    private ListView listView;
    private RelativeLayout mainLayout;
    PullToRefreshListView pullToRefreshList;
    PullEventListener<ListView> pullEventListener;
    MessageToast toast;
    private ViewGroup userMainLayout;
    /**
     * Answers shown in the list, and the adapter holds this same instance. requestData and
     * loadFromDb both derive the next page number from its size, so it should only be cleared or
     * appended to.
     */
    List<MyAnswersModel> collectedList = new ArrayList<MyAnswersModel>();
    /**
     * Answers chosen for deletion. cancelCollect(false) sends their ids, and a successful reply
     * removes them from collectedList and empties this list.
     */
    List<MyAnswersModel> selectedList = new ArrayList<MyAnswersModel>();

    /**
     * Built with the fragment, so sendMessageWhat posts to the looper of the thread that
     * constructed it.
     */
    private Handler handler = new MyCollectAnswerHandler(this);

    /**
     * Adapter over a list it does not copy: setItems stores the reference, so changes to
     * collectedList show after notifyDataSetChanged.
     */
    class CollectAnswerAdapter extends BaseAdapter {
        final MyCollectAnswerFragment fragment = MyCollectAnswerFragment.this;
        List<MyAnswersModel> items;

        public void setItems(List<MyAnswersModel> items) {
            this.items = items;
        }

        public int getCount() {
            // A list that was never set counts as empty.
            return this.items != null ? this.items.size() : 0;
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            MyAnswersModel myCollectAnswerModel = this.items.get(i);
            QuestionInfoModel questionInfoModel = myCollectAnswerModel.getQuestionInfo();
            ItemViewHolder itemViewHolder;
            String abstitle;
            String questionNew;
            // Rows are inflated once and then reused. The holder stored in the tag avoids
            // repeating findViewById on recycled views.
            if (view == null) {
                LayoutInflater from = LayoutInflater.from(MyCollectAnswerFragment.this.getActivity());
                view = from.inflate(R.layout.collect_list_item, null);
                itemViewHolder = new ItemViewHolder();
                itemViewHolder.answerTitle = (TextView) view.findViewById(R.id.tv_answer_title);
                itemViewHolder.questionTitle = (TextView) view.findViewById(R.id.tv_question_title);
                itemViewHolder.timeText = (TextView) view.findViewById(R.id.tv_time);
                itemViewHolder.checkBox = (ImageView) view.findViewById(R.id.iv_checkbox);
                view.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) view.getTag();
            }
            // Missing question info or an empty title blanks the question line, which also clears
            // text left over from a recycled row.
            if (questionInfoModel == null || TextUtils.isEmpty(questionInfoModel.getAbstitle())) {
                itemViewHolder.questionTitle.setText("");
            } else {
                questionNew = questionInfoModel.getAbstitle();
                // Status 1 puts the answer_collect_close string before the title. For example,
                // title "X" shows as that string followed by "X".
                if (questionInfoModel.getStatus() == 1) {
                    questionNew = MyCollectAnswerFragment.this.getActivity().getResources().getString(R.string.answer_collect_close) + questionNew;
                }
                itemViewHolder.questionTitle.setText(questionNew);
            }
            itemViewHolder.timeText.setText(myCollectAnswerModel.getUpdateTimeStr());
            // The checkbox may be absent from the layout. When present, it is shown only in edit
            // mode, with image level 1 for an answer marked for deletion and level 0 otherwise.
            if (itemViewHolder.checkBox != null) {
                if (MyCollectAnswerFragment.this.isEditMode()) {
                    itemViewHolder.checkBox.setVisibility(View.VISIBLE);
                    if (myCollectAnswerModel.isSelectDel) {
                        itemViewHolder.checkBox.setImageLevel(1);
                    } else {
                        itemViewHolder.checkBox.setImageLevel(0);
                    }
                } else {
                    itemViewHolder.checkBox.setVisibility(View.GONE);
                }
            }
            abstitle = myCollectAnswerModel.getAbstitle();
            questionNew = abstitle;
            // The answer title gets the same status-1 prefix, but only when it is non-empty; an
            // empty title is set as it is.
            if (myCollectAnswerModel.getStatus() == 1 && !TextUtils.isEmpty(abstitle)) {
                questionNew = MyCollectAnswerFragment.this.getActivity().getResources().getString(R.string.answer_collect_close) + abstitle;
            }
            itemViewHolder.answerTitle.setText(questionNew);
            // The row's view id becomes its position. A new click listener is attached on every
            // bind, replacing any listener left from an earlier position.
            view.setId(i);
            view.setOnClickListener(new CollectAnswerClickListener(this));
            return view;
        }
    }

    class ItemViewHolder {
        TextView answerTitle;
        ImageView checkBox;
        TextView questionTitle;
        TextView timeText;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * initDialogs runs before any view exists. The fragment registers here as a UI listener for
     * both listener types and unregisters in onDestroy, so the two calls must stay paired.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialogs();
        RunningEnvironment.getInstance().addUIListener(AttendResultListener.class, this);
        RunningEnvironment.getInstance().addUIListener(AttendStateListener.class, this);
    }

    public void onDestroy() {
        RunningEnvironment.getInstance().removeUIListener(AttendResultListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(AttendStateListener.class, this);
        super.onDestroy();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // When the base class reports that no new view is needed, the existing rootView is
        // returned without setting up the widgets again.
        if (!super.isViewNeeded()) {
            return this.rootView;
        }
        this.rootView = inflater.inflate(R.layout.mycollect_fragment, container, false);
        initViews(this.rootView);
        return this.rootView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onDetach() {
        super.onDetach();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_turn_return) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
        } else if (id == R.id.mycollect_clear) {
            showClearConfirm();
        } else if (id == R.id.mycollect_delete) {
            deleteSelected();
        } else if (id == R.id.mydownload_manager) {
            // The edit button's text is the edit-mode flag. Flipping it before toggleEditMode
            // makes isEditMode report the new mode there.
            if (isEditMode()) {
                editButton.setText(getActivity().getResources().getString(R.string.answer_collect_manager));
            } else {
                editButton.setText(getActivity().getResources().getString(R.string.answer_collect_finish));
            }
            toggleEditMode();
        } else if (id == R.id.custom_load_fail_button) {
            // Retry sets the status view to state 0 and reloads from page 1.
            this.loadFailView.setState(0);
            requestData(true);
        }
    }

    public void initViews(View view) {
        initTitleBar(view);
        this.pullToRefreshList = (PullToRefreshListView) view.findViewById(R.id.mycollect_list);
        // Mode BOTH enables both pull-down refresh and pull-up loading of the next page.
        this.pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        this.pullToRefreshList.setOnRefreshListener(new CollectRefreshListener(this));
        this.pullEventListener = new PullEventListener<>(this.pullToRefreshList.getLoadingLayoutProxy());
        this.pullToRefreshList.setOnPullEventListener(this.pullEventListener);
        this.listView = this.pullToRefreshList.getRefreshableView();
        this.clearButton = (TextView) view.findViewById(R.id.mycollect_clear);
        this.clearButton.setOnClickListener(this);
        this.deleteButton = (TextView) view.findViewById(R.id.mycollect_delete);
        this.deleteButton.setOnClickListener(this);
        this.deleteContainer = view.findViewById(R.id.ll_mycollect_delete_content);
        this.adapter = new CollectAnswerAdapter();
        this.adapter.setItems(this.collectedList);
        this.listView.setAdapter(this.adapter);
        this.mainLayout = (RelativeLayout) view.findViewById(R.id.collect_main_layout);
        this.userMainLayout = (ViewGroup) view.findViewById(R.id.user_main_layout);
        this.loadFailView = new StatusView(getActivity());
        this.loadFailView.attach(this.userMainLayout, this);
        this.loadFailView.setNoDataText(R.string.gift_nodata_hint);
        this.loadFailView.setFailImage(R.drawable.load_fail);
        // With no data yet, the status view starts in state 0.
        if (this.collectedList.size() <= 0) {
            this.loadFailView.setState(0);
        }
        // Sets the delete bar for the mode the edit button's text implies and runs the first
        // refreshUi.
        toggleEditMode();
    }

    private void initTitleBar(View rootView) {
        View topView = rootView.findViewById(R.id.top_view);
        ViewUtils.setTitleBackground(topView, R.color.title_view_back);
        ViewUtils.setTitleTextColor(topView, getActivity().getResources().getColor(R.color.white));
        ViewUtils.setTitleText(topView, getActivity().getResources().getString(R.string.answer_collect_title));
        this.returnButton = (ImageView) topView.findViewById(R.id.title_turn_return);
        this.returnButton.setOnClickListener(this);
        ViewUtils.setReturnIcon(topView, R.drawable.back_meun);
        ViewUtils.addTitleRight(getActivity(), topView, R.layout.my_download_title_right);
        this.editButton = (TextView) topView.findViewById(R.id.mydownload_manager);
        this.editButton.setOnClickListener(this);
    }

    /**
     * Besides building the toast and loading dialog, this sends the first request with
     * isAutoRefresh false, so its page comes from collectedList's size.
     */
    private void initDialogs() {
        requestData(false);
        this.toast = new MessageToast(getActivity().getApplicationContext());
        this.loadingDialog = new LoadingDialog(getActivity());
        this.loadingDialog.setMessage(R.string.collect_delete_waittitle);
    }

    /**
     * Works out the page to fetch and sends the request, or just ends the pull gesture when
     * nothing more can be loaded. The page is size / PAGE_COUNT + 1: if PAGE_COUNT were 20 and 40
     * answers were held, page 3 would be next. A refresh always asks for page 1.
     */
    void requestData(boolean isAutoRefresh) {
        int currentPage = (this.collectedList.size() / ApiConstants.PAGE_COUNT) + 1;
        if (isAutoRefresh) {
            currentPage = 1;
        }
        // A partly filled last page means there is nothing more to load
        if (this.pullToRefreshList != null && this.collectedList.size() % ApiConstants.PAGE_COUNT > 0 && this.pullToRefreshList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            // Only a pull-up is stopped this way. For example, 45 answers with a page count of 20
            // leave remainder 5, so the gesture just completes. An exact multiple such as 40 still
            // requests the next page.
            this.pullToRefreshList.onRefreshComplete();
        } else {
            // Caching is on, and the reply is parsed as a list of MyAnswersModel. The user's guid,
            // token and deadline are sent with the request.
            RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheEnabled(true).setSignEnabled(false).setParseEnabled(true).setReturnDataClassType(ReturnDataClassTypeEnum.list).setReturnModelClass(MyAnswersModel.class);
            MyCollectAnswerRequestModel model = new MyCollectAnswerRequestModel(ApiConstants.SERVER_URL, ApiConstants.MY_COLLECT_ANSWER_ACTION);
            model.setGuid(UserManager.getInstance().getCurrentGuid());
            model.setGtoken(UserManager.getInstance().getCurrentGtoken());
            model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
            model.setPage(currentPage);
            model.setCount(ApiConstants.PAGE_COUNT);
            // The result callback is told whether this is a refresh so it can clear the old list
            // first; the task callback handles the cache.
            RequestProcessor.sendRequest(isAutoRefresh, currentPage, model, builder, new MyCollectAnswerResultCallback(this, isAutoRefresh), new MyCollectAnswerTaskCallback(this));
        }
    }

    /**
     * Runs when page 1 is cached so that the store restarts from that page. The finally block
     * closes the store even if the delete throws.
     */
    final void clearLocalCollects() {
        Db4oStore localStore = new Db4oStore(DBConstant.MY_COLLECT_ANSWER_DB_NAME.getPath()).open();
        try {
            localStore.deleteAll();
        } finally {
            localStore.close();
        }
    }

     /**
      * Stamps each answer with the current guid and saves it, using a condition that matches
      * stored entries with the same account and absId. An answer is skipped when it is null or its
      * account is still null after stamping.
      */
     public void saveToDb(final List<MyAnswersModel> myCollectAnswerModels) {
        Db4oStore localStore = new Db4oStore(DBConstant.MY_COLLECT_ANSWER_DB_NAME.getPath()).open();
        try {
            for (MyAnswersModel item : myCollectAnswerModels) {
                if (item != null) {
                    item.setAccount(UserManager.getInstance().getCurrentGuid());
                    if (item.getAccount() != null) {
                        // absId is captured as final so the anonymous condition can compare each
                        // stored entry with this item.
                        final String absId = item.getAbsId();

                        localStore.saveOrUpdate(item, new IDbStoreCondition<MyAnswersModel>() {
                            public boolean match(MyAnswersModel myCollectAnswerModel) {
                                // The guid is read again at match time. An entry matches only when
                                // it is non-null, a guid is set, and both its account and its
                                // absId equal this item's.
                                if (myCollectAnswerModel == null || UserManager.getInstance().getCurrentGuid() == null || !UserManager.getInstance().getCurrentGuid().equals(myCollectAnswerModel.getAccount()) || !absId.equals(myCollectAnswerModel.getAbsId())) {
                                    return false;
                                }
                                return true;
                            }
                        }, MyAnswersModel.class.getName());
                    }
                }
            }
        } finally {
            localStore.close();
        }
    }

    /**
     * Reads the page that follows the answers already held, using the same size / PAGE_COUNT + 1
     * rule as requestData. Results are filtered to entries whose account equals the current guid,
     * and null entries are dropped from the returned list. The store is closed in finally.
     */
    public ArrayList<MyAnswersModel> loadFromDb() {
        int currentPage = (this.collectedList.size() / ApiConstants.PAGE_COUNT) + 1;
        ArrayList<MyAnswersModel> list = new ArrayList<MyAnswersModel>();
        Db4oStore localStore = new Db4oStore(DBConstant.MY_COLLECT_ANSWER_DB_NAME.getPath()).open();
        try {
            List<MyAnswersModel> storedAnswerList = localStore.queryPage(currentPage, ApiConstants.PAGE_COUNT, new IDbStoreCondition<MyAnswersModel>() {
                public boolean match(MyAnswersModel myAnswersModel) {
                    return myAnswersModel != null && UserManager.getInstance().getCurrentGuid() != null
                            && UserManager.getInstance().getCurrentGuid().equals(myAnswersModel.getAccount());
                }
            }, new MyCollectAnswerComparator(this));
            for (MyAnswersModel item : storedAnswerList) {
                if (item != null) {
                    list.add(item);
                }
            }
            return list;
        } finally {
            localStore.close();
        }
    }

    /**
     * Rebinds the adapter and updates the surrounding controls. With no answers left, the edit
     * button and delete bar hide and the back button shows. The delete label gains a count, so
     * three selected answers give the delete text followed by "(3)". It also dismisses the loading
     * dialog, so redraws after a delete close it too.
     */
    public void refreshUi() {
        this.adapter.setItems(this.collectedList);
        this.adapter.notifyDataSetChanged();
        this.loadingDialog.dismiss();
        if (this.collectedList.size() > 0) {
            this.editButton.setVisibility(View.VISIBLE);
        } else {
            this.editButton.setVisibility(View.GONE);
            this.deleteContainer.setVisibility(View.GONE);
            this.returnButton.setVisibility(View.VISIBLE);
        }
        String text = getActivity().getResources().getString(R.string.person_text_delete);
        if (this.selectedList.size() > 0) {
            text = getActivity().getResources().getString(R.string.person_text_delete) + "(" + this.selectedList.size() + ")";
        }
        this.deleteButton.setText(text);
    }

    /**
     * Posts the code to the fragment's handler so the UI work runs on the handler's thread rather
     * than in the request callback.
     */
    public void sendMessageWhat(int what) {
        Message msg = new Message();
        msg.what = what;
        this.handler.sendMessage(msg);
    }

    /**
     * Builds a fresh confirmation dialog on each tap. Confirming runs ClearConfirmListener, which
     * cancels every collected answer; cancelling only dismisses the dialog.
     */
    private void showClearConfirm() {
        this.confirmDialog = new AlertDialogBuilder(getActivity()).setTitle("提示").setMessage("确认清除吗？").setPositiveButton("确定", new ClearConfirmListener(this));
        this.confirmDialog=this.confirmDialog.setNegativeButton("取消", new CancelDialogListener2(this));
        this.confirmDialog.create().show();
    }

    /**
     * With nothing selected it shows a toast and sends no request. Otherwise it shows the loading
     * dialog, which the handler later dismisses on success or failure.
     */
    private void deleteSelected() {
        if (this.selectedList.size() <= 0) {
            this.toast.makeText(R.string.answer_delete_noselect, 0).show();
            return;
        }
        this.loadingDialog.show();
        cancelCollect(false);
    }

    /**
     * Edit mode is not stored anywhere else: it is on exactly when the edit button's text equals
     * the answer_collect_finish string.
     */
    final boolean isEditMode() {
        return this.editButton.getText().toString().equals(getActivity().getResources().getString(R.string.answer_collect_finish));
    }

    /**
     * Leaving edit mode unmarks every answer and empties selectedList, so no old selection carries
     * into the next edit session or a later delete.
     */
    private void toggleEditMode() {
        if (isEditMode()) {
            this.deleteContainer.setVisibility(View.VISIBLE);
        } else {
            this.deleteContainer.setVisibility(View.GONE);
            for (MyAnswersModel item : this.collectedList) {
                item.isSelectDel = false;
            }
            this.selectedList.clear();
        }
        refreshUi();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Joins the ids with commas and sends them with the chosen action. For ids a, b and c the
     * buffer holds "a,b,c,", and the trailing comma is cut to give "a,b,c". A buffer shorter than
     * two characters gives an empty string.
     */
    void cancelCollect(boolean isAll) {
        String deleteIds = "";
        StringBuffer deleteIdsBuffer = new StringBuffer();
        RequestAnswerOperator.AnswerCollectAction action = RequestAnswerOperator.AnswerCollectAction.CANCEL_COLLECT;

        if (isAll) {
            // Clearing all sends the id of every held answer, not only the selected ones.
            action = RequestAnswerOperator.AnswerCollectAction.CANCEL_ALL_COLLECT;
            for (MyAnswersModel item : this.collectedList) {
                if (item != null) {
                    deleteIdsBuffer.append(item.getAbsId());
                    deleteIdsBuffer.append(",");
                }
            }
            String temp= deleteIdsBuffer.toString();
            deleteIds =temp.length() >= 2 ? temp.substring(0, deleteIdsBuffer.toString().length() - 1) : "";

        } else {
            for (MyAnswersModel item2 : this.selectedList) {
                if (item2 != null) {
                    deleteIdsBuffer.append(item2.getAbsId());
                    deleteIdsBuffer.append(",");
                }
            }

           String temp= deleteIdsBuffer.toString();
            deleteIds =temp.length() >= 2 ? deleteIdsBuffer.toString().substring(0, deleteIdsBuffer.toString().length() - 1) : "";

        }
        // AnswerCollectResultCallback reads the action back from the request model to decide
        // whether to empty the list or remove only selectedList.
        RequestAnswerOperator.requestAnswerCollect(action, deleteIds, new AnswerCollectResultCallback(this));
    }

    /**
     * Any account change drops both lists and requests again. The page works out to 1 because the
     * list is now empty: 0 / PAGE_COUNT + 1.
     */
    public void onUserLogout(String reason) {
        this.collectedList.clear();
        this.selectedList.clear();
        requestData(false);
    }

    public void onUserUpdate(String reason) {
        this.collectedList.clear();
        this.selectedList.clear();
        requestData(false);
    }

    public void onUserLogin(String reason) {
        this.collectedList.clear();
        this.selectedList.clear();
        requestData(false);
    }
}
