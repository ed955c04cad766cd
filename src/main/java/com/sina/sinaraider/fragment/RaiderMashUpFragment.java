/*
 * Shows one game's aggregated page inside a pull-to-refresh scroll view: a header with image,
 * name, follow and download buttons, then a recommended list and a category list. setGameId,
 * onResume and a pull-down call requestData. requestData sends a request with this fragment as the
 * display callback, plus a second callback that writes fetched data to a Db4o store whose path
 * follows the current game. resultCallBack then merges the reply into mashUpModel, fills the views
 * and sets the two status views. Following and unfollowing go through GameAttentionManager, and
 * install changes reported while resumed relabel the download button.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sina.engine.base.db4o.Db4oStore;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.GameDetailActivity;
import com.sina.sinaraider.activity.QaListForGameActivity;
import com.sina.sinaraider.activity.WebBrowserActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.install.GameInstallListener;
import com.sina.sinaraider.request.process.AttendConfig;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.GameListCallback;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.RaiderMashUpRequestModel;
import com.sina.sinaraider.returnmodel.RaiderClassifyModel;
import com.sina.sinaraider.returnmodel.RaiderMashUpModel;
import com.sina.sinaraider.returnmodel.RaiderRecommendItemModel;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.statistics.StatisticsAgent;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttendConfirmDialog;
import com.sina.sinaraider.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the click target for its buttons and both status views, as the request's result
 * callback, and as a GameInstallListener that is registered only between onResume and onPause.
 */
public final class RaiderMashUpFragment extends BaseFragment implements
		View.OnClickListener,
		ResultCallback, GameInstallListener {

	private ListView recommendListView;
	private ListView classifyListView;
	private RecommendAdapter recommendAdapter;
	private ClassifyAdapter classifyAdapter;
	private SimpleDraweeView gameImage;
	private TextView gameNameText;
	private TextView attendButton;
	private View answerSquareButton;
	private TextView downloadButton;
	/**
	 * True when the scan manager reports the game installed; set by resultCallBack and
	 * refreshDownloadButton, and read on a download tap to choose launching over the buy dialog.
	 */
	private boolean gameInstalled;
	private View recommendContainer;
	private View classifyContainer;
	/**
	 * loadState covers the ly_main area and contentState covers the content layout; resultCallBack
	 * sets the two separately.
	 */
	private StatusView loadState;
	private StatusView contentState;
	/**
	 * Package-visible so the listener classes can read it; null until setGameId gets a non-empty
	 * id, and requestData sends nothing while it is null or empty.
	 */
	String gameId;
	private PullEventListener<ScrollView> scrollRefresher;
	PullToRefreshScrollView scrollView;
	private View centerBorder;
	private ViewGroup contentLayout;
	/**
	 * Read from the is_single_page argument; when true, initViews hides both left border views.
	 */
	private boolean singlePage;
    /**
     * Single slot handed to the database path builder so the cache path follows the current
     * gameId; setGameId refreshes it.
     */
    private String[] gameIdHolder = new String[1];
	/**
	 * Null until the first result with a model arrives and reset to null on every game change, so
	 * clicks that need it are ignored in between.
	 */
	RaiderMashUpModel mashUpModel;
	String lastGameId = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read here rather than in onCreateView because initViews already needs singlePage to hide
		// the borders.
		readArguments();
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_still);
		// When the base class reports the view can be kept, the existing rootView is returned and
		// views and listeners are not set up again.
		if (!needCreateView()) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.raider_mashup_fragment,
				container, false);
		initViews();
		initListeners();
		// An empty id only resets the load status view; no request goes out until a real id
		// arrives.
		setGameId("");
		return rootView;
	}

    @Override
	public void onPause() {
		// Unregistered before super.onPause so install changes are not delivered while paused;
		// onResume registers again.
		RunningEnvironment.getInstance().removeUIListener(
				GameInstallListener.class, this);
		super.onPause();
	}

    @Override
	public void onResume() {
		super.onResume();
		RunningEnvironment.getInstance().addUIListener(
				GameInstallListener.class, this);
        // Reloads on every resume; this does nothing while gameId is unset.
        requestData();
		// Catches installs or removals that happened while paused, when no install events were
		// received.
		refreshDownloadButton();
	}



	private void readArguments() {
		if (getArguments() != null) {
			singlePage = getArguments().getBoolean("is_single_page",
					false);
		}

	}

	private void initViews() {
		recommendListView = (ListView) rootView
				.findViewById(R.id.lv_recommend);
		classifyListView = (ListView) rootView.findViewById(R.id.lv_classfy);
		recommendAdapter = new RecommendAdapter(getActivity());
		recommendListView.setAdapter(recommendAdapter);
		classifyAdapter = new ClassifyAdapter(getActivity());
		classifyListView.setAdapter(classifyAdapter);
		gameImage = (SimpleDraweeView) rootView.findViewById(R.id.image_game);
		gameNameText = (TextView) rootView.findViewById(R.id.tv_game_name);
		gameNameText.setOnClickListener(this);
		attendButton = (TextView) rootView.findViewById(R.id.tv_attend);
		attendButton.setOnClickListener(this);
		answerSquareButton = rootView.findViewById(R.id.btn_answer_square);
		answerSquareButton.setOnClickListener(this);
		downloadButton = (TextView) rootView.findViewById(R.id.btn_download_game);

		recommendContainer = (ViewGroup) rootView
				.findViewById(R.id.viewgroup_recommend);
		classifyContainer = (ViewGroup) rootView
				.findViewById(R.id.viewgroup_classfy);
		ViewGroup loadStateContainer = (ViewGroup) rootView.findViewById(R.id.ly_main);
		loadState = new StatusView(getActivity());
		// Passing this lets clicks inside the status view reach onClick, where
		// custom_load_fail_button triggers a retry.
		loadState.attachTo(loadStateContainer, this);
		loadState.setNoDataText(R.string.comment_no_data);
		loadState.setLoadFailImage(R.drawable.load_fail);

		scrollView = (PullToRefreshScrollView) rootView
				.findViewById(R.id.mashup_scrollview);
		// A pull-down reaches requestData through MashUpRefreshListener; scrollRefresher follows
		// the pull events and is told in resultCallBack when a network result ends the refresh.
		scrollView.setOnRefreshListener(new MashUpRefreshListener(this));
		scrollRefresher = new PullEventListener<ScrollView>(scrollView.getLoadingLayoutProxy());
		scrollView.setOnPullEventListener(scrollRefresher);
		centerBorder = rootView.findViewById(R.id.view_center_border);
		// The download button starts hidden and only appears once a result carries a buy address.
		updateDownloadButtonLayout(false);
		gameImage.setOnClickListener(this);
		contentLayout = (ViewGroup) rootView.findViewById(R.id.ly_content);
		contentState = new StatusView(getActivity());
		contentState.attachTo(contentLayout, this);
		contentState.setNoDataText(R.string.comment_no_data);
		contentState.setLoadFailImage(R.drawable.load_fail);
		View leftBorder = rootView.findViewById(R.id.left_border);
		View leftGradientBorder = rootView.findViewById(R.id.left_gradient_border);
		if (singlePage) {
			leftBorder.setVisibility(View.GONE);
			leftGradientBorder.setVisibility(View.GONE);
		}
	}

	private void initListeners(){
		recommendListView.setOnItemClickListener(new RecommendItemClickListener(this));
		classifyListView.setOnItemClickListener(new MashUpClassifyItemClickListener(this));
	}

	/**
	 * Shows the download button only when AttendConfig enables downloads and the caller asks for
	 * it; then it and the answer button each get weight 1 and split the row evenly with the center
	 * divider between them. Otherwise the button and divider are hidden, leaving the answer button
	 * alone in the row.
	 */
	private void updateDownloadButtonLayout(boolean downLoadVisible) {
		if (AttendConfig.getInstance().isDownloadEnabled(getActivity().getApplicationContext())
				& downLoadVisible) {
			downloadButton.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams downloadParam = (LinearLayout.LayoutParams) downloadButton
					.getLayoutParams();
			LinearLayout.LayoutParams answerParam = (LinearLayout.LayoutParams) answerSquareButton
					.getLayoutParams();
			downloadParam.weight = 1;
			answerParam.weight = 1;
			answerSquareButton.setLayoutParams(answerParam);
			downloadButton.setLayoutParams(downloadParam);
			centerBorder.setVisibility(View.VISIBLE);
		} else {
			centerBorder.setVisibility(View.GONE);
			downloadButton.setVisibility(View.GONE);
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) answerSquareButton
					.getLayoutParams();
			answerSquareButton.measure(0, 0);
			answerSquareButton.setLayoutParams(param);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Following needs confirmation: attendGame runs only from the dialog's double-button
		// callback, and the single-button callback does nothing.
		if (id == R.id.tv_attend) {
			AttendConfirmDialog.DialogListener dialogListener = new AttendConfirmDialog.DialogListener() {

				@Override
				public void onDoubleBtnClick() {
					attendGame();
				}

				@Override
				public void onBtnClick() {
				}
			};
			new AttendConfirmDialog(getActivity(), dialogListener);
			return;
        } else if (id == R.id.btn_answer_square) {
			// The answer list needs the loaded model for the game title; before the first result
			// the tap is ignored.
			if (mashUpModel != null) {
				QaListForGameActivity.start(getActivity(), gameId,
						mashUpModel.getAbstitle());
			}
			return;
        } else if (id == R.id.btn_download_game) {
			if (mashUpModel == null) {
				return;
			}
			// Launching the installed game also requires a non-empty package URL list; in every
			// other case the user confirms first and openUrl then follows the buy address.
			if (gameInstalled
					&& mashUpModel.getPackageURL() != null
					&& mashUpModel.getPackageURL().size() > 0) {
				String packageName = ScanManager.getInstance()
						.getGamePackageName(mashUpModel.getGameId());
				ActivityNavigator.launchApp(getActivity(), packageName);
			} else {
				new AttendConfirmDialog(getActivity(), new AttendConfirmDialog.DialogListener() {

					@Override
					public void onDoubleBtnClick() {
						openUrl(mashUpModel.getBuyAddress());
					}

					@Override
					public void onBtnClick() {
					}
				});
			}
			return;
        } else if (id == R.id.custom_load_fail_button) {
			// Resets the load status before retrying, the same reset setGameId does.
			loadState.setState(0);
			requestData();
			return;
        } else if (id == R.id.tv_game_name || id == R.id.image_game) {
			// The game name and the image both open the game detail screen for the current gameId.
			Intent intent = new Intent(getActivity(), GameDetailActivity.class);
			intent.putExtra("gameId", gameId);
			intent.putExtra("from", "juhe_recommend");
			startActivity(intent);
		}
	}

	// ---- game result

	private void onAttendResult(boolean success) {
		// Shows a toast either way; on success the button takes the followed look and a statistics
		// event carrying the game title is sent, on failure the button is set back to the
		// unfollowed look.
		MessageToast toast = new MessageToast(getActivity());
		if (success) {
			toast.setText(R.string.mashup_attend_game_success);
			updateAttendButton(true);
			Map<String, String> params = new HashMap<String, String>();
			params.put(StatConstants.KEY_GAME_TITLE, mashUpModel.getAbstitle());
			StatisticsAgent.onEvent(getActivity(), StatConstants.EVENT_MASHUP,
					StatConstants.LABEL_ATTEND, params);
		} else {
			toast.setText(R.string.mashup_attend_game_fail);
			updateAttendButton(false);
		}
		toast.show();
	}

	/**
	 * Counterpart of onAttendResult for unfollowing, reached through UnAttendCallback; a failure
	 * only shows the toast and leaves the button as it was.
	 */
	void onCancelAttendResult(boolean success) {
		MessageToast toast = new MessageToast(getActivity());
		if (success) {
			toast.setText(R.string.mashup_cancelattend_game_success);
			updateAttendButton(false);
			Map<String, String> params = new HashMap<String, String>();
			params.put(StatConstants.KEY_GAME_TITLE, mashUpModel.getAbstitle());
			StatisticsAgent.onEvent(getActivity(), StatConstants.EVENT_MASHUP,
					StatConstants.LABEL_ATTEND, params);
		} else {
			toast.setText(R.string.mashup_cancelattend_game_fail);
		}
		toast.show();
	}

	/**
	 * Text color, background and label are switched together between the followed and unfollowed
	 * resources.
	 */
	private void updateAttendButton(boolean attended) {
		if (attended) {
			attendButton.setTextColor(getActivity().getResources().getColor(
					R.color.mashup_attended_color));
			attendButton.setBackgroundDrawable(getActivity().getResources()
					.getDrawable(R.drawable.raider_attended_back));
			attendButton.setText(getActivity().getResources().getString(
					R.string.mashup_attended));
		} else {
			attendButton.setTextColor(getActivity().getResources().getColor(
					R.color.mashup_attend_color));
			attendButton.setBackgroundDrawable(getActivity().getResources()
					.getDrawable(R.drawable.raider_attend_back));
			attendButton.setText(getActivity().getResources().getString(
					R.string.mashup_attend));
		}
	}

	/**
	 * An address containing .apk is handed to the system with ACTION_VIEW; any other web address
	 * opens in the in-app browser; empty or non-web addresses do nothing.
	 */
	private void openUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			if (url.contains(".apk")) {
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			} else if (StringUtils.isWebUrl(url)) {
				Intent intent = new Intent(getActivity(),
						WebBrowserActivity.class);
				intent.putExtra("web_url", url);
				startActivity(intent);
			}

		}
	}

	/**
	 * A non-empty id clears the old model, stores the id for both the request and the cache path,
	 * and reloads. An empty or null id only resets loadState, and only once the views exist, since
	 * loadState is null before onCreateView.
	 */
	public void setGameId(String gameId) {
		if (loadState != null) {
			loadState.setState(0);
		}
		if ((!TextUtils.isEmpty(gameId))) {
			mashUpModel = null;
			this.gameId = gameId;
			this.gameIdHolder[0] = this.gameId == null?"":this.gameId;
            requestData();
		}
	}

	/**
	 * Built from gameIdHolder, so the path changes with the game and is only meaningful after
	 * setGameId.
	 */
	private String getDbPath(){
        return DBConstant.RAIDERS_MASHUP_DB_NAME.getPath(gameIdHolder);
	}

	// ---- Request

	void requestData() {
		// Nothing is sent without a game id.
		if (gameId != null && gameId.length() != 0) {
			System.out.println("******************requestData-start**************************MashUp.mGameId=" + gameId);
            boolean refresh = true;
            String preUrl = ApiConstants.BASE_URL;
			String suffixUrl = ApiConstants.RAIDER_MASHUP_PATH;
			boolean post = false;
			boolean gzip = true;
			HttpTypeEnum httpRequestType = HttpTypeEnum.get;
			ReturnDataClassTypeEnum returnDataClassTypeEnum = ReturnDataClassTypeEnum.object;
			Class returnDataClass = RaiderMashUpModel.class;
			// A refreshing, gzip-compressed GET whose body is parsed into a single
			// RaiderMashUpModel object.
			RequestBuilder builder = new RequestBuilder().setHttpType(httpRequestType)
					.setRefresh(refresh).setPost(post).setGzip(gzip)
					.setRequestDomain(ApiConstants.REQUEST_DOMAIN).setReturnDataClassType(returnDataClassTypeEnum)
					.setReturnDataClass(returnDataClass);
			RaiderMashUpRequestModel model = new RaiderMashUpRequestModel(preUrl, suffixUrl);
			model.setGameId(gameId);
			// The current user's guid, token and deadline go with the request; resultCallBack
			// later compares the reply's follow flag with the local record.
			model.setGuid(UserManager.getInstance().getCurrentGuid());
			model.setGtoken(UserManager.getInstance().getCurrentGtoken());
			model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
			// Second callback that only caches: when data was fetched from the network it is saved
			// per game, and any exception, such as missing return info, is swallowed inside this
			// callback.
			ResultCallback netCallback = new ResultCallback() {
				@Override
				public void resultCallBack(TaskModel taskModel) {
					try {
						boolean isNetSuccess = taskModel.getReturnInfo().isDataFeteched();
						if (isNetSuccess) {
							saveToCache((RaiderMashUpModel) taskModel
									.getReturnModel());
						}
					} catch (Exception e) {
					}

				}
			};
			System.out.println("******************requestData-requestData**************************MashUp");
            // this receives the result to display, while netCallback writes the cache.
            RequestProcessor.request(false, 2, model, builder, this, netCallback);
		}
	}

	/**
	 * Skips models without a game id. saveOrUpdate uses the finder to match a stored model with
	 * the same game id, and the store is closed even if saving throws.
	 */
	private void saveToCache(final RaiderMashUpModel model) {

		if (model != null && model.getGameId() != null) {
			Db4oStore store = new Db4oStore(getDbPath()).open();
			// Copied to a final local so the anonymous finder can compare against it.
			final String gameId = model.getGameId();
			try {
				store.saveOrUpdate(model,
						new Db4oStore.DataFindListener() {

							@Override
							public boolean find(Object t) {
								// 寻找是否已经存在指定的游戏攻略
								if (t instanceof RaiderMashUpModel) {
									return gameId
											.equals(((RaiderMashUpModel) t)
													.getGameId());
								} else {
									return false;
								}
							}

						}, RaiderMashUpModel.class.getName());
			} finally {
				store.close();
			}
		}

	}

	/**
	 * Clears the store at the current game's path, but only once a model with a non-empty title is
	 * loaded.
	 */
	void clearCache() {
		if (mashUpModel != null && !TextUtils.isEmpty(mashUpModel.getAbstitle())) {
            new Db4oStore(getDbPath()).clear();
        }
	}

	/**
	 * Returns every model cached at the current game's path; the store is closed in finally even
	 * when the query throws.
	 */
	public List<RaiderMashUpModel> loadCachedModels() {
		Db4oStore store = new Db4oStore(getDbPath()).open();
		try {
			return store.queryAll(RaiderMashUpModel.class);
		} finally {
			store.close();
		}
	}

	/**
	 * Maps a recommend type to its label string; types 3 and 4 share one label, and any value
	 * outside 0 to 5 gives an empty string.
	 */
	public String getRecommendTypeName(int recommendType) {
		String name = "";
		switch (recommendType) {
		case 0: {
			name = getActivity().getResources().getString(
					R.string.mashup_recommend_type_activity);
		}
			break;
		case 1: {
			name = getActivity().getResources().getString(
					R.string.mashup_recommend_type_subject);
		}
			break;
		case 2: {
			name = getActivity().getResources().getString(
					R.string.mashup_recommend_type_tools);
		}
			break;
		case 3: {
			name = getActivity().getResources().getString(
					R.string.mashup_recommend_type_qa);
		}
			break;
		case 4: {
			name = getActivity().getResources().getString(
					R.string.mashup_recommend_type_qa);
		}
			break;
		case 5: {
			name = getActivity().getResources().getString(
					R.string.mashup_recommend_type_raider);
		}
			break;
		}
		return name;
	}

	// ---- result call back

	@Override
	public void resultCallBack(TaskModel taskModel) {
        // Runs for each result of requestData. With a model it merges it into mashUpModel and
        // fills the header, buttons and both lists; without one, once the task has stopped
        // running, it picks a load status from the result code. An exception sets loadState to 1,
        // and the finally block schedules the image resize even after the early return.
        try {
            //网络返回结果显示处理
            boolean isNetRun = taskModel.isTaskRun();
            TaskTypeEnum type = taskModel.getReturnInfo().getTaskType();
            // Results arriving after the fragment left its activity are dropped before any view is
            // touched; the finally block below still runs.
            if (isDetached() || getActivity() == null
                    || getActivity().isFinishing() || isDetached()) {
                return;
            }
            if (taskModel.getReturnModel() != null) {
                //数据内容显示
                if(type == TaskTypeEnum.getNet){
                    // Only a network result ends the pull-to-refresh animation.
                    scrollRefresher.onRefreshComplete();
                }
                RaiderMashUpModel model = (RaiderMashUpModel) taskModel.getReturnModel();
                // Created once and then updated in place through objectUpdate, so later results
                // change the same instance that the click handlers read.
                if (mashUpModel == null) {
                    mashUpModel = new RaiderMashUpModel();
                }
                mashUpModel.objectUpdate(model);
                gameImage.setImageURI(mashUpModel.getAbsImage() != null
                        ? Uri.parse(mashUpModel.getAbsImage()) : null);
                if (!TextUtils.isEmpty(mashUpModel.getAbstitle())) {
                    gameNameText.setText(mashUpModel.getAbstitle());
                }
                // The download button appears only with a buy address and when getHidenAction is
                // false; its label follows the install state, and its click listener is attached
                // only here.
                if (!TextUtils.isEmpty(mashUpModel.getBuyAddress())
                        && !mashUpModel.getHidenAction()) {
                    updateDownloadButtonLayout(true);

                    if (ScanManager.getInstance().isGameInstalled(
                            model.getGameId())) {
                        downloadButton.setText(getActivity().getResources()
                                .getString(R.string.mashup_open_game));
                        gameInstalled = true;
                    } else {
                        downloadButton
                                .setText(getActivity()
                                        .getResources()
                                        .getString(
                                                R.string.mashup_download_game));
                        gameInstalled = false;
                    }

                    downloadButton.setOnClickListener(this);
                } else {
                    updateDownloadButtonLayout(false);
                }

                String userId = UserManager.getInstance()
                        .getCurrentGuid();
                boolean serverAttended = mashUpModel.getAttentioned();
                boolean localAttended = GameAttentionManager
                        .getInstance().hasAttentionGameById(gameId);
                // For a logged-in user, a server follow flag that disagrees with the local record
                // triggers a reload of the followed game list; the button itself always shows the
                // local record.
                if ((userId != null) && (userId.length() > 0)
                        && serverAttended != localAttended) {
                    GameAttentionManager.getInstance()
                            .requestGameList();
                }
                updateAttendButton(GameAttentionManager.getInstance()
                        .hasAttentionGameById(gameId));

                // Each list is shown with its container when non-empty, otherwise given null and
                // hidden, so rows from the previous game do not remain.
                boolean showRecommendItem = false;
                if (mashUpModel.getRecommendList() != null
                        && mashUpModel.getRecommendList().size() > 0) {
                    recommendContainer.setVisibility(View.VISIBLE);
                    recommendListView.setVisibility(View.VISIBLE);
                    recommendAdapter.setItems(mashUpModel
                            .getRecommendList());
                    recommendAdapter.notifyDataSetChanged();
                    showRecommendItem = true;
                } else {
                    recommendAdapter.setItems(null);
                    recommendAdapter.notifyDataSetChanged();
                    recommendContainer.setVisibility(View.GONE);
                }

                boolean showClassifyItem = false;
                if (mashUpModel.getRaidersClassList() != null
                        && mashUpModel.getRaidersClassList().size() > 0) {
                    classifyContainer.setVisibility(View.VISIBLE);
                    classifyListView.setVisibility(View.VISIBLE);
                    classifyAdapter.setItems(mashUpModel
                            .getRaidersClassList());
                    classifyAdapter.notifyDataSetChanged();
                    showClassifyItem = true;
                } else {
                    classifyAdapter.setItems(null);
                    classifyAdapter.notifyDataSetChanged();
                    classifyContainer.setVisibility(View.GONE);
                }

                // Once data is shown the load status goes to 2; the content status becomes 3 when
                // both lists are empty and 2 otherwise.
                loadState.setState(2);
                if(!showRecommendItem && !showClassifyItem){
                    contentState.setState(3);
                }else{
                    contentState.setState(2);
                }
            }

            // With no model yet and the task finished, a result code of 200 selects load state 3
            // and anything else state 1.
            if (mashUpModel == null && !isNetRun) {
                if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
                    loadState.setState(3);
                } else {
                    loadState.setState(1);
                }
                contentState.setState(2);
            }
            // Keeps the model's game id equal to the requested one, which
            // RecommendItemClickListener passes on for raider detail.
            if(mashUpModel != null){
                mashUpModel.setGameId(gameId);
            }
        } catch (Exception e) {
            loadState.setState(1);
            e.printStackTrace();
        } finally {
            // The listener removes itself on its first call, so each result causes one resize
            // after the next layout pass.
            final ViewTreeObserver vto = scrollView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // One got before the view was attached is dead once it is: ask again.
                    ViewTreeObserver obs = scrollView.getViewTreeObserver();
                    // The removal method was renamed in API level 16, so older devices use the
                    // deprecated name.
                    if (Build.VERSION.SDK_INT < 16) {
                        obs.removeGlobalOnLayoutListener(this);
                    } else {
                        obs.removeOnGlobalLayoutListener(this);
                    }

                    // Sizes the game image as a square whose side is the scroll view height minus
                    // its inner view's vertical padding, capped at the content height; 800 high
                    // with 20 and 20 padding gives 760, cut to 600 if the content is 600 high.
                    // emptyHeight is always 0.
                    int totalHeight = RaiderMashUpFragment.this.contentLayout.getHeight();
                    int emptyHeight = 0;

                    int scrollHeight = RaiderMashUpFragment.this.scrollView.getHeight();
                    int paddingTop = RaiderMashUpFragment.this.scrollView.getRefreshableView().getPaddingTop();
                    int paddingBottom = RaiderMashUpFragment.this.scrollView.getRefreshableView().getPaddingBottom();
                    int targetHeight = scrollHeight - paddingTop - paddingBottom - emptyHeight;
                    if (targetHeight > totalHeight) {
                        targetHeight = totalHeight;
                    }
                    // The image keeps its left and top edges; only its right and bottom edges
                    // move.
                    RaiderMashUpFragment.this.gameImage.layout(
                            RaiderMashUpFragment.this.gameImage.getLeft(), RaiderMashUpFragment.this.gameImage.getTop(),
                            RaiderMashUpFragment.this.gameImage.getLeft() + targetHeight, RaiderMashUpFragment.this.gameImage.getTop() + targetHeight);
                }

            });
        }
	}

	// ---- Attend

	public void attendGame() {
		// Needs the loaded model as the game to follow; a user who is not logged in is sent to
		// login instead.
		if (mashUpModel == null) {
			return;
		}

		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().doLogin(getActivity());
		} else {
			// Both outcomes go to onAttendResult, which updates the button and shows a toast.
			GameAttentionManager.getInstance().requestToAttentionGame(mashUpModel,
					new GameListCallback() {

						@Override
						public void onSuccess(List<RaidersHomeGameModel> list) {
							onAttendResult(true);
						}

						@Override
						public void onFailure() {
							onAttendResult(false);
						}
					});
		}
	}

	/**
	 * Same guards as attendGame; the outcome reaches onCancelAttendResult through
	 * UnAttendCallback.
	 */
	public void unAttendGame() {
		if (mashUpModel == null) {
			return;
		}
		if(!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().doLogin(getActivity());
		}else {
			GameAttentionManager.getInstance()
					.requestToUnAttentionGame(mashUpModel,
							new UnAttendCallback(this));
		}
	}

	// ---- Install

	@Override
	public void onGameInstallChanged() {
		// Called while resumed when installs change, to relabel the download button.
		refreshDownloadButton();
	}

	/**
	 * Does nothing before the first model; otherwise sets the label and gameInstalled from the
	 * scan manager as resultCallBack does, without touching the button's visibility.
	 */
	private void refreshDownloadButton() {
		if (mashUpModel != null) {
			if (ScanManager.getInstance().isGameInstalled(
					mashUpModel.getGameId())) {
				downloadButton.setText(getActivity().getResources().getString(
						R.string.mashup_open_game));
				gameInstalled = true;
			} else {
				downloadButton
						.setText(getActivity()
								.getResources()
								.getString(R.string.mashup_download_game));
				gameInstalled = false;
			}
		}
	}

	// ============ inner class

	class RecommendAdapter extends BaseAdapter {
		Context context;
		/**
		 * Null until setItems; resultCallBack also passes null to empty the list, which getCount
		 * treats as zero rows.
		 */
		List<RaiderRecommendItemModel> items;

		public RecommendAdapter(Context context) {
			this.context = context;
		}

		public void setItems(List<RaiderRecommendItemModel> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// Shows at most 20 rows: 25 items give 20, 7 give 7, null gives 0.
			int count = 0;
			int maxCount = 20;
			if(items != null){
                count += items.size() > maxCount?maxCount:items.size();
            }
            return count;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			RaiderRecommendItemModel item = items.get(position);
			int layout = R.layout.raider_recommend_list_item;
			// Rows are inflated once and then reused, with their child views found once and kept
			// in the view tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(layout,
						null);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tv_recommend_title);
				holder.labelView = (TextView) convertView
						.findViewById(R.id.tv_recommend_label);
				holder.borderView = convertView.findViewById(R.id.recommend_bottom_border);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (item.getAbstitle() != null) {
				holder.titleView.setText(item.getAbstitle());
			}

			// The label comes from the fragment's getRecommendTypeName and is empty for unknown
			// types.
			String type = getRecommendTypeName(item.getType());
			holder.labelView.setText(type);

			// The item at index items.size() - 1 hides its bottom divider; INVISIBLE keeps the
			// divider's space in the row.
			if(position == items.size()-1){
				holder.borderView.setVisibility(View.INVISIBLE);
			}else{
				holder.borderView.setVisibility(View.VISIBLE);
			}

			return convertView;
		}
	}

	/**
	 * Lists the raider categories with title and image; unlike RecommendAdapter it has no row
	 * limit and starts with an empty list instead of null.
	 */
	class ClassifyAdapter extends BaseAdapter {
		Context context;
		List<RaiderClassifyModel> items = new ArrayList<RaiderClassifyModel>();

		public ClassifyAdapter(Context context) {
			this.context = context;
		}

		public void setItems(List<RaiderClassifyModel> items) {
			this.items = items;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			RaiderClassifyModel item = items.get(position);
			int layout = R.layout.raider_mashup_classfy_item;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						layout, null);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tv_classfy_title);
				holder.borderView = (View) convertView
						.findViewById(R.id.view_bottom_border);
				holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.image_game);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (item.getAbstitle() != null) {
				holder.titleView.setText(item.getAbstitle());
			}

			if(!TextUtils.isEmpty(item.getAbsImage())){
				holder.imageView.setImageURI(Uri.parse(item.getAbsImage()));
			}
			return convertView;
		}
	}

	/**
	 * Shared holder for both adapters' rows; each adapter fills only the views its layout has, so
	 * labelView stays null in category rows and imageView in recommend rows.
	 */
	class ViewHolder {
		TextView titleView;
		TextView labelView;
		View borderView;
		SimpleDraweeView imageView;
	}
}
