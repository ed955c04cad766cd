/*
 * Shows one gift package: onCreate reads the gift id and origin type from the host activity's
 * intent and requests the detail, and resultCallBack stores the returned GiftDetailModel and
 * redraws the web content, header, progress, card info and receive button from it. Taps on the
 * receive button lead to handleStateAction, which either fetches or "taos" a card through
 * UserGiftManager; the listener callbacks further down merge the result into giftDetail and redraw
 * the card area. giftDetail, giftState and lastState are shared across these paths, and a state
 * saved in onPause is compared on later resumes to decide whether to reload. Scrolling fades the
 * title bar and moves the gift name between two layouts.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.android.overlay.utils.StringUtils;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sina.engine.base.db4o.Db4oStore;
import com.sina.engine.base.db4o.OrderComparator;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.onekey.OneKeyShareHelper;
import com.sina.sinagame.share.onekey.ShareListener;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.WebBrowserActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.CustomSeekBar;
import com.sina.sinaraider.custom.view.ExpendScrollView;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.custom.view.WaveView;
import com.sina.sinaraider.fresco.FrescoManager;
import com.sina.sinaraider.requestmodel.GiftDetailRequestModel;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.returnmodel.GiftDetailModel;
import com.sina.sinaraider.returnmodel.RedeemCodeInfoModel;
import com.sina.sinaraider.sharesdk.LoginRequiredDialog;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttendConfirmDialog;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usergift.AccountChangeListener;
import com.sina.sinaraider.usergift.GiftFetchListener;
import com.sina.sinaraider.usergift.GiftHtmlBuilder;
import com.sina.sinaraider.usergift.GiftMarkListener;
import com.sina.sinaraider.usergift.GiftReceiveDialog;
import com.sina.sinaraider.usergift.GiftResult;
import com.sina.sinaraider.usergift.GiftShareDialog;
import com.sina.sinaraider.usergift.GiftStateResolver;
import com.sina.sinaraider.usergift.UserGiftEventHelper;
import com.sina.sinaraider.usergift.UserGiftManager;
import com.sina.sinaraider.util.BitmapUtils;
import com.sina.sinaraider.util.ContentUtils;
import com.sina.sinaraider.util.DensityUtils;
import com.sina.sinaraider.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own request callback, click handler, scroll listener and gift mark, fetch, share and
 * account listener, so every result lands on this instance and updates the same giftDetail.
 */
public class GiftDetailFragment extends BaseFragment implements View.OnClickListener, ResultCallback, ShareListener,
                ExpendScrollView.ScrollListener, GiftMarkListener, GiftFetchListener, AccountChangeListener {

    /**
     * Sent with every detail, fetch and tao request, and with gameId it keys the stored gift event
     * state.
     */
    private String giftId;
    private String gameId;

    /**
     * Falls back to 0 when the intent has no "origin_type" extra; passed unchanged to the detail,
     * fetch and tao requests.
     */
    int originType;
    /**
     * Stays null until the first response that carries a return model; most drawing, sharing and
     * copy code dereferences it, so they must run only after resultCallBack has filled it.
     */
    private GiftDetailModel giftDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras come from the host activity's intent, not from fragment arguments, so the
        // gift id is only set when the activity was launched with "giftdetailid".
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            giftId = intent.getStringExtra("giftdetailid");
            originType = intent.getIntExtra("origin_type", 0);
        }
        // Only used as part of the key for the saved gift event state and handed to the share
        // dialog.
        gameId = ConfigurationManager.getInstance().getSingleGameId();
        setupHooks();
        // On a freshly created instance giftDetail is still null here, so the first creation
        // always sends the detail request.
        loadGiftIfMissing();
    }

    private void setupHooks() {
    }

    private void loadGiftIfMissing() {
        if (giftDetail == null) {
            loadGiftDetail(false);
        }
    }

    /**
     * Builds an async GET request with caching and result saving turned off, expecting a
     * GiftDetailModel object back; the response is delivered to resultCallBack because this
     * fragment is passed as the callback.
     */
    void loadGiftDetail(boolean invalidate) {
        String module = ApiConstants.REQUEST_MODULE;
        String api = ApiConstants.GIFT_DETAIL_ACTION;
        RequestBuilder requestBuilder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setAsync(true).setCache(false)
                        .setSaveResult(false).setUrl(ApiConstants.REQUEST_URL)
                        .setReturnType(ReturnDataClassTypeEnum.object).setModelClass(GiftDetailModel.class);
        GiftDetailRequestModel requestModel = new GiftDetailRequestModel(module, api);
        requestModel.setGiftId(giftId);
        requestModel.setOrigintype(originType);
        // The user's guid, token and deadline are attached only when logged in; otherwise the
        // request goes out without user identity.
        if (UserManager.getInstance().isLogin()) {
            requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
            requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
            requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        }
        new GiftRequestCallback(this);
        RequestProcessor.submit(true, 1, requestModel, requestBuilder, this, null);
    }

    /**
     * Clears the whole gift detail store at that path, not just the entry for this gift.
     */
    final void clearCachedDetail() {
        new Db4oStore(DBConstant.GIFT_DETAIL_DB_NAME.getPath()).clear();
    }

    /**
     * Opens the store, saves the model and closes it within the call; the comparator returns 0 for
     * every pair, so it imposes no ordering on the saved entries.
     */
    public void cacheGiftDetail(GiftDetailModel detailModel) {
        Db4oStore store = new Db4oStore(DBConstant.GIFT_DETAIL_DB_NAME.getPath()).open();
        store.save(detailModel, new OrderComparator<GiftDetailModel>() {
            @Override
            protected int doCompare(GiftDetailModel o1, GiftDetailModel o2) {
                return 0;
            }
        }, GiftDetailModel.class.getName());
        store.close();
    }

    /**
     * Returns the first model the store query yields, or null when the query yields nothing; the
     * store is opened and closed inside the call.
     */
    public GiftDetailModel loadCachedDetail() {
        List<GiftDetailModel> detailList = new ArrayList<GiftDetailModel>();
        Db4oStore store = new Db4oStore(DBConstant.GIFT_DETAIL_DB_NAME.getPath()).open();
        detailList.addAll(store.query(1, 1, new OrderComparator<GiftDetailModel>() {
            @Override
            protected int doCompare(GiftDetailModel o1, GiftDetailModel o2) {
                return 0;
            }
        }));
        store.close();
        return detailList.size() > 0 ? detailList.get(0) : null;
    }

    /**
     * When non-null, the return button sends the user to MainActivity instead of just finishing.
     */
    Recommendation recommendation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A rootView kept from an earlier pass is returned as is, so bindViews runs only for a
        // newly inflated layout and views keep their content across view recreation.
        View root;
        if (!needsViewCreation()) {
            root = rootView;
        } else {
            rootView = inflater.inflate(R.layout.gifs_detail_fragment, container, false);
            bindViews(rootView);
            root = rootView;
        }
        return root;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are added here and removed in onPause, so mark and share callbacks reach this
        // fragment only while it is resumed.
        RunningEnvironment.getInstance().addUIListener(ShareListener.class, this);
        RunningEnvironment.getInstance().addUIListener(GiftMarkListener.class, this);
        // The first resume is skipped because onCreate has already requested the detail; later
        // resumes check whether the gift's state changed while the fragment was paused.
        if (firstResume) {
            firstResume = false;
        } else {
            checkStateChanged();
        }
    }

    /**
     * Compares the event state saved for this game and gift with the snapshot taken in onPause and
     * reloads only when a state exists and differs, for example when the gift was fetched
     * elsewhere while this screen was paused.
     */
    public void checkStateChanged() {
        if (giftDetail != null) {
            UserGiftEventHelper.GiftEventState state = UserGiftEventHelper.getGiftEventState(gameId, giftId);
            if (state != null && state != lastState) {
                loadGiftDetail(true);
            }
        }
    }

    @Override
    public void onPause() {
        // The snapshot is taken only after a detail is loaded, since updateReceiveState is what
        // writes the state being compared.
        if (giftDetail != null) {
            this.lastState = UserGiftEventHelper.getGiftEventState(gameId, giftId);
        }
        RunningEnvironment.getInstance().removeUIListener(GiftMarkListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(ShareListener.class, this);
        super.onPause();
    }

    /**
     * Looks up every view, sizes the square boxes from the screen width, sets up the web view,
     * loading dialog, toast, scroll handling and status view; runs once per inflated layout.
     */
    private void bindViews(View rootView) {
        // 返回按钮
        returnButton = (ImageView) rootView.findViewById(R.id.gift_detail_return);
        returnButton.setOnClickListener(this);
        headIcon = (SimpleDraweeView) rootView.findViewById(R.id.gift_detail_headicon);
        platformLayout = rootView.findViewById(R.id.platform_layout);
        leftLayout = rootView.findViewById(R.id.gift_detail_left_layout);
        // Any exception while resizing is only printed, and the views keep the sizes from the
        // layout file.
        try {
            ViewGroup.LayoutParams lp = headIcon.getLayoutParams();
            // Each box is one third of the screen width minus a dp margin; for a 1080px-wide
            // screen where 20dp is 60px, the head icon becomes 360 - 60 = 300px square, the
            // platform box 240px and the left box 270px.
            lp.width = lp.height = ContentUtils.getScreenSize(getActivity())[0] / 3
                            - DensityUtils.dpToPx(getActivity(), 20.0F);
            headIcon.setLayoutParams(lp);
            ViewGroup.LayoutParams lps = platformLayout.getLayoutParams();
            lps.width = lps.height = ContentUtils.getScreenSize(getActivity())[0] / 3
                            - DensityUtils.dpToPx(getActivity(), 40.0F);
            platformLayout.setLayoutParams(lps);
            ViewGroup.LayoutParams left = leftLayout.getLayoutParams();
            left.width = left.height = ContentUtils.getScreenSize(getActivity())[0] / 3
                            - DensityUtils.dpToPx(getActivity(), 30.0F);
            leftLayout.setLayoutParams(left);
        } catch (Exception e) {
            e.printStackTrace();
        }
        receiveLayout = rootView.findViewById(R.id.gift_detail_receive_layout);
        // 领取卡牌
        receiveCardButton = (TextView) rootView.findViewById(R.id.gift_detail_receive_card);
        receiveCardButton.setOnClickListener(this);
        // 复制卡号
        copyNumberButton = (TextView) rootView.findViewById(R.id.gift_detail_copy_number);
        copyNumberButton.setOnClickListener(this);
        // 复制密码

        copyPasswordButton = (TextView) rootView.findViewById(R.id.gift_detail_copy_passord);
        copyPasswordButton.setOnClickListener(this);

        // 卡牌服务器
        cardServerText = (TextView) rootView.findViewById(R.id.gift_detail_cardinfo_server);
        // 卡牌号
        cardNumberText = (TextView) rootView.findViewById(R.id.gift_detail_cardinfo_number);
        // 卡牌密码
        cardPasswordText = (TextView) rootView.findViewById(R.id.gift_detail_cardinfo_password);

        cardNumberLayout = rootView.findViewById(R.id.gift_detail_cardinfo_number_layout);

        cardPasswordLayout = rootView.findViewById(R.id.gift_detail_cardinfo_password_layout);

        progressWave = (WaveView) rootView.findViewById(R.id.gift_detail_left_layout);

        cardInfoLayout = rootView.findViewById(R.id.gift_detail_cardinfo_layout);

        detailWebView = (WebView) rootView.findViewById(R.id.gift_detail_content_webview);
        // Turns off the over-scroll edge effect of the web view.
        detailWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        webSettings = detailWebView.getSettings();
        // Scripts inside the loaded gift HTML are allowed to run; link handling goes through
        // DetailWebViewClient.
        webSettings.setJavaScriptEnabled(true);
        detailWebView.setWebViewClient(new DetailWebViewClient());
        // 加载框
        loadingDialog = new LoadingDialog(getActivity());
        messageToast = new MessageToast(getActivity().getApplicationContext());
        shareButton = (ImageView) rootView.findViewById(R.id.gift_detail_share);
        shareButton.setOnClickListener(this);
        leftValueText = (TextView) rootView.findViewById(R.id.left_value);
        
        mainScrollView = (ExpendScrollView) rootView.findViewById(R.id.detail_main_layout);
        mainScrollView.setScrollListener(this);
        // The pre-draw listener on the scroll view is added once here, at view binding time.
        mainScrollView.getViewTreeObserver().addOnPreDrawListener(new ScrollPreDrawListener(this));
        innerLayoutRight = (LinearLayout) rootView.findViewById(R.id.layout02);
        innerLayoutLeft = (LinearLayout) rootView.findViewById(R.id.layout01);
        infoTopLayout = (RelativeLayout) rootView.findViewById(R.id.gift_detail_info_top);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.gift_detail_title_layout);
        // The title bar gets a dark background with alpha 0, so it starts fully transparent and
        // onScrollChanged raises the alpha as the page scrolls.
        titleLayout.setBackgroundColor(getResources().getColor(android.R.color.background_dark));
        titleLayout.getBackground().setAlpha(0);
        giftNameText = (TextView) rootView.findViewById(R.id.gift_detail_name);
        giftNameTemp = (TextView) rootView.findViewById(R.id.gift_name_temp);
        giftNameTop = (TextView) rootView.findViewById(R.id.gift_name_top);
        replaceView = rootView.findViewById(R.id.replace_view);
        downLayout = rootView.findViewById(R.id.gift_detail_down_layout);
        outerView = rootView.findViewById(R.id.outer_view);
        infoLayout = rootView.findViewById(R.id.gift_detail_info_layout);
        backImage = (SimpleDraweeView) rootView.findViewById(R.id.back_img);
        dotCoverImage = (ImageView) rootView.findViewById(R.id.dot_cover_img);
        platformText = (TextView) rootView.findViewById(R.id.tv_platform);
        phoneOnlyImage = (ImageView) rootView.findViewById(R.id.iv_phone_only);
        
        outerContainer = (RelativeLayout) rootView.findViewById(R.id.outer_view);
        // Status states set in this class: 0 while loading or retrying, 2 after a model arrives, 3
        // or 1 when the request fails with no model.
        statusView = new StatusView(getActivity());
        // This fragment is the retry listener, so the retry button's click reaches onClick under
        // the custom_load_fail_button id.
        statusView.setRetryListener(outerContainer, this);
        statusView.setState(0);
        focusView = rootView.findViewById(R.id.focus_view);
    }

    private View focusView;
    // 返回按钮
    private ImageView returnButton;
    private View platformLayout;
    private View leftLayout;
    // 头像
    private SimpleDraweeView headIcon;
    private View receiveLayout;
    // 领取卡牌
    TextView receiveCardButton;
    // 复制卡号
    private TextView copyNumberButton;
    // 复制密码
    private TextView copyPasswordButton;
    // 卡牌服务器
    private TextView cardServerText;
    // 卡牌号
    private TextView cardNumberText;
    // 卡牌密码
    private TextView cardPasswordText;
    // 礼包名称
    private TextView giftNameText;
    private TextView giftNameTemp;
    private TextView giftNameTop;
    // 显示卡牌信息的容器
    private View cardNumberLayout;
    // 显示卡牌信息的容器
    private View cardPasswordLayout;
    // 显示卡牌信息的容器
    private View cardInfoLayout;
    private RelativeLayout outerContainer;

    // 加载ui
    private StatusView statusView;
    // 信息详情WebView
    private WebView detailWebView;
    private WebSettings webSettings;
    // 加载loading
    LoadingDialog loadingDialog;

    // 消息提示框
    private MessageToast messageToast;

    private ImageView shareButton;

    private TextView leftValueText;

    WaveView progressWave;

    private View infoLayout;
    private ImageView dotCoverImage;

    ExpendScrollView mainScrollView;
    private RelativeLayout infoTopLayout;
    private RelativeLayout titleLayout;
    private LinearLayout innerLayoutLeft;
    private LinearLayout innerLayoutRight;
    private View replaceView;
    private SimpleDraweeView backImage;
    private View downLayout;
    private View outerView;
    private TextView platformText;
    private ImageView phoneOnlyImage;
    private int savedOffset = 0;
    private int savedHeight = 0;

    // 判断返回是需要使用
    boolean backHandled;

    // 验证码ID
    private String captchaId = "YOUR_GEETEST_CAPTCHA_ID";
    // 验证码管理器
    private com.geetest.sdk.c geetestValidator = new com.geetest.sdk.c();
    // 对话框配置
    private com.geetest.sdk.j geetestDialogConfig = new com.geetest.sdk.j();
    /**
     * Created with the thread that constructs the fragment; it runs refreshRunnable one second
     * after updateReceiveState posts it, and stopRefresh removes it.
     */
    Handler handler = new Handler();
    private Runnable refreshRunnable = new GiftCountdownRunnable(this);

    /**
     * Builds the "time until next issue" label with each number wrapped in a font tag whose color
     * is the resource color written as its decimal int; strings of 9 or more chars read hours,
     * minutes and seconds from positions 0-1, 3-4 and 6-7, strings of 6 to 8 chars read minutes
     * and seconds from 0-1 and 3-4, and anything shorter returns null.
     */
    Spanned buildCountdownText(String minSec) {
        Spanned countdownText = null;
        if (minSec.length() >= 9) {
            String hour = minSec.substring(0, 2);
            String min = minSec.substring(3, 5);
            String sec = minSec.substring(6, 8);
            countdownText = Html.fromHtml("距离下次发号还有: " + "<font color=\""
                            + getResources().getColor(R.color.user_bar_bg_color) + "\">" + hour + "</font>"
                            + "时" + "<font color=\"" + getResources().getColor(R.color.user_bar_bg_color)
                            + "\">" + min + "</font>" + "分" + "<font color=\""
                            + getResources().getColor(R.color.user_bar_bg_color) + "\">" + sec + "</font>" + "秒");
        } else if (minSec.length() >= 6 && minSec.length() < 9) {
            String min = minSec.substring(0, 2);
            String sec = minSec.substring(3, 5);
            countdownText = Html.fromHtml("距离下次发号还有: " + "<font color=\""
                            + getResources().getColor(R.color.user_bar_bg_color) + "\">" + min + "</font>"
                            + "分" + "<font color=\"" + getResources().getColor(R.color.user_bar_bg_color) + "\">"
                            + sec + "</font>" + "秒");
        }
        return countdownText;
    }

    /**
     * Runs the validator call on a background thread and, only when it returns 1, opens the
     * verification dialog on the main thread through onPostExecute; any other result does nothing.
     */
    class GeetestVerifyTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            return geetestValidator.b();
        }

        private void runGeetestDialog() {
            // 开启二次验证对话框
            geetestDialogConfig.a(captchaId);
            geetestDialogConfig.b(geetestValidator.a());

            // Wrapping the activity with AppBaseTheme makes the verification dialog inflate with
            // the app's base theme.
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(),
                            R.style.AppBaseTheme);
            geetestDialogConfig.a(contextThemeWrapper);
            showGeetestDialog(geetestDialogConfig);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onVerifyResult(result);
        }

        protected void onVerifyResult(Integer result) {
            if (result.intValue() == 1) {
                runGeetestDialog();
            }
        }

    }

    /**
     * Requires giftDetail to be loaded. An empty title falls back to the app name: for a single
     * game the text from the last "攻略" is replaced by "礼包" (an app name "XX攻略" gives "XX礼包"), but
     * if "攻略" is absent or at position 0 the bare app name is used; otherwise "礼包" is appended.
     * Empty content falls back to the title and an empty image URL to the app logo URL.
     */
    protected ShareSelectModel buildShareModel() {
        String shareTitle = giftDetail.getAbstitle();
        if (shareTitle == null || shareTitle.length() == 0) {
            if (ConfigurationManager.getInstance().isSingleGame()) {
                shareTitle = getActivity().getResources().getString(R.string.app_name);
                int pos = shareTitle.lastIndexOf("攻略");
                if (pos > 0) {
                    shareTitle = shareTitle.substring(0, pos);
                    shareTitle += "礼包";
                }
            } else {
                shareTitle = getActivity().getResources().getString(R.string.app_name) + "礼包";
            }
        }
        String shareContent = giftDetail.getShareContent();
        if (shareContent == null || shareContent.length() == 0) {
            shareContent = shareTitle;
        }
        String shareLogoUrl = giftDetail.getAbsImage();
        if (shareLogoUrl == null || shareLogoUrl.length() == 0) {
            shareLogoUrl = getActivity().getResources().getString(R.string.app_logo_url);
        }
        Bitmap shareBitmap = null;
        // The bitmap is fetched from the possibly substituted logo URL, while setImgUrl below
        // still receives the gift's own image URL, which may be empty.
        if (!TextUtils.isEmpty(shareLogoUrl)) {
            shareBitmap = FrescoManager.getInstance().fetchBitmapByUrl(shareLogoUrl);
            shareBitmap = BitmapUtils.prepareForShare(shareBitmap);
        }
        ShareSelectModel shareModel = new ShareSelectModel();
        shareModel.setTitle(shareTitle);
        shareModel.setContent(shareContent);
        shareModel.setImgUrl(giftDetail.getAbsImage());
        shareModel.setImage(shareBitmap);
        shareModel.setWeb_url(giftDetail.getShareUrl());
        return shareModel;
    }

    private GiftShareDialog giftShareDialog;

    /**
     * Creates the share dialog only once; its title, attention flag, ids and share model are
     * filled only if giftDetail is already loaded at that moment, and later only the attention
     * flag is updated by the mark handlers.
     */
    protected void initGiftDialog() {
        if (giftShareDialog == null) {
            giftShareDialog = new GiftShareDialog(getActivity());
            if (giftDetail != null) {
                giftShareDialog.setGiftTitle(giftDetail.getAbstitle());
                giftShareDialog.setAttentioned(giftDetail.getAttentioned());
                giftShareDialog.setGiftId(giftId);
                giftShareDialog.setGameId(gameId);
                ShareSelectModel shareSelectModel = buildShareModel();
                giftShareDialog.setShareModel(shareSelectModel);
            }
            giftShareDialog.setShareListener(new GiftShareListener(this));
            giftShareDialog.setAttentionListener(new GiftAttentionListener(this));
        }
    }

    protected GiftDetailFragment getFragment() {
        return this;
    }

    private GiftReceiveDialog receiveDialog;

    /**
     * Creates the receive dialog once and wires its confirm and cancel buttons to listeners that
     * hold this fragment.
     */
    protected void initReceiveDialog() {
        if (receiveDialog == null) {
            receiveDialog = new GiftReceiveDialog(getActivity());
            receiveDialog.setConfirmListener(new ReceiveDialogFetchListener(this));
            receiveDialog.setCancelListener(new ReceiveDialogCancelListener(this));
        }
    }

    // 首次 onResume 时不重新加载
    boolean firstResume = true;

    private boolean isBackHandled() {
        return this.backHandled;
    }

    private int giftState;

    /**
     * Makes sure both dialogs exist before a request starts, since the fetch callbacks show
     * results in them; state 2 fetches a card, state 4 "taos" one, and every other state does
     * nothing.
     */
    final void handleStateAction() {
        initGiftDialog();
        initReceiveDialog();
        switch (giftState) {
        case 2:
            fetchGift2();
            break;
        case 4:
            taoGift2();
            break;
        default:
            break;
        }

    }

    /**
     * Mirrors a successful mark locally without a reload: sets attentioned to 1 and bumps the
     * attention count parsed as an int, so "12" becomes "13", then updates the share dialog's
     * flag.
     */
    private void onGiftMarkedLocally() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
        if (giftDetail != null) {
            giftDetail.setAttentioned(1);
            giftDetail.setAttention(String.valueOf(Integer.parseInt(giftDetail.getAttention()) + 1));

        }
        if (giftShareDialog != null) {
            giftShareDialog.setAttentioned(giftDetail.getAttentioned());
        }
    }

    /**
     * Local counterpart of an unmark: sets attentioned to 0 and lowers the count, so "13" becomes
     * "12", then updates the share dialog.
     */
    private void onGiftUnmarkedLocally() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
        if (giftDetail != null) {
            giftDetail.setAttentioned(0);
            giftDetail.setAttention(String.valueOf(Integer.parseInt(giftDetail.getAttention()) - 1));
        }
        if (giftShareDialog != null) {
            giftShareDialog.setAttentioned(giftDetail.getAttentioned());
        }
    }

    private void hideLoadingAfterMarkError() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }

    /**
     * Builds a fresh share model on each request so the shared text and image follow the currently
     * loaded detail.
     */
    protected void notifyShareRequested() {
        ShareSelectModel model = buildShareModel();
        shareHelper.setShareModel(model);
        shareHelper.share(getActivity(), this.giftId);
    }

    /**
     * Share taps are ignored until a detail with both a title and an image URL has been loaded.
     */
    public void onShareClicked() {
        if (this.giftDetail == null || TextUtils.isEmpty(this.giftDetail.getAbstitle())
                        || TextUtils.isEmpty(this.giftDetail.getAbsImage())) {
            return;
        }
        notifyShareRequested();
    }

    /**
     * Without a login it only starts the login flow and sends nothing, so the user has to tap
     * again afterwards; with a login it shows the loading dialog before sending the tao request
     * with this fragment as listener.
     */
    final void taoGift2() {
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().doLogin(getActivity());
        } else {
            loadingDialog.setMessage(R.string.tao_card_loading_title);
            loadingDialog.show();
            if (!TextUtils.isEmpty(giftId)) {
                UserGiftManager.getInstance().taoGift(giftId, originType, this);
            }
        }
    }

    private void hideLoadingAfterFind() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }

    private void hideLoadingAfterFindError() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }

    /**
     * Same flow as taoGift2 with the fetch message and request; results arrive in
     * onGiftFetchReceived or onGiftFetchError.
     */
    private void fetchGift2() {
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().doLogin(getActivity());
        } else {
            loadingDialog.setMessage(R.string.request_card_loading_title);
            loadingDialog.show();
            if (!TextUtils.isEmpty(giftId)) {
                UserGiftManager.getInstance().fetchGift(giftId, originType, this);
            }
        }
    }

    /**
     * Creates the verification dialog from the prepared config, attaches a GeetestResultListener
     * bound to this fragment, and shows it.
     */
    public void showGeetestDialog(com.geetest.sdk.j geetestDialogConfig) {
        com.geetest.sdk.d geetestDialog = com.geetest.sdk.d.a(geetestDialogConfig);
        geetestDialog.a(new GeetestResultListener(this));
        geetestDialog.show();
    }

    /**
     * Marks the gift as fetched and copies the six card fields of the result into a new redeem
     * info object, then redraws only the card area; refreshCardState reads giftDetail, so it must
     * already be loaded.
     */
    private void applyGiftResult(GiftResult result) {
        if (giftDetail != null) {
            giftDetail.setFetch(1);
            RedeemCodeInfoModel redeemCodeInfo = new RedeemCodeInfoModel();
            redeemCodeInfo.setCardId(result.getCardId());
            redeemCodeInfo.setRedeemCode(result.getRedeemCode());
            redeemCodeInfo.setPassword(result.getPassword());
            redeemCodeInfo.setArea(result.getArea());
            redeemCodeInfo.setInvalidtime(result.getInvalidtime());
            redeemCodeInfo.setActivateUrl(result.getActivateUrl());
            giftDetail.setRedeemCodeInfo(redeemCodeInfo);
        }
        refreshCardState();
    }

    private void hideLoadingAfterFetchError() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed here are ignored.
        int id = v.getId();
        if (id == R.id.gift_detail_return) {
            // The countdown runnable is removed first so it does not fire after the activity
            // finishes.
            stopRefresh();
            if (getRecommendation() != null) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // SINGLE_TOP with CLEAR_TOP makes an existing MainActivity receive the
                // recommendation action and clears the activities above it, instead of stacking a
                // new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction(PushAssistant.ACTION_GIFTRECOMMENDATION);
                getActivity().startActivity(intent);
                getActivity().finish();
            } else {
                getActivity().finish();
                // The exit animation is set right after finish so it replaces the default
                // transition.
                getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
            }
        } else if (id == R.id.custom_load_fail_button) {
            // Retry resets the status view to the loading state and requests the detail again.
            statusView.setState(0);
            loadGiftDetail(true);
        } else if (id == R.id.gift_detail_receive_card) {
            new AttendConfirmDialog(getActivity(), new ReceiveCardConfirmListener(this));
        } else if (id == R.id.gift_detail_copy_number) {
            // Copies only when a redeem code object exists and the field is non-empty, then
            // confirms with a toast.
            if (giftDetail.getRedeemCodeInfo() != null) {
                String copyString = giftDetail.getRedeemCodeInfo().getRedeemCode();
                if (!TextUtils.isEmpty(copyString)) {
                    ContentUtils.copyToClipboard(getActivity(), copyString);
                    messageToast.setMessage(R.string.gift_detail_copy_code, 0).show();
                }
            }
        } else if (id == R.id.gift_detail_copy_passord) {
            if (giftDetail.getRedeemCodeInfo() != null) {
                String copyString = giftDetail.getRedeemCodeInfo().getPassword();
                if (!TextUtils.isEmpty(copyString)) {
                    ContentUtils.copyToClipboard(getActivity(), copyString);
                    messageToast.setMessage(R.string.gift_detail_copy_password, 0).show();
                }
            }
        } else if (id == R.id.gift_detail_share) {
            onShareClicked();
        }
    }

    @Override
    public void resultCallBack(TaskModel task) {
        // Responses arriving after the fragment is detached or its activity is gone or finishing
        // are dropped, so no views of a dead screen are touched.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        task.getReturnInfo().getCode();
        boolean taskStatus = task.isTaskRun();
        // Any non-null model replaces giftDetail and redraws everything, on first load and on
        // reload alike.
        if (task.getReturnModel() != null) {
            giftDetail = (GiftDetailModel) task.getReturnModel();
            refreshViews();
            statusView.setState(2);
        }
        // An error state is shown only when the task did not run and no detail was ever loaded; a
        // failed reload leaves the previous content visible. A result of "200" selects state 3,
        // anything else state 1.
        if (!taskStatus && giftDetail == null) {
            if (String.valueOf(200).equalsIgnoreCase(task.getResult())) {
                statusView.setState(3);
            } else {
                statusView.setState(1);
            }
        }
    }

    /**
     * Order matters only in that each step reads the freshly assigned giftDetail; initShareHelper
     * creates a new helper on every load.
     */
    private void refreshViews() {
        loadWebContent();
        bindGiftContent();
        initShareHelper();
    }

    /**
     * Reads the giftDetail.html asset, lets GiftHtmlBuilder fill it from the model, and loads it
     * with a null base URL as UTF-8 HTML; focus then moves to the web view.
     */
    private void loadWebContent() {
        String template = ContentUtils.readAsset(getActivity(), "giftDetail.html");
        String webContent = GiftHtmlBuilder.build(template, giftDetail);
        detailWebView.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", null);
        detailWebView.requestFocus();
    }

    /**
     * Maps the platform code to its label; codes other than 0 to 4 give an empty string.
     */
    private String platformName(int attr) {
        String info = "";
        switch (attr) {
        case 0:// 安卓 | IOS
            info = "安卓 |  IOS";
            break;
        case 1:// IOS
            info = "IOS";
            break;
        case 2:// 安卓
            info = "安卓";
            break;
        case 3:// 网游
            info = "网游";
            break;
        case 4:// 页游
            info = "页游";
            break;
        default:
            break;
        }
        return info;
    }

    /**
     * Scrolls back to the top, then fills the header, progress, card info and receive button from
     * giftDetail; a state of "1" shows the phone-only badge.
     */
    private void bindGiftContent() {
        mainScrollView.scrollTo(0, 0);

        if ("1".equals(giftDetail.getState())) {
            phoneOnlyImage.setVisibility(View.VISIBLE);
        } else {
            phoneOnlyImage.setVisibility(View.GONE);
        }
        platformText.setText(platformName(giftDetail.getPlatform()));
        // Only code 0 gets the smaller 13sp size, for its longer two-platform label; other codes
        // keep whatever size the view already has.
        if (giftDetail.getPlatform() == 0) {
            platformText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
        giftNameText.setText(giftDetail.getAbstitle());
        giftNameTop.setText(giftDetail.getAbstitle());
        giftNameTemp.setText(giftDetail.getAbstitle());
        // Both the head icon and the background image load the same URL; nothing is loaded when
        // the URL is empty, so earlier images stay.
        if (!TextUtils.isEmpty(giftDetail.getAbsImage())) {
            headIcon.setImageURI(Uri.parse(giftDetail.getAbsImage()));
            loadBackImage(giftDetail.getAbsImage());
        }
        updateProgress();
        updateCardInfo();
        updateReceiveState();
        // Exactly one of the two areas is shown: the card info once a redeem code exists,
        // otherwise the receive button area.
        if (giftDetail.getRedeemCodeInfo() != null) {
            receiveLayout.setVisibility(View.GONE);
            cardInfoLayout.setVisibility(View.VISIBLE);
        } else {
            receiveLayout.setVisibility(View.VISIBLE);
            cardInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds an image request with an ImageRepostProcessor bound to this fragment as postprocessor
     * and passes the view's old controller so the image pipeline can reuse it.
     */
    private void loadBackImage(String url) {
        if (url != null) {
            ImageRepostProcessor progressor = new ImageRepostProcessor(this);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                            .setPostprocessor(progressor).build();
            PipelineDraweeController controller = (PipelineDraweeController) FrescoManager.getInstance()
                            .newDraweeControllerBuilder().setImageRequest(request)
                            .setOldController(backImage.getController()).build();
            backImage.setController(controller);
        }
    }

    /**
     * Redraws only the card area and receive button after a fetch, without reloading the web
     * content or header; focus moves to focusView, taking it away from the web view that
     * loadWebContent focused.
     */
    private void refreshCardState() {
        updateCardInfo();
        updateReceiveState();
        focusView.setFocusable(true);
        focusView.setFocusableInTouchMode(true);
        focusView.requestFocus();
        if (giftDetail.getRedeemCodeInfo() != null) {
            receiveLayout.setVisibility(View.GONE);
            cardInfoLayout.setVisibility(View.VISIBLE);
        } else {
            receiveLayout.setVisibility(View.VISIBLE);
            cardInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Converts the left amount with CustomSeekBar.toPercent and shows it, e.g. "37%"; a new layout
     * listener carrying that percent is added on every call.
     */
    private void updateProgress() {
        int leftNumber = CustomSeekBar.toPercent(giftDetail.getLeft());
        leftValueText.setText(leftNumber + "%");
        progressWave.getViewTreeObserver().addOnGlobalLayoutListener(
                        (new ProgressLayoutListener(this, leftNumber)));
    }

    /**
     * All three rows are hidden first and then only non-empty values are shown, so rows from an
     * earlier result never stay visible; with only a code set, just the number row appears.
     */
    private void updateCardInfo() {
        String server = "";
        String number = "";
        String password = "";
        cardNumberLayout.setVisibility(View.GONE);
        cardPasswordLayout.setVisibility(View.GONE);
        cardServerText.setVisibility(View.GONE);
        if (giftDetail.getRedeemCodeInfo() != null) {
            server = giftDetail.getRedeemCodeInfo().getArea();
            number = giftDetail.getRedeemCodeInfo().getRedeemCode();
            password = giftDetail.getRedeemCodeInfo().getPassword();
        }
        if (!TextUtils.isEmpty(server)) {
            cardServerText.setText(getResources().getString(R.string.gift_detail_cardinfo_server) + server);
            cardServerText.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(number)) {
            cardNumberText.setText(number);
            cardNumberLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(password)) {
            cardPasswordText.setText(password);
            cardPasswordLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back is handled here while the share panel is showing, otherwise according to backHandled.
     */
    public boolean canHandleBack() {
        if (shareHelper != null && shareHelper.isShowing()) {
            return true;
        }
        return isBackHandled();
    }

    /**
     * Returns true to consume the back key, closing the share panel if it is open; returning false
     * lets the caller run its normal back handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && canHandleBack()) {
            if (shareHelper != null && shareHelper.isShowing()) {
                shareHelper.dismiss();
            }
            return true;
        }
        return false;
    }

    private long nowTime;
    private long nextFetchTime;
    long remainingTime;

    // 根据礼包状态更新领取按钮
    private void updateReceiveState() {
        giftState = GiftStateResolver.resolve(giftDetail.getAttentioned(), giftDetail.getFetch(),
                        giftDetail.getProhibitTao(), giftDetail.getPauseLing(), giftDetail.getTotalCardNum(),
                        giftDetail.getRemainCardNum());
        nowTime = TimeUtils.toMillis(giftDetail.getNow());
        nextFetchTime = TimeUtils.toMillis(giftDetail.getNextFetchTime());
        remainingTime = nextFetchTime - nowTime;
        receiveCardButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        switch (giftState) {
        case 0:
        case 5:
            if (giftDetail.getTotalCardNum() == 0) {
                receiveCardButton.setText(getResources().getString(R.string.gift_detail_card_rukuzhong));
            } else if (giftDetail.getRemainCardNum() == 0) {
                receiveCardButton.setText(getResources().getString(R.string.gift_detail_card_yilingwan));
            } else {
                receiveCardButton.setText(getResources().getString(R.string.gift_detail_card_wufalingqu));
            }
            receiveCardButton.setBackgroundResource(R.drawable.gift_card_stop_recived_tx_bg);
            break;
        case 1:// 已经领取礼包
            receiveCardButton.setText(getResources().getString(R.string.gift_detail_received_card));
            receiveCardButton.setBackgroundResource(R.drawable.gift_detail_recivecard_back);
            receiveCardButton.setTextColor(getResources().getColor(R.color.gift_detail_recived_txt));
            break;
        case 2:
            receiveCardButton.setText(getResources().getString(R.string.gift_detail_unreceive_card));
            receiveCardButton.setBackgroundResource(R.drawable.gift_card_received_tx_bg_selector);
            break;
        // Shows the countdown label and posts refreshRunnable to run one second later.
        case 3:// 可领取时倒计时
            receiveCardButton.setBackgroundResource(R.drawable.gift_card_stop_recived_tx_bg);
            receiveCardButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            String remainingTimeStr = TimeUtils.formatCountdown(remainingTime);
            Spanned countDown = buildCountdownText(remainingTimeStr);
            receiveCardButton.setText(countDown);
            handler.postDelayed(refreshRunnable, 1000);
            break;
        case 4:
            receiveCardButton.setText(getResources().getString(R.string.gift_detail_tao_card));
            receiveCardButton.setBackgroundResource(R.drawable.gift_card_tao_tx_bg_selector);
            break;
        default:
            break;
        }
        // The resolved state is saved under gameId and giftId; onPause and checkStateChanged read
        // it back to detect changes.
        if(giftDetail != null){
            UserGiftEventHelper.saveGiftEventState(gameId, giftId, UserGiftEventHelper.fromCode(giftState));
        }
    }

    /**
     * Snapshot taken in onPause and compared in checkStateChanged after a later resume.
     */
    UserGiftEventHelper.GiftEventState lastState;

    public Recommendation getRecommendation() {
        return this.recommendation;
    }

    /**
     * Removes a countdown callback that is still pending.
     */
    public void stopRefresh() {
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * 调用分享
     */
    private OneKeyShareHelper shareHelper;

    /**
     * Takes the gift page share helper from ShareManager and routes share results to a
     * ShareResultListener holding this fragment.
     */
    protected void initShareHelper() {
        shareHelper = ShareManager.getInstance().getGiftPageOneKeyShare(getActivity(), null);
        shareHelper.setShareResultListener(new ShareResultListener(this));
    }

    /**
     * Both stay 0 until adjustHeaderLayout runs, and onScrollChanged compares against them.
     */
    private float titleOffset;
    private int titleThreshold = 0;

    /**
     * Runs its work only when the flag is true. Records the header bottom as the fade threshold
     * and the distance from the top name view to that bottom as the point where the name moves;
     * replaceView takes the name's height so its slot keeps its size after the name leaves, and
     * the background and dot cover images are sized to their info layouts.
     */
    public void adjustHeaderLayout(boolean originOffsetInited) {
        if (originOffsetInited) {
            // 固定标题栏高度
            titleThreshold = infoTopLayout.getBottom();
            titleOffset = infoTopLayout.getBottom() - giftNameTop.getY();
            ViewGroup.LayoutParams lp = replaceView.getLayoutParams();
            lp.height = giftNameText.getHeight();
            replaceView.setLayoutParams(lp);
            ViewGroup.LayoutParams llp = innerLayoutRight.getLayoutParams();
            llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            llp.height = titleLayout.getMeasuredHeight();
            innerLayoutRight.setLayoutParams(llp);
            ViewGroup.LayoutParams lpd = backImage.getLayoutParams();
            lpd.height = infoLayout.getMeasuredHeight();
            backImage.setLayoutParams(lpd);
            ViewGroup.LayoutParams lpt = dotCoverImage.getLayoutParams();
            lpt.height = infoTopLayout.getMeasuredHeight();
            dotCoverImage.setLayoutParams(lpt);
        }
    }

    @Override
    public void onScrollChanged(int scrollY) {
        // Maximum scroll is content height plus the lower layout minus the visible outer view;
        // negative scroll values are treated as 0.
        int maxScrollY = mainScrollView.getChildAt(0).getMeasuredHeight()
                        + downLayout.getMeasuredHeight() - outerView.getMeasuredHeight();
        if (scrollY <= 0) {
            scrollY = 0;
        }
        // Alpha is a share of 100 on the 0 to 255 scale, so with a maximum of 1000 and scrollY 250
        // the bar gets alpha 25; while titleThreshold is not negative, this check also keeps the
        // divisor above zero.
        if (maxScrollY > titleThreshold) {
            int value = scrollY * 100 / (maxScrollY);
            titleLayout.getBackground().setAlpha(value);
        } else {
            titleLayout.getBackground().setAlpha(0);
        }
        // The name moves to the title row once scrolled past titleOffset and back below it; the
        // parent check keeps it from being added again on every event, which addView would reject
        // for a view that already has a parent.
        if (scrollY >= titleOffset) {
            if (giftNameText.getParent() != innerLayoutRight) {
                replaceView.setVisibility(View.VISIBLE);
                innerLayoutLeft.removeView(giftNameText);
                innerLayoutRight.addView(giftNameText);
            }
        } else {
            if (giftNameText.getParent() != innerLayoutLeft) {
                replaceView.setVisibility(View.GONE);
                innerLayoutRight.removeView(giftNameText);
                innerLayoutLeft.addView(giftNameText);
            }

        }
    }

    /**
     * If the detail already shows the gift as followed, only the loading dialog is closed so the
     * count is not raised twice; the notify variants behave like the on ones further down but show
     * no toast.
     */
    @Override
    public void notifyGiftMarkSuccess(String markType, String gameId, String giftId) {
        Log.d("GIFT", "onGiftMarkSuccess:" + markType + ", " + gameId + ", " + giftId);
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if(giftDetail.getAttentioned() == 1){//已关注
            if (loadingDialog != null) {
                loadingDialog.dismissLoading();
            }
        } else {
            onGiftMarkedLocally();
        }
    }

    @Override
    public void notifyGiftMarkFailure(String markType, String gameId, String giftId) {
        Log.d("GIFT", "onGiftMarkFailure:" + markType + ", " + gameId + ", " + giftId);
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        hideLoadingAfterMarkError();
    }

    @Override
    public void notifyGiftUnMarkSuccess(String markType, String gameId, String giftId) {
        Log.d("GIFT", "onGiftUnMarkSuccess:" + markType + ", " + gameId + ", " + giftId);
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        onGiftUnmarkedLocally();
    }

    @Override
    public void notifyGiftUnMarkFailure(String markType, String gameId, String giftId) {
        Log.d("GIFT", "onGiftUnMarkFailure:" + markType + ", " + gameId + ", " + giftId);
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        hideLoadingAfterMarkError();
    }

    /**
     * Reloads the detail so account-specific fields follow the new account; nothing happens before
     * bindViews has created the status view.
     */
    @Override
    public void onAccountChanged(String markType) {
        Log.d("GIFT", "onAccountChanged:" + markType);
        if (statusView != null) {
            statusView.setState(0);
            loadGiftDetail(true);
        }
    }

    @Override
    public void onGiftMarkSuccess(String markType, String gameId, String giftId) {
        Log.d("GIFT", "onGiftMarkSuccess:" + markType + ", " + gameId + ", " + giftId);
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A confirmation toast is shown first, then the same counting rule as
        // notifyGiftMarkSuccess applies.
        new MessageToast(getActivity()).setMessage("关注成功，该游戏有礼包上架会提醒").show();
        if(giftDetail.getAttentioned() == 1){//已关注
            if (loadingDialog != null) {
                loadingDialog.dismissLoading();
            }
        } else {
            onGiftMarkedLocally();
        }
    }

    @Override
    public void onGiftMarkFailure(String markType, String gameId, String giftId) {
        Log.d("GIFT", "onGiftMarkFailure:" + markType + ", " + gameId + ", " + giftId);
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        hideLoadingAfterMarkError();
    }

    @Override
    public void onGiftUnMarkSuccess(String markType, String gameId, String giftId) {
        Log.d("GIFT", "onGiftUnMarkSuccess:" + markType + ", " + gameId + ", " + giftId);
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new MessageToast(getActivity()).setMessage("取消关注，不再收到该游戏礼包上架提醒").show();
        onGiftUnmarkedLocally();
    }

    @Override
    public void onGiftUnMarkFailure(String markType, String gameId, String giftId) {
        Log.d("GIFT", "onGiftUnMarkFailure:" + markType + ", " + gameId + ", " + giftId);
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        hideLoadingAfterMarkError();
    }

    @Override
    public void onGiftFetchReceived(String markType, String gameId, GiftResult result) {
        Log.d("GIFT", "onGiftFetchReceived:" + markType + ", " + gameId);
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The loading dialog is closed before looking at the result code, whatever the outcome.
        if(loadingDialog != null){
            loadingDialog.dismissLoading();
        }
        // 需要登录提示
        if (result != null && String.valueOf(1030).equalsIgnoreCase(result.getResultCode())) {
            // 登陆对话框
            LoginRequiredDialog loginDialog = new LoginRequiredDialog(getActivity());
            loginDialog.create().show();
        } else if (result != null && String.valueOf(1100).equalsIgnoreCase(result.getResultCode())) {
            if (receiveDialog != null) {
                receiveDialog.setGiftResult(result);
                receiveDialog.showResult();
            }
        } else if (result != null && String.valueOf(1101).equalsIgnoreCase(result.getResultCode())) {// 验证码验证
            // The validator gets the captcha id before the background task starts.
            geetestValidator.b(captchaId);
            new GeetestVerifyTask().execute();
        } else {
            // Any other code, or a null result, is merged into the detail; the share dialog shows
            // the result only when both it and the result exist.
            applyGiftResult(result);
            if (giftShareDialog != null && result != null) {
                giftShareDialog.setGiftResult(result);
                giftShareDialog.showResult();
            }
        }
    }

    @Override
    public void onGiftFetchError(String markType, String gameId) {
        Log.d("GIFT", "onGiftFetchError:" + markType + ", " + gameId);
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        hideLoadingAfterFetchError();
    }

    /**
     * Closes the loading dialog and, when a result is present, shows it in the share dialog.
     */
    @Override
    public void onGiftFindReceived(String markType, String gameId, GiftResult result) {
        Log.d("GIFT", "onGiftFindReceived:" + markType + ", " + gameId + ", " + result);
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        hideLoadingAfterFind();
        if (giftShareDialog != null && result != null) {
            giftShareDialog.setGiftResult(result);
            giftShareDialog.showResult();
        }
    }

    @Override
    public void onGiftFindError(String markType, String gameId) {
        Log.d("GIFT", "onGiftFindError:" + markType + ", " + gameId);
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        hideLoadingAfterFindError();
    }

    /**
     * Handles loads in the detail web view: logs page start, schedules a WebLoadRunnable after
     * finish, and takes over every link navigation.
     */
    class DetailWebViewClient extends WebViewClient {
        private DetailWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.e("MyWebViewClient", "onPageStarted::" + view.getContentHeight());
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            view.getContentHeight();
            LogUtils.e("MyWebViewClient", "onPageFinished-->" + view.getContentHeight());
            // A WebLoadRunnable bound to this fragment and the web view runs 2000 ms after the
            // page finishes, posted on a Handler created on the callback's thread.
            new Handler().postDelayed(new WebLoadRunnable(GiftDetailFragment.this, view), 2000);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL containing ".apk" goes to an ACTION_VIEW intent; other web URLs open in
            // WebBrowserActivity under the "web_url" extra, and the rest are dropped.
            if (url.contains(".apk")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getActivity().startActivity(intent);
            } else {
                if (StringUtils.isWebUrl(url)) {
                    Intent intent3 = new Intent(getActivity(), WebBrowserActivity.class);
                    intent3.putExtra("web_url", url);
                    getActivity().startActivity(intent3);
                }
            }
            // Always returns true, so the detail web view itself never navigates away from the
            // loaded gift HTML.
            return true;
        }
    }
}
