/*
 * Maps the list's two pull gestures onto requestList: pulling down reloads from page 1, and
 * pulling up asks for the next page, which requestList may skip when the last page was short.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class QaListRefreshListener
    implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>
{
    QaListRefreshListener( QaListFragment qalistfragment )
    {
        fragment = qalistfragment;
    }

    @Override
    public void onPullDownToRefresh( PullToRefreshBase<ListView> pulltorefreshbase )
    {
        fragment.requestList(true);
    }

    @Override
    public void onPullUpToRefresh( PullToRefreshBase<ListView> pulltorefreshbase )
    {
        fragment.requestList(false);
    }

    final QaListFragment fragment;
}
