/*
 * Shows the current user's fans in a pull-to-refresh list with a follow button on each row.
 * loadFans builds a paged request whose result goes to FansResultCallback, which appends to the
 * shared fans list that FansAdapter renders; the next page number is derived from that list's
 * size. Follow and unfollow taps go to QaManager, and the fragment, registered with
 * RunningEnvironment for the attend callbacks, updates the matching fan's relationship when those
 * callbacks arrive. Login, logout and user changes clear the list and load again from page 1. A
 * db4o store holds fan records for the cache layer.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.db4o.EmbeddedObjectContainer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.Db4oQuery;
import com.sina.engine.base.db4o.Db4oStore;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.requestmodel.MyFansRequestModel;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.returnmodel.MyFansModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.statistics.StatisticsAgent;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttendResultListener;
import com.sina.sinaraider.usercredit.AttendResultListener2;
import com.sina.sinaraider.usercredit.AttendStateListener;
import com.sina.sinaraider.usercredit.CancelAttendResultListener;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.RelationType;
import com.sina.sinaraider.util.ActivityLauncher;
import com.sina.sinaraider.util.DensityUtils;
import com.sina.sinaraider.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class MyFansFragment extends BaseFragment implements View.OnClickListener, AttendResultListener, AttendStateListener, AttendResultListener2, CancelAttendResultListener {
    /**
     * Package-private so FansResultCallback, FansRefreshListener and FansRefreshRunnable can drive
     * it directly; it stays null until initView runs.
     */
    PullToRefreshListView refreshListView;
    StatusView statusView;
    private ListView listView;
    private ImageView backButton;
    private RelativeLayout collectMainLayout;
    private ViewGroup userMainLayout;
    private MessageToast toast;
    /**
     * Wraps the list's loading layout; FansResultCallback calls onLoadComplete on it after each
     * result.
     */
    PullEventListener<ListView> loadingListener;
    private FansAdapter adapter;
    /**
     * The one list shared by the adapter, the callbacks and loadFans; its size decides which page
     * is requested next, so pages must be appended in order.
     */
    List<MyFansModel> fans = new ArrayList<MyFansModel>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs loadFans before any view exists; refreshListView is still null then, so
        // loadFans skips its end-of-data check.
        initData();
        // Each of these four registrations is matched by a removal in onDestroy with the same
        // interface key, so the two sets must be changed together.
        RunningEnvironment.getInstance().addUIListener(AttendResultListener.class, this);
        RunningEnvironment.getInstance().addUIListener(AttendStateListener.class, this);
        RunningEnvironment.getInstance().addUIListener(AttendResultListener2.class, this);
        RunningEnvironment.getInstance().addUIListener(CancelAttendResultListener.class, this);
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before super.onDestroy, mirroring the registrations made after
        // super.onCreate.
        RunningEnvironment.getInstance().removeUIListener(AttendResultListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(AttendStateListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(AttendResultListener2.class, this);
        RunningEnvironment.getInstance().removeUIListener(CancelAttendResultListener.class, this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // When needCreateView is false, the existing rootView is returned as is, so initView and
        // its listeners are not set up again.
        if (!needCreateView()) {
            return this.rootView;
        }
        this.rootView = inflater.inflate(R.layout.myfans_fragment, container, false);
        initView(rootView);
        return this.rootView;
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
        if (id == R.id.title_turn_return) {
            // overridePendingTransition is called right after finish so the closing activity
            // slides out to the right.
            this.getActivity().finish();
            this.getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
        } else if (id == R.id.custom_load_fail_button) {
            // The fail button resets the status to 0 and reloads from page 1, replacing whatever
            // the list held.
            statusView.setStatus(0);
            loadFans(true);
        }
    }

    public void initView(View view) {
        initTitleBar(view);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.refresh_list);
        // BOTH enables pull-down and pull-up; loadFans reads the current mode to spot a pull-up
        // past the last page.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new FansRefreshListener(this));
        loadingListener = new PullEventListener<ListView>(refreshListView.getLoadingLayoutProxy());
        refreshListView.setOnPullEventListener(loadingListener);
        listView = refreshListView.getRefreshableView();
        adapter = new FansAdapter();
        // The adapter gets the same list object, so later appends show up after
        // notifyDataSetChanged without another setData.
        adapter.setData(fans);
        listView.setAdapter(adapter);
        collectMainLayout = (RelativeLayout) view.findViewById(R.id.collect_main_layout);
        userMainLayout = (ViewGroup) view.findViewById(R.id.user_main_layout);
        statusView = new StatusView(getActivity());
        statusView.attachTo(userMainLayout, this);
        statusView.setNoDataHint(R.string.gift_nodata_hint);
        statusView.setFailImage(R.drawable.load_fail);
        // Status 0 is set only when there is nothing to show yet; a list already filled before the
        // view was rebuilt keeps its status.
        if (fans.size() <= 0) {
            statusView.setStatus(0);
        }
    }

    private void initTitleBar(View view){
        View titleView = view.findViewById(R.id.top_view);
        ViewUtils.setTitleBackground(titleView, R.color.title_view_back);
        ViewUtils.setTitleTextColor(titleView, this.getActivity().getResources().getColor(R.color.white));
        ViewUtils.setTitleText(titleView, this.getActivity().getResources().getString(R.string.my_fans_title));
        backButton = (ImageView) titleView.findViewById(R.id.title_turn_return);
        backButton.setOnClickListener(this);
        ViewUtils.setReturnImage(titleView, R.drawable.back_meun);
    }

    private void initData() {
        loadFans(false);
        toast = new MessageToast(getActivity().getApplicationContext());
    }

    void loadFans(final boolean refresh) {
        // With 2*PAGE_SIZE+5 fans loaded, integer division gives 2, so the next page is 3; an
        // empty list gives page 1.
        int page = fans.size() / ApiConstants.PAGE_SIZE + 1;
        if (refresh) {
            page = 1;
        }
        // a partly filled last page means there is nothing more to load
        if (refreshListView != null && fans.size() % ApiConstants.PAGE_SIZE > 0 && refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            // The request is skipped, so the callback will not stop the pull-up indicator; it has
            // to be stopped here.
            refreshListView.onRefreshComplete();
            return;
        }
        // The result is parsed as a list of MyFansModel, which FansResultCallback casts back to
        // List<MyFansModel>.
        RequestBuilder request = new RequestBuilder()
                .setHttpType(HttpTypeEnum.get)
                .setCacheEnabled(true)
                .setShowLoading(false)
                .setNeedLogin(true)
                .setReturnDataType(ReturnDataClassTypeEnum.list)
                .setReturnClass(MyFansModel.class);
        MyFansRequestModel myFansRequestModel = new MyFansRequestModel(ApiConstants.SERVER_URL, ApiConstants.MY_FANS_ACTION);
        // Credentials are read from UserManager at call time, so a reload after a user change
        // sends the new user's values.
        myFansRequestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        myFansRequestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        myFansRequestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        myFansRequestModel.setPage(page);
        myFansRequestModel.setCount(ApiConstants.PAGE_SIZE);
        new FansDataCallback(this);
        // The refresh flag goes both to RequestProcessor and to the new FansResultCallback, where
        // it decides whether the list is cleared before the result is added.
        RequestProcessor.requestData(refresh, page, myFansRequestModel, request, new FansResultCallback(this, refresh), null);
    }
    /**
     * Opens the fans store and deletes all records; close runs in finally, so the store is closed
     * even if deleteAll throws.
     */
    final void clearFansDb(){
        Db4oStore store = new Db4oStore(DBConstant.MY_FANS_DB_NAME.getPath()).open();
        try {
            store.deleteAll();
        } finally {
            store.close();
        }
    }

    /**
     * Saves each fan that is non-null and has a guid through saveOrUpdate, passing a query over
     * all stored MyFansModel records and the class name. One open store covers the whole batch and
     * is closed in finally.
     */
    public void saveFansToDb(List<MyFansModel> fans) {

        Db4oStore store = new Db4oStore(DBConstant.MY_FANS_DB_NAME.getPath()).open();
        try {
            for (MyFansModel model : fans) {
                if (model != null && model.getGuid() != null) {
                    String key = model.getGuid();
                    store.saveOrUpdate(model, new Db4oQuery<MyFansModel>() {
                        @Override
                        public List<MyFansModel> query(EmbeddedObjectContainer db) {
                            return db.query(MyFansModel.class);
                        }
                    }, MyFansModel.class.getName());
                }
            }
        } finally {
            store.close();
        }
    }

    public ArrayList<MyFansModel> loadFansFromDb() {
        // The page is computed from the field fans, because the local list of the same name is
        // declared only on the next line. This reads the store at the page after what the screen
        // already shows.
        int page = fans.size() / ApiConstants.PAGE_SIZE + 1;
        ArrayList<MyFansModel> fans = new ArrayList<MyFansModel>();
        Db4oStore store = new Db4oStore(DBConstant.MY_FANS_DB_NAME.getPath()).open();
        try {
            List<MyFansModel> result = store.queryPage(page, ApiConstants.PAGE_SIZE,
                    new Db4oQuery<MyFansModel>() {
                        @Override
                        public List<MyFansModel> query(EmbeddedObjectContainer db) {
                            return db.query(MyFansModel.class);
                        }
                    }, new FansComparator(this));
            // Null entries from the store are dropped, so the returned list holds only non-null
            // models.
            for (MyFansModel model : result) {
                if (model != null) {
                    fans.add(model);
                }
            }
        } finally {
            store.close();
        }
        return fans;
    }

    /**
     * Re-binds the shared list and notifies the list view; both callbacks and the attend handlers
     * call this after changing fans.
     */
    public void refreshAdapter() {
        adapter.setData(fans);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLogout(String previousUser) {
        // Clearing first makes loadFans compute page 1 (0 / PAGE_SIZE + 1). Because refresh stays
        // false, the callback appends to the emptied list.
        fans.clear();
        loadFans(false);
    }

    @Override
    public void onUserChanged(String currentUser) {
        // Same reset as onLogout: the emptied list makes the next request page 1.
        fans.clear();
        loadFans(false);
    }

    @Override
    public void onLoginSuccess(String currentUser) {
        // Same reset as onLogout, so the newly logged-in user's fans load from page 1.
        fans.clear();
        loadFans(false);
    }

    /**
     * Returns false, so handleKeyDown never consumes the back key.
     */
    public boolean isBackHandled() {
        return false;
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return isBackHandled();
        }
        return false;
    }

    /**
     * Sets the relationship on the first fan whose guid matches and stops there; an empty guid or
     * no match changes nothing.
     */
    private void updateRelationship(String theGuid, int relationship) {
        if (TextUtils.isEmpty(theGuid)) {
            return;
        }

        for (MyFansModel fan : fans) {
            if (theGuid.equals(fan.getGuid())) {
                fan.setRelationship(relationship);
                return;
            }
        }
    }

    @Override
    public void onAttendSuccess(String theGuid, RelationType relationship) {
        // The RelationType ordinal is stored as the relationship int, the same encoding that
        // AttendClickListener compares against.
        updateRelationship(theGuid, relationship.ordinal());
        refreshAdapter();
        new MessageToast(getActivity().getApplicationContext()).setText(getResources().getString(R.string.attenduser_attend_success)).show();
    }

    @Override
    public void onAttendFail(String theGuid) {
        new MessageToast(getActivity().getApplicationContext()).setText(getResources().getString(R.string.attenduser_attend_fail)).show();
    }

    @Override
    public void onCancelAttendSuccess(String theGuid, RelationType relationship) {
        // Unfollowing uses the same update path as following, with the new relationship's ordinal.
        updateRelationship(theGuid, relationship.ordinal());
        refreshAdapter();
        new MessageToast(getActivity().getApplicationContext()).setText(getResources().getString(R.string.attenduser_cancelattend_success)).show();
    }

    @Override
    public void onCancelAttendFail(String theGuid) {
        new MessageToast(getActivity().getApplicationContext()).setText(getResources().getString(R.string.attenduser_cancelattend_fail)).show();
    }

    /**
     * Renders fans from data by position; getItem returns null, so the listeners look rows up in
     * data through the position stored in the view id.
     */
    class FansAdapter extends BaseAdapter {
        List<MyFansModel> data;
        /**
         * Exposes the enclosing fragment to FansItemClickListener, which holds only the adapter.
         */
        final MyFansFragment fragment = MyFansFragment.this;

        public void setData(List<MyFansModel> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return this.data == null ? 0 : this.data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyFansModel model = data.get(position);
            FansViewHolder viewHolder;
            // Row views are recycled: a new view gets a holder with its own listeners, and a
            // recycled view reuses them. For that reason every field below is set again for each
            // row, so no state carries over from a previous row.
            if (convertView == null) {
                convertView = LayoutInflater
                        .from(getActivity())
                        .inflate(R.layout.myfans_list_item, null);
                viewHolder = new FansViewHolder();
                viewHolder.nicknameView = (TextView) convertView
                        .findViewById(R.id.tv_nickname);
                viewHolder.levelView = (TextView) convertView
                        .findViewById(R.id.tv_level);
                viewHolder.medalView = convertView
                        .findViewById(R.id.iv_medalLevel);
                viewHolder.avatarView = (ImageView) convertView
                        .findViewById(R.id.user_header_avatar);
                viewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_status);

                viewHolder.attendListener = new AttendClickListener();
                viewHolder.nameListener = new NameClickListener();

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FansViewHolder) convertView.getTag();
            }

            // Relationship 1 and 2 share the grey attended style with different texts; any other
            // value shows the attend label with a plus icon. Each branch sets padding, drawables
            // and background, since a recycled row may carry the other style.
            if (model.getRelationship() == 1) {
                viewHolder.statusView.setCompoundDrawablePadding(0);
                viewHolder.statusView.setTextColor(getResources().getColor(R.color.color_C4C4C4));
                viewHolder.statusView.setText(getResources().getText(R.string.attenduser_status_attended));
                viewHolder.statusView.setCompoundDrawables(null, null, null, null);
                viewHolder.statusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.attenduser_isattended_back));
            } else if (model.getRelationship() == 2) {
                viewHolder.statusView.setCompoundDrawablePadding(0);
                viewHolder.statusView.setTextColor(getResources().getColor(R.color.color_C4C4C4));
                viewHolder.statusView.setText(getResources().getText(R.string.attenduser_status_eachother_attended));
                viewHolder.statusView.setCompoundDrawables(null, null, null, null);
                viewHolder.statusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.attenduser_isattended_back));
            } else {
                viewHolder.statusView.setTextColor(getResources().getColor(R.color.color_5677FC));
                viewHolder.statusView.setText(getResources().getText(R.string.attenduser_status_attend));
                viewHolder.statusView.setCompoundDrawablePadding(DensityUtils.dip2px(MyFansFragment.this.getActivity(), 3.0F));
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.follow_plus);
                // setCompoundDrawables draws with the drawable's existing bounds, so they must be
                // set here or the icon has no size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.statusView.setCompoundDrawables(drawable, null, null, null);
                viewHolder.statusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.attenduser_attend_back));
            }

            if (!TextUtils.isEmpty(model.getNickName())) {
                viewHolder.nicknameView.setText(model.getNickName());
            } else {
                viewHolder.nicknameView.setText("");
            }

            if (model.getMedalLevel() == 1) {
                viewHolder.medalView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.medalView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(model.getHeadImg())) {
                viewHolder.avatarView.setImageURI(Uri.parse(model.getHeadImg()));
            } else {
                viewHolder.avatarView.setImageURI(null);
            }

            // The name listener is re-pointed at this row's guid, and avatar and nickname taps
            // both use it.
            viewHolder.nameListener.setGuid(model.getGuid());
            viewHolder.avatarView.setOnClickListener(viewHolder.nameListener);

            if (model.getULevel() > 0) {
                viewHolder.levelView.setVisibility(View.VISIBLE);
                // For example, level 5 shows "LV5"; a level of 0 or below hides the label.
                viewHolder.levelView.setText("LV" + model.getULevel());
            } else {
                viewHolder.levelView.setText("");
                viewHolder.levelView.setVisibility(View.GONE);
            }

            viewHolder.attendListener.setModel(model);
            viewHolder.statusView.setOnClickListener(viewHolder.attendListener);
            viewHolder.nicknameView.setOnClickListener(viewHolder.nameListener);

            // Storing the position as the view id is how FansItemClickListener finds this row's
            // model.
            convertView.setId(position);
            convertView.setOnClickListener(new FansItemClickListener(this));

            return convertView;
        }
    }

    class FansViewHolder {
        ImageView avatarView;
        TextView nicknameView;
        TextView levelView;
        View medalView;
        TextView statusView;
        NameClickListener nameListener;
        AttendClickListener attendListener;
    }

    /**
     * Asks a logged-out user to log in first. Otherwise it sends a follow request for an
     * unfollowed fan, or an unfollow request for a one-way or mutual follow, and logs a statistics
     * event for every tap by a logged-in user.
     */
    class AttendClickListener implements View.OnClickListener {
        MyFansModel model;

        public AttendClickListener() {

        }

        public void setModel(MyFansModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(MyFansFragment.this.getActivity());
            } else {
                // model is set by getView through setModel each time the row is bound, so it
                // matches the row currently shown.
                int relationship = this.model.getRelationship();
                if (RelationType.UNATTENTIONED.ordinal() == relationship) {
                    QaManager.getInstance().requestToAttentionUser(this.model.getGuid());
                } else if (RelationType.ONEWAYATTENTIONED.ordinal() == relationship || RelationType.CROSSATTENTIONED.ordinal() == relationship) {
                    QaManager.getInstance().requestToUnAttentionUser(this.model.getGuid());
                }
                StatisticsAgent.onEvent(RunningEnvironment.getInstance().getApplicationContext(), StatConstants.USER_ATTEND_EVENT, StatConstants.MY_FANS_LABEL, null);
            }
        }
    }

    /**
     * Opens the user center for guid; a null or empty guid does nothing.
     */
    class NameClickListener implements View.OnClickListener {
        String guid;

        public NameClickListener() {

        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        @Override
        public void onClick(View v) {
            if (guid != null && guid.length() > 0) {
                ActivityLauncher.openUserCenter(guid, MyFansFragment.this.getActivity());
            }
        }
    }
}
