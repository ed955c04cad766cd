/*
 * Shows another user's fans in a pull-to-refresh list, fetching pages for the user id taken from
 * the launching intent's user_gid extra. loadFans builds each paged request, and
 * FansRequestCallback fills the shared fansList. FansAdapter reads that list directly and is
 * redrawn through refreshAdapter. Each row has a follow button whose clicks go through QaManager;
 * the fragment is registered with RunningEnvironment in onCreate, receives the follow and unfollow
 * results, and patches the matching entry's relationship. Login, logout and account switch clear
 * the list and reload it from page 1.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.sinaraider.util.ActivityLauncher;
import com.sina.sinaraider.util.DensityUtils;
import com.sina.sinaraider.util.ViewUtils;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.OtherFansRequestModel;
import com.sina.sinaraider.returnmodel.OtherFansModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttendResultListener;
import com.sina.sinaraider.usercredit.AttendResultListener2;
import com.sina.sinaraider.usercredit.AttendStateListener;
import com.sina.sinaraider.usercredit.CancelAttendResultListener;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.RelationType;

import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class OtherFansFragment extends BaseFragment implements
        View.OnClickListener, AttendResultListener, AttendStateListener,
        AttendResultListener2, CancelAttendResultListener {

    /**
     * Created in initViews, so it is still null when onCreate first calls loadFans; loadFans
     * checks for null before reading its mode.
     */
    PullToRefreshListView refreshList;

    /**
     * EmptyView
     */
    StatusView emptyView;

    /**
     * 适配器
     */
    private FansAdapter adapter;

    private ListView listView;

    /**
     * 粉丝列表
     */
    List<OtherFansModel> fansList = new ArrayList<OtherFansModel>();

    private ImageView backButton;
    private RelativeLayout listLayout;


    /**
     * 主视图
     */
    private ViewGroup mainLayout;

    /**
     * Toast
     */
    private MessageToast toast;

    /**
     * Id of the user whose fans are listed. It is read from the intent in initData and sent as the
     * uid of every page request.
     */
    private String userGid;

    public OtherFansFragment() {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData needs getActivity(), which is available here because onAttach has already run;
        // it starts the first page request before onCreateView builds the list.
        initData();
        // Registers for follow and unfollow results and state; onDestroy removes exactly these
        // four registrations, so the two sets must be kept in step.
        RunningEnvironment.getInstance().addUIListener(AttendResultListener.class, this);
        RunningEnvironment.getInstance().addUIListener(AttendStateListener.class, this);
        RunningEnvironment.getInstance().addUIListener(AttendResultListener2.class, this);
        RunningEnvironment.getInstance().addUIListener(CancelAttendResultListener.class, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // When BaseFragment reports that no inflate is needed, the view built earlier is returned
        // as is, keeping its list, adapter and status view.
        if (!super.needsInflate())
            return this.rootView;
        View rootView = inflater.inflate(R.layout.otherattend_user_fragment, container,
                false);
        this.rootView = rootView;
        // 初始化页面
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        RunningEnvironment.getInstance().removeUIListener(AttendResultListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(AttendStateListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(AttendResultListener2.class, this);
        RunningEnvironment.getInstance().removeUIListener(CancelAttendResultListener.class, this);
        // Unregistering here means results delivered after this point no longer reach this
        // fragment.
        super.onDestroy();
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
        switch (v.getId()) {
            // Back arrow: closes the host activity with a slide-out animation.
            case R.id.title_turn_return:
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.push_still,
                        R.anim.push_right_out);
                break;
            // Retry: puts the status view back to status 0, the loading state, then reloads from
            // page 1, replacing the list.
            case R.id.custom_load_fail_button:
                emptyView.setStatus(0);
                loadFans(true);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化页面视图
     */
    public void initViews(View rootView) {
        initTitleBar(rootView);

        refreshList = (PullToRefreshListView) rootView
                .findViewById(R.id.refresh_list);
        // BOTH allows pull-down to reload and pull-up for the next page; FansRefreshListener2
        // turns each direction into a loadFans call.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        refreshList.setOnRefreshListener(new FansRefreshListener2(this));
        // Kept in a field because FansRequestCallback calls onDataChanged on it after each
        // response.
        pullEventListener = new PullEventListener<ListView>(
                refreshList.getLoadingLayoutProxy());
        refreshList.setOnPullEventListener(pullEventListener);

        listView = refreshList.getRefreshableView();
        adapter = new FansAdapter();
        // The adapter holds the same list object as the fragment, not a copy, so any change to
        // fansList shows once notifyDataSetChanged runs.
        adapter.setFansList(fansList);
        listView.setAdapter(adapter);

        listLayout = (RelativeLayout) rootView.findViewById(R.id.collect_main_layout);
        mainLayout = (ViewGroup) rootView.findViewById(R.id.user_main_layout);
        // 加载失败View
        emptyView = new StatusView(getActivity());
        emptyView.attachTo(mainLayout, this);
        emptyView.setEmptyText(R.string.gift_nodata_hint);
        emptyView.setEmptyImage(R.drawable.load_fail);

        // Shows loading only while the list is still empty, for example when the first page
        // requested from onCreate has not come back yet.
        if (fansList.size() <= 0) {
            //展示loading状态
            emptyView.setStatus(0);
        }

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar(View rootView) {
        View titleView = rootView.findViewById(R.id.top_view);
        ViewUtils.setBackgroundColor(titleView, (R.color.title_view_back));
        ViewUtils.setTextColor(titleView, getActivity().getResources().getColor(
                R.color.white));
        ViewUtils.setTitle(titleView, getActivity().getResources().getString(
                R.string.other_fans_title));
        // Wired to this fragment's onClick, which finishes the activity for this id.
        backButton = (ImageView) titleView.findViewById(R.id.title_turn_return);
        backButton.setOnClickListener(this);

        ViewUtils.setLeftIcon(titleView, R.drawable.back_meun);
    }

    /**
     * Read by FansRequestCallback, which sits in the same package and calls onDataChanged after
     * each response.
     */
    PullEventListener<ListView> pullEventListener;

    /**
     * 初始化数据源
     */
    private void initData() {
        // Reads the host activity's intent, so this must run after attach; a missing extra leaves
        // userGid null.
        userGid = getActivity().getIntent().getStringExtra("user_gid");
        loadFans(true);
        toast = new MessageToast(getActivity().getApplicationContext());
    }


    /**
     * Requests one page of fans for userGid and hands the result to a new FansRequestCallback. The
     * page number comes from how many rows are loaded: with a page size of 20 and 45 rows, 45 / 20
     * + 1 = 3. A refresh always asks for page 1. With an empty list the formula also gives page 1,
     * which the login hooks rely on.
     */
    void loadFans(final boolean isRefresh) {
        int currentPage = fansList.size()
                / ApiConstants.PAGE_SIZE + 1;
        if (isRefresh) {
            currentPage = 1;
        }
        //没有更多了就不加载
        if (refreshList != null
                && fansList.size()
                % ApiConstants.PAGE_SIZE > 0
                && refreshList
                .getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            // Only a pull-up can end here. A partial last page (45 % 20 = 5 > 0) means nothing
            // more follows, so the spinner just stops without a request. A full last page of 40
            // rows still sends one, and the check is skipped while refreshList is null.
            refreshList.onRefreshComplete();
        } else {
            // GET request whose response is parsed as a list of OtherFansModel.
            RequestBuilder requestBuilder = new RequestBuilder()
                    .setHttpType(HttpTypeEnum.get).setNeedCache(true)
                    .setNeedReadCache(false)
                    .setNeedDeleteCache(false)
                    .setReturnDataClassType(ReturnDataClassTypeEnum.list)
                    .setReturnModelClass(OtherFansModel.class);
            OtherFansRequestModel otherFansRequestModel = new OtherFansRequestModel(
                    ApiConstants.HOST_URL, ApiConstants.OTHER_FANS_URL);
            otherFansRequestModel.setUid(userGid);
            // The current account's guid, token and deadline from UserManager go with every
            // request, alongside the viewed user's uid.
            otherFansRequestModel.setGuid(UserManager.getInstance()
                    .getCurrentGuid());
            otherFansRequestModel.setGtoken(UserManager.getInstance()
                    .getCurrentGtoken());
            otherFansRequestModel.setDeadline(UserManager.getInstance()
                    .getCurrentDeadLine());
            otherFansRequestModel.setPage(currentPage);
            // Count equals PAGE_SIZE, the same divisor used in the page formula and the
            // partial-page check above.
            otherFansRequestModel.setCount(ApiConstants.PAGE_SIZE);
            // Each request gets its own callback carrying isRefresh, so the response knows whether
            // to clear the list before appending.
            RequestProcessor.sendRequest(isRefresh, currentPage, otherFansRequestModel,
                    requestBuilder, new FansRequestCallback(this, isRefresh), null);
        }
    }


    /**
     * Re-points the adapter at fansList, the same object it already holds, and redraws. Callers
     * use it after the list or any entry has changed.
     */
    public void refreshAdapter() {
        adapter.setFansList(fansList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUserLogout(String userGid) {
        // Clears the rows and then loads with isRefresh false. Because the list is now empty, the
        // page formula gives page 1, and the callback appends without clearing again.
        fansList.clear();
        loadFans(false);
    }

    @Override
    public void onUserSwitch(String userGid) {
        // Same reload as on logout, so updateOwnerFlags runs again against the newly active
        // account's guid.
        fansList.clear();
        loadFans(false);
    }

    @Override
    public void onUserLogin(String userGid) {
        // Same reload as on logout, now with the logged-in account's credentials.
        fansList.clear();
        loadFans(false);
    }

    /**
     * Always false here, so handleBackKey never consumes the back key.
     */
    public boolean isBackBlocked() {
        return false;
    }

    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // Returns true only for the back key while back is blocked; false leaves the key
        // unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK && isBackBlocked()) {
            return true;
        }
        return false;
    }

    /**
     * Adapter over the fragment's fansList. Each row shows avatar, nickname, level, medal and a
     * follow-state button, and row views are reused through ViewHolder.
     */
    class FansAdapter extends BaseAdapter {

        final OtherFansFragment fragment = OtherFansFragment.this;

        /**
         * Once set, this is the same list object as the fragment's fansList; while it is null,
         * getCount reports zero rows.
         */
        List<OtherFansModel> fansList;

        public void setFansList(List<OtherFansModel> fansList) {
            this.fansList = fansList;
        }

        @Override
        public int getCount() {
            return fansList != null ? fansList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; getView also stores it as the row view's id for
            // FansItemClickListener2.
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final OtherFansModel mFansModel = fansList.get(position);
            ViewHolder holder;
            // First use of a row view: inflate it and build its holder with one listener of each
            // kind. Later reuses only rebind the data.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.otherfans_list_item, null);
                holder = new ViewHolder();
                holder.nicknameView = (TextView) convertView
                        .findViewById(R.id.tv_nickname);
                holder.levelView = (TextView) convertView.findViewById(R.id.tv_level);
                holder.medalView = convertView.findViewById(R.id.iv_medalLevel);
                holder.avatarView = (ImageView) convertView
                        .findViewById(R.id.user_header_avatar);
                holder.statusView = (TextView) convertView
                        .findViewById(R.id.tv_status);

                holder.attendListener = new AttendClickListener();
                holder.userListener = new UserClickListener();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The logged-in user's own entry, flagged by updateOwnerFlags, gets no follow button.
            if (mFansModel.isOwner()) {
                holder.statusView.setVisibility(View.GONE);
            } else {
                holder.statusView.setVisibility(View.VISIBLE);
                // Relationship 1 and 2 are drawn as already followed, each with its own label and
                // no plus icon; any other value shows the follow button.
                if (mFansModel.getRelationship() == 1) {
                    holder.statusView.setCompoundDrawablePadding(0);
                    holder.statusView.setCompoundDrawables(null, null, null, null);
                    holder.statusView.setSelected(true);
                    holder.statusView.setTextColor(getResources().getColor(
                            R.color.color_C4C4C4));
                    holder.statusView.setText(getResources().getText(R.string.attenduser_status_attended));
                    holder.statusView.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.attenduser_isattended_back));
                } else if (mFansModel.getRelationship() == 2) {
                    holder.statusView.setCompoundDrawablePadding(0);
                    holder.statusView.setCompoundDrawables(null, null, null, null);
                    holder.statusView.setSelected(true);
                    holder.statusView.setTextColor(getResources().getColor(
                            R.color.color_C4C4C4));
                    holder.statusView.setText(getResources().getText(R.string.attenduser_status_eachother_attended));
                    holder.statusView.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.attenduser_isattended_back));
                } else {
                    holder.statusView.setSelected(false);
                    holder.statusView.setTextColor(getResources().getColor(
                            R.color.color_5677FC));
                    holder.statusView.setText(getResources().getText(R.string.attenduser_status_attend));
                    // A 3dp gap between the plus icon and the label, converted to pixels for this
                    // device.
                    holder.statusView.setCompoundDrawablePadding(DensityUtils.dip2px(
                            getActivity(), 3.0F));
                    Drawable image = ContextCompat
                            .getDrawable(getActivity(), R.drawable.follow_plus);
                    // setCompoundDrawables uses the drawable's bounds as they are, so they are set
                    // explicitly here from the minimum size.
                    image.setBounds(0, 0, image.getMinimumWidth(),
                            image.getMinimumHeight());
                    holder.statusView.setCompoundDrawables(image, null, null, null);
                    holder.statusView.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.attenduser_attend_back));
                }
            }


            if (!TextUtils.isEmpty(mFansModel.getNickName())) {
                holder.nicknameView.setText(mFansModel.getNickName());
            }

            // Only medal level 1 shows the medal; every other value hides it.
            if (mFansModel.getMedalLevel() == 1) {
                holder.medalView.setVisibility(View.VISIBLE);
            } else {
                holder.medalView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mFansModel.getHeadImg())) {
                holder.avatarView.setImageURI(Uri.parse(mFansModel
                        .getHeadImg()));
            }
            // Recycled holders keep their listeners, so the guid here and the model below are
            // rebound on every call to keep clicks pointing at this row.
            holder.userListener.setUid(mFansModel.getGuid());
            holder.avatarView.setOnClickListener(holder.userListener);


            // A level of 0 or below hides the label; otherwise it reads like LV5 for level 5.
            if (mFansModel.getULevel() > 0) {
                holder.levelView.setVisibility(View.VISIBLE);
                holder.levelView.setText("LV" + mFansModel.getULevel());
            } else {
                holder.levelView.setText("");
                holder.levelView.setVisibility(View.GONE);
            }

            holder.attendListener.setFans(mFansModel);
            holder.statusView.setOnClickListener(holder.attendListener);

            holder.nicknameView.setOnClickListener(holder.userListener);
            // Stores the position as the view id so FansItemClickListener2 can fetch this row's
            // model with fansList.get(v.getId()).
            convertView.setId(position);
            convertView
                    .setOnClickListener(new FansItemClickListener2(this));
            return convertView;
        }
    }


    class ViewHolder {
        TextView nicknameView;
        TextView levelView;
        View medalView;
        ImageView avatarView;
        TextView statusView;
        AttendClickListener attendListener;
        UserClickListener userListener;
    }

    class AttendClickListener implements View.OnClickListener {

        /**
         * Bound by getView to the row currently shown; the relationship is read at click time, so
         * it reflects updates made by updateRelationship.
         */
        OtherFansModel fans;

        public void setFans(OtherFansModel fans) {
            this.fans = fans;
        }

        @Override
        public void onClick(View v) {
            // Not logged in: start login instead of following or unfollowing.
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(getActivity());
            } else {
                int status = fans.getRelationship();
                // Compares against RelationType ordinals, the same encoding updateRelationship
                // stores from results; values matching no branch do nothing.
                if (RelationType.UNATTENTIONED.ordinal() == status) {
                    //未关注，进行关注操作
                    QaManager.getInstance().requestToAttentionUser(fans.getGuid());
                } else if (RelationType.ONEWAYATTENTIONED.ordinal() == status
                        || RelationType.CROSSATTENTIONED.ordinal() == status) {
                    //已关注，进行取消关注操作
                    QaManager.getInstance().requestToUnAttentionUser(fans.getGuid());
                }
            }
        }
    }

    /**
     * Sets the relationship on the first fan whose guid matches; an empty guid or no match changes
     * nothing. Callers redraw afterwards with refreshAdapter.
     */
    private void updateRelationship(String fansGuid, int relationship) {
        if (TextUtils.isEmpty(fansGuid)) {
            return;
        }
        for (OtherFansModel fans : fansList
                ) {
            if (fansGuid.equals(fans.getGuid())) {
                fans.setRelationship(relationship);
                break;
            }
        }
    }

    /**
     * Marks the current user's own entry in a fetched page so getView hides its follow button. If
     * no one is logged in, the loop stops at once and leaves every flag as the model delivered it.
     */
    void updateOwnerFlags(List<OtherFansModel> fanList) {
        for (OtherFansModel fans : fanList) {
            if (TextUtils.isEmpty(UserManager.getInstance().getCurrentGuid())) {
                break;
            }
            if (UserManager.getInstance().getCurrentGuid().equals(fans.getGuid())) {
                fans.setIsOwner(true);
            } else {
                fans.setIsOwner(false);
            }
        }
    }


    @Override
    public void onAttendSuccess(String fansGuid, RelationType relationType) {
        // The RelationType is stored as its ordinal, matching how AttendClickListener compares
        // relationship on the next click.
        updateRelationship(fansGuid, relationType.ordinal());
        refreshAdapter();
        (new MessageToast(getActivity().getApplicationContext())).setMessage(
                getResources().getString(R.string.attenduser_attend_success)).show();
    }

    @Override
    public void onAttendFail(String model) {
        (new MessageToast(getActivity().getApplicationContext())).setMessage(
                getResources().getString(R.string.attenduser_attend_fail)).show();
    }

    @Override
    public void onCancelAttendSuccess(String fansGuid, RelationType relationType) {
        // Same update and redraw as onAttendSuccess, using the relation reported after
        // unfollowing.
        updateRelationship(fansGuid, relationType.ordinal());
        refreshAdapter();
        (new MessageToast(getActivity().getApplicationContext())).setMessage(
                getResources().getString(R.string.attenduser_cancelattend_success)).show();
    }

    @Override
    public void onCancelAttendFail(String model) {
        (new MessageToast(getActivity().getApplicationContext())).setMessage(
                getResources().getString(R.string.attenduser_cancelattend_fail)).show();
    }

    /**
     * 关注的点击用户
     */
    class UserClickListener implements View.OnClickListener {

        /**
         * Set for each row from the fan's guid; when it is null or empty, clicks do nothing.
         */
        String uid;

        public void setUid(String uid) {
            this.uid = uid;
        }

        @Override
        public void onClick(View v) {
            if (null != uid && uid.length() > 0) {
                // The fan's guid is passed as the url argument of ActivityLauncher.openUrl.
                ActivityLauncher.openUrl(uid, getActivity());
            }
        }
    }
}
