/*
 * Shows a paged, pull-to-refresh list of the answers posted by the user whose uid comes in the
 * host activity's intent. onCreate registers the fragment for attend-state and answer-closed UI
 * events, reads the uid and starts the first load, and onCreateView later builds the title bar,
 * list and status view. loadAnswers fills one reused MyRequestModel and sends it through
 * RequestProcessor. resultCallBack rewrites each returned model's titles, replaces or extends the
 * shared answers list, and redraws through refreshView. A manage toggle switches an edit mode that
 * shows the delete bar and per-row selection icons in the adapter.
 */
package com.sina.sinaraider.fragment;

import android.app.AlertDialog;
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

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.config.EngineConfig;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.QuoteTextView;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.MyAnswersModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AnswerListener;
import com.sina.sinaraider.usercredit.AttendConfirmDialog;
import com.sina.sinaraider.usercredit.AttendStateListener;
import com.sina.sinaraider.util.TimeUtils;
import com.sina.sinaraider.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class OthersAnswersFragment extends BaseFragment implements View.OnClickListener,
ResultCallback, AttendStateListener,AnswerListener {	
	protected ListView listView;
	protected  AnswerListAdapter adapter;
	protected PullToRefreshListView pullRefreshView;
	protected PullEventListener<ListView> pullListener;
	protected ViewGroup contentLayout;
	protected StatusView statusView;
	protected View deleteBar;
	protected TextView clearText;
	protected TextView deleteText;
	protected LoadingDialog loadingDialog;
	protected MessageToast tipToast;
	
	String userId;
	View topView;
	View backButton;
	TextView manageText;
	View deleteFocus;
	View deleteSelector;
	/**
	 * Reused across loads and replaced only when missing or when logged out; resultCallBack reads
	 * its guid to stamp each returned answer.
	 */
	MyRequestModel requestModel;
	
	/**
	 * The adapter is given this same list reference, so clearing or appending here changes what
	 * the list shows once notifyDataSetChanged runs; its size also decides the next page number.
	 */
	protected List<MyAnswersModel> answers = new ArrayList<MyAnswersModel>();
	/**
	 * Read by the adapter's getView through isEditMode to decide whether rows show their delete
	 * icon.
	 */
	boolean editMode = false;
	
	/**
	 * Its size is appended to the delete button label by refreshView; leaving edit mode empties
	 * it.
	 */
	protected List<MyAnswersModel> selectedAnswers = new ArrayList<MyAnswersModel>();

	/**
	 * Reacts to three message codes: the first redraws once statusView exists, the second restarts
	 * pull refresh and shows the delete-success toast, and the third redraws, shows the
	 * clear-success toast and hides the loading dialog. Returning false lets the Handler still run
	 * its own handleMessage afterwards.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 34252:
				if (statusView != null) {
					statusView.setStatus(2);
					refreshView();
				}
				break;
			case 34253:
				if (pullRefreshView != null) {
					pullRefreshView.setRefreshing();
				}
				tipToast.setTextRes(R.string.collect_delete_sucess, 0).show();
				break;
			case 34254:
				refreshView();
				tipToast.setTextRes(R.string.collect_clear_sucess, 0).show();
				loadingDialog.hideLoading();
				break;
			default:
				break;
			}
			return false;
		}
	});
	
	protected int getLayoutId() {
		return R.layout.others_answers_fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the process-wide default handler, so it covers uncaught exceptions on every
		// thread, not just this fragment's.
		Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
		applyEnterAnimation();
		// Both registrations are paired with removals in onDestroy.
		RunningEnvironment.getInstance().addUIListener(
				AttendStateListener.class, this);
		RunningEnvironment.getInstance().addUIListener(
				AnswerListener.class, this);
		// Runs before onCreateView, so the first load is sent while pullRefreshView and the other
		// views are still null.
		checkArguments();
		initHelpers();
	}

	@Override
	public void onDestroy() {
		RunningEnvironment.getInstance().removeUIListener(AnswerListener.class,this);
		RunningEnvironment.getInstance().removeUIListener(AttendStateListener.class, this);
		super.onDestroy();
	}

	protected void applyEnterAnimation() {
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
	}
	
	/**
	 * A missing or empty uid throws in debug builds and finishes the activity otherwise. The load
	 * is only issued when no answers are held, so a fragment that kept its list does not refetch.
	 */
	protected void checkArguments() {
		if(getActivity().getIntent()!=null){
			userId = getActivity().getIntent().getStringExtra("uid");
		}
		if(null == userId || 0 == userId.length()){
			if(EngineConfig.DEBUG){
				throw new IllegalArgumentException("user uid lost!");
			}else{
				getActivity().finish();
			}
		}
		
		if(answers.size() <= 0){
			loadAnswers(false);
		}

	}
	
	protected void initHelpers() {
		tipToast = new MessageToast(getActivity());
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.setLoadingText(R.string.collect_delete_waittitle);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The layout is inflated only when needCreateView allows it; otherwise the existing
		// rootView is returned untouched.
		if (needCreateView()) {
			this.rootView = inflater.inflate(getLayoutId(), container, false);
			initViews(this.rootView);
		}
		return this.rootView;
	}

	protected void initViews(View rootView) {
		topView = rootView.findViewById(R.id.top_view);
		ViewUtils.addTitleRightLayout(this.getActivity(), topView,
				R.layout.my_questions_title_right);
		ViewUtils.setTitle(topView, "ta的回答");
		ViewUtils.setTitleBackgroundColor(topView, Color.parseColor("#5677fc"));
		ViewUtils.setTitleTextColor(topView, Color.parseColor("#ffffff"));
		ViewUtils.setBackButtonImage(topView, R.drawable.main_back_white_selector);
		this.topView.findViewById(R.id.my_questions_title_right).setVisibility(View.INVISIBLE);
		
		backButton=rootView.findViewById(R.id.title_turn_return);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		deleteBar = rootView.findViewById(R.id.ll_mycollect_delete_content);
		this.deleteBar.setVisibility(View.GONE);
		manageText = (TextView) rootView.findViewById(R.id.gift_delete_text);
		manageText.setText("管理");
		deleteSelector = rootView.findViewById(R.id.gift_delete_selector);
		deleteSelector.setOnClickListener(this);
		deleteFocus = rootView.findViewById(R.id.gift_delete_focus);
		clearText = (TextView) rootView.findViewById(R.id.mycollect_clear);
		clearText.setOnClickListener(this);
		deleteText = (TextView) rootView.findViewById(R.id.mycollect_delete);
		deleteText.setOnClickListener(this);
		
		pullRefreshView = (PullToRefreshListView) rootView
				.findViewById(R.id.user_gift_main_list);
		// Pulling from the start reloads page one, and pulling from the end asks for the next
		// page.
		pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Pulls are ignored in edit mode so the list cannot change under the
						// current selection.
						if(!isEditMode()){
							if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
								// pull down
								loadAnswers(true);
							} else {
								// pull up
								loadAnswers(false);
							}
						}
					}
				});

		pullListener = new PullEventListener<ListView>(
				pullRefreshView.getLoadingLayoutProxy());
		pullRefreshView.setOnPullEventListener(pullListener);
		listView = pullRefreshView.getRefreshableView();
		adapter = new AnswerListAdapter(getActivity());
		adapter.setAnswers(answers);
		listView.setAdapter(adapter);
		
		contentLayout = (ViewGroup) rootView
				.findViewById(R.id.user_gift_main_layout);
		statusView = new StatusView(getActivity());
		statusView.attach(contentLayout, this);
		statusView.setEmptyHint(R.string.answer_nodata_hint);
		statusView.setFailImage(R.drawable.load_fail);
		// An empty list at view creation puts the status view in its initial state before the
		// first result arrives.
		if(answers.size() <= 0){
			statusView.setStatus(0);
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// The load-fail retry button reaches this listener because statusView.attach was given
		// this fragment.
		if(R.id.title_turn_return == id){
			this.exitPage();
		}else if(R.id.custom_load_fail_button == id){
			// Retry only reloads when nothing has been loaded yet.
			if(null == answers || answers.size() <= 0){
				statusView.setStatus(0);
				this.loadAnswers(false);
			}
		}else if(R.id.gift_delete_selector == id){
			// Edit mode can only be entered when there is at least one answer.
			if(null != answers && answers.size() > 0){
				toggleEditMode();
			}
		}else if(R.id.mycollect_clear == id){
			showClearConfirm();
		}else if(R.id.mycollect_delete == id){
			// deleteSelected runs as the Runnable handed to AttendConfirmDialog.
			new AttendConfirmDialog(getActivity(), new Runnable() {			
				@Override
				public void run() {
					deleteSelected();
				}
			});
		}
	}
	
	public void toggleEditMode() {
		editMode =  !editMode;
		updateEditMode();
	}

	/**
	 * Leaving edit mode resets every answer's isSelectDel flag and empties selectedAnswers before
	 * redrawing, so no stale selection survives into the next edit session.
	 */
	private void updateEditMode() {
		if (isEditMode()) {
			backButton.setVisibility(View.INVISIBLE);
			manageText.setText("取消");
			deleteBar.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.VISIBLE);
			manageText.setText("管理");
			deleteBar.setVisibility(View.GONE);
			for (MyAnswersModel answer : answers) {
				answer.isSelectDel = false;
			}
			selectedAnswers.clear();
			refreshView();
		}
	}
	
	/**
	 * 刷新视图
	 */
	public void refreshView() {
				// Also hides the loading dialog, so any redraw ends a pending delete or clear
				// wait.
				refreshAdapter();
				loadingDialog.hideLoading();
				if (answers.size() > 0) {
					this.deleteSelector.setClickable(true);
					this.deleteFocus.setVisibility(View.INVISIBLE);
				} else {
					// With no answers the title bar is forced out of edit look and the manage
					// selector stops responding.
					manageText.setText("管理");
					backButton.setVisibility(View.VISIBLE);
					this.deleteSelector.setClickable(false);
					this.deleteBar.setVisibility(View.GONE);
					this.deleteFocus.setVisibility(View.VISIBLE);
					statusView.setStatus(3);
				}
				String delTxt = getActivity().getResources().getString(R.string.person_text_delete);
				// For example, three selected answers turn the label into the delete string
				// followed by "(3)".
				if(selectedAnswers.size() > 0){
					delTxt = getActivity().getResources().getString(R.string.person_text_delete)+"("+selectedAnswers.size()+")";
				}
				deleteText.setText(delTxt);
				onRefreshed();
			}
	
	/**
	 * Empty hook run at the end of every refreshView.
	 */
	public void onRefreshed() {}
	
	private boolean isEditMode() {
		return editMode;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Returning false tells handleKey that the back key was not consumed here.
	 */
	public boolean handleBack() {
		return false;
	}
	
	public boolean handleKey(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = handleBack();
		}
		return result;
	}
	
	public Object getSharedData() {
		return null;
	}

	public void onBackClick() {
		exitPage();
	}
	
	public void exitPage() {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_still,
				R.anim.push_right_out);
	}
	
	protected void loadAnswers(boolean refresh) {
		// Pages are counted from the held list: with a PAGE_SIZE of 20 and 40 answers held, the
		// next page is 3; a pull-down refresh always asks for page 1.
		int page = answers.size() / ApiConstants.PAGE_SIZE + 1;
		if(refresh){
			page = 1;
		}
		// A held count that is not a multiple of PAGE_SIZE means the last page came back short, so
		// a pull from the end just stops the spinner: with a size of 20, 45 held answers leave
		// remainder 5 and no request is sent.
		if(null != pullRefreshView && answers.size() % ApiConstants.PAGE_SIZE > 0 
				&& pullRefreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
			pullRefreshView.onRefreshComplete();
			return;
		}
		String imodule = ApiConstants.ANSWER_MODULE;
		final String iaction = ApiConstants.OTHERS_ANSWERS_ACTION;
		
		// While logged in, the existing model is kept and its fields are overwritten below.
		if(null == requestModel || !UserManager.getInstance().isLogin()){
			requestModel = new MyRequestModel(imodule, iaction);
		}
		String maxId = null;
		// Later pages pass the id of the last held answer as max_id; page 1 sends null.
		if(page > 1 && null != answers && answers.size() > 0){
			maxId = answers.get(answers.size() - 1).getAbsId();
		}
		// Credentials are only set while logged in. Logged out, a new model carries none.
		if(UserManager.getInstance().isLogin()){
			requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
			requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
			requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
		}
		requestModel.setUid(userId);
		requestModel.setMax_id(maxId);
		requestModel.setPage(page);
		requestModel.setCount(ApiConstants.PAGE_SIZE);

		// Responses are saved to cache for 120 but not read from it, so every load goes to the
		// network.
		final RequestBuilder builder = new RequestBuilder()
				.setHttpType(HttpTypeEnum.get)
		.setSaveCache(true).setReadCache(false).setReadCacheOnly(false)
				.setCacheTime(120)
				.setReturnDataType(ReturnDataClassTypeEnum.list)
				.setReturnModelClass(MyAnswersModel.class);
		if(page > 1){
			builder.setReadCache(false);
		}
		// The page travels with the request; resultCallBack reads it back through task.getPage to
		// decide between replacing and appending.
		RequestProcessor.sendRequest(refresh, page, requestModel, builder, this, null);
	}
	
	
	@Override
	public void resultCallBack(TaskModel task) {
		// Drops results that arrive after the fragment has detached or its activity is closing.
		if(isDetached() || getActivity() == null || getActivity().isFinishing()){
			return;
		}
		
		boolean running = task.isTaskRun();
		if(null != task.getReturnModel()){
			// The cast relies on the builder asking for a list of MyAnswersModel.
			ArrayList<MyAnswersModel> loadAnswers = (ArrayList<MyAnswersModel>) task.getReturnModel();
			if(null != loadAnswers){
				for (MyAnswersModel myAnswersModel : loadAnswers) {
					if(null != myAnswersModel){				
						// Logged out, a freshly built model carries no guid, so the account
						// stamped here is null.
						myAnswersModel.setAccount(requestModel.getGuid());
						if(null != myAnswersModel.getQuestionInfo()){
							// A question status of 1 prefixes the item title with the closed
							// marker.
							if(myAnswersModel.getQuestionInfo().getStatus() == 1){
								myAnswersModel.setTitle("【已关闭】"+myAnswersModel.getQuestionInfo().getAbstitle());
							}else{
								myAnswersModel.setTitle(myAnswersModel.getQuestionInfo().getAbstitle());
							}
						}
						//setup update time
						myAnswersModel.setUpdateTime(TimeUtils.formatUpdateTime(myAnswersModel.getUpdateTime()));
						// An answer status of 1 marks it closed and prefixes the subtitle with the
						// same marker; the quote offset is set to the marker's length so
						// QuoteTextView begins the quote after it.
						if(myAnswersModel.getStatus() == 1){
							myAnswersModel.setClosed(true);
							myAnswersModel
									.setSubtitle("【已关闭】"+ myAnswersModel.getAbstitle());
							myAnswersModel.setFirstQuoteOffset("【已关闭】".length());
						}
						else{
							myAnswersModel.setClosed(false);
							myAnswersModel
								.setSubtitle(myAnswersModel.getAbstitle());
						}					
					}
				}
			}
			
			// Page 1 replaces the list; any other page appends, keeping server order.
			if(task.getPage() == 1){
				answers.clear();
			}
			if(null != loadAnswers){
				answers.addAll(loadAnswers);
			}
			refreshView();
			statusView.setStatus(2);
			pullListener.updateLastRefreshTime();
		}
		// Runs whether or not a model came back, so the pull indicator never stays spinning.
		pullRefreshView.onRefreshComplete();
		
		// Once the task is no longer running, an auto-refresh task triggers one more load, posted
		// through a new Handler on the current looper so it starts after this callback returns.
		if(!running){
			if(task.getIsAuToRefresh()){
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						loadAnswers(false);
					}
				});
			}else{
				if(answers.size() <= 0){
					// With nothing held, a result of "200" shows the empty state rather than the
					// failure state.
					if(String.valueOf(200).equalsIgnoreCase(task.getResult())){
						statusView.setStatus(3);
					}else{
						// load error
						statusView.setStatus(1);
					}
				}	
			}
		}
	}
	
	private void refreshAdapter() {
		adapter.setAnswers(answers);
		adapter.notifyDataSetChanged();
		// Hides the load-more footer after a short page: with a size of 20, 20 answers keep it, 25
		// hide it.
		pullRefreshView.setHideFooterView(answers.size() % ApiConstants.PAGE_SIZE > 0);
	}
	
	/**
	 * The positive button, labelled with the cancel string, only dismisses; the negative button,
	 * labelled with the confirm string, opens a second AttendConfirmDialog that runs clearAll.
	 */
	protected void showClearConfirm() {
		new AlertDialog.Builder(getActivity())
				.setTitle(getActivity().getResources().getString(R.string.collect_isclear))
				.setPositiveButton(
						getActivity().getResources().getString(
								R.string.collect_isclear_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						})
				.setNegativeButton(
						getActivity().getResources().getString(
								R.string.collect_isclear_confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								new AttendConfirmDialog(getActivity(), new Runnable() {									
									@Override
									public void run() {
										clearAll();
									}
								});
								dialog.dismiss();
							}
						}).show();
	}
	
	protected void deleteSelected() {
		// With nothing selected a toast is shown instead of the loading dialog.
		if(selectedAnswers.size() <= 0){
			tipToast.setTextRes(R.string.collect_delete_noselect,
					0).show();
		}else{
			loadingDialog.showLoading();		
		}	
	}

	protected void clearAll() {
		// Checks the whole list rather than the selection, since clearing targets every answer.
		if(answers.size() <= 0){
			tipToast.setTextRes(R.string.collect_delete_noselect,
					0).show();
		}else{
			loadingDialog.showLoading();		
		}
	}

	/**
	 * Holds a reference to the fragment's list rather than a copy, so callers must call
	 * notifyDataSetChanged after changing it.
	 */
	public class AnswerListAdapter extends BaseAdapter{

		Context context;
		List<MyAnswersModel> answers;

		public AnswerListAdapter(Context context) {
			this.context = context;
		}

		public void setAnswers(List<MyAnswersModel> answers) {
			this.answers = answers;
		}

		@Override
		public int getCount() {
			// A list that was never set counts as empty.
			return null != answers ? answers.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return answers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public int getItemLayoutId(){
			return R.layout.others_answers_list_item;
		}

		/**
		 * Reuses convertView when given one, with a ViewHolder stored in the view's tag so the
		 * child lookups run only on first inflation.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			final MyAnswersModel answer = answers.get(position);
			final String itemTitle = answer.getTitle();
			final String postTitle = answer.getSubtitle();
			final int firstQuoteOffset = answer.getFirstQuoteOffset();
			final String updateTime = answer.getUpdateTime();
			final boolean isClosed = answer.isClosed();
			if (null == convertView) {
				LayoutInflater inflater = LayoutInflater.from(context);
				int layoutId = getItemLayoutId();
				view = inflater.inflate(layoutId, null, false);
				ViewHolder holder = new ViewHolder();
				holder.container = (ViewGroup) view.findViewById(R.id.item_layout);
				holder.deleteIcon = (ImageView) view.findViewById(R.id.card_item_delete);
				holder.titleView = (TextView) view.findViewById(R.id.title);
				holder.subtitleView = (QuoteTextView) view.findViewById(R.id.subtitle);
				holder.updateView = (TextView) view.findViewById(R.id.update);
				holder.clickListener = new ItemClickListener();
				view.setTag(holder);
				convertView = view;
			} else {
				view = convertView;
			}
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.titleView.setText(itemTitle);
			// Delete icons appear only in edit mode, at image level 1 for a selected answer and
			// level 0 otherwise.
			if(null != holder.deleteIcon){
				if(isEditMode()){
					holder.deleteIcon.setVisibility(View.VISIBLE);
					if(answer.isSelectDel){
						holder.deleteIcon.setImageLevel(1);
					}else{
						holder.deleteIcon.setImageLevel(0);
					}
				}else{
					holder.deleteIcon.setVisibility(View.GONE);
				}
			}
			if(null != holder.updateView){
				holder.updateView.setText(updateTime);
			}
			if (null != holder.subtitleView) {
				holder.subtitleView.setQuoteText(postTitle, firstQuoteOffset);
			}
			// The holder's one listener is rebound on every call, because a recycled row must now
			// act on the answer at its new position.
			holder.clickListener.bind(answer, isClosed);
			holder.container.setOnClickListener(holder.clickListener);
			holder.titleView.setOnClickListener(holder.clickListener);
			return view;
		}
		
		class ViewHolder {
			public ViewGroup container;
			public ImageView deleteIcon;
			public TextView titleView;
			public TextView updateView;
			public QuoteTextView subtitleView;
			public ItemClickListener clickListener;
		}

		/**
		 * Closed answers only show a toast; open ones start AnswerDetailActivity with the answer's
		 * id and a "from" tag.
		 */
		class ItemClickListener implements View.OnClickListener {

			MyAnswersModel answer;
			boolean closed;

			public ItemClickListener() {

			}

			public void bind(MyAnswersModel answer, boolean isClosed) {
				this.answer = answer;
				this.closed = isClosed;
			}

			@Override
			public void onClick(View v) {
				if (closed) {
					if(getActivity()!=null && !getActivity().isFinishing()){
						MessageToast tipToast = new MessageToast(getActivity());
						tipToast.setText("答案已关闭").show();
					}
				} else if (null != answer) {
					Intent intent = new Intent(getActivity(),
							AnswerDetailActivity.class);
					intent.putExtra("answer_id",
							answer.getAbsId());
					intent.putExtra("from", "my_answerlist");
					getActivity().startActivity(intent);
				}
			}
		}
	}
	
	@Override
	public void onUserChanged(String account) {
		// Clearing first makes the following load ask for page 1, because the page is derived from
		// the list size.
		answers.clear();
		selectedAnswers.clear();
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
		loadAnswers(false);
	}

	@Override
	public void onAnswerClosed(String questId, String title, String answerId) {
		boolean update = false;
		// Reloads only when an answer with the closed id is held; the list is cleared so the
		// reload starts again at page 1.
		for (MyAnswersModel answer : answers) {
			if (null != answer.getAbsId()
					&& answer.getAbsId().equals(answerId)) {
				update = true;
			}
		}
		if (update) {
			answers.clear();
			selectedAnswers.clear();
			if (null != adapter) {
				adapter.notifyDataSetChanged();
			}
			loadAnswers(false);
		}
	}

}
