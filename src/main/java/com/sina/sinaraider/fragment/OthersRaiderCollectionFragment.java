/*
 * Shows another user's collected guides, with the uid taken from the activity intent, as a paged
 * pull-to-refresh list that also has an edit mode for deleting selected or all entries.
 * requestList sends the current page and maxId, and resultCallBack adds the returned rows, moves
 * page and maxId on, and decides whether the load-more footer shows. items, checkedStates and
 * selectedIds hold rows and selection in parallel and are read by the adapter and by the small
 * listener classes in this package. A page-1 reply replaces the list rather than appending to it.
 * Delete requests go through CollectRequestHelper, and a successful reply reloads from page one.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.OthersRaiderCollectionActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;
import com.sina.sinaraider.request.process.CollectRequestHelper;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.OtherRaiderCollectionListRequestModel;
import com.sina.sinaraider.returnmodel.RaiderCollectionItemModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.UserChangeListener;
import com.sina.sinaraider.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public final class OthersRaiderCollectionFragment extends BaseFragment implements View.OnClickListener,
        ResultCallback, UserChangeListener {

    private static final int PAGE_SIZE = ApiConstants.LIST_PAGE_SIZE; // 每页显示的条数

    private OthersRaiderCollectionActivity activity;
    private CollectionAdapter adapter;
    /**
     * Package-visible so AutoRefreshRunnable can put it into its refreshing state.
     */
    PullToRefreshListView listView;
    private PullEventListener<ListView> pullListener;
    private ViewGroup resultLayout;
    private ViewGroup noResultLayout;
    private ViewGroup deleteLayout;
    private TextView deleteAllView;
    /**
     * Package-visible so CheckBoxClickListener can show the selection count on it.
     */
    TextView deleteItemView;
    private StatusView loadFailView;
    private FrameLayout failLayout;
    private MessageToast hintDialog;
    private String userId;

    private AlertDialogBuilder confirmDialog;

    /**
     * Rows loaded so far across pages; checkedStates keeps one flag per row at the same index, and
     * selectedIds collects the ids of ticked rows for the selected-delete request.
     */
    List<RaiderCollectionItemModel> items = new ArrayList<RaiderCollectionItemModel>();
    List<Boolean> checkedStates = new ArrayList<Boolean>();
    List<String> selectedIds = new ArrayList<String>();

    /**
     * Read by the adapter to show or hide the check boxes and by ItemClickListener2 to stop detail
     * pages from opening.
     */
    boolean editMode = false;

    /**分页加载 翻页*/
    private int page = 1;
    /**分页加载 最大id*/
    private String maxId = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstsnceState) {
        super.onCreate(savedInstsnceState);

        // 注册监听账户变化的listener
        RunningEnvironment.getInstance().addUIListener(UserChangeListener.class, this);
        this.activity = (OthersRaiderCollectionActivity) getActivity();
        // The first page is requested here in onCreate, before onCreateView builds the list.
        init();
    }

    @Override
    public void onDestroy() {
        // Removes the listener added in onCreate so account events stop reaching this fragment
        // once it is destroyed.
        RunningEnvironment.getInstance().removeUIListener(UserChangeListener.class, this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (!needCreateView()) {
            return this.rootView;
        }
        this.rootView = inflater.inflate(R.layout.raider_collection_fragment, container, false);
        initViews();
        return this.rootView;
    }

    private void init() {
        readUserId();
        resetPaging();
        requestList(false);
    }

    private void initViews() {
        resultLayout = (ViewGroup)rootView.findViewById(R.id.layout_result);
        noResultLayout = (ViewGroup)rootView.findViewById(R.id.layout_no_result);
        deleteLayout = (ViewGroup)rootView.findViewById(R.id.manage_delete_layout);
        deleteAllView = (TextView)rootView.findViewById(R.id.delete_all);
        deleteItemView = (TextView)rootView.findViewById(R.id.delete_item);
        listView = (PullToRefreshListView)rootView.findViewById(R.id.list);
        adapter = new CollectionAdapter();
        listView.setAdapter(adapter);
        // Pulling down restarts from page one, and pulling up asks for the next page using the
        // page and maxId left by the last result.
        listView.setOnRefreshListener(new PullRefreshListener3(this));
        pullListener = new PullEventListener<ListView>(listView.getLoadingLayoutProxy());
        listView.setOnPullEventListener(pullListener);
        failLayout = (FrameLayout)rootView.findViewById(R.id.fail_layout);
        loadFailView = new StatusView(getActivity());
        loadFailView.attachTo(failLayout,this);
        loadFailView.setEmptyText(R.string.raider_nodata_hint);
        loadFailView.setFailImage(R.drawable.load_fail);
        loadFailView.setStatus(0);
        deleteAllView.setOnClickListener(this);
        deleteItemView.setOnClickListener(this);
        hintDialog = new MessageToast(getActivity());
        setResultVisible(true);
    }

    /** Edit mode (own collection only): the rows' ticks and the delete bar. */
    public void setEditMode(boolean on) {
        editMode = on;
        deleteLayout.setVisibility(on ? View.VISIBLE : View.GONE);
        // Redraws so every visible row shows or hides its check box for the new mode.
        adapter.notifyDataSetChanged();
    }

    final void resetPaging() {
        // Page 1 with an empty maxId marks a fresh load; resultCallBack then clears items instead
        // of appending to them.
        this.page = 1;
        this.maxId = "";
    }

    private void readUserId(){
        Intent intent = getActivity().getIntent();
        // With no intent, userId stays unset and the request carries no uid.
        if (intent == null){
            return;
        }
        userId = intent.getStringExtra("uid");
    }

    void requestList(boolean cancelExistingSameTask){
        // Builds a cached GET for one page of PAGE_SIZE rows, where maxId is the last row id from
        // the previous result. cancelExistingSameTask is true for user-driven reloads (pull down,
        // retry, after a delete) and false for the first load, for load more and after account
        // changes.
        OtherRaiderCollectionListRequestModel requestModel = new OtherRaiderCollectionListRequestModel(ApiConstants.SERVER_URL, ApiConstants.OTHER_RAIDER_COLLECTION_ACTION);
        requestModel.setCount(PAGE_SIZE);
        requestModel.setPage(page);
        requestModel.setUid(userId);
        requestModel.setMax_id(maxId);
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setUseCache(true)
                .setNeedLogin(false).setParseResult(true).setCacheTime(ApiConstants.CACHE_TIME)
                .setReturnDataType(ReturnDataClassTypeEnum.list).setReturnClass(RaiderCollectionItemModel.class);
        RequestProcessor.requestPageData(cancelExistingSameTask, page, requestModel, builder, this, null);
    }

    private void setResultVisible(boolean visible) {
        // Does nothing until initViews has found both layouts.
        if (resultLayout == null || noResultLayout == null) {
            return;
        }
        if (visible) {
            resultLayout.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
        }
        else {
            resultLayout.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
        }
    }

    void performDelete(int mode) {
    	// 选中删除
    	if (mode == 1) {
    		String ids = "";
    		for (int i = 0; i < selectedIds.size(); i++) {
				ids += ',' + selectedIds.get(i);
			}
    		ids = ids.substring(1);
    		CollectRequestHelper.deleteCollections(ids, new DeleteResultCallback(false));
    	}
    	// 全部删除
    	if (mode == 2) {
    		CollectRequestHelper.deleteAllCollections(new DeleteResultCallback(true));
    	}
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // Ignores results that arrive after the fragment is detached or after its activity is gone
        // or finishing.
        if (isDetached()){
            return;
        }
        if (getActivity() == null){
            return;
        }
        if (getActivity().isFinishing()){
            return;
        }
        // Read before parsing; when isTaskRun is set, the method stops after the list update and
        // skips both auto-refresh and empty-state handling, though finally still ends the refresh.
        boolean isTaskRun = taskModel.isTaskRun();
        try {
            if (taskModel.getReturnModel() != null) {
            	List<RaiderCollectionItemModel> list = (List<RaiderCollectionItemModel>)taskModel.getReturnModel();
                // A page-1 result replaces the list, so the selection is cleared along with the
                // rows.
                if (page == 1) {
                    items.clear();
                    resetSelection();
                }
                if (list.size() > 0) {
                	for (RaiderCollectionItemModel item: list) {
                		if (item != null) {
                			item.setUpdateTimeStr(TimeUtils.formatTime(item.getUpdateTime()));
                    	}
                	}
                    this.items.addAll(list);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    setResultVisible(true);
                    loadFailView.setStatus(2);
                    pullListener.reset();
                	// The last row's id becomes maxId for the next page request.
                	maxId = items.get(items.size() - 1).getAbsId();
                    // 上拉刷新     判断是否可以加载更多
                    if(items.size() < PAGE_SIZE * (page)) {
                        listView.setHideFooterView(true);
                    } else {
                        listView.setHideFooterView(false);
                    }
                    // page 以 items.size()/PAGE_SIZE 计算
                    page = items.size() / PAGE_SIZE + 1;

                    // After the recompute, page is 1 only when fewer than PAGE_SIZE rows are held;
                    // then flags are rebuilt for every row, otherwise one false flag is appended
                    // for each new row.
                    if (this.page == 1) {
                    	resetSelection();
                    } else {
                    	appendSelection(list);
                    }
                }
            }
            if (isTaskRun) {
                return;
            }
            if (taskModel.getIsAuToRefresh()) {
                // An auto-refresh task posts AutoRefreshRunnable so the list enters its refreshing
                // state on a later handler pass.
                new Handler().post(new AutoRefreshRunnable(this));
                return;
            }
            // With no rows at all, the status of loadFailView depends on whether the server result
            // code was "200".
            if (items.size() <= 0) {
                if(String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
                    loadFailView.setStatus(3);
                }else {
                    loadFailView.setStatus(1);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so the pull-to-refresh state is ended on every path past the guards,
            // including the returns and any exception.
            listView.onRefreshComplete();
        }
    }

    /**
     * Clears both selection lists and gives each current row a false flag, keeping checkedStates
     * the same length as items.
     */
    private void resetSelection() {
    	checkedStates.clear();
    	selectedIds.clear();
    	for (int i = 0; i < items.size(); i++) {
    		checkedStates.add(false);
		}
    }

    private void appendSelection(List<RaiderCollectionItemModel> list) {
    	if (checkedStates != null) {
    		for (int i = 0; i < list.size(); i++) {
				checkedStates.add(false);
			}
    	}
    }

    /**
     * Counts the true flags; CheckBoxClickListener uses the count for the delete label.
     */
    final int countSelected() {
    	int count = 0;
    	if (checkedStates != null) {
    		for (int i = 0; i < checkedStates.size(); i++) {
    			if (checkedStates.get(i)) {
    				count++;
    			}
    		}
    	}
    	return count;
    }

    class CollectionAdapter extends BaseAdapter {

    	/**
    	 * Gives the listener classes, which hold the adapter, a path to the fragment's lists and
    	 * views.
    	 */
    	final OthersRaiderCollectionFragment fragment = OthersRaiderCollectionFragment.this;

    	public CollectionAdapter() {
    		// Rebuilds the flags at construction so checkedStates matches whatever items already
    		// holds when the views are recreated.
    		resetSelection();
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	ViewHolder holder;
            // A recycled row keeps its looked-up views in its tag, so findViewById only runs for
            // newly inflated rows.
            if(convertView == null) {
            	holder = new ViewHolder();
            	convertView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.raider_collection_list_adapter, null);
            	holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            	holder.updateTimeText = (TextView) convertView.findViewById(R.id.tv_updateTime);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);

                convertView.setTag(holder);
            } else {
            	holder = (ViewHolder) convertView.getTag();
            }
            holder.checkBox.setChecked(checkedStates.get(position));
            // Listeners are replaced on every bind because a recycled row may now stand for a
            // different position.
            holder.checkBox.setOnClickListener(new CheckBoxClickListener(this, position));

            holder.titleText.setText(items.get(position).getAbstitle());
            holder.updateTimeText.setText(items.get(position).getUpdateTimeStr());
            if (editMode) {
            	holder.checkBox.setVisibility(View.VISIBLE);
            }
            else {
            	holder.checkBox.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(new ItemClickListener2(this, position));
            return convertView;
        }
    }

    class ViewHolder {
    	TextView titleText;
    	TextView updateTimeText;
    	CheckBox checkBox;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.custom_load_fail_button) {
        	// 首次加载失败
            if (items.size() <= 0) {
                loadFailView.setStatus(0);
                requestList(true);
            }
        // 全部删除
        } else if (id == R.id.delete_all) {
        	// Clear-all asks for confirmation first; ConfirmDeleteClickListener runs mode 2, and
        	// CancelClickListener3 only dismisses.
        	confirmDialog = new AlertDialogBuilder(getActivity())
        		.setTitle("提示")
        		.setMessage("确认清除吗？")
        		.setPositiveButton("确定", new ConfirmDeleteClickListener(this))
        		.setNegativeButton("取消", new CancelClickListener3(this));
        	confirmDialog.create().show();
        // 选中删除
        } else if (id == R.id.delete_item){
        	// An empty selection shows a hint instead of sending a request.
        	if (selectedIds == null || selectedIds.size() <= 0) {
        		hintDialog.setText("请选择要取消收藏的攻略").show();
        		return;
        	}
        	performDelete(1);
        }
    }

    class DeleteResultCallback implements ResultCallback {

    	/**
    	 * Records which delete was sent; the reply handling below is the same for both.
    	 */
    	private boolean deleteAll;

    	public DeleteResultCallback(boolean deleteAll) {
    		this.deleteAll = deleteAll;
    	}

		@Override
		public void resultCallBack(TaskModel taskModel) {
			if (taskModel == null) {
				return;
			}
        	// On result "200" paging is reset and page one is reloaded, cancelling any running
        	// load, and the delete label loses its count; the selection lists are rebuilt when
        	// that page-1 reply arrives. Any other result only shows a failure hint.
        	if(String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
        		resetPaging();
        		items.clear();
        		adapter.notifyDataSetChanged();
        		requestList(true);
        		deleteItemView.setText("删除");
        		hintDialog.setText("删除成功").show();
        	}
        	else {
        		hintDialog.setText("操作失败").show();
        	}
		}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAccountChanged(String newName){
    	// 已登录,重新请求
    	resetPaging();
    	items.clear();
    	resetSelection();
    	if (adapter != null) {
    		adapter.notifyDataSetChanged();
    	}
        requestList(false);
    }

    @Override
    public void onAccountLogout(String oldName){
    	// 已登出,刷新列表
    	resetPaging();
    	items.clear();
    	resetSelection();
    	if (adapter != null) {
    		adapter.notifyDataSetChanged();
    	}
        requestList(false);
    }
}
