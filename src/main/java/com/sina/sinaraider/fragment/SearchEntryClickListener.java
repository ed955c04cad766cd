/*
 * Handles taps on the home top bar by opening SearchActivity with "from" set to 2 and
 * "need_search_game" set to true, then logging a home search click.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.statistics.StatisticsAgent;

class SearchEntryClickListener implements View.OnClickListener {

    final HomeFragment homeFragment;

    SearchEntryClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(homeFragment.getActivity(), SearchActivity.class);
        intent.putExtra("from", 2);
        intent.putExtra("need_search_game", true);
        homeFragment.startActivity(intent);
        // The statistics event is sent after startActivity and uses the fragment's activity as its
        // context.
        StatisticsAgent.onEvent(homeFragment.getActivity(), StatConstants.HOME_PAGE, StatConstants.HOME_SEARCH_CLICK, null);
    }
}
