/*
 * Shows the signed-in user's notices in a pull-to-refresh list and lets the user open, mark read
 * or clear them. loadNotices builds a paged request from the user's credentials and the current
 * list size; its result callback prepares the returned models, replaces or extends the shared
 * `notices` list, and calls refreshUi, which redraws through NoticeAdapter and updates the
 * title-bar clear controls and status view. Tapping a row either marks it read or opens a detail
 * screen chosen by the notice's type ordinal. Clearing goes from a confirm dialog to QaManager;
 * onSuccess then wipes the local db4o store and both lists and posts a message whose handler
 * redraws the list.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.sina.engine.base.db4o.Db4oStore;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.RaiderRecommendation;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.GameDetailActivity;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.RewardRecordActivity;
import com.sina.sinaraider.activity.WebBrowserActivity;
import com.sina.sinaraider.activity.WithDrawRecordListActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.QuoteTextView;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.returnmodel.MyNoticeModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttendConfirmDialog;
import com.sina.sinaraider.usercredit.NoticeListener;
import com.sina.sinaraider.usercredit.NoticeType;
import com.sina.sinaraider.usercredit.OperationListener;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.TimeUtils;
import com.sina.sinaraider.util.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registered with RunningEnvironment as an OperationListener for its whole lifetime and as a
 * NoticeListener only between onResume and onPause; it is also passed as a ResultCallback to
 * RequestProcessor.
 */
public final class MyNoticeFragment extends BaseFragment implements View.OnClickListener, ResultCallback, NoticeListener, OperationListener {
    protected PullEventListener<ListView> pullEventListener;
    protected PullToRefreshListView refreshListView;
    protected NoticeAdapter adapter;
    /**
     * The one list shared by the adapter (handed over by reference in setNotices), the paging
     * arithmetic and every callback; it is only mutated in place, so a notifyDataSetChanged is
     * enough for the list view to see changes.
     */
    protected List<MyNoticeModel> notices = new ArrayList<MyNoticeModel>();
    protected ListView listView;
    protected ViewGroup contentLayout;
    protected StatusView statusView;
    protected MessageToast toast;
    protected LoadingDialog loadingDialog;
    /**
     * Set by handleRecommendationIntent: a found or newly made recommendation when the intent
     * carries the push action, otherwise null.
     */
    protected Recommendation recommendation;
    View topView;
    View titleReturnView;
    TextView deleteTextView;
    View deleteFocusView;
    View deleteSelectorView;
    /**
     * Created on the first loadNotices call and reused afterwards; the callbacks and saveNotices
     * read its guid, so they depend on a load having run first.
     */
    MyRequestModel requestModel;

    protected String getDbPath() {
        return DBConstant.MY_NOTICE_DB_NAME.getPath();
    }

    protected int getLayoutId() {
        return R.layout.my_notice_fragment;
    }

    public Recommendation getRecommendation4() {
        return recommendation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler for all threads, and does so again on every
        // onCreate.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
        overrideEnterAnimation();
        RunningEnvironment.getInstance().addUIListener(OperationListener.class, this);
        // Runs before onCreateView, so loadNotices can be entered while refreshListView is still
        // null; loadNotices checks for that before touching it.
        loadInitialData();
        initDialogs();
    }

    @Override
    public void onDestroy() {
        RunningEnvironment.getInstance().removeUIListener(OperationListener.class, this);
        super.onDestroy();
    }

    protected void overrideEnterAnimation() {
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
    }

    protected void loadInitialData() {
        Intent startIntent = getActivity().getIntent();
        // A push-launched intent forces a page-1 reload; otherwise a load starts only when no
        // notices are held yet, so a list that already has notices is not reloaded here.
        if (startIntent != null && handleRecommendationIntent(startIntent)) {
            reloadFromRecommendation();
        } else {
            if (notices.size() <= 0) {
                loadNotices(false);
            }
        }
    }

    /**
     * The toast and loading dialog are used later by refreshUi, deleteSelected, clearAllNotices
     * and onSuccess, so they must exist before any of those runs.
     */
    protected void initDialogs() {
        toast = new MessageToast(getActivity());
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setWaitTitle(R.string.collect_delete_waittitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // When BaseFragment reports that no inflation is needed, the existing rootView is returned
        // and initViews is skipped, so the view references from the earlier call stay in use.
        if (needInflateView()) {
            this.rootView = inflater.inflate(getLayoutId(), container, false);
            initViews(this.rootView);
        }
        return this.rootView;
    }

    protected void initViews(View rootView) {
        topView = rootView.findViewById(R.id.top_view);
        ViewUtils.addTitleRight(this.getActivity(), topView, R.layout.my_notice_title_right);
        ViewUtils.setTitle(topView, "我的通知");
        ViewUtils.setTitleBackground(topView, Color.parseColor("#5677fc"));
        ViewUtils.setTitleColor(topView, Color.parseColor("#ffffff"));
        ViewUtils.setBackIcon(topView, R.drawable.main_back_white_selector);
        this.topView.findViewById(R.id.my_questions_title_right).setVisibility(View.VISIBLE);
        this.titleReturnView = rootView.findViewById(R.id.title_turn_return);
        this.titleReturnView.setVisibility(View.VISIBLE);
        this.titleReturnView.setOnClickListener(this);

        // The delete panel starts hidden, and refreshUi hides it again whenever the list becomes
        // empty.
        deleteContentView = rootView.findViewById(R.id.ll_mycollect_delete_content);
        deleteContentView.setVisibility(View.GONE);

        deleteTextView = (TextView) rootView.findViewById(R.id.gift_delete_text);
        // The clear label stays invisible until refreshUi finds at least one notice.
        deleteTextView.setVisibility(View.INVISIBLE);
        deleteTextView.setText("清空");

        deleteSelectorView = rootView.findViewById(R.id.gift_delete_selector);

        deleteSelectorView.setOnClickListener(this);
        deleteFocusView = rootView.findViewById(R.id.gift_delete_focus);

        clearButton = (TextView) rootView.findViewById(R.id.mycollect_clear);
        clearButton.setOnClickListener(this);
        deleteButton = (TextView) rootView.findViewById(R.id.mycollect_delete);
        deleteButton.setOnClickListener(this);


        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.user_gift_main_list);
        // BOTH enables both pull directions: pulling down reloads page 1 (isRefresh true) and
        // pulling up asks for the next page (isRefresh false).
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                loadNotices(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNotices(false);

            }

        });
        // The listener drives the loading-layout proxy; it is reset after every successful load in
        // the result callbacks.
        pullEventListener = new PullEventListener<ListView>(refreshListView.getLoadingLayoutProxy());
        refreshListView.setOnPullEventListener(pullEventListener);
        listView = refreshListView.getRefreshableView();


        adapter = new NoticeAdapter(getActivity());
        // The adapter receives the same list object, not a copy, so later additions and clears are
        // visible to it.
        adapter.setNotices(notices);
        listView.setAdapter(adapter);
        contentLayout = (ViewGroup) rootView.findViewById(R.id.user_gift_main_layout);
        statusView = new StatusView(getActivity());
        // Passing this as the listener routes the status view's retry button
        // (custom_load_fail_button) to onClick below.
        statusView.attach(this.contentLayout, this);
        statusView.setEmptyHint(R.string.gift_nodata_hint);
        statusView.setFailImage(R.drawable.load_fail);
        // The same state 0 is set again in onClick just before a retry load.
        if (notices.size() <= 0) {
            statusView.setState(0);
        }
    }

    protected TextView clearButton;
    protected View deleteContentView;
    protected TextView deleteButton;

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids not listed here are ignored.
        int viewId = v.getId();
        if (R.id.title_turn_return == viewId) {
            closePage();
        } else if (R.id.custom_load_fail_button == viewId) {
            // A retry only reloads when nothing is shown, so it never discards notices that are
            // already loaded.
            if (notices == null || notices.size() <= 0) {
                statusView.setState(0);
                loadNotices(false);
            }
        } else if (R.id.gift_delete_selector == viewId) {
            // An empty list makes the clear selector do nothing; refreshUi also turns off its
            // clickability in that case.
            if (notices == null || notices.size() <= 0) {

            } else {
                showClearConfirm();
            }

        } else if (R.id.mycollect_clear == viewId) {
            showClearConfirm();

        } else if (R.id.mycollect_delete == viewId) {

            // deleteSelected runs only from the dialog's pickAnswer1 callback.
            new AttendConfirmDialog(MyNoticeFragment.this.getActivity(), new AttendConfirmDialog.ClickListener() {

                @Override
                public void pickAnswer1() {

                    deleteSelected();

                }

            });

        }
    }

    /**
     * Rebinds the adapter to the current list, hides the loading dialog, and switches the
     * title-bar clear controls on or off by list size. The delete button shows the selection
     * count; for example, with three selected notices it reads the person_text_delete string
     * followed by "(3)".
     */
    public void refreshUi() {
        refreshAdapter();
        loadingDialog.hideLoading();

        if (notices.size() > 0) {
            deleteTextView.setVisibility(View.VISIBLE);
            deleteSelectorView.setClickable(true);
            deleteFocusView.setVisibility(View.INVISIBLE);

        } else {
            deleteTextView.setVisibility(View.INVISIBLE);
            deleteTextView.setText("清空");
            titleReturnView.setVisibility(View.VISIBLE);
            deleteSelectorView.setClickable(false);
            deleteContentView.setVisibility(View.GONE);
            deleteFocusView.setVisibility(View.VISIBLE);
            // An empty list gets state 3, the same state the load callbacks set when a request
            // succeeded with code 200 but returned nothing.
            statusView.setState(3);

        }
        String deleteText = getActivity().getResources().getString(R.string.person_text_delete);
        if (selectedNotices.size() > 0) {
            deleteText = getActivity().getResources().getString(R.string.person_text_delete) + "(" + selectedNotices.size() + ")";
        }
        deleteButton.setText(deleteText);

        // Called after every redraw; the body below is empty here.
        onUiRefreshed();
    }

    public void onUiRefreshed() {
    }

    private boolean isDeleteMode() {
        return deleteMode;
    }

    /**
     * Read by the adapter through isDeleteMode to decide whether each row shows its delete icon.
     */
    boolean deleteMode = false;
    /**
     * Kept in step with each model's isSelectDel flag by DeleteClickListener and emptied in
     * onSuccess; its size drives the delete button's count.
     */
    protected List<MyNoticeModel> selectedNotices = new ArrayList<MyNoticeModel>();


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the intent carries the push action, reloadFromRecommendation also calls
        // loadNotices(true), so in that case two page-1 requests are issued.
        if (handleRecommendationIntent(intent)) {
            reloadFromRecommendation();
        }

        // Every new intent reloads page 1, whatever its action.
        loadNotices(true);

    }


    protected void reloadFromRecommendation() {
        // After handleRecommendationIntent returns true, recommendation is always non-null, so
        // this check only skips the reload when the method returned false or was not called.
        if (recommendation != null) {
            loadNotices(true);
        }
    }

    /**
     * Returns true only when the intent action contains the push-recommendation action as a
     * substring; a null or empty action clears recommendation and returns false. On a match, the
     * recommendation is looked up by type name and identify. If it is missing, an empty
     * RaiderRecommendation takes its place and PushManager is asked to remove it by identify,
     * notify id and marked id; otherwise the found object itself is removed.
     */
    protected boolean handleRecommendationIntent(Intent intent) {
        String notifRecommendationAction = PushAssistant.ACTION_NOTIFRECOMMENDATION;
        String action = intent.getAction();
        String type = RoyaltyIntentBuilder.getRoyalTypeName(intent);
        String identify = RoyaltyIntentBuilder.getRoyalIdentify(intent);
        String notifyId = RoyaltyIntentBuilder.getRoyalNotifyId(intent);
        String markedId = RoyaltyIntentBuilder.getRoyalMarkedId(intent);
        if (action == null || action.length() == 0) {
            recommendation = null;
            return false;
        } else if (action.contains(notifRecommendationAction)) {
            recommendation = PushManager.getInstance().getRecommendation(type, identify);
            if (recommendation == null) {
                LogUtils.d("PUSHLOG", "NotifDetail->NotifRecommendation == null");
                recommendation = new RaiderRecommendation();
                PushManager.getInstance().removeRecommendation(identify, notifyId, markedId);
            } else {
                LogUtils.d("PUSHLOG", "NotifDetail->NotifRecommendation:" + recommendation.getUuid());
                PushManager.getInstance().removeRecommendation(recommendation);
            }
            return true;
        } else {
            recommendation = null;
            return false;
        }
    }

    @Override
    public void onPause() {
        // Unregistering here, and registering in onResume, limits NoticeListener calls such as
        // markNoticeRead to the time the fragment is resumed.
        RunningEnvironment.getInstance().removeUIListener(NoticeListener.class, this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        RunningEnvironment.getInstance().addUIListener(NoticeListener.class, this);
    }

    /**
     * Because this returns false, handleKeyDown below always returns false and the back key is
     * never consumed here.
     */
    public boolean shouldInterceptBack() {
        return false;
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && shouldInterceptBack()) {
            return true;
        }
        return false;
    }

    public void goToMain() {
        Intent mainIntent = new Intent(getActivity(), MainActivity.class);
        // SINGLE_TOP together with CLEAR_TOP brings an existing MainActivity to the front and
        // finishes the activities above it, instead of stacking a new one.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.setAction(PushAssistant.ACTION_NOTIFRECOMMENDATION);
        getActivity().startActivity(mainIntent);
        closePage();
    }

    public void closePage() {
        getActivity().finish();
        // Called right after finish, so the given animations apply to this activity's exit.
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }


    /**
     * The page number comes from the list size: with a page size of 20 and 45 notices held, page =
     * 45 / 20 + 1 = 3. A refresh always uses page 1.
     */
    protected void loadNotices(boolean isRefresh) {
        LogUtils.d("MNF", "requestData" + isRefresh);
        int page = (notices.size() / ApiConstants.PAGE_SIZE) + 1;
        if (isRefresh) {
            page = 1;
        }
        // A partly filled last page means there is nothing more to load from the end.
        if (refreshListView != null && notices.size() % ApiConstants.PAGE_SIZE > 0 && refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            // The pull indicator is ended by hand here because no request, and so no callback,
            // will end it.
            refreshListView.onRefreshComplete();
            return;
        }
        String host = ApiConstants.HOST;
        String cmdText = ApiConstants.MY_NOTICE_CMD;
        if (requestModel == null) {
            requestModel = new MyRequestModel(host, cmdText);
        }
        // For pages after the first, the last held notice's absId is sent as max_id; on page 1 it
        // stays null.
        String maxId = null;
        if (page > 1 && notices != null && notices.size() > 0) {
            maxId = notices.get(notices.size() - 1).getAbsId();
        }

        // The credentials are read fresh on every call, so a change of account is reflected in the
        // next request.
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());

        requestModel.setMax_id(maxId);
        requestModel.setPage(page);
        requestModel.setCount(ApiConstants.PAGE_SIZE);

        // GET request for a list of MyNoticeModel: cached for 120 seconds, saved to the database,
        // with auto-refresh off.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setUseCache(true).setAutoRefresh(false).setSaveToDb(true).setCacheSeconds(120).setReturnDataType(ReturnDataClassTypeEnum.list).setReturnClass(MyNoticeModel.class);
        if (page > 1) {
            builder.setAutoRefresh(false);
        }
        // This inline callback is handed to RequestProcessor together with the fragment itself.
        ResultCallback callback = new ResultCallback() {

            @Override
            public void resultCallBack(TaskModel task) {
                // Results that arrive after the fragment is detached or its activity is finishing
                // are dropped before any view is touched.
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                boolean taskRun = task.isTaskRun();
                Object returnModel = task.getReturnModel();
                if (returnModel != null) {
                    // Unchecked cast: the builder requested a list of MyNoticeModel, so the return
                    // model is taken to be that list.
                    ArrayList<MyNoticeModel> models = (ArrayList<MyNoticeModel>) returnModel;
                    if (models != null) {
                        for (MyNoticeModel model : models) {
                            if (model == null) {
                                continue;
                            }
                            // Each model is stamped with the guid of the last request and gets a
                            // formatted time as its subtitle; its title and subtitle are copied
                            // into the display fields that the adapter reads.
                            model.setAccount(requestModel.getGuid());
                            model.setSubtitleStr(TimeUtils.formatTime(model.getUpdateTime()));
                            int type1 = model.getFlag();
                            if (type1 == 0) {
                                model.setTitleStr(model.getTitle());
                                model.setContentStr(model.getSubtitle());
                            } else {
                                model.setTitleStr(model.getTitle());
                                model.setContentStr(model.getSubtitle());
                            }
                        }
                        // The page the task reports decides whether the list is replaced: page 1
                        // clears it, later pages append.
                        if (task.getPage() == 1) {
                            notices.clear();
                        }
                        if (returnModel != null) {
                            models = (ArrayList<MyNoticeModel>) returnModel;
                            notices.addAll(models);
                        }
                        // Only results fetched from the network reset the unread-message count;
                        // cached results leave it unchanged.
                        if (TaskTypeEnum.getNet == task.getCurTaskType()) {
                            UserManager.getInstance().manualClearMsgCount();
                        }
                        refreshUi();
                        statusView.setState(2);
                        pullEventListener.reset();
                    }
                }
                // Runs whether or not data came back, so the pull indicator never stays open.
                refreshListView.onRefreshComplete();

                // If the task did not run and auto-refresh is set, another next-page load is
                // posted to the handler rather than started inside this callback. Otherwise, with
                // nothing shown, a result of "200" gets the same empty state as refreshUi (3) and
                // any other result gets state 1.
                if (taskRun == false) {
                    if (task.getIsAuToRefresh() == true) {
                        new Handler().post(new Runnable() {

                            @Override
                            public void run() {
                                loadNotices(false);

                            }

                        });
                    } else {
                        if (notices.size() <= 0) {
                            String result = task.getResult();
                            if (String.valueOf(200).equalsIgnoreCase(result)) {
                                statusView.setState(3);
                            } else {
                                statusView.setState(1);

                            }
                        }

                    }
                }

            }

        };
        RequestProcessor.sendRequest(isRefresh, page, requestModel, builder, this, callback);
    }

    private AlertDialogBuilder confirmDialog;

    /**
     * Handles tasks delivered to the fragment itself, with the same steps as the inline callback
     * in loadNotices: guard, prepare models, replace or append by page, refresh, end the pull
     * indicator, then handle tasks that did not run.
     */
    @Override
    public void resultCallBack(TaskModel task) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        boolean taskRun = task.isTaskRun();
        Object returnModel = task.getReturnModel();
        if (returnModel != null) {
            ArrayList<MyNoticeModel> models = (ArrayList<MyNoticeModel>) returnModel;
            if (models != null) {
                for (MyNoticeModel model : models) {
                    if (model == null) {
                        continue;
                    }
                    // The account comes from requestModel's current guid, that is, the guid set by
                    // the most recent loadNotices call.
                    model.setAccount(requestModel.getGuid());
                    model.setSubtitleStr(TimeUtils.formatTime(model.getUpdateTime()));
                    int type = model.getFlag();
                    if (type == 0) {
                        model.setTitleStr(model.getTitle());
                        model.setContentStr(model.getSubtitle());
                    } else {
                        model.setTitleStr(model.getTitle());
                        model.setContentStr(model.getSubtitle());
                    }
                }
                // Only a page-1 result clears the list, so cached and network results for later
                // pages both append.
                if (task.getPage() == 1) {
                    notices.clear();
                }
                if (returnModel != null) {
                    models = (ArrayList<MyNoticeModel>) returnModel;
                    notices.addAll(models);
                }
                if (TaskTypeEnum.getNet == task.getCurTaskType()) {
                    UserManager.getInstance().manualClearMsgCount();
                }
                refreshUi();
                statusView.setState(2);
                pullEventListener.reset();
            }
        }
        refreshListView.onRefreshComplete();

        if (taskRun == false) {
            // Posting defers the next load until this callback has returned.
            if (task.getIsAuToRefresh() == true) {
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        loadNotices(false);

                    }

                });
            } else {
                if (notices.size() <= 0) {
                    String result = task.getResult();
                    if (String.valueOf(200).equalsIgnoreCase(result)) {
                        statusView.setState(3);
                    } else {
                        statusView.setState(1);

                    }
                }

            }
        }
    }

    /**
     * The footer is hidden when the last page is only partly filled: with a page size of 20, 45
     * notices leave 5 and hide it, while 40 notices leave 0 and keep it.
     */
    private void refreshAdapter() {
        adapter.setNotices(notices);
        adapter.notifyDataSetChanged();
        refreshListView.setHideFooterView(notices.size() % ApiConstants.PAGE_SIZE > 0);
    }

    protected void clearNoticeDb() {
        // The store is closed in finally, so a failing deleteAll does not leave it open.
        Db4oStore db4o = new Db4oStore(getDbPath()).open();
        try {
            db4o.deleteAll();
        } finally {
            db4o.close();
        }
    }


    /**
     * Holds a reference to the fragment's notice list; its click listeners are inner classes that
     * reach the fragment's selectedNotices, refreshUi and activity.
     */
    public class NoticeAdapter extends BaseAdapter {
        Context context;
        List<MyNoticeModel> notices;

        public NoticeAdapter(Context context) {
            this.context = context;
        }

        public void setNotices(List<MyNoticeModel> notices) {
            this.notices = notices;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list view can be bound before any data arrives.
            return notices != null ? notices.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Not null-guarded; getCount keeps positions inside the list's size.
            return notices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids are not stable when the list changes.
            return position;
        }

        /**
         * Caches the view lookups and one pair of click listeners per row; recycled rows reuse
         * them and only swap the model through setModel.
         */
        class ViewHolder {
            public ImageView squareImage;
            public View newLabel;
            public TextView titleView;
            public QuoteTextView contentView;
            public TextView subtitleView;
            public ViewGroup selectorLayout;
            public TextView noticeView;
            public ImageView deleteIcon;
            public ItemClickListener itemClickListener;
            public DeleteClickListener deleteClickListener;

        }

        public int getItemLayoutId() {
            return R.layout.notice_list_item;
        }

        /**
         * Each child view is null-checked, so item layouts may omit any of them except
         * item_selector_layout, which gets its click listener without a check.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyNoticeModel model = notices.get(position);
            ViewHolder holder;

            int flag = model.getFlag();
            boolean isNew = model.getIsNew();
            String content = model.getContentStr();
            String date = model.getSubtitleStr();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(getItemLayoutId(), null, false);
                holder = new ViewHolder();
                holder.selectorLayout = (ViewGroup) convertView.findViewById(R.id.item_selector_layout);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.card_item_delete);
                holder.squareImage = (ImageView) convertView.findViewById(R.id.item_square_image);
                holder.newLabel = convertView.findViewById(R.id.item_news_label);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
                holder.contentView = (QuoteTextView) convertView.findViewById(R.id.content);
                holder.noticeView = (TextView) convertView.findViewById(R.id.notice);
                holder.itemClickListener = new ItemClickListener();
                holder.deleteClickListener = new DeleteClickListener();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (holder.squareImage != null) {
                // The notice flag becomes the image level, so the drawable picks its look from the
                // flag.
                holder.squareImage.setImageLevel(flag);
            }
            if (holder.newLabel != null) {
                holder.newLabel.setVisibility(isNew ? View.VISIBLE : View.INVISIBLE);
            }
            if (holder.deleteIcon != null) {
                // In delete mode the icon shows level 1 for a selected notice and level 0
                // otherwise; outside delete mode it is GONE.
                if (isDeleteMode()) {
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                    if (model.isSelectDel) {
                        holder.deleteIcon.setImageLevel(1);
                    } else {
                        holder.deleteIcon.setImageLevel(0);

                    }
                } else {
                    holder.deleteIcon.setVisibility(View.GONE);
                }

                // The listener is re-pointed on every bind, so a recycled row acts on the notice
                // it currently shows.
                holder.deleteClickListener.setModel(model);
                holder.deleteIcon.setOnClickListener(holder.deleteClickListener);
            }


            if (holder.titleView != null) {
                holder.titleView.setText(model.getTitleStr());
            }
            if (holder.subtitleView != null) {
                holder.subtitleView.setText(date);
            }

            if (holder.contentView != null) {

                // For flag 0 the content goes into noticeView below instead; for other flags,
                // empty or null content hides the quote view.
                if (flag == 0 || content == null || content.length() == 0) {
                    holder.contentView.setVisibility(View.GONE);
                } else {

                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.contentView.setQuoteText(content);
                }
            }
            if (holder.noticeView != null) {
                if (flag == 0) {
                    holder.noticeView.setVisibility(View.VISIBLE);
                    holder.noticeView.setText(content);
                } else {
                    holder.noticeView.setVisibility(View.GONE);
                }
            }
            // Rebinding the model on every call keeps a recycled row's click tied to its current
            // notice.
            holder.itemClickListener.setModel(model);
            holder.selectorLayout.setOnClickListener(holder.itemClickListener);
            return convertView;
        }

        class DeleteClickListener implements View.OnClickListener {
            MyNoticeModel model;

            public DeleteClickListener() {

            }

            public void setModel(MyNoticeModel model) {
                this.model = model;
            }

            @Override
            public void onClick(View v) {
                // Toggling the flag and adding or removing the model in the same step keeps
                // selectedNotices equal to the set of flagged models; refreshUi then updates the
                // button count.
                model.isSelectDel = !model.isSelectDel;
                if (model.isSelectDel) {
                    selectedNotices.add(model);
                } else {
                    selectedNotices.remove(model);
                }
                refreshUi();
            }

        }

        class ItemClickListener implements View.OnClickListener {
            MyNoticeModel model;

            public ItemClickListener() {

            }

            public void setModel(MyNoticeModel model) {
                this.model = model;
            }

            @Override
            public void onClick(View v) {
                // A notice with no param is only marked read; a notice with a param opens a screen
                // chosen by its type ordinal, and a type with no branch below does nothing.
                String param = model.getParam();
                if (param == null || param.length() == 0) {
                    String absId = model.getAbsId();
                    boolean hasChanged = false;
                    // The loop variable shadows the listener's own model. Every held notice whose
                    // absId matches case-insensitively is cleared of its new mark; a null absId
                    // matches none.
                    for (MyNoticeModel model : notices) {
                        if (absId == null || (!absId.equalsIgnoreCase(model.getAbsId()))) {
                            continue;
                        }
                        if (model.getIsNew()) {
                            model.setIsNew(false);
                            hasChanged = true;
                        }
                    }
                    // The list is redrawn only when some notice actually changed.
                    if (hasChanged) {
                        NoticeAdapter.this.notifyDataSetChanged();
                    }
                } else {
                    int ordinal = model.getType();
                    if (NoticeType.WEB.ordinal() == ordinal) {
                        Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
                        intent.putExtra("web_url", model.getParam());
                        startActivity(intent);
                    } else if (NoticeType.ANSWER.ordinal() == ordinal) {

                        Intent intent = new Intent(getActivity(), AnswerDetailActivity.class);
                        intent.putExtra("answer_id", model.getParam());
                        intent.putExtra("from", "my_notice_list");
                        getActivity().startActivity(intent);
                    } else if (NoticeType.GAME.ordinal() == ordinal) {
                        Intent intent = new Intent(getActivity(), GameDetailActivity.class);
                        intent.putExtra("gameId", model.getParam());
                        getActivity().startActivity(intent);
                    } else if (NoticeType.QUESTION.ordinal() == ordinal) {

                        Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                        intent.putExtra("id", model.getParam());
                        intent.putExtra("from", "my_notice_list");
                        getActivity().startActivity(intent);
                    } else if (NoticeType.RAIDER.ordinal() == ordinal) {
                        ArrayList<Object> newsList = new ArrayList<Object>();
                        Intent intent = new Intent(getActivity(), RaiderDetailActivity.class);
                        intent.putExtra("news_detail_newsid", model.getParam());
                        // The detail screen receives an empty list along with the notice id.
                        intent.putExtra("news_detail_newslist", (Serializable) newsList);
                        intent.putExtra("from", "notice_list");
                        getActivity().startActivity(intent);
                    } else if (NoticeType.DONATED.ordinal() == ordinal) {
                        Intent intent = new Intent(getActivity(), RewardRecordActivity.class);
                        intent.putExtra("view_page", 0);
                        getActivity().startActivity(intent);
                    } else if (NoticeType.WITHDRAW.ordinal() == ordinal) {
                        Intent intent = new Intent(getActivity(), WithDrawRecordListActivity.class);
                        getActivity().startActivity(intent);
                    }
                }
            }

        }
    }


    protected void showClearConfirm() {
        // The positive button runs clearAllNotices; the negative button's handler is empty, so
        // that button only closes the dialog.
        confirmDialog = new AlertDialogBuilder(getActivity()).setTitle("提示").setMessage("确认清除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearAllNotices();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        confirmDialog.create().show();
    }

    protected void deleteSelected() {
        // With nothing selected, a toast is shown and no loading dialog appears.
        if (selectedNotices.size() <= 0) {
            toast.makeText(R.string.collect_delete_noselect, Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.showLoading();

    }

    protected void clearAllNotices() {
        // An empty list shows the same toast as an empty selection and sends no request.
        if (notices.size() <= 0) {
            toast.makeText(R.string.collect_delete_noselect, Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading dialog stays up until onSuccess, onFailure or refreshUi hides it.
        loadingDialog.showLoading();
        QaManager.getInstance().requestToCleanAllNotice();
    }

    protected void deleteNotices(List<MyNoticeModel> models) {
        // For each non-null item, every stored MyNoticeModel whose absId equals the item's is
        // deleted; equals is called on the stored record's absId, so stored records need a
        // non-null absId. The store is closed in finally.
        if (models != null) {
            String db_path = getDbPath();
            Db4oStore db4o = new Db4oStore(db_path).open();
            try {
                for (final MyNoticeModel item : models) {
                    if (item != null) {
                        db4o.delete(new Db4oStore.DbListFilter<MyNoticeModel>() {
                            @Override
                            public boolean accept(MyNoticeModel itemModel) {
                                return itemModel.getAbsId().equals(item.getAbsId());
                            }
                        }, MyNoticeModel.class.getName());
                    }
                }
            } finally {
                db4o.close();
            }
        }
    }

    /**
     * Each non-null item is stamped with the current request guid and then updated in the store,
     * matched by absId. Because equals is called on the item's own absId, each saved item needs a
     * non-null absId, and requestModel must already exist.
     */
    public void saveNotices(List<MyNoticeModel> models) {
        String db_path = getDbPath();
        Db4oStore db4o = new Db4oStore(db_path).open();
        try {
            for (MyNoticeModel item : models) {
                if (item != null) {
                    item.setAccount(requestModel.getGuid());
                    String account = item.getAccount();
                    if (account != null) {
                        final String itemId = item.getAbsId();
                        db4o.update(item, new Db4oStore.DbListFilter<MyNoticeModel>() {
                            @Override
                            public boolean accept(MyNoticeModel itemModel) {
                                String getAbsId = itemModel.getAbsId();
                                return itemId.equals(getAbsId);
                            }
                        }, MyNoticeModel.class.getName());
                    }
                }
            }
        } finally {
            db4o.close();
        }
    }

    public ArrayList<MyNoticeModel> loadNoticesFromDb() {
        // Uses the same page arithmetic as loadNotices, so it reads the page that would follow the
        // notices already held.
        int page = (notices.size() / ApiConstants.PAGE_SIZE) + 1;
        ArrayList<MyNoticeModel> dbModels = new ArrayList<MyNoticeModel>();

        String db_path = getDbPath();
        Db4oStore db4o = new Db4oStore(db_path).open();
        try {
            // The filter accepts every record and the sorter reverses each queried batch; null
            // entries are dropped when copying into the result.
            List<MyNoticeModel> models = db4o.queryPage(page, ApiConstants.PAGE_SIZE, new Db4oStore.DbListBatchFilter<MyNoticeModel>() {
                @Override
                public boolean accept(MyNoticeModel item) {
                    return true;
                }
            }, new Db4oStore.DbListSorter<MyNoticeModel>() {
                @Override
                public void onSorter(List<MyNoticeModel> models) {
                    Collections.reverse(models);
                }
            });
            for (MyNoticeModel item : models) {
                if (item != null) {
                    dbModels.add(item);
                }
            }
        } finally {
            db4o.close();
        }
        return dbModels;
    }

    /**
     * Built when the fragment is constructed, so the handler uses the looper of the thread that
     * created the fragment; returning false leaves each message to Handler's own handleMessage as
     * well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 34254: the notices were cleared; the list shows that.
            if (msg.what == 34254 && getActivity() != null) {
                refreshUi();
            }
            return false;
        }
    });

    /**
     * Sends the message through the handler, so refreshUi runs from the handler's queue rather
     * than directly inside the caller.
     */
    public void sendMessageWhat(int what) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * Skipped once the activity is gone or finishing, so a late result touches neither views nor
     * data.
     */
    @Override
    public void onSuccess(String resultJson) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hideLoading();
        }
        // The stored copies are deleted from the current list before the list is cleared;
        // reversing these two steps would leave the stored notices in place.
        deleteNotices(notices);
        notices.clear();
        selectedNotices.clear();
        // The redraw is posted to the handler rather than called directly; the handler checks
        // again that an activity is attached.
        sendMessageWhat(34254);
    }

    @Override
    public void onFailure(String resultJson) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hideLoading();
        }
        new MessageToast(this.getActivity()).makeText("操作失败").show();
    }

    /**
     * Marks only the first notice whose param matches case-insensitively and whose type ordinal
     * matches the given type; other matching notices keep their new mark. Null arguments return
     * without changes.
     */
    @Override
    public void markNoticeRead(NoticeType type, String param) {
        if (type == null || param == null) {
            return;
        }
        boolean hasChanged = false;
        for (MyNoticeModel model : notices) {
            if (model == null) {
                continue;
            }
            int itemType = model.getType();
            String itemParam = model.getParam();
            if (itemParam != null && itemParam.equalsIgnoreCase(param)) {
                if (type.ordinal() == itemType) {
                    model.setIsNew(false);
                    hasChanged = true;
                    break;
                }
            }
        }
        // The list is redrawn only when a notice was actually marked.
        if (hasChanged) {
            adapter.notifyDataSetChanged();
        }
    }
}
