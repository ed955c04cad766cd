/*
 * Shows one web page in a pull-to-refresh container, taking the URL from the launching intent's
 * extras or from a web push recommendation. The lifecycle drives it: onCreateView inflates the
 * layout, onActivityCreated builds the title bar and web view, then loadIntentContent may swap in
 * the push URL before loading. pendingUrl, currentUrl and history are shared state: pushHistory
 * sets pendingUrl and appends to history, and every load reads pendingUrl. The WebViewClient sends
 * QQ and rank links out to other apps or screens and reloads every other requested URL through
 * resetWebView. A status view stands in for the web view until progress passes 90 or an error
 * occurs.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.sina.engine.base.util.LogUtils;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinagame.push.recommendations.WebRecommendation;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.NoticeType;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.ActivityLauncher;
import com.sina.sinaraider.util.ActivityNavigator;
import com.sina.sinaraider.util.ViewUtils;

import java.util.LinkedList;
import java.util.List;

public final class WebDetailFragment2 extends BaseFragment implements View.OnClickListener
{
    protected TextView titleView;
    protected WebView webView;
    protected PullToRefreshWebView refreshWebView;
    protected Recommendation recommendation;
    protected String intentUrl;
    protected String currentUrl;
    protected String pendingUrl;
    /**
     * Every URL given to pushHistory, in call order; only handleKeyDown removes entries, and
     * nothing in this class navigates from it.
     */
    protected LinkedList<String> history = new LinkedList<String>();
    protected WebSettings webSettings;

    /**
     * Both listeners hold this fragment and are registered on refreshWebView in initWebView.
     */
    OnRefreshListener2<WebView> refreshListener = new PullRefreshCompleteListener(this);
    OnPullEventListener<WebView> pullEventListener = new PullEventLabelListener(this);
    protected String pageTitle;
    /**
     * Makes the QA read notice fire once per fragment instance, on the first finished page.
     */
    boolean qaNotified = false;
    /**
     * Set by onReceivedError and cleared before each load; while true, onProgressChanged will not
     * reveal the web view.
     */
    boolean loadFailed = false;

    protected RelativeLayout mainLayout;
    protected StatusView loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default uncaught exception handler each time this fragment is
        // created.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
        overrideTransition();
    }

    protected int getLayoutId()
    {
        return R.layout.web_detail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(getLayoutId(), null);
        // initView does nothing in this class, so views are looked up later in initTitleBar and
        // initWebView.
        initView(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // initTitleBar also seeds pendingUrl and runs initWebView, so the web view and URL exist
        // before loadIntentContent loads anything.
        initTitleBar();
        loadIntentContent();
    }

    protected void overrideTransition()
    {
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
    }

    protected void initView(View root)
    {
    }

    protected void initTitleBar()
    {
        View titleLayout = getView().findViewById(R.id.title_layout);
        ViewUtils.setTitle(titleLayout, getTitleExtra(getActivity().getIntent()));
        ViewUtils.setOnClickListener(titleLayout, this);

        String color = getTitleBarColor(getActivity().getIntent());
        // Only the exact value "white" gets the light back icon; a missing extra becomes "blue"
        // and takes the else branch.
        if ("white".equals(color))
        {
            ViewUtils.setBackIcon(titleLayout, R.drawable.main_back_icon_selector);
        }
        else
        {
            ViewUtils.setBackgroundColor(titleLayout, getActivity().getResources().getColor(R.color.title_bar_bg_color));
            ViewUtils.setTitleColor(titleLayout, getActivity().getResources().getColor(R.color.white));
            ViewUtils.setBackIcon(titleLayout, R.drawable.back_meun);
        }

        // Seeds pendingUrl with the web_url extra, or "" when it is absent, and records it in
        // history.
        pushHistory(getUrlExtra(getActivity().getIntent()));
        currentUrl = pendingUrl;

        initWebView();
    }

    protected void loadIntentContent()
    {
        // A web push intent may overwrite pendingUrl first; loadCurrentUrl runs either way, so a
        // plain intent loads the URL set in initTitleBar.
        if (getActivity().getIntent() != null)
        {
            if (handlePushIntent(getActivity().getIntent())) {
                loadPushMessage();
            }
        }

        loadCurrentUrl();
    }

    @Override
    public void onClick(View v)
    {
        if (R.id.title_turn_return == v.getId())
        {
            closeWindow();
        }
        else if (R.id.custom_load_fail_button == v.getId())
        {
            resetWebView();
        }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // A push intent takes its URL from the recommendation; otherwise the new web_url becomes
        // pending. Either way resetWebView clears the page and reloads.
        if (handlePushIntent(intent)) {
               loadPushMessage();
        } else {
            pushHistory(getUrlExtra(intent));
            currentUrl = pendingUrl;
            if (titleView != null)
                titleView.setText(getTitleExtra(intent));

        }
        resetWebView();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (webView != null)
            webView.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (webView != null)
            webView.onResume();
    }

    protected void initWebView()
    {
        refreshWebView = (PullToRefreshWebView) getView().findViewById(R.id.web_detail_webview);
        // Pulling is disabled and every loading label is blanked, so the container acts as a plain
        // web view.
        refreshWebView.setMode(Mode.DISABLED);
        refreshWebView.getLoadingLayoutProxy().setLastUpdatedLabel("");
        refreshWebView.getLoadingLayoutProxy().setPullLabel("");
        refreshWebView.getLoadingLayoutProxy().setRefreshingLabel("");
        refreshWebView.getLoadingLayoutProxy().setReleaseLabel("");
        
        refreshWebView.setOnPullEventListener(pullEventListener);
        refreshWebView.setOnRefreshListener(refreshListener);
        
        webView = refreshWebView.getRefreshableView();
        webView.requestFocus();
        webSettings = webView.getSettings();
        
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Append the app identifier (single-game id or 0) and version to the user agent
        boolean isSingle = ConfigurationManager.getInstance().isSingleGame();
        // Example: with single-game id 7 and version name 2.1 the agent ends in "
        // RaidersQA-7/2.1"; without a single game it ends in " RaidersQA-0/2.1".
        String sc = ActivityNavigator.getVersionName(getActivity());
        String ua = " RaidersQA-0/"+sc;
        if (isSingle) {
            ua = " RaidersQA-"+ConfigurationManager.getInstance().getSingleGameId()+"/"+sc;
        }
        String defaultUA = webSettings.getUserAgentString();
        webSettings.setUserAgentString(defaultUA + ua);
        if (getActivity().getIntent() != null) {
            String paddingExtra = getPaddingExtra(getActivity().getIntent());
            int padding = 0;
            // A non-numeric web_padding makes Integer.valueOf throw, and padding stays 0; only a
            // positive value, such as "16", adds 16 px on the left and right.
            try {
                padding = Integer.valueOf(paddingExtra);
            }catch(Exception ex){
            }
            if (padding > 0) {
                refreshWebView.setPadding(padding, 0, padding, 0);
                refreshWebView.setVerticalScrollBarEnabled(true);
            }
        }
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
        // Page events, downloads and progress are all routed to the inner handler classes below.
        webView.setWebViewClient(new WebViewHandler());
        webView.setDownloadListener(new DownloadHandler());
        webView.setWebChromeClient(new WebChromeHandler());

        mainLayout = (RelativeLayout)getView().findViewById(R.id.detail_main_layout);
        loadingView = new StatusView(getActivity());
        loadingView.attachTo(mainLayout, this);
        // The status view starts in state 0; resetWebView sets 0 again, onReceivedError sets 1,
        // and progress above 90 or a download sets 2.
        loadingView.setState(0);
    }

    protected String getTitleExtra(Intent intent)
    {
        String title = intent.getStringExtra("web_title");
        if (title == null)
            title = "";
        return title;
    }

    protected String getTitleBarColor(Intent intent) {
        String theme = intent.getStringExtra("web_title_bar_color");
        return (theme == null) ? "blue" : theme;
    }

    protected String getUrlExtra(Intent intent)
    {
        // A missing or empty URL becomes "". As a side effect intentUrl is overwritten, and
        // onPageFinished reports that value to QaManager.
        String url = intent.getStringExtra("web_url");
        if (url == null || url.length() <= 0)
        {
            url = "";
        }
        intentUrl = url;
        return url;
    }

    protected String getPaddingExtra(Intent intent)
    {
        String padding = intent.getStringExtra("web_padding");
        if (padding == null || padding.length() <= 0)
        {
            padding = "0";
        }
        return padding;
    }
    /**
     * Returns true only when the intent action contains the web recommendation action, and clears
     * recommendation first. If PushManager has no stored match, the intent's message string
     * becomes pendingUrl and an empty WebRecommendation is used; in both branches the stored
     * recommendation is removed.
     */
    protected boolean handlePushIntent(Intent intent)
    {
        String action = intent.getAction();
        String typeName = RoyaltyIntentBuilder.getRoyalTypeName(intent);
        String msgId = RoyaltyIntentBuilder.getRoyalIdentify(intent);

        String actionStr = RoyaltyIntentBuilder.getRoyalMessages(intent);
        String recommId = RoyaltyIntentBuilder.getRoyalNotifyId(intent);
        String cloudPushMarkedId = RoyaltyIntentBuilder.getRoyalMarkedId(intent);

        recommendation = null;
        // A null or empty action is never treated as a push.
        if (action != null && action.length() != 0)
        {
                if (action.contains(PushAssistant.ACTION_WEBRECOMMENDATION))
                {
                    recommendation = PushManager.getInstance().getRecommendation(typeName, msgId);
                    if (recommendation == null)
                    {
                        LogUtils.log("PUSHLOG", "NewsDetail->WebRecommendation == null");
                        pushHistory(actionStr);
                        currentUrl = pendingUrl;

                        recommendation = new WebRecommendation();
                        PushManager.getInstance().removeRecommendation(msgId, recommId, cloudPushMarkedId);
                    }
                    else
                    {
                        LogUtils.log("PUSHLOG", "NewsDetail->WebRecommendation:"
                                + recommendation.getUuid() + ", " + recommendation.messageId);
                        PushManager.getInstance().removeRecommendation(recommendation);
                    }
                    return true;
                }
        }
        return false;
    }

    protected void loadPushMessage()
    {
        // Uses the recommendation's messageId as the URL; a null or empty id keeps whatever
        // pendingUrl was set before.
        if (recommendation != null)
        {
                String url = recommendation.messageId;

                if (url == null || url.length() == 0)
                    return;

                pushHistory(url);
                currentUrl = pendingUrl;
        }
    }

    /**
     * Order matters: clear loadFailed, end any refresh, blank the page with empty data and hide
     * the web view, then load pendingUrl. The view stays hidden until progress passes 90.
     */
    protected void resetWebView() {
        loadFailed = false;
        refreshWebView.onRefreshComplete();
        loadingView.setState(0);
        webView.loadDataWithBaseURL(null, null, "text/html", "utf-8", null);
        webView.setVisibility(View.GONE);
        loadCurrentUrl();
    }

    private void loadCurrentUrl() {
        loadFailed = false;
        LogUtils.log("WEB", "WebView.loadUrl:"+pendingUrl);
        // Always loads pendingUrl, never currentUrl.
        webView.loadUrl(pendingUrl);
    }

    /**
     * Every caller sets pendingUrl through here, so history grows on each new URL. Callers copy
     * pendingUrl into currentUrl afterwards, except shouldOverrideUrlLoading, which leaves
     * currentUrl as it was.
     */
    void pushHistory(String url) {
        this.pendingUrl = url;
        history.addLast(url);
    }

    /**
     * Empty here; called from WebViewHandler.onPageStarted.
     */
    protected void onHistoryUpdated(WebView view, String url, Bitmap favicon) {

    }

    /**
     * Empty here; called from WebViewHandler.doUpdateVisitedHistory.
     */
    protected void onPageStarted3(WebView view, String url, boolean isReload) {
    }

    private class WebViewHandler extends WebViewClient
    {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.log("WEB", "errorCode:"+errorCode+", desc:"+description+", url:"+failingUrl);
            // Setting loadFailed keeps later progress callbacks from showing the failed page over
            // the state-1 status view.
            loadFailed = true;
            webView.setVisibility(View.GONE);
            loadingView.setState(1);
            refreshWebView.onRefreshComplete();
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            LogUtils.log("WEB", "onPageFinished["+url+"]");
            // Only the first finished page reports, and it reports intentUrl rather than the
            // finished url.
            if (!qaNotified) {
                QaManager.getInstance().notifyQaReaded(NoticeType.WEB, intentUrl, 300L);
                qaNotified = true;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            LogUtils.log("WEB", "shouldOverrideUrlLoading:" + url);
            // The value after the last '=' is taken, e.g. "a?SRServiceQQ=12345" gives "12345". A
            // group link never matches this test, because "SRServiceQQGroup=" has 'G' where this
            // one has '='.
            if (url.contains("SRServiceQQ=")) {
                String str3 = url.substring(url.lastIndexOf("=") + 1, url.length());
                openQqChat(str3, false);
            }else if (url.contains("SRServiceQQGroup=")){
                String str3 = url.substring(url.lastIndexOf("=") + 1, url.length());
                openQqChat(str3, true);
            }else if (url.contains("SRRankUid=")){
                String str3 = url.substring(url.lastIndexOf("=") + 1, url.length());
                // A user who is not logged in is sent to login, and the rank page is not opened.
                if (!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().doLogin(getActivity());
                } else {
                    ActivityLauncher.openRankUser(str3, getActivity());
                }
            }else {
                // Any other URL is loaded by this fragment through pendingUrl; returning true
                // stops the WebView from loading it itself.
                pushHistory(url);
                resetWebView();
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            onHistoryUpdated(view, url, favicon);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url,
                boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            onPageStarted3(view, url, isReload);
        }
        
    }

    private class WebChromeHandler extends WebChromeClient
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
            LogUtils.log("WEB", "Progress:" + newProgress);
            if (!loadFailed) {
                // Only values above 90 reveal the page: 91 shows it, 90 keeps it hidden.
                if (newProgress > 90) {
                    LogUtils.log("WEB", "Progress> 90:" + newProgress);
                    loadingView.setState(2);
                    webView.setVisibility(View.VISIBLE);
                    refreshWebView.onRefreshComplete();
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            super.onReceivedTitle(view, title);
            pageTitle = title;
        }
    }

    private class DownloadHandler implements DownloadListener
    {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                long contentLength)
        {
            // Downloads are handed to whatever activity handles ACTION_VIEW for the URL, and the
            // status view is set to 2 so it does not stay in its loading state.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            WebDetailFragment2.this.startActivity(intent);
            if (loadingView != null)
            {
                loadingView.setState(2);
            }

        }
    }

    private void openQqChat(String uin, boolean group)
    {
        String url = "";
        String card = "";
        // A group link also builds a card URI. A private chat leaves card as "", and i2 is never
        // started.
        if (group)
        {
            url = "mqqwpa://im/chat?chat_type=group&uin=" + uin;
            card = "mqqwpa://card/show_pslcard?card_type=group&version=1&src_type=app&uin=" + uin;
        }
        else
        {
            url = "mqqwpa://im/chat?chat_type=wpa&uin=" + uin;
        }
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse(card));

        // Only the chat intent is checked. For a group, the card activity starts first and the
        // chat second, so the chat ends up on top.
        if (isIntentResolvable(getActivity(), i))
        {
            if (group)
            {
                getActivity().startActivity(i2);
                getActivity().startActivity(i);
            }
            else
            {
                getActivity().startActivity(i);
            }
        }
        else
        {
            MessageToast toast = new MessageToast(getActivity());
            toast.setMessage("您的手机没有安装QQ！");
            toast.show();
        }
    }

    private boolean isIntentResolvable(Context c, Intent i)
    {
        List<ResolveInfo> resolvables = c.getPackageManager().queryIntentActivities(i, 0);
        // True when at least one activity matches the intent (flags 0).
        return (resolvables.size() > 0);
    }

    /**
     * Always false here, so handleKeyDown never consumes back and never pops history.
     */
    public boolean shouldInterceptBack()
    {
        return false;
    }

    /**
     * Returns true only for the back key when shouldInterceptBack allows it, removing the last
     * history entry if there is one; the caller then treats the key as handled.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        boolean retval = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.shouldInterceptBack()) {
                if (history.size() > 0) {
                    history.removeLast();
                }
                retval = true;
            }
        }
        return retval;
    }

    protected void closeWindow() {
        // Finishing first and then setting the exit animation mirrors the enter animation set in
        // overrideTransition.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

}
