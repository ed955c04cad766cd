/*
 * Puts the presenter's pull-to-refresh list back into its refreshing state when run, as
 * AutoRefreshRunnable2 does for the fragment.
 */
package com.sina.sinaraider.fragment;

class RefreshRunnable4
    implements Runnable
{

    RefreshRunnable4( QaListPresenter qalistpresenter )
    {
        presenter = qalistpresenter;
    }

    @Override
    public void run()
    {
        presenter.refreshLayout.setRefreshing();
    }

    final QaListPresenter presenter;
}
