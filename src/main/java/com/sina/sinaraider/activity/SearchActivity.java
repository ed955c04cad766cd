/*
 * Puts a new search fragment into the content frame. Back closes the page at once, without
 * consulting the fragment.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.SearchFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts a SearchFragment (extras "from", "search_type", "search_game_related_game(_id)",
 * "need_search_game", "default_keyword"). Opens and closes with the same pair of animations.
 */
public class SearchActivity extends BaseActivity {
    protected SearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the enter animation replaces the default one for this
        // start.
        overridePendingTransition(R.anim.images_detail_newsdetail_in, R.anim.images_detail_newsdetail_out);
        setContentView(R.layout.content_frame);
        searchFragment = new SearchFragment();
        addContentFragment(searchFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // overridePendingTransition applies to the transition just started or finished. It has
            // to come right after finish() to replace the default exit animation.
            overridePendingTransition(R.anim.images_detail_newsdetail_in, R.anim.images_detail_newsdetail_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
