/*
 * Drives a screen that scans for installed games through the ScanManager singleton, shows a
 * progress ring and a horizontal card row, and lets the user follow games through
 * GameAttentionManager. The fragment registers as a scan-result, scan-progress and attention
 * listener in onResume and unregisters in onPause. Each callback that touches views first checks
 * that the fragment is attached and its activity alive. refreshScanState rebuilds the status area
 * from the manager's state and finish type, and starts a new scan in any state other than 2 or 4.
 * updateFollowAllVisibility copies follow flags from GameAttentionManager onto the shown models
 * and decides whether the follow-all button appears.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.constant.Config;
import com.sina.sinaraider.custom.horizontalrecyclerview.HorizontalRecyclerView;
import com.sina.sinaraider.custom.horizontalrecyclerview.RecyclerViewHolder;
import com.sina.sinaraider.custom.view.AutofitTextView;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.RoundProgressBar;
import com.sina.sinaraider.request.process.GameAttendRecorder;
import com.sina.sinaraider.request.process.GameAttentionListener;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.scan.ScanProgressListener;
import com.sina.sinaraider.scan.ScanResultListener;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 游戏管家fragment
 */
public final class ScanFragment extends BaseFragment implements View.OnClickListener,
        GameAttentionListener, ScanResultListener, ScanProgressListener {

    /**
     * Created once in onCreate with its waiting message. The follow-all click shows it, and
     * attendModel dismisses it when passed null.
     */
    LoadingDialog loadingDialog;
    MessageToast toast;

    // 游戏展示列表
    HorizontalRecyclerView gameList;
    // 游戏列表适配器
    GameCardAdapter adapter;
    // title布局
    private View titleLayout;

    private ImageView turnReturnButton;

    View topPart;

    int lastProgress;

    int layoutSize;

    // The size of topPart, set by LayoutResizeListener.
    int width, height;

    View progressBgOne, progressBgTwo;
    RoundProgressBar progressBar;

    private TextView progressText;

    AutofitTextView scanText;
    /**
     * 扫描个数提示文字
     */
    TextView scanNumText;

    /**
     * 一键关注按钮
     */
    TextView followAllText;

    /**
     * 添加游戏文字提示
     */
    TextView toSearchText;

    /**
     * 无搜索结果提示信息
     */
    View noDataView;

    /**
     * 还未关注的游戏列表
     */
    private List<RaidersHomeGameModel> noAttentionList;

    /**
     * Recommendations delivered by onScanFinished with finish type 3, or reloaded from
     * GameAttendRecorder by refreshScanState. Follow-all and updateFollowAllVisibility use this
     * list instead of noAttentionList when the finish type is 3.
     */
    private List<RaidersHomeGameModel> recommendList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toast = new MessageToast(getActivity());
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage(R.string.attend_game_waiting);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused on later calls, so initViews and its listener
        // wiring run only on the first creation.
        if (!isRootViewNull()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.scan_manager_app_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        // This unregistration pairs with the registration in onResume, so scan and attention
        // callbacks reach this fragment only while it is resumed. Changes made during the pause
        // are picked up by the refresh calls in onResume.
        RunningEnvironment.getInstance().removeUIListener(
                GameAttentionListener.class, ScanFragment.this);
        RunningEnvironment.getInstance().removeUIListener(
                ScanProgressListener.class, ScanFragment.this);
        RunningEnvironment.getInstance().removeUIListener(
                ScanResultListener.class, ScanFragment.this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        RunningEnvironment.getInstance().addUIListener(
                ScanResultListener.class, ScanFragment.this);
        RunningEnvironment.getInstance().addUIListener(
                ScanProgressListener.class, ScanFragment.this);
        RunningEnvironment.getInstance().addUIListener(
                GameAttentionListener.class, ScanFragment.this);

        // In state 2 the ring is set to the manager's current progress, replacing the
        // last-recorded value that initViews put there.
        if (ScanManager.getInstance().getScanManagerState() == 2) {

            updateProgress(ScanManager.getInstance().getCurrentProgress());

        }
        // Rebuilds the status area from the manager state. In any state other than 2 or 4, this
        // call also starts a new scan.
        refreshScanState();
        // Re-syncs follow flags, since no attention callbacks were received while the listeners
        // were removed.
        refreshAttention();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews(View rootView) {

        titleLayout = rootView.findViewById(R.id.title_layout);

        ViewUtils.setTitleText(titleLayout, "扫描已安装游戏");

        ViewUtils.setTitleBackgroundColor(titleLayout, getActivity().getResources()
                .getColor(R.color.title_bar_bg_color));

        ViewUtils.setTitleTextColor(titleLayout, getActivity().getResources()
                .getColor(R.color.white));

        ViewUtils.setReturnIcon(titleLayout, R.drawable.back_meun);

        turnReturnButton = (ImageView) rootView.findViewById(R.id.title_turn_return);
        turnReturnButton.setOnClickListener(this);

        progressBgOne = rootView.findViewById(R.id.progress_bg_one);

        progressBgTwo = rootView.findViewById(R.id.progress_bg_two);

        topPart = rootView.findViewById(R.id.top_part);

        this.progressText = (TextView) rootView.findViewById(R.id.tv_progress);

        progressBar = (RoundProgressBar) rootView.findViewById(R.id.roundProgressBar);

        // Seeds the ring and its label with the progress saved by GameAttendRecorder, so a value
        // is shown before the first progress callback.
        progressBar.setProgress(GameAttendRecorder.getLastProgress(getActivity()));
        progressBar.invalidate();

        progressText.setText("" + GameAttendRecorder.getLastProgress(getActivity()));


        scanText = (AutofitTextView) rootView.findViewById(R.id.tv_scan);

        topPart.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutResizeListener(ScanFragment.this));

        progressBar.setOnClickListener(new ScanStartClickListener(ScanFragment.this));

        initDebugLongClick();

        //扫描个数显示
        scanNumText = (TextView) rootView.findViewById(R.id.tv_scan_num);

        followAllText = (TextView) rootView.findViewById(R.id.tv_follow_all);
        followAllText.setOnClickListener(this);
        // The count, follow-all and search hints start hidden; refreshScanState at the end of this
        // method decides which of them to show.
        followAllText.setVisibility(View.INVISIBLE);

        scanNumText.setVisibility(View.INVISIBLE);

        toSearchText = (TextView) rootView.findViewById(R.id.tv_to_search);
        toSearchText.setVisibility(View.INVISIBLE);
        toSearchText.setOnClickListener(this);

        gameList = (HorizontalRecyclerView) rootView.findViewById(R.id.scan_list);
        // The adapter starts empty and is filled by setGames or addGame from the scan callbacks
        // and from refreshScanState.
        adapter = new GameCardAdapter();
        gameList.setAdapter(adapter);

        noDataView = rootView.findViewById(R.id.no_data);

        // This has to run after every view above is bound, because each branch touches scanText,
        // the hint views, the adapter and the list.
        refreshScanState();
    }

    private void initDebugLongClick() {
        // Only when Config.DEBUG is true does the ring get a long-click listener; otherwise
        // long-click stays unset.
        if (Config.DEBUG) {
            progressBar.setOnLongClickListener(new DiscardEditLongClickListener(ScanFragment.this));
        }
    }

    final void followUnattended(){
        // Follows every game the attention manager currently lists as unfollowed and reports
        // through ToastResultCallback. Unlike the follow-all button, this path does not show the
        // loading dialog.
        List<RaidersHomeGameModel> unAttentionList = GameAttentionManager.getInstance().getUnAttentionList();
        GameAttentionManager.getInstance().requestToAttentionGame(unAttentionList,
                new ToastResultCallback(ScanFragment.this));
    }

    private void refreshScanState() {
        //扫描中
        if (ScanManager.getInstance().getScanManagerState() == 2) {

            // In state 2 the list comes from the live ScanManager. The card row and count appear
            // only once it holds at least one game, and follow-all and search stay hidden.
            noAttentionList = ScanManager.getInstance().getNoAttentionList();

            scanText.setText("扫描中...");
            scanText.setTextColor(getActivity().getResources().getColor(R.color.color_474747));

            if (noAttentionList.size() > 0) {
                gameList.setVisibility(View.VISIBLE);
                scanNumText.setVisibility(View.VISIBLE);
                scanNumText.setText(getActivity().getResources().getString(R.string.scan_num_text) +
                        noAttentionList.size());
            } else {
                noDataView.setVisibility(View.GONE);
                scanNumText.setVisibility(View.INVISIBLE);
                gameList.setVisibility(View.INVISIBLE);
            }
            //一键关注的处理
            followAllText.setVisibility(View.INVISIBLE);
            //搜索提示
            toSearchText.setVisibility(View.INVISIBLE);
        }
        //显示结果
        else if (ScanManager.getInstance().getScanManagerState() == 4) {

            // In state 4 the ring is forced to 100 regardless of the last progress callback.
            progressBar.setProgress(100);
            progressBar.invalidate();

            progressText.setText("100");
            scanText.setText("重新扫描");
            scanText.setTextColor(getActivity().getResources().getColor(R.color.color_5677FC));

            //判断没扫描出的原因
            int finishType = ScanManager.getInstance().getFinishType();
            //扫描结果不为空
            if (finishType == 0) {

                // Finish type 0 shows the count, follow-all and the card row. The count text is
                // the scan_num_text string followed by the list size, so three games gives that
                // prefix plus "3".
                toSearchText.setVisibility(View.INVISIBLE);
                //界面重建的时候,从记录类中获得未关注的游戏列表
                noAttentionList = GameAttendRecorder.getNoAttentionList();
                //一键关注的处理
                followAllText.setVisibility(View.VISIBLE);
                scanNumText.setVisibility(View.VISIBLE);

                gameList.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);

                scanNumText.setText(getActivity().getResources().getString(R.string.scan_num_text) +
                        noAttentionList.size());

                // setGames keeps the previous cards when it is given a null or empty list.
                adapter.setGames(noAttentionList);
                adapter.notifyDataSetChanged();
            }
            //扫描结果为空
            else {

                // Every non-zero finish type shows the search hint, rendered from the HTML in its
                // string resource. A type other than 1, 2 or 3 leaves the list, empty view and
                // follow-all as they were.
                toSearchText.setVisibility(View.VISIBLE);

                toSearchText.setVisibility(View.VISIBLE);

                toSearchText.setText(Html.fromHtml(getActivity().getResources().getString(R.string.no_result_to_search_text)));

                //用户已经关注了所有热门游戏
                if (finishType == 1) {

                    // Type 1 hides the row and follow-all and shows the empty view instead.
                    followAllText.setVisibility(View.GONE);

                    gameList.setVisibility(View.GONE);

                    noDataView.setVisibility(View.VISIBLE);

                    scanNumText.setVisibility(View.VISIBLE);
                    scanNumText.setText("热门游戏已全部关注, 游戏狂人就是你!");
                }
                //扫描结果为空,热门游戏未加载完成
                else if (finishType == 2) {

                    // Type 2 keeps the row visible without touching the adapter while
                    // recommendations are still pending.
                    gameList.setVisibility(View.VISIBLE);

                    noDataView.setVisibility(View.GONE);

                    followAllText.setVisibility(View.GONE);

                    scanNumText.setVisibility(View.VISIBLE);
                    scanNumText.setText("为您推荐中,请稍等...");

                }
                //扫描结果为空,加载到推荐列表
                else if (finishType == 3) {

                    followAllText.setVisibility(View.VISIBLE);

                    scanNumText.setVisibility(View.VISIBLE);

                    gameList.setVisibility(View.VISIBLE);

                    noDataView.setVisibility(View.GONE);

                    scanNumText.setText("为您推荐：");

                    // Type 3 loads the recorded recommendations, which become both the adapter
                    // content and the follow-all target.
                    recommendList = GameAttendRecorder.getRecommendList();

                    adapter.setGames(recommendList);
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            //其他状态下开始扫描
            noDataView.setVisibility(View.GONE);
            // Any other state resets the screen: hints are hidden, the cards are cleared, and then
            // ScanManager starts a scan. Results arrive later through the registered callbacks.
            toSearchText.setVisibility(View.INVISIBLE);
            followAllText.setVisibility(View.INVISIBLE);
            scanNumText.setVisibility(View.INVISIBLE);
            adapter.clearGames();
            gameList.setVisibility(View.INVISIBLE);
            LogUtils.d("ScanGame","开始自动扫描");
            ScanManager.getInstance().startScanApp();
            scanText.setText("扫描中...");
            scanText.setTextColor(getActivity().getResources().getColor(R.color.color_474747));
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.title_turn_return) {
            // Closes the host activity with the still/right-out transition rather than leaving
            // only the fragment.
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.push_still,
                    R.anim.push_right_out);
        } else if (i == R.id.tv_follow_all) {
            List<RaidersHomeGameModel> temp = null;
            // The follow target depends on the finish type. Type 0 uses noAttentionList, type 3
            // uses recommendList, and any other type leaves temp null, so the click does nothing.
            int finishType = ScanManager.getInstance().getFinishType();
            if (finishType == 0) {
                temp = noAttentionList;
            } else if (finishType == 3) {
                temp = recommendList;
            }

            if (temp != null && temp.size() > 0) {
                // The dialog is shown only when there is something to follow; attendModel closes
                // it when it is passed null.
                loadingDialog.show();
                attendList(temp);
            }
        } else if (i == R.id.tv_to_search) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("need_search_game", true);
            startActivity(intent);
        }
    }

    private void attendList(List<RaidersHomeGameModel> list) {
        if (list != null && list.size() > 0) {
            // AttendResultCallback receives both the fragment and the exact list that was
            // requested.
            GameAttentionManager.getInstance().requestToAttentionGame(list, new AttendResultCallback(ScanFragment.this, list));
        }
    }

    void attendModel(RaidersHomeGameModel attentionModel) {
        // A null model closes the loading dialog. Otherwise the model is wrapped in a one-item
        // list and sent through attendList.
        if (attentionModel == null) {
            loadingDialog.dismiss();
        } else {
            List<RaidersHomeGameModel> list = new ArrayList<>();
            list.add(attentionModel);
            attendList(list);
        }
    }

    @Override
    public void onScanFinished(List<RaidersHomeGameModel> list, int finishType, List<RaidersHomeGameModel> recommendList) {

        // The activity is checked for null before anything else, because every branch below reads
        // resources through getActivity().
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The list is stored even when it is null or empty; in that case follow-all finds nothing
        // to send for finish type 0.
        this.noAttentionList = list;

        progressBar.setProgress(100);
        progressBar.invalidate();

        progressText.setText("100");
        scanText.setText("重新扫描");
        scanText.setTextColor(getActivity().getResources().getColor(R.color.color_5677FC));

        // Count and follow-all are made visible up front; the empty-result branches below hide
        // follow-all again for types 1, 2 and 4.
        scanNumText.setVisibility(View.VISIBLE);
        followAllText.setVisibility(View.VISIBLE);

        // A non-empty list takes priority over finishType, which is consulted only when the list
        // is null or empty.
        if (list != null && list.size() > 0) {

            toSearchText.setVisibility(View.INVISIBLE);
            scanNumText.setText(getActivity().getResources().getString(R.string.scan_num_text) +
                    list.size());

            adapter.setGames(list);
            adapter.notifyDataSetChanged();
        } else {

            toSearchText.setVisibility(View.VISIBLE);

            toSearchText.setVisibility(View.VISIBLE);

            toSearchText.setText(Html.fromHtml(getActivity().getResources().getString(R.string.no_result_to_search_text)));

            if (finishType == 1) {

                followAllText.setVisibility(View.GONE);
                gameList.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                scanNumText.setText("热门游戏已全部关注, 游戏狂人就是你!");

            } else if (finishType == 2) {

                followAllText.setVisibility(View.GONE);

                gameList.setVisibility(View.VISIBLE);

                noDataView.setVisibility(View.GONE);

                scanNumText.setText("为您推荐中,请稍等...");
            } else if (finishType == 3) {

                followAllText.setVisibility(View.VISIBLE);

                gameList.setVisibility(View.VISIBLE);

                noDataView.setVisibility(View.GONE);

                scanNumText.setText("为您推荐：");

                this.recommendList = recommendList;

                adapter.setGames(this.recommendList);
                adapter.notifyDataSetChanged();
            } else if (finishType == 4) {
                followAllText.setVisibility(View.GONE);

                gameList.setVisibility(View.GONE);

                noDataView.setVisibility(View.GONE);

                scanNumText.setText("扫描无结果~");
            }

        }
    }

    @Override
    public void onScanListChanged(List<RaidersHomeGameModel> list, double progress) {

        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Only the field is updated, not the adapter's own copy, so the redraw below shows the
        // cards the adapter already holds.
        this.noAttentionList = list;

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onProgressChanged(double progress) {
        updateProgress(progress);
    }

    protected void updateProgress(double progress) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The cast truncates, so 99.7 shows as 99 on both the ring and the label.
        progressBar.setProgress((int) progress);
        progressBar.invalidate();

        progressText.setText("" + (int) progress);

    }

    @Override
    public void onGameFound(int gameNum, Object currentGame) {

        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // With zero games found, the count, follow-all and the row are hidden.
        if (gameNum > 0) {
            gameList.setVisibility(View.VISIBLE);
            scanNumText.setVisibility(View.VISIBLE);
            scanNumText.setText(getActivity().getResources().getString(R.string.scan_num_text) +
                    gameNum);
        } else {

            scanNumText.setVisibility(View.INVISIBLE);
            followAllText.setVisibility(View.INVISIBLE);
            gameList.setVisibility(View.INVISIBLE);
        }
        // The adapter is synced to the manager's list, and the current game is appended if that
        // list lacks it; contains relies on the model's equals. When the manager has no list yet,
        // the game is appended to whatever the adapter already holds.
        List<RaidersHomeGameModel> games = ScanManager.getInstance().getNoAttentionList();
        if (games == null) {
            adapter.addGame((RaidersHomeGameModel) currentGame);
        } else {
            adapter.setGames(games);
            if (!games.contains(currentGame)) {
                adapter.addGame((RaidersHomeGameModel) currentGame);
            }
        }

        adapter.notifyDataSetChanged();

        // keep the newest cards in view once the row is longer than the screen
        if (gameNum > 4) {
            // With 7 games this scrolls to position 3, four back from the end.
            gameList.scrollToPosition(gameNum - 4);
        }
    }


    @Override
    public void onTotalGameNum(int totalGameNum) {
    }

    @Override
    public void onAttentionChanged(List<RaidersHomeGameModel> models) {
        // Every attention change re-syncs the flags and redraws the cards.
        refreshAttention();
    }

    private void refreshAttention() {
        // Flags are copied onto the models first, so the redraw below shows the updated selected
        // state.
        updateFollowAllVisibility();
        adapter.notifyDataSetChanged();
    }

    final void updateFollowAllVisibility(){

        List<RaidersHomeGameModel> games = null;

        // With finish type 3 the row shows recommendations, so those are the models checked;
        // otherwise the scanned list is used.
        if(ScanManager.getInstance().getFinishType() == 3){
            games = recommendList;
        }else {
            games = noAttentionList;
        }

        // If either list is null or empty, the visibility of follow-all is left unchanged.
        if(games != null && games.size() > 0){
            List<RaidersHomeGameModel> list = GameAttentionManager.getInstance().getGameList();
            if(list != null && list.size() > 0){

                int counter = 0;
                for(RaidersHomeGameModel game : games){
                    // Models are matched by a non-empty absId. Each match copies the manager's
                    // attention flag onto the shown model and counts it if it is followed.
                    if(game != null && !TextUtils.isEmpty(game.getAbsId())){
                        for (RaidersHomeGameModel temp : list){
                            if(temp != null && !TextUtils.isEmpty(temp.getAbsId()) &&
                                    game.getAbsId().equals(temp.getAbsId())){
                                game.setAttentioned(temp.getAttentioned());
                                if(game.getAttentioned()){
                                    counter ++;
                                }
                            }
                        }
                    }
                }

                // Follow-all stays visible while at least one shown game is unfollowed: 5 games
                // with 3 followed gives 3 < 5. Once all 5 are followed, it is hidden.
                if(counter < games.size()){
                    followAllText.setVisibility(View.VISIBLE);
                }else{
                    followAllText.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 游戏扫描结果适配器
     */
    class GameCardAdapter extends RecyclerView.Adapter<GameCardAdapter.GameCardHolder> {

        final ScanFragment fragment = ScanFragment.this;
        /**
         * The adapter keeps its own list, and setGames copies entries into it, so later changes to
         * a caller's list are not seen until the next setGames.
         */
        List<RaidersHomeGameModel> games = new ArrayList<>();

        public void setGames(List<RaidersHomeGameModel> games) {
            // A null or empty argument is ignored, and clearGames is the way to empty the row.
            // setGames does not notify, so callers call notifyDataSetChanged themselves.
            if (games != null && games.size() > 0) {
                this.games.clear();
                this.games.addAll(games);
            }
        }

        public void addGame(RaidersHomeGameModel game) {
            if (game != null) {
                // Unlike setGames, addGame notifies the view itself.
                games.add(game);
                notifyDataSetChanged();
            }
        }

        public void clearGames() {
            games.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return games == null ? 0 : games.size();
        }

        @Override
        public GameCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(GameCardHolder holder, int position) {
            bindHolder(holder, position);
        }

        protected int getLayoutId() {
            return R.layout.scan_game_list_item;
        }

        public void bindHolder(GameCardHolder holder, final int position) {

            final RaidersHomeGameModel game = games.get(position);
            if (holder.gameName != null) {
                holder.gameName.setText(game.getAbstitle());
            }
            if (holder.gameImage != null) {
                holder.gameImage.setImageURI(Uri.parse(game.getAbsImage()));
            }
            if (holder.attendImage != null) {

                // The follow toggle is shown only in manager states 3 and 4 and is hidden in every
                // other state. Its selected state mirrors the model's attention flag.
                if (ScanManager.getInstance().getScanManagerState() == 3 ||
                        ScanManager.getInstance().getScanManagerState() == 4) {

                    holder.attendImage.setVisibility(View.VISIBLE);

                    if (game.getAttentioned()) {
                        holder.attendImage.setSelected(true);
                    } else {
                        holder.attendImage.setSelected(false);
                    }
                } else {
                    holder.attendImage.setVisibility(View.GONE);
                }

                // A fresh listener is bound on every bind, because holders are recycled for games
                // at other positions.
                holder.attendImage.setOnClickListener(new AttendClickListener(this, game));
            }
        }

        public GameCardHolder createHolder(ViewGroup parent, int type) {
            // The parent is passed for layout parameters but not attached, since RecyclerView
            // attaches item views itself.
            View view = LayoutInflater.from(getActivity()).inflate(getLayoutId(), parent, false);
            GameCardHolder holder = new GameCardHolder(view);
            holder.setOnItemClickListener(new EmptyItemClickListener(GameCardAdapter.this));
            return holder;
        }

        class GameCardHolder extends RecyclerViewHolder {
            View scanLayout;
            SimpleDraweeView gameImage;
            TextView gameName;
            ImageView attendImage;

            public GameCardHolder(View itemView) {
                super(itemView);
                scanLayout = itemView.findViewById(R.id.scan_layout);
                gameImage = (SimpleDraweeView) itemView.findViewById(R.id.scan_game_image);
                gameName = (TextView) itemView.findViewById(R.id.scan_game_name);
                attendImage = (ImageView) itemView.findViewById(R.id.attend_image);
            }
        }
    }
}
