package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.WebBrowserFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts a WebBrowserFragment (extra "web_url", optional "web_title") and passes it new intents and
 * the back key.
 */
public class WebBrowserActivity extends BaseActivity {
    protected WebBrowserFragment webBrowserFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        webBrowserFragment = new WebBrowserFragment();
        addContentFragment(webBrowserFragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (webBrowserFragment != null) {
            webBrowserFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back order: an open share menu takes the key; a push opening goes to the main
            // screen with the recommendation action; a link opening goes to the main screen;
            // otherwise the page closes.
            if (webBrowserFragment == null) {
                finishWithSlide();
            } else if (webBrowserFragment.isShareMenuShowing()) {
                return webBrowserFragment.handleKeyDown(keyCode, event);
            } else if (webBrowserFragment.getRecommendation() != null) {
                webBrowserFragment.openMainWithRecommendation();
            } else if (webBrowserFragment.isFromAppLink()) {
                webBrowserFragment.openMain();
            } else {
                webBrowserFragment.closeWindow();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
