package com.sina.sinaraider.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a paged list screen: a pull-to-refresh list whose pages are cached under the screen's
 * cache key (see ListLoadCallback) and which ListFragmentRefreshRunnable can put into its
 * refreshing state. Pull down asks for page 1, pull up for the next page (requestPage).
 */
public abstract class ListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The screen's list; set by the subclass when it inflates its view.
     */
    protected PullToRefreshListView refreshLayout;

    /**
     * Key of the screen's cached pages.
     */
    protected String cacheKey;

    /**
     * The rows' ticks of EditableListFragment, declared here, outside the generic class, so that
     * SelectToggleListener's raw EditableListFragment still reads them as Booleans.
     */
    protected final List<Boolean> checkedStates = new ArrayList<Boolean>();

    /** Asks for page 1 on a refresh, else for the page after the ones held. */
    abstract void requestPage(boolean refresh);

    /**
     * The list listId in root becomes refreshLayout: pull down asks for page 1, pull up for the
     * next page.
     */
    void initPagedList(View root, int listId) {
        refreshLayout = (PullToRefreshListView) root.findViewById(listId);
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
                requestPage(true);
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
                requestPage(false);
            }
        });
    }

    /**
     * The page to ask for with held rows: 1 on a refresh, else the page after the ones held; 0
     * when a short last page means there is no more, and the list stops refreshing.
     */
    int nextPage(boolean refresh, int held) {
        if (!refresh && held % ApiConstants.PAGE_SIZE > 0) {
            refreshLayout.onRefreshComplete();
            return 0;
        }
        return refresh ? 1 : held / ApiConstants.PAGE_SIZE + 1;
    }

    /** The loading / no data / failure view over the page's user_main_layout, showing loading. */
    StatusView createStatusView(View root, int noDataText) {
        StatusView view = new StatusView(getActivity());
        view.attach((ViewGroup) root.findViewById(R.id.user_main_layout), this);
        view.setNoDataText(noDataText);
        view.setFailImage(R.drawable.load_fail);
        view.setState(StatusView.STATE_LOADING);
        return view;
    }

    public void closePage() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }
}
