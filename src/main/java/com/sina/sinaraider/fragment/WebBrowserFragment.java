/*
 * Hosts a WebView inside a pull-to-refresh layout and drives it from intent extras, push
 * recommendations and link taps. onActivityCreated runs initViews, which reads the URL and title
 * extras and builds the WebView, and then handleIntent, which may swap in a recommendation's URL
 * before the first load. Intercepted links and new intents go through pushUrl, which sets url and
 * appends to history, and then through reloadPage. The inner WebViewClient and WebChromeClient
 * write the shared fields loadError, pageTitle and qaReadNotified and set the StatusView state.
 * Page starts and history updates post message 100100, so WebHandlerCallback refreshes the back
 * and forward buttons.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.sina.engine.base.log.LogUtil;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinagame.push.recommendations.WebRecommendation;
import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.onekey.OneKeyShareHelper;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.statistics.StatisticsAgent;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.NoticeType;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.ActivityLauncher;
import com.sina.sinaraider.util.ActivityNavigator;
import com.sina.sinaraider.util.ViewUtils;

import java.util.LinkedList;

public final class WebBrowserFragment extends BaseFragment
    implements android.view.View.OnClickListener
{
    /**
     * Download links go to the system as an ACTION_VIEW intent for the URL, and the status view is
     * set to state 2, the same state onProgressChanged sets when a page is revealed. The mimetype,
     * length and other arguments are ignored.
     */
    private class DownloadStarter
        implements DownloadListener
    {

        @Override
        public void onDownloadStart(String url, String s, String s1, String s2, long l)
        {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            startActivity(intent);
            if (loadingLayout != null)
            {
                loadingLayout.setState(2);
            }
        }
    }

    /**
     * Shows the page once loading progress passes 90, unless this load has failed, and keeps the
     * latest page title for shareCurrentPage.
     */
    private class ProgressChromeClient extends WebChromeClient
    {

        @Override
        public void onProgressChanged(WebView webview, int i)
        {
            super.onProgressChanged(webview, i);
            LogUtil.d("WEB", (new StringBuilder()).append("Progress:").append(i).toString());
            // onReceivedError sets loadError and loadUrl clears it, so a failed load stays hidden
            // even when progress reaches 100. For example, progress 91 with no error shows the
            // WebView and ends any refresh, while progress 90 does nothing.
            if (!loadError && i > 90)
            {
                LogUtil.d("WEB", (new StringBuilder()).append("Progress> 90:").append(i).toString());
                loadingLayout.setState(2);
                webView.setVisibility(View.VISIBLE);
                refreshLayout.onRefreshComplete();
            }
        }

        @Override
        public void onReceivedTitle(WebView webview, String s)
        {
            super.onReceivedTitle(webview, s);
            // pageTitle follows the most recent page. shareCurrentPage falls back to the app name
            // when it is null or empty.
            pageTitle = s;
        }

        private ProgressChromeClient()
        {
        }

    }

    /**
     * Connects WebView page events to the fragment: the one-time QA read notice, nav-button
     * refreshes, the error display and link interception.
     */
    private class PageViewClient extends WebViewClient
    {

        @Override
        public void onPageFinished(WebView webview, String s)
        {
            super.onPageFinished(webview, s);
            LogUtil.d("WEB", (new StringBuilder()).append("onPageFinished[").append(s).append("]").toString());
            // qaReadNotified starts false and is only ever set to true, so QaManager is notified
            // once per fragment. The notice uses intentUrl, the URL last read from an intent
            // extra, not the page that just finished.
            if (!qaReadNotified)
            {
                QaManager.getInstance().notifyQaReaded(NoticeType.WEB, intentUrl, 300L);
                qaReadNotified = true;
            }
        }

        @Override
        public void onPageStarted(WebView webview, String s, Bitmap bitmap)
        {
            super.onPageStarted(webview, s, bitmap);
            onWebPageStarted(webview, s, bitmap);
        }

        @Override
        public void onReceivedError(WebView webview, int i, String s, String s1)
        {
            super.onReceivedError(webview, i, s, s1);
            LogUtil.d("WEB", (new StringBuilder()).append("errorCode:").append(i).append(", desc:").append(s).append(", url:").append(s1).toString());
            // The flag keeps onProgressChanged from showing the WebView until the next loadUrl.
            // Meanwhile the view is hidden, the status view goes to state 1 and any refresh is
            // ended.
            loadError = true;
            webView.setVisibility(View.GONE);
            loadingLayout.setState(1);
            refreshLayout.onRefreshComplete();
        }

        // Links carrying these markers open QQ chats or a user's rank page instead of loading in the view
        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String s)
        {
            LogUtil.d("WEB", (new StringBuilder()).append("shouldOverrideUrlLoading:").append(s).toString());
            if (s.contains("SRServiceQQ="))
            {
                // The value is everything after the last '=', so "a?SRServiceQQ=12345" yields
                // "12345"; if other parameters follow, only the text after the final '=' is kept.
                String value = s.substring(s.lastIndexOf("=") + 1, s.length());
                openQqChat(value, false);
            } else
            if (s.contains("SRServiceQQGroup="))
            {
                String value = s.substring(s.lastIndexOf("=") + 1, s.length());
                openQqChat(value, true);
            } else
            if (s.contains("SRRankUid="))
            {
                String value = s.substring(s.lastIndexOf("=") + 1, s.length());
                // A logged-out tap starts the login flow instead of opening the user page.
                if (!UserManager.getInstance().isLogin())
                {
                    UserManager.getInstance().doLogin(getActivity());
                } else
                {
                    ActivityLauncher.startUserPage(value, getActivity());
                }
            } else
            {
                // Other links are not left to the WebView. Each is added to history and loaded
                // through reloadPage, which shows the loading state and clears the old content
                // first.
                pushUrl(s);
                reloadPage();
            }
            // Returning true for every URL means the WebView never follows a link by itself; the
            // branches above do all the navigating.
            return true;
        }

        @Override
        public void doUpdateVisitedHistory(WebView webview, String s, boolean flag)
        {
            super.doUpdateVisitedHistory(webview, s, flag);
            onHistoryUpdated(webview, s, flag);
        }

        private PageViewClient()
        {
        }

    }


    private TextView advanceButton;
    private TextView backButton;
    private View closeButton;
    /**
     * Set alongside url only when a URL comes from an intent or a recommendation; intercepted link
     * taps change url but leave this unchanged.
     */
    protected String currentUrl;
    protected boolean fromAppLink;
    protected Handler handler;
    /**
     * URLs appended by pushUrl in load order; handleKeyDown is the only code that removes an
     * entry, always the newest.
     */
    protected LinkedList<String> history;
    /**
     * Last value read by getUrlExtra, an empty string when the extra is missing; it is the key for
     * the QA read notice.
     */
    protected String intentUrl;
    /**
     * True from onReceivedError until the next loadUrl; while it is true, progress updates do not
     * reveal the WebView.
     */
    boolean loadError;
    protected StatusView loadingLayout;
    protected RelativeLayout mainLayout;
    private ImageView moreButton;
    protected String pageTitle;
    PullToRefreshBase.OnPullEventListener<WebView> pullEventListener;
    boolean qaReadNotified;
    private TextView refreshButton;
    protected PullToRefreshWebView refreshLayout;
    PullToRefreshBase.OnRefreshListener2<WebView> refreshListener;
    /**
     * Set by handleRecommendationIntent to a stored recommendation, to a new WebRecommendation
     * when none was found, or to null for any other intent.
     */
    protected Recommendation recommendation;
    /**
     * Created in initShare; it stays null until initViews runs, which isShareMenuShowing allows
     * for.
     */
    OneKeyShareHelper shareMenu;
    protected WebSettings webSettings;
    protected WebView webView;
    private View titleLayout;
    protected TextView titleView;
    protected String title;
    /**
     * The URL that loadUrl loads; pushUrl is its only writer.
     */
    protected String url;

    /**
     * The handler and listeners are built here, before any view exists, so initWebView can hand
     * them to the refresh layout. The Handler binds to the looper of the thread that creates the
     * fragment.
     */
    public WebBrowserFragment()
    {
        history = new LinkedList<>();
        fromAppLink = false;
        handler = new Handler(new WebHandlerCallback(this));
        refreshListener = new WebBrowserRefreshListener(this);
        pullEventListener = new PullLabelResetListener(this);
        qaReadNotified = false;
        loadError = false;
    }

    /**
     * Any activity returned by queryIntentActivities for the intent means it can be started.
     */
    private boolean canHandleIntent(Context context, Intent intent)
    {
        PackageManager packagemanager;
        boolean flag = false;
        packagemanager = context.getPackageManager();
        if (packagemanager.queryIntentActivities(intent, 0).size() > 0)
        {
            flag = true;
        }
        return flag;
    }

    /**
     * Builds mqqwpa URIs from the id cut out of a link. For a group (flag true) it starts the
     * group card intent and then the group chat intent. For a single contact it starts only the
     * chat intent. Only the chat intent is checked with canHandleIntent; when nothing can handle
     * it, a toast is shown instead.
     */
    private void openQqChat(String s, boolean flag)
    {
        String s2 = "";
        if (flag)
        {
            s2 = (new StringBuilder()).append("mqqwpa://im/chat?chat_type=group&uin=").append(s).toString();
            s = (new StringBuilder()).append("mqqwpa://card/show_pslcard?card_type=group&version=1&src_type=app&uin=").append(s).toString();
        } else
        {
            s2 = (new StringBuilder()).append("mqqwpa://im/chat?chat_type=wpa&uin=").append(s).toString();
            s = "";
        }
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s2));
        Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse(s));
        if (canHandleIntent(getActivity(), intent))
        {
            if (flag)
            {
                getActivity().startActivity(intent1);
                getActivity().startActivity(intent);
            } else
            {
                getActivity().startActivity(intent);
            }
        } else
        {
            MessageToast toast = new MessageToast(getActivity());
            toast.setMessage("\u60A8\u7684\u624B\u673A\u6CA1\u6709\u5B89\u88C5QQ\uFF01");
            toast.show();
        }
    }

    /**
     * Fills a share model from the current page: pageTitle as the title, or the app name when
     * pageTitle is null or empty, a fixed content string, and url as the link. shareMenu must
     * already exist from initShare; showShareMenu calls this only when url is not empty.
     */
    protected void shareCurrentPage()
    {
        ShareSelectModel shareselectmodel;
        String s;
        shareselectmodel = new ShareSelectModel();
        s = getActivity().getString(R.string.app_name);
        String s1;
        if (pageTitle == null || pageTitle.length() == 0)
        {
            s1 = s;
        } else
        {
            s1 = pageTitle;
        }
        shareselectmodel.setTitle(s1);
        shareselectmodel.setContent(getActivity().getString(R.string.detail_share_addition));
        shareselectmodel.setWeb_url(url);
        shareMenu.setShareModel(shareselectmodel);
        shareMenu.show(getActivity(), getClass().getName());
    }

    /**
     * The close, return and title-return buttons and both openMain methods end here: the host
     * activity finishes with the slide-out animation.
     */
    public void closeWindow()
    {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    /**
     * Clearing loadError before each load lets onProgressChanged reveal the page again after an
     * earlier failure.
     */
    private void loadUrl()
    {
        loadError = false;
        LogUtil.d("WEB", (new StringBuilder()).append("WebView.loadUrl:").append(url).toString());
        webView.loadUrl(url);
    }

    /**
     * Each call appends to history, so loading the same URL twice adds a duplicate entry.
     */
    void pushUrl(String s)
    {
        url = s;
        history.addLast(s);
    }

    protected void onHistoryUpdated(WebView webview, String s, boolean flag)
    {
        // Page starts and history updates both post this message. WebHandlerCallback answers it on
        // the handler's thread by calling updateNavButtons.
        handler.sendEmptyMessage(100100);
    }

    /**
     * Maps five platform types to their statistics labels. Any other platform still sends the
     * platform event, with an empty label. The page-share click event is logged on every call.
     */
    protected void trackShare(PlatformType platformtype)
    {
        String s = "";
        if (PlatformType.SinaWeibo == platformtype)
        {
            s = StatConstants.SHARE_SINA_WEIBO;
        } else
        if (PlatformType.Wechat == platformtype)
        {
            s = StatConstants.SHARE_WECHAT;
        } else
        if (PlatformType.WechatMoment == platformtype)
        {
            s = StatConstants.SHARE_WECHAT_MOMENT;
        } else
        if (PlatformType.QQ == platformtype)
        {
            s = StatConstants.SHARE_QQ;
        } else
        if (PlatformType.QZone == platformtype)
        {
            s = StatConstants.SHARE_QZONE;
        }
        StatisticsAgent.onEvent(getActivity(), StatConstants.SHARE_PLATFORM_EVENT, s, null);
        StatisticsAgent.onEvent(getActivity(), StatConstants.PAGE_SHARE_EVENT, StatConstants.PAGE_SHARE_CLICK, null);
    }

    /**
     * A new intent replaces the page. A recommendation intent may set a new URL through
     * handleRecommendationIntent and openRecommendationMessage. An app-link intent only sets
     * fromAppLink and keeps the current url. Any other intent reads web_url and web_title. The
     * recommendation check comes first, and every case ends in reloadPage.
     */
    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (handleRecommendationIntent(intent))
        {
            openRecommendationMessage();
        } else
        if (isAppLinkIntent(intent))
        {
            fromAppLink = true;
        } else
        {
            // getUrlExtra also updates intentUrl, and a missing extra pushes an empty string. At
            // this point titleView is the title_content view that initViews bound last.
            pushUrl(getUrlExtra(intent));
            currentUrl = url;
            if (titleView != null)
            {
                titleView.setText(getTitleExtra(intent));
            }
        }
        reloadPage();
    }

    protected void applyEnterAnimation()
    {
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
    }

    private void checkGuidStatus()
    {
        String s = UserManager.getInstance().getCurrentGuid();
        if (s != null && !TextUtils.isEmpty(s) && url != null && TextUtils.isEmpty(url))
        {
        }
    }

    protected int getLayoutId()
    {
        return R.layout.web_browser;
    }

    public Recommendation getRecommendation()
    {
        return recommendation;
    }

    /**
     * A missing web_title gives an empty string, so callers always get a non-null value.
     */
    protected String getTitleExtra(Intent intent)
    {
        String s = intent.getStringExtra("web_title");
        if (s == null)
        {
            s = "";
        }
        return s;
    }

    /**
     * 0 means no color was given, and initViews then leaves the text color as it is.
     */
    protected int getTitleColorExtra(Intent intent)
    {
        return intent.getIntExtra("web_title_color", 0);
    }

    /**
     * Returns text rather than a number. initWebView parses it and treats "0", a missing extra or
     * unparsable text as no padding.
     */
    protected String getPaddingExtra(Intent intent)
    {
        String s = intent.getStringExtra("web_padding");
        if (s == null || s.length() <= 0)
        {
            s = "0";
        }
        return s;
    }

    /**
     * Each call also stores the result in intentUrl, which the QA read notice uses.
     */
    protected String getUrlExtra(Intent intent)
    {
        String s = intent.getStringExtra("web_url");
        if (s == null || s.length() <= 0)
        {
            s = "";
        }
        intentUrl = s;
        return s;
    }

    /**
     * Only a back press while the share menu is showing is handled here, and it dismisses the
     * menu. Any other key, or back with the menu closed, returns false so the caller can act on
     * it.
     */
    public boolean handleKeyDown(int i, KeyEvent keyevent)
    {
        // True means the press was used here, false passes it on.
        if (i == KeyEvent.KEYCODE_BACK && isShareMenuShowing())
        {
            if (shareMenu != null && shareMenu.isShowing())
            {
                shareMenu.dismiss();
                return true;
            }
            if (history.size() > 0)
            {
                history.removeLast();
                return true;
            }
        }
        return false;
    }

    /**
     * Runs after initViews has already pushed the web_url extra, so a recommendation intent can
     * replace that URL before the single loadUrl at the end. Unlike in onNewIntent, both checks
     * run independently.
     */
    protected void handleIntent()
    {
        if (getActivity().getIntent() != null)
        {
            if (handleRecommendationIntent(getActivity().getIntent()))
            {
                openRecommendationMessage();
            }
            if (isAppLinkIntent(getActivity().getIntent()))
            {
                fromAppLink = true;
            }
        }
        loadUrl();
    }

    /**
     * When the action contains the web-recommendation action, looks up the stored recommendation
     * by type name and identity. If none is found, it loads the messages extra as the URL and
     * removes the entry by identity, notify id and marked id; otherwise it removes the
     * recommendation it found. Returns true only in that case; every other case clears
     * recommendation and returns false.
     */
    protected boolean handleRecommendationIntent(Intent intent)
    {
        String s = intent.getAction();
        String s1 = RoyaltyIntentBuilder.getRoyalTypeName(intent);
        String s2 = RoyaltyIntentBuilder.getRoyalIdentify(intent);
        String s3 = RoyaltyIntentBuilder.getRoyalMessages(intent);
        String s4 = RoyaltyIntentBuilder.getRoyalNotifyId(intent);
        String s5 = RoyaltyIntentBuilder.getRoyalMarkedId(intent);
        if (s != null && s.length() != 0)
        {
            if (s.contains(PushAssistant.ACTION_WEBRECOMMENDATION))
            {
                recommendation = PushManager.getInstance().getRecommendation(s1, s2);
                if (recommendation == null)
                {
                    LogUtil.d("PUSHLOG", "NewsDetail->WebRecommendation == null");
                    pushUrl(s3);
                    currentUrl = url;
                    // A blank WebRecommendation keeps recommendation non-null after a
                    // recommendation intent. openRecommendationMessage leaves url alone when its
                    // messageId is null or empty.
                    recommendation = new WebRecommendation();
                    PushManager.getInstance().removeRecommendation(s2, s4, s5);
                } else
                {
                    LogUtil.d("PUSHLOG", (new StringBuilder()).append("NewsDetail->WebRecommendation:").append(recommendation.getUuid()).append(", ").append(recommendation.messageId).toString());
                    PushManager.getInstance().removeRecommendation(recommendation);
                }
                return true;
            }
            recommendation = null;
        } else
        {
            recommendation = null;
        }
        return false;
    }

    public void showShareMenu()
    {
        if (!TextUtils.isEmpty(url))
        {
            shareCurrentPage();
        }
    }

    /**
     * Builds the one-key share menu. Platform picks go to trackShare through
     * PlatformSelectListener, and its refresh action goes to ReloadClickListener.
     */
    protected void initShare()
    {
        shareMenu = ShareManager.getInstance().getWebBrowserPageOneKeyShare(getActivity(), null);
        shareMenu.setPlatformListener(new PlatformSelectListener(this));
        shareMenu.setMethodListener(ShareMethod.REFRESH, new ReloadClickListener(this));
    }

    /**
     * Order matters here: the URL extra is pushed before initWebView, and nothing is loaded until
     * handleIntent. titleView is first bound to text_title and then rebound to title_content
     * inside the title bar, so later updates go to the title-bar view.
     */
    protected void initViews()
    {
        View view = getView().findViewById(R.id.bottom_toolbar);
        // The bottom toolbar stays visible unless the intent sets web_bottom_bar to false.
        if (!isBottomBarVisible(getActivity().getIntent()))
        {
            view.setVisibility(View.GONE);
        }
        View view1 = getView().findViewById(R.id.btn_return);
        if (view1 != null)
        {
            view1.setOnClickListener(this);
        }
        titleView = (TextView)getView().findViewById(R.id.text_title);
        if (titleView != null)
        {
            title = getTitleExtra(getActivity().getIntent());
            titleView.setText(title);
            int i = getTitleColorExtra(getActivity().getIntent());
            if (i != 0)
            {
                titleView.setTextColor(i);
            }
        }
        pushUrl(getUrlExtra(getActivity().getIntent()));
        currentUrl = url;
        initWebView();
        advanceButton = (TextView)getView().findViewById(R.id.web_advance);
        // The layout must contain the advance, back, refresh, more and close views, because they
        // are used without null checks.
        advanceButton.setOnClickListener(this);
        backButton = (TextView)getView().findViewById(R.id.web_back);
        backButton.setOnClickListener(this);
        refreshButton = (TextView)getView().findViewById(R.id.web_refresh);
        refreshButton.setOnClickListener(this);
        titleLayout = getView().findViewById(R.id.main_title_layout);
        titleView = (TextView)getView().findViewById(R.id.title_content);
        ViewUtils.addTitleRightLayout(getActivity(), titleLayout, R.layout.web_title_right);
        ViewUtils.setTitleBackgroundColor(titleLayout, R.color.white);
        moreButton = (ImageView)titleLayout.findViewById(R.id.more_imageview);
        moreButton.setOnClickListener(this);
        ViewUtils.setTitleClickListener(titleLayout, this);
        closeButton = titleLayout.findViewById(R.id.tv_close);
        closeButton.setOnClickListener(this);
        initShare();
        if (getActivity().getIntent() != null)
        {
            title = getTitleExtra(getActivity().getIntent());
        }
        // titleView is now the title-bar view bound above, so the web_title extra is shown there
        // as well.
        if (titleView != null)
        {
            title = getTitleExtra(getActivity().getIntent());
            titleView.setText(title);
        }
        checkGuidStatus();
    }

    protected void initWebView()
    {
        refreshLayout = (PullToRefreshWebView)getView().findViewById(R.id.web_detail_webview);
        // Pulling is turned off and every label is blank. WebBrowserRefreshListener also ends any
        // refresh at once.
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshLayout.getLoadingLayoutProxy().setLastUpdatedLabel("");
        refreshLayout.getLoadingLayoutProxy().setPullLabel("");
        refreshLayout.getLoadingLayoutProxy().setRefreshingLabel("");
        refreshLayout.getLoadingLayoutProxy().setReleaseLabel("");
        refreshLayout.setOnPullEventListener(pullEventListener);
        refreshLayout.setOnRefreshListener(refreshListener);
        webView = refreshLayout.getRefreshableView();
        webView.requestFocus();
        webSettings = webView.getSettings();
        // JavaScript is enabled while file access is disabled. The two file-URL settings only
        // exist from API 16, hence the version check.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= 16)
        {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        boolean flag = ConfigurationManager.getInstance().isSingleGame();
        String s = ActivityNavigator.getVersionName(getActivity());
        // Appends an app marker to the default user agent: " RaidersQA-0/<version>", or the
        // single-game id in place of 0 when ConfigurationManager reports a single game. The
        // leading space separates it from the default string.
        String s1 = (new StringBuilder()).append(" RaidersQA-0/").append(s).toString();
        if (flag)
        {
            s1 = (new StringBuilder()).append(" RaidersQA-").append(ConfigurationManager.getInstance().getSingleGameId()).append("/").append(s).toString();
        }
        s = webSettings.getUserAgentString();
        webSettings.setUserAgentString((new StringBuilder()).append(s).append(s1).toString());
        if (getActivity().getIntent() != null)
        {
            String padding = getPaddingExtra(getActivity().getIntent());
            int i = 0;
            try
            {
                // A parse failure, such as non-numeric text, leaves i at 0. Only positive values
                // add padding: "12" pads 12 px left and right and turns on the vertical scrollbar.
                i = Integer.valueOf(padding).intValue();
            }
            catch (Exception exception)
            {
            }
            if (i > 0)
            {
                refreshLayout.setPadding(i, 0, i, 0);
                refreshLayout.setVerticalScrollBarEnabled(true);
            }
        }
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(0);
        // These inner-class clients reach into the fragment's fields directly, so they depend on
        // the views set up above.
        webView.setWebViewClient(new PageViewClient());
        webView.setDownloadListener(new DownloadStarter());
        webView.setWebChromeClient(new ProgressChromeClient());
        mainLayout = (RelativeLayout)getView().findViewById(R.id.detail_main_layout);
        // The status view starts in state 0, the same state reloadPage sets before each load. It
        // is attached with this fragment, whose onClick reloads on custom_load_fail_button.
        loadingLayout = new StatusView(getActivity());
        loadingLayout.attach(mainLayout, this);
        loadingLayout.setState(0);
    }

    /**
     * Any action containing "app_link" counts; a null action does not.
     */
    protected boolean isAppLinkIntent(Intent intent)
    {
        String action = intent.getAction();
        return action != null && action.contains("app_link");
    }

    protected boolean isBottomBarVisible(Intent intent)
    {
        return intent.getBooleanExtra("web_bottom_bar", true);
    }

    public boolean isFromAppLink()
    {
        return fromAppLink;
    }

    public boolean isShareMenuShowing()
    {
        return shareMenu != null && shareMenu.isShowing();
    }

    /**
     * The views exist by now, so initViews can look them up. handleIntent must follow because its
     * loadUrl needs the WebView that initViews creates.
     */
    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        initViews();
        handleIntent();
    }

    /**
     * Three ids close the window. Back and forward only move when the WebView has history in that
     * direction. Refresh and the load-fail button both call reloadPage.
     */
    @Override
    public void onClick(View view)
    {
        int i = view.getId();
        if (R.id.btn_return == i)
        {
            closeWindow();
        } else
        if (R.id.custom_load_fail_button == i)
        {
            reloadPage();
        } else
        if (R.id.title_turn_return == i)
        {
            closeWindow();
        } else
        if (R.id.more_imageview == i)
        {
            showShareMenu();
        } else
        if (R.id.web_advance == i)
        {
            if (webView.canGoForward())
            {
                webView.goForward();
            }
        } else
        if (R.id.web_back == i)
        {
            if (webView.canGoBack())
            {
                webView.goBack();
            }
        } else
        if (R.id.web_refresh == i)
        {
            reloadPage();
        } else
        if (R.id.tv_close == i)
        {
            closeWindow();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The layout is inflated without a parent, and onViewInflated is an empty hook called on
        // the new view.
        View view = layoutinflater.inflate(getLayoutId(), null);
        onViewInflated(view);
        return view;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Replaces the process-wide default uncaught-exception handler each time this fragment is
        // created.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
        applyEnterAnimation();
    }

    /**
     * Destroys the WebView and sets the field to null; onPause and onResume check for null before
     * using it.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (webView != null)
        {
            webView.destroy();
            webView = null;
        }
    }

    protected void onViewInflated(View view)
    {
    }

    protected void onWebPageStarted(WebView webview, String s, Bitmap bitmap)
    {
        // Posts the same message as onHistoryUpdated, so the nav buttons update as each page
        // starts.
        handler.sendEmptyMessage(100100);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // WebView.onPause and onResume exist from API 11, hence the version check.
        if (webView != null && Build.VERSION.SDK_INT >= 11)
        {
            webView.onPause();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (webView != null && Build.VERSION.SDK_INT >= 11)
        {
            webView.onResume();
        }
    }

    /**
     * Starts MainActivity with two launch flags and then closes this screen with the slide-out
     * animation.
     */
    public void openMain()
    {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(0x20000000);
        intent.addFlags(0x4000000);
        getActivity().startActivity(intent);
        closeWindow();
    }

    /**
     * Same as openMain, but it also sets the raider-recommendation action on the intent.
     */
    public void openMainWithRecommendation()
    {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(0x20000000);
        intent.addFlags(0x4000000);
        intent.setAction(PushAssistant.ACTION_RAIDERRECOMMENDATION);
        getActivity().startActivity(intent);
        closeWindow();
    }

    /**
     * A null or empty messageId leaves url unchanged, so the next load uses whatever URL was
     * pushed before.
     */
    protected void openRecommendationMessage()
    {
        if (recommendation != null && recommendation.messageId != null && recommendation.messageId.length() != 0)
        {
            pushUrl(recommendation.messageId);
            currentUrl = url;
        }
    }

    /**
     * Clears the error flag, ends any refresh, sets status state 0, blanks and hides the WebView,
     * and then loads url. The view reappears only when progress passes 90 without an error.
     */
    protected void reloadPage()
    {
        loadError = false;
        refreshLayout.onRefreshComplete();
        loadingLayout.setState(0);
        webView.loadDataWithBaseURL(null, null, "text/html", "utf-8", null);
        webView.setVisibility(View.GONE);
        loadUrl();
    }

    /**
     * Called through WebHandlerCallback and skipped once the fragment is detached. Each button is
     * black and enabled when the WebView can move that way; otherwise it gets a fixed color value
     * and is disabled.
     */
    final void updateNavButtons()
    {
        if (!isDetached())
        {
            if (backButton != null)
            {
                if (webView.canGoBack())
                {
                    backButton.setTextColor(getActivity().getResources().getColor(R.color.black));
                } else
                {
                    backButton.setTextColor(-7829368);
                }
                backButton.setEnabled(webView.canGoBack());
            }
            if (advanceButton != null)
            {
                if (webView.canGoForward())
                {
                    advanceButton.setTextColor(getActivity().getResources().getColor(R.color.black));
                } else
                {
                    advanceButton.setTextColor(-7829368);
                }
                advanceButton.setEnabled(webView.canGoForward());
            }
        }
    }
}
