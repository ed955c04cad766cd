/*
 * Before each pull event it sets the pull, release and refreshing labels on the given loading
 * layout, and a last-refreshed line. Pulling from the end gets the "up" texts and any other
 * direction gets the "down" texts. The last-refreshed line is built from a time that the owner
 * sets after a refresh through updateLastRefreshTime or one of its aliases.
 */
package com.sina.sinaraider.custom.view;

import android.view.View;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.sina.sinaraider.support.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Sets the labels of a pull-to-refresh header while it is pulled: pull, release and refreshing
 * texts, and when the list was last refreshed. The list owner calls updateLastRefreshTime (or one
 * of its other names) whenever fresh data has arrived.
 */
public class PullEventListener<V extends View> implements PullToRefreshBase.OnPullEventListener<V> {
    /**
     * May be null, in which case pull events change nothing.
     */
    private final ILoadingLayout loadingLayout;
    /**
     * 0 means no refresh recorded yet, which shows an empty last-updated label.
     */
    private long lastRefreshTime = 0L;

    public PullEventListener(ILoadingLayout loadingLayout) {
        this.loadingLayout = loadingLayout;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction) {
        if (loadingLayout == null) {
            return;
        }
        if (direction == Mode.PULL_FROM_END) {
            loadingLayout.setPullLabel(refreshView.getContext().getString(R.string.custom_pull_up_label));
            loadingLayout.setReleaseLabel(refreshView.getContext().getString(R.string.custom_release_up_label));
        } else {
            loadingLayout.setPullLabel(refreshView.getContext().getString(R.string.custom_pull_down_label));
            loadingLayout.setReleaseLabel(refreshView.getContext().getString(R.string.custom_release_down_label));
        }
        loadingLayout.setRefreshingLabel(refreshView.getContext().getString(R.string.custom_refreshing_label));
        if (lastRefreshTime > 0) {
            // Formatted as month-day hour:minute in the default locale, so a refresh at 14:05 on 3
            // March reads "03-03 14:05".
            String time = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(lastRefreshTime));
            loadingLayout.setLastUpdatedLabel(
                    refreshView.getContext().getString(R.string.custom_last_refresh_label, time));
        } else {
            loadingLayout.setLastUpdatedLabel("");
        }
    }

    /**
     * Records now as the time of the last refresh.
     */
    public void updateLastRefreshTime() {
        // Uses the wall clock, so the label follows the device time even if the user changes it.
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Each of the methods below only records now as the last refresh time. reset does the same, so
     * it does not clear the time.
     */
    public void onDataLoaded() {
        updateLastRefreshTime();
    }

    public void onLoadComplete() {
        updateLastRefreshTime();
    }

    public void onDataChanged() {
        updateLastRefreshTime();
    }

    public void onRefreshComplete() {
        updateLastRefreshTime();
    }

    public void onRefreshFinished() {
        updateLastRefreshTime();
    }

    public void onRefreshSucceeded() {
        updateLastRefreshTime();
    }

    public void refreshComplete() {
        updateLastRefreshTime();
    }

    public void reset() {
        updateLastRefreshTime();
    }
}
