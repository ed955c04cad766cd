/*
 * Runnable posted after an auto-refresh result; it switches the fragment's pull-to-refresh list
 * back into its refreshing state.
 */
package com.sina.sinaraider.fragment;

class AutoRefreshRunnable2
    implements Runnable
{

    AutoRefreshRunnable2( QaListFragment qalistfragment )
    {
        fragment = qalistfragment;
    }

    @Override
    public void run()
    {
        fragment.refreshLayout.setRefreshing();
    }

    final QaListFragment fragment;
}
