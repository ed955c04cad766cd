/*
 * Wires the pull gestures of the question detail screen. Pulling down reloads the question detail
 * with true, and pulling up loads more of the question list with false.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class QaPageRefreshListener
    implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>
{

    QaPageRefreshListener( QuestionDetailFragment questiondetailfragment )
    {
        pager = questiondetailfragment;
    }

    @Override
    public void onPullDownToRefresh( PullToRefreshBase<ListView> pulltorefreshbase )
    {
        pager.loadQuestionDetail(true);
    }

    @Override
    public void onPullUpToRefresh( PullToRefreshBase<ListView> pulltorefreshbase )
    {
        pager.loadQuestionList( false );
    }

    final QuestionDetailFragment pager;
}
