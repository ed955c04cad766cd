package com.sina.sinaraider.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.RaiderDetailFragment;
import com.sina.sinaraider.support.R;

import java.io.Serializable;

/**
 * Hosts a RaiderDetailFragment (a raider page) and passes it new intents and the back key.
 */
public class RaiderDetailActivity extends BaseActivity {
    protected RaiderDetailFragment raiderDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        raiderDetailFragment = new RaiderDetailFragment();
        addContentFragment(raiderDetailFragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (raiderDetailFragment != null) {
            raiderDetailFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back order: an open share panel closes; a push opening goes home with the
            // recommendation action; a link opening goes to the main screen; otherwise the page
            // closes.
            if (raiderDetailFragment == null) {
                finishWithSlide();
            } else if (raiderDetailFragment.isShareShowing()) {
                return raiderDetailFragment.handleBackKey(keyCode, event);
            } else if (raiderDetailFragment.getRecommendation() != null) {
                raiderDetailFragment.returnToHome();
            } else if (raiderDetailFragment.isAppLink() || raiderDetailFragment.isFromAppLink()) {
                raiderDetailFragment.returnToMain();
            } else {
                raiderDetailFragment.returnFromDetail();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the raider newsId. newsList (the list it was picked from, may be null) goes in as
     * "news_detail_newslist"; from names the opening page for statistics.
     */
    public static void start(Context context, String newsId, String gameId, String gameTitle,
                             Serializable newsList, String shareImageUrl, String from) {
        Intent intent = new Intent(context, RaiderDetailActivity.class);
        intent.putExtra("news_detail_newsid", newsId);
        intent.putExtra("gameid", gameId);
        intent.putExtra("gametitle", gameTitle);
        intent.putExtra("news_detail_newslist", newsList);
        intent.putExtra("news_detail_shareimage_url", shareImageUrl);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    public static void a(Context context, String newsId, String gameId, String gameTitle,
                         Serializable newsList, String shareImageUrl, String from) {
        start(context, newsId, gameId, gameTitle, newsList, shareImageUrl, from);
    }
}
