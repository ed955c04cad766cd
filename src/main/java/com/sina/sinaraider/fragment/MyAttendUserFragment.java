/*
 * Shows the signed-in user's followed users in a paged pull-to-refresh list where each row can be
 * followed, unfollowed or opened as a profile. requestUsers sends a GET with UserManager
 * credentials and a page number derived from userList's size, and UserListResultCallback fills
 * userList and calls refreshAdapter. userList is one shared list that the adapter reads by
 * reference and that the result callback, login handlers and updateRelationship change in place.
 * onCreate registers four event listener types on RunningEnvironment and onDestroy removes them.
 * clearCache, saveUsers and loadCachedUsers keep a DB4O copy of the list for UserListTaskCallback.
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
import android.view.View.OnClickListener;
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
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyAttendUserRequestModel;
import com.sina.sinaraider.returnmodel.MyAttendUserModel;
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

/**
 * 我关注的人
 * 
 */
public final class MyAttendUserFragment extends BaseFragment implements
		android.view.View.OnClickListener, AttendResultListener,
		AttendStateListener, AttendResultListener2, CancelAttendResultListener {
	// 标题

	private ImageView backButton;

	private ViewGroup userMainLayout; // 主layout

	private RelativeLayout collectMainLayout;
	private UserAdapter adapter;
	private MessageToast toast;

	private ListView listView;

	/**
	 * emptyView, refreshList and pullListener are package-visible because UserListResultCallback
	 * updates them directly after each load.
	 */
	StatusView emptyView;
	PullToRefreshListView refreshList;
	PullEventListener<ListView> pullListener;
	/**
	 * Shared with UserAdapter by reference through setUsers, so appends and clears here show up
	 * after notifyDataSetChanged; its size also decides the next page number in requestUsers and
	 * loadCachedUsers.
	 */
	List<MyAttendUserModel> userList = new ArrayList<MyAttendUserModel>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any view exists: the first-page request goes out while refreshList is still
		// null, so requestUsers skips its partial-page check.
		initData();
		// 关注用户相关的更新UI
		RunningEnvironment.getInstance().addUIListener(
				AttendResultListener.class, this);
		RunningEnvironment.getInstance().addUIListener(
				AttendStateListener.class, this);
		RunningEnvironment.getInstance().addUIListener(
				AttendResultListener2.class, this);
		RunningEnvironment.getInstance().addUIListener(
				CancelAttendResultListener.class, this);

	}

	@Override
	public void onDestroy() {
		// Removes exactly the four registrations made in onCreate, before the base class tears
		// down.
		RunningEnvironment.getInstance().removeUIListener(
				AttendResultListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(
				AttendStateListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(
				AttendResultListener2.class, this);
		RunningEnvironment.getInstance().removeUIListener(
				CancelAttendResultListener.class, this);
		super.onDestroy();
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// needCreateView comes from BaseFragment; when it is false the existing rootView is
		// returned without inflating again or re-running initViews.
		if (needCreateView()) {
			rootView = inflater.inflate(R.layout.myattend_user_fragment, container,
					false);
			initViews(rootView);
		}
		return rootView;
	};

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
	};

	@Override
	public void onDetach() {
		super.onDetach();
	};

	@Override
	public void onPause() {
		super.onPause();
	};

	@Override
	public void onResume() {
		super.onResume();
	};

	@Override
	public void onStart() {
		super.onStart();
	};

	@Override
	public void onStop() {
		super.onStop();
	};

	@Override
	public void onClick(View v) {
		// The title back button closes the screen; custom_load_fail_button resets the status view
		// to 0 and reloads from page one, replacing userList.
		int id = v.getId();
		if (id == R.id.title_turn_return) { // 标题返回
			getActivity().finish();
			// Android applies this exit animation only when it is called right after finish.
			getActivity().overridePendingTransition(R.anim.push_still,
					R.anim.push_right_out);
		} else if (id == R.id.custom_load_fail_button) {
			emptyView.setStatus(0);
			requestUsers(true);
		}
	}

	/**
	 * 初始化
	 * 
	 * @param view
	 */
	public void initViews(View view) {
		initTitleBar(view);

		refreshList = (PullToRefreshListView) view
				.findViewById(R.id.refresh_list);
		// BOTH allows pulling down, which reloads page one, and pulling up, which asks for the
		// next page; both routes go through PullRefreshListener.
		refreshList.setMode(PullToRefreshBase.Mode.BOTH);
		// 刷新
		refreshList.setOnRefreshListener(new PullRefreshListener(this));
		// Wraps the loading layout proxy; UserListResultCallback calls onRefreshFinished on it
		// after each result.
		pullListener = new PullEventListener<ListView>(
				refreshList.getLoadingLayoutProxy());
		refreshList.setOnPullEventListener(pullListener);

		listView = refreshList.getRefreshableView();
		adapter = new UserAdapter();
		// The adapter receives userList itself, not a copy, so refreshAdapter only needs to notify
		// for changes to appear.
		adapter.setUsers(userList);
		listView.setAdapter(adapter);

		collectMainLayout = (RelativeLayout) view
				.findViewById(R.id.collect_main_layout);

		// 当前显示的内容
		userMainLayout = (ViewGroup) view.findViewById(R.id.user_main_layout);
		emptyView = new StatusView(getActivity());
		// Passing this as listener is what routes the status view's retry click to onClick.
		emptyView.attachTo(userMainLayout, this); // 空内容
		emptyView.setHintText(R.string.gift_nodata_hint); // 空内容提示文字
		emptyView.setHintImage(R.drawable.load_fail); // 空内容图标

		// Status 0 is set only while nothing is loaded; if the view is rebuilt after data arrived,
		// the status view keeps its default.
		if (userList.size() <= 0) {
			emptyView.setStatus(0);
		}

	}

	/**
	 * 初始化TitleBar
	 * 
	 * @param view
	 */
	private void initTitleBar(View view) {
		View topView = view.findViewById(R.id.top_view);
		ViewUtils.setTitleBackground(topView, R.color.title_view_back);
		ViewUtils.setTitleColor(topView, getActivity().getResources()
				.getColor(R.color.white));
		ViewUtils.setTitle(topView, getActivity().getResources().getString(
				R.string.attend_user_title));
		// Its id, title_turn_return, is the one onClick matches to finish the activity.
		backButton = (ImageView) topView.findViewById(R.id.title_turn_return);
		backButton.setOnClickListener(this);
		ViewUtils.setLeftIcon(topView, R.drawable.back_meun);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		// The request is sent before the toast exists; nothing in the request path shown here
		// reads the toast field.
		requestUsers(true);

		toast = new MessageToast(getActivity().getApplicationContext());
	}

	// ////////////////////////////////加载数据//////////////////////////////////////////////

	/**
	 * 获取分页数据
	 * 
	 * @param flag
	 *            flag true第一页
	 */
	void requestUsers(boolean flag) {
		// Next page from loaded rows: with a page size of 10 and 25 users loaded, 25 / 10 + 1 = 3;
		// flag true forces page 1.
		int page = userList.size() / ApiConstants.PAGE_SIZE + 1;
		if (flag) {
			page = 1;
		}
		// A remainder means the last page came back short, e.g. 25 % 10 = 5, so a pull-up has
		// nothing more to fetch and only the spinner is stopped; with exactly 20 users the
		// remainder is 0 and page 3 is still requested.
		if ((refreshList != null) && (userList.size() % ApiConstants.PAGE_SIZE > 0)
				&& (refreshList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)) {
			refreshList.onRefreshComplete(); // 刷新完成
			return;
		}
		// Network-only GET: the cache is neither read first nor updated, and the body is parsed as
		// a list of MyAttendUserModel.
		RequestBuilder requestBuilder = new RequestBuilder()
				.setHttpType(HttpTypeEnum.get).setNetworkEnabled(true).setReadCacheFirst(false)
				.setUpdateCache(false)
				.setReturnDataType(ReturnDataClassTypeEnum.list)
				.setReturnModelClass(MyAttendUserModel.class);

		String host = ApiConstants.HOST;
		String url = ApiConstants.MY_ATTEND_USER_URL;
		MyAttendUserRequestModel requestModel = new MyAttendUserRequestModel(
				host, url); // 创建请求model对象
		// guid, gtoken and deadline from UserManager identify whose followed users are requested.
		requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
		requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
		requestModel.setDeadline(UserManager.getInstance()
				.getCurrentDeadLine());
		requestModel.setPage(page);
		requestModel.setCount(ApiConstants.PAGE_SIZE);

		// 缓存回调
		UserListTaskCallback userAttendUserTaskCallback = new UserListTaskCallback(
				this);

		// flag travels with the callback so a page-one result replaces userList while later pages
		// are appended.
		UserListResultCallback userListResultCallback = new UserListResultCallback(
				this, flag);
		// 开始请求网络数据
		RequestProcessor.request(flag, page, requestModel, requestBuilder,
				userListResultCallback, null);
	}

	/**
	 * 清空缓存
	 */
	final void clearCache() {
		// Called by UserListTaskCallback.saveCache when page 1 arrives; the finally block closes
		// the store even if deleteAll throws.
		Db4oStore store = new Db4oStore(DBConstant.MY_ATTEND_USER_DB_NAME
				.getPath()).open(); // 初始化数据存储类
		try {
			store.deleteAll();
		} finally {
			store.close();
		}
	}

	/**
	 * 保存关注人到DB4O
	 * 
	 * @param users
	 */
	public void saveUsers(List<MyAttendUserModel> users) {

		Db4oStore store = new Db4oStore(DBConstant.MY_ATTEND_USER_DB_NAME
				.getPath()).open();
		try {
			// Null entries are skipped; each remaining model is stamped with the current user's
			// guid, and if UserManager has no guid the model is not saved.
			for (MyAttendUserModel news : users) {

				if (news != null) {
					news.setGuid(UserManager.getInstance().getCurrentGuid());
					String aid = news.getGuid();
					if (aid == null) {
						continue;
					}
					store.save(news,
							new MyAttendUserGuidPredicate(
									this),
									MyAttendUserModel.class.getName());
				}
			}
		} finally {
			// The store is closed even when a save throws partway through the list.
			store.close();
		}

	}

	/**
	 * 加载缓存
	 */
	public ArrayList<MyAttendUserModel> loadCachedUsers() {
		// Same page formula as requestUsers, so the cache returns the page that would come next,
		// e.g. page 1 when userList is empty.
		int page = userList.size() / ApiConstants.PAGE_SIZE + 1;
		ArrayList<MyAttendUserModel> users = new ArrayList<MyAttendUserModel>();
		Db4oStore store = new Db4oStore(DBConstant.MY_ATTEND_USER_DB_NAME
				.getPath()).open();
		try {
			for (Object object : store
					.query(page, ApiConstants.PAGE_SIZE, new MyAttendUserCurrentPredicate(
							this), new MyAttendUserComparator(
									this))) {
				// Null query results are dropped; the method returns an empty list rather than
				// null when nothing matches.
				if (object != null) {
					MyAttendUserModel c = (MyAttendUserModel) object;
					users.add(c);
				}
			}
		} finally {
			store.close();
		}

		return users;
	}

	/**
	 * 更新当前显示的用户关系，关系code
	 * 
	 * @param aid
	 * @param flag
	 */
	private void updateRelationship(String aid, int flag) {
		// A null or empty aid changes nothing; otherwise only the first model whose guid equals
		// aid gets the new code, and no match leaves the list unchanged.
		if (!TextUtils.isEmpty(aid)) {
			for (MyAttendUserModel u : userList) {
				if (aid.equals(u.getGuid())) {
					u.setRelationship(flag);
					break;
				}
			}
		}
	}

	// ////////////////////////////////刷新视图//////////////////////////////////////////////
	/**
	 * 更新数据
	 * 
	 */
	public void refreshAdapter() {
		// Re-points the adapter at userList before notifying, so it shows the current shared list.
		adapter.setUsers(userList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLogin(String aId) {
		// After clear, size 0 gives page 1 and a remainder of 0, so the request is always sent;
		// flag false then appends to the now-empty list.
		userList.clear();
		requestUsers(false);
	}

	@Override
	public void onLogout(String aId) {
		userList.clear();
		requestUsers(false);
	}

	@Override
	public void onTokenInvalid(String aId) {
		userList.clear();
		requestUsers(false);
	}

	@Override
	public void onAttendSuccess(String aId, RelationType type) {
		// The RelationType ordinal becomes the stored relationship code, the same encoding getView
		// checks for 1 and 2 and AttendClickListener compares against.
		updateRelationship(aId, type.ordinal());
		refreshAdapter();
		// A new MessageToast is built for each message using the application context.
		new MessageToast(getActivity().getApplicationContext())
		.setMessage(getResources().getString(
				R.string.attenduser_attend_success)).show();

	}

	@Override
	public void onAttendFail(String aId) {
		new MessageToast(getActivity().getApplicationContext())
		.setMessage(getResources().getString(
				R.string.attenduser_attend_fail)).show();

	}

	@Override
	public void onCancelAttendSuccess(String aid, RelationType type) {
		// Same update path as onAttendSuccess: the ordinal is stored on the matching row, which is
		// then redrawn.
		updateRelationship(aid, type.ordinal());
		refreshAdapter();
		new MessageToast(getActivity().getApplicationContext())
		.setMessage(getResources().getString(
				R.string.attenduser_cancelattend_success))
				.show();
	}

	@Override
	public void onCancelAttendFail(String aId) {
		new MessageToast(getActivity().getApplicationContext())
		.setMessage(getResources().getString(
				R.string.attenduser_cancelattend_fail)).show();

	}

	// ///////////////////////////////////////界面回调//////////////////////////////////////////////////////////

	public boolean canGoBack() {
		// Always false, so handleKeyBack never consumes the back key.
		boolean flag = false;
		return flag;
	}

	public boolean handleKeyBack(int keyCode, KeyEvent arg1) {
		// Returns true only for the back key while canGoBack is true, which with canGoBack fixed
		// at false never happens.
		if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
			return true;
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// ///////////////////////////////////////列表适配器//////////////////////////////////////////////////////////
	/**
	 * 在post列表中 适配数据 和 控制点击监听
	 * 
	 */
	class UserAdapter extends BaseAdapter {
		/**
		 * After setUsers this is the fragment's userList; UserItemClickListener also reads it
		 * directly by position.
		 */
		List<MyAttendUserModel> users;

		public void setUsers(List<MyAttendUserModel> users) {
			this.users = users;
		}

		/**
		 * Lets UserItemClickListener reach the outer fragment to call refreshAdapter.
		 */
		MyAttendUserFragment getFragment() {
			return MyAttendUserFragment.this;
		}

		@Override
		public int getCount() {
			// With no list set yet the adapter reports zero rows.
			return users != null ? users.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The model is fetched first, so a position outside users throws before any view work.
			MyAttendUserModel user = users.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.myattend_user_list_item, null);
				holder = new ViewHolder();
				holder.nicknameView = (TextView) convertView
						.findViewById(R.id.tv_nickname);
				holder.levelView = (TextView) convertView
						.findViewById(R.id.tv_level);
				holder.medalView = convertView
						.findViewById(R.id.iv_medalLevel);
				holder.avatarView = (ImageView) convertView
						.findViewById(R.id.user_header_avatar);

				holder.statusView = (TextView) convertView
						.findViewById(R.id.tv_status);

				// Each row view gets one pair of listeners for its lifetime; setUser below rebinds
				// them to whichever user the recycled row now shows.
				holder.attendClickListener = new AttendClickListener();

				holder.userClickListener = new UserClickListener();

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 按钮状态(0：未关注，1：已关注，2：互相关注)
			if (user.getRelationship() == 1) {
				// Codes 1 and 2 share one style with no plus icon, the selected state, grey text
				// and the attended background; only the label differs.
				holder.statusView.setCompoundDrawablePadding(0);
				holder.statusView.setCompoundDrawables(null, null, null, null);
				holder.statusView.setSelected(true);
				holder.statusView.setTextColor(getResources().getColor(
						R.color.color_C4C4C4));
				holder.statusView.setText(getResources().getText(
						R.string.attenduser_status_attended));

				holder.statusView.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.attenduser_isattended_back));

			} else if (user.getRelationship() == 2) {
				holder.statusView.setCompoundDrawablePadding(0);
				holder.statusView.setCompoundDrawables(null, null, null, null);
				holder.statusView.setSelected(true);
				holder.statusView.setTextColor(getResources().getColor(
						R.color.color_C4C4C4));
				holder.statusView.setText(getResources().getText(
						R.string.attenduser_status_eachother_attended));

				holder.statusView.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.attenduser_isattended_back));

			} else {
				// Any other code, 0 included, gets the follow style: blue text and a plus icon
				// with 3dp padding.
				holder.statusView.setSelected(false);
				holder.statusView.setTextColor(getResources().getColor(
						R.color.color_5677FC));
				holder.statusView.setText(getResources().getText(
						R.string.attenduser_status_attend));
				// 3dp -> px
				holder.statusView.setCompoundDrawablePadding(DensityUtils.dipToPx(getActivity(),
						3f));
				Drawable drawable = ContextCompat.getDrawable(getActivity(),
						R.drawable.follow_plus);
				// setCompoundDrawables draws nothing unless the drawable already has bounds, so
				// they are set to its minimum size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.statusView.setCompoundDrawables(drawable,
						null, null, null);

				holder.statusView.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.attenduser_attend_back));
			}

			// An empty nickname or avatar URL leaves whatever the view already shows.
			if (!TextUtils.isEmpty(user.getNickName())) {
				holder.nicknameView.setText(user.getNickName());
			}

			// The medal appears only for medalLevel exactly 1.
			if (user.getMedalLevel() == 1) {
				holder.medalView.setVisibility(View.VISIBLE);
			} else {
				holder.medalView.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(user.getHeadImg())) {
				holder.avatarView.setImageURI(Uri.parse(user.getHeadImg()));
			}

			// The avatar and the nickname share this listener, so both open the same profile.
			holder.userClickListener.setUser(user);
			holder.avatarView.setOnClickListener(holder.userClickListener);
			if (user.getULevel() > 0) {
				holder.levelView.setVisibility(View.VISIBLE);
				// A level of 5 shows "LV5"; 0 or below hides the label.
				holder.levelView.setText("LV" + user.getULevel());
			} else {
				holder.levelView.setText("");
				holder.levelView.setVisibility(View.GONE);
			}

			holder.attendClickListener.setUser(user);
			holder.statusView.setOnClickListener(holder.attendClickListener);
			holder.nicknameView.setOnClickListener(holder.userClickListener);
			// The position stored as the view id is how UserItemClickListener finds the row's
			// model; a new click listener is made on every bind.
			convertView.setId(position);
			convertView.setOnClickListener(new UserItemClickListener(this));

			return convertView;
		}

	}

	/**
	 * 点击关注
	 * 
	 * 
	 */
	class AttendClickListener implements OnClickListener {
		/**
		 * Set by getView for the row currently bound to this listener.
		 */
		MyAttendUserModel user;

		public AttendClickListener() {
		}

		public void setUser(MyAttendUserModel user) {
			this.user = user;
		}

		@Override
		public void onClick(View v) {
			// A user who is not logged in is sent to login and no follow request is made.
			if (!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().doLogin(getActivity());
			} else {
				int status = user.getRelationship();

				// Unfollowed becomes a follow request; one-way or mutual becomes an unfollow
				// request; any other code sends nothing.
				if (RelationType.UNATTENTIONED.ordinal() == status) {
					QaManager.getInstance().requestToAttentionUser(
							user.getGuid());

				} else if (RelationType.ONEWAYATTENTIONED.ordinal() == status
						|| RelationType.CROSSATTENTIONED.ordinal() == status) {
					QaManager.getInstance().requestToUnAttentionUser(
							user.getGuid());

				}
				// The statistics event is recorded on every click by a logged-in user, whichever
				// branch ran.
				StatisticsAgent.onEvent(
						RunningEnvironment.getInstance()
						.getApplicationContext(),
						StatConstants.EVENT_ATTEND_USER,
						StatConstants.LABEL_ATTEND_CLICK,
						null);

			}
		}

	}

	/**
	 * 点击用户跳转个人主页
	 * 
	 */
	class UserClickListener implements OnClickListener {
		MyAttendUserModel user;

		public UserClickListener() {
		}

		public void setUser(MyAttendUserModel user) {
			this.user = user;
		}

		@Override
		public void onClick(View v) {
			// Without a user or guid the click does nothing.
			if (user != null && user.getGuid() != null) {// 个人主页
				ActivityLauncher.startUserHome(user.getGuid(), getActivity());
			}
		}

	}

	/**
	 * Stored on each row view with setTag so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		TextView nicknameView;
		TextView levelView;
		View medalView;

		ImageView avatarView;

		TextView statusView;

		AttendClickListener attendClickListener;
		UserClickListener userClickListener;
	}
}
