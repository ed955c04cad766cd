/*
 * Shows the comment list for one item, identified by the absId and type extras of the host
 * activity's intent, pages it in from the server and lets the user add comments. loadComments
 * builds a paged GET request and resultCallBack receives the reply: page 1 replaces the list and
 * later pages are appended, then refreshAdapter passes the shared comments list to CommentAdapter.
 * Comments sent through SendCommentActivity come back in onActivityResult and are inserted at the
 * top as local entries. localCommentCount keeps those entries out of the paging arithmetic.
 * finishWithResult returns the number of comments added on this screen to the caller.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.SendCommentActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.CommentListRequestModel;
import com.sina.sinaraider.returnmodel.CommentAuthorModel;
import com.sina.sinaraider.returnmodel.CommentListItemtModel;
import com.sina.sinaraider.returnmodel.CommentListModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.ActivityNavigator;
import com.sina.sinaraider.util.TimeUtils;
import com.sina.sinaraider.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表Fragment
 */
public final class CommentListFragment extends BaseFragment implements  View.OnClickListener, ResultCallback {

    protected StatusView loadingStateView;
    protected ImageView backButton;
    protected View titleLayout;

    protected  int[] clickRegion;
    private CommentListModel commentListModel = null;                   /**评论列表返回数据模型*/
    /**
     * The same list object is handed to CommentAdapter by refreshAdapter, so later in-place
     * changes here reach the adapter with only notifyDataSetChanged.
     */
    private List<CommentListItemtModel> comments = new ArrayList<>();   /**评论列表数据*/
    private ListView commentListView;
    private CommentAdapter adapter;
    PullToRefreshListView listView;
    private String newsAbsId = null;                                    /**评论关联的absId*/
    private int newsType = 1;                                           /**评论关联的类别*/
    private TextView sendCommentText;
    private FrameLayout mainLayout;

    private PullEventListener<ListView> pullEventListener;    // 自定义事件监听器

    private static final int SEND_COMMENT_REQUEST_CODE = 11201;     /**发评论request code*/
    private static final int SEND_COMMENT_RESULT_CODE = 11202;      /**发评论返回code*/
    private static final int SEND_COMMENT_SENT_CODE = 1;            /**发评论 已发送状态*/
    private static final int SEND_COMMENT_SAVED_CODE = 0;           /**发评论 草稿状态*/
    private static final int SEND_COMMENT_FINISH_RESULT_CODE = 1101;/**发评论 结束*/
    private int commentCount = 0;                                   /**评论数目*/
    /**
     * Local comments sit at the head of comments, so every page calculation subtracts this count
     * to work on server items alone; a page-1 result clears the list and resets it to 0, so local
     * entries are dropped on refresh.
     */
    private int localCommentCount = 0;                              /**列表中的本地评论数目*/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are sent with every list request and passed on to SendCommentActivity; the
        // type falls back to 1 when the extra is absent.
        newsAbsId = getActivity().getIntent().getStringExtra("comment_reletive_absid");
        newsType = getActivity().getIntent().getIntExtra("comment_reletive_type", 1);
        // Runs before onCreateView, so listView is still null here; loadComments checks for that
        // before touching the list.
        loadInitialComments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the base class reports that the view need not be created again, the existing
        // rootView is returned and initViews is not run a second time.
        if (!needsViewCreate()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.comment_list_activity, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Only the first load is started here; once any result has arrived, further loads come from
     * pulls, retries and auto-refresh.
     */
    private void loadInitialComments() {
        if (commentListModel == null) {
            loadComments(true);
        }
    }

    private void initViews(View view) {
        initTitleBar(view);
        initListView(view);
        initSendView(view);
    }

    private void initTitleBar(View view) {
        titleLayout = view.findViewById(R.id.news_detail_title_layout);
        ViewUtils.setTitle(titleLayout, R.string.comment_list_top_bar_title);
        ViewUtils.setReturnIcon(titleLayout, R.drawable.back_meun_blue);
        backButton = (ImageView) view.findViewById(R.id.title_turn_return);
        backButton.setOnClickListener(this);
    }

    private void initListView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.comment_list);
        // BOTH enables pull-down to refresh and pull-up to load more; the refresh listener tells
        // the two apart by the current mode.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // Pulling from the start passes true and reloads page 1; pulling from the end
                // passes false and asks for the next page.
                loadComments((refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START));
            }
        });
        // The listener wraps the loading-layout proxy; resultCallBack calls updateLastRefreshTime
        // on it after network results.
        pullEventListener = new PullEventListener<>(listView.getLoadingLayoutProxy());
        listView.setOnPullEventListener(pullEventListener);
        commentListView = listView.getRefreshableView();
        adapter = new CommentAdapter();
        commentListView.setAdapter(adapter);
        loadingStateView = new StatusView(getActivity());
        mainLayout = (FrameLayout) view.findViewById(R.id.main_layout);
        loadingStateView.attach(mainLayout, this);
        loadingStateView.setEmptyText(R.string.comment_page_no_data);
        loadingStateView.setFailImage(R.drawable.load_fail);
        // The loading state is shown only if no result has arrived yet, for example when the view
        // is rebuilt after data was already loaded.
        if (commentListModel == null) {
            // 0: 加载中
            loadingStateView.setState(0);
        }
    }

    private void initSendView(View view) {
        sendCommentText = (TextView) view.findViewById(R.id.send_comment_text);
        sendCommentText.setOnClickListener(this);
    }

    /**
     * Works out which page to request and sends it, with this fragment as the callback. Example
     * with a page size of 20: 42 items of which 2 are local give (42 - 2) / 20 + 1 = 3 for a
     * load-more, while refresh = true always requests page 1.
     */
    private void loadComments(boolean refresh) {
        int loadPage = 1;
        if (commentListModel != null) {
            // Integer division of the server item count gives the number of full pages already
            // held; the next page is one more.
            loadPage = ((comments.size() - localCommentCount) / ApiConstants.PAGE_SIZE) + 1;
        }
        // A refresh overrides the computed page so that the result replaces the list.
        if (refresh) {
            loadPage = 1;
        }
        // 已加载的评论不足整页时说明没有更多，上拉加载直接结束
        if (listView != null) {
            // A server item count that is not a whole number of pages means the last page came
            // back short, so a pull from the end stops without a request. Example with a page size
            // of 20: 45 server items leave 45 % 20 = 5, so nothing is loaded.
            if (commentListModel != null && (comments.size() - localCommentCount) % ApiConstants.PAGE_SIZE > 0
                    && listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                listView.onRefreshComplete();
                return;
            }
        }

        String host = ApiConstants.HOST;
        String dynamic = ApiConstants.COMMENT_LIST_ACTION;
        // The reply is parsed into a CommentListModel object; caching is enabled without being
        // cache-only, and failed requests are not retried.
        RequestBuilder requestBuilder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheEnabled(true)
                .setCacheOnly(false).setRetryEnabled(false).setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(CommentListModel.class);
        CommentListRequestModel requestModel = new CommentListRequestModel(host, dynamic);
        requestModel.setNewsid(newsAbsId);
        requestModel.setNewstype(newsType);
        requestModel.setPage(loadPage);
        requestModel.setCount(ApiConstants.PAGE_SIZE);
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        if (loadPage > 1) {
            // Pages after the first also carry the absId of the last item in the list as max_id,
            // or null when the list is empty.
            requestModel.setMax_id((comments == null || comments.size() <= 0) ? null : comments.get(comments.size() - 1).getAbsId());
        }
        RequestProcessor.sendRequest(true, loadPage, requestModel, requestBuilder, this, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // Replies can arrive after the fragment has left its activity; the method stops here
        // before any view or list is touched.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        TaskTypeEnum taskTypeEnum = taskModel.getReturnInfo().getTaskType();
        // Read before the try block, because the finally block decides whether to show a final
        // empty or failure state based on it.
        boolean isRunning = taskModel.isTaskRun();
        try {
            commentListModel = (CommentListModel) taskModel.getReturnModel();
            if (commentListModel != null) {
                // A page-1 reply replaces everything, including local comments, and resets their
                // count.
                if (taskModel.getPage() == 1) {
                    comments.clear();
                    localCommentCount = 0;
                    // Only network results update the last-refresh time shown by the pull header,
                    // so cached data does not count as a refresh.
                    if (taskTypeEnum == TaskTypeEnum.getNet) {
                        pullEventListener.updateLastRefreshTime();
                    }
                }
                if (commentListModel.getNormal_list() != null && commentListModel.getNormal_list().size() > 0) {
                    comments.addAll(commentListModel.getNormal_list());
                }
                refreshAdapter();
                // 2: 隐藏状态视图
                loadingStateView.setState(2);
            }
        } finally {
            // The refresh indicator is stopped whether or not a model arrived and even if the
            // block above throws.
            listView.onRefreshComplete();
            if (!isRunning) {
                if (taskModel.getIsAuToRefresh()) {
                    // Posting defers the follow-up page-1 load until after this callback returns,
                    // instead of calling loadComments from inside it.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            loadComments(true);
                        }
                    });
                } else {
                    // The status view is changed only when nothing is listed: a result string of
                    // "200" counts as an empty reply, anything else as a failed load. A non-empty
                    // list is left on screen even if this request failed.
                    if (comments.size() <= 0) {
                        if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
                            // 3: 无数据
                            loadingStateView.setState(3);
                        } else {
                            // 1: 加载失败
                            loadingStateView.setState(1);
                        }
                    }
                }
            }
        }
    }

    private void refreshAdapter() {
        adapter.setComments(comments);
        adapter.notifyDataSetChanged();
        // The footer is hidden when the last server page was partial, the same remainder rule
        // loadComments uses to stop loading more. An empty list gives 0 % size = 0, so the footer
        // stays shown.
        listView.setHideFooterView((comments.size() - localCommentCount) % ApiConstants.PAGE_SIZE > 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies from the send screen started by openSendComment, ending with its result
        // code, are handled here; the content and sent-flag extras are read only then.
        if (requestCode == SEND_COMMENT_REQUEST_CODE && resultCode == SEND_COMMENT_RESULT_CODE) {
            String commentContent = data.getStringExtra("send_comment_content");
            boolean isSent = data.getBooleanExtra("send_comment_state", false);
            // A sent comment is shown at once as a local entry and the input is reset to its hint;
            // an unsent one puts its text back in the input, and openSendComment passes that text
            // along on the next open.
            if (isSent) {
                addLocalComment(commentContent);
                sendCommentText.setText(null);
                sendCommentText.setHint(getActivity().getResources().getString(R.string.comment_list_edittext_hint));
            } else {
                sendCommentText.setText(commentContent);
            }
        }
    }

    /**增加本地评论*/
    public void addLocalComment(String content) {
        // Counts the comments added on this screen; finishWithResult returns this number to the
        // caller.
        commentCount++;
        // Hides the status view so that the new comment shows even if the empty or failure state
        // was on screen.
        loadingStateView.setState(2);
        // Inserted at index 0 so it tops the list; the count increment that follows keeps the page
        // arithmetic on server items.
        comments.add(0, buildLocalComment(content));
        localCommentCount++;
        // Same footer rule as refreshAdapter; the adapter sees this item only if refreshAdapter
        // has already given it the list.
        listView.setHideFooterView((comments.size() - localCommentCount) % ApiConstants.PAGE_SIZE > 0);
        adapter.notifyDataSetChanged();
    }



    private CommentListItemtModel buildLocalComment(String content) {
        CommentListItemtModel comment = new CommentListItemtModel();
        // The sent type makes getView add the review marker to the time, and the comment text is
        // stored in the abstitle field that getView shows as content.
        comment.setCommentType(SEND_COMMENT_SENT_CODE);
        comment.setAbstitle(content);
        comment.setUpdateTime(TimeUtils.getCurrentTime());
        comment.setArea("攻略问答客户端");
        CommentAuthorModel author = new CommentAuthorModel();
        // Author data comes from the signed-in user, so the local entry looks like a server
        // comment by that user.
        author.setHeadImg(UserManager.getInstance().getCurrentHeadUrl());
        author.setNickName(UserManager.getInstance().getCurrentNickName());
        author.setULevel(UserManager.getInstance().getCurrentLevel());
        author.setMedalLevel(UserManager.getInstance().getCurrentMedalLevel());
        comment.setAuthor(author);
        return comment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_turn_return) {
            finishWithResult();
        } else if (id == R.id.custom_load_fail_button) {
            // The retry button reloads only while no model has been received; it shows the loading
            // state again before sending the page-1 request.
            if (commentListModel == null) {
                loadingStateView.setState(0);
                loadComments(true);
            }
        } else if (id == R.id.send_comment_text) {
            // Opens the send screen without a target item.
            openSendComment((CommentListItemtModel)null);
        }
    }

    public boolean setClickRegion(int[] region) {
        clickRegion = region;
        return true;
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        // Returns true for every key code, so callers see each key as handled, while only the back
        // key finishes the screen.
        return true;
    }

    /**
     * Reports the added-comment count under the "comment_count" extra with result code 1101, then
     * finishes the activity with a slide-out-right transition.
     */
    protected void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("comment_count", commentCount);
        getActivity().setResult(SEND_COMMENT_FINISH_RESULT_CODE, intent);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    private void openSendComment(CommentListItemtModel atFloor) {
        // Whatever text is in the input, including a draft put back by onActivityResult, is sent
        // as the initial content of the send screen.
        String content = sendCommentText.getText().toString();
        Intent intent = new Intent(getActivity(), SendCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("send_comment_absid", newsAbsId);
        bundle.putInt("send_comment_type", newsType);
        bundle.putString("send_comment_content", content);
        intent.putExtras(bundle);
        startActivityForResult(intent, SEND_COMMENT_REQUEST_CODE);
    }

    /**
     * Works on the list passed in by setComments and has no data until refreshAdapter first calls
     * it; row views are recycled through CommentViewHolder.
     */
    private class CommentAdapter extends BaseAdapter {
        private List<CommentListItemtModel> comments;

        public void setComments(List<CommentListItemtModel> comments) {
            this.comments = comments;
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0 rows, so getItem is only asked for positions inside the
            // list.
            return (comments == null || comments.size() <= 0) ? 0 : comments.size();
        }

        @Override
        public Object getItem(int position) {
            return (comments == null || comments.size() <= 0) ? null : comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentListItemtModel model = (CommentListItemtModel) getItem(position);
            CommentViewHolder commentViewHolder;
            // New rows look up their child views once and store them in the tag; recycled rows
            // take them back from the tag.
            if (convertView == null) {
                commentViewHolder = new CommentViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_list_item, null);
                commentViewHolder.content=(TextView) convertView.findViewById(R.id.comment_content);
                commentViewHolder.nickname=(TextView) convertView.findViewById(R.id.comment_nickname);
                commentViewHolder.time=(TextView) convertView.findViewById(R.id.comment_time);
                commentViewHolder.userHead=(SimpleDraweeView) convertView.findViewById(R.id.comment_user_head);
                commentViewHolder.area=(TextView) convertView.findViewById(R.id.comment_area);
                commentViewHolder.level=(TextView) convertView.findViewById(R.id.tv_uLevel);
                commentViewHolder.medal=(ImageView) convertView.findViewById(R.id.tv_medalLevel);
                commentViewHolder.levelClickLayout = convertView.findViewById(R.id.level_click_layout);
                convertView.setTag(commentViewHolder);
            } else {
                commentViewHolder = (CommentViewHolder) convertView.getTag();
            }

            if (model != null) {
                // Every row's author is read without a null check, so each item in the list needs
                // an author, as buildLocalComment sets one.
                commentViewHolder.userHead.setImageURI(Uri.parse(model.getAuthor().getHeadImg()));
                commentViewHolder.nickname.setText(model.getAuthor().getNickName());
                // Type 0 shows the plain formatted time; type 1, used by local sent comments, adds
                // the review marker.
                if (model.getCommentType() == SEND_COMMENT_SAVED_CODE) {
                    commentViewHolder.time.setText(TimeUtils.formatTime(model.getUpdateTime()));
                } else if (model.getCommentType() == SEND_COMMENT_SENT_CODE) {
                    commentViewHolder.time.setText(TimeUtils.formatTime(model.getUpdateTime()) + "(审核中)");
                }
                commentViewHolder.area.setText(model.getArea());
                commentViewHolder.content.setText(model.getAbstitle());
                // A level of 0 hides the level label; any other level shows "LV" plus the number
                // and opens the level page when tapped.
                if (model.getAuthor().getULevel() != 0) {
                    commentViewHolder.level.setVisibility(View.VISIBLE);
                    commentViewHolder.level.setText("LV" + model.getAuthor().getULevel());
                    commentViewHolder.level.setOnClickListener(new LevelClickListener());
                } else {
                    commentViewHolder.level.setVisibility(View.GONE);
                }
                // The medal icon is shown only for medal level 1, and it also opens the level
                // page.
                if (model.getAuthor().getMedalLevel() == 1) {
                    commentViewHolder.medal.setVisibility(View.VISIBLE);
                    commentViewHolder.medal.setOnClickListener(new LevelClickListener());
                } else {
                    commentViewHolder.medal.setVisibility(View.GONE);
                }

                // The level click area may be absent from the row layout, so it gets a listener
                // only when it was found.
                if(commentViewHolder.levelClickLayout != null){
                    commentViewHolder.levelClickLayout.setOnClickListener(new LevelClickListener());
                }

            }
            return convertView;
        }

        class CommentViewHolder {
            SimpleDraweeView userHead;
            TextView nickname;
            TextView area;
            TextView time;
            TextView content;
            TextView level;
            ImageView medal;
            View levelClickLayout;
        }

        class  LevelClickListener implements  View.OnClickListener{

            @Override
            public void onClick(View v) {
                ActivityNavigator.openLevelPage(getActivity());
            }
        }
    }

}
