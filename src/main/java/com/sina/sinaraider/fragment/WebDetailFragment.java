/*
 * Runs a web authorization page in a pull-to-refresh WebView and reports the outcome to a
 * PlatformAgent that ShareManager returns for the intent's transaction id. onActivityCreated reads
 * the intent extras, builds the WebView and starts loading. shouldOverrideUrlLoading catches every
 * link, appends it to history and reloads it through the fragment. When a link matches one of two
 * fixed prefixes, its query decides between handing code or token to the agent's WebAuthPlatform
 * and reporting onFailed, and the activity finishes. Progress, error and download callbacks switch
 * the StatusView between loading, failure and content.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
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
import com.android.overlay.utils.LogUtils;
import com.android.overlay.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.sharesdk.PlatformAgent;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.sharesdk.WebAuthPlatform;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.NoticeType;
import com.sina.sinaraider.usercredit.QaManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class WebDetailFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Query pairs from every matched redirect. putAll adds to earlier pairs and nothing in this
	 * class clears them, so an older key stays unless a newer redirect overwrites it.
	 */
	HashMap<String, String> params = new HashMap<String, String>();
	/**
	 * Set by onReceivedError and reset by reload and loadUrl; while it is true, progress updates
	 * no longer reveal the WebView.
	 */
	boolean loadFailed = false;
	private class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			LogUtils.d("WEB", "Progress:" + newProgress);
			// Example: progress 95 with no error shows the page and ends any refresh. After an
			// error, later progress events leave the failure status in place until reload clears
			// the flag.
			if (!loadFailed && newProgress > 90) {
				LogUtils.d("WEB", "Progress> 90:" + newProgress);
				statusView.setStatus(STATUS_CONTENT_PAGE);
				webView.setVisibility(View.VISIBLE);
				refreshWebView.onRefreshComplete();
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			pageTitle = title;
		}
	}

	private class DownloadStartListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads are not handled in the WebView: the URL goes to an ACTION_VIEW intent, and
			// the status is switched to content rather than left at loading.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			if (statusView != null)
				statusView.setStatus(STATUS_CONTENT_PAGE);
		}
	}

	private class DetailWebViewClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			LogUtils.d("WEB", "errorCode:" + errorCode + ", desc:" + description
					+ ", url:" + stripQuery(failingUrl));
			// The failure is recorded before the WebView is hidden, so a later progress callback
			// above 90 cannot make it visible again.
			loadFailed = true;
			webView.setVisibility(View.GONE);
			statusView.setStatus(STATUS_LOAD_FAIL);
			refreshWebView.onRefreshComplete();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			LogUtils.d("WEB", "onPageFinished[" + stripQuery(url) + "]");
			// Reports webUrl, the URL from the intent, rather than the url of the page that
			// finished.
			if (!qaNotified) {
				QaManager.getInstance().notifyQaReaded(NoticeType.WEB, webUrl, 300L);
				qaNotified = true;
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtils.d("WEB", "shouldOverrideUrlLoading:" + stripQuery(url));
			if (StringUtils.isWebUrl(url)) {
				if(url.startsWith("https://imgcache.qq.com/open/connect/widget/mobile/login/proxy.htm") 
						|| url.startsWith("http://www.game-portal.example/?")) {
					params.putAll(parseQuery(url));
					String code = params.get("code");
					// Falls back to the key that carries the second prefix in front. parseQuery
					// yields that key when the prefix sits inside the part after the first ? or #.
					if(code == null) code = params.get("http://www.game-portal.example/?code");
					String openid = params.get("openid");
					String accessToken = params.get("access_token");
					String expiresIn = params.get("expires_in");
					// A non-empty code or access token counts as success; otherwise the agent's
					// listener is told the flow failed.
					if((code != null && code.length() > 0) || (accessToken != null && accessToken.length() > 0)) {
						notifyLogin(shareAgent, code, openid, accessToken, expiresIn);
					} else {
						cancelAuthorize(shareAgent);
					}
					if(getActivity() != null && !getActivity().isFinishing()) {
						getActivity().finish();
						getActivity().overridePendingTransition(
								R.anim.push_still, R.anim.push_right_out);
					}
				}
			}
			
			// Every navigation, matched or not, is recorded in history and loaded through reload.
			// Returning true stops the WebView from following the link itself.
			pushUrl(url);
			reload();
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			onPageStarted2(view, url, favicon);
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url,
				boolean isReload) {
			super.doUpdateVisitedHistory(view, url, isReload);
			onVisitedHistoryUpdated(view, url, isReload);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
		applyEnterAnimation();
	}

	protected int getLayoutId() {
		return R.layout.qq_login;
	}

	protected TextView titleView;

	/**
	 * 刷新控件
	 */
	protected PullToRefreshWebView refreshWebView;

	protected WebView webView;
	
	protected String currentUrl;

	/**
	 * 已经正在读取的url
	 */
	protected String loadedUrl;

	/**
	 * web title
	 */
	protected String title;

	/**
	 * web url
	 */
	protected String webUrl;

	/**
	 * web title from page
	 */
	protected String pageTitle;

	/**
	 * 第三方事务id.
	 */
	protected String transactionId;
	
	protected WebSettings webSettings;

	protected PlatformAgent shareAgent = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(getLayoutId(), null);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initArguments must come first: it creates webView, refreshWebView and statusView, which
		// reload in loadContent uses.
		initArguments();
		loadContent();
	}

	protected void applyEnterAnimation() {
		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_still);
	}

	protected void initViews(View rootView) {
	}

	protected void initArguments() {
		View closeBtn = this.getView().findViewById(R.id.btn_return);
		if (closeBtn != null) {
			closeBtn.setOnClickListener(this);
		}

		titleView = ((TextView) getView().findViewById(R.id.text_title));
		if (titleView != null) {
			title = getWebTitle(this.getActivity().getIntent());
			titleView.setText(title);

			// A color of 0, the default when the extra is absent, keeps the layout's own title
			// color.
			int color = getTitleColor(this.getActivity().getIntent());
			if (color != 0)
				titleView.setTextColor(color);
		}
		
		transactionId = getTransactionId(getActivity().getIntent());
		if(transactionId != null) {
			shareAgent = ShareManager.getInstance().removeWxAgent(transactionId);
		}
		
		// Precondition: the starting intent must carry a transaction extra for which ShareManager
		// still returns an agent; otherwise the fragment throws here and nothing loads.
		if(shareAgent == null) {
			throw new IllegalArgumentException("Platform agent lost!");
		}

		// getWebUrl also stores the URL in webUrl, and a missing extra makes an empty string the
		// first history entry.
		pushUrl(getWebUrl(this.getActivity().getIntent()));
		loadedUrl = currentUrl;
		initWebView();	
	}
	
	protected void loadContent() {
		reload();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.btn_return == id) {
			close();
		} else if(R.id.custom_load_fail_button == id){
			// This id retries the load; the fragment is passed to the StatusView as the second
			// argument of attach in initWebView.
			reload();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent replaces the URL and title and reloads, but keeps the shareAgent and
		// transactionId from the first intent.
		pushUrl(getWebUrl(intent));
		loadedUrl = currentUrl;
		if (titleView != null) {
			titleView.setText(getWebTitle(intent));
		}
		reload();
	}

	@Override
	public void onPause() {
		super.onPause();
		// webView stays null until initWebView runs, so pause and resume calls before that are
		// skipped.
		if (webView != null)
			webView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null)
			webView.onResume();
	}

	private final static int STATUS_LOADING = 0;
	private final static int STATUS_LOAD_FAIL = 1;
	private final static int STATUS_CONTENT_PAGE = 2;

	protected RelativeLayout mainLayout;
	protected StatusView statusView;

	protected void initWebView() {
		refreshWebView = (PullToRefreshWebView) getView().findViewById(
				R.id.web_detail_webview);
		// Pulling is disabled and every indicator label blanked; the pull listeners only end
		// refreshes and clear labels.
		refreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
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
		// Example: web_padding "16" gives 16 pixels of left and right padding. A missing, empty or
		// non-numeric value leaves 0, which adds no padding.
		if(getActivity().getIntent() != null) {
			String padding = this.getWebPadding(getActivity().getIntent());
			int paddingValue = 0;
			try {
				paddingValue = Integer.valueOf(padding);
			} catch(Exception e) {}
			if(paddingValue > 0) {
				refreshWebView.setPadding(paddingValue, 0, paddingValue, 0);
				refreshWebView.setVerticalScrollBarEnabled(true);
			}
		}
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode( true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new DetailWebViewClient());
		webView.setDownloadListener(new DownloadStartListener());
		webView.setWebChromeClient(new ProgressChromeClient());
		mainLayout = (RelativeLayout) getView().findViewById(R.id.detail_main_layout);
		statusView = new StatusView(getActivity());
		statusView.attach(mainLayout, this);
		statusView.setStatus(STATUS_LOADING);
	}

	protected String getTransactionId(Intent intent) {
		String tid = intent.getStringExtra("transaction");
		if(tid !=null) {
			// Side effect: a non-null extra is also written to transactionId; a null result leaves
			// the field unchanged.
			this.transactionId = tid;
		}		
		return tid;
	}

	protected String getWebTitle(Intent paramIntent) {
		String tmp = paramIntent
				.getStringExtra("web_title");
		if (tmp == null)
			return "";
		return tmp;
	}

	protected String getWebUrl(Intent paramIntent) {
		String tmp = paramIntent
				.getStringExtra("web_url");
		// Null or empty becomes "", and that value also replaces webUrl, which onPageFinished
		// reports.
		if (tmp == null || tmp.length() <= 0)
			tmp = "";
		webUrl = tmp;
		return tmp;
	}

	protected String getWebPadding(Intent paramIntent) {
		String tmp = paramIntent
				.getStringExtra("web_padding");
		if (tmp == null || tmp.length() <= 0)
			tmp = "0";
		return tmp;
	}
	
	protected int getTitleColor(Intent paramIntent) {
		return paramIntent.getIntExtra(
				"web_title_color", 0);
	}

	protected void reload() {
		loadFailed = false;
		refreshWebView.onRefreshComplete();
		statusView.setStatus(STATUS_LOADING);
		// Empty content is loaded and the WebView hidden first, so the previous page is not seen
		// while the new URL loads. ProgressChromeClient shows the WebView again once progress
		// passes 90.
		webView.loadDataWithBaseURL(null, null, "text/html", "utf-8", null);
		webView.setVisibility(View.GONE);
		loadUrl();
	}
	
	private void loadUrl() {
		loadFailed = false;
		LogUtils.d("WEB", "WebView.loadUrl:" + stripQuery(currentUrl));
		webView.loadUrl(currentUrl);
	}

	// Drops query and fragment so login codes and tokens stay out of the log
	private static String stripQuery(String url) {
		// Example: "a/b?c=1#d" becomes "a/b"; a string with neither mark is returned whole.
		return url == null ? null : url.split("[?#]", 2)[0];
	}

	/**
	 * Empty hooks for subclasses. DetailWebViewClient calls them after the framework's own
	 * onPageStarted and doUpdateVisitedHistory.
	 */
	protected void onPageStarted2(WebView view, String url, Bitmap favicon) {
	}

	protected void onVisitedHistoryUpdated(WebView view, String url,
			boolean isReload) {

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed only when shouldHandleBack allows it, and it then drops the newest
		// history entry, if there is one. Here shouldHandleBack returns false, so the key passes
		// through.
		if (keyCode == KeyEvent.KEYCODE_BACK && shouldHandleBack()) {
			if (history.size() > 0) {
				history.removeLast();
			}
			result = true;
		}
		return result;
	}

	public boolean shouldHandleBack() {
		return false;
	}

	public void close() {
		// startAuthorize reports onClosed to the agent's listener before the activity finishes.
		startAuthorize(shareAgent);
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_still,
				R.anim.push_right_out);
	}
	
	protected void notifyLogin(PlatformAgent agent, String code,
			String openid, String accessToken, String expiresIn) {
		// Only a WebAuthPlatform receives the result. openid, accessToken and expiresIn may be
		// null when the URL lacked them.
		if(agent != null && agent.getPlatform() instanceof WebAuthPlatform) {
			((WebAuthPlatform)agent.getPlatform()).onAuthResult(code, openid, accessToken, expiresIn);
		}
	}

	protected void startAuthorize(PlatformAgent agent) {
		if(agent != null && agent.getListener() != null) {
			agent.getListener().onClosed(agent.getPlatform(), agent.getAction());
		}
	}

	protected void cancelAuthorize(PlatformAgent agent) {
		if(agent != null && agent.getListener() != null) {
			agent.getListener().onFailed(agent.getPlatform(), agent.getAction());
		}
	}
	
	protected List<String> splitQueryParams(String queryString) {
		List<String> pairs = new ArrayList<String>();
		// Each step adds one pair: i jumps to the next '&' and the loop's ++ steps past it.
		// Example: "a=1&b&c=3" gives a,1 then b,null then c,3. An empty string or a trailing '&'
		// adds an empty key with a null value.
		for (int i = 0; i <= queryString.length(); ++i) {
			int ampPos = queryString.indexOf('&', i);
			if (ampPos == -1) {
				ampPos = queryString.length();
			}
			int eqPos = queryString.indexOf('=', i);
			// eqPos <= ampPos keeps an '=' that belongs to a later pair from being taken as this
			// pair's separator.
			if (eqPos != -1 && eqPos <= ampPos) {
				pairs.add(queryString.substring(i, eqPos));
				pairs.add(queryString.substring(eqPos + 1, ampPos));
			} else {
				pairs.add(queryString.substring(i, ampPos));
				pairs.add(null);
			}
			i = ampPos;
		}
		return pairs;
	}

	protected Map<String, String> pairsToMap(List<String> pairs) {
		Map<String, String> result = new HashMap<String, String>();
		for (int i = 0; i < pairs.size(); i += 2) {
			String key = pairs.get(i);
			// Relies on the even-length list that splitQueryParams builds; a repeated key keeps
			// its last value.
			String value = pairs.get(i + 1);
			result.put(key, value);
		}
		return result;
	}

	protected Map<String, String> parseQuery(String urlString) {
		String[] parts = urlString.split("[?#]", 2);
		// Splits at the first ? or # only, so later marks stay in values: "x?code=1#s=2" maps code
		// to "1#s=2". With neither mark the whole string is parsed. Values are not URL-decoded.
		String query = parts.length > 1 ? parts[1] : urlString;
		return pairsToMap(splitQueryParams(query));
	}

	PullToRefreshBase.OnRefreshListener2<WebView> refreshListener = new WebDetailRefreshListener(this);

	PullToRefreshBase.OnPullEventListener<WebView> pullEventListener = new WebDetailPullEventListener(this);

	protected LinkedList<String> history = new LinkedList<String>();

	/**
	 * Sets the URL that loadUrl loads and appends it to history, which onKeyDown trims.
	 */
	void pushUrl(String url) {
		currentUrl = url;
		history.addLast(url);
	}
	

	/**
	 * Set after the first onPageFinished, so notifyQaReaded runs once per fragment instance.
	 */
	boolean qaNotified = false;
}
