package com.sina.sinaraider.fragment;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.Db4oStore;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.ViewUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A list screen whose rows can be ticked for deletion. Each row's tick is kept in checkedStates
 * (ListFragment; same index as items) and the ticked rows in selectedItems; deleteButton shows how many are
 * ticked (see SelectToggleListener).
 * <p>
 * The user's own lists (mycollect_fragment) are built here too: "管理" turns edit mode on and off
 * and shows the delete bar, whose delete button counts the ticked rows; delete removes the ticked
 * rows and clear all of them (deleteRows), and the subclass's handler (handler) is told with the
 * MESSAGE_ codes. A screen may keep its rows per account in a local store (dbName).
 */
public abstract class EditableListFragment<T> extends ListFragment implements ResultCallback {
    static final int MESSAGE_SHOW_LIST = 34252;
    static final int MESSAGE_DELETE_OK = 34253;
    static final int MESSAGE_CLEAR_OK = 34254;

    protected final List<T> items = new ArrayList<T>();
    protected final List<T> selectedItems = new ArrayList<T>();
    protected TextView deleteButton;

    final CurrentUser user = new CurrentUser();
    TextView manageButton;
    View deleteBar;
    PullEventListener<ListView> pullEventListener;
    LoadingDialog loadingDialog;
    StatusView statusView;
    MessageToast toast;
    /** The handler of the subclass's message callback; the subclass sets it when built. */
    Handler handler;
    boolean editing;
    private BaseAdapter adapter;
    private final Class<T> rowClass;
    private final String dbName;

    EditableListFragment(Class<T> rowClass, String dbName) {
        this.rowClass = rowClass;
        this.dbName = dbName;
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /** The row's id. */
    abstract String rowId(T row);

    /** Removes the rows (all: a clear) and then calls onDeleteAnswered. */
    abstract void deleteRows(List<T> rows, boolean all);

    /**
     * Builds the page once (see initManagedPage; the status view says noDataText while empty),
     * hands the views to the subclass (viewsCreated) and asks for the first page; later calls hand
     * back the page built.
     */
    View createManagedView(LayoutInflater inflater, ViewGroup container, int titleRes, int noDataText,
            BaseAdapter adapter, boolean refresh) {
        if (!needCreateView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.mycollect_fragment, container, false);
        initManagedPage(rootView, titleRes, adapter);
        statusView = createStatusView(rootView, noDataText);
        toast = new MessageToast(getActivity());
        viewsCreated();
        requestPage(refresh);
        return rootView;
    }

    /** The views are built; a subclass keeps them under the names its handler reads. */
    void viewsCreated() {
    }

    /**
     * Builds the page in root: title, back button, "管理" and the delete bar, the clear button, the
     * list (pull down asks for page 1, pull up for the next page) with its adapter, and the loading
     * dialog of delete and clear.
     */
    void initManagedPage(View root, int titleRes, BaseAdapter adapter) {
        this.adapter = adapter;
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
        initPagedList(root, R.id.mycollect_list);
        pullEventListener = new PullEventListener<ListView>(refreshLayout.getLoadingLayoutProxy());
        refreshLayout.setOnPullEventListener(pullEventListener);
        refreshLayout.getRefreshableView().setAdapter(adapter);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage(R.string.collect_delete_waittitle);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_turn_return) {
            closePage();
        } else if (id == R.id.custom_load_fail_button) {
            retry();
        } else if (id == R.id.mydownload_manager) {
            if (editing) {
                stopEditing();
            } else if (!items.isEmpty()) {
                setEditing(true);
            }
        } else if (id == R.id.mycollect_delete) {
            if (selectedItems.isEmpty()) {
                toast.makeText(R.string.collect_delete_noselect, Toast.LENGTH_SHORT).show();
            } else {
                deleteSelected();
            }
        } else if (id == R.id.mycollect_clear) {
            confirmClear();
        }
    }

    /** The failure view's retry: the list shows and starts refreshing. */
    void retry() {
        statusView.setState(StatusView.STATE_CONTENT);
        handler.post(new ListFragmentRefreshRunnable(this));
    }

    void deleteSelected() {
        deleteRows(new ArrayList<T>(selectedItems), false);
    }

    /** Clear asks first; its confirm removes every row. */
    void confirmClear() {
        showClearDialog(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteRows(new ArrayList<T>(items), true);
            }
        }, null);
    }

    void showClearDialog(DialogInterface.OnClickListener confirm, DialogInterface.OnClickListener cancel) {
        new AlertDialogBuilder(getActivity()).setTitle(getString(R.string.collect_isclear))
                .setPositiveButton(getString(R.string.collect_isclear_confirm), confirm)
                .setNegativeButton(getString(R.string.collect_isclear_cancel), cancel).create().show();
    }

    /**
     * A delete or clear was answered: the deleted rows leave the list; after a failure the list
     * shows what is left with the failure toast, else the handler is told.
     */
    void onDeleteAnswered(List<T> deleted, boolean failed, boolean all) {
        loadingDialog.dismiss();
        items.removeAll(deleted);
        selectedItems.removeAll(deleted);
        if (failed) {
            showList();
            toast.makeText(R.string.fragment_lists_delete_fail, Toast.LENGTH_SHORT).show();
        } else {
            handler.sendEmptyMessage(all ? MESSAGE_CLEAR_OK : MESSAGE_DELETE_OK);
        }
    }

    // ---- the host activity's back key

    /** There is no inner page to go back to. */
    public boolean canGoBack() {
        return false;
    }

    public boolean handleKeyBack(int keyCode, KeyEvent event) {
        return false;
    }

    // ---- pages

    /** The page request of the current user; after page 1 it goes on from the last row held. */
    MyRequestModel pageRequest(String url, String action, int page) {
        MyRequestModel model = new MyRequestModel(url, action);
        model.setGuid(UserManager.getInstance().getCurrentGuid());
        model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        if (page > 1) {
            model.setMax_id(rowId(items.get(items.size() - 1)));
        }
        model.setPage(page);
        model.setCount(ApiConstants.PAGE_SIZE);
        return model;
    }

    /** Asks for a page of rows; the local store (storeCallback) answers page 1 first and keeps every page. */
    void requestStoredPage(boolean refresh, int page, MyRequestModel model, Object storeCallback) {
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReadCache(page == 1).setWriteCache(true)
                .setReturnDataClassType(ReturnDataClassTypeEnum.list).setReturnModelClass(rowClass);
        RequestProcessor.sendRequest(refresh, page, model, builder, this, storeCallback);
    }

    /**
     * Page 1 replaces the rows held (and drops the ticks), a later page adds to them (each row
     * readied by prepareRow). A stored page shows at once; the network answer follows.
     */
    @Override
    public void resultCallBack(TaskModel taskModel) {
        if (getActivity() == null || getActivity().isFinishing() || refreshLayout == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        List<T> page = (List<T>) taskModel.getReturnModel();
        if (page != null) {
            if (taskModel.getPage() == 1) {
                items.clear();
                selectedItems.clear();
            }
            for (T item : page) {
                if (item != null) {
                    prepareRow(item);
                    items.add(item);
                }
            }
        }
        if (taskModel.isTaskRun()) {
            handler.sendEmptyMessage(MESSAGE_SHOW_LIST);
            return;
        }
        pageAnswered(taskModel);
    }

    void prepareRow(T row) {
    }

    /** The network answered: the list shows its rows, or the empty or failure state. */
    void pageAnswered(TaskModel taskModel) {
        refreshLayout.onRefreshComplete();
        pullEventListener.onRefreshFinished();
        if (!items.isEmpty()) {
            handler.sendEmptyMessage(MESSAGE_SHOW_LIST);
        } else {
            showList();
            statusView.setState(String.valueOf(200).equals(taskModel.getResult())
                    ? StatusView.STATE_NO_DATA : StatusView.STATE_LOAD_FAIL);
        }
    }

    /** Shows the list as held; an empty one leaves edit mode and shows the empty state. */
    void showList() {
        adapter.notifyDataSetChanged();
        refreshLayout.setHideFooterView(items.size() % ApiConstants.PAGE_SIZE > 0);
        if (items.isEmpty()) {
            stopEditing();
            statusView.setState(StatusView.STATE_NO_DATA);
        }
        showCount();
    }

    // ---- edit mode

    /** "完成" and the delete bar with the ticks in edit mode; leaving it drops every tick. */
    void setEditing(boolean on) {
        editing = on;
        showEditing(on);
        if (!on) {
            for (T item : selectedItems) {
                untick(item);
            }
            selectedItems.clear();
        }
        adapter.notifyDataSetChanged();
    }

    /** Leaves edit mode and shows the count again. */
    void stopEditing() {
        setEditing(false);
        showCount();
    }

    /** A row's own tick mark, where it keeps one, is taken off. */
    void untick(T row) {
    }

    void showCount() {
        showSelected(selectedItems.size(), items.isEmpty());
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

    // ---- the local store (dbName) of the current user's rows

    void deleteStored(Predicate<T> predicate) {
        Db4oStore store = new Db4oStore(dbName).open();
        try {
            store.delete(predicate, rowClass.getName());
        } finally {
            store.close();
        }
    }

    /** Stores each row with an id under the current user, replacing the stored one (storedRow). */
    void saveStored(List<T> rows) {
        Db4oStore store = new Db4oStore(dbName).open();
        try {
            for (T row : rows) {
                if (row != null && rowId(row) != null) {
                    setAccount(row, user.getGuid());
                    store.saveOrUpdate(row, storedRow(row), rowClass.getName());
                }
            }
        } finally {
            store.close();
        }
    }

    /** The first page of the stored rows that match. */
    List<T> loadStored(Predicate<T> predicate, Comparator<?> comparator) {
        Db4oStore store = new Db4oStore(dbName).open();
        try {
            return store.query(1, ApiConstants.PAGE_SIZE, predicate, comparator);
        } finally {
            store.close();
        }
    }

    void setAccount(T row, String account) {
    }

    /** Matches the stored copy of the row. */
    Predicate<T> storedRow(T row) {
        return null;
    }

    /** Adapter over items; a subclass builds the rows. */
    public abstract class ItemAdapter extends BaseAdapter {
        EditableListFragment<T> getFragment() {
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
