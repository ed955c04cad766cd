package com.sina.sinaraider.fragment;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list screen whose rows can be ticked for deletion. Each row's tick is kept in checkedStates
 * (same index as items) and the ticked rows in selectedItems; deleteButton shows how many are
 * ticked (see SelectToggleListener).
 * <p>
 * The user's own lists (mycollect_fragment) are built here too: "管理" turns edit mode on and off
 * and shows the delete bar, whose delete button counts the ticked rows; a screen keeps its own
 * rows and ticks.
 */
public abstract class EditableListFragment extends ListFragment {
    protected final List<Object> items = new ArrayList<Object>();
    protected final List<Boolean> checkedStates = new ArrayList<Boolean>();
    protected final List<Object> selectedItems = new ArrayList<Object>();
    protected TextView deleteButton;

    TextView manageButton;
    View deleteBar;
    PullEventListener<ListView> pullEventListener;
    LoadingDialog loadingDialog;

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Builds the page in root: title, back button, "管理" and the delete bar, the clear button, the
     * list (pull down asks for page 1, pull up for the next page) with its adapter, and the loading
     * dialog of delete and clear. Returns the list.
     */
    PullToRefreshListView initManagedPage(View root, int titleRes, BaseAdapter adapter) {
        View topView = root.findViewById(R.id.top_view);
        ViewUtils.setTitleText(topView, getString(titleRes));
        root.findViewById(R.id.title_turn_return).setOnClickListener(this);
        ViewUtils.addTitleRight(getActivity(), topView, R.layout.my_download_title_right);
        manageButton = (TextView) topView.findViewById(R.id.mydownload_manager);
        manageButton.setOnClickListener(this);
        deleteBar = root.findViewById(R.id.ll_mycollect_delete_content);
        deleteButton = (TextView) root.findViewById(R.id.mycollect_delete);
        deleteButton.setOnClickListener(this);
        root.findViewById(R.id.mycollect_clear).setOnClickListener(this);
        refreshLayout = (PullToRefreshListView) root.findViewById(R.id.mycollect_list);
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
                requestPage(true);
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
                requestPage(false);
            }
        });
        pullEventListener = new PullEventListener<ListView>(refreshLayout.getLoadingLayoutProxy());
        refreshLayout.setOnPullEventListener(pullEventListener);
        refreshLayout.getRefreshableView().setAdapter(adapter);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage(R.string.collect_delete_waittitle);
        return refreshLayout;
    }

    /** "完成" and the delete bar in edit mode, "管理" and no bar out of it. */
    void showEditing(boolean on) {
        manageButton.setText(on ? R.string.answer_collect_finish : R.string.answer_collect_manager);
        deleteBar.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    /** The delete button counts the ticked rows; "管理" hides while the list is empty. */
    void showSelected(int count, boolean empty) {
        String text = getString(R.string.person_text_delete);
        deleteButton.setText(count == 0 ? text : text + "(" + count + ")");
        manageButton.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Adapter over items; a subclass builds the rows and hands each one a SelectToggleListener.
     */
    public abstract class ItemAdapter extends BaseAdapter {
        EditableListFragment getFragment() {
            return EditableListFragment.this;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
