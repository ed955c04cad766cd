/*
 * Shows the users who rewarded one answer, identified by the intent extra answer_reward_answerid,
 * below an optional rank image header, with each row labelled as attended or unattended.
 * loadRewards builds a paged GET request and sends it through RequestProcessor with this fragment
 * as the callback. resultCallBack merges each returned page into rewards, and refreshAdapters
 * pushes that list into RewardAdapter, which orders the rows and sets their section labels under
 * RewardSectionAdapter. Pulling down, onResume and each new intent reload page one, while pulling
 * up loads the next page. Follow actions start from a row's attend button, and their results come
 * back through onAttendSuccess and onAttendFailed while this fragment is registered, from onCreate
 * to onDestroy.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.SectionListAdapter;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.RewardListForAnswerRequestModel;
import com.sina.sinaraider.returnmodel.RewardForAnswerModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttendConfirmDialog;
import com.sina.sinaraider.usercredit.AttendResultListener2;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.RelationType;
import com.sina.sinaraider.util.ActivityLauncher;
import com.sina.sinaraider.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 问答打赏列表（本周打赏排行-由tuhao后台输入的自定义图片和本次回答打赏列表）起始页
 */
public final class RewardListFragment extends BaseFragment implements View.OnClickListener, ResultCallback, AttendResultListener2 {

    /**
     * Package-private because DelayedRefreshRunnable calls setRefreshing on it; it is set in
     * initViews, so it stays null until a view has been inflated.
     */
    PullToRefreshPinnedSectionListView pullRefreshList;// 刷新基类

    private PinnedSectionListView listView;

    private ViewGroup mainContainer;
    private StatusView stateView;

    private PullEventListener<ListView> pullEventListener;

    private SectionListAdapter sectionAdapter;
    private RewardAdapter rewardAdapter;

    private String answerId;
    /**
     * All rows loaded so far, in arrival order, with each page's attended rows ahead of its
     * unattended ones; its size sets the next page number and whether the footer is hidden.
     */
    private List<RewardForAnswerModel> rewards = new ArrayList<RewardForAnswerModel>();

    private ImageView headerImage;
    private ViewGroup headerView;

    /**
     * Set to true by handleNewIntent when the intent action contains applink; nothing in this
     * class sets it back to false.
     */
    protected boolean fromAppLink = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any request, because loadRewards sends answerId as absId.
        readAnswerId();
        // Paired with the removal in onDestroy; without that removal a destroyed fragment would
        // stay registered for follow results.
        RunningEnvironment.getInstance().addUIListener(AttendResultListener2.class, this);
        LogUtils.d("QA", "add[guangchang]");
    }

    @Override
    public void onDestroy() {
        LogUtils.d("QA", "remove[guangchang]");
        RunningEnvironment.getInstance().removeUIListener(AttendResultListener2.class, this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        // When needInflateView reports that no inflation is needed, the earlier rootView is
        // returned and none of the init methods run again, so the adapters and listeners from the
        // first inflation stay in place.
        if (!needInflateView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.reward_list_fragment, container, false);
        initViews();
        initTitleBar();
        initHeader();
        return rootView;
    }

    /**
     * Every return to this page reloads page one; rewards is replaced only if that page comes back
     * non-empty.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadRewards(true);
    }

    private int getRewardCount() {
        // A null or empty list counts as 0, so the first load without refresh still asks for page
        // 1.
        if (rewards != null && rewards.size() > 0) {
            return rewards.size();
        }
        return 0;
    }

    private void readAnswerId() {
        // Null when the extra is absent; the value is passed on unchecked as absId.
        answerId = getActivity().getIntent().getStringExtra("answer_reward_answerid");
    }

    /**
     * 初始化界面元素
     */
    private void initViews() {
        pullRefreshList = (PullToRefreshPinnedSectionListView) rootView.findViewById(R.id.reward_list);
        // Adapters and header views go on this inner PinnedSectionListView, while refresh and
        // footer control stay on the pull-to-refresh wrapper.
        listView = (PinnedSectionListView) pullRefreshList.getRefreshableView();

        rewardAdapter = new RewardAdapter(getActivity());
        // Only the section wrapper is set on the list; it wraps RewardAdapter, which produces the
        // user rows.
        sectionAdapter = new RewardSectionAdapter(this, getActivity().getLayoutInflater(), rewardAdapter);

        pullRefreshList.setOnRefreshListener(new PullRefreshListener4(this));
        listView.setAdapter(sectionAdapter);
        listView.setShadowVisible(false);

        // resultCallBack calls onRefreshFinished on this listener after each non-empty page.
        pullEventListener = new PullEventListener<>(pullRefreshList.getLoadingLayoutProxy());
        pullRefreshList.setOnPullEventListener(pullEventListener);

        mainContainer = (ViewGroup) rootView.findViewById(R.id.ly_main);

        stateView = new StatusView(getActivity());
        stateView.attachTo(mainContainer, this);
        stateView.setNoDataText(R.string.gift_nodata_hint);
        stateView.setFailImage(R.drawable.load_fail);

        // The status view starts in state 0 only when no rows are held yet; a view inflated over
        // rows that are already loaded skips this.
        if (rewards.size() <= 0) {
            stateView.setState(0);
        }

    }

    /**
     * 初始化打赏列表头部view
     */
    private void initHeader() {
        // Inflated with no parent and not attached here; refreshHeaderView adds it to the list
        // after each non-empty page.
        headerView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.answer_reward_list_header, null);
        // With no rank image URL the header is GONE and headerImage stays null, so the iv_header
        // branch in onClick cannot fire.
        if (TextUtils.isEmpty(ConfigurationManager.getInstance().getDonateRankImgUrl())) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
            headerImage = (ImageView) headerView.findViewById(R.id.iv_header);
            headerImage.setImageURI(Uri.parse(ConfigurationManager.getInstance().getDonateRankImgUrl()));
            headerImage.setOnClickListener(this);
        }
    }

    /**
     * 刷新头部view
     */
    private void refreshHeaderView()
    {
        // Removing before adding keeps exactly one copy of the header across many pages; on the
        // first page the removal finds nothing and changes nothing.
        listView.removeHeaderView(headerView);
        listView.addHeaderView(headerView);
    }

    private void initTitleBar() {
        View titleLayout = rootView.findViewById(R.id.main_title_layout);
        ViewUtils.setTitleBackgroundColor(titleLayout, getActivity().getResources().getColor(R.color.color_4A4A4A));
        ViewUtils.setTitleText(titleLayout, getString(R.string.reward_list_title));
        ViewUtils.setTitleClickListener(titleLayout, this);
        ViewUtils.setTitleTextColor(titleLayout, R.color.white);
        ViewUtils.setBackIcon(titleLayout, R.drawable.back_meun_blue);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The title back button finishes the activity with the same slide-right exit that
        // finishWithAnimation uses.
        if (id == R.id.title_turn_return) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
        } else if (id == R.id.iv_header) {
            ActivityLauncher.openWebView(getActivity(), "本周打赏排行", ConfigurationManager.getInstance().getTuhaoUrl(), true);
        }
    }

    void loadRewards(final boolean refresh) {
        // The next page follows from the number of rows held. For example, with 20 rows and a
        // PAGE_SIZE of 10, 20/10+1 gives page 3. A refresh always asks for page 1.
        int page = getRewardCount() / ApiConstants.PAGE_SIZE + 1;
        if (refresh) {
            page = 1;
        }

        String baseUrl = ApiConstants.BASE_URL;
        String actionName = ApiConstants.REWARD_LIST_ACTION;

        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheable(true)
                .setEncrypted(false).setGzip(false).setRequestCode(ApiConstants.REQUEST_CODE)
                .setReturnDataClassType(ReturnDataClassTypeEnum.list)
                .setReturnModelClass(RewardForAnswerModel.class);
        RewardListForAnswerRequestModel model = new RewardListForAnswerRequestModel(baseUrl, actionName);
        model.setPage(page);
        model.setAbsId(answerId);
        model.setCount(ApiConstants.PAGE_SIZE);
        // Login fields are added only for a logged-in user; otherwise the request carries only the
        // page, the answer id and the count.
        if (UserManager.getInstance().isLogin()) {
            model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
            model.setGuid(UserManager.getInstance().getCurrentGuid());
            model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        }
        // The reply arrives in resultCallBack, which reads the page number back through
        // taskModel.getPage.
        RequestProcessor.sendRequest(refresh, page, model, builder, this, null);
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // Drops results that arrive after the fragment is detached or its activity is gone or
        // finishing, since the code below touches views and the activity.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        boolean running = taskModel.isTaskRun();
        int curPage = taskModel.getPage();
        @SuppressWarnings("unchecked")
        List<RewardForAnswerModel> returnModels =
                taskModel.getReturnModel() == null ? null : (ArrayList<RewardForAnswerModel>) taskModel.getReturnModel();

        if (null != returnModels && returnModels.size() > 0) {
            // Page 1 replaces the list and later pages append to it; a null or empty page leaves
            // rewards untouched, even when it is page 1.
            if (curPage == 1) {
                rewards.clear();
            }

            List<RewardForAnswerModel> attended = new ArrayList<>();
            List<RewardForAnswerModel> unattended = new ArrayList<>();
            for (RewardForAnswerModel r : returnModels) {
                // Relationship values are compared with RelationType ordinals, and only one-way or
                // mutual attention counts as attended. Within a page, attended rows go first: a
                // page of [A unattended, B attended] is appended as B, A.
                if (r.getRelationship() == RelationType.ONEWAYATTENTIONED.ordinal()
                        || r.getRelationship() == RelationType.CROSSATTENTIONED.ordinal()) {
                    r.setIsAttend(true);
                    attended.add(r);
                } else {
                    r.setIsAttend(false);
                    unattended.add(r);
                }
            }

            rewards.addAll(attended);
            rewards.addAll(unattended);

            refreshAdapters();

            refreshHeaderView();

            stateView.setState(2);

            pullEventListener.onRefreshFinished();
        }

        // Called for every result, with or without data, so the pull indicator always stops.
        pullRefreshList.onRefreshComplete();

        if (!running) {
            // Handling of auto-refresh and the status view happens only once the task reports that
            // it is no longer running; an auto-refresh task posts DelayedRefreshRunnable and
            // leaves the status view alone.
            if (taskModel.getIsAuToRefresh()) {
                pullRefreshList.post(new DelayedRefreshRunnable(this));
            } else {
                if (rewards.size() > 0 || rewards.size() > 0) {
                    // 有数据，直接展示数据
                } else {
                    // With no rows held, the result string decides the state: "200" (case ignored)
                    // gives state 3, and anything else gives state 1.
                    if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
                        stateView.setState(3);
                    } else {
                        stateView.setState(1);
                    }
                }
            }
        }
    }

    private void refreshAdapters() {
        // RewardAdapter builds its own reordered copy from rewards, and then both adapters are
        // notified because the section wrapper sits on top of the row adapter.
        rewardAdapter.setRewards(rewards);
        rewardAdapter.notifyDataSetChanged();
        sectionAdapter.notifyDataSetChanged();
        // A partial last page hides the footer. With a PAGE_SIZE of 10, 25 rows leave a remainder
        // of 5 and hide it, while 30 rows or an empty list leave 0 and keep it shown.
        pullRefreshList.setHideFooterView(getRewardCount() % ApiConstants.PAGE_SIZE > 0);
    }

    @Override
    public void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);

        //如果是从app link点进来，需要标识
        if (isAppLinkIntent(intent)) {
            fromAppLink = true;
        }

        // Every new intent reloads page one, whether or not it came from an app link.
        loadRewards(true);
    }

    /**
     * 是否由 app link 打开
     */
    protected boolean isAppLinkIntent(Intent intent) {
        String action = intent.getAction();
        // A null action is not treated as an app link; any action that contains the substring
        // applink is.
        if (action != null && action.contains("applink")) {
            return true;
        }
        return false;
    }

    //跳转到主页并结束当前页面
    public void returnToMain() {
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front, removes the
        // activities above it and delivers this intent to it instead of creating a new instance;
        // the current activity is then finished with the exit animation.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);

        finishWithAnimation();
    }

    public void finishWithAnimation() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    public void openMainPage() {
        // Takes the same steps as returnToMain.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);

        finishWithAnimation();
    }

    public boolean interceptBackKey() {
        return false;
    }

    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // Only the back key reaches interceptBackKey, which returns false, so this method never
        // reports a key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return interceptBackKey();
        }
        return false;
    }

    public boolean isFromAppLink() {
        //用于标识此页面是否是从app_link进来的
        return fromAppLink;
    }

    public Object getResultData() {
        return null;
    }

    /***
     * 刷新adapter中列表项关系标识，用于关注按钮显示和隐藏
     */
    private void updateRelationship(String userGuid, int relation) {
        // Updates only the first row whose guid matches and then returns; an empty userGuid
        // changes nothing. isAttend is set to true for one-way or mutual attention, and other
        // relations change only the stored relationship value.
        if (!TextUtils.isEmpty(userGuid)) {
            for (RewardForAnswerModel m : rewards) {
                String guid = m.getGuid();
                if (userGuid.equals(guid)) {
                    m.setRelationship(relation);
                    if (relation == RelationType.ONEWAYATTENTIONED.ordinal() || relation == RelationType.CROSSATTENTIONED.ordinal()) {
                        m.setIsAttend(true);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onAttendSuccess(String userGuid, RelationType relation) {
        // The relation is stored as its ordinal, the same form resultCallBack reads through
        // getRelationship; refreshAdapters then rebuilds the sections, so a newly followed user
        // moves into the attended section.
        updateRelationship(userGuid, relation.ordinal());
        refreshAdapters();
        new MessageToast(getActivity().getApplicationContext()).setText(getResources().getString(R.string.attenduser_attend_success)).show();
    }

    @Override
    public void onAttendFailed(String userGuid) {
        // Shows only a toast; no row data changes.
        new MessageToast(getActivity().getApplicationContext()).setText(getResources().getString(R.string.attenduser_attend_fail)).show();
    }

    /***
     * 用户头像列表adapter
     */
    class RewardAdapter extends BaseAdapter {
        /**
         * Ordered copy built by setRewards; getCount, getItem and getView read only this list,
         * never the fragment's rewards.
         */
        List<RewardForAnswerModel> items = new ArrayList<RewardForAnswerModel>();
        Context context;

        public RewardAdapter(Context ctx) {
            context = ctx;
        }

        public void setRewards(List<RewardForAnswerModel> mitems) {
            // Rebuilt from scratch on every call, so the caller has to pass the full list each
            // time.
            items.clear();

            String sectionAttended = getString(R.string.reward_section_attended);
            String sectionNotattended = getString(R.string.reward_section_unattended);
            String currentUserGuid = UserManager.getInstance().getCurrentGuid();

            //首先将当前登陆用户添加到【已关注】列表，如果没有登录，不添加
            if (!TextUtils.isEmpty(currentUserGuid)) {
                // Example with current user U: [A attended, U, B unattended, C attended] becomes
                // [U, A, C, B], with U, A and C labelled attended and B labelled unattended. Only
                // the first row with U's guid is placed here, and both later loops skip every row
                // with that guid, so any duplicate of it is dropped.
                for (RewardForAnswerModel model : mitems)
                {
                    if (currentUserGuid.equals(model.getGuid()))
                    {
                        model.setFlagStr(sectionAttended);
                        items.add(model);
                        break;
                    }
                }
            }

            //添加已关注列表,排除自己
            for (RewardForAnswerModel model : mitems) {
                if (!TextUtils.isEmpty(currentUserGuid) && currentUserGuid.equals(model.getGuid())) {
                    continue;
                }
                if (model.isAttend())
                {
                    model.setFlagStr(sectionAttended);
                    items.add(model);
                }
            }

            //添加未关注列表
            for (RewardForAnswerModel model : mitems) {
                if (!TextUtils.isEmpty(currentUserGuid) && currentUserGuid.equals(model.getGuid())) {
                    continue;
                }
                if (!model.isAttend())
                {
                    model.setFlagStr(sectionNotattended);
                    items.add(model);
                }
            }
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so an id refers to whatever row sits at that
            // position after each setRewards.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            final RewardForAnswerModel model = items.get(position);

            // The row view and its two click listeners are created only once per recycled view;
            // later calls take them from the tag.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.reward_list_item, null);
                holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.user_header_avatar);
                holder.levelBadge = convertView.findViewById(R.id.iv_medalLevel);
                holder.statusView = convertView.findViewById(R.id.tv_status);
                holder.nickNameView = (TextView) convertView.findViewById(R.id.tv_nickname);
                holder.levelView = (TextView) convertView.findViewById(R.id.tv_level);
                holder.profileListener = new AvatarClickListener();
                holder.attendListener = new AttendClickListener();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (null != model.getHeadImg()) {
                holder.avatar.setImageURI(Uri.parse(model.getHeadImg()));
            }

            // Rebinding on every call keeps a recycled row's listeners pointed at the model it now
            // shows.
            holder.profileListener.bind(model);
            holder.attendListener.bind(model);
            holder.avatar.setOnClickListener(holder.profileListener);

            if (null != model.getNickName()) {
                holder.nickNameView.setText(model.getNickName());
            }
            holder.nickNameView.setOnClickListener(holder.profileListener);

            // The badge is shown only for a medal level of exactly 1.
            if (model.getMedalLevel() == 1) {
                holder.levelBadge.setVisibility(View.VISIBLE);
            } else {
                holder.levelBadge.setVisibility(View.GONE);
            }

            // The level text is shown only for a positive level and is formatted through the
            // reward_list_lv string.
            if (model.getULevel() > 0) {
                holder.levelView.setVisibility(View.VISIBLE);
                holder.levelView.setText(String.format(getString(R.string.reward_list_lv), model.getULevel()));
            } else {
                holder.levelView.setVisibility(View.GONE);
            }

            // An entry with a null guid is never treated as your own row. Your own row never shows
            // the attend button.
            if (UserManager.getInstance().isLogin() && model.getGuid() != null && model.getGuid().equals(UserManager.getInstance().getCurrentGuid())) {
                holder.statusView.setVisibility(View.GONE);
            } else {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setTag(model.getGuid());
                // Rows that are already attended hide the button and drop its listener; all other
                // rows show it with this row's AttendClickListener.
                if (model.isAttend()) {
                    holder.statusView.setVisibility(View.GONE);
                    holder.statusView.setOnClickListener(null);
                }  else {
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setOnClickListener(holder.attendListener);
                }
            }

            return convertView;
        }

        class ViewHolder {
            SimpleDraweeView avatar;
            View levelBadge;
            View statusView;
            TextView nickNameView;
            TextView levelView;
            AvatarClickListener profileListener;
            AttendClickListener attendListener;
        }

        class AvatarClickListener implements View.OnClickListener {
            RewardForAnswerModel model;


            public void bind(RewardForAnswerModel bindModel) {
                model = bindModel;
            }

            @Override
            public void onClick(View v) {
                // Nothing opens before a model is bound or when the bound guid is empty.
                if (model != null) {
                    String userGuid = model.getGuid();
                    if (!TextUtils.isEmpty(userGuid)) {
                        ActivityLauncher.openUserCenter(userGuid , getActivity());
                    }
                }
            }
        }

        class AttendClickListener implements View.OnClickListener {
            RewardForAnswerModel model;

            public void bind(RewardForAnswerModel bindModel) {
                model = bindModel;
            }

            // 供 AttendUserRunnable 取得所在页面
            RewardListFragment getFragment() {
                return RewardListFragment.this;
            }

            @Override
            public void onClick(View v) {
                // Only a row with a non-empty guid opens AttendConfirmDialog, which receives an
                // AttendUserRunnable built from this listener; that runnable reaches the bound
                // model and the fragment through it.
                if (model != null && !TextUtils.isEmpty(model.getGuid())) {
                    new AttendConfirmDialog(getActivity(), new AttendUserRunnable(this));
                }
            }
        }
    }
}
