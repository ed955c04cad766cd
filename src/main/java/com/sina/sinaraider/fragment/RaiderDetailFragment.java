/*
 * Shows one guide article with its comments: the article model is fetched through RequestProcessor
 * with this fragment as the ResultCallback, rendered from a raw HTML template into a WebView that
 * is the header of a pull-to-refresh comment ListView, and comments are then paged in below it.
 * Links tapped in the page act as commands that handleUrl turns into image browsing, video
 * playback, related articles, sharing, question and answer pages and praise or tread votes, with
 * results pushed back into the page as JavaScript. The order is fixed: intent data, then the
 * detail request, then comment page 1, which enables the bottom bar and applies the vote state
 * once. detailInfo, commentList with localCommentCount and pageNo, and praisedFlag with hasVoted
 * are shared by the callbacks, and the scroll offset is saved to preferences on one low-priority
 * thread.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.android.overlay.utils.StringUtils;
import com.db4o.ObjectContainer;
import com.db4o.ObjectSet;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.Db4oStore;
import com.sina.engine.base.db4o.IListTransaction;
import com.sina.engine.base.db4o.ITransaction;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestExCallback;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.RaiderRecommendation;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinagame.share.ShareCallBack;
import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.entity.ShareParams;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.onekey.OneKeyShareHelper;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.ImageBrowseActivity;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.SendCommentActivity;
import com.sina.sinaraider.activity.WebBrowserActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.constant.PrefConstant;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.ScrolledWebView;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.fresco.FrescoManager;
import com.sina.sinaraider.request.process.CollectRequestHelper;
import com.sina.sinaraider.request.process.OkHttpJsonFetcher;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.CaiRequestModel;
import com.sina.sinaraider.requestmodel.CommentListRequestModel;
import com.sina.sinaraider.requestmodel.PraiseRequestModel;
import com.sina.sinaraider.requestmodel.RaiderDetailInfoRequestModel;
import com.sina.sinaraider.returnmodel.CommentAuthorModel;
import com.sina.sinaraider.returnmodel.CommentListItemtModel;
import com.sina.sinaraider.returnmodel.CommentListModel;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;
import com.sina.sinaraider.returnmodel.NewsDetaiComeListModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeImageGroupModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeImageModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeVedioModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoModel;
import com.sina.sinaraider.sharesdk.UserChangeListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserListener;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.statistics.EventLogger;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ActionCallback;
import com.sina.sinaraider.usercredit.NoticeType;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.ScrollWatcher;
import com.sina.sinaraider.util.ActivityNavigator;
import com.sina.sinaraider.util.BitmapUtils;
import com.sina.sinaraider.util.HtmlUtils;
import com.sina.sinaraider.util.ImageCacheUtils;
import com.sina.sinaraider.util.ImageSaveUtils;
import com.sina.sinaraider.util.PrefUtils;
import com.sina.sinaraider.util.TimeUtils;
import com.sina.sinaraider.video.SinaGameVideoLandscapeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 攻略详情页
 */
public final class RaiderDetailFragment extends BaseFragment implements
		View.OnClickListener, ResultCallback, UserChangeListener, UserListener {

	/**
	 * True once an intent action containing "applink" has been seen; onClick then sends the back
	 * button to MainActivity instead of finishing with a result.
	 */
	public boolean isAppLink() {
		return isAppLinkFlag;
	}

	/**
	 * Set by isApplinkAction in initIntentData and onNewIntent and never reset here, so one
	 * app-link intent marks the rest of this fragment's life; reportPageView also reads it.
	 */
	protected boolean isAppLinkFlag = false;

	/**
	 * onClick checks this after isAppLink, and both lead to returnToMain.
	 */
	public boolean isFromAppLink() {
		return isAppLinkNews;
	}

	protected boolean isAppLinkNews = false;//文章是否来自链接，不一定是applink,也用来判断，退出时是否返回主界面

	/**
	 * These four snippets are handed to the page's changeZancai function by runZancaiScript; a
	 * selected variant adds the "select" class and an active icon to one option, while zanHtml and
	 * caiHtml are the same markup with neither option selected.
	 */
	public static String zanSelectedHtml = "<div class=\"boxdiv\"><div class=\"zan select\"><i class=\"active\"></i><span>有用，赞小编</span></div><div class=\"cai\"><i></i><span>没用，打小编</span></div></div>";
	public static String zanHtml = "<div class=\"boxdiv\"><div class=\"zan\"><i></i><span>有用，赞小编</span></div><div class=\"cai\"><i></i><span>没用，打小编</span></div></div>";
	public static String caiSelectedHtml = "<div class=\"boxdiv\"><div class=\"zan\"><i></i><span>有用，赞小编</span></div><div class=\"cai select\"><i class=\"active\"></i><span>没用，打小编</span></div></div>";
	public static String caiHtml = "<div class=\"boxdiv\"><div class=\"zan\"><i></i><span>有用，赞小编</span></div><div class=\"cai\"><i></i><span>没用，打小编</span></div></div>";

	/**
	 * Its bottom edge and bottomBar's top edge bound the scrollable area that measureBottomSpace
	 * stores in containerHeight.
	 */
	protected View titleLayout;
	protected WebSettings webSettings;
	protected Recommendation recommendation;
	protected StatusView statusView;
	protected LoadingDialog loadingDialog;
	private OneKeyShareHelper shareHelper;
	protected ImageView returnButton;
	private ImageView collectButton, shareButton;
	private TextView commentCountText, commentHintText;

	private PullToRefreshListView pullListView;
	private PullEventListener<ListView> pullEventHelper;

	private CommentAdapter commentAdapter;
	private ListView listView;
	private View listHeaderView;
	private ScrolledWebView webView;

	private FrameLayout mainLayout;
	private View bottomBar;
	private View commentLayout, commentInputBar;
	int webMeasuredHeight;
	private int containerHeight, footerHeight;

	private int scrollOffsetA = 0, scrollOffsetB = 0, listViewScrollY = 0;
	private String gameId, gameTitle;
	protected int commentCount;

	protected String newsId;
	protected String fromSource;
	protected RaiderDetailInfoModel detailInfo;
	protected String shareImageUrl = "";

	/**
	 * Holds the ListView scroll position as the negated offset reported by ScrollWatcher, so
	 * scrolling down gives a positive value.
	 */
	private int scrollY;
	/**
	 * Starts from the intent extra "news_detail_position" (default 1), is used by flushListView to
	 * restore the reading position, and afterwards tracks the last offset handed to
	 * ScrollSaveTask.
	 */
	private int scanPosition = 1;
	/**
	 * Single-thread executor built in onCreate and shut down in onDestroy, so scroll saves run one
	 * at a time in the order they were submitted.
	 */
	private ExecutorService executor = null;
	/**
	 * One task instance is reused for every submit; it writes whatever scrollY it holds when it
	 * actually runs.
	 */
	ScrollSaveTask scrollSaveTask = new ScrollSaveTask();
	/**
	 * Records whether a +1 has been reported to QaManager for this article, so the vote callbacks
	 * send +1 or -1 only on a real change of state.
	 */
	private boolean praisedFlag = false;
	private ScrollWatcher scrollWatcher;

	// 评论相关变量
	private int pageNo = 1;
	/**
	 * Last comment response; null until the first page arrives, and loadComments uses a non-null
	 * value as the sign that paging can be derived from the held list.
	 */
	private CommentListModel commentListModel = null;
	/** Comments posted here and added locally, which the server's pages do not count. */
	private int localCommentCount = 0;
	/**
	 * The same list object is handed to CommentAdapter, so every change here shows in the list
	 * after notifyDataSetChanged.
	 */
	private List<CommentListItemtModel> commentList = new ArrayList<CommentListItemtModel>();

	List<NewsDetaiComeListModel> newsList = new ArrayList<NewsDetaiComeListModel>();
	/**
	 * Handed back to the caller under "newsdetail_readnews" by finishWithResult.
	 */
	protected ArrayList<String> readNewsIds = new ArrayList<String>();
	/**
	 * Read from the raw resource on first use in loadWebContent and kept for later reloads.
	 */
	protected String articleTemplate = "";
	/**
	 * Set by a praised detail or any successful praise call; CaiCallback uses it to pick the type
	 * argument passed to changeZancai.
	 */
	private boolean hasVoted = false;
	private String videoUrl = "";
	private String videoTitle = "";
	/**
	 * Direction toggle for scrollToWebPosition: true moves from the article toward the comments,
	 * false moves back up.
	 */
	private boolean scrollFlag = true;
	/**
	 * Distance between the article and list tops taken when scrolling down, reused to restore the
	 * offset when scrolling back up.
	 */
	private int scrollDelta = 0;
	/**
	 * Keeps initWebViewTasks to the first flushListView call, so the vote state is applied once
	 * per fragment.
	 */
	private boolean firstLoaded = false;
	int listViewShowHeight = 0, webShowHeight = 0, scrollOffset = 0;
	int firstPosition = 1;

	public Recommendation getRecommendation() {
		return this.recommendation;
	}

	/**
	 * The executor must exist before any scroll event can submit to it, and initIntentData must
	 * run before requestDetail because it fills newsId; the request is skipped when a detail model
	 * is already held.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Replaces the process-wide default uncaught exception handler each time this fragment is
		// created.
		Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
		executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable task) {
				Thread thread = new Thread(task, "Thread for saving scroll offset");
				thread.setPriority(Thread.MIN_PRIORITY);
				return thread;
			}
		});

		initShareKit();
		initIntentData();

		if (detailInfo == null) {
			requestDetail();
		}
	}

	/**
	 * The two listener registrations here are undone in onDestroyView; the layout is inflated only
	 * when needCreateView allows it, otherwise the held rootView is returned again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		RunningEnvironment.getInstance().addUIListener(UserListener.class, this);

		RunningEnvironment.getInstance().addUIListener(UserChangeListener.class, this);

		int layoutId = R.layout.raider_detail_fragment;
		if (needCreateView()) {
			rootView = inflater.inflate(layoutId, container, false);
			initViews(rootView);
		}

		return rootView;
	}

	/**
	 * The status view is attached last, on top of the main layout, after the title bar, list and
	 * bottom bar exist.
	 */
	private void initViews(View contentView) {

		initTitleBar(contentView);
		initListView(contentView);
		initBottomBar(contentView);
		initStatusView(contentView);
	}

	private void initTitleBar(View contentView) {

		titleLayout = contentView.findViewById(R.id.title_layout);
		returnButton = (ImageView) contentView.findViewById(R.id.title_turn_return);
		returnButton.setOnClickListener(this);
	}

	/**
	 * The WebView lives inside the list header, so the article and its comments scroll as one
	 * list; pulling up loads the next comment page and pulling down reloads from page 1.
	 */
	private void initListView(View contentView) {

		listHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.raider_detail_comment_list_header, null);
		webView = (ScrolledWebView) listHeaderView.findViewById(R.id.news_detail_content_webview);
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new DetailWebViewClient());
		pullListView = (PullToRefreshListView) contentView.findViewById(R.id.raider_detail_list);
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadComments(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				loadComments(false);
			}
		});
		pullEventHelper = new PullEventListener<ListView>(pullListView.getLoadingLayoutProxy());
		pullListView.setOnPullEventListener(pullEventHelper);  //设置拉动监听事件
		listView = pullListView.getRefreshableView();
		// The header is added before setAdapter, which older Android versions require for header
		// views.
		listView.addHeaderView(listHeaderView);
		commentAdapter = new CommentAdapter();
		commentAdapter.setComments(commentList);
		listView.setAdapter(commentAdapter);
	}

	/**
	 * 监听ListView的滚动
	 */
	void bindScrollWatcher() {
		scrollWatcher = new ScrollWatcher(listView);
		scrollWatcher.setScrollListener(new ScrollWatcherListener());
	}

	class ScrollWatcherListener implements ScrollWatcher.ScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			LogUtils.d("RDF", "ListView : firstVisibleItem=" + firstVisibleItem + ", visibleItemCount=" + visibleItemCount + ", totalItemCount=" + totalItemCount);
		}

		/**
		 * Saves only after a move of at least 50 px from the last saved value: with scanPosition
		 * 1, a scrollY of 40 saves nothing, while 60 queues a save and makes 60 the new reference.
		 */
		@Override
		public void onScrollChanged(int delta, int offset, boolean exact) {
			scrollY = -offset;

			// only save the scroll offset after a noticeable change
			if (Math.abs(scrollY - scanPosition) >= 50) {
				scrollSaveTask.setScrollY(scrollY);
				executor.submit(scrollSaveTask);
				scanPosition = scrollY;
			}

			LogUtils.d("RDF", "ListView : delta=" + delta + ", scan_position=" + scanPosition + ", listviewScrollY= " + listViewScrollY + ", scrolly= " + scrollY + ", exact=" + exact);
		}

		@Override
		public void onScrollIdle() {
			LogUtils.d("RDF", "ListView : onScrollIdle  mListView.getTop(): " + listView.getTop());
		}
	}

	/**
	 * Writes the offset, the current time and newsId into the PREF_RAIDER_SCROLL preferences;
	 * finishWithResult clears the same preferences on a normal exit.
	 */
	class ScrollSaveTask implements Runnable {

		int scrollY = 0;

		public void setScrollY(int scrollY) {
			this.scrollY = scrollY;
		}

		@Override
		public void run() {

			PrefUtils.putInt(getActivity(), PrefConstant.PREF_RAIDER_SCROLL, PrefConstant.KEY_SCROLL_Y, scrollY);
			PrefUtils.putLong(getActivity(), PrefConstant.PREF_RAIDER_SCROLL, PrefConstant.KEY_SCROLL_TIME, System.currentTimeMillis());
			PrefUtils.putString(getActivity(), PrefConstant.PREF_RAIDER_SCROLL, PrefConstant.KEY_NEWS_ID, newsId);
		}

	}

	/**
	 * Rows are either a single placeholder row (a sham model) shown when the article has no
	 * comments, or real comments; both kinds use one layout with parts switched on and off.
	 */
	class CommentAdapter extends BaseAdapter {

		private List<CommentListItemtModel> comments;

		private CommentAdapter() {
		}

		public void setComments(List<CommentListItemtModel> comments) {
			this.comments = comments;

		}

		@Override
		public int getCount() {

			// A null or empty list gives zero rows, and getItem then returns null.
			if (this.comments == null || this.comments.size() <= 0) {
				return 0;
			} else {
				return this.comments.size();
			}
		}

		@Override
		public Object getItem(int position) {
			if (this.comments == null || this.comments.size() <= 0) {
				return null;
			} else {
				return this.comments.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through the ViewHolder tag, so each branch sets every visibility it
		 * depends on explicitly instead of relying on the inflated defaults.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			CommentListItemtModel model = (CommentListItemtModel) getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_list_item, null);
				holder.shamTitleLayout = convertView.findViewById(R.id.rl_pl_title);
				holder.newsContentLayout = convertView.findViewById(R.id.rl_news_content);
				holder.noContentLayout = convertView.findViewById(R.id.rl_no_content);
				holder.contentText = (TextView) convertView.findViewById(R.id.comment_content);
				holder.nicknameText = (TextView) convertView.findViewById(R.id.comment_nickname);
				holder.timeText = (TextView) convertView.findViewById(R.id.comment_time);
				holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.comment_user_head);
				holder.areaText = (TextView) convertView.findViewById(R.id.comment_area);
				holder.levelText = (TextView) convertView.findViewById(R.id.tv_uLevel);
				holder.medalIcon = (ImageView) convertView.findViewById(R.id.tv_medalLevel);
				holder.levelClickLayout = convertView.findViewById(R.id.level_click_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (model != null) {
				// The placeholder row shows the section title and a no-content area whose click
				// opens the comment editor without a draft reply.
				if (model.isSham()) {
					holder.shamTitleLayout.setVisibility(View.VISIBLE);
					holder.newsContentLayout.setVisibility(View.GONE);
					holder.noContentLayout.setVisibility(View.VISIBLE);
					holder.noContentLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openCommentEditor(null);
						}
					});
				} else {
					//保证加载出来的内容的显示状态是正确的
					holder.noContentLayout.setVisibility(View.GONE);
					holder.newsContentLayout.setVisibility(View.VISIBLE);
					// The section title appears only above the first row.
					if (position == 0) {
						holder.shamTitleLayout.setVisibility(View.VISIBLE);
					} else {
						holder.shamTitleLayout.setVisibility(View.GONE);
					}
					// The avatar is bound only when the author has a non-empty head image URL.
					if (model.getAuthor() != null && !TextUtils.isEmpty(model.getAuthor().getHeadImg())) {
						holder.avatarView.setImageURI(Uri.parse(model.getAuthor().getHeadImg()));
					}
					if (model.getAuthor() != null) {
						holder.nicknameText.setText(model.getAuthor().getNickName());
					}
					// Type 0 shows the plain time and type 1 appends a marker; buildLocalComment
					// sets type 1 on comments posted from this screen.
					if (model.getCommentType() == 0) {
						holder.timeText.setText(TimeUtils.formatTime(model.getUpdateTime()));
					} else if (model.getCommentType() == 1) {
						holder.timeText.setText(TimeUtils.formatTime(model.getUpdateTime()) + "(审核中)");
					}
					holder.areaText.setText(model.getArea());
					holder.contentText.setText(model.getAbstitle());
					// The level label shows "LV" plus the level for any non-zero level, and a
					// click opens the user level page, as does a click on the medal or the level
					// area.
					if (model.getAuthor() != null && model.getAuthor().getULevel() != 0) {
						holder.levelText.setVisibility(View.VISIBLE);
						holder.levelText.setText("LV" + model.getAuthor().getULevel());
						holder.levelText.setOnClickListener(new LevelClickListener());
					} else {
						holder.levelText.setVisibility(View.GONE);
					}
					//勋章等级为1时，就展现徽章
					if (model.getAuthor() != null && model.getAuthor().getMedalLevel() == 1) {
						holder.medalIcon.setVisibility(View.VISIBLE);
						holder.medalIcon.setOnClickListener(new LevelClickListener());
					} else {
						holder.medalIcon.setVisibility(View.GONE);
					}
					if (holder.levelClickLayout != null) {
						holder.levelClickLayout.setOnClickListener(new LevelClickListener());
					}
				}
			}
			return convertView;
		}

		class ViewHolder {
			SimpleDraweeView avatarView;
			TextView nicknameText;
			TextView areaText;
			TextView timeText;
			TextView contentText;
			TextView levelText;
			ImageView medalIcon;
			View levelClickLayout;
			View shamTitleLayout;
			View newsContentLayout;
			View noContentLayout;
		}

		class LevelClickListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				ActivityNavigator.openUserLevel(getActivity());
			}

		}
	}

	/**
	 * Collect, share, comment count and input bar all start unclickable; enableActions turns them
	 * on when the first comment page arrives, so none of them runs before detailInfo is set.
	 */
	private void initBottomBar(View contentView) {

		bottomBar = contentView.findViewById(R.id.bottom_bar);
		collectButton = (ImageView) contentView.findViewById(R.id.collect);
		shareButton = (ImageView) contentView.findViewById(R.id.share);
		collectButton.setOnClickListener(this);
		collectButton.setClickable(false);
		shareButton.setOnClickListener(this);
		shareButton.setClickable(false);

		commentLayout = contentView.findViewById(R.id.rl_comment);
		commentCountText = (TextView) contentView.findViewById(R.id.tv_comment_num);
		commentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollToWebPosition();
			}
		});
		commentLayout.setClickable(false);

		commentInputBar = contentView.findViewById(R.id.comment_input_bar);
		commentInputBar.setOnClickListener(this);
		commentInputBar.setClickable(false);
		commentHintText = (TextView) contentView.findViewById(R.id.tv_comment_hint);
	}

	/**
	 * Status 0 is set here when no detail is held; the callbacks later set 1, 2 or 3, and the
	 * retry button on the fail view sets 0 and requests again.
	 */
	private void initStatusView(View contentView) {
		statusView = new StatusView(getActivity());
		mainLayout = (FrameLayout) contentView.findViewById(R.id.main_layout);
		statusView.attachTo(mainLayout, this);
		statusView.setEmptyTextRes(R.string.comment_no_data);
		statusView.setFailImageRes(R.drawable.load_fail);
		if (detailInfo == null) {
			statusView.setStatus(0);
		}
	}

	/**
	 * The one-key share panel only logs an event when the platform reports status 200.
	 */
	private void initShareKit() {

		shareHelper = ShareManager.getInstance().getRaiderPageOneKeyShare(getActivity(), null);
		shareHelper.setShareListener(new ShareCallBack() {
			@Override
			public void onShareComplete(PlatformType platformType, int statusCode) {
				if (statusCode == 200) {
					logShareEvent(platformType);
				}
			}
		});
	}

	/**
	 * 获取传递的数据
	 */
	private void initIntentData() {

		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.setMessage("请稍等...");

		Intent intent = getActivity().getIntent();
		if (intent != null) {
			scanPosition = intent.getIntExtra("news_detail_position", 1); // 初始化滚动

			newsId = intent.getStringExtra("news_detail_newsid");
			newsList = (List<NewsDetaiComeListModel>) intent.getSerializableExtra("news_detail_newslist");
			shareImageUrl = intent.getStringExtra("news_detail_shareimage_url");
			gameTitle = intent.getStringExtra("gametitle");
			gameId = intent.getStringExtra("gameid");

			fromSource = intent.getStringExtra("from");

		}
		LogUtils.d("RDF", "initData[scan_position:  " + scanPosition + ", news_id: " + newsId + " ]");
		if (getActivity().getIntent() != null) {
			if (handleRecommendationPush(getActivity().getIntent())) {
				applyPushMessageId();
			}
			if (isApplinkAction(getActivity().getIntent())) {
				isAppLinkFlag = true;
			}
			if (isAppLinkAction(getActivity().getIntent())) {
				isAppLinkNews = true;
			}
		}
		if (newsList == null) {
			newsList = new ArrayList<NewsDetaiComeListModel>();
		}

		onInitDone();
	}

	// called once the intent data has been read
	protected void onInitDone() {
	}

	/**
	 * The same builder feeds requestDetail and refreshDetailCache, so the cache entry cleared
	 * matches the one written for this article and user.
	 */
	public RaiderDetailInfoRequestModel buildDetailRequest(String newsId) {

		RaiderDetailInfoRequestModel requestModel = new RaiderDetailInfoRequestModel(ApiConstants.BASE_URL, ApiConstants.RAIDER_DETAIL);
		requestModel.setNewsid(newsId);
		requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
		requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
		requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());

		return requestModel;
	}

	/**
	 * Nothing is sent when newsId is empty; the response never comes from cache but is written to
	 * it, and it is delivered to this fragment's resultCallBack, while the extra RequestExCallback
	 * does nothing.
	 */
	protected void requestDetail() {

		if (!TextUtils.isEmpty(newsId)) {
			RequestBuilder requestBuilder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setNetworkEnabled(true).setReadCache(false).setWriteCache(true).setCacheKey(ApiConstants.RAIDER_DETAIL_CACHE_KEY).setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(RaiderDetailInfoModel.class);
			RequestProcessor.request(false, 2, buildDetailRequest(newsId), requestBuilder, this, new RequestExCallback() {

				@Override
				public void beginCallBack(TaskModel taskModel) {
				}

				@Override
				public void resultCallBack(TaskModel taskModel) {
				}
			});
		}

	}

	// save detail to database, implemented with db4o
	protected void saveDetailToDb(final RaiderDetailInfoModel model) {

		Db4oStore store = new Db4oStore(DBConstant.NEWS_DETAIL_DB_NAME.getPath()).open();
		try {
			final String modelKey = model.getAbsId();
			// The transaction deletes every stored model whose absId equals the new one's, then
			// returns the new model given to save.
			store.save(model, new ITransaction() {

				@Override
				public boolean needResultTransaction() {
					return true;
				}

				@Override
				public Object beginTransaction(ObjectSet<Object> resultSet, ObjectContainer container) {

					for (Object mo : resultSet) {
						RaiderDetailInfoModel dm = (RaiderDetailInfoModel) mo;
						if (modelKey != null && modelKey.equals(dm.getAbsId())) {
							container.delete(dm);
							LogUtils.d("RDF", "deleted " + modelKey);
						}
					}
					return model;
				}
			}, RaiderDetailInfoModel.class.getName());
		} finally {
			store.close();
		}
	}

	/**
	 * The filter keeps only models whose absId equals the current newsId; the first match is
	 * returned, or null when there is none, and the store is closed in finally.
	 */
	protected RaiderDetailInfoModel loadDetailFromDb() {

		RaiderDetailInfoModel detail = null;
		Db4oStore store = new Db4oStore(DBConstant.NEWS_DETAIL_DB_NAME.getPath()).open();
		try {
			List<Object> results = store.query(new IListTransaction() {

				@Override
				public boolean needObjectTransaction() {
					return false;
				}

				@Override
				public Object filter(Object object, ObjectContainer container) {
					if (null == object) {
						return null;
					}
					RaiderDetailInfoModel model = (RaiderDetailInfoModel) object;
					if (newsId != null && newsId.equals(model.getAbsId())) {
						return model;
					}
					return null;
				}
			});

			return results.size() > 0 ? (RaiderDetailInfoModel) results.get(0) : detail;
		} finally {
			store.close();
		}
	}

	// remove detail cache by news id
	private void removeDetailFromDb(final String newsId) {

		Db4oStore store = new Db4oStore(DBConstant.NEWS_DETAIL_DB_NAME.getPath()).open();
		try {
			store.delete(new ITransaction() {
				@Override
				public boolean needResultTransaction() {
					return false;
				}

				@Override
				public Object beginTransaction(ObjectSet<Object> resultSet, ObjectContainer container) {
					for (Object mo : resultSet) {
						RaiderDetailInfoModel dm = (RaiderDetailInfoModel) mo;
						if (newsId != null && newsId.equals(dm.getAbsId())) {
							container.delete(dm);
						}
					}
					return null;
				}
			}, RaiderDetailInfoModel.class.getName());
		} finally {
			store.close();
		}
	}

	// handle web content layout reflow
	public void onPageMeasured(boolean reflow) {
		if (reflow) {

			measureBottomSpace();
		}

	}

	/**
	 * Praised wins over treaded: a praised article selects the praise option and sets both flags,
	 * a treaded one selects tread and clears hasVoted, and when neither is set no script runs and
	 * hasVoted keeps its value.
	 */
	private void refreshPraiseState() {
		praisedFlag = false;
		if (detailInfo.getPraised()) {
			runZancaiScript(zanSelectedHtml, "zan");
			praisedFlag = true;
			hasVoted = true;

		} else if (detailInfo.getTreaded()) {
			runZancaiScript(caiSelectedHtml, "");
			hasVoted = false;
		}
	}

	protected class DetailWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			return handleUrl(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			// Images are fetched only when the finished URL contains the base URL, which is the
			// case for the article loaded by loadWebContent.
			if (url.contains(ActivityNavigator.getBaseUrl(getActivity()))) {
				fetchAllImages();
			}
			if (Build.VERSION.SDK_INT >= 14) {
				webView.setScrollY(1);
			}

		}
	}

	/**
	 * Substring checks run in order and the first match wins; any URL that StringUtils.isWebUrl
	 * accepts goes to WebBrowserActivity before the tag checks are tried.
	 */
	protected boolean handleUrl(WebView view, String url) {

		PlatformType platformType = null;
		int actionValue = 0;
		if (StringUtils.isWebUrl(url)) {
			Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
			intent.putExtra("web_url", url);
			startActivity(intent);
		} else if (url.contains("SNImgTag")) {
			// The prefix made of the base URL plus "?" is stripped and the rest handed to
			// HtmlUtils.parseParams; the SNImgTag entry names either an image group or a single
			// image.
			String imageTag = HtmlUtils.parseParams(url.replace(ActivityNavigator.getBaseUrl(getActivity()) + "?", "")).get("SNImgTag");
			if (!TextUtils.isEmpty(imageTag)) {
				// A tag such as "ImageGroupID_2" selects group 2 when that index is below the
				// group count, and the browser is opened with every image of that group.
				if (imageTag.contains("ImageGroupID_")) {
					int groupId = Integer.parseInt(imageTag.replace("ImageGroupID_", ""));
					if (groupId < detailInfo.getAttribute().getImgGroup().size()) {
						RaiderDetailInfoAttributeImageGroupModel group = detailInfo.getAttribute().getImgGroup().get(groupId);
						if (group != null) {
							ArrayList<String> imageUrls = new ArrayList<String>();
							ArrayList<String> contents = new ArrayList<String>();
							ArrayList<String> tittles = new ArrayList<String>();
							for (RaiderDetailInfoAttributeImageModel model : group.getList()) {
								imageUrls.add(model.getUrl());
								contents.add(model.getDesc());
								tittles.add(model.getTitle());
							}
							ImagesBrowseModel imagebrower = new ImagesBrowseModel();
							imagebrower.setImageUrlArray(imageUrls);
							imagebrower.setTitleList(tittles);
							imagebrower.setContentList(contents);
							ImageBrowseActivity.startBrowse(getActivity(), imagebrower);
						}
					}
				} else if (imageTag.contains("ImageID_")) {
					// A tag such as "ImageID_3" selects image 3, and the browser receives every
					// article image with the current position set to 3.
					int imgId = Integer.parseInt(imageTag.replace("ImageID_", ""));
					RaiderDetailInfoAttributeImageModel model = detailInfo.getAttribute().getImages().get(imgId);
					if (imgId < detailInfo.getAttribute().getImages().size() && model != null) {
						ArrayList<String> imageUrls = new ArrayList<String>();
						ArrayList<String> contents = new ArrayList<String>();
						ArrayList<String> tittles = new ArrayList<String>();
						for (RaiderDetailInfoAttributeImageModel rdm : detailInfo.getAttribute().getImages()) {
							imageUrls.add(rdm.getUrl());
							contents.add(rdm.getDesc());
							tittles.add(rdm.getTitle());
						}
						ImagesBrowseModel imagebrower = new ImagesBrowseModel();
						imagebrower.setCurPos(imgId);
						imagebrower.setImageUrlArray(imageUrls);
						imagebrower.setTitleList(tittles);
						imagebrower.setContentList(contents);
						ImageBrowseActivity.startBrowse(getActivity(), imagebrower);
					}
				}
			}
		} else if (url.contains("SNVideoTag")) {
			HashMap<String, String> tag = HtmlUtils.parseParams(url.replace(ActivityNavigator.getBaseUrl(getActivity()) + "?", ""));
			String videoTag = tag.get("SNVideoTag");
			if (!TextUtils.isEmpty(videoTag)) {

				// The page's video box is restored before leaving, so it is back in place on
				// return.
				ActivityNavigator.runJavaScript(webView, "recoveryVideoBox()");

				String videoHtmlTag = tag.get("tagID");
				// A tagID containing "erro", or naming the second poster id family, opens the
				// video URL in WebBrowserActivity; any other tag plays in the landscape player
				// with the article title.
				if (!TextUtils.isEmpty(videoHtmlTag) && videoHtmlTag.contains("erro")) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), WebBrowserActivity.class);
					intent.putExtra("web_url", videoTag);
					getActivity().startActivity(intent);

				} else if (!TextUtils.isEmpty(videoHtmlTag) && videoHtmlTag.contains("youku_video_poster")) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), WebBrowserActivity.class);
					intent.putExtra("web_url", videoTag);
					getActivity().startActivity(intent);
				} else {
					videoUrl = videoTag;
					videoTitle = detailInfo.getAbstitle();
					Intent intent = new Intent();
					intent.setClass(getActivity(), SinaGameVideoLandscapeActivity.class);
					intent.putExtra("playTitle", videoTitle);
					intent.putExtra("playUrl", videoUrl);
					getActivity().startActivity(intent);
				}
			}
		} else if (url.contains("RecommendTag")) {
			// The last path segment, with either recommend prefix removed, is an index into the
			// related articles: ".../RecommendTagLiID_4" gives 4, accepted when 0 <= 4 < size.
			String recordStr = url.substring(url.lastIndexOf("/") + 1, url.length());
			if (!TextUtils.isEmpty(recordStr)) {
				int recordId = Integer.parseInt(recordStr.replace("RecommendTagAID_", "").replace("RecommendTagLiID_", ""));
				if (recordId >= 0 && recordId < detailInfo.getRelateNews().size()) {
					String newsId = detailInfo.getRelateNews().get(recordId).getAbsId();
					if (!TextUtils.isEmpty(newsId)) {
						ArrayList<NewsDetaiComeListModel> list = new ArrayList<NewsDetaiComeListModel>();
						// Opens another detail with source "releate_radiers", which reportPageView
						// maps to the related-article statistic.
						RaiderDetailActivity.start(getActivity(), newsId, gameId, gameTitle, list, shareImageUrl, "releate_radiers");
					}
				}
			}
		} else if (url.contains("SNshare")) {
			// Share fields come from the detail; the image falls back to the app logo URL and the
			// bundled share_logo bitmap when no share image is set or no bitmap comes back.
			ShareParams params = new ShareParams();
			params.title = detailInfo.getAbstitle();
			params.text = detailInfo.getShareContent();
			params.setWeb_url(detailInfo.getShareUrl());
			Bitmap imageBm = null;
			if (!TextUtils.isEmpty(shareImageUrl)) {
				params.imgUrl = shareImageUrl;
				imageBm = BitmapUtils.toBitmap(FrescoManager.getInstance().fetchBitmapByUrl(shareImageUrl));
			}
			params.img = imageBm;
			if (params.imgUrl == null || params.imgUrl.length() == 0) {
				params.imgUrl = getActivity().getString(R.string.app_logo_url);
			}
			if (params.img == null) {
				params.img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.share_logo);
			}

			// The share code is the text between the first and second "=", e.g. "shareWX"; two
			// codes replace the text with the title, and an unknown code shares nothing.
			String shareType = url.split("=")[1];
			if (shareType.equals("shareWB")) {
				platformType = PlatformType.SinaWeibo;
				params.text = params.title;
			} else if (shareType.equals("shareWX")) {
				platformType = PlatformType.Wechat;
			} else if (shareType.equals("shareS")) {
				platformType = PlatformType.WechatMoment;
				params.text = params.title;
			} else if (shareType.equals("shareQQ")) {
				platformType = PlatformType.QQ;
			}
			if (platformType != null) {
				ShareManager.getInstance().goToShare(getActivity(), platformType, params, new ShareCallBack() {
					@Override
					public void onShareComplete(PlatformType platformType, int statusCode) {
						if (statusCode == 200) {
							logShareEvent(platformType);
						}
					}
				});
			}

		} else if (url.contains("/question/info/")) {
			// The id is everything after the last "/" of the URL; game_id is passed only to the
			// question page.
			String id = url.substring(url.lastIndexOf("/") + 1, url.length());
			if (!TextUtils.isEmpty(id)) {
				Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("game_id", gameId);
				getActivity().startActivity(intent);
			}
		} else if (url.contains("/answer/info/")) {
			String id = url.substring(url.lastIndexOf("/") + 1, url.length());
			if (!TextUtils.isEmpty(id)) {
				Intent intent = new Intent(getActivity(), AnswerDetailActivity.class);
				intent.putExtra("answer_id", id);
				getActivity().startActivity(intent);
			}
		} else if (url.contains("SNzancai=zan")) {
			// A URL carrying "#select" means the option is already chosen, so 0 asks to undo it
			// and 1 asks to set it; without login the login screen opens and the dialog is
			// dismissed again.
			actionValue = url.contains("#select") ? 0 : 1;
			loadingDialog.show();
			if (!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().doLogin(getActivity());
				loadingDialog.dismiss();
			} else {
				praise(actionValue);
			}
		} else if (url.contains("SNzancai=cai")) {
			actionValue = url.contains("#select") ? 0 : 1;
			loadingDialog.show();
			if (!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().doLogin(getActivity());
				loadingDialog.dismiss();
			} else {
				cai(actionValue);
			}
		} else if (url.contains("error")) {
			try {
				// The image tag is the second "&"-separated part; a matching image is fetched
				// again and its element set to the loading state, and any parsing or index error
				// is swallowed.
				String imgTag = url.split("&")[1];
				if (imgTag.contains("ImageGroupID_")) {
					int groupId = Integer.parseInt(imgTag.replace("ImageGroupID_", ""));

					if (groupId < detailInfo.getAttribute().getImgGroup().size()) {
						RaiderDetailInfoAttributeImageGroupModel group = detailInfo.getAttribute().getImgGroup().get(groupId);

						if (group != null && group.getList().size() > 0) {
							RaiderDetailInfoAttributeImageModel model = group.getList().get(0);

							if (model != null) {
								preloadImage(model.getUrl());
								String script = HtmlUtils.buildImageStateScript("ImageGroupID_" + groupId, "loading");
								ActivityNavigator.runJavaScript(webView, script);
							}
						}

					}

				} else if (imgTag.contains("ImageID_")) {
					int imageID = Integer.parseInt(imgTag.replace("ImageID_", ""));
					RaiderDetailInfoAttributeImageModel model = detailInfo.getAttribute().getImages().get(imageID);
					if (imageID < detailInfo.getAttribute().getImages().size() && model != null) {
						preloadImage(model.getUrl());
						String script = HtmlUtils.buildImageStateScript("ImageID_" + imageID, "loading");
						ActivityNavigator.runJavaScript(webView, script);
					}

				}
			} catch (Exception e) {
			}
		}
		return true;
	}

	/**
	 * Sends a per-platform event, with an empty name for platforms not listed, and always a second
	 * event marking the share as coming from this page.
	 */
	protected void logShareEvent(PlatformType platformType) {
		String name = "";
		if (PlatformType.SinaWeibo == platformType) {
			name = StatConstants.SHARE_SINA_WEIBO;
		} else if (PlatformType.Wechat == platformType) {
			name = StatConstants.SHARE_WECHAT;
		} else if (PlatformType.WechatMoment == platformType) {
			name = StatConstants.SHARE_WECHAT_MOMENT;
		} else if (PlatformType.QQ == platformType) {
			name = StatConstants.SHARE_QQ;
		} else if (PlatformType.QZone == platformType) {
			name = StatConstants.SHARE_QZONE;
		}
		EventLogger.onEvent(getActivity(), StatConstants.EVENT_SHARE_PLATFORM, name, null);
		EventLogger.onEvent(getActivity(), StatConstants.EVENT_SHARE, StatConstants.SHARE_FROM_RAIDER_DETAIL, null);
	}

	/**
	 * Single images stop at the first URL match, while groups are matched by their first image's
	 * URL and every matching group is set to the error state.
	 */
	protected void markImageError(String src) {

		if (detailInfo == null || detailInfo.getAttribute() == null || TextUtils.isEmpty(src)) {
			return;
		}

		List<RaiderDetailInfoAttributeImageModel> images = detailInfo.getAttribute().getImages();
		for (RaiderDetailInfoAttributeImageModel img : images) {
			if (TextUtils.isEmpty(img.getUrl())) {
				continue;
			}
			int i = images.indexOf(img);
			if (img.getUrl().equals(src)) {
				String script = HtmlUtils.buildImageStateScript("ImageID_" + i, "error");
				ActivityNavigator.runJavaScript(webView, script);
				break;
			}
		}
		List<RaiderDetailInfoAttributeImageGroupModel> groupImages = detailInfo.getAttribute().getImgGroup();
		if (groupImages.size() > 0) {
			for (RaiderDetailInfoAttributeImageGroupModel group : groupImages) {
				if (groupImages != null && group.getList().size() > 0) {
					int i = groupImages.indexOf(group);
					RaiderDetailInfoAttributeImageModel img = group.getList().get(0);
					if (!TextUtils.isEmpty(img.getUrl()) && img.getUrl().equals(src)) {
						String script = HtmlUtils.buildImageStateScript("ImageGroupID_" + i, "error");
						ActivityNavigator.runJavaScript(webView, script);
					}

				}
			}
		}

	}

	protected void onImageDownloaded(final String url, final Bitmap bitmap) {

		if (getActivity() == null || getActivity().isFinishing() || bitmap == null) {
			return;
		}

		String fileName = ImageCacheUtils.getCacheFile(getActivity(), url).getName();
		if (getActivity() != null && !getActivity().isFinishing()) {
			String imageBasePath = ImageCacheUtils.getCacheDir(getActivity()).getPath();
			String imageAbsPath = ImageSaveUtils.saveBitmap(getActivity(), imageBasePath, fileName, bitmap);
			if (!TextUtils.isEmpty(imageAbsPath) && detailInfo != null && detailInfo.getAttribute() != null && !TextUtils.isEmpty(url)) {
				List<RaiderDetailInfoAttributeImageModel> images = detailInfo.getAttribute().getImages();
				for (RaiderDetailInfoAttributeImageModel img : images) {
					if (TextUtils.isEmpty(img.getUrl())) {
						continue;
					}
					int i = images.indexOf(img);

					if (img.getUrl().equals(url)) {
						String imgSrc = "file://" + imageAbsPath;
						String script = "document.getElementById('ImageID_" + i + "').src=\"" + imgSrc + "\"";
						ActivityNavigator.runJavaScript(webView, script);
						break;
					}
				}

				List<RaiderDetailInfoAttributeImageGroupModel> groupImages = detailInfo.getAttribute().getImgGroup();
				if (groupImages.size() > 0) {
					for (RaiderDetailInfoAttributeImageGroupModel group : groupImages) {
						if (groupImages != null && group.getList().size() > 0) {
							int i = groupImages.indexOf(group);
							RaiderDetailInfoAttributeImageModel img = group.getList().get(0);
							if (!TextUtils.isEmpty(img.getUrl()) && img.getUrl().equals(url)) {
								String imgSrc = "file://" + imageAbsPath;
								String script = "document.getElementById('ImageGroupID_" + i + "').src=\"" + imgSrc + "\"";
								ActivityNavigator.runJavaScript(webView, script);
							}

						}
					}
				}

				List<RaiderDetailInfoAttributeVedioModel> videoModels = detailInfo.getAttribute().getVideos();
				for (RaiderDetailInfoAttributeVedioModel video : videoModels) {
					if (TextUtils.isEmpty(video.getImg_url())) {
						continue;
					}
					int i = videoModels.indexOf(video);
					if (video.getImg_url().equals(url)) {
						String imgSrc = "file://" + imageAbsPath;
						String script = "document.getElementById('video_poster_" + i + "').style.backgroundImage='url(" + imgSrc + ")'";
						ActivityNavigator.runJavaScript(webView, script);
						break;
					}
				}

				List<RaiderDetailInfoAttributeVedioModel> youkuModels = detailInfo.getAttribute().getYoukuVideos();
				for (RaiderDetailInfoAttributeVedioModel youkuVideo : youkuModels) {
					if (TextUtils.isEmpty(youkuVideo.getImg_url())) {
						continue;
					}
					int i = youkuModels.indexOf(youkuVideo);
					if (youkuVideo.getImg_url().equals(url)) {
						String imgSrc = "file://" + imageAbsPath;
						String script = "document.getElementById('youku_video_poster_" + i + "').style.backgroundImage='url(" + imgSrc + ")'";
						ActivityNavigator.runJavaScript(webView, script);
						break;
					}
				}

			}
		}

	}

	/**
	 * Asks for every single image, the first image of each non-empty group and every video poster,
	 * matching the elements onImageDownloaded can update.
	 */
	protected void fetchAllImages() {
		if (detailInfo == null || detailInfo.getAttribute() == null) {
			return;
		}
		List<RaiderDetailInfoAttributeImageModel> models = detailInfo.getAttribute().getImages();
		for (RaiderDetailInfoAttributeImageModel model : models) {
			if (!TextUtils.isEmpty(model.getUrl())) {
				preloadImage(model.getUrl());
			}
		}
		List<RaiderDetailInfoAttributeImageGroupModel> groupModels = detailInfo.getAttribute().getImgGroup();
		if (groupModels.size() > 0) {
			for (RaiderDetailInfoAttributeImageGroupModel group : groupModels) {
				if (groupModels != null && group.getList().size() > 0) {
					RaiderDetailInfoAttributeImageModel img = group.getList().get(0);
					if (!TextUtils.isEmpty(img.getUrl())) {
						preloadImage(img.getUrl());
					}
				}
			}
		}

		List<RaiderDetailInfoAttributeVedioModel> videoModels = detailInfo.getAttribute().getVideos();
		for (RaiderDetailInfoAttributeVedioModel video : videoModels) {
			if (!TextUtils.isEmpty(video.getImg_url())) {
				preloadImage(video.getImg_url());
			}
		}
		List<RaiderDetailInfoAttributeVedioModel> youkuModels = detailInfo.getAttribute().getYoukuVideos();
		for (RaiderDetailInfoAttributeVedioModel youkuVideo : youkuModels) {
			if (!TextUtils.isEmpty(youkuVideo.getImg_url())) {
				preloadImage(youkuVideo.getImg_url());
			}
		}

	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
		RunningEnvironment.getInstance().removeUIListener(UserChangeListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(UserListener.class, this);
	}

	/**
	 * shutdown lets saves already queued run, but no new ones are accepted afterwards.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();
		executor.shutdown();
	}

	@Override
	public void resultCallBack(TaskModel taskModel) {
		if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		// isTaskRun is treated as marking a cache-loaded result, which must not switch the screen
		// to status 1.
		boolean isCacheTask = taskModel.isTaskRun();
		// A null model leaves any earlier detailInfo in place, so a failed reload after a success
		// shows no failure status.
		if (taskModel.getReturnModel() != null) {
			detailInfo = (RaiderDetailInfoModel) taskModel.getReturnModel();

			if (detailInfo != null) {
				// The requested id overwrites the response's own, so database lookups,
				// notifications and reloads key on newsId.
				detailInfo.setAbsId(newsId);
				loadWebContent();
				syncLocalData();

				QaManager.getInstance().notifyQaReaded(NoticeType.RAIDER, newsId, 300L);

				reportPageView();

				// Comments are requested only after a detail has arrived, from page 1, since a
				// reload may bring another article. refreshPraiseState runs on the first comment
				// page and reads detailInfo.
				loadComments(true);

			}
		}

		// show error if request fails, but fail is not caused by cache-loading 
		if (detailInfo == null && !isCacheTask) {
			statusView.setStatus(1);
		}

	}

	/**
	 * Takes the count from the latest server page, replacing increments made by onCommentPosted,
	 * and reflects the collected flag on the collect button.
	 */
	private void updateHeaderState() {

		commentCount = commentListModel.getCount();
		commentCountText.setVisibility(View.VISIBLE);

		commentCountText.setText(commentCount + "");

		if (detailInfo.getCollected()) {
			collectButton.setSelected(true);
		} else {
			collectButton.setSelected(false);
		}

	}

	/**
	 * Loading with the base URL makes the page's links start with it, which handleUrl strips and
	 * onPageFinished checks.
	 */
	protected void loadWebContent() {

		if (detailInfo != null) {

			if (TextUtils.isEmpty(articleTemplate)) {
				articleTemplate = ActivityNavigator.readRawText(getActivity(), R.raw.sinanewsarticles);
			}
			String dynamicContent = HtmlUtils.buildArticleHtml(getActivity(), articleTemplate, detailInfo);

			webView.loadDataWithBaseURL(ActivityNavigator.getBaseUrl(getActivity()), dynamicContent, "text/html", "utf-8", null);
			QaManager.getInstance().notifyRaiderReaded(gameId, newsId, 300L);

		}
	}

	private void syncLocalData() {

		RunningEnvironment.getInstance().runInBackground(new Runnable() {
			public void run() {
			}
		});

	}

	/**
	 * Returns the position of the current newsId in newsList, or -1 when the id is empty or not
	 * listed.
	 */
	final int findNewsIndex() {

		int index = -1;
		if (!TextUtils.isEmpty(newsId)) {
			for (NewsDetaiComeListModel item : newsList) {
				if (item.getAbsId().equals(newsId)) {
					index = newsList.indexOf(item);
					break;
				}
			}
		}

		return index;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		// The back button prefers a push return to MainActivity, then an app-link return, and
		// otherwise finishes with the read-news result.
		if (id == R.id.title_turn_return) {
			if (getRecommendation() != null) {
				returnToHome();
			} else if (isAppLink()) {
				returnToMain();
			} else if (isFromAppLink()) {
				returnToMain();
			} else {
				finishWithResult();
			}
		} else if (id == R.id.custom_load_fail_button) {
			statusView.setStatus(0);
			requestDetail();
		} else if (id == R.id.collect) {
			loadingDialog.show();
			if (!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().doLogin(getActivity());
				loadingDialog.dismiss();
			} else {
				// Collected or not decides which request is sent; its callback flips the button
				// and model flag only on result "200".
				if (detailInfo.getCollected()) {
					CollectRequestHelper.uncollect(newsId, new UncollectCallback());
				} else {
					CollectRequestHelper.collect(newsId, new CollectCallback());
				}
			}

		} else if (id == R.id.share) {
			onShareClicked();
		} else if (id == R.id.comment_input_bar) {
			openCommentEditor(null);
		}
	}

	/**
	 * The text left in the hint view is passed as a draft, and request code 11201 is matched with
	 * result 11202 in onActivityResult.
	 */
	private void openCommentEditor(CommentListItemtModel commentToReply) {
		String content = commentHintText.getText().toString();
		Intent intent = new Intent(getActivity(), SendCommentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("send_comment_absid", newsId);
		bundle.putInt("send_comment_type", 1);
		bundle.putString("send_comment_content", content);
		intent.putExtras(bundle);
		startActivityForResult(intent, 11201);
	}

	/**
	 * Toggles between the article and the comments, comparing window y positions taken by
	 * getViewTop; when the article is shorter than the list, it moves down only if the article top
	 * is at least the list top minus the article height and not within 5 px of that value.
	 */
	final void scrollToWebPosition() {

		int listViewTop = getViewTop(listView);
		int scrollDiff = (listViewTop + listView.getHeight()) - webView.getHeight();
		int listHeight = listView.getHeight();
		if (getViewTop(webView) < scrollDiff) {
			scrollFlag = false;
		} else {
			scrollFlag = true;
		}
		// short content: decide by the distance between the web view and the list top
		if (webView.getHeight() < listView.getHeight()) {
			scrollFlag = true;
			int webTop = getViewTop(webView);
			int listScrollDiff = (getViewTop(listView) - (webView.getHeight()));
			if (webTop >= listScrollDiff && !isNearOffset(webTop, listScrollDiff)) {
				scrollFlag = true;
			} else {
				scrollFlag = false;
			}
		}
		if (scrollFlag) {
			// Remembered so the way back can restore the offset: an article top of 300 over a list
			// top of 100 stores 200, and the return scroll uses setSelectionFromTop(0, 200 -
			// listHeight).
			scrollDelta = getViewTop(webView) - getViewTop(listView);

			if (webView.getHeight() < listView.getHeight()) {//little webView.

				if (Build.VERSION.SDK_INT >= 11) {
					listView.smoothScrollToPositionFromTop(2, 0, 300);
				} else {
					listView.setSelection(2);
				}
			} else {
				listView.smoothScrollBy(listHeight, 300);
				listView.setSelectionFromTop(2, listHeight);
			}
			scrollFlag = false;

		} else {// scroll back to the top
			if (webView.getHeight() < listView.getHeight()) {
				if (Build.VERSION.SDK_INT >= 11) {
					listView.smoothScrollToPositionFromTop(0, 0, 100);
				} else {
					listView.setSelection(0);
				}

			} else {
				listView.smoothScrollBy(-listHeight, 300);
				listView.setSelectionFromTop(0, scrollDelta - listHeight);
				scrollFlag = true;
				scrollDelta = 0;
			}

		}

		LogUtils.d("RDF", "goToScroll [scan_position:  " + scanPosition + ", news_id: " + newsId + " ]");
	}

	/**
	 * Returns the view's y coordinate in window coordinates, so views in different parents can be
	 * compared.
	 */
	private int getViewTop(View view) {
		int location[] = new int[2];
		view.getLocationInWindow(location);
		return location[1];
	}

	/**
	 * Inclusive 5 px tolerance: with offset 100, values 95 through 105 count as near.
	 */
	boolean isNearOffset(int value, int offset) {
		return offset - 5 <= value && value <= offset + 5;
	}

	/**
	 * Clears the saved scroll state so the next open does not restore it, then returns result code
	 * 11002 carrying readNewsIds.
	 */
	protected void finishWithResult() {

		PrefUtils.clear(getActivity(), PrefConstant.PREF_RAIDER_SCROLL);

		// pass back read news ids to caller
		Intent intent = new Intent();
		intent.putStringArrayListExtra("newsdetail_readnews", readNewsIds);
		getActivity().setResult(11002, intent);
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);

	}

	/**
	 * type 1 sets the praise and 0 removes it; the outcome goes to PraiseCallback with that type.
	 */
	private void praise(int type) {
		loadingDialog.show();
		RequestBuilder requestBuilder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setNetworkEnabled(true).setReadCache(false).setWriteCache(false).setFetcher(new OkHttpJsonFetcher()).setReturnDataClassType(ReturnDataClassTypeEnum.object);
		PraiseRequestModel requestModel = new PraiseRequestModel(ApiConstants.BASE_URL, ApiConstants.PRAISE);
		requestModel.setNewsid(newsId);
		requestModel.setType(type);
		requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
		requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
		requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
		RequestProcessor.request(true, 2, requestModel, requestBuilder, new PraiseCallback(type), null);

	}

	/**
	 * The HTML is wrapped in single quotes inside the JavaScript call; the snippets above contain
	 * only double quotes, and markup with a single quote would break the call.
	 */
	public void runZancaiScript(String html, String type) {
		final String toExecute = "changeZancai('" + html + "', '" + type + "');";
		ActivityNavigator.runJavaScript(webView, toExecute);
	}

	private void cai(int type) {
		RequestBuilder requestBuilder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setNetworkEnabled(true).setReadCache(false).setWriteCache(false).setReturnDataClassType(ReturnDataClassTypeEnum.object);
		CaiRequestModel requestModel = new CaiRequestModel(ApiConstants.BASE_URL, ApiConstants.CAI);
		requestModel.setNewsid(newsId);
		requestModel.setType(type);
		requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
		requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
		requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
		RequestProcessor.request(true, 2, requestModel, requestBuilder, new CaiCallback(type), null);
	}

	/**
	 * An empty shareImageUrl is replaced in the field itself by the app logo URL, so later shares
	 * from the page use the logo URL too.
	 */
	protected ShareSelectModel buildShareModel() {

		ShareSelectModel shareModel = new ShareSelectModel();
		shareModel.setTitle(detailInfo.getAbstitle());
		shareModel.setContent(detailInfo.getShareContent());
		if (TextUtils.isEmpty(shareImageUrl)) {
			shareImageUrl = getActivity().getString(R.string.app_logo_url);
		}
		shareModel.setImgUrl(shareImageUrl);
		shareModel.setImage(BitmapUtils.toBitmap(FrescoManager.getInstance().fetchBitmapByUrl(shareImageUrl)));
		shareModel.setWeb_url(detailInfo.getShareUrl());
		return shareModel;
	}

	private void showShareDialog() {

		ShareSelectModel shareModel = buildShareModel();
		shareHelper.setShareModel(shareModel);
		shareHelper.show(getActivity(), newsId);
	}

	public boolean isShareShowing() {
		return shareHelper != null && shareHelper.isShowing();
	}

	/**
	 * Back is consumed only while the share panel is showing, and then closes it.
	 */
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		boolean handled = false;
		// 如果是分享组件正在展示，想要点击back，隐藏分享页面
		if (keyCode == KeyEvent.KEYCODE_BACK && isShareShowing()) {
			if (shareHelper != null && shareHelper.isShowing()) {
				shareHelper.dismiss();
			}
			handled = true;
		}
		return handled;
	}

	public void onShareClicked() {
		if (detailInfo != null) {
			showShareDialog();
		}

	}

	/**
	 * Both subscriber callbacks are empty, so the only effect of this call is the fetch that
	 * FrescoManager starts.
	 */
	private void preloadImage(String url) {
		FrescoManager.getInstance().asyncFetchBitmapByUrl(url, new BaseBitmapDataSubscriber() {
			@Override
			protected void onNewResultImpl(Bitmap bitmap) {
			}

			@Override
			protected void onFailureImpl(DataSource dataSource) {
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the comment editor's 11201/11202 pair is handled; a successful post adds a local
		// comment and clears the draft, otherwise the returned text is kept for the next editor
		// open.
		if (requestCode == 11201 && resultCode == 11202) {
			String content = data.getStringExtra("send_comment_content");
			if (data.getBooleanExtra("send_comment_state", false)) {
				onCommentPosted(content);
				commentHintText.setText(null);
				commentHintText.setHint(getActivity().getResources().getString(R.string.comment_list_edittext_hint));
			} else {
				commentHintText.setText(content);
			}
		}
	}

	public void onCommentPosted(String commentContent) {

		// If only the placeholder row is shown (first page, no comments), it is removed before the
		// new comment goes in, which then stands in its row for paging. Any other local comment is
		// counted apart from the server's pages. The local comment goes to the top, and the count
		// rises by one without a reload.
		if (pageNo == 1 && commentCount == 0) {
			commentList.clear();
		} else {
			// With 20 server comments and one local one, commentList holds 21 and
			// localCommentCount is 1, so loadComments still derives page 2.
			localCommentCount++;
		}
		commentCount++;
		refreshCommentCount();

		CommentListItemtModel local = buildLocalComment(commentContent);
		commentList.add(0, local);
		commentAdapter.notifyDataSetChanged();

	}

	/**
	 * Type 1 makes the row show the pending marker; the author fields come from the current user,
	 * and no absId is set.
	 */
	private CommentListItemtModel buildLocalComment(String commentContent) {

		CommentListItemtModel localComment = new CommentListItemtModel();
		localComment.setCommentType(1); // set as under-examine
		localComment.setAbstitle(commentContent);
		localComment.setUpdateTime(TimeUtils.getCurrentTime());
		localComment.setArea("攻略问答客户端");

		CommentAuthorModel author = new CommentAuthorModel();
		author.setHeadImg(UserManager.getInstance().getCurrentHeadUrl());
		author.setNickName(UserManager.getInstance().getCurrentNickName());
		author.setULevel(UserManager.getInstance().getCurrentLevel());
		author.setMedalLevel(UserManager.getInstance().getCurrentMedalLevel());
		localComment.setAuthor(author);

		return localComment;
	}

	private void refreshCommentCount() {

		commentCountText.setVisibility(View.VISIBLE);

		commentCountText.setText(commentCount + "");
	}

	@Override
	public void onUserAdded(String userName, PlatformType type, UserItem user) {

		// The detail request carries the current user's guid, gtoken and deadline, so it is
		// repeated whenever a user is added or removed.
		requestDetail();
	}

	@Override
	public void onUserRemoved(UserItem user) {

		requestDetail();
	}

	/**
	 * CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward with the push action, then
	 * this activity finishes with its result.
	 */
	public void returnToHome() {
		Intent intent = new Intent(getActivity(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setAction(PushAssistant.ACTION_RAIDERRECOMMENDATION);
		getActivity().startActivity(intent);
		returnFromDetail();
	}

	public void returnFromDetail() {
		finishWithResult();
	}

	public void returnToMain() {

		Intent intent = new Intent(getActivity(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().startActivity(intent);
		returnFromDetail();
	}

	/**
	 * Rereads the article id and the push and link state from the new intent, then requests the
	 * detail again; scanPosition is not reread, and the link flags are only ever set.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			newsId = intent.getStringExtra("news_detail_newsid");
		}
		if (handleRecommendationPush(intent)) {
			applyPushMessageId();
		}
		if (isApplinkAction(intent)) {
			isAppLinkFlag = true;
		}
		if (isAppLinkAction(intent)) {
			isAppLinkNews = true;
		}
		requestDetail();
	}

	/**
	 * Matches "applink"; isAppLinkAction matches "app_link", which does not contain it, so the two
	 * checks set separate flags.
	 */
	protected boolean isApplinkAction(Intent intent) {

		boolean applinkAction = false;
		String action = intent.getAction();
		if (action != null && action.contains("applink")) {
			applinkAction = true;
		}
		return applinkAction;
	}

	protected boolean isAppLinkAction(Intent intent) {
		boolean applinkAction = false;
		String action = intent.getAction();
		if (action != null && action.contains("app_link")) {
			applinkAction = true;
		}
		return applinkAction;
	}

	// parse and get recommendation object if is from notification
	private boolean handleRecommendationPush(Intent intent) {

		String action = intent.getAction();
		String rtp_type = RoyaltyIntentBuilder.getRoyalTypeName(intent);
		String rti_type = RoyaltyIntentBuilder.getRoyalIdentify(intent);
		String messages = RoyaltyIntentBuilder.getRoyalMessages(intent);
		String notfiyId = RoyaltyIntentBuilder.getRoyalNotifyId(intent);
		String markedId = RoyaltyIntentBuilder.getRoyalMarkedId(intent);

		// A known recommendation is removed from the PushManager; an unknown one takes newsId from
		// the message extras and a fresh RaiderRecommendation, so getRecommendation is non-null
		// and back returns home. Any non-push intent clears the recommendation.
		if (action != null && action.length() != 0 && action.contains(PushAssistant.ACTION_RAIDERRECOMMENDATION)) {
			recommendation = PushManager.getInstance().getRecommendation(rtp_type, rti_type);
			if (recommendation == null) {
				LogUtils.d("PUSHLOG", "RaiderDetail->RaiderRecommendation == null, messages=" + messages);
				newsId = messages;
				recommendation = new RaiderRecommendation();
				PushManager.getInstance().removeRecommendation(rti_type, notfiyId, markedId);
			} else {
				LogUtils.d("PUSHLOG", "RaiderDetail->RaiderRecommendation:" + recommendation.getUuid());
				PushManager.getInstance().removeRecommendation(recommendation);
			}
			return true;
		}
		recommendation = null;
		return false;
	}

	/**
	 * newsId is overridden by the recommendation's message id only when its uuid is non-empty.
	 */
	private void applyPushMessageId() {
		if (recommendation != null && recommendation.uuid != null && recommendation.uuid.length() != 0) {
			newsId = recommendation.messageId;
		}
	}

	private void refreshDetailCache() {
		RequestProcessor.clearCache(buildDetailRequest(newsId));
	}

	/**
	 * The title is cut to its first 10 characters; the source checks run in order with the first
	 * match winning, and a source matching none gives an empty page name.
	 */
	private void reportPageView() {

		if (detailInfo != null) {

			String gameName = gameTitle;
			String raiderName = detailInfo.getAbstitle();
			if (raiderName.length() > 10) {
				raiderName = raiderName.substring(0, 10);
			}
			String pageName = "";
			if ("radiers_list".equalsIgnoreCase(fromSource)) {
				pageName = StatConstants.FROM_RAIDER_LIST;
			} else if ("juhe_recommend".equalsIgnoreCase(fromSource)) {
				pageName = StatConstants.FROM_JUHE_RECOMMEND;
			} else if ("releate_radiers".equalsIgnoreCase(fromSource)) {
				pageName = StatConstants.FROM_RELATE_RAIDERS;
			} else if ("search".equalsIgnoreCase(fromSource)) {
				pageName = StatConstants.FROM_SEARCH;
			} else if ("question_search".equalsIgnoreCase(fromSource)) {
				pageName = StatConstants.FROM_QUESTION_SEARCH;
			} else if ("favorite".equalsIgnoreCase(fromSource)) {
				pageName = StatConstants.FROM_FAVORITE;
			} else if (getRecommendation() != null) {
				pageName = StatConstants.FROM_PUSH;
			} else if ("notice_list".equalsIgnoreCase(fromSource)) {
				pageName = StatConstants.FROM_NOTICE_LIST;
			} else if (isAppLinkFlag) {
				pageName = StatConstants.FROM_APP_LINK;
			} else if ("game_zone".equalsIgnoreCase(fromSource)) {
				pageName = StatConstants.FROM_GAME_ZONE;
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put(StatConstants.KEY_GAME_NAME, gameName);
			map.put(StatConstants.KEY_RAIDER_TITLE, raiderName);
			EventLogger.onEvent(getActivity(), StatConstants.EVENT_RAIDER_DETAIL, pageName, map);
		}

	}

	private void loadComments(boolean refresh) {
		if (refresh) {
			pageNo = 1;
		} else if (commentListModel != null) {
			// Once any comment response has arrived, the next page is derived from how many
			// server comments are held, without the local ones posted here. With a page size of
			// 20, 40 comments give page 3 and an empty list gives page 1.
			pageNo = ((commentList.size() - localCommentCount) / ApiConstants.PAGE_SIZE) + 1;
		}
		// No request is made once the server comments held fill only part of a page: 25 gives 25 %
		// 20 = 5, so the refresh just completes, while 40 gives 0 and page 3 is asked for. A
		// placeholder row alone counts as 1 and also stops paging.
		if (!refresh && pullListView != null && commentListModel != null && (commentList.size() - localCommentCount) % ApiConstants.PAGE_SIZE > 0 && pullListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			pullListView.onRefreshComplete();
			return;
		}
		RequestBuilder requestBuilder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setNetworkEnabled(true).setReadCache(false).setWriteCache(false)
				.setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(CommentListModel.class);
		CommentListRequestModel requestModel = new CommentListRequestModel(ApiConstants.BASE_URL, ApiConstants.COMMENT_LIST);

		requestModel.setNewsid(newsId);
		requestModel.setNewstype(1);
		requestModel.setPage(pageNo);
		requestModel.setCount(ApiConstants.PAGE_SIZE);
		requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
		requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
		requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
		// Later pages send the absId of the last row held as max_id.
		if (pageNo > 1) {
			String maxId = null;
			if (commentList != null && commentList.size() > 0) {
				maxId = commentList.get(commentList.size() - 1).getAbsId();
			}
			requestModel.setMax_id(maxId);
		}
		// CommentLoadCallback branches on taskModel.getPage() to tell the first page from later
		// ones.
		RequestProcessor.request(true, pageNo, requestModel, requestBuilder, new CommentLoadCallback(), null);
	}

	/**
	 * When the fragment is no longer added, only the refresh indicator is closed; otherwise page 1
	 * replaces the list and resets localCommentCount, while later pages append.
	 */
	private class CommentLoadCallback implements ResultCallback {

		@Override
		public void resultCallBack(TaskModel taskModel) {

			if (!isAdded()) {

				if (pullListView != null && pullListView.isRefreshing()) {
					pullListView.onRefreshComplete();
				}
				return;
			} else if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
				return;
			}

			TaskTypeEnum taskType = taskModel.getReturnInfo().getTaskType();
			boolean isCacheRun = taskModel.isTaskRun();
			try {
				commentListModel = (CommentListModel) taskModel.getReturnModel();
				if (commentListModel != null) {

					List<CommentListItemtModel> normalComents = commentListModel.getNormal_list();

					if (taskModel.getPage() == 1) {
						if (TaskTypeEnum.getNet == taskType) {
							pullEventHelper.onRefreshSucceeded();
						}
						commentList.clear();
						localCommentCount = 0;
						if (normalComents != null && normalComents.size() > 0) {
							commentList.addAll(normalComents);
						} else {
							// An empty first page becomes a single placeholder row, so the list is
							// never empty after a successful first page.
							commentList.addAll(buildPlaceholderList());
						}
						// Removing before adding keeps exactly one copy of the header while
						// re-placing it in the list.
						listView.removeHeaderView(listHeaderView);//删除
						listView.addHeaderView(listHeaderView);//重加入
						enableActions();
					} else {

						if (normalComents != null && normalComents.size() > 0) {
							commentList.addAll(normalComents);
						}
					}
					flushListView();
					updateHeaderState();

					statusView.setStatus(2);
				}
			} finally {

				// Runs on every path, including a null model, so the pull indicator always stops;
				// status 3 or 1 is set only for a non-cache result that leaves the list empty,
				// depending on whether the result was "200".
				pullListView.onRefreshComplete();
				if (!isCacheRun && commentList.size() <= 0) {
					if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
						//空数据
						statusView.setStatus(3);
					} else {
						statusView.setStatus(1);
					}
				}
			}
		}

	}

	/**
	 * On "200" the button, model flag and QaManager are updated and both stored copies dropped;
	 * the server message is shown in either case.
	 */
	public class UncollectCallback implements ResultCallback {

		@Override
		public void resultCallBack(TaskModel taskModel) {

			if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			loadingDialog.dismiss();
			if ("200".equals(taskModel.getResult())) {
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				QaManager.getInstance().notifyRaiderUnCollect(detailInfo.getAbsId());
				collectButton.setSelected(false);
				detailInfo.setCollected(false);
				refreshDetailCache();
				removeDetailFromDb(newsId);

				new MessageToast(getActivity()).setText(taskModel.getMessage()).show();
			} else {
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				new MessageToast(getActivity()).setText(taskModel.getMessage()).show();
			}

		}

	}

	/**
	 * Mirror of UncollectCallback that marks the article collected on result "200".
	 */
	public class CollectCallback implements ResultCallback {

		@Override
		public void resultCallBack(TaskModel taskModel) {

			if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			loadingDialog.dismiss();
			if ("200".equals(taskModel.getResult())) {
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				QaManager.getInstance().notifyRaiderCollect(detailInfo.getAbsId());
				collectButton.setSelected(true);
				detailInfo.setCollected(true);
				refreshDetailCache();
				removeDetailFromDb(newsId);
				new MessageToast(getActivity()).setText(taskModel.getMessage()).show();
			} else {
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				new MessageToast(getActivity()).setText(taskModel.getMessage()).show();
			}

		}

	}

	/**
	 * Runs ActionCallback's handling first; type 0 removes the tread, and type 1 sets it, clears
	 * the praise and sends -1 if a +1 had been counted. On failure, known result codes supply a
	 * default message only when the server sent none.
	 */
	public class CaiCallback extends ActionCallback {
		int actionType = 0;

		public CaiCallback(int type) {
			super();
			actionType = type;
		}

		@Override
		public void resultCallBack(TaskModel taskModel) {
			super.resultCallBack(taskModel);

			if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			loadingDialog.dismiss();
			String msg = taskModel.getMessage();
			if ("200".equals(taskModel.getResult())) {
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				} else {
					if (actionType == 0) {
						detailInfo.setTreaded(false);
						if (hasVoted) {
							runZancaiScript(caiHtml, "zan");
						} else {
							runZancaiScript(caiHtml, "");
						}
					} else if (actionType == 1) {
						detailInfo.setTreaded(true);
						detailInfo.setPraised(false);
						if (praisedFlag) {
							praisedFlag = false;
							QaManager.getInstance().notifyRaiderShouYongChanged(gameId, newsId, -1);
						}
						if (hasVoted) {
							runZancaiScript(caiSelectedHtml, "zan");

						} else {
							runZancaiScript(caiSelectedHtml, "");
						}

					}
					if (TextUtils.isEmpty(msg)) {
						msg = getActivity().getResources().getString(R.string.http_status_ok);
					}
					refreshDetailCache();
					removeDetailFromDb(newsId);
				}
			} else {
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				} else if (ApiConstants.RESULT_LACK_PARAM.equals(taskModel.getResult())) {
					if (TextUtils.isEmpty(msg)) {
						msg = getActivity().getResources().getString(R.string.http_status_lack_param);
					}
				} else if (ApiConstants.RESULT_SIGN_ERROR.equals(taskModel.getResult())) {
					if (TextUtils.isEmpty(msg)) {
						msg = getActivity().getResources().getString(R.string.http_status_sign_error);
					}
				} else if (ApiConstants.RESULT_NO_USER.equals(taskModel.getResult())) {
					if (TextUtils.isEmpty(msg)) {
						msg = getActivity().getResources().getString(R.string.http_status_no_user);
					}
				} else if (ApiConstants.RESULT_TOKEN_ERROR.equals(taskModel.getResult())) {
					if (TextUtils.isEmpty(msg)) {
						msg = getActivity().getResources().getString(R.string.http_status_token_error);
					}
				} else if (ApiConstants.RESULT_TOKEN_OVERDUE.equals(taskModel.getResult())) {
					if (TextUtils.isEmpty(msg)) {
						msg = getActivity().getResources().getString(R.string.http_status_token_overdue);
					}
				} else if (ApiConstants.RESULT_USER_BANNED.equals(taskModel.getResult())) {
					if (TextUtils.isEmpty(msg)) {
						msg = UserManager.getInstance().getUserBannedMessage();
					}
				} else {
					if (TextUtils.isEmpty(msg)) {
						msg = getActivity().getResources().getString(R.string.http_status_fail);
					}
				}
			}

			new MessageToast(getActivity()).setText(msg).show();

		}
	}

	/**
	 * Any success sets hasVoted; type 1 sets the praise, clears the tread and sends +1 once, while
	 * type 0 clears the praise and sends -1 only if a +1 had been counted.
	 */
	public class PraiseCallback implements ResultCallback {
		int actionType = 0;

		public PraiseCallback(int type) {
			super();
			actionType = type;
		}

		@Override
		public void resultCallBack(TaskModel taskModel) {

			if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			loadingDialog.dismiss();
			String msg = taskModel.getMessage();
			if (String.valueOf(200).equals(taskModel.getResult())) {
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				} else {
					hasVoted = true;
					if (actionType == 0) {
						detailInfo.setPraised(false);
						if (praisedFlag) {
							praisedFlag = false;
							QaManager.getInstance().notifyRaiderShouYongChanged(gameId, newsId, -1);
						}
						runZancaiScript(zanHtml, "zan");

					} else if (actionType == 1) {
						detailInfo.setPraised(true);
						detailInfo.setTreaded(false);
						if (!praisedFlag) {
							praisedFlag = true;
							QaManager.getInstance().notifyRaiderShouYongChanged(gameId, newsId, 1);
						}
						runZancaiScript(zanSelectedHtml, "zan");

					}
					if (TextUtils.isEmpty(msg)) {
						msg = getActivity().getResources().getString(R.string.http_status_ok);
					}

					refreshDetailCache();
					removeDetailFromDb(newsId);
				}
			} else {
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				} else if (ApiConstants.RESULT_LACK_PARAM.equals(taskModel.getResult())) {
					if (TextUtils.isEmpty(msg)) {
						msg = getActivity().getResources().getString(R.string.http_status_lack_param);
					}
				} else if (ApiConstants.RESULT_SIGN_ERROR.equals(taskModel.getResult())) {
					if (TextUtils.isEmpty(msg)) {
						msg = getActivity().getResources().getString(R.string.http_status_sign_error);
					}
				} else if (ApiConstants.RESULT_NO_USER.equals(taskModel.getResult())) {
					if (TextUtils.isEmpty(msg)) {
						msg = getActivity().getResources().getString(R.string.http_status_no_user);
					}
				} else if (ApiConstants.RESULT_TOKEN_ERROR.equals(taskModel.getResult())) {
					if (TextUtils.isEmpty(msg)) {
						msg = getActivity().getResources().getString(R.string.http_status_token_error);
					}
				} else if (ApiConstants.RESULT_TOKEN_OVERDUE.equals(taskModel.getResult())) {
					if (TextUtils.isEmpty(msg)) {
						msg = getActivity().getResources().getString(R.string.http_status_token_overdue);
					}
				} else if (ApiConstants.RESULT_USER_BANNED.equals(taskModel.getResult())) {
					if (TextUtils.isEmpty(msg)) {
						msg = UserManager.getInstance().getUserBannedMessage();
					}
				} else {
					if (TextUtils.isEmpty(msg)) {
						msg = getActivity().getResources().getString(R.string.http_status_fail);
					}
				}
			}

			new MessageToast(getActivity()).setText(msg).show();
		}

	}

	/**
	 * Called on each first comment page; until then the bottom bar actions stay unclickable.
	 */
	private void enableActions() {

		commentInputBar.setClickable(true);
		collectButton.setClickable(true);
		shareButton.setClickable(true);
		commentLayout.setClickable(true);
	}

	/**
	 * Both edges are in parent coordinates: a title bottom of 120 and a bar top of 1800 give a
	 * containerHeight of 1680.
	 */
	private void measureBottomSpace() {

		int scrollableTop = titleLayout.getBottom();
		int scrollableBottom = bottomBar.getTop();
		containerHeight = scrollableBottom - scrollableTop;

	}

	/**
	 * Rebinds the list, measures every row into footerHeight and runs initWebViewTasks on the
	 * first call only; the footer is hidden when the row count is not a multiple of the page size,
	 * e.g. a lone placeholder row.
	 */
	private void flushListView() {
		commentAdapter.setComments(commentList);
		commentAdapter.notifyDataSetChanged();
		listView.setVisibility(View.VISIBLE);
		footerHeight = measureListHeight(listView);
		if (!firstLoaded) {
			firstLoaded = true;
			initWebViewTasks();
		}
		LogUtils.d("RDF", "---------  flushListView  containerheight: " + containerHeight + ",  webmeasuredheight: " + webMeasuredHeight + ",  webShowHeight: " + webShowHeight + ",  listViewShowHeight: " + listViewShowHeight + ",  footermeasuredheight: "
				+ footerHeight);

		pullListView.setHideFooterView(commentList.size() % ApiConstants.PAGE_SIZE > 0);
		//设置进度至最后一个阅读的位置
		listView.setSelectionFromTop(0, -scanPosition);
		LogUtils.d("RDF", "flushlistview  [scan_position:  " + scanPosition + ", news_id: " + newsId + " ]");

		bindScrollWatcher();
	}

	/**
	 * The measurement is posted so it runs after the current layout pass, while the vote state is
	 * applied at once.
	 */
	private void initWebViewTasks() {
		webView.post(new Runnable() {
			@Override
			public void run() {
				onPageMeasured(true);
			}
		});
		//加载点赞操作
		refreshPraiseState();
	}


	/**
	 * Returns a one-element list holding a sham model for the adapter's placeholder row.
	 */
	private List<CommentListItemtModel> buildPlaceholderList() {

		List<CommentListItemtModel> shams = new ArrayList<CommentListItemtModel>();
		CommentListItemtModel model = new CommentListItemtModel();
		model.setSham(true);
		shams.add(model);

		return shams;
	}

	/**
	 * Inflates a fresh row for each comment, measures it without constraints and sums the heights;
	 * a row that throws is logged and left out of the total.
	 */
	public int measureListHeight(ListView listView) {

		int height = 0;
		for (int i = 0; i < commentList.size(); i++) {
			try {
				View listItem = commentAdapter.getView(i, null, listView);
				listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				height += listItem.getMeasuredHeight();
				LogUtils.d("RDF", String.valueOf(height));
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.d("RDF", "Exception ################  getTotalHeightofListView: " + e.getLocalizedMessage());
			}
		}

		return height;
	}
}
