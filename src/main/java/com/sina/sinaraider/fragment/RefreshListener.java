/*
 * Turns pull gestures into loads: pulling down reloads page 1 and replaces the rows, while pulling
 * up requests the page that follows the rows already held.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {

    final OtherCollectFragment fragment;

    RefreshListener(OtherCollectFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pulltorefreshbase){
        fragment.loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase){
        fragment.loadData(false);
    }
    
}
