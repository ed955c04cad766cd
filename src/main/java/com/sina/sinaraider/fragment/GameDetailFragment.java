/*
 * Shows one game's detail page. It takes a game id from the launching intent or a push
 * recommendation and requests the detail through RequestProcessor, with GameDetailTaskCallback
 * supplying and storing cached data. resultCallBack then binds the returned model into the header,
 * screenshots, text and download area. onClick routes taps to follow or unfollow
 * (AttentionCallback and CancelAttentionCallback redraw the button), sharing, image browsing,
 * launching or downloading, and closing. gameId, gameDetail and the entry flags are shared state,
 * and onCreate must fill gameId before onCreateView builds the views.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.android.overlay.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.GameRecommendation;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.onekey.OneKeyShareHelper;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.activity.ImageBrowseActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.custom.view.pulltozoom.PullToZoomScrollViewEx;
import com.sina.sinaraider.fresco.FrescoManager;
import com.sina.sinaraider.install.GameInstallListener;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.GameDetailRequestModel;
import com.sina.sinaraider.returnmodel.GameDetailModel;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;
import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.statistics.EventLogger;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.NoticeType;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.BitmapUtils;
import com.sina.sinaraider.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏详情
 */

public final class GameDetailFragment extends BaseFragment implements View.OnClickListener, ResultCallback, GameInstallListener {

    private RelativeLayout contentView;
    private PullToZoomScrollViewEx scrollView;

    private SimpleDraweeView zoomImage; //游戏截图

    private ImageView returnButton;
    private TextView imgNum;

    private SimpleDraweeView headIcon; //头部游戏Icon
    private TextView titleName; //头部游戏名称
    private TextView titleType; //头部游戏标签
    private TextView titleCapacity; //头部游戏容量
    private Button collectButton; //收藏按钮

    private TextView introContent; //游戏介绍
    private TextView advantageText; //游戏优点
    private TextView weaknessText; //游戏缺点

    private ViewGroup downloadLayout; //进去应用商店下载的区域
    private TextView downloadTitle; //下载应用的提示
    private TextView downloadPrice; //应用价格

    private ImageView shareImage; // 分享图标

    private String pageType = "11";

    private FrameLayout loadLayout;
    private StatusView loadingView;
    /**
     * Set from the intent in initData and onNewIntent, and possibly replaced from recommendation
     * data; GameDetailTaskCallback also reads it as the cache key.
     */
    String gameId = "";
    private String gameTitle = "";


    /**
     * Null until resultCallBack receives a model; click handlers and refreshDownloadButton check
     * it before use.
     */
    GameDetailModel gameDetail;
    private MessageToast progressDialog;

    private List<String> pendingItems = new ArrayList<String>();
    /**
     * Copy of GameAttentionManager's state for gameId, refreshed by refreshAttentionButton;
     * toggleAttention reads it to choose between follow and unfollow.
     */
    boolean isAttentioned = false;

    /**
     * Compared case-insensitively in logDetailEntry to tag the entry source; it is never assigned
     * in this class.
     */
    public String sourcePage;

    /**
     * Set when the intent action contains app_link, while fromAppLink is set when it contains
     * applink; neither word contains the other, so one action never sets both.
     */
    protected boolean fromAppLinkAlt = false; // app_link
    boolean fromAppLink; // applink


    public boolean isAppLink() {
        return fromAppLink;
    }


    public boolean isAppLinkAlt() {
        return fromAppLinkAlt;
    }

    /**
     * Non-null only after handleRecommendIntent has matched a game-recommendation action.
     */
    public Recommendation getRecommendation2() {
        return recommendation;
    }


    /**
     * Created in onCreate by initShare, so code that reads it assumes onCreate has run.
     */
    protected OneKeyShareHelper shareController;
    protected Recommendation recommendation;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installs a process-wide handler for uncaught exceptions, bound to this activity, each
        // time the fragment is created.
        Thread.setDefaultUncaughtExceptionHandler(
                new ApplicationUncaughtHandler(this.getActivity()));

        // initData must run before onCreateView, because initViews reads gameId to style the
        // follow button; it also sends the first request, with isAutoRefresh false.
        initData();
        initShare();
    }


    protected void initShare() {
        shareController = ShareManager.getInstance().getGamePageOneKeyShare(getActivity(), null);

        // Share events from the panel go to a GameShareListener that holds this fragment.
        shareController.setShareListener(new GameShareListener(this));
    }

    /**
     * Logs two events: the chosen platform mapped to a stat code, then a generic share-from-detail
     * event. A platform outside the five listed leaves the code empty, but the event is still
     * logged.
     */
    protected void recordSharePlatform(PlatformType platformType) {
        String code = "";
        if (PlatformType.SinaWeibo == platformType) {
            code = StatConstants.SHARE_SINA_WEIBO;
        } else if (PlatformType.Wechat == platformType) {
            code = StatConstants.SHARE_WECHAT;
        } else if (PlatformType.WechatMoment == platformType) {
            code = StatConstants.SHARE_WECHAT_MOMENT;
        } else if (PlatformType.QQ == platformType) {
            code = StatConstants.SHARE_QQ;
        } else if (PlatformType.QZone == platformType) {
            code = StatConstants.SHARE_QZONE;
        }
        EventLogger.onEvent(getActivity(), StatConstants.EVENT_SHARE_PLATFORM, code, null);

        EventLogger.onEvent(getActivity(), StatConstants.EVENT_SHARE, StatConstants.SHARE_GAME_DETAIL, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View resultView = null;
        // Inflates and wires views only when BaseFragment's shouldCreateView allows it; otherwise
        // the existing rootView is returned without rebinding.
        if (shouldCreateView()) {
            // rootView must be assigned before initViews, since initScrollView reads the field and
            // not a parameter.
            rootView = inflater.inflate(R.layout.game_detail_fragment, container, false);
            initViews(rootView);

            resultView = rootView;
        } else {
            resultView = rootView;
        }

        return resultView;
    }

    /**
     * Substring match on the action, and a null action gives false. For example, an action
     * containing app_link does not match here; only one containing applink does.
     */
    protected boolean isApplinkIntent(Intent intent) {
        String action = intent.getAction();
        return (action != null && action.contains("applink"));
    }

    protected boolean isAppLinkUnderscoreIntent(Intent intent) {

        String action = intent.getAction();

        return (action != null && action.contains("app_link"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is registered here and removed in onPause, so install changes update the
        // button only while the page is resumed. The refresh picks up installs made while the page
        // was paused.
        RunningEnvironment.getInstance().addUIListener(GameInstallListener.class, this);

        refreshDownloadButton();

    }

    @Override
    public void onPause() {
        super.onPause();
        RunningEnvironment.getInstance().removeUIListener(GameInstallListener.class, this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    private void initData() {
        // The gameId extra gives the first id; a recommendation intent can then replace it through
        // handleRecommendIntent and applyRecommendGameId.
        gameId = this.getActivity().getIntent().getStringExtra("gameId");
        if (this.getActivity().getIntent() != null) {
            if (handleRecommendIntent(this.getActivity().getIntent()))
                applyRecommendGameId();
            if (isApplinkIntent(this.getActivity().getIntent())) {
                fromAppLink = true;
            }

            if (isAppLinkUnderscoreIntent(this.getActivity().getIntent())) {
                fromAppLinkAlt = true;
            }
        }
        // Requests only when no detail is held; requestDetail also does nothing if the id is
        // empty.
        if (gameDetail == null) {
            requestDetail(false);
        }

        progressDialog = new MessageToast(this.getActivity().getApplicationContext());

    }


    private void initViews(View rootView) {
        /////////////////////// scroll view ///////////////////////
        initScrollView();

        contentView = (RelativeLayout) rootView.findViewById(R.id.contentView);
        contentView.setClipChildren(false);

        zoomImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_zoom_game);

        returnButton = (ImageView) rootView.findViewById(R.id.game_detail_return);

        imgNum = (TextView) rootView.findViewById(R.id.img_num);

        headIcon = (SimpleDraweeView) rootView.findViewById(R.id.game_detail_headicon);

        titleName = (TextView) rootView.findViewById(R.id.game_detail_titleinfo_name);
        titleType = (TextView) rootView.findViewById(R.id.game_detail_titleinfo_type);
        titleCapacity = (TextView) rootView.findViewById(R.id.game_detail_titleinfo_capacity);

        collectButton = (Button) rootView.findViewById(R.id.game_detail_collect);

        // Follow state is looked up by gameId, which initData set during onCreate.
        isAttentioned = GameAttentionManager.getInstance().hasAttentionGameById(gameId);

        if (isAttentioned) {
            collectButton.setText("取消关注");
            collectButton.setTextColor(this.getActivity().getResources()
                    .getColor(R.color.game_detail_collect_cancel));
            collectButton
                    .setBackgroundResource(R.drawable.game_detail_collection_cancel_bg);
        } else {
            collectButton.setText("关注");
            collectButton.setTextColor(this.getActivity().getResources().getColor(R.color.game_detail_collect));
            collectButton.setBackgroundResource(R.drawable.game_detail_collection_bg);
        }

        introContent = (TextView) rootView.findViewById(R.id.game_detail_intruduction_content);
        advantageText = (TextView) rootView.findViewById(R.id.game_detail_intruduction_advantage);
        weaknessText = (TextView) rootView.findViewById(R.id.game_detail_intruduction_weakness);

        shareImage = (ImageView) rootView.findViewById(R.id.share_img);


        downloadLayout = (ViewGroup) rootView.findViewById(R.id.game_detail_download_layout);
        downloadTitle = (TextView) rootView.findViewById(R.id.game_detail_download_title);
        downloadPrice = (TextView) rootView.findViewById(R.id.game_detail_download_price);


        zoomImage.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);

        ///////////////////////////  加载进度///////////////////////////////////
        loadLayout = (FrameLayout) rootView.findViewById(R.id.game_detail_load_main_layout);
        // The status view is attached over loadLayout with this fragment, and onClick handles
        // custom_load_fail_button as a retry. Status 0 is set before any result arrives.
        loadingView = new StatusView(this.getActivity());
        loadingView.attach(loadLayout, this);
        loadingView.setStatus(0);

        // AttentionCallback and CancelAttentionCallback call this method again after each
        // successful change.
        refreshAttentionButton();
    }

    /**
     * Re-queries GameAttentionManager instead of flipping isAttentioned, so the button label,
     * color and background always match the manager's stored state.
     */
    final void refreshAttentionButton() {
        isAttentioned = GameAttentionManager.getInstance().hasAttentionGameById(gameId);

        if (isAttentioned) {
            collectButton.setText("取消关注");
            collectButton.setTextColor(this.getActivity().getResources()
                    .getColor(R.color.game_detail_collect_cancel));
            collectButton
                    .setBackgroundResource(R.drawable.game_detail_collection_cancel_bg);
        } else {
            collectButton.setText("关注");
            collectButton.setTextColor(this.getActivity().getResources().getColor(R.color.game_detail_collect));
            collectButton.setBackgroundResource(R.drawable.game_detail_collection_bg);
        }
    }

    private void initScrollView() {
        scrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.scroll_view);
        scrollView.setZoomEnabled(true);
        scrollView.setParallax(false);

        DisplayMetrics metrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mScreenHeight = metrics.heightPixels;
        int mScreenWidth = metrics.widthPixels;

        //浏览图片数目
        View vTmp = LayoutInflater.from(this.getActivity()).inflate(R.layout.game_img_count_view, null);
        LinearLayout.LayoutParams vTmpLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        vTmp.setLayoutParams(vTmpLayoutParams);

        vTmp.measure(0, 0);

        // Only the second returned value is used, as the header height; the header width is the
        // full screen width.
        int[] pic = DensityUtils.getScaledSize(this.getActivity(), 375, 215, 1, 0, 0, 0);

        RelativeLayout.LayoutParams localObject = new RelativeLayout.LayoutParams(mScreenWidth, pic[1]);
        scrollView.setHeaderLayoutParams(localObject);
    }

    /**
     * Guards against a null or empty gameId, so no request is sent without an id.
     */
    protected void requestDetail(boolean isAutoRefresh) {
        if (!TextUtils.isEmpty(gameId)) {
            requestGameDetail(isAutoRefresh);
        }
    }

    private void requestGameDetail(boolean isAutoRefresh) {
        String apiModule = ApiConstants.MODULE_NAME;
        String apiAction = ApiConstants.ACTION_GAME_DETAIL;
        GameDetailRequestModel gameDetailRequestModel = new GameDetailRequestModel(apiModule, apiAction);

        gameDetailRequestModel.setGameId(gameId);
        int cacheType = 2;
        RequestBuilder rb = new RequestBuilder();
        // A GET request whose reply is kept in memory but not written to file, with cache loading
        // on, parsed as a single GameDetailModel.
        rb = rb.setHttpType(HttpTypeEnum.get).setSaveMemory(true).setSaveFile(false).setLoadCache(true)
                .setUrl(ApiConstants.REQUEST_URL)
                .setReturnDataType(ReturnDataClassTypeEnum.object).setReturnClass(GameDetailModel.class);
        // This fragment receives the result in resultCallBack, and GameDetailTaskCallback reads
        // and writes the per-game cache.
        RequestProcessor.request(isAutoRefresh, cacheType, gameDetailRequestModel, rb, this,
                new GameDetailTaskCallback(this));
    }

    // upate ui
    @Override
    public void resultCallBack(TaskModel taskModel) {
        // Drops results that arrive after the fragment has left its activity or while the activity
        // is finishing, so no view or null activity is touched.
        if (!isAdded() || isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        boolean isPostRun = taskModel.isTaskRun();
        // Each non-null returned model is bound at once, the status view is set to 2, and the QA
        // notice and entry event fire.
        if (taskModel.getReturnModel() != null) {
            gameDetail = (GameDetailModel) taskModel.getReturnModel();
            if (gameDetail != null) {
                bindDetail();
                gameDetail.setGameId(gameId);

                gameTitle = gameDetail.getAbstitle();

                loadingView.setStatus(2);

                QaManager.getInstance().notifyQaReaded(NoticeType.GAME, gameId, 300L);
                logDetailEntry();
            }
        }

        // When the task did not run and reports auto-refresh, a new request with isAutoRefresh
        // true is sent and handling stops. Otherwise status 1 is shown, but only if no detail has
        // ever been bound; a failed refresh after a successful load keeps the old content.
        if (!isPostRun) {
            // refresh when necessary
            if (taskModel.getIsAuToRefresh()) {
                requestDetail(true);
                return;
            } else {
                if (gameDetail == null) {
                    loadingView.setStatus(1);
                }

            }
        }
    }

    private void closeWithAnimation() {
        this.getActivity().finish();
        this.getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    /*
         * 绑定数据
         */
    private void bindDetail() {
        if (gameDetail != null) {
            titleName.setText(gameDetail.getAbstitle());
            titleType.setText(this.getActivity().getString(R.string.game_detail_game_type) +
                    " " + gameDetail.getType());
            titleCapacity.setText(gameDetail.getSize());

            // The count is the screenshot list size, or 0 when the list is null; for example,
            // three screenshots show 3.
            int imgSize = 0;
            if (gameDetail.getScreenshot() != null) {
                imgSize = gameDetail.getScreenshot().size();
            }

            imgNum.setText(imgSize + "");

            // The zoom header shows the first screenshot; with none, an empty Uri is passed.
            String mRealUrl = "";
            //zoomImage  取第一张
            if (gameDetail.getScreenshot() != null && gameDetail.getScreenshot().size() > 0) {
                mRealUrl = gameDetail.getScreenshot().get(0);
            }

            zoomImage.setImageURI(Uri.parse(mRealUrl));

            String detail_url = gameDetail.getAbsImage();

            if (TextUtils.isEmpty(detail_url)) {
                detail_url = "";
                headIcon.setImageURI(Uri.parse(detail_url));
            } else {
                headIcon.setImageURI(Uri.parse(detail_url));
            }

            introContent.setText(gameDetail.getIntroduction());

            // Advantages and weaknesses each become one newline-joined block.
            setMultiLineText(advantageText, gameDetail.getAdvantageList());
            setMultiLineText(weaknessText, gameDetail.getDisadvantageList());

            // The labels are updated first, and then the whole download area is set to GONE.
            refreshDownloadButton();

            hideDownloadLayout();
        }

    }

    /**
     * Does nothing until both an id and a detail exist, which covers onResume before the first
     * result. An installed game gets the open label and no price; otherwise the price shows only
     * when it is non-empty.
     */
    private void refreshDownloadButton() {
        if (!TextUtils.isEmpty(gameId) && gameDetail != null) {
            if (ScanManager.getInstance().isGameInstalled(gameId)) {
                downloadTitle.setText("打开游戏");
                downloadPrice.setVisibility(View.GONE);
            } else {
                downloadTitle.setText("下载游戏");

                if (TextUtils.isEmpty(gameDetail.getPrice())) {
                    downloadPrice.setVisibility(View.GONE);
                } else {
                    downloadPrice.setText(gameDetail.getPrice());
                    downloadPrice.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Joins the items with newlines and no trailing newline: [a, b] becomes a\nb. An empty list
     * sets empty text, and a null list leaves the view unchanged.
     */
    private void setMultiLineText(TextView textView, List<String> textList) {
        if (textList != null) {
            String postContent = "";
            for (int i = 0; i < textList.size(); i++) {
                String tmpStr = textList.get(i);
                if (i == 0) {
                    postContent = postContent + tmpStr;
                } else {
                    postContent = postContent + "\n"
                            + tmpStr;
                }
            }

            textView.setText(postContent);
        }
    }

    /**
     * Does nothing before the detail loads, and always opens at the first screenshot.
     */
    private void openImageBrowser() {
        if (gameDetail == null) {
            return;
        }
        ImagesBrowseModel pics = new ImagesBrowseModel();
        int curPosition = 0;
        pics.setCurPos(curPosition);
        pics.setImageUrlArray(gameDetail.getScreenshot());

        ImageBrowseActivity.startBrowse(this.getActivity(), pics);
    }

    /**
     * Picks unfollow or follow from the cached isAttentioned flag. The toast is shown after the
     * request starts, and the callback later changes it to the result text.
     */
    private void toggleAttention() {
        MessageToast toast = new MessageToast(this.getActivity());
        if (isAttentioned) {
            GameAttentionManager.getInstance().requestToUnAttentionGame(gameDetail,
                    new CancelAttentionCallback(this, toast));
        } else {
            GameAttentionManager.getInstance().requestToAttentionGame(gameDetail,
                    new AttentionCallback(this, toast));
        }
        toast.show();
    }

    private void hideDownloadLayout() {
        downloadLayout.setVisibility(View.GONE);
    }

    /**
     * For an installed game, starts the package's launch intent when ScanManager knows the package
     * name. Otherwise it logs a download event and opens the buy address with ACTION_VIEW if the
     * address contains .apk or is a web URL; an empty address or other text does nothing.
     */
    private void launchOrDownloadGame() {
        if (ScanManager.getInstance().isGameInstalled(gameId)) {
            String pkgName = ScanManager.getInstance().getGamePackageName(gameId);
            if (pkgName != null) {
                startActivity(this.getActivity().getPackageManager().getLaunchIntentForPackage(pkgName));
            }
        } else {
            EventLogger.onEvent(getActivity(), StatConstants.EVENT_DOWNLOAD, StatConstants.DOWNLOAD_GAME_DETAIL, null);

            String downloadUrl = gameDetail != null ? gameDetail.getBuyAddress() : null;

            if (!TextUtils.isEmpty(downloadUrl)) {
                if (downloadUrl.contains(".apk")) {
                    Uri uri = Uri.parse(downloadUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {

                    if (StringUtils.isWebUrl(downloadUrl)) {
                        Uri uri = Uri.parse(downloadUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();
        // Back goes to MainActivity with the game-recommendation action when the page came from a
        // push recommendation. It goes to MainActivity plainly when either app-link flag is set,
        // and otherwise it just finishes with the slide-out animation.
        if (viewId == R.id.game_detail_return) {
            // return button
            Recommendation recommendation = getRecommendation2();
            if (recommendation != null) {
                returnToMainRecommend();
            } else if (isAppLink()) {
                returnToMain();
            } else if (this.isAppLinkAlt()) {
                returnToMain();
            } else {
                closeWithAnimation();
            }
        } else if (viewId == R.id.iv_zoom_game) {
            //开始浏览图片
            openImageBrowser();
        } else if (viewId == R.id.game_detail_collect) {
            //关注点击事件
            toggleAttention();
        } else if (viewId == R.id.share_img) {
            //分享点击事件
            this.share();
        } else if (viewId == R.id.game_detail_download_layout) {
            //去应用商店下载
            launchOrDownloadGame();
        } else if (viewId == R.id.custom_load_fail_button) {
            // Retries only when nothing has been bound: it resets the status view to 0 and sends a
            // request with isAutoRefresh true.
            if (gameDetail == null) {
                loadingView.setStatus(0);
                requestDetail(true);
            }
        }
    }


    protected void share() {
        // Ignored until the detail has loaded, because buildShareModel reads gameDetail fields
        // directly.
        if (gameDetail != null) {
            doShare();
        }
    }

    private void doShare() {
        ShareSelectModel shareReady = buildShareModel();
        shareController.setShareModel(shareReady);
        shareController.show(getActivity(), gameId);
    }

    protected ShareSelectModel buildShareModel() {
        ShareSelectModel shareSelectModel = new ShareSelectModel();

        // The title fills the game_detail_seduce format with the game title.
        shareSelectModel.setTitle(String.format(this.getActivity().getString(R.string.game_detail_seduce), gameDetail.getAbstitle()));
        shareSelectModel.setContent(this.getActivity().getString(R.string.detail_share_addition));

        String shareImgUrl = gameDetail.getAbsImage();

        shareSelectModel.setImgUrl(shareImgUrl);
        // The share bitmap is the head-icon image fetched by URL through FrescoManager, then
        // compressed by BitmapUtils.
        shareSelectModel.setImage(BitmapUtils
                .compressForShare(FrescoManager
                        .getInstance().fetchBitmapByUrl(shareImgUrl)
                ));

        shareSelectModel.setWeb_url(gameDetail.getShareUrl());
        return shareSelectModel;
    }

    public boolean isShareShowing() {
        return shareController != null && shareController.isShowing();
    }

    /**
     * Consumes the back key only to close an open share panel, and then returns true. Any other
     * key, or back with no panel open, returns false so the caller handles it.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        boolean ret = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShareShowing()) {
                if (shareController != null && shareController.isShowing())
                    shareController.dismiss();
                ret = true;
            }
        }

        return ret;
    }

    public void returnToMainRecommend() {
        // 推荐信息，游戏推荐
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // SINGLE_TOP together with CLEAR_TOP reuses an existing MainActivity and removes the
        // activities above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(PushAssistant.ACTION_GAMERECOMMENDATION);
        getActivity().startActivity(intent);
        // Closes this page after starting MainActivity, using the same exit animation as
        // closeWithAnimation.
        closeDetail();
    }

    public void closeDetail() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }


    public void returnToMain() {

        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        getActivity().startActivity(intent);

        closeDetail();
    }

    /**
     * Reuses the fragment for a new intent. The id comes from the classfy_gameid extra, not
     * gameId; the recommendation and app-link checks run again, and a request with isAutoRefresh
     * true is sent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            gameId = intent.getStringExtra("classfy_gameid");

        }

        if (handleRecommendIntent(intent)) {
            applyRecommendGameId();
        }

        if (isApplinkIntent(intent)) {
            fromAppLink = true;
        }

        if (this.isAppLinkUnderscoreIntent(this.getActivity().getIntent())) {
            fromAppLinkAlt = true;
        }

        requestDetail(true);
    }


    /**
     * Returns true only when the action contains the game-recommendation action. It looks up the
     * stored recommendation by the type-name and identify extras. If none is found, gameId falls
     * back to the messages extra and a new GameRecommendation is created; in both cases
     * removeRecommendation is called. A missing or different action clears recommendation.
     */
    protected boolean handleRecommendIntent(Intent onCreateIntent) {
        boolean ret = false;

        String recommendationCategory = PushAssistant.ACTION_GAMERECOMMENDATION;
        String action = onCreateIntent.getAction();
        String typeName = RoyaltyIntentBuilder.getRoyalTypeName(onCreateIntent);
        String identify = RoyaltyIntentBuilder.getRoyalIdentify(onCreateIntent);
        String userNodeId = RoyaltyIntentBuilder.getRoyalMessages(onCreateIntent);
        String messageId = RoyaltyIntentBuilder.getRoyalNotifyId(onCreateIntent);
        String resUUID = RoyaltyIntentBuilder.getRoyalMarkedId(onCreateIntent);

        if (action != null && action.length() != 0) {
            if (action.contains(recommendationCategory)) {
                recommendation = PushManager.getInstance().getRecommendation(typeName, identify);

                if (recommendation == null) {
                    LogUtils.d("PUSHLOG", "GameDetail->GameRecommendation == null, messages=" + userNodeId);
                    gameId = userNodeId;
                    recommendation = new GameRecommendation();

                    PushManager.getInstance().removeRecommendation(identify, messageId, resUUID);
                }else {
                    LogUtils.d("PUSHLOG", "GameDetail->GameRecommendation:" + recommendation.getUuid());
                    PushManager.getInstance().removeRecommendation(recommendation);
                }

                ret = true;
            } else {
                recommendation = null;
            }
        } else {
            recommendation = null;
        }
        return ret;
    }


    /**
     * Replaces gameId with the recommendation's messageId only when its uuid is non-empty;
     * otherwise the id from the extra or from handleRecommendIntent stays.
     */
    protected void applyRecommendGameId() {
        if (recommendation != null) {
            if (recommendation.uuid != null && recommendation.uuid.length() != 0) {
                gameId = recommendation.messageId;
            }
        }
    }

    /**
     * The first match wins, in this order: juhe_recommend, attentioned_gamelist, push
     * recommendation, applink, game_zone. With no match the event is logged with an empty source.
     * For example, sourcePage game_zone with fromAppLink true logs SOURCE_APPLINK.
     */
    private void logDetailEntry() {
        String gameName = gameDetail.getAbstitle();
        String sourceTypes = "";
        if ("juhe_recommend".equalsIgnoreCase(sourcePage)) {
            sourceTypes = StatConstants.SOURCE_JUHE_RECOMMEND;
        } else if ("attentioned_gamelist".equalsIgnoreCase(sourcePage)) {
            sourceTypes = StatConstants.SOURCE_ATTENTIONED_GAMELIST;
        } else if (getRecommendation2() != null) {
            sourceTypes = StatConstants.SOURCE_PUSH_RECOMMENDATION;
        } else if (fromAppLink) {
            sourceTypes = StatConstants.SOURCE_APPLINK;
        } else if ("game_zone".equalsIgnoreCase(sourcePage)) {
            sourceTypes = StatConstants.SOURCE_GAME_ZONE;
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put(StatConstants.PARAM_GAME_NAME, gameName);

        EventLogger.onEvent(getActivity(), StatConstants.EVENT_GAME_DETAIL, sourceTypes, param);
    }


    /**
     * Install-listener callback registered in onResume; it re-reads the install state so the label
     * switches between open and download.
     */
    @Override
    public void onInstallStateChanged() {
        refreshDownloadButton();
    }

}
