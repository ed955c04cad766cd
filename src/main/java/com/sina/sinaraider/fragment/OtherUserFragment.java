/*
 * Shows another user's profile: it reads the target user id from the hosting activity's intent,
 * fetches that user's info from the server, and fills the header, level, followed games, counters
 * and follow button from the returned model. The reply arrives through UserInfoCallback, which
 * stores it in userInfo and calls refreshUi, so the show methods run only once a model exists.
 * Follow and unfollow requests go out through QaManager. Their outcomes come back to this
 * fragment's AttendResultListener2 and CancelAttendResultListener methods, registered in onCreate
 * and removed in onDestroy, which patch userInfo and the counters in place. Several fields are
 * package-private because the helper classes in this package read or set them.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.engine.base.config.EngineConfig;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.OtherCollectAnswerActivity;
import com.sina.sinaraider.activity.OthersRaiderCollectionActivity;
import com.sina.sinaraider.activity.RaiderMashUpDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.horizontalrecyclerview.HorizontalRecyclerView;
import com.sina.sinaraider.custom.horizontalrecyclerview.OnItemClickListener;
import com.sina.sinaraider.custom.horizontalrecyclerview.RecyclerViewHolder;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.pulltozoom.PullToZoomScrollViewEx;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.OtherUserInfoRequestModel;
import com.sina.sinaraider.returnmodel.OtherAttendGameModel;
import com.sina.sinaraider.returnmodel.OtherUserInfoModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.statistics.StatisticsAgent;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttendConfirmDialog;
import com.sina.sinaraider.usercredit.AttendResultListener2;
import com.sina.sinaraider.usercredit.CancelAttendResultListener;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.RelationType;
import com.sina.sinaraider.util.ActivityLauncher;
import com.sina.sinaraider.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every clickable view in the layout and as the UI listener for
 * follow and unfollow results.
 */
public final class OtherUserFragment extends BaseFragment implements View.OnClickListener, AttendResultListener2, CancelAttendResultListener {

    /**
     * Created in onCreate; initViews sets its message, so it must exist before the view is built.
     */
    private LoadingDialog loadingDialog;
    /**
     * scrollView and topLayout are package-private because RootLayoutListener reads them to size
     * the zoomable header.
     */
    PullToZoomScrollViewEx scrollView;
    ViewGroup topLayout;
    private ViewGroup contentLayout;
    private SimpleDraweeView avatarImage;
    private TextView nicknameText;
    private ImageView medalImage;
    private SimpleDraweeView zoomImage;
    private TextView levelText;

    // user attend games
    private ViewGroup myAttendLayout;
    private HorizontalRecyclerView attendGameList;
    private AttendGameAdapter attendGameAdapter;
    /**
     * Working copy of the fetched game list; showAttendGames refills it, and the adapter copies it
     * again into its own list.
     */
    private List<OtherAttendGameModel> attendGames = new ArrayList<>();
    
    private ProgressBar progressBar;
    private TextView progressText;

    private TextView attendText;

    private TextView rewardTitleText;
    private TextView attendCountText;
    private TextView fansCountText;
    private TextView rewardValueText;

    // raider collection
    private View raiderCollectLayout;
    private TextView raiderCollectText;

    // question and answer
    private TextView attendGameTitle;
    private TextView myQuestionsText;
    private View myQuestionsLayout;
    private TextView myAnswerText;
    private View myAnswerLayout;
    private TextView myAttendQuestionText;
    private View myAttendQuestionLayout;
    private TextView collectAnswerText;
    private View collectAnswerLayout;

    private View attendButton;
    private View fansButton;
    private View rewardButton;

    private View backButton;

    /**
     * Id of the profile owner, read from the intent extra user_gid; the launcher classes read it
     * to pass as the uid extra.
     */
    String userId;
    /**
     * Last server reply; null until UserInfoCallback sets it, and every show method called from
     * refreshUi relies on it being non-null.
     */
    OtherUserInfoModel userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler each time one of these fragments is created.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
        // Initialised only once; later fragments see isInitialized as true and skip it.
        if (!GameAttentionManager.getInstance().isInitialized()) {
            GameAttentionManager.getInstance().initialize();
        }

        if (getActivity().getIntent() != null) {
            userId = getActivity().getIntent().getStringExtra("user_gid");
        }
        // A null or empty id throws in debug builds; in release builds finish() is called, but the
        // rest of onCreate still runs, including the request.
        if (this.userId == null || userId.length() == 0) {
            if (EngineConfig.DEBUG) {
                throw new IllegalArgumentException("lost uid!");
            } else {
                getActivity().finish();
            }
        }

        // Both registrations are undone in onDestroy; a new listener type needs to be added in
        // both places.
        RunningEnvironment.getInstance().addUIListener(AttendResultListener2.class, this);
        RunningEnvironment.getInstance().addUIListener(CancelAttendResultListener.class, this);

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        // The reply goes to UserInfoCallback, which stores the model and calls refreshUi.
        requestUserInfo();
    }

    @Override
    public void onDestroy() {
        RunningEnvironment.getInstance().removeUIListener(AttendResultListener2.class, this);
        RunningEnvironment.getInstance().removeUIListener(CancelAttendResultListener.class, this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // needCreateView and rootView come from BaseFragment; when a new view is not needed, the
        // previously inflated root is returned without running initViews again.
        if (!needCreateView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.other_user_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * onClick dispatches by view id, so a new clickable view needs both a listener set here and a
     * branch there.
     */
    private void initViews(View rootView) {
        avatarImage = (SimpleDraweeView) rootView.findViewById(R.id.user_header_avatar);

        nicknameText = (TextView) rootView.findViewById(R.id.user_nickname);
        raiderCollectLayout = rootView.findViewById(R.id.ly_raider_collect);
        raiderCollectLayout.setOnClickListener(this);
        myQuestionsLayout = rootView.findViewById(R.id.ly_myquestions);
        myQuestionsLayout.setOnClickListener(this);
        myAnswerLayout = rootView.findViewById(R.id.ly_myanswer);
        myAnswerLayout.setOnClickListener(this);
        myAttendLayout = (ViewGroup) rootView.findViewById(R.id.ly_myattend);
        myAttendQuestionLayout = rootView.findViewById(R.id.ly_myattend_question);
        myAttendQuestionLayout.setOnClickListener(this);
        collectAnswerLayout = rootView.findViewById(R.id.ly_collect_answer);
        collectAnswerLayout.setOnClickListener(this);
        levelText = (TextView) rootView.findViewById(R.id.tv_level);
        levelText.setOnClickListener(this);

        medalImage = (ImageView) rootView.findViewById(R.id.iv_medalLevel);
        medalImage.setOnClickListener(this);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        progressText = (TextView) rootView.findViewById(R.id.tv_progress);

        scrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.scroll_view);
        scrollView.setZoomEnabled(true);
        topLayout = (ViewGroup) rootView.findViewById(R.id.personal_top_layout);

        // Relies on onCreate having already created loadingDialog, which the fragment lifecycle
        // guarantees by calling onCreate first.
        loadingDialog.setMessage(R.string.userinfo_header_uploading);

        contentLayout = (ViewGroup) rootView.findViewById(R.id.ly_content_list_login);

        // Attached empty; showAttendGames fills it later.
        attendGameAdapter = new AttendGameAdapter();
        attendGameList = (HorizontalRecyclerView) rootView.findViewById(R.id.hor_attendgame_list);
        attendGameList.setAdapter(attendGameAdapter);
        backButton = rootView.findViewById(R.id.user_return);
        backButton.setOnClickListener(this);
        attendText = (TextView) rootView.findViewById(R.id.tv_attend);
        attendText.setOnClickListener(this);
        rewardTitleText = (TextView) rootView.findViewById(R.id.tv_reward_title);
        attendCountText = (TextView) rootView.findViewById(R.id.tv_attend_count);
        fansCountText = (TextView) rootView.findViewById(R.id.tv_fans_count);
        rewardValueText = (TextView) rootView.findViewById(R.id.tv_reward_value);
        attendGameTitle = (TextView) rootView.findViewById(R.id.tv_attendgame_title);
        raiderCollectText = (TextView) rootView.findViewById(R.id.tv_raider_collect);
        myQuestionsText = (TextView) rootView.findViewById(R.id.tv_myquestions);
        myAnswerText = (TextView) rootView.findViewById(R.id.tv_myanswer);
        myAttendQuestionText = (TextView) rootView.findViewById(R.id.tv_myattend_question);
        collectAnswerText = (TextView) rootView.findViewById(R.id.tv_collect_answer);

        attendButton = rootView.findViewById(R.id.ly_attend_btn);
        attendButton.setOnClickListener(this);
        fansButton = rootView.findViewById(R.id.ly_fans_btn);
        fansButton.setOnClickListener(this);
        rewardButton = rootView.findViewById(R.id.ly_reward_btn);
        rewardButton.setOnClickListener(this);

        zoomImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_zoom);
    }

    /**
     * Fills the three header counters; the reward value is substituted into the user_reward_count
     * format string.
     */
    private void showCounts() {
        String attendCount = String.valueOf(userInfo.getTotalAttenCount());
        String fansCount = String.valueOf(userInfo.getTotalFansCount());
        String rewardCount = String.valueOf(userInfo.getTotalCashCount());
        attendCountText.setText(attendCount);
        fansCountText.setText(fansCount);
        rewardValueText.setText(String.format(getString(R.string.user_reward_count), rewardCount));
    }

    /**
     * Builds each Q&A and collection title from a format string and greys part of it. That part
     * starts at a fixed offset per title (5, 6, 6, 8, 5), taken as the length of that title's
     * prefix in the string resource, and covers the count digits plus two more characters.
     * Example: a raiders count of 12 at offset 5 gives end 5 + 2 + 2 = 9, so characters 5 to 8 are
     * grey. Changing a resource's prefix means changing its offset here.
     */
    private void showCollectionCounts() {
    	
        // One span object is set on every builder below.
        ForegroundColorSpan textColorSpanFF1717 = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
        AbsoluteSizeSpan textSizeSpan13 = new AbsoluteSizeSpan(DensityUtils.dip2px(getActivity(), 13f));
    	
    	int span_length = 0;
    	SpannableStringBuilder spannableStringBuilder = null;
    	
        // each title gets its count part (after a fixed-length prefix) grayed out
        String raiderCollectCount = String.valueOf(userInfo.getRaidersCount());
        if (raiderCollectCount == null) {
        	raiderCollectCount = "";
        }
        String collectTitle = String.format(getString(R.string.user_raidercollect_title), raiderCollectCount);
        spannableStringBuilder = new SpannableStringBuilder(collectTitle);
        span_length = 5;
        // EXCLUSIVE_INCLUSIVE means text inserted at the span's end would also turn grey; these
        // builders are not edited after this.
        spannableStringBuilder.setSpan(textColorSpanFF1717, span_length, span_length + raiderCollectCount.length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        raiderCollectText.setText(spannableStringBuilder);
        
        String myQuestionCount = String.valueOf(userInfo.getQuestionCount());
        String myQuestions = String.format(getString(R.string.user_question_title_other), myQuestionCount);
        spannableStringBuilder = new SpannableStringBuilder(myQuestions);
        span_length = 6;
        spannableStringBuilder.setSpan(textColorSpanFF1717, span_length, span_length + myQuestionCount.length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        myQuestionsText.setText(spannableStringBuilder);
        
        String myAnswerCount = String.valueOf(userInfo.getAnswerCount());
        String myAnswers = String.format(getString(R.string.user_answer_title_other), myAnswerCount);
        spannableStringBuilder = new SpannableStringBuilder(myAnswers);
        span_length = 6;
        spannableStringBuilder.setSpan(textColorSpanFF1717, span_length, span_length + myAnswerCount.length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        myAnswerText.setText(spannableStringBuilder);
        
        String myAttendQuestionCount = String.valueOf(userInfo.getAttentionCount());
        String myAttendQuestions = String.format(getString(R.string.user_attend_question_title_other), myAttendQuestionCount);
        spannableStringBuilder = new SpannableStringBuilder(myAttendQuestions);
        // This title's prefix is taken as 8 characters, the longest of the five.
        span_length = 8;
        spannableStringBuilder.setSpan(textColorSpanFF1717, span_length, span_length + myAttendQuestionCount.length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        myAttendQuestionText.setText(spannableStringBuilder);
        
        String collectAnswerCount = String.valueOf(userInfo.getCollectCount());
        spannableStringBuilder = new SpannableStringBuilder(String.format(getString(R.string.user_answer_collect_title_my), collectAnswerCount));
        span_length = 5;
        spannableStringBuilder.setSpan(textColorSpanFF1717, span_length, span_length + collectAnswerCount.length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        collectAnswerText.setText(spannableStringBuilder);
    }

    /**
     * Adds a fresh listener on every refreshUi; RootLayoutListener removes itself on its first
     * callback, so listeners do not pile up.
     */
    private void observeLayout() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new RootLayoutListener(this));
    }

    /**
     * Horizontal list of the user's followed games; each holder owns one click listener, and the
     * game it points to is swapped on every bind.
     */
    class AttendGameAdapter extends RecyclerView.Adapter {
        List<OtherAttendGameModel> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AttendGameHolder holder = createHolder(parent, viewType);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((AttendGameHolder) holder, position);
        }

        /**
         * Copies the given list, so the caller's later changes do not reach the adapter; the
         * caller must still notify the adapter after this.
         */
        public void setItems(List<OtherAttendGameModel> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * The gap view appears only under the last item, e.g. with 3 games only position 2 shows
         * it. An empty title clears the text, while an empty image url leaves the image view as it
         * was.
         */
        public void bindHolder(AttendGameHolder holder, int position) {
            OtherAttendGameModel game = items.get(position);
            if (items != null && items.size() > 0 && position == items.size() - 1) {
                holder.gapView.setVisibility(View.VISIBLE);
            } else {
                holder.gapView.setVisibility(View.GONE);
            }
            if (holder.gameName != null) {
                if (!TextUtils.isEmpty(game.getAbstitle())) {
                    holder.gameName.setText(game.getAbstitle());
                } else {
                    holder.gameName.setText("");
                }
            }
            if (holder.gameImage != null) {
                if (!TextUtils.isEmpty(game.getAbsImage())) {
                    Uri uri = Uri.parse(game.getAbsImage());
                    holder.gameImage.setImageURI(uri);
                }
            }

            // Pointing the holder's existing listener at the bound game makes a recycled holder
            // open the game it now shows, not the one it showed before.
            if (holder.clickHandler != null) {
                holder.clickHandler.setGame(game);
            }
            holder.setOnItemClickListener(holder.clickHandler);
        }

        public AttendGameHolder createHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.user_attendgame_list_item, null, false);
            return new AttendGameHolder(convertView);
        }

        class AttendGameHolder extends RecyclerViewHolder {
            View itemLayout;
            SimpleDraweeView gameImage;
            TextView gameName;
            View gapView;
            GameClickListener clickHandler;

            public AttendGameHolder(View view) {
                super(view);
                itemLayout = itemView.findViewById(R.id.ly_item);
                gameImage = (SimpleDraweeView) itemView.findViewById(R.id.attend_game_image);
                gameName = (TextView) itemView.findViewById(R.id.attend_game_name);
                gapView = itemView.findViewById(R.id.gap_view);
                clickHandler = new GameClickListener();
            }
        }

        /**
         * Opens the game's detail screen with gameId and gameTitle extras; a tap does nothing
         * until setGame has been called with a non-null game.
         */
        class GameClickListener implements OnItemClickListener {
            OtherAttendGameModel game;

            public void setGame(OtherAttendGameModel game) {
                this.game = game;
            }

            @Override
            public void onItemClick(View view, int position) {
                if (game != null) {
                	Intent intent = new Intent(getActivity(), RaiderMashUpDetailActivity.class);
                    intent.putExtra("gameId", game.getAbsId());
                    intent.putExtra("gameTitle", game.getAbstitle());
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onPause() {
        LogUtils.d("MF", "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing while userInfo is null. observeLayout only queues the header measurement, which
     * runs on a later layout pass.
     */
    final void refreshUi() {
        if (userInfo != null) {
            loadAvatar();
            showNickname();
            showLevel();
            observeLayout();
            showAttendGames();
            showCounts();
            showCollectionCounts();
            updateAttendButton();
            loadBackground();
        }
    }

    private void loadAvatar() {
        String imageUrl = userInfo.getHeadUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            Uri uri = Uri.parse(imageUrl);
            avatarImage.setImageURI(uri);
        } else {
            avatarImage.setImageURI(Uri.parse("res:///" + R.drawable.info_head_bg));
        }
    }

    private void showNickname() {
        String name = userInfo.getName();
        if (name != null && name.length() > 0) {
            nicknameText.setText(name);
        } else {
            // A null or empty name clears any previous text.
            nicknameText.setText(new String());
        }
    }

    private void showLevel() {
        int levelNumber = userInfo.getULevel();
        int medalLevel = userInfo.getMedalLevel();
        levelText.setText("LV" + levelNumber);
        levelText.setVisibility(View.VISIBLE);
        // The medal shows only for medal level 1; any other value hides it.
        if (medalLevel == 1) {
            medalImage.setVisibility(View.VISIBLE);
        } else {
            medalImage.setVisibility(View.GONE);
        }

        int currentLevelExperience = userInfo.getCurrentLevelExperience();
        int nextLevelExperience = userInfo.getNextLevelExperience();
        int totalExperience = userInfo.getTotalExperience();
        // Percentage of the way from the current level's threshold to the next, rounded by adding
        // 0.5 before truncating. Example: current 100, next 200, total 150 gives 50 / 100 * 100 +
        // 0.5 = 50.5, truncated to 50.
        progressBar.setProgress((int) ((((float) (totalExperience - currentLevelExperience)) / ((float) (nextLevelExperience - currentLevelExperience))) * 100 + 0.5f));
        // The text shows the total against the next threshold, e.g. 150/200, not progress within
        // the level.
        String progress = totalExperience + "/" + nextLevelExperience;
        progressText.setText(progress);
    }

    private void showAttendGames() {
        // Hidden when there are no games or when the app is configured for a single game;
        // otherwise the list is rebuilt from scratch.
        if (userInfo.getAttGameList() == null || userInfo.getAttGameList().size() <= 0 || ConfigurationManager.getInstance().isSingleGame()) {
            myAttendLayout.setVisibility(View.GONE);
        } else {
            myAttendLayout.setVisibility(View.VISIBLE);
            attendGames.clear();
            attendGames.addAll(userInfo.getAttGameList());
            attendGameAdapter.setItems(attendGames);
            attendGameAdapter.notifyDataSetChanged();
        }
    }

    private void loadBackground() {
        // Without a background url, the zoom image keeps whatever it already shows.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getBgImg())) {
            String imageUrl = userInfo.getBgImg();
            Uri uri = Uri.parse(imageUrl);
            zoomImage.setImageURI(uri);
        }
    }

    private void updateAttendButton() {
        // Relationship 1 and 2 show the followed and mutual texts with no icon; any other value
        // shows the follow text with the follow_info icon on the left. setBounds is needed because
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws the drawable with
        // the bounds it already has.
        if (userInfo.getRelationship() == 1) {
            attendText.setText(getText(R.string.other_user_attended));
            attendText.setCompoundDrawables(null, null, null, null);
        } else if (userInfo.getRelationship() == 2) {
            attendText.setText(getText(R.string.other_user_attended_each));
            attendText.setCompoundDrawables(null, null, null, null);
        } else {
            attendText.setCompoundDrawablePadding(DensityUtils.dip2px(getActivity(), 3f));
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.follow_info);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            attendText.setCompoundDrawables(drawable, null, null, null);
            attendText.setText(getText(R.string.other_user_attend));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ly_raider_collect) {
            // The raider collection needs a logged-in viewer; otherwise the login flow starts and
            // nothing else happens.
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(getActivity());
            } else {
                Intent raiderCollectIntent = new Intent(getActivity(), OthersRaiderCollectionActivity.class);
                raiderCollectIntent.putExtra("uid", userId);
                getActivity().startActivity(raiderCollectIntent);
            }
        } else if (id == R.id.ly_myquestions) {
            // The launcher Runnable is handed to AttendConfirmDialog, whose code decides whether
            // and when it runs to open the list screen.
            new AttendConfirmDialog(getActivity(), new OthersQuestionsLauncher(this));
        } else if (id == R.id.ly_myanswer) {
            new AttendConfirmDialog(getActivity(), new OthersAnswerLauncher(this));
        } else if (id == R.id.ly_myattend_question) {
            new AttendConfirmDialog(getActivity(), new OthersAttentionQuestionLauncher(this));
        } else if (id == R.id.ly_collect_answer) {
            // The collected answers, following and fans screens open only for a non-empty id.
            if (!TextUtils.isEmpty(userId)) {
                OtherCollectAnswerActivity.launch(getActivity(), userId);
            }
        } else if (id == R.id.user_return) {
            getActivity().finish();
            // Set right after finish so the closing screen slides out to the right.
            getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
        } else if (id == R.id.tv_attend) {
            // Needs both a loaded profile and an id. The relationship value is compared with
            // RelationType ordinals, so the server values and the enum order must agree. The
            // statistics event is sent on every logged-in tap, whether or not a request went out.
            if (userInfo != null && userId != null) {
                if (!UserManager.getInstance().isLogin()) {
                    // 如果未登录则弹出登录页面
                    UserManager.getInstance().doLogin(getActivity());
                } else {
                    int relationType = userInfo.getRelationship();
                    if (RelationType.UNATTENTIONED.ordinal() == relationType) {
                        // 如果未关注则关注
                        QaManager.getInstance().requestToAttentionUser(userId);
                    } else if (RelationType.ONEWAYATTENTIONED.ordinal() == relationType
                            || RelationType.CROSSATTENTIONED.ordinal() == relationType) {
                        // 如果已关注或互相关注则取消关注
                        QaManager.getInstance().requestToUnAttentionUser(userId);
                    }
                    StatisticsAgent.onEvent(
                            RunningEnvironment.getInstance().getApplicationContext(),
                            StatConstants.EVENT_ATTEND_USER, "", null);
                }
            }
        } else if (id == R.id.ly_attend_btn) {
            if (!TextUtils.isEmpty(userId)) {
                ActivityLauncher.startAttentionList(userId, getActivity());
            }
        } else if (id == R.id.ly_fans_btn) {
            if (!TextUtils.isEmpty(userId)) {
                ActivityLauncher.startFansList(userId, getActivity());
            }
        } else if (id == R.id.ly_reward_btn) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK is ignored.
        if (resultCode != getActivity().RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Only request code 10001 is handled: the nickname text is replaced with UserManager's
            // current nickname when that is not empty.
            case 10001:
                String newNickname = UserManager.getInstance().getCurrentNickName();
                if (!TextUtils.isEmpty(newNickname)) {
                    nicknameText.setText(newNickname);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Always false, so handleKeyDown never consumes the back key.
     */
    public boolean shouldInterceptBack() {
        return false;
    }

    /**
     * Returns true only for the back key, and only when shouldInterceptBack allows it; every other
     * key returns false, so the caller handles it.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }

        if (shouldInterceptBack()) {
            return true;
        }
        return false;
    }

    /**
     * Builds a GET request for the other-user-info action that may use the request cache but
     * neither reads from nor writes to the database, and maps the reply to one OtherUserInfoModel.
     * The session guid, token and deadline are attached only when the viewer is logged in; the
     * target uid is always sent.
     */
    private void requestUserInfo() {
        RequestBuilder builder = new RequestBuilder()
                .setHttpType(HttpTypeEnum.get)
                .setCacheEnabled(true)
                .setLoadFromDb(false)
                .setSaveToDb(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(OtherUserInfoModel.class);
        OtherUserInfoRequestModel userInfoModel = new OtherUserInfoRequestModel(ApiConstants.SERVER_DOMAIN, ApiConstants.ACTION_OTHER_USER_INFO);
        if (UserManager.getInstance().isLogin()) {
            userInfoModel.setGuid(UserManager.getInstance().getCurrentGuid());
            userInfoModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
            userInfoModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        }
        userInfoModel.setUid(userId);
        RequestProcessor.sendRequest(true, 2, userInfoModel, builder, new UserInfoCallback(this), null);
    }

    @Override
    public void onAttendSuccess(String uid, RelationType relationType) {
        // Accepts the event when the uid matches case-insensitively or when no userId is set. The
        // fan count grows by one, and only the fans text is redrawn, not the whole header.
        if (userId == null || userId.equalsIgnoreCase(uid)) {
            if (userInfo != null) {
                userInfo.setRelationship(relationType.ordinal());
                updateAttendButton();

                userInfo.setTotalFansCount(userInfo.getTotalFansCount() + 1);
                fansCountText.setText(String.valueOf(userInfo.getTotalFansCount()));
                new MessageToast(getActivity().getApplicationContext()).setText(getResources().getString(R.string.attenduser_attend_success))
                        .show();
            }
        }
    }

    @Override
    public void onAttendFailed(String uid) {
        // The failure toasts need no loaded profile, unlike the success handlers.
        if (userId == null || userId.equalsIgnoreCase(uid)) {
            new MessageToast(getActivity().getApplicationContext()).setText(getResources().getString(R.string.attenduser_attend_fail))
                    .show();
        }
    }

    @Override
    public void onCancelAttendSuccess(String uid, RelationType relationType) {
        // Same uid rule as onAttendSuccess, with the userInfo check in the same condition.
        if ((userId == null || userId.equalsIgnoreCase(uid)) && userInfo != null) {
            userInfo.setRelationship(relationType.ordinal());
            updateAttendButton();

            // Clamped at zero, so a count of 0 stays 0 rather than becoming -1.
            userInfo.setTotalFansCount(Math.max(0, userInfo.getTotalFansCount() - 1));
            fansCountText.setText(String.valueOf(userInfo.getTotalFansCount()));
            new MessageToast(getActivity().getApplicationContext()).setText(
                    getResources().getString(R.string.attenduser_cancelattend_success))
                    .show();
        }
    }

    @Override
    public void onCancelAttendFailed(String uid) {
        if (userId == null || userId.equalsIgnoreCase(uid)) {
            new MessageToast(getActivity().getApplicationContext()).setText(
                    getResources().getString(R.string.attenduser_cancelattend_fail))
                    .show();
        }
    }

}
