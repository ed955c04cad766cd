/*
 * Shows one answer to a question, with its author, votes, rewards and comments. initData, called
 * from onCreate, reads the launching intent and sends the first detail request; the views are
 * built later in onCreateView. resultCallBack merges each detail response into the single
 * answerModel, requests the first comment page, and calls renderAnswer, which fills the header
 * views and loads template-built HTML into the WebView. When the page finishes loading, every
 * image is fetched separately, and the fetch callbacks patch the page through JavaScript. Comment
 * paging is spread over requestComments, CommentListCallback and refreshCommentList, which share
 * curPage, lastPage, requestRetries and commentList.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.android.overlay.utils.StringUtils;
import com.db4o.query.Predicate;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.engine.base.db4o.Db4oStore;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.AnswerRecommendation;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.onekey.OneKeyShareHelper;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.ImageBrowseActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.RewardListActivity;
import com.sina.sinaraider.activity.SendCommentActivity;
import com.sina.sinaraider.activity.WebBrowserActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.horizontalrecyclerview.HorizontalRecyclerView;
import com.sina.sinaraider.custom.horizontalrecyclerview.RecyclerViewHolder;
import com.sina.sinaraider.custom.view.EntireSpaceListView;
import com.sina.sinaraider.custom.view.EntireSpaceWebView;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.ScrolledScrollView;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.fresco.FrescoManager;
import com.sina.sinaraider.request.process.AskSettingsManager;
import com.sina.sinaraider.request.process.RequestAnswerOperator;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.AnswerViewerRequestModel;
import com.sina.sinaraider.requestmodel.CommentListRequestModel;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;
import com.sina.sinaraider.returnmodel.AttributeModel;
import com.sina.sinaraider.returnmodel.CommentAuthorModel;
import com.sina.sinaraider.returnmodel.CommentListItemtModel;
import com.sina.sinaraider.returnmodel.CommentListModel;
import com.sina.sinaraider.returnmodel.Donator;
import com.sina.sinaraider.returnmodel.ImageModel;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;
import com.sina.sinaraider.sharesdk.ShareDialogHelper;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.statistics.EventLogger;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AgreeHelper;
import com.sina.sinaraider.usercredit.AnswerListener;
import com.sina.sinaraider.usercredit.AttendConfirmDialog;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.DetailDialogHelper;
import com.sina.sinaraider.usercredit.FavoriteHelper;
import com.sina.sinaraider.usercredit.MouldManager;
import com.sina.sinaraider.usercredit.NoticeType;
import com.sina.sinaraider.usercredit.PayExtra;
import com.sina.sinaraider.usercredit.PayListener;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.ShareStateListener;
import com.sina.sinaraider.util.ActivityLauncher;
import com.sina.sinaraider.util.ActivityNavigator;
import com.sina.sinaraider.util.BitmapUtils;
import com.sina.sinaraider.util.ContentUtils;
import com.sina.sinaraider.util.DensityUtils;
import com.sina.sinaraider.util.HtmlBuilder;
import com.sina.sinaraider.util.ImageCacheUtils;
import com.sina.sinaraider.util.ImageSaveUtils;
import com.sina.sinaraider.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AnswerDetailFragment extends BaseFragment implements View.OnClickListener, ResultCallback, PayListener, AnswerListener, ShareStateListener {

	/**
	 * Copy of answerModel's agree flag; updateAgreeState and the vote click both refresh it from
	 * the model before using it.
	 */
	protected boolean hasAgree;
	ScrolledScrollView scrollView;
	/**
	 * Vertical scroll offset that scrollToCommentsEnd compares with webMeasuredHeight -
	 * containerHeight to decide which way to jump; this class only reads it.
	 */
	int scrollY;
	private HorizontalRecyclerView rewardList;
	protected OneKeyShareHelper oneKeyShareHelper;

	protected DetailDialogHelper detailDialogHelper;
	private View commentInputBar;
	private TextView commentHintText;

	TextView commentNumText;

	private View shareButton;

	View rewardButton;

	private TextView rewardTimesText;

	String answerId;
	protected FavoriteHelper favoriteHelper;
	private long lastClickTime = 0L;

	private ViewGroup mainLayout;
	private ImageView bottomImage;
	private ImageView topImage;
	View commentListContainer;
	View commentLayout;
	private LinearLayout viewerLayout;
	View listFooter;
	private TextView agreeNumText;
	StatusView loadingView;
	
	private RewardAdapter rewardAdapter;

	/**
	 * Heights read by scrollToCommentsEnd; footerMeasuredHeight is written by refreshCommentList
	 * from an unconstrained measure of the comment list.
	 */
	int webMeasuredHeight;
	int footerMeasuredHeight;
	int containerHeight;
	/**
	 * Scroll position saved just before jumping down to the comments, so the next toggle in
	 * scrollToCommentsEnd can return to it.
	 */
	private int savedScrollY;

	/**
	 * Created once and filled in place by objectUpdate in resultCallBack, so every refresh updates
	 * this same instance instead of replacing it.
	 */
	AnswerDetailModel answerModel = new AnswerDetailModel();
	/**
	 * Zero until a comment response or local post arrives; addComment treats zero as "only the
	 * placeholder row is in the list" and clears it.
	 */
	private int commentCount = 0;
	/**
	 * Stays null until the first comment response; requestComments then derives the next page from
	 * the list size, and refreshCommentList does nothing while it is null.
	 */
	private CommentListModel commentListModel = null;
	private CommentAdapter commentAdapter;
	EntireSpaceListView commentListView;
	/**
	 * The same list instance is handed to CommentAdapter, so changing it in place and calling
	 * notifyDataSetChanged is enough to redraw; it starts with one sham placeholder.
	 */
	private List<CommentListItemtModel> commentList = new ArrayList<CommentListItemtModel>();
	boolean hasMoreComments = true;
	boolean pendingLoad = false;
	/**
	 * Page number of the last comment response that went through refreshCommentList;
	 * requestRetries counts repeated requests for the page right after it.
	 */
	int lastPage = 0;
	private int curPage;
	int requestRetries = 0;
	boolean pendingRequest = false;
	private WebSettings webSettings;
	/**
	 * HTML body of the answer; saveImageAndReplace and onImageLoadFailed replace each image's
	 * img_id marker in it with a concrete img tag.
	 */
	String content = "";
	EntireSpaceWebView webView;

	private SimpleDraweeView headImage;
	TextView nicknameText;
	TextView levelText;
	private TextView submitTimeText;
	private ImageView medalIcon;
	/**
	 * Maps an image's position in the attribute image list to its saved local file, or to the
	 * default image after a failure; renderAnswer clears it for each new render.
	 */
	HashMap<Integer, String> localImagePaths = new HashMap<Integer, String>();
	String gameId;
	String questionId;
	View userInfoLayout;
	private View rightLayout;
	/**
	 * Set by bindAnswerInfo to record whether the level label and the medal icon were left
	 * visible.
	 */
	boolean hasLevel;
	boolean hasMedal;
	ImageView collectIcon2;
	private ScanGuideDialog scanGuideHelper;
	View questionBorder;
	private View questionTopBorder;
	private TextView questionText;
	protected boolean hasCombat;
	/**
	 * Push recommendation found by handlePushIntent, or null when the intent is not a push;
	 * trackAnswerView counts any non-null value as the push scene.
	 */
	private Recommendation recommendation;
	/**
	 * Author GUID from the latest detail response; it gates the avatar click and decides in
	 * doShare whether edit and delete are offered.
	 */
	private String authorGuid;
	protected AgreeHelper agreeHelper;
	private String fromPage;
	private View bottomBar;
	protected ShareDialogHelper shareDialogHelper;
	/**
	 * Filled lazily by buildShareModel from the first image and then kept, so later shares reuse
	 * the same picture.
	 */
	protected String shareImageUrl = "";
	/**
	 * These flags are only ever set to true, by initData and handleNewIntent, so once set they
	 * stay set for this fragment instance.
	 */
	protected boolean fromAppLink = false;
	protected boolean fromAppLinkLegacy = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs a process-wide default handler each time the fragment is created, replacing
		// whatever handler was set before.
		Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(
				getActivity()));
		overrideEnterAnimation();
		initData();
		LogUtils.d("QA", "add[AnswerDetail]");
		// Each of the three registrations here is matched by a removal in onDestroy; without those
		// removals the environment would keep calling into a destroyed fragment.
		RunningEnvironment.getInstance().addUIListener(AnswerListener.class, this);
		RunningEnvironment.getInstance().addUIListener(ShareStateListener.class, this);
		RunningEnvironment.getInstance().addUIListener(PayListener.class, this);
	}

	@Override
	public void onDestroy() {
		RunningEnvironment.getInstance().removeUIListener(PayListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(ShareStateListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(AnswerListener.class, this);
		LogUtils.d("QA", "remove[AnswerDetail]");
		super.onDestroy();
		// The dialog helper is released only after super.onDestroy and the listener removals, so
		// no callback can reach a released helper.
		if (detailDialogHelper != null) {
			detailDialogHelper.release();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void overrideEnterAnimation() {
		// Slide-in enter transition; finishPage plays the matching slide-out.
		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_still);
	}

	/**
	 * Reads answer_id and from, then lets push handling replace answerId: handlePushIntent uses
	 * the push message when no stored recommendation exists, and applyRecommendation uses the
	 * recommendation's messageId when its uuid is non-empty. favoriteHelper is given answerId only
	 * after those steps, so it sees the final id. The first detail request is sent without a
	 * progress dialog.
	 */
	private void initData() {
		if (getActivity().getIntent() != null) {
			answerId = getActivity().getIntent().getStringExtra("answer_id");
			fromPage = getActivity().getIntent().getStringExtra("from");
			if (handlePushIntent(getActivity().getIntent())) {
				applyRecommendation();
			}
			if (isAppLinkIntent(getActivity().getIntent())) {
				fromAppLink = true;
			}
			if (isAppLinkLegacyIntent(getActivity().getIntent())) {
				fromAppLinkLegacy = true;
			}
		}
		
		oneKeyShareHelper = ShareManager.getInstance().getAnswerPageOneKeyShare(getActivity(), null);
		
		shareDialogHelper = new ShareDialogHelper(getActivity());
		shareDialogHelper.setMethodListener(ShareMethod.EDIT, new EditAnswerClickListener(this));
		shareDialogHelper.setMethodListener(ShareMethod.DELETE, new DeleteAnswerClickListener(this));
		shareDialogHelper.setMethodListener(ShareMethod.REPORT, new ReportAnswerClickListener(this));
		
		favoriteHelper = new FavoriteHelper(getActivity());
		favoriteHelper.setAnswerId(answerId);
		
		agreeHelper = new AgreeHelper(getActivity());

		requestDetail(false);
	}
	
	void collectAnswer(boolean add) {
		// When the user is not logged in, the login flow starts and nothing is collected; the user
		// has to tap again after logging in.
		if (!UserManager.getInstance().isLogin()) {//如果用户没有登录，则提示用户需要登录
			UserManager.getInstance().doLogin(getActivity());
		} else {
			// An add request uses ADD_COLLECT with AnswerCollectCallback, and a removal uses
			// CANCEL_COLLECT with CancelCollectCallback, so each result comes back through its own
			// callback.
			RequestAnswerOperator.AnswerCollectAction action = RequestAnswerOperator.AnswerCollectAction.ADD_COLLECT;
			if (add) {
				RequestAnswerOperator.requestCollect(action, answerId, new AnswerCollectCallback(this));
			} else {
				RequestAnswerOperator.requestCollect(RequestAnswerOperator.AnswerCollectAction.CANCEL_COLLECT, answerId, new CancelCollectCallback(this));
			}
		}
	}

	private void showCollectDialog() {
		// Constructing the dialog is the whole action here; the confirm listener is given this
		// fragment so it can act on the user's choice.
		new AttendConfirmDialog(getActivity(), new CollectConfirmListener(this));
	}
	
	final void deleteAnswer() {
		// An empty answer id makes deletion a no-op; onConfirmed routes the confirmed deletion
		// here.
		if (!TextUtils.isEmpty(answerId)) {
			RequestAnswerOperator.requestDelete(answerId, new AnswerDeleteCallback(this));
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// When the base class says not to inflate, the existing rootView is returned and initViews
		// is not run again, so the view fields keep their earlier bindings.
		if (!shouldInflateView()) {
			return rootView;
		}

		rootView = inflater.inflate(R.layout.answer_detail_fragment,
				container, false);

		initViews(rootView);
		return rootView;
	}

	/**
	 * The show_title arrow is drawn as decoded when the question is being hidden and rotated 180
	 * degrees when it is being shown, so the arrow flips with each toggle. The three views always
	 * change visibility together.
	 */
	public void toggleQuestionTitle(ImageView flipView) {
		Bitmap bitmap = ((BitmapDrawable) getActivity().getResources().getDrawable(R.drawable.show_title)).getBitmap();
		if (questionText.isShown()) {
			questionText.setVisibility(View.GONE);
			questionBorder.setVisibility(View.GONE);
			questionTopBorder.setVisibility(View.GONE);
		} else {
			questionText.setVisibility(View.VISIBLE);
			questionBorder.setVisibility(View.VISIBLE);
			questionTopBorder.setVisibility(View.VISIBLE);

			bitmap = BitmapUtils.rotate(bitmap, 180.0F);
			
		}
		flipView.setImageBitmap(bitmap);

	}

	/**
	 * initContentViews uses the rootView field, not the parameter; this works because onCreateView
	 * assigns the field before calling here. initCommentList must run first, because
	 * commentListContainer is created there and then moved into viewerLayout.
	 */
	protected void initViews(View rootView) {
		initCommentList(rootView);
		initContentViews();
		initRewardList(rootView);
		bottomBar = rootView.findViewById(R.id.bottom_bar_content);

		this.viewerLayout = (LinearLayout) rootView.findViewById(R.id.viewer);
		// Removing before adding makes the comment container the last child of viewerLayout;
		// removing a view that is not a child does nothing.
		this.viewerLayout.removeView(this.commentListContainer);
		this.viewerLayout.addView(this.commentListContainer);
		rootView.findViewById(R.id.rl_comment).setOnClickListener(new ToolbarClickListener(this));

		scrollView = (ScrolledScrollView) rootView.findViewById(R.id.scroll);
		scrollView.setOnScrollListener(new CommentScrollListener(this));
		scrollView.setOnTouchListener(new ScrollTracker(this));
		
		listFooter = LayoutInflater.from(getActivity()).inflate(R.layout.raider_detail_fragment_list_footer, null);
		loadingView = new StatusView(getActivity());
		this.mainLayout = (ViewGroup) rootView.findViewById(R.id.main_layout);
		// The loading view covers mainLayout; setState(0) is used here and on the retry click,
		// while the result handlers switch it to 1, 2 or 3.
		loadingView.attach(this.mainLayout, this);
		loadingView.setEmptyText(R.string.answer_no_data);
		loadingView.setFailImage(R.drawable.load_fail);
		loadingView.setState(0);
		questionText = (TextView) rootView.findViewById(R.id.tv_question_detail);
		questionText.setOnClickListener(this);
		questionBorder = rootView.findViewById(R.id.border_question_detail);
		questionTopBorder = rootView.findViewById(R.id.border_top_question_detail);
		commentLayout = rootView.findViewById(R.id.ly_app_comment);
		collectIcon2 = (ImageView) rootView.findViewById(R.id.iv_collect_icon);//收藏按钮
		collectIcon2.setOnClickListener(this);
		commentInputBar = rootView.findViewById(R.id.comment_input_bar);
		commentInputBar.setOnClickListener(this);
		commentHintText = (TextView) rootView.findViewById(R.id.tv_comment_hint);
		commentHintText.setOnClickListener(this);
		commentNumText = (TextView) rootView.findViewById(R.id.tv_comment_num);
		shareButton = rootView.findViewById(R.id.iv_share);//分享按钮
		shareButton.setOnClickListener(this);
	}
	
	// ScrollTracker's handler calls this when the scrolling stops.
	final void onScrollStopped(View view) { delayScrollTo(view); }

	// The confirm dialog of ConfirmDialogListener2 confirms the deletion.
	final void onConfirmed() { deleteAnswer(); }

	/**
	 * new Handler() binds to the looper of the calling thread, so PendingViewRunnable runs on that
	 * thread 300 ms later.
	 */
	private void delayScrollTo(View view) {
		new Handler().postDelayed(new PendingViewRunnable(this, view), 300L);
	}

	/**
	 * A view counts as on screen only when its window Y is strictly below a 150 dp top margin and
	 * above a 100 dp bottom margin. For example, if dipToPx gave 450 and 300 px on a 1920 px
	 * display, Y = 1700 fails because 1700 is not below 1620.
	 */
	boolean isViewOnScreen(View view) {
		int dist1 = DensityUtils.dipToPx(getActivity(), 150.0f);
		int dist2 = DensityUtils.dipToPx(getActivity(), 100.0f);
		return getViewWindowY(view) > (0 + dist1) && getViewWindowY(view) < (getScreenHeight() - dist2);
	}

	/**
	 * Full display height in pixels, from the default display's metrics.
	 */
	private int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
    
    /**
     * getLocationInWindow fills [x, y] for the view's top-left corner; only y is used.
     */
    private int getViewWindowY(View view) {
    	int[] p = new int[2];
    	view.getLocationInWindow(p);
    	return p[1];
    }


	
	private void bindAnswerInfo() {
		// Returns before touching any view when there is no author, so the header keeps whatever
		// it showed before.
		if (answerModel == null || answerModel.getAuthor() == null) {
			return;
		}
		if (!TextUtils.isEmpty(answerModel.getAuthor().getHeadImg())) {
			headImage.setImageURI(Uri.parse(answerModel.getAuthor().getHeadImg()));
		}
		if (!TextUtils.isEmpty(answerModel.getAuthor().getNickName())) {
			nicknameText.setText(answerModel.getAuthor().getNickName());
		}
		
		// The level label appears only for levels above zero, and the medal only when its level is
		// exactly 1; every other value hides them.
		if (answerModel.getAuthor().getULevel() > 0) {
			levelText.setVisibility(View.VISIBLE);
			String lv = getString(R.string.answer_detail_lv);
			levelText.setText(String.format(lv, answerModel.getAuthor().getULevel()));
			hasLevel = true;
		} else {
			hasLevel = false;
			levelText.setVisibility(View.GONE);
		}
		
		if (answerModel.getAuthor().getMedalLevel() == 1) {
			medalIcon.setVisibility(View.VISIBLE);
			hasMedal = true;
		} else {
			medalIcon.setVisibility(View.GONE);
			hasMedal = false;
		}
		
		// An empty update time clears the label, so a time left over from an earlier bind is not
		// shown.
		if (!TextUtils.isEmpty(answerModel.getUpdateTime())) {
			String submit_on = getString(R.string.answer_submit_time_lv);
			String time = TimeUtils.formatSubmitTime(answerModel.getUpdateTime());
			submitTimeText.setText(String.format(submit_on, time));
		} else {
			submitTimeText.setText("");
		}
		// Each bind adds a new MaxWidthLayoutListener to the user-info layout's tree observer.
		watchUserInfoLayout();
	}
	
	
	
	/**
	 * The container is inflated without a parent; initViews attaches it later. The single sham
	 * item makes the adapter draw its "no comments" row until real comments arrive, and the
	 * container starts INVISIBLE, which still reserves its space.
	 */
	private void initCommentList(View rootView) {
		commentListContainer = LayoutInflater.from(getActivity()).inflate(
				R.layout.answer_detail_comment_list, null);

		commentListView = (EntireSpaceListView) this.commentListContainer.findViewById(R.id.answerdetail_comment_list);

		this.commentList.addAll(createPlaceholderComments());

		commentAdapter = new CommentAdapter(commentList);
		commentListView.setAdapter(commentAdapter);
		commentListContainer.setVisibility(View.INVISIBLE);
	}
	
	private void initRewardList(View rootView) {
		rewardAdapter = new RewardAdapter();
		rewardList = (HorizontalRecyclerView) rootView.findViewById(R.id.list_reward);//打赏的用户列表
		rewardButton = rootView.findViewById(R.id.btn_reward);
		rewardTimesText = (TextView) rootView.findViewById(R.id.tv_reward_times);
		
		// When paying is disabled, the three views are only hidden: no adapter or click listeners
		// are attached, so they stay inert.
		if (ConfigurationManager.getInstance().isPayEnable()) {
			rewardList.setVisibility(View.VISIBLE);
			rewardList.setOnClickListener(this);
			rewardList.setAdapter(rewardAdapter);
			rewardButton.setVisibility(View.VISIBLE);
			rewardButton.setOnClickListener(this);
			rewardTimesText.setVisibility(View.VISIBLE);
		} else {
			rewardList.setVisibility(View.GONE);
			rewardButton.setVisibility(View.GONE);
			rewardTimesText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reads the rootView field, which must already be assigned. JavaScript is enabled because
	 * image loading states and image sources are changed on the page through loadJavascript calls.
	 */
	private void initContentViews() {
		webView = (EntireSpaceWebView) rootView.findViewById(R.id.news_detail_content_webview);
		if (Build.VERSION.SDK_INT >= 9)
			webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new AnswerWebViewClient());
		webView.setSaveEnabled(true);
		
		rightLayout = rootView.findViewById(R.id.ly_right);
		rightLayout.setOnClickListener(this);
		
		medalIcon = (ImageView) rootView.findViewById(R.id.tv_medalLevel);
		medalIcon.setOnClickListener(this);
		levelText = (TextView) rootView.findViewById(R.id.tv_level);
		
		levelText.setOnClickListener(this);
		agreeNumText = (TextView) rootView.findViewById(R.id.tv_num);
		
		topImage = (ImageView) rootView.findViewById(R.id.top_imageview);
		bottomImage = (ImageView) rootView.findViewById(R.id.bottom_imageview);//投票的箭头
		headImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_user_head);
		headImage.setOnClickListener(this);
		nicknameText = (TextView) rootView.findViewById(R.id.tv_nickname);
		submitTimeText = (TextView) rootView.findViewById(R.id.tv_submit_time);//发布时间
		userInfoLayout = rootView.findViewById(R.id.ly_userinfo);
	}
	
	private void watchUserInfoLayout() {
		userInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new MaxWidthLayoutListener(this));
	}
	
	/**
	 * When both flags are set, the agree branch wins, because hasAgree is tested before the
	 * combat-only case.
	 */
	protected void updateAgreeState() {
		hasAgree = answerModel.getHasAgree();
		hasCombat = answerModel.getHasCombat();
		if (!hasAgree && !hasCombat) {//未点赞，未踩
			topImage.setBackgroundResource(R.drawable.good_pixel_up);
			bottomImage.setBackgroundResource(R.drawable.good_pixel_down);
		} else if (hasAgree) {//已赞
			topImage.setBackgroundResource(R.drawable.good_blue_up);
			bottomImage.setBackgroundResource(R.drawable.good_pixel_down);
		} else {
			topImage.setBackgroundResource(R.drawable.good_pixel_up);
			bottomImage.setBackgroundResource(R.drawable.good_blue_down);//已踩
		}
		agreeNumText.setText(String.valueOf(answerModel.getAgreeCount()));
	}
	
	/**
	 * The steps run in this order: reset local image paths, take the content, draw votes and
	 * author, make sure the template is loaded, then build and load the HTML. The base URL given
	 * to loadDataWithBaseURL is the same prefix that AnswerWebViewClient strips from image-tap
	 * URLs and checks for in onPageFinished.
	 */
	private void renderAnswer() {
		if (answerModel == null) {
			return;
		}
		localImagePaths.clear();//清除本地图片地址缓存
		content = answerModel.getContent();
		LogUtils.d("AF", "ADF:getContent[" + content + "]");
		updateAgreeState();
		bindAnswerInfo();
		if (MouldManager.getInstance().getAnswerDetailMould() == null) {//加载模板
			MouldManager.getInstance().onLoadFiles();
		}
		String html = HtmlBuilder.buildAnswerHtml(getActivity(), MouldManager.getInstance().getAnswerDetailMould(), answerModel);
		webView.loadDataWithBaseURL(ContentUtils.getBaseUrl(getActivity()), html, "text/html", "utf-8", null);
		
		commentCount = answerModel.getCommentCount();
		commentNumText.setText(String.valueOf(commentCount));
		
		if (answerModel.getQuestionInfo() != null && !TextUtils.isEmpty(answerModel.getQuestionInfo().getAbstitle())) {
			setActionBarTitle(answerModel.getQuestionInfo().getAbstitle());
			questionText.setText(answerModel.getQuestionInfo().getAbstitle());//问题名称
		}
		
		if (answerModel.getHasCollect()) {
			// The selection is applied only while shareDialogHelper exists; initData creates it
			// before any request is sent.
			if (shareDialogHelper != null)
				collectIcon2.setSelected(true);
		} else {
			if (shareDialogHelper != null)
				collectIcon2.setSelected(false);
		}

		// A negative donation count is clamped to zero before updateRewardTimes formats it.
		if (answerModel.getDonateCount() < 0) {
			answerModel.setDonateCount(0);
		}
		updateRewardTimes();
		// The donor list is replaced only when the response has donors, so an empty list keeps the
		// donors already shown.
		if (answerModel.getDonateUsers() != null && answerModel.getDonateUsers().size() > 0) {
			rewardAdapter.setDonors(answerModel.getDonateUsers());
			rewardAdapter.notifyDataSetChanged();
		}
	}
	
	private void updateRewardTimes() {
		if (answerModel != null && this.rewardTimesText != null) {//打赏显示
			rewardTimesText.setText(String.format(getActivity().getString(R.string.answer_detail_reward_times), answerModel.getDonateCount()));
		}
	}

	/**
	 * Casts the host activity to AnswerDetailActivity, so this fragment must be hosted by that
	 * activity; empty titles are skipped.
	 */
	private void setActionBarTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			((AnswerDetailActivity)getActivity()).setTitleText(title);
		}
	}

	@Override
	public void onPayResult(PayExtra extra) {
		// A payment counts only when its mark equals answerId, ignoring case. requestDetail is
		// asynchronous, so updateRewardTimes here still shows the old count; the new count arrives
		// when renderAnswer runs on the response.
		if (extra != null && extra.getMark() != null && answerId != null && answerId.equalsIgnoreCase(extra.getMark()) && answerModel != null) {
			requestDetail(true);
			updateRewardTimes();
		}
	}
	
	/**
	 * Catches every navigation in the answer page and turns tags carried in the URL into image
	 * retries, the image browser, or activity launches.
	 */
	class AnswerWebViewClient extends WebViewClient {
		final AnswerDetailFragment owner = AnswerDetailFragment.this;

		private AnswerWebViewClient() {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The method always returns true, so the WebView never navigates by itself; URLs
			// carrying SNVideoTag or RecommendTag, and URLs that match no branch, are simply
			// dropped.
			if (!url.contains("SNVideoTag")) {
				// The error branch is tested before SNImgTag, so a URL containing both is treated
				// as an image error.
				if (url.contains("error")) {
					try {
						// The image id is taken from the second &-separated part: for
						// "...&ImageID_3", pos is 3, the image is fetched again with
						// ErrorImageFetchCallback, and the page marks it as loading. Any parse or
						// index exception is swallowed, so a malformed URL does nothing.
						String[] uris = url.split("&");
						String id = uris[1];
						if (!id.contains("ImageGroupID_")
								&& id.contains("ImageID_")) {
							int pos = Integer.parseInt(id.replace("ImageID_", ""));
							ImageModel model = answerModel.getAttribute().getImages().get(pos);
							if (pos < answerModel.getAttribute().getImages().size() && model != null) {
								FrescoManager.getInstance().asyncFetchBitmapByUrl(model.getUrl(), new ErrorImageFetchCallback(AnswerDetailFragment.this));
								String error = HtmlBuilder.buildImageStateJs("ImageID_" + pos, "loading");
								ActivityNavigator.loadJavascript(webView, error);
							}
						}
					} catch (Exception e) {
						// ignore
					}
				} else if (url.contains("SNImgTag")) {
					String s = url.replace(ContentUtils.getBaseUrl(getActivity()) + "?", "");
					Map<String, String> map = HtmlBuilder.parseParams(s);
					String id = map.get("SNImgTag");
					if (!TextUtils.isEmpty(id)) {
						// Ids containing ImageGroupID_ are skipped here and in the error branch,
						// so only single-image ids are parsed.
						if (!id.contains("ImageGroupID_")
								&& id.contains("ImageID_")) {
							int pos = Integer.parseInt(id.replace("ImageID_", ""));
							if (pos < answerModel.getAttribute().getImages().size()) {
								ImageModel model = answerModel.getAttribute().getImages().get(pos);
								if (model != null) {
									ArrayList<String> imageUrls = new ArrayList<String>();
									for (ImageModel imageModel : answerModel.getAttribute().getImages()) {
										imageUrls.add(imageModel.getUrl());
									}
	
									ImagesBrowseModel dataModel = new ImagesBrowseModel();
									dataModel.setCurPos(pos);
									dataModel.setImageUrlArray(imageUrls);
									ImageBrowseActivity.startBrowse(getActivity(), dataModel);
								}
							}
						}
					}
				} else if (!url.contains("RecommendTag")) {
					// The last path segment is the article id, so ".../raiders/info/12345" opens
					// RaiderDetailActivity with newsid 12345.
					if (url.contains("/raiders/info/")) {
						String newsId = url.substring(url.lastIndexOf("/") + 1, url.length());
						if (!TextUtils.isEmpty(newsId)) {
							Intent intent = new Intent(getActivity(), RaiderDetailActivity.class);
							// 清空之前的界面栈
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							// Together with SINGLE_TOP, CLEAR_TOP brings back a
							// RaiderDetailActivity already on the stack instead of stacking a new
							// copy.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("news_detail_newsid", newsId);
							intent.putExtra("from", "answer_detail");
							getActivity().startActivity(intent);
						}
					} else if (StringUtils.isWebUrl(url)) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), WebBrowserActivity.class);
						intent.putExtra("web_url", url);
						getActivity().startActivity(intent);
					}
				}
			}
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			// Images are fetched only when the finished page is the locally built one, recognised
			// by the base URL, and not for other pages.
			if (url.contains(ContentUtils.getBaseUrl(getActivity()))) {
				loadImages();
			}
			// On API 14 and later the page is scrolled by one pixel; LayoutMeasureRunnable then
			// runs on the main looper 500 ms later.
			if (Build.VERSION.SDK_INT >= 14) {
				view.setScrollY(1);
			}
			new Handler(Looper.getMainLooper()).postDelayed(new LayoutMeasureRunnable(this), 500L);
		}
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Retrying resets the loading view to state 0 and sends the detail request again, this
		// time with a dialog.
		if (id == R.id.custom_load_fail_button) {// 加载失败
			loadingView.setState(0);
			requestDetail(true);
		} else if (id == R.id.tv_question_detail) {//问题点击进入问题详情
			if (answerModel != null && answerModel.getQuestionInfo() != null && answerModel.getGameInfo() != null) {
				// When this page was opened from the question detail page, finishing returns to
				// that page instead of stacking another copy of it.
				boolean intentQuestionDetailFragment = !"question_detail".equalsIgnoreCase(fromPage);
				if (intentQuestionDetailFragment) {
					Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
					intent.putExtra("id", answerModel.getQuestionInfo().getAbsId());
					intent.putExtra("game_id", answerModel.getGameInfo().getAbsId());
					intent.putExtra("from", "ask");
					getActivity().startActivity(intent);
				} else {
					finishPage();
				}
			}
		} else if (id == R.id.iv_share) {//转发
			oneKeyShareHelper.show(getActivity(), answerId);
		} else if (id == R.id.ly_right) {// 赞,踩
			// The vote dialog is skipped while it is already showing; the flags are refreshed from
			// the model right before being passed, so the dialog starts from the latest state.
			if (answerModel != null && agreeHelper != null && !agreeHelper.isShowing()) {
				hasAgree = answerModel.getHasAgree();
				hasCombat = answerModel.getHasCombat();
				agreeHelper.setAnswerState(gameId, questionId, answerModel.getAbsId(), hasAgree, hasCombat);
				agreeHelper.show();
			}
		} else if (id == R.id.tv_comment_hint// 评论内容框
				|| id == R.id.comment_input_bar) {//评论输入框
			openCommentEditor();
		} else if (id == R.id.tv_level//用户等级
				|| id == R.id.tv_medalLevel) {//攻略达人标志
			ActivityNavigator.showLevelIntro(getActivity());
		} else if (id == R.id.iv_collect_icon) {//收藏图标
			showCollectDialog();
		} else if (id == R.id.btn_reward) {//打赏
			// Rewarding checks login first, then a ban, then whether the user is the author (GUIDs
			// compared ignoring case); only a different author reaches the confirm dialog, whose
			// CreditLoader is given the author's GUID.
			if (!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().doLogin(getActivity());
			} else if (UserManager.getInstance().isUserBanned()) {
				String banMessage = UserManager.getInstance().getUserBannedMessage();
				new MessageToast(getActivity()).setMessage(banMessage).show();
			} else if (answerModel != null && answerModel.getAuthor() != null && answerId != null) {
				final String guid = answerModel.getAuthor().getGuid();//用户的GUID
				if (guid != null && guid.equalsIgnoreCase(UserManager.getInstance().getCurrentGuid())) {
					new MessageToast(getActivity()).setMessage("\u4eb2\uff0c\u4e0d\u80fd\u7ed9\u81ea\u5df1\u6253\u8d4f\u54e6").show();
				} else {
					new AttendConfirmDialog(getActivity(), new CreditLoader(this, guid));
				}
			}
		} else if (id == R.id.list_reward) {//点击打赏用户列表
			getActivity().startActivity(new Intent(getActivity(), RewardListActivity.class));
		} else if (id == R.id.iv_user_head && !TextUtils.isEmpty(authorGuid)) {// 头像
			ActivityLauncher.openUserCenter(authorGuid, getActivity());
		}
	}
	
	/**
	 * Feeds the horizontal donor avatar list; donors starts empty and is replaced by reference
	 * through setDonors.
	 */
	class RewardAdapter extends RecyclerView.Adapter {
		final AnswerDetailFragment owner = AnswerDetailFragment.this;
		
		List<Donator> donors = new ArrayList<Donator>();

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			return createHolder(viewGroup, i);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
			bindViewHolder((RewardViewHolder) viewholder, i);
		}
		
		public void setDonors(List<Donator> model) {
			donors = model;
		}
		
		@Override
		public int getItemCount() {
			// A null donor list counts as zero items.
			return donors == null ? 0 : donors.size();
		}

		public void bindViewHolder(RewardViewHolder holder, int position) {
			Donator donator = donors.get(position);
			// A null donor or head image leaves the holder's image unchanged.
			if (donator != null && donator.getHeadImg() != null) {
				holder.donorImage.setImageURI(Uri.parse(donator.getHeadImg()));
			}
		}

		public RewardViewHolder createHolder(ViewGroup parent, int viewType) {
			// Items are inflated without a parent; each holder gets its own
			// RewardListItemClickListener holding this adapter.
			View item = LayoutInflater.from(AnswerDetailFragment.this.getActivity()).inflate(R.layout.answerdetail_reward_list_item, null);
			RewardViewHolder holder = new RewardViewHolder(item);
			holder.setOnItemClickListener(new RewardListItemClickListener(this));
			return holder;
		}

		class RewardViewHolder extends RecyclerViewHolder {

			SimpleDraweeView donorImage;
			
			public RewardViewHolder(View view) {
				super(view);
				donorImage = (SimpleDraweeView) itemView.findViewById(R.id.item_image);
			}
			
		}
		
	}

	/**
	 * Sends EVENT_ANSWER_OPERATION with an empty label and the article id, news type and scene id
	 * as parameters.
	 */
	final void logAnswerEvent(final String article_id, final String newstype, final String sourceSceneId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(StatConstants.KEY_ARTICLE_ID, article_id);//文章ID
		params.put(StatConstants.KEY_NEWS_TYPE, newstype);//文章类型
		params.put(StatConstants.KEY_SCENE_ID, sourceSceneId);//场景类型
		EventLogger.onEvent(getActivity(), StatConstants.EVENT_ANSWER_OPERATION, "", params);
	}

	final void openCommentEditor() {
		// The hint view's current text is sent as a draft, so text kept after a failed send
		// reappears in the editor. Type 2 matches the newstype that requestComments sends, and
		// onActivityResult waits for request code 11201 with result 11202.
		if (this.answerModel != null) {
			String hint = commentHintText.getText().toString();
			Intent intent = new Intent(getActivity(),SendCommentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("send_comment_absid", answerModel.getAbsId());
			bundle.putInt("send_comment_type", 2);
			bundle.putString("send_comment_content", hint);
			intent.putExtras(bundle);
			getActivity().startActivityForResult(intent, 11201);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful send adds a local comment and clears the draft; a failed send stores the
		// returned text so the next openCommentEditor passes it back.
		if (requestCode == 11201 && resultCode == 11202) {
			String commentContent = data.getStringExtra("send_comment_content");
			boolean sendSucess = data.getBooleanExtra("send_comment_state", false);
			if (true == sendSucess) {
				addComment(commentContent);
				commentHintText.setText(null);
				commentHintText.setHint(getActivity().getResources().getString(R.string.comment_list_edittext_hint));
			} else {
				commentHintText.setText(commentContent);
			}
		} else if (requestCode == 1100 && resultCode == 1101) {
			this.commentCount = data.getIntExtra("comment_count", 0) + this.commentCount;
			refreshCommentCount();
		}

	}
	
	/**
	 * Inserts the user's new comment at the top without refetching. With commentCount 0 the list
	 * holds only the placeholder, so it is cleared first: [sham] becomes [new], and the count goes
	 * from 0 to 1. CommentScrollRunnable runs 500 ms later on the main looper.
	 */
	public void addComment(String content) {
		if (commentCount == 0) {
			commentList.clear();
		}
		commentCount++;
		refreshCommentCount();

		loadingView.setState(2);
		commentList.add(0, buildLocalComment(content));
		commentAdapter.notifyDataSetChanged();
		new Handler(Looper.getMainLooper()).postDelayed(new CommentScrollRunnable(this), 500L);
	}

	/**
	 * Builds the comment from the current user's profile. Comment type 1 makes CommentAdapter
	 * append an extra marker after the time.
	 */
	private CommentListItemtModel buildLocalComment(String content) {
		CommentListItemtModel item = new CommentListItemtModel();
		item.setCommentType(1);
		item.setAbstitle(content);
		item.setUpdateTime(TimeUtils.getCurrentTime());
		item.setArea("攻略问答客户端");

		CommentAuthorModel author = new CommentAuthorModel();
		author.setHeadImg(UserManager.getInstance().getCurrentHeadUrl());
		author.setNickName(UserManager.getInstance().getCurrentNickName());
		author.setULevel(UserManager.getInstance().getCurrentLevel());
		author.setMedalLevel(UserManager.getInstance().getCurrentMedalLevel());
		item.setAuthor(author);

		return item;
	}

	private void refreshCommentCount() {
		commentNumText.setText(commentCount + "");
	}
	
	
	/**
	 * Does nothing until answerModel exists; doShare then builds one share model and passes it to
	 * both share helpers.
	 */
	public void share() {
		if (this.answerModel != null) {
			doShare();
		}
	}
	
	
	
	protected void doShare() {
		// Edit and delete are offered only when the current user's GUID equals authorGuid,
		// ignoring case; without a current GUID both stay disabled.
		if (!TextUtils.isEmpty(answerId)) {
			ShareSelectModel shareModel = buildShareModel();
			oneKeyShareHelper.setShareModel(shareModel);
			boolean isAuthor = false;
			String current = UserManager.getInstance().getCurrentGuid();
			if (current != null && current.equalsIgnoreCase(authorGuid)) {
				isAuthor = true;
			}
			shareDialogHelper.setShareModel(shareModel);
			shareDialogHelper.setMethodEnabled(ShareMethod.EDIT, isAuthor);
			shareDialogHelper.setMethodEnabled(ShareMethod.DELETE, isAuthor);
			shareDialogHelper.show(getActivity(), answerId);
		}
	}

	/**
	 * The title falls back to the answer content when the question title is missing or empty. The
	 * picture is the cached shareImageUrl, or else the first image's URL, compressed for sharing;
	 * with neither, only the app logo URL from resources is set and the bitmap stays null.
	 */
	protected ShareSelectModel buildShareModel() {
		ShareSelectModel model = new ShareSelectModel();
		String title = null;
		if (answerModel.getQuestionInfo() != null) {
			title = answerModel.getQuestionInfo().getAbstitle();
		}
		model.setTitle(title == null || title.length() == 0 ? answerModel.getContent() : title);
		model.setContent(answerModel.getShareContent());
		if (TextUtils.isEmpty(shareImageUrl) && answerModel.getAttribute() != null) {
			List<ImageModel> imageModels = answerModel.getAttribute().getImages();
			if (imageModels != null && imageModels.size() > 0) {
				ImageModel imageModel = imageModels.get(0);
				if (imageModel != null) {
					shareImageUrl = imageModel.getUrl();
				}
			}
		}
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(shareImageUrl)) {
			model.setImgUrl(shareImageUrl);
			bitmap = BitmapUtils.compressForShare(FrescoManager.getInstance().fetchBitmapByUrl(shareImageUrl));
		}
		model.setImage(bitmap);
		if (model.getImgUrl() == null || model.getImgUrl().length() == 0)
			model.setImgUrl(getActivity().getString(R.string.app_logo_url));
		model.setWeb_url(answerModel.getShareUrl());
		return model;
	}
	
	/**
	 * 请求回答详情
	 */
	private void requestDetail(boolean needDialog) {
		String host = ApiConstants.HOST;
		String path = ApiConstants.PATH_ANSWER_DETAIL;
		RequestBuilder builder = new RequestBuilder()
		.setHttpType(HttpTypeEnum.get)
		.setAsync(true)
		.setNeedLogin(false)
		.setUseCache(true)
		.setCacheTime(ApiConstants.CACHE_TIME)
		.setReturnDataType(ReturnDataClassTypeEnum.object)
		.setReturnClass(AnswerDetailModel.class);
		AnswerViewerRequestModel requestModel = new AnswerViewerRequestModel(host, path);
		requestModel.setAbsId(answerId);
		if (UserManager.getInstance().isLogin()) {
			requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
			requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
			requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
		}
		RequestProcessor.request(needDialog, Integer.MAX_VALUE - 1, requestModel, builder, this, new DetailRequestListener(this));
	}

	/**
	 * 接收回答详情数据
	 */
	@Override
	public void resultCallBack(TaskModel task) {
		// Responses that arrive after the fragment is detached or the activity is finishing are
		// dropped before any view is touched.
		if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		String result = task.getResult();
		// A result of 1003 sets the loading view to state 3 and skips parsing entirely.
		if (String.valueOf(1003).equalsIgnoreCase(result)) {
			loadingView.setState(3);
		} else {
			// When no model arrives, state 1 is shown only while this flag is false.
			boolean canceled = task.isTaskRun();
			AnswerDetailModel model = null;
			if (task.getReturnModel() != null) {
				model = (AnswerDetailModel) task.getReturnModel();
				if (model != null) {
					// The first comment page is requested before the merge, on every detail
					// response, including refreshes after votes, payments or answer changes.
					requestComments(false);
					answerModel.objectUpdate(model);
					if (answerModel.getGameInfo() != null) {
						gameId = answerModel.getGameInfo().getAbsId();
					}
					if (answerModel.getQuestionInfo() != null) {
						questionId = answerModel.getQuestionInfo().getAbsId();
					}
					if (answerModel.getAuthor() != null) {
						authorGuid = answerModel.getAuthor().getGuid();
					}
					// Donors from the response replace the old ones only when the response has
					// some.
					if (model.getDonateUsers() != null && model.getDonateUsers().size() > 0) {
						answerModel.setDonateUsers(model.getDonateUsers());
					}
					/**
					 * 图片安全处理：图片链接为空时，填入带序号的占位地址
					 */
					AttributeModel attrModel = answerModel.getAttribute();
					if (attrModel != null) {
						List<ImageModel> images = attrModel.getImages();
						if (images != null) {
							int index = 0;
							for (ImageModel iModel : images) {
								if (iModel == null) {
									continue;
								}
								String uriStr = iModel.getUrl();
								if (uriStr == null || uriStr.length() == 0) {
									iModel.setUrl("err://empty_url_" + index);
									index++;
								}
							}
						}
					}
					
					renderAnswer();
					// LoadStateRunnable runs 1 s later, the answer is marked read with a 300 ms
					// value, and the view is tracked once per successful response.
					new Handler().postDelayed(new LoadStateRunnable(this), 1000L);
					QaManager.getInstance().notifyQaReaded(NoticeType.ANSWER, answerId, 300L);
					trackAnswerView();
				}
			}
			if (model == null && !canceled)
				loadingView.setState(1);
		}
	}

	/**
	 * Every answer detail shares this one database file.
	 */
	protected String getDbPath() {
		return DBConstant.ANSWER_DETAIL_DB_NAME.getPath();
	}

	
	/**
	 * The predicate accepts every stored AnswerDetailModel, and the store is closed in finally
	 * even if save throws.
	 */
	public void saveToDb(AnswerDetailModel sinaCollectionModel) {
		Db4oStore store = new Db4oStore(getDbPath()).open();
		try {
			store.save(sinaCollectionModel, new Predicate<AnswerDetailModel>() {

				@Override
				public boolean match(AnswerDetailModel object) {
					return true;
				}

			}, AnswerDetailModel.class.getName());
		} finally {
			store.close();
		}
	}

	/**
	 * Returns the first stored model, or null when the store is empty.
	 */
	public AnswerDetailModel loadFromDb() {
		Db4oStore store = new Db4oStore(getDbPath()).open();
		try {
			List<AnswerDetailModel> list = store
			.query(new Predicate<AnswerDetailModel>() {

				@Override
				public boolean match(AnswerDetailModel data) {
					return true;
				}

			});
			AnswerDetailModel data = null;
			if (list != null && list.size() > 0) {
				data = list.get(0);
			}
			return data;
		} finally {
			store.close();
		}
		
	}
	
	@Override
	public void handleNewIntent(Intent intent) {
		super.handleNewIntent(intent);
		if (intent != null) {
			answerId = intent.getStringExtra("answer_id");
		}
		if (handlePushIntent(intent)) {
			applyRecommendation();
		}
		if (isAppLinkIntent(intent)) {
			fromAppLink = true;
		}
		if (isAppLinkLegacyIntent(intent)) {
			fromAppLinkLegacy = true;
		}
		requestDetail(true);
	}

	/**
	 * Matches by substring: "x.applink" is recognised here but not as legacy, and "x.app_link"
	 * only as legacy.
	 */
	protected boolean isAppLinkIntent(Intent intent) {
		String action = intent.getAction();
		if (action != null && action.contains("applink")) {
			return true;
		}
		return false;
	}

	protected boolean isAppLinkLegacyIntent(Intent intent) {
		String action = intent.getAction();
		if (action != null && action.contains("app_link")) {
			return true;
		}
		return false;
	}

	/**
	 * The answer id is replaced only when the recommendation has a non-empty uuid.
	 */
	protected void applyRecommendation() {
		if (recommendation != null && recommendation.uuid != null && recommendation.uuid.length() != 0) {
			answerId = recommendation.messageId;
		}
	}

	/**
	 * An empty action clears recommendation and returns false. A push action looks up the stored
	 * recommendation. When none is found, the push message becomes answerId and an empty
	 * AnswerRecommendation is kept, so getRecommendation stays non-null, and the entry is removed
	 * by its ids. When one is found, that recommendation is removed. Either way the method returns
	 * true.
	 */
	protected boolean handlePushIntent(Intent intent) {
		String pushLevelType = PushAssistant.ACTION_ANSWERRECOMMENDATION;
		String action = intent.getAction();
		String pushType = RoyaltyIntentBuilder.getRoyalTypeName(intent);
		String external_id = RoyaltyIntentBuilder.getRoyalIdentify(intent);
		String messages = RoyaltyIntentBuilder.getRoyalMessages(intent);
		String notify_id = RoyaltyIntentBuilder.getRoyalNotifyId(intent);
		String message_id = RoyaltyIntentBuilder.getRoyalMarkedId(intent);
		if (action == null || action.length() == 0) {
			recommendation = null;
			return false;
		}

		if (action.contains(pushLevelType)) {
			this.recommendation = PushManager.getInstance().getRecommendation(pushType, external_id);
			if (recommendation == null) {
				LogUtils.d("PUSHLOG", "AnswerDetail->AnswerRecommendation == null, messages=" + messages);
				this.answerId = messages;
				recommendation = new AnswerRecommendation();

				PushManager.getInstance().removeRecommendation(external_id, notify_id, message_id);
			} else{
				LogUtils.d("PUSHLOG", "AnswerDetail->AnswerRecommendation:" + recommendation.getUuid());

				PushManager.getInstance().removeRecommendation(recommendation);
			}
			return true;

		} else {
			recommendation = null;
		}
		return false;
	}
	
	public boolean hasPendingDialogs() {
		// && binds tighter than ||, so each helper is tested for null and showing on its own; any
		// one showing makes this true.
		return detailDialogHelper != null && detailDialogHelper.isShowing() ||
				shareDialogHelper != null && shareDialogHelper.isShowing() ||
				oneKeyShareHelper != null && oneKeyShareHelper.isShowing() ||
				favoriteHelper != null && favoriteHelper.isShowing() ||
				agreeHelper != null && agreeHelper.isShowing();
	}
	
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		boolean inHandling = false;
		// Back is consumed only when some dialog is showing and the detail dialog is not; while
		// the detail dialog shows, this returns false and leaves the key to the caller. When
		// consumed, every showing helper is dismissed at once.
		if (keyCode == KeyEvent.KEYCODE_BACK && hasPendingDialogs() && !(detailDialogHelper != null && detailDialogHelper.isShowing())) {
			if (oneKeyShareHelper != null && oneKeyShareHelper.isShowing()) {
				oneKeyShareHelper.dismiss();
			}
			if (shareDialogHelper != null && shareDialogHelper.isShowing()) {
				shareDialogHelper.dismiss();
			}
			if (favoriteHelper != null && favoriteHelper.isShowing()) {
				favoriteHelper.dismiss();
			}
			if (agreeHelper != null && agreeHelper.isShowing()) {
				agreeHelper.dismiss();
			}
			inHandling = true;
		}
		return inHandling;
	}
	
	public boolean isFromAppLink() {
		return fromAppLink;
	}
	
	public boolean isFromAppLinkLegacy() {
		return fromAppLinkLegacy;
	}
	
	/**
	 * Typed as Object; it is null unless the current intent was a push.
	 */
	public Object getRecommendation() {
		return recommendation;
	}
	
	public void jumpToMainWithRecommendation() {
		Intent intent = new Intent(getActivity(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The push action tells MainActivity that it was reached from a recommendation; CLEAR_TOP
		// with SINGLE_TOP reuses an existing MainActivity before this page finishes.
		intent.setAction(PushAssistant.ACTION_ANSWERRECOMMENDATION);
		getActivity().startActivity(intent);
		finishPage();
	}
	
	public void finishPage() {
		// Exit transition paired with the enter animation in overrideEnterAnimation.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_still,
				R.anim.push_right_out);
	}
	
	
	public void backToMain() {
		Intent intent = new Intent(getActivity(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().startActivity(intent);
		finishPage();
	}
	
	/**
	 * 保存图片并替换页面
	 * 
	 * @param url
	 *            图片url
	 * @param bitmap
	 *            bitmap
	 */
	void saveImageAndReplace(String url, Bitmap bitmap) {
		// Does nothing without a bitmap, an attribute model or a URL.
		if (bitmap == null) {
			return;
		}
		if (answerModel == null || answerModel.getAttribute() == null) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// The file name comes from the image cache's naming for this URL, and the file is saved in
		// the cache directory.
		String fName = ImageCacheUtils.getCacheFile(getActivity(), url).getName();
		String localStorePath = ImageCacheUtils.getCacheDir(getActivity()).getPath();
		String imageLocalPath = ImageSaveUtils.saveBitmap(getActivity(),
				localStorePath, fName, bitmap);
		if (!TextUtils.isEmpty(imageLocalPath)) {
			List<ImageModel> imageModels = answerModel.getAttribute().getImages();
			if (imageModels == null) {
				return;
			}
			// Every image whose URL equals the fetched one is patched, so repeated URLs all switch
			// to the local file. The DOM element ImageID_<index> gets the file URI right away, and
			// when the image has an img_id, content replaces that marker with a scaled img tag and
			// records the path.
			for (ImageModel imageModel : imageModels) {
				if (imageModel == null || TextUtils.isEmpty(imageModel.getUrl())) {
					continue;
				}
				int index = imageModels.indexOf(imageModel);
				if (imageModel.getUrl().equals(url)) {
					String imageUri = "file://" + imageLocalPath;
					String js = "document.getElementById('ImageID_" + index
							+ "').src=\"" + imageUri + "\"";
					ActivityNavigator.loadJavascript(webView, js);

					String img_id = imageModel.getImg_id();
					if (img_id != null && img_id.length() > 0) {
						int[] newLayout = HtmlBuilder.scaleImageSize(getActivity(),
								imageModel.getWidth(), imageModel.getHeight());

						String imageString = "<img src=\"file://"
								+ imageLocalPath + "\" width=\"" + newLayout[0]
								+ "px\" height=\"" + newLayout[1]
								+ "px\" alt=\"IMG_0\">";
						content = content.replace(img_id, imageString);
						localImagePaths.put(index, imageLocalPath);
					}
				}
			}
		}
	}

	/**
	 * Marks every image with this URL as an error on the page, swaps its img_id marker in content
	 * for the template's default image, and records that default path under the image's index.
	 */
	protected void onImageLoadFailed(String url) {
		if (answerModel == null) {
			return;
		}
		if(TextUtils.isEmpty(url)){
			return;
		}
		List<ImageModel> imageModels = answerModel.getAttribute().getImages();
		for (ImageModel imageModel : imageModels) {
			if (TextUtils.isEmpty(imageModel.getUrl())) {
				continue;
			}
			
			int index = imageModels.indexOf(imageModel);
			if (imageModel.getUrl().equals(url)) {
				// 将loading图片替换为error图片
				String js = HtmlBuilder.buildImageStateJs("ImageID_" + index, "error");
				ActivityNavigator.loadJavascript(webView, js);

				String imageUri = null;
				String img_id = imageModel.getImg_id();
				if (img_id != null && img_id.length() > 0) {
					imageUri = MouldManager.getInstance().getDefaultImageUri();
					String imageString = "<img src=\"" + "file://" + imageUri
							+ "\" alt=\"IMG_0\">";
					content = content.replace(img_id, imageString);
					localImagePaths.put(index, imageUri);
				}
			}
		}
	}
	
	private void loadImages() {
		if (answerModel != null && answerModel.getAttribute() != null) {
			List<ImageModel> imageModels = answerModel.getAttribute().getImages();
			if (imageModels != null) {
				for (ImageModel imageModel : imageModels) {
					if (imageModel != null && !TextUtils.isEmpty(imageModel.getUrl())) {
						FrescoManager.getInstance().asyncFetchBitmapByUrl(imageModel.getUrl(), new ImageFetchCallback(this));
					}
				}
			}
		}
		
	}
	
	/**
	 * The scene is the first match in this chain, so a known from value wins over push, and push
	 * wins over my_notice_list and app link; for example from=favorite on a push still logs
	 * SCENE_FAVORITE. An unknown source logs an empty scene. The title comes from the game info.
	 */
	private void trackAnswerView(){
		String article_id = this.answerId;
		String sourceSceneId = "";
		if(answerModel == null){
			return;
		}
		String article_title = answerModel.getGameInfo() != null ? answerModel.getGameInfo().getAbstitle() : null;
		String question_id = answerModel.getQuestionInfo() != null ? answerModel.getQuestionInfo().getAbsId() : null;
		if ("qa_tab_page".equalsIgnoreCase(fromPage)) {
			sourceSceneId = StatConstants.SCENE_QA_TAB;
		} else if ("singlegame_qalist".equalsIgnoreCase(fromPage)) {
			sourceSceneId = StatConstants.SCENE_SINGLEGAME_QALIST;
		} else if ("juhe".equalsIgnoreCase(fromPage)) {
			sourceSceneId = StatConstants.SCENE_JUHE;
		} else if ("question_detail".equalsIgnoreCase(fromPage)) {
			sourceSceneId = StatConstants.SCENE_QUESTION_DETAIL;
		} else if ("my_answerlist".equalsIgnoreCase(fromPage)) {
			sourceSceneId = StatConstants.SCENE_MY_ANSWERLIST;
		} else if ("favorite".equalsIgnoreCase(fromPage)) {
			sourceSceneId = StatConstants.SCENE_FAVORITE;
		} else if (getRecommendation() != null) {
			sourceSceneId = StatConstants.SCENE_PUSH;
		} else if ("my_notice_list".equalsIgnoreCase(fromPage)) {
			sourceSceneId = StatConstants.SCENE_MY_NOTICE_LIST;
		} else if (fromAppLink) {
			sourceSceneId = StatConstants.SCENE_APPLINK;
		} else if ("single_game".equalsIgnoreCase(fromPage)) {
			sourceSceneId = StatConstants.SCENE_SINGLE_GAME;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put(StatConstants.KEY_ARTICLE_ID, article_id);//文章ID
		params.put(StatConstants.KEY_QUESTION_ID, question_id);
		params.put(StatConstants.KEY_TITLE, article_title);
		EventLogger.onEvent(getActivity(), StatConstants.EVENT_ANSWER_DETAIL, sourceSceneId, params);
	}

	@Override
	public void onAnswerChanged(String gameId, String questionId, String answerId) {
		// Game, question and answer ids must all match, ignoring case; before the first response
		// gameId and questionId are null, so every change notice is ignored.
		if (this.gameId != null && this.gameId.equalsIgnoreCase(gameId)
				&& this.questionId != null && this.questionId.equalsIgnoreCase(questionId)
				&& this.answerId != null && this.answerId.equalsIgnoreCase(answerId)) {
			requestDetail(true);
		}
	}

	@Override
	public void onAgreeStateChanged(String gameId, String questionId, String answerId,
			boolean hasAgree, boolean hasCombat, int agreeCount, int combatCount) {
		// Updates the model in place and redraws only the vote views, with no new request.
		if (this.answerModel != null && this.answerModel.getAbsId().equalsIgnoreCase(answerId)) {
			answerModel.setHasAgree(hasAgree);
			answerModel.setHasCombat(hasCombat);
			answerModel.setAgreeCount(agreeCount);
			answerModel.setCombatCount(combatCount);
			updateAgreeState();
		}
		
	}
	
	/**
	 * 
	 * 显示评论
	 * 
	 */
	class CommentAdapter extends BaseAdapter {
		final AnswerDetailFragment owner = AnswerDetailFragment.this;

		private List<CommentListItemtModel> comments;
		private LayoutInflater inflater;

		public CommentAdapter(List<CommentListItemtModel> comments) {
			super();
			this.comments = comments;
			inflater = LayoutInflater.from(getActivity());
		}

		public void setComments(List<CommentListItemtModel> newer) {
			this.comments = newer;
		}

		@Override
		public int getCount() {
			// A null or empty list counts as zero rows.
			return comments != null && comments.size() > 0 ? comments.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return comments != null && comments.size() > 0 ? comments.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentListItemtModel comment = (CommentListItemtModel) getItem(position);
			boolean sham = comment.isSham();

			CommentViewHolder holder;
			if (convertView == null) {
				holder = new CommentViewHolder();
				convertView = inflater.inflate(R.layout.comment_list_item, null);
				holder.titleLayout = convertView.findViewById(R.id.rl_pl_title);
				holder.newsContentLayout = convertView.findViewById(R.id.rl_news_content);
				holder.noContentLayout = convertView.findViewById(R.id.rl_no_content);
				holder.contentText = (TextView) convertView.findViewById(R.id.comment_content);
				holder.nicknameText = (TextView) convertView.findViewById(R.id.comment_nickname);
				holder.timeText = (TextView) convertView.findViewById(R.id.comment_time);
				holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.comment_user_head);
				holder.areaText = (TextView) convertView.findViewById(R.id.comment_area);
				holder.levelText = (TextView) convertView.findViewById(R.id.tv_uLevel);// LV
				holder.medalIcon = (ImageView) convertView.findViewById(R.id.tv_medalLevel);
				holder.levelClickLayout = convertView.findViewById(R.id.level_click_layout);
				// One author click listener is created per recycled view and pointed at the bound
				// comment on each getView, so a reused row opens the comment it currently shows.
				holder.authorClickListener = new CommentAuthorClickListener();

				convertView.setTag(holder);
			} else {
				holder = (CommentViewHolder) convertView.getTag();
			}

			if (comment != null) {
				// The sham row shows both the header and the no-content layout and hides the
				// comment body; OwnerClickListener is given this adapter.
				if (sham) {// 当评论列表为空的时候
					holder.titleLayout.setVisibility(View.VISIBLE);
					holder.newsContentLayout.setVisibility(View.GONE);
					holder.noContentLayout.setVisibility(View.VISIBLE);
					holder.noContentLayout.setOnClickListener(new OwnerClickListener(this));

				} else {// 显示热评列表
					holder.noContentLayout.setVisibility(View.GONE);
					holder.newsContentLayout.setVisibility(View.VISIBLE);
					if (position == 0) {
						holder.titleLayout.setVisibility(View.VISIBLE);
					} else {
						holder.titleLayout.setVisibility(View.GONE);
					}

					if (comment.getAuthor() != null && !TextUtils.isEmpty(comment.getAuthor().getHeadImg())) {
						holder.headImage.setImageURI(Uri.parse(comment.getAuthor().getHeadImg()));
					}
					// 点击的时候可以查看用户信息
					holder.authorClickListener.setComment(comment);
					holder.headImage.setOnClickListener(holder.authorClickListener);
					holder.nicknameText.setText(comment.getAuthor() != null ? comment.getAuthor().getNickName() : "");

					// Type 0 shows the formatted time; type 1, used for locally added comments,
					// appends a marker to it.
					if (comment.getCommentType() == 0) {
						holder.timeText.setText(TimeUtils.formatCommentTime(comment.getUpdateTime()));
					} else if (comment.getCommentType() == 1) {
						holder.timeText.setText(TimeUtils.formatCommentTime(comment.getUpdateTime()) + "(审核中)");
					}
					holder.areaText.setText(comment.getArea());
					holder.contentText.setText(comment.getAbstitle());

					// The level label appears for any non-zero level, and the medal only when its
					// level is exactly 1, matching the rule in bindAnswerInfo.
					if (comment.getAuthor() != null && comment.getAuthor().getULevel() != 0) {
						holder.levelText.setVisibility(View.VISIBLE);
						holder.levelText.setText("LV" + comment.getAuthor().getULevel());
						holder.levelText.setOnClickListener(new LevelClickListener());
					} else {
						holder.levelText.setVisibility(View.GONE);
					}
					
					if (comment.getAuthor() != null && comment.getAuthor().getMedalLevel() == 1) {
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

		/**
		 * Kept in the row view's tag so a recycled row skips the findViewById lookups.
		 */
		class CommentViewHolder {

			SimpleDraweeView headImage;
			TextView nicknameText;
			TextView areaText;
			TextView timeText;
			TextView contentText;
			TextView levelText;
			ImageView medalIcon;
			View levelClickLayout;
			View titleLayout;
			View newsContentLayout;
			View noContentLayout;
			CommentAuthorClickListener authorClickListener;

		}

		/**
		 * Opens the author's user center only when the bound comment has an author with a
		 * non-empty GUID.
		 */
		class CommentAuthorClickListener implements View.OnClickListener {

			CommentListItemtModel comment;

			public void setComment(CommentListItemtModel comment) {
				this.comment = comment;
			}

			@Override
			public void onClick(View v) {
				if (comment != null && comment.getAuthor() != null && !TextUtils.isEmpty(comment.getAuthor().getGuid())) {
					ActivityLauncher.openUserCenter(comment.getAuthor().getGuid(), getActivity());
				}
			}

		}

		class LevelClickListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				ActivityNavigator.showLevelIntro(getActivity());
			}
		}
	}

	/**
	 * Page 1 replaces the list, falling back to one placeholder when the page is empty; later
	 * pages only append non-empty results. The total comes from the server count, and
	 * refreshCommentList then updates the paging state.
	 */
	private class CommentListCallback implements ResultCallback {
		@Override
		public void resultCallBack(TaskModel task) {
			// Responses that arrive after the fragment is detached or the activity is finishing
			// are ignored.
			if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			task.getReturnInfo().getCode();

			boolean canceled = task.isTaskRun();
			try {
				AnswerDetailFragment.this.commentListModel = (CommentListModel) task.getReturnModel();
				if (commentListModel != null) {
					List<CommentListItemtModel> list = commentListModel.getNormal_list();
					if (task.getPage() == 1) {
						commentList.clear();
						if (list != null && list.size() > 0) {
							commentList.addAll(list);
						} else {
								commentList.addAll(createPlaceholderComments());
						}
					} else {
						if (list != null && list.size() > 0) {
							commentList.addAll(list);
						}
					}
					commentCount = commentListModel.getCount() ;
					refreshCommentList();
					commentListView.removeFooterView(listFooter);
					commentNumText.setVisibility(View.VISIBLE);
					commentNumText.setText(commentCount + "");
					loadingView.setState(2);
				}
			} finally {
				// Runs even when the cast throws. With an empty list and the flag false, a 200
				// result gives state 3 and any other result state 1; the footer is removed either
				// way.
				if (!canceled && commentList.size() <= 0)
					if (String.valueOf(200).equalsIgnoreCase(
							task.getResult())) {
						loadingView.setState(3);
						commentListView.removeFooterView(listFooter);
					} else {
						commentListView.removeFooterView(listFooter);
						loadingView.setState(1);
					}
			}
		}
	}

	
		
	/**
	 * The page is 1 when forward is true or no comment response has arrived; otherwise it is list
	 * size / PAGE_SIZE + 1, so with PAGE_SIZE 20 and 40 items the page is 3.
	 */
	void requestComments(boolean forward) {
		curPage = 1;
		if (commentListModel != null) {
			curPage = commentList.size() / ApiConstants.PAGE_SIZE + 1;
		}
		if (forward) {
			curPage = 1;
		}
		// Requests for the page right after lastPage are counted and sent only while the count is
		// at most 1. For example, with lastPage 2, a first call for page 3 is sent and a second
		// one is skipped; refreshCommentList resets the count when a response is applied.
		if (curPage - lastPage == 1) {
			requestRetries++;
		}
		if (requestRetries <= 1) {
			String host = ApiConstants.HOST;
			String path = ApiConstants.PATH_COMMENT_LIST;
			RequestBuilder builder = new RequestBuilder()
			.setHttpType(HttpTypeEnum.get)
			.setAsync(true)
			.setNeedLogin(false)
			.setUseCache(false)
			.setReturnDataType(ReturnDataClassTypeEnum.object)
			.setReturnClass(CommentListModel.class);

			CommentListRequestModel requestModel = new CommentListRequestModel(host, path);
			requestModel.setNewsid(answerId);
			requestModel.setNewstype(2);
			requestModel.setPage(curPage);
			requestModel.setCount(ApiConstants.PAGE_SIZE);
			requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
			requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
			requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
			// Pages after the first also send the absId of the last item in the list as max_id.
			if (curPage > 1) {
				String maxId = null;
				if (commentList != null && commentList.size() > 0) {
					CommentListItemtModel model = commentList.get(commentList.size() - 1);
					maxId = model.getAbsId();
				}
				requestModel.setMax_id(maxId);
			}
			
			// The page number is passed to the request so CommentListCallback can check
			// task.getPage() to choose between replacing and appending.
			RequestProcessor.request(true, curPage, requestModel, builder, new CommentListCallback(), null);
			LogUtils.d("RDF", "requestData curPage: " + curPage + ", lastPage: " + lastPage + ", requestTime: " + requestRetries);
		}
	}
	
	final void refreshCommentList() {
		if (this.commentListModel != null) {
			commentAdapter.setComments(commentList);
			commentAdapter.notifyDataSetChanged();
			
			// measure(0, 0) passes UNSPECIFIED specs, so the list reports its full content height.
			commentListView.measure(0,0);
			this.footerMeasuredHeight = commentListView.getMeasuredHeight();
			
			// Pages are the ceiling of commentCount / PAGE_SIZE: 45 comments at 20 per page give 3
			// pages, so curPage 2 leaves more to load and curPage 3 does not. A count of 0 gives 0
			// pages and no more comments.
			int pages = 0;
			if (commentCount > 0) {
				if (commentCount % ApiConstants.PAGE_SIZE == 0) {
					pages = commentCount / ApiConstants.PAGE_SIZE;
				} else {
					pages = commentCount / ApiConstants.PAGE_SIZE + 1;
				}
			}
			
			LogUtils.d("RDF", "flushListView curPage: " + curPage + ",pages: " + pages + ", lastPage: " + lastPage + ", requestTime: " + requestRetries);
			if (pages > 0 && curPage < pages) {
				hasMoreComments = true;
			} else {
				hasMoreComments = false;
			}
			
			lastPage = curPage;
			requestRetries = 0;
		}
	}
	
	/**
	 * One sham item, which CommentAdapter draws as the "no comments" row.
	 */
	private List<CommentListItemtModel> createPlaceholderComments() {
		List<CommentListItemtModel> ret = new ArrayList<CommentListItemtModel>();
		CommentListItemtModel comment = new CommentListItemtModel();
		comment.setSham(true);
		ret.add(comment);
		return ret;
	}
	
	/**
	 * Toggles between the answer and the comments. With web height 3000, container 1000 and
	 * scrollY 500, 500 < 2000, so 500 is saved and the view scrolls to 3000; on the next call
	 * scrollY 3000 is at least 2000, so it scrolls back to 500. When the web content is shorter
	 * than the container, nothing happens.
	 */
	final void scrollToCommentsEnd() {
		LogUtils.d("ADF", "scrolly=" + this.scrollY + ", webmeasuredheight=" + this.webMeasuredHeight + ", footermeasuredheight=" + this.footerMeasuredHeight+"  containerheight"+this.containerHeight);
	
		if (webMeasuredHeight >= containerHeight) {
			
			if (scrollY < (webMeasuredHeight - containerHeight)) {
				this.savedScrollY = this.scrollY;
				scrollView.smoothScrollTo(0, webMeasuredHeight);
			} else {
				
				scrollView.smoothScrollTo(0, this.savedScrollY);
			}
		}
	}
	
	final void showScanGuide(View flipCtrl) {
		// Shown only while the settings say the guide has not been shown; the dialog is created
		// once and re-anchored on each call, and it is shown only while the activity is not
		// finishing.
		if (!AskSettingsManager.getInstance().isScanGuideShown(false)) {
			if (this.scanGuideHelper == null) {
				scanGuideHelper = new ScanGuideDialog();
			}
			this.scanGuideHelper.setAnchorView(flipCtrl);
			if (getActivity() != null && !getActivity().isFinishing()) {
				this.scanGuideHelper.showDelayed(getFragmentManager(), this, "scanGuide", getActivity());
			}
		}
	}
	
	/**
	 * Returns pendingRequest as it stands.
	 */
	public boolean isPendingRequest() {
		return pendingRequest;
	}
	
}
