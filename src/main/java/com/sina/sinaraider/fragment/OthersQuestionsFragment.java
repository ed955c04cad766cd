/*
 * Shows another user's question list, chosen by the uid intent extra, in a pull-to-refresh list
 * with paging, a manage mode for marking items and dialogs for deleting or clearing. onCreate
 * reads the uid and starts the first page load before any view exists; onCreateView builds the
 * views and an adapter that shares the fragment's questions list. Pulls and question changes call
 * loadQuestions, whose server reply arrives in resultCallBack, where items are formatted, merged
 * into questions and redrawn through refreshUi. Helper classes in this package route dialog
 * buttons, confirmations and handler messages back into the fragment's package-private members.
 */
package com.sina.sinaraider.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.config.EngineConfig;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.MyQuestionsModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AnswerListener;
import com.sina.sinaraider.usercredit.AttendConfirmDialog;
import com.sina.sinaraider.usercredit.CreditUpdateListener;
import com.sina.sinaraider.util.TimeUtils;
import com.sina.sinaraider.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with RunningEnvironment as both AnswerListener and CreditUpdateListener from onCreate
 * to onDestroy, and passed as the ResultCallback of the question requests it makes.
 */
public final class OthersQuestionsFragment extends BaseFragment implements
        View.OnClickListener, ResultCallback, AnswerListener, CreditUpdateListener {

    protected ListView listView;

    protected QuestionAdapter adapter;

    protected PullToRefreshListView refreshList;

    protected PullEventListener<ListView> pullListener;

    protected ViewGroup dataLayout;

    protected StatusView statusView;

    protected View deleteContent;

    protected TextView clearButton;

    protected TextView deleteButton;

    protected LoadingDialog loadingDialog;

    protected MessageToast tipDialog;

    String userId;

    /**
     * The same list instance is handed to the adapter in initViews, so changes here appear after
     * notifyDataSetChanged; page 1 replies replace its contents and later pages append.
     */
    protected List<MyQuestionsModel> questions = new ArrayList<MyQuestionsModel>();

    /**
     * True while manage mode is on; changed only by toggleEditMode and read by the adapter to show
     * the delete icons.
     */
    boolean editMode = false;

    /**
     * Questions picked in manage mode; its size is shown on the delete button, and deleteSelected
     * stops with a tip when it is empty.
     */
    protected List<MyQuestionsModel> selectedQuestions = new ArrayList<MyQuestionsModel>();

    /**
     * Message codes switched on by MessageHandlerCallback.
     */
    static final int MESSAGE_HIDE_EMPTY = 34252;

    static final int MESSAGE_DELETE_OK = 34253;

    static final int MESSAGE_CLEAR_OK = 34254;

    /**
     * Kept across loads; loadQuestions decides when it is rebuilt.
     */
    MyRequestModel requestModel;

    View topView;

    View backButton;
    
    TextView manageText;
    
    View manageFocus;
    
    View manageSelector;
    
    /**
     * Bound to the Looper of the thread that constructs the fragment; its messages are handled by
     * MessageHandlerCallback.
     */
    private android.os.Handler messageHandler = new android.os.Handler(new MessageHandlerCallback(this));

    protected int getLayoutId() {
        return R.layout.others_questions_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This replaces the default uncaught exception handler for every thread in the process,
        // not just for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(
                getActivity()));
        playEnterAnimation();
        // 注册服务监听器
        RunningEnvironment.getInstance().addUIListener(CreditUpdateListener.class, this);
        RunningEnvironment.getInstance().addUIListener(AnswerListener.class, this);
        // readArguments may start the first load here, before onCreateView, so refreshList is
        // still null during that call.
        readArguments();
        initDialogs();
    }

    @Override
    public void onDestroy() {
        // Removal mirrors the two registrations in onCreate, so the environment stops calling back
        // into a destroyed fragment.
        RunningEnvironment.getInstance().removeUIListener(AnswerListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(CreditUpdateListener.class, this);
        super.onDestroy();
    }

    protected void playEnterAnimation() {
        getActivity().overridePendingTransition(R.anim.push_left_in,
                R.anim.push_still);
    }

    protected void readArguments() {
        // The uid extra names whose questions are listed; an empty or absent value throws in debug
        // builds and finishes the activity otherwise.
        if (getActivity().getIntent() != null) {
            userId = getActivity().getIntent().getStringExtra("uid");
        }
        if (userId == null || userId.length() == 0) {
            if (EngineConfig.DEBUG) {
                throw new IllegalArgumentException("user uid lost!");
            }
            else {
                getActivity().finish();
            }
        }
        // Loads the first page only when no questions are held yet.
        if (questions.size() <= 0) {
            loadQuestions(false);
        }
    }

    protected void initDialogs() {
        tipDialog = new MessageToast(getActivity());
        loadingDialog = new LoadingDialog(getActivity());
        // The message is set once here and reused whenever deleteSelected or deleteAll shows this
        // dialog.
        loadingDialog.setMessage(R.string.collect_delete_waittitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // When the base class reports that no new view is needed, the existing rootView is
        // returned and initViews is not run again.
        if (!needInflateView()) {
            return rootView;
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        return rootView;
    }

    protected void initViews(View root) {
        topView = root.findViewById(R.id.top_view);
        ViewUtils.addTitleRightView(getActivity(), topView, R.layout.my_questions_title_right);
        ViewUtils.setTitleText(topView, "ta的提问");
        ViewUtils.setTitleBackground(topView, Color.parseColor("#5677fc"));
        ViewUtils.setTitleTextColor(topView, Color.parseColor("#ffffff"));
        ViewUtils.setBackIcon(topView,R.drawable.main_back_white_selector);
        topView.findViewById(R.id.my_questions_title_right).setVisibility(
                View.INVISIBLE);
        backButton = root.findViewById(R.id.title_turn_return);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        deleteContent = root.findViewById(R.id.ll_mycollect_delete_content);
        // The delete and clear bar stays hidden until manage mode is entered.
        deleteContent.setVisibility(View.GONE);
        manageText = (TextView) root.findViewById(R.id.gift_delete_text);
        manageText.setText("管理");
        manageSelector = root.findViewById(R.id.gift_delete_selector);
        manageSelector.setOnClickListener(this);
        manageFocus = root.findViewById(R.id.gift_delete_focus);
        clearButton = (TextView) root.findViewById(R.id.mycollect_clear);
        clearButton.setOnClickListener(this);
        deleteButton = (TextView) root.findViewById(R.id.mycollect_delete);
        deleteButton.setOnClickListener(this);
        refreshList = (PullToRefreshListView) root
                .findViewById(R.id.user_gift_main_list);
        // Mode BOTH lets the list be pulled from either end; PullRefreshListener2 maps pulling
        // down to a page-1 reload and pulling up to the next page.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        refreshList.setOnRefreshListener(new PullRefreshListener2(this));
        pullListener = new PullEventListener<ListView>(
                refreshList.getLoadingLayoutProxy());
        refreshList.setOnPullEventListener(pullListener);
        listView = refreshList.getRefreshableView();
        adapter = new QuestionAdapter(getActivity());
        // The adapter holds the fragment's questions list itself, not a copy.
        adapter.setData(questions);
        listView.setAdapter(adapter);
        dataLayout = (ViewGroup) root.findViewById(R.id.user_gift_main_layout);
        statusView = new StatusView(getActivity());
        // The fragment is passed as the status view's click listener.
        statusView.attachTo(dataLayout, this);
        statusView.setNoDataHint(R.string.question_nodata_hint);
        statusView.setFailImage(R.drawable.load_fail);
        // The load started in onCreate may still be pending, so an empty list shows status 0 until
        // resultCallBack sets another status.
        if (questions.size() <= 0) {
            statusView.setStatus(0);
        }
    }	

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids not listed here are ignored.
        int id = v.getId();
        if (R.id.title_turn_return == id) {
            finishWithAnimation();
        }
        else if (R.id.custom_load_fail_button == id) {
            // Retry reloads only when nothing is loaded, returning to status 0 first; with an
            // empty list loadQuestions asks for page 1.
            if (questions == null || questions.size() <= 0) {
                statusView.setStatus(0);
                loadQuestions(false);
            }
        }
        else if (R.id.gift_delete_selector == id) {
            // Manage mode can be entered only with at least one question; refreshUi also makes the
            // selector unclickable when the list is empty.
            if (questions != null && questions.size() > 0) {
                toggleEditMode();
            }
        }
        else if (R.id.mycollect_clear == id) {
            showClearDialog();
        }
        else if (R.id.mycollect_delete == id) {
            // The confirmation dialog receives a DeleteRunnable that calls deleteSelected when
            // run.
            new AttendConfirmDialog(getActivity(), new DeleteRunnable(this));
        }
    }

    /**
     * 转换编辑状态
     */
    public void toggleEditMode() {
        editMode = !editMode;
        updateEditMode();
    }

    /**
     * Entering manage mode only swaps the title controls and shows the delete bar. Leaving it also
     * unmarks every item and empties selectedQuestions, then redraws through refreshUi, which
     * resets the delete button label to have no count.
     */
    private void updateEditMode() {
        if (isEditMode()) {
            backButton.setVisibility(View.INVISIBLE);
            manageText.setText("取消");
            deleteContent.setVisibility(View.VISIBLE);
        }
        else {
            backButton.setVisibility(View.VISIBLE);
            manageText.setText("管理");
            deleteContent.setVisibility(View.GONE);
            for (MyQuestionsModel item : questions) {
                item.isSelectDel = false;
            }
            selectedQuestions.clear();
            refreshUi();
        }
    }

    /**
     * 刷新要显示的数据
     */
    public void refreshUi() {
        // The list is redrawn from questions before the controls are adjusted; refreshUi also
        // closes the loading dialog on every call.
        refreshAdapter();
        loadingDialog.dismiss();
        if (questions.size() > 0) {
        	manageSelector.setClickable(true);
        	manageFocus.setVisibility(View.INVISIBLE);
        }
        else {
        	manageText.setText("管理");
            backButton.setVisibility(View.VISIBLE);
        	manageSelector.setClickable(false);
            deleteContent.setVisibility(View.GONE);
        	manageFocus.setVisibility(View.VISIBLE);
            statusView.setStatus(3);
        }
        String deleteString = getActivity().getResources().getString(R.string.person_text_delete);
        // For example, with 3 selected items the button reads the delete text followed by (3);
        // with none it shows the plain text.
        if (selectedQuestions.size() > 0) {
        	deleteString = getActivity().getResources().getString(R.string.person_text_delete)
                	+ "(" + selectedQuestions.size() + ")";
        }
        deleteButton.setText(deleteString);
        onUiRefreshed();
    }

    /**
     * Empty hook called at the end of every refreshUi.
     */
    public void onUiRefreshed() {}

    private boolean isEditMode() {
        return editMode;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void handleIntent(Intent intent) {}

    @Override
    public void onResume() {
        super.onResume();
    }

    public boolean shouldInterceptBack() {
        return false;
    }

    /**
     * True only for the back key and only when shouldInterceptBack allows it; as written that
     * method returns false, so this returns false for every key.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && shouldInterceptBack();
    }

    public Object getOverlayView() {
        return null;
    }

    public void goBack() {
        finishWithAnimation();
    }

    public void finishWithAnimation() {
        // overridePendingTransition is called right after finish so the exit uses these two
        // animations instead of the default transition.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still,
                R.anim.push_right_out);
    }

    protected void loadQuestions(boolean fromStart) {
        // The next page follows from how many items are held: with a page size of 20, 45 items
        // give 45 / 20 + 1 = page 3. A pull from the start forces page 1.
        int page = questions.size() / ApiConstants.PAGE_SIZE + 1;
        if (fromStart)
            page = 1;
        // the last page was incomplete, so there is nothing more to load
        if (refreshList != null
                && questions.size() % ApiConstants.PAGE_SIZE > 0
                && refreshList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            // With 45 items and a page size of 20 the remainder is 5, so a pull from the end only
            // ends the refresh animation and sends no request. The null check covers the first
            // load from onCreate, which runs before initViews.
            refreshList.onRefreshComplete();
            return;
        }
        String reqeustUrl = ApiConstants.BASE_URL;
        String path = ApiConstants.QUESTION_LIST_ACTION;
        // The request model is built once and reused while logged in; fields set on an earlier call
        // stay in place until they are overwritten. Logged out, a new model carries no credentials.
        if (requestModel == null || !UserManager.getInstance().isLogin()) {
            requestModel = new MyRequestModel(reqeustUrl, path);
        }
        // max_id is the absId of the last loaded item and marks where the next page starts.
        String max_id = null;
        if (questions != null && questions.size() > 0) {
            max_id = questions.get(questions.size() - 1).getAbsId();
        }
        if (UserManager.getInstance().isLogin()) {
            requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
            requestModel
                    .setGtoken(UserManager.getInstance().getCurrentGtoken());
            requestModel.setDeadline(UserManager.getInstance()
                    .getCurrentDeadLine());
        }
        requestModel.setUid(userId);
        if (page > 1 && max_id != null && max_id.length() > 0) {
            requestModel.setMax_id(max_id);
        }
        else {
            // Page 1 or a missing id clears max_id, which would otherwise stay in the reused model
            // from an earlier page request.
            requestModel.setMax_id(null);
        }
        requestModel.setPage(page);
        requestModel.setCount(ApiConstants.PAGE_SIZE);
        // The reply is parsed as a list of MyQuestionsModel and delivered to this fragment's
        // resultCallBack.
        RequestBuilder requestBuilder = new RequestBuilder()
                .setHttpType(HttpTypeEnum.get).setCacheable(true)
                .setSaveCache(false).setAutoRefresh(false).setCacheTime(120)
                .setReturnDataType(ReturnDataClassTypeEnum.list)
                .setReturnClass(MyQuestionsModel.class);
        if (page > 1) {
            requestBuilder.setSaveCache(false);
        }
        RequestProcessor.requestQuestions(fromStart, page, requestModel,
                requestBuilder, this, null);
    }

    // 网络数据请求监听
    @Override
    public void resultCallBack(TaskModel taskModel) {
        // Replies that arrive after the fragment is detached or while its activity is finishing
        // are dropped before any view is touched.
        if (isDetached() || getActivity() == null
                || getActivity().isFinishing()) {
            return;
        }
        // Read up front; task_run false is the case where the auto-refresh or empty-list status is
        // decided below.
        boolean task_run = taskModel.isTaskRun();
        if (taskModel.getReturnModel() != null) {
            ArrayList<MyQuestionsModel> tmp = (ArrayList<MyQuestionsModel>) taskModel
                    .getReturnModel();
            if (tmp != null) {
                for (MyQuestionsModel item : tmp) {
                    if (item != null) {
                        // Each item is stamped with the guid held in the request model, and
                        // updateTime is replaced by its formatted form, so each item is formatted
                        // once as it arrives.
                        item.setAccount(requestModel.getGuid());
                        item.setUpdateTime(TimeUtils.formatTime(item.getUpdateTime()));
                        item.setAnswerCountString("有" + item.getAnswerCount() + "回答");
                        // Status 1 marks a question closed: the adapter then shows a toast instead
                        // of opening it, and the title gets a prefix.
                        if (item.getStatus() == 1) {
                            item.setClosed(true);
                            item.setAbstitle("【已关闭】" + item.getAbstitle());
                        }
                    }
                }
                // Page 1 replaces the list, so a pull-down reload does not duplicate items; any
                // other page appends after the held items.
                if (taskModel.getPage() == 1) {
                    questions.clear();
                }
                if (tmp != null) {
                    questions.addAll(tmp);
                }
                // After merging, the list is redrawn, status 2 is set and the pull listener is
                // reset for the next pull.
                refreshUi();
                statusView.setStatus(2);
                pullListener.reset();
            }
        }
        // The pull animation is ended whether or not the reply carried data.
        refreshList.onRefreshComplete();
        if (!task_run) {
            // An auto-refresh task posts RefreshRunnable3, which puts the list back into its
            // refreshing state.
            if (taskModel.getIsAuToRefresh()) {
                new Handler().post(new RefreshRunnable3(this));
            }
            else if (questions.size() <= 0) {
                // For an empty list, a result of "200" sets status 3 and any other result sets
                // status 1.
                if (String.valueOf(200).equalsIgnoreCase(
                        taskModel.getResult())) {
                    statusView.setStatus(3);
                }
                else {
                    statusView.setStatus(1);
                }
            }
        } 
    }

    private void refreshAdapter() {
        adapter.setData(questions);
        adapter.notifyDataSetChanged();
        // The footer is hidden when the last page came back short: with a page size of 20, 45
        // items hide it and 40 keep it, matching the stop rule in loadQuestions.
        refreshList.setHideFooterView(questions.size() % ApiConstants.PAGE_SIZE > 0);
    }

    /**
     * Adapter reading the fragment's questions list by reference; it also reads the fragment's
     * edit mode to draw the delete icons.
     */
    public class QuestionAdapter extends BaseAdapter {

        List<MyQuestionsModel> questions;

        Context context;

        public QuestionAdapter(Context c) {
            this.context = c;
        }

        public void setData(List<MyQuestionsModel> questions) {
            this.questions = questions;
        }

        @Override
        public int getCount() {
            // A list that was never set counts as empty.
            return questions != null ? questions.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return questions.get(position);
        }

        @Override
        public long getItemId(int pos) {
            // Ids are positions, so they change when items are inserted or removed.
            return pos;
        }

        public int getItemLayoutId() {
            return R.layout.others_questions_list_item;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup p) {
            MyQuestionsModel question = questions.get(pos);
            String title = question.getAbstitle();
            String desc = question.getAnswerCountString();
            String updateTime = question.getUpdateTime();
            boolean closed = question.isClosed();
            final ViewHolder holder;
            View view;
            // A new row builds its ViewHolder and a single ItemClickListener once; a recycled row
            // reuses both from its tag.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(getItemLayoutId(),
                        null, false);
                holder = new ViewHolder();
                holder.deleteIcon = (ImageView) view
                        .findViewById(R.id.card_item_delete);
                holder.itemLayout = (ViewGroup) view
                        .findViewById(R.id.item_layout);
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.countView = (TextView) view.findViewById(R.id.count);
                holder.timeView = (TextView) view.findViewById(R.id.update);
                holder.clickListener = new ItemClickListener();
                view.setTag(holder);
            }
            else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // The delete icon, count and time views are each null-checked before use.
            if (holder.deleteIcon != null) {
                if (isEditMode()) {
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                    // Image level 1 is drawn for items marked isSelectDel and level 0 for all
                    // others.
                    if (question.isSelectDel) {
                        holder.deleteIcon.setImageLevel(1);
                    }
                    else {
                        holder.deleteIcon.setImageLevel(0);
                    }
                }
                else {
                    holder.deleteIcon.setVisibility(View.GONE);
                }
            }
            holder.titleView.setText(title);
            if (holder.countView != null) {
                holder.countView.setText(desc);
            }
            if (holder.timeView != null) {
                holder.timeView.setText(updateTime);
            }
            // Rebinding on every call keeps a recycled row's listener pointing at the question now
            // shown.
            holder.clickListener.bind(question, closed);
            holder.itemLayout.setOnClickListener(holder.clickListener);
            return view;
        }

        class ViewHolder {

            public ViewGroup itemLayout;

            public TextView titleView;

            public TextView countView;

            public TextView timeView;

            public ImageView deleteIcon;

            public ItemClickListener clickListener;
        }

        /**
         * One instance per row; bind replaces its question and closed flag each time the row is
         * drawn.
         */
        class ItemClickListener implements View.OnClickListener {

            MyQuestionsModel question;

            boolean closed;

            public ItemClickListener() {

            }

            public void bind(MyQuestionsModel question, boolean closed) {
                this.question = question;
                this.closed = closed;
            }

            @Override
            public void onClick(View arg0) {
                // Closed questions only show a toast, skipped when the activity is gone; open ones
                // start QuestionDetailActivity with the question's absId and a from marker.
                if (closed) {
                    if (getActivity() == null || getActivity().isFinishing())
                        return;
                    MessageToast tip = new MessageToast(getActivity());
                    tip.setText("问题已关闭").show();
                }
                else if (question != null) {
                    Intent intent = new Intent(getActivity(),
                            QuestionDetailActivity.class);
                    intent.putExtra("id", question.getAbsId());
                    intent.putExtra("from", "my_question_list");
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    /**
     * The positive button, labeled with the cancel string, only dismisses; the negative button,
     * labeled with the confirm string, goes through ClearDialogClickListener to a second
     * AttendConfirmDialog whose ClearRunnable calls deleteAll.
     */
    protected void showClearDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(
                        getActivity().getResources().getString(
                                R.string.collect_isclear))
                .setPositiveButton(
                        getActivity().getResources().getString(
                                R.string.collect_isclear_cancel),
                        new CancelClickListener2(this))
                .setNegativeButton(
                        getActivity().getResources().getString(
                                R.string.collect_isclear_confirm),
                        new ClearDialogClickListener(this)).show();
    }

    /**
     * With nothing selected a short tip is shown and nothing else happens; otherwise the loading
     * dialog is shown, which refreshUi or the clear message later dismisses.
     */
    protected void deleteSelected() {
        if (selectedQuestions.size() <= 0) {
            tipDialog.setMessage(R.string.collect_delete_noselect, Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
    }

    /**
     * Same guard as deleteSelected, applied to the whole list.
     */
    protected void deleteAll() {
        if (questions.size() <= 0) {
            tipDialog.setMessage(R.string.collect_delete_noselect, Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
    }

    @Override
    public void onItemsAdded(List<String> items) {
    }

    @Override
    public void onItemsRemoved(List<String> items) {
    }

    /**
     * Reacts only to changes for a question currently in the list, matched by absId ignoring case;
     * a null or empty id is ignored.
     */
    @Override
    public void onQuestionChanged(String type, String id, String account) {
        LogUtils.d("QA", "onChanged:" + type + ", " + id + ", " + account);
        if (id == null || id.length() <= 0)
            return;
        boolean contain = false;
        for (MyQuestionsModel item : questions) {
            if (item != null) {
                if (id.equalsIgnoreCase(item.getAbsId())) {
                    contain = true;
                } 
            }
        }
        if (!contain)
            return;
        // Both lists are emptied and the adapter notified before reloading, so with zero items
        // loadQuestions computes page 1 and sends no max_id.
        questions.clear();
        selectedQuestions.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadQuestions(false);
    }

}
