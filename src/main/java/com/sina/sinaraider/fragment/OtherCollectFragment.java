/*
 * Shows the answers collected by the user given in the "user_gid" intent extra, with pull-down
 * refresh and pull-up paging. answerList is the shared state: CollectCallback fills it,
 * CollectAdapter draws it by reference, and loadData works out the next page number from its size.
 * Loading can begin in onCreate, through initData, before onCreateView builds the views, so
 * loadData checks the list view for null. Credit reset, sync and update events clear the list and
 * load it again from the first page.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.config.RequestConfig;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.util.ViewUtils;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.OtherCollectAnswerRequestModel;
import com.sina.sinaraider.returnmodel.OtherCollectAnswerModel;
import com.sina.sinaraider.returnmodel.QuestionInfoModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttendResultListener;
import com.sina.sinaraider.usercredit.AttendStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题-他人的收藏列表
 */
public final class OtherCollectFragment extends BaseFragment implements View.OnClickListener,
    AttendResultListener, AttendStateListener {
    private RelativeLayout collectMainLayout;
    private ListView listView;
    private ViewGroup userMainLayout;
    /**
     * The adapter holds this same instance, so CollectCallback's clear and addAll show up after
     * notifyDataSetChanged without copying the list.
     */
    List<OtherCollectAnswerModel> answerList = new ArrayList<OtherCollectAnswerModel>();
    private CollectAdapter adapter;
    /**
     * State 0 is set on start and on retry, state 2 once data arrives, and states 3 or 1 are
     * chosen for an empty list in CollectCallback.
     */
    StatusView statusView;

    PullEventListener<ListView> pullEventListener;
    PullToRefreshListView pullToRefreshListView;
    
    /**
     * Dismissed by updateList and by CollectHandler when a collect action fails.
     */
    LoadingDialog waitDialog;
    private MessageToast toast;
    // topView上面的返回
    private ImageView backButton;

    /**
     * Read from the intent in initData; when it is missing or empty, no first load is made.
     */
    private String userGid;
    /**
     * Created as a field, so it is bound to the looper of the thread that constructs the fragment.
     */
    private Handler handler = new CollectHandler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // These registrations are undone in onDestroy, which stops the environment from calling a
        // destroyed fragment; the two pairs must stay balanced.
        RunningEnvironment.getInstance().addUIListener(AttendResultListener.class, this);
        RunningEnvironment.getInstance().addUIListener(AttendStateListener.class, this);
    }

    @Override
    public void onDestroy() {
        RunningEnvironment.getInstance().removeUIListener(AttendResultListener.class,
            this);
        RunningEnvironment.getInstance().removeUIListener(AttendStateListener.class,
            this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Views are inflated and wired only when shouldCreateView allows it; otherwise the
        // existing rootView is returned unchanged.
        if (shouldCreateView()) {
            rootView = inflater.inflate(R.layout.othercollect_fragment, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.title_turn_return:
            getActivity().finish();
            // The exit animation is set right after finish so that it applies to this activity's
            // closing transition.
            getActivity().overridePendingTransition(R.anim.push_still,
                R.anim.push_right_out);
            break;
        case R.id.custom_load_fail_button:
            // Retrying from the load-fail button resets the status view and reloads from page 1.
            statusView.setState(0);
            loadData(true);
            break;
        default:
            break;
        }
    }

    /**
     * 初始化页面控件
     */
    public void initViews(View view) {
        initTitleBar(view);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.mycollect_list);
        // BOTH enables pull-down, which RefreshListener routes to a refresh, and pull-up, which it
        // routes to loading the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new RefreshListener(this));
        pullEventListener = new PullEventListener<ListView>(pullToRefreshListView.getLoadingLayoutProxy());
        pullToRefreshListView.setOnPullEventListener(pullEventListener);
        listView = pullToRefreshListView.getRefreshableView();
        
        adapter = new CollectAdapter();
        adapter.setAnswers(answerList);
        listView.setAdapter(adapter);
        collectMainLayout = (RelativeLayout) view.findViewById(R.id.collect_main_layout);
        userMainLayout = (ViewGroup) view.findViewById(R.id.user_main_layout);
        statusView = new StatusView(getActivity());
        statusView.attach(userMainLayout, this);
        statusView.setNoDataText(R.string.gift_nodata_hint);
        statusView.setFailImage(R.drawable.load_fail);
        // If an early load has already filled the list, the status view is left as it is;
        // otherwise it starts in state 0.
        if (answerList.size() <= 0) {
            statusView.setState(0);
        }    
    }

    /**
     * 初始化头部title
     */
    private void initTitleBar(View view) {
        View titleView = view.findViewById(R.id.top_view);

        ViewUtils.setTitleBackground(titleView, R.color.title_view_back);
        ViewUtils.setTitleTextColor(titleView, getActivity().getResources().getColor(R.color.white));

        ViewUtils.setTitleText(titleView,
            getActivity().getResources().getString(R.string.answer_collect_title));
        backButton = (ImageView) titleView.findViewById(R.id.title_turn_return);
        backButton.setOnClickListener(this);
        ViewUtils.setReturnImage(titleView, R.drawable.back_meun);
    }

    /**
     * 初始化界面数据
     */
    private void initData() {
        /*
         * 从intent中获取数据
         */
        if (getActivity().getIntent() != null) {
            userGid = getActivity().getIntent().getStringExtra("user_gid");
        }
        // An empty id skips the request entirely, so the list stays empty until a credit event or
        // a pull.
        if (!TextUtils.isEmpty(userGid)) {
            loadData(false);
        }
        // The application context is used here, while the wait dialog needs the activity.
        toast = new MessageToast(getActivity().getApplicationContext());
        waitDialog = new LoadingDialog(getActivity());
        waitDialog.setTitle(R.string.collect_delete_waittitle);
    }

    /**
     * 请求数据
     */
    void loadData(boolean isRefresh) {
        // The next page follows from the rows already held. For example, with a page size of 20
        // and 40 rows, the result is 40/20+1 = 3.
        int page = (answerList.size() / ApiConstants.PAGE_SIZE) + 1;
        if (isRefresh) {
            page = 1;
        }

        // 最后一页未满，上拉时不再请求
        if (pullToRefreshListView != null && answerList.size() % ApiConstants.PAGE_SIZE > 0
            && pullToRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            pullToRefreshListView.onRefreshComplete();
            return;
        }

        // This is a GET that reads the cache but does not save to it, and parses the body as a
        // list of OtherCollectAnswerModel.
        RequestConfig builder = new RequestConfig()
            .setHttpType(HttpTypeEnum.get).setReadCache(true)
            .setSaveCache(false).setEncrypt(false)
            .setReturnDataClassType(ReturnDataClassTypeEnum.list)
            .setReturnModelClass(OtherCollectAnswerModel.class);

        OtherCollectAnswerRequestModel requestModel = new OtherCollectAnswerRequestModel(ApiConstants.SERVER_URL,
            ApiConstants.OTHER_COLLECT_ANSWER_ACTION);
        // The request carries the current user's credentials together with the uid of the user
        // whose collection is shown.
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        requestModel.setPage(page);
        requestModel.setCount(ApiConstants.PAGE_SIZE);
        requestModel.setUid(userGid);
        // The callback keeps isRefresh so it knows whether to clear answerList before adding the
        // returned page.
        RequestProcessor.request(isRefresh, page, requestModel, builder, new CollectCallback(this, isRefresh), null);
    }

    /**
     * Called from CollectCallback, CollectHandler and ItemClickListener; it needs both initViews
     * (adapter) and initData (waitDialog) to have run.
     */
    public void updateList() {
        adapter.setAnswers(answerList);
        adapter.notifyDataSetChanged();  
        waitDialog.dismiss();
    }
    
    class CollectAdapter extends BaseAdapter {
        /**
         * ItemClickListener reaches the fragment through this field.
         */
        final OtherCollectFragment fragment = OtherCollectFragment.this;
        List<OtherCollectAnswerModel> answers;

        public void setAnswers(List<OtherCollectAnswerModel> answers) {
            this.answers = answers;
        }

        @Override
        public int getCount() {
            return answers != null ? answers.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Rows are looked up through answers directly, as ItemClickListener does, rather than
            // through this method.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OtherCollectAnswerModel model = answers.get(position);
            QuestionInfoModel infoModel=model.getQuestionInfo();
            ViewHolder holder = null;
            // A new row is inflated only when no recycled view is offered; a recycled one reuses
            // the ViewHolder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.other_collect_list_item, null);
                holder = new ViewHolder();
                holder.answerTitle = (TextView) convertView.findViewById(R.id.tv_answer_title);
                holder.questionTitle = (TextView) convertView.findViewById(R.id.tv_question_title);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if(infoModel !=null && !TextUtils.isEmpty(infoModel.getAbstitle())){
                String title = infoModel.getAbstitle();
                // A question with status 1 gets the answer_collect_close text placed in front of
                // its title.
                if(infoModel.getStatus()==1){
                    title=getActivity().getResources().getString(R.string.answer_collect_close)+title;
                }
                holder.questionTitle.setText(title);
            }
            else{
                holder.questionTitle.setText("");
            }
            holder.timeText.setText(model.getUpdateTimeStr());
            String title = model.getAbstitle();
            // The prefix is added only to a non-empty title, so a missing title stays blank and
            // never shows the prefix alone.
            if(model.getStatus()==1 && !TextUtils.isEmpty(title)){
                title=getActivity().getResources().getString(R.string.answer_collect_close)+title;
            }
            holder.answerTitle.setText(title);
            // The position is stored as the view id for ItemClickListener, and a fresh listener is
            // attached on each bind.
            convertView.setId(position);
            convertView.setOnClickListener(new ItemClickListener(this));
            return convertView;
        }
    }

    class ViewHolder {
        TextView answerTitle;
        TextView questionTitle;
        TextView timeText;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreditReset(String creditInfo) {
        // Once the list is cleared, loadData(false) works out page 1 (0/size+1), and the remainder
        // check passes because 0%size is 0. The callback, with refresh false, then adds the rows
        // to the emptied list.
        answerList.clear();
        loadData(false);
        
    }

    @Override
    public void onCreditSynced(String creditInfo) {
        answerList.clear();
        loadData(false);
        
    }

    @Override
    public void onCreditUpdated(String creditInfo) {
        answerList.clear();
        loadData(false);
    }
}
