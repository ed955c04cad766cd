/*
 * Shows the signed-in user's profile page: avatar, nickname, level and experience bar, follow, fan
 * and cash figures, red-dot badges, a horizontal list of followed games, and a menu of personal
 * entries that mostly require login. Every figure is read from singleton managers such as
 * UserManager and GameAttentionManager by the refresh methods, which refreshAll runs in sequence
 * on each resume. Event listeners registered in onResume and removed in onPause call only the
 * refresh methods their event affects, and UserInfoListener stays registered from onCreate to
 * onDestroy. Changing the avatar follows a request-code chain: a picked or captured image (10018
 * or 10019) goes through handlePickedImage and resolveImageUri to cropImage, whose crop result
 * (10020) is saved to a file and passed to uploadAvatar. The nested adapter copies the sorted
 * followed-games list and opens a game's detail page when an item is tapped.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.activity.CoverSettingActivity;
import com.sina.sinaraider.activity.GameAttentionActivity;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.MyAnswerActivity;
import com.sina.sinaraider.activity.MyAttendUserActivity;
import com.sina.sinaraider.activity.MyAttentionQuestionActivity;
import com.sina.sinaraider.activity.MyCollectAnswerActivity;
import com.sina.sinaraider.activity.MyFansActivity;
import com.sina.sinaraider.activity.MyGiftActivity;
import com.sina.sinaraider.activity.MyNoticeActivity;
import com.sina.sinaraider.activity.MyQuestionsActivity;
import com.sina.sinaraider.activity.MyRewardActivity;
import com.sina.sinaraider.activity.RaiderCollectionActivity;
import com.sina.sinaraider.activity.RaiderMashUpDetailActivity;
import com.sina.sinaraider.activity.SettingActivity;
import com.sina.sinaraider.activity.UserEditNickNameActivity;
import com.sina.sinaraider.custom.horizontalrecyclerview.HorizontalRecyclerView;
import com.sina.sinaraider.custom.horizontalrecyclerview.OnItemClickListener;
import com.sina.sinaraider.custom.horizontalrecyclerview.RecyclerViewHolder;
import com.sina.sinaraider.custom.view.ActionSheetBuilder;
import com.sina.sinaraider.custom.view.BadgeView;
import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;
import com.sina.sinaraider.custom.view.pulltozoom.PullToZoomScrollViewEx;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.request.process.AttendConfig;
import com.sina.sinaraider.request.process.AttentionListListener;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.SyncReason;
import com.sina.sinaraider.sharesdk.UserAvatarListener;
import com.sina.sinaraider.sharesdk.UserCashListener;
import com.sina.sinaraider.sharesdk.UserChangeListener;
import com.sina.sinaraider.sharesdk.UserExperienceListener;
import com.sina.sinaraider.sharesdk.UserInfoChangeListener;
import com.sina.sinaraider.sharesdk.UserInfoListener;
import com.sina.sinaraider.sharesdk.UserInfoListener2;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserListener;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.sharesdk.UserRewardListener;
import com.sina.sinaraider.statistics.StatisticsAgent;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttendConfirmDialog;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.Money;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.UserCreditListener;
import com.sina.sinaraider.util.ActivityNavigator;
import com.sina.sinaraider.util.BitmapUtils;
import com.sina.sinaraider.util.DensityUtils;
import com.sina.sinaraider.util.ImageSaveUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页
 */
public final class UserFragment extends BaseFragment implements View.OnClickListener, AttentionListListener,
        UserInfoChangeListener, UserCashListener, UserInfoListener,
        UserChangeListener, UserRewardListener, UserInfoListener2,
        UserListener, UserAvatarListener, UserExperienceListener, UserCreditListener {

    /**
     * Pull-to-zoom container for the whole page; initViews turns on its a(true) option right after
     * binding.
     */
    PullToZoomScrollViewEx scrollView;// 拉伸viewgroup
    ViewGroup topLayout;
    /**
     * Built in onCreate, before onCreateView runs, because initViews sets its message straight
     * away.
     */
    LoadingDialog loadingDialog;
    /**
     * Read from the "user_is_page" argument; when true the return button is shown, and tapping it
     * finishes the host activity.
     */
    private boolean userIsPage;
    private View loginPlaceholder;
    private View returnButton;

    private ViewGroup loginContentLayout;// 登录后的主页

    /**
     * Set to true on the first onResume and never cleared in this class.
     */
    private boolean resumed = false;

    // background
    private SimpleDraweeView backgroundImage;

    // headImage
    String headImageFileName = "headImg";
    /**
     * When non-null, a 10018 result reads the image from the file named headImageFileName in this
     * directory rather than from the returned intent.
     */
    File photoDir;

    // avatar
    private SimpleDraweeView avatarView;

    // header
    private View loginButton;
    private View loggedInLayout;
    private View loggedOutLayout;
    private TextView nicknameText;

    // level
    private TextView levelText;
    private ImageView medalImage; // LV and Medal

    // count
    private TextView attendCountText;
    private TextView fansCountText;
    private TextView rewardValueText;

    // games
    private TextView attendGameTitleText;
    private View manageButton;
    private HorizontalRecyclerView attendGameList;
    private AttendGameAdapter attendGameAdapter;
    private List<RaidersHomeGameModel> attendGames = new ArrayList<RaidersHomeGameModel>();// 关注的游戏列表
    /**
     * Replaced by the manager's sorted list on every refreshAttendGames; the adapter keeps its own
     * copy of the entries.
     */
    private List<RaidersHomeGameModel> sortedGames = new ArrayList<RaidersHomeGameModel>();// 排序后的游戏

    // position in scrollview
    private ViewGroup secondLayout;// 第二块布局
    private ViewGroup attendLayout;// 关注游戏布局
    private View attendButtonLayout;
    private View fansButtonLayout;
    private View rewardButtonLayout;

    // level bar
    private ProgressBar progressBar;
    private TextView progressText;

    // count
    private TextView rewardTitleText;

    // 密码dialog
    private AlertDialogBuilder passwordDialog;

    /**
     * 列表中各项的布局
     */
    private View raiderCollectLayout;
    private View myQuestionsLayout;
    private View myAnswerLayout;
    private View myAttendQuestionLayout;
    private View collectAnswerLayout;
    private View myGiftLayout;
    private View myNotificationLayout;
    private View feedbackLayout;
    private View settingLayout;
    private View familyLayout;

    //红点
    private BadgeView notificationBadge;
    private BadgeView rewardBadge;
    private View rewardBadgeView;

    /**
     * Only one of this line and setLineShort is visible at a time: the long one when the family
     * entry is hidden, the short one when it is shown.
     */
    private View setLineLong;
    private View setLineShort;

    /**
     * Runs before onCreateView, so the loading dialog and userIsPage are ready before initViews
     * and the first refreshAll need them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This replaces the handler for every thread in the process, not only for this fragment.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
        // UserInfoListener is paired with onDestroy, so it keeps receiving events while the
        // fragment is paused, unlike the ten listeners that onResume and onPause manage.
        RunningEnvironment.getInstance().addUIListener(
                UserInfoListener.class, this);
        // Initializes the attention manager only once, so refreshAttendGames can read its sorted
        // list later.
        if (!GameAttentionManager.getInstance().isInitialized()) {
            GameAttentionManager.getInstance().initialize();
        }
        if (getArguments() != null) {
            userIsPage = getArguments().getBoolean("user_is_page");
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RunningEnvironment.getInstance().removeUIListener(
                UserInfoListener.class, this);
    }

    /**
     * When shouldInflate() returns false, the view inflated earlier is returned unchanged and
     * initViews is not run again, so all view fields stay bound to that earlier view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (!shouldInflate()) {
            return this.rootView;
        }
        this.rootView = inflater.inflate(R.layout.user_fragment, container, false);

        initViews(this.rootView);

        return this.rootView;
    }

    /**
     * Finds every view, attaches this fragment as the click handler and sets up the two badges.
     * The gift and family rows are shown or hidden only here, and no refresh method recomputes
     * them, so their visibility is fixed for the lifetime of the inflated view.
     */
    private void initViews(View rootView) {
        avatarView = (SimpleDraweeView) rootView
                .findViewById(R.id.user_header_avatar);
        avatarView.setOnClickListener(this);

        nicknameText = (TextView) rootView
                .findViewById(R.id.user_nickname);
        nicknameText.setOnClickListener(this);

        raiderCollectLayout = rootView.findViewById(R.id.ly_raider_collect);
        raiderCollectLayout.setOnClickListener(this);

        myQuestionsLayout = rootView
                .findViewById(R.id.ly_myquestions);
        myQuestionsLayout.setOnClickListener(this);

        myAnswerLayout = rootView
                .findViewById(R.id.ly_myanswer);
        myAnswerLayout.setOnClickListener(this);

        myAttendQuestionLayout = rootView
                .findViewById(R.id.ly_myattend_question);
        myAttendQuestionLayout.setOnClickListener(this);

        collectAnswerLayout = rootView
                .findViewById(R.id.ly_collect_answer);
        collectAnswerLayout.setOnClickListener(this);

        myGiftLayout = rootView
                .findViewById(R.id.ly_my_gift);
        //分割线
        View collectLine1 = rootView
                .findViewById(R.id.collect_line1);
        View collectLine2 = rootView
                .findViewById(R.id.collect_line2);

        // The gift row appears only when both flags are true. The dividers swap so that exactly
        // one of collectLine1 (gift shown) or collectLine2 (gift hidden) is visible.
        boolean giftEnable = ConfigurationManager.getInstance().isGiftEnable();
        boolean hasLogin = ((AttendConfig.getInstance().isGiftEnabled(getActivity())));
        if (giftEnable && hasLogin) {
            myGiftLayout.setVisibility(View.VISIBLE);
            myGiftLayout.setOnClickListener(this);
            collectLine1.setVisibility(View.VISIBLE);
            collectLine2.setVisibility(View.GONE);
        } else {
            myGiftLayout.setVisibility(View.GONE);
            collectLine1.setVisibility(View.GONE);
            collectLine2.setVisibility(View.VISIBLE);
        }

        myNotificationLayout = rootView
                .findViewById(R.id.ly_my_notification);
        myNotificationLayout.setOnClickListener(this);

        feedbackLayout = rootView
                .findViewById(R.id.ly_feedback);
        feedbackLayout.setOnClickListener(this);

        settingLayout = rootView
                .findViewById(R.id.ly_setting);
        settingLayout.setOnClickListener(this);
        setLineLong = rootView
                .findViewById(R.id.set_line_l);
        setLineShort = rootView
                .findViewById(R.id.set_line_s);
        familyLayout = rootView
                .findViewById(R.id.ly_family);
        // The family entry needs both the AttendConfig flag and the QaManager visibility flag;
        // only then does it get its icon and a click handler.
        boolean isFamilyEnable = AttendConfig.getInstance().isFamilyEnabled(getActivity());
        boolean isFamilyAppVisible = QaManager.getInstance().isFamilyAppVisible();
        if (isFamilyEnable && isFamilyAppVisible) {
            familyLayout.setVisibility(View.VISIBLE);
            SimpleDraweeView icon = (SimpleDraweeView) rootView.findViewById(R.id.iv_family_app);
            icon.setImageURI(Uri.parse("http://images.example/ffc603f8/20150928/icon_120x120.png"));
            familyLayout.setOnClickListener(this);
            setLineLong.setVisibility(View.GONE);
            setLineShort.setVisibility(View.VISIBLE);
        } else {
            familyLayout.setVisibility(View.GONE);
            setLineLong.setVisibility(View.VISIBLE);
            setLineShort.setVisibility(View.GONE);
        }
        loginButton = rootView.findViewById(R.id.user_login_button);
        loginButton.setOnClickListener(this);

        levelText = (TextView) rootView
                .findViewById(R.id.tv_level);
        levelText.setOnClickListener(this);

        medalImage = (ImageView) rootView
                .findViewById(R.id.iv_medalLevel);
        medalImage.setOnClickListener(this);

        // The badge is attached to the notification row, offset 30 dp horizontally and 0 dp
        // vertically. refreshNotificationBadge decides whether it shows.
        notificationBadge = new BadgeView(getActivity(), myNotificationLayout);
        styleBadge(notificationBadge, 30, 0);

        // progressBar
        progressBar = (ProgressBar) rootView
                .findViewById(R.id.progress);
        progressText = (TextView) rootView
                .findViewById(R.id.tv_progress);

        loggedInLayout = rootView
                .findViewById(R.id.user_login_ly);
        loggedOutLayout = rootView
                .findViewById(R.id.user_unlogin_ly);

        scrollView = (PullToZoomScrollViewEx) rootView
                .findViewById(R.id.scroll_view);
        scrollView.a(true);
        topLayout = (ViewGroup) rootView
                .findViewById(R.id.personal_top_layout);
        // Sets the message once; the dialog itself was created in onCreate.
        loadingDialog.setMessage(R.string.userinfo_header_uploading);

        loginPlaceholder = rootView
                .findViewById(R.id.user_login_placeholder);
        loginPlaceholder.setOnClickListener(this);

        loginContentLayout = (ViewGroup) rootView
                .findViewById(R.id.ly_content_list_login);
        // The adapter starts out empty and is filled by refreshAttendGames when refreshAll runs on
        // resume.
        attendGameAdapter = new AttendGameAdapter();

        attendGameList = (HorizontalRecyclerView) rootView
                .findViewById(R.id.hor_attendgame_list);
        attendGameList.setAdapter(attendGameAdapter);

        returnButton = rootView.findViewById(R.id.user_return);
        returnButton.setOnClickListener(this);

        rewardTitleText = (TextView) rootView
                .findViewById(R.id.tv_reward_title);
        attendCountText = (TextView) rootView
                .findViewById(R.id.tv_attend_count);
        fansCountText = (TextView) rootView.findViewById(R.id.tv_fans_count);
        rewardValueText = (TextView) rootView
                .findViewById(R.id.tv_reward_value);

        attendGameTitleText = (TextView) rootView
                .findViewById(R.id.tv_attendgame_title);

        manageButton = rootView.findViewById(R.id.tv_manage);
        manageButton.setOnClickListener(this);

        secondLayout = (ViewGroup) rootView
                .findViewById(R.id.second_layout);
        attendLayout = (ViewGroup) rootView
                .findViewById(R.id.ly_myattend);
        attendButtonLayout = rootView.findViewById(R.id.ly_attend_btn);
        attendButtonLayout.setOnClickListener(this);
        fansButtonLayout = rootView.findViewById(R.id.ly_fans_btn);
        fansButtonLayout.setOnClickListener(this);
        rewardButtonLayout = rootView.findViewById(R.id.ly_reward_btn);
        rewardButtonLayout.setOnClickListener(this);

        backgroundImage = (SimpleDraweeView) rootView
                .findViewById(R.id.iv_zoom);
        backgroundImage.setOnClickListener(this);
        rewardBadgeView = rootView.findViewById(R.id.view_reward_badge);
        // Unlike the notification badge, this one is anchored to its own placeholder view and has
        // no offset.
        rewardBadge = new BadgeView(getActivity(), rewardBadgeView);
        styleBadge(rewardBadge, 0, 0);
    }

    /**
     * Depends only on the user_is_page argument, so the result does not change between resumes.
     */
    private void updateReturnVisibility() {
        if (userIsPage) {
            returnButton.setVisibility(View.VISIBLE);
        } else {
            returnButton.setVisibility(View.GONE);
        }
    }

    /**
     * Each text view is null-checked before use. The reward figure is the current cash, not the
     * income that the reward click compares against: the value's string form is placed into the
     * user_reward_yuan format string.
     */
    private void refreshCounts() {
        if (attendCountText != null) {
            attendCountText.setText(String.valueOf(UserManager.getInstance()
                    .getCurrentAttentionCount()));
        }
        if (fansCountText != null) {
            fansCountText.setText(String.valueOf(UserManager.getInstance()
                    .getCurrentFansCount()));
        }
        if (rewardValueText != null) {
            Money money = UserManager.getInstance().getCurrentCash();
            rewardValueText.setText(String.format(getActivity().getString(
                    R.string.user_reward_yuan), String.valueOf(money.getValue())));
        }
    }

    /**
     * The adapter gets a copy of the manager's list, which is already sorted. The section is shown
     * only when at least one game is followed and the app is not in single-game mode. For example,
     * two followed games with single-game mode off make it visible, while zero games hide it.
     */
    private void refreshAttendGames() {
        // 这里有排序
        sortedGames = GameAttentionManager.getInstance()
                .getSortedAttentionListByMyself();
        if (attendGameAdapter != null) {
            attendGameAdapter.setData(sortedGames);
            attendGameAdapter.notifyDataSetChanged();
            // The null and size checks mean an empty attention list hides the section instead of
            // showing an empty strip.
            if (sortedGames != null && sortedGames.size() > 0 && !ConfigurationManager.getInstance().isSingleGame()) {
                attendLayout.setVisibility(View.VISIBLE);
            } else {
                attendLayout.setVisibility(View.GONE);
            }
        }

    }

    private void refreshBackground() {
        String url = UserManager.getInstance().getCurrentBgImg();
        if (!TextUtils.isEmpty(url)) {
            backgroundImage.setImageURI(Uri.parse(url));
        } else {
            backgroundImage.setImageURI(Uri.parse("res:///" + R.drawable.headerview_back));
        }
    }

    /**
     * Attaches a UserLayoutListener, built with this fragment, to the root view's tree observer.
     * refreshAll calls it on every pass.
     */
    private void observeLayout() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new UserLayoutListener(this));
    }

    /**
     * Applies the shared red-dot look: background, an 8 dp square size, and an offset of x and y
     * dp converted to pixels with DensityUtils.dip2px for the current screen.
     */
    private void styleBadge(BadgeView badge, int x, int y) {
        badge.setBackgroundResource(R.drawable.notif_back);
        badge.a(7);
        badge.a(DensityUtils.dip2px(getActivity(), x), DensityUtils.dip2px(getActivity(), y));
        badge.setWidth(DensityUtils.dip2px(getActivity(), 8f));
        badge.setHeight(DensityUtils.dip2px(getActivity(), 8f));
        badge.a(true);
    }

    /**
     * Removes the same ten listeners that onResume adds, so no refresh runs while the fragment is
     * paused. refreshAll on the next resume picks up anything that changed in the meantime.
     */
    @Override
    public void onPause() {
        LogUtils.d("MF", "onPause");
        RunningEnvironment.getInstance().removeUIListener(
                UserCashListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(
                UserAvatarListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(
                UserExperienceListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(
                AttentionListListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(
                UserCreditListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(
                UserRewardListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(
                UserInfoListener2.class, this);
        RunningEnvironment.getInstance().removeUIListener(
                UserInfoChangeListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(
                UserChangeListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(
                UserListener.class, this);
        super.onPause();
    }

    /**
     * Becoming visible again only asks AccountInfoManager to sync everything (SyncReason.ALL). The
     * views update later through the listener callbacks, once the sync reports changes.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("MF", "onHiddenChanged:" + hidden);
        if (!hidden) {
            LogUtils.d("MF", "onHiddenChanged -> show");
            AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(
                    SyncReason.ALL);
        }
    }

    /**
     * The listeners are registered before refreshAll, so a change reported during or after the
     * refresh is not lost.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!resumed) {
            resumed = true;
        }
        LogUtils.d("MF", "onResume");
        RunningEnvironment.getInstance().addUIListener(
                UserListener.class, this);
        RunningEnvironment.getInstance().addUIListener(
                UserChangeListener.class, this);
        RunningEnvironment.getInstance().addUIListener(
                UserInfoChangeListener.class, this);
        RunningEnvironment.getInstance().addUIListener(
                UserInfoListener2.class, this);
        RunningEnvironment.getInstance().addUIListener(
                UserRewardListener.class, this);
        RunningEnvironment.getInstance().addUIListener(
                UserCreditListener.class, this);
        RunningEnvironment.getInstance().addUIListener(
                AttentionListListener.class, this);
        RunningEnvironment.getInstance().addUIListener(
                UserExperienceListener.class, this);
        RunningEnvironment.getInstance().addUIListener(
                UserAvatarListener.class, this);
        RunningEnvironment.getInstance().addUIListener(
                UserCashListener.class, this);
        refreshAll();

    }

    /**
     * Pulls every displayed value fresh from the managers. It is used on resume and whenever
     * credit changes, so it must stay cheap enough to call repeatedly.
     */
    final void refreshAll() {
        refreshLoginState();
        refreshNickname();
        refreshLevel();
        refreshNotificationBadge();
        refreshRewardBadge();
        observeLayout();
        refreshCounts();
        refreshAttendGames();
        updateReturnVisibility();
        refreshBackground();
    }

    /**
     * Switches between the logged-in and logged-out headers. The avatar shows the user's head URL
     * when logged in and resets to the bundled placeholder image on logout.
     */
    private void refreshLoginState() {
        if (UserManager.getInstance().isLogin()) {
            loggedInLayout.setVisibility(View.VISIBLE);
            loggedOutLayout.setVisibility(View.GONE);
            // headImage
            String iconUrl = UserManager.getInstance().getCurrentHeadUrl();
            avatarView.setImageURI(Uri.parse(iconUrl));
        } else {
            loggedInLayout.setVisibility(View.GONE);
            loggedOutLayout.setVisibility(View.VISIBLE);
            //头像重置
            avatarView.setImageURI(Uri.parse("res:///" + R.drawable.info_head_bg));
        }
    }

    /**
     * A null or empty nickname writes an empty string, which clears a previous user's name after
     * logout.
     */
    private void refreshNickname() {
        String nickname = UserManager.getInstance().getCurrentNickName();
        if (nickname != null && nickname.length() > 0) {
            nicknameText.setText(nickname);
        } else {
            nicknameText.setText(new String());
        }
    }

    /**
     * The level is shown as "LV" plus the number, for example level 5 gives "LV5". The medal icon
     * appears only when the medal level is exactly 1. The bar takes the experience percentage, and
     * the text beside it shows the reference string from UserManager.
     */
    private void refreshLevel() {
        int level = UserManager.getInstance().getCurrentLevel();
        int medalLevel = UserManager.getInstance().getCurrentMedalLevel();
        levelText.setText("LV" + level);
        levelText.setVisibility(View.VISIBLE);
        if (medalLevel == 1) {
            medalImage.setVisibility(View.VISIBLE);
        } else {
            medalImage.setVisibility(View.GONE);
        }
        int progress = UserManager.getInstance().getCurrentExperiencePercent();
        progressBar.setProgress(progress);
        String progresstext = UserManager.getInstance()
                .getCurrentExperienceReference();
        progressText.setText(progresstext);
    }

    /**
     * Any non-zero new-message count shows the dot; only exactly 0 hides it.
     */
    private void refreshNotificationBadge() {
        if (notificationBadge != null) {
            if (UserManager.getInstance().getCurrentNewMsgCount() == 0) {
                notificationBadge.hide();
            } else {
                notificationBadge.show();
            }
        }
    }

    /**
     * Shows or hides the reward dot based only on the hasNewRewards flag.
     */
    private void refreshRewardBadge() {
        if (UserManager.getInstance().hasNewRewards()) {
            rewardBadge.show();
        } else {
            rewardBadge.hide();
        }
    }

    /**
     * A credit change can affect several figures at once, so the whole page is refreshed instead
     * of a single part.
     */
    @Override
    public void onUserCreditChanged() {
        refreshAll();
    }

    /**
     * Dispatches on the clicked view's id. Collection, questions, answers, followed questions,
     * collected answers, gift, notifications, reward and avatar send a logged-out user to login
     * instead. Feedback, settings, manage, follow and fans open without a login check, and the
     * background image does nothing when logged out.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_level || i == R.id.iv_medalLevel) {
            ActivityNavigator.openUserLevelPage(getActivity());
        } else if (i == R.id.ly_raider_collect) {
            if (!UserManager.getInstance().isLogin()) {
                // 没有登录直接跳转到登录界面
                UserManager.getInstance().doLogin(getActivity());
            } else {
                Intent intent = new Intent(getActivity(),
                        com.sina.sinaraider.activity.RaiderCollectionActivity.class);
                getActivity().startActivity(intent);
            }

        } else if (i == R.id.ly_myquestions) {
            if (!UserManager.getInstance().isLogin()) {
                // 没有登录直接跳转到登录界面
                UserManager.getInstance().doLogin(getActivity());
            } else {
                Intent intent = new Intent(getActivity(), MyQuestionsActivity.class);
                getActivity().startActivity(intent);
            }
        } else if (i == R.id.ly_myanswer) {
            if (!UserManager.getInstance().isLogin()) {
                // 没有登录直接跳转到登录界面
                UserManager.getInstance().doLogin(getActivity());
            } else {
                Intent intent = new Intent(getActivity(), MyAnswerActivity.class);
                getActivity().startActivity(intent);
            }

        } else if (i == R.id.ly_myattend_question) {
            if (!UserManager.getInstance().isLogin()) {
                // 没有登录直接跳转到登录界面
                UserManager.getInstance().doLogin(getActivity());
            } else {
                Intent intent = new Intent(getActivity(), com.sina.sinaraider.activity.MyAttentionQuestionActivity.class);
                getActivity().startActivity(intent);
            }

        } else if (i == R.id.ly_collect_answer) {
            if (!UserManager.getInstance().isLogin()) {
                // 没有登录直接跳转到登录界面
                UserManager.getInstance().doLogin(getActivity());
            } else {
                Intent intent = new Intent(getActivity(), com.sina.sinaraider.activity.MyCollectAnswerActivity.class);
                getActivity().startActivity(intent);
            }

        } else if (i == R.id.ly_my_gift) {
            if (!UserManager.getInstance().isLogin()) {
                // 没有登录直接跳转到登录界面
                UserManager.getInstance().doLogin(getActivity());
            } else {
                Intent intent = new Intent(getActivity(), com.sina.sinaraider.activity.MyGiftActivity.class);
                getActivity().startActivity(intent);
            }

        } else if (i == R.id.ly_my_notification) {
            if (!UserManager.getInstance().isLogin()) {
                // 没有登录直接跳转到登录界面
                UserManager.getInstance().doLogin(getActivity());
            } else {
                Intent intent = new Intent(getActivity(), MyNoticeActivity.class);
                getActivity().startActivity(intent);
            }
        } else if (i == R.id.ly_feedback) {
            // Opens the feedback screen provided by the feedback SDK.
            FeedbackAPI.openFeedbackActivity();

        } else if (i == R.id.ly_setting) {
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            getActivity().startActivity(intent);
        } else if (i == R.id.ly_family) {
            //跳转到app
            if (ActivityNavigator.isAppInstalled(getActivity(), "com.sina.sinaraider")) {
                ActivityNavigator.launchApp(getActivity(), "com.sina.sinaraider");
            } else {
                new AlertDialogBuilder(getActivity())
                        .setTitle("提示")
                        .setMessage("是否安装全民手游攻略APP？")
                        .setPositiveButton("是", new FamilyAppInstallListener(this))
                        .setNegativeButton("否", new FamilyAppCancelListener(this)).create().show();
            }
        } else if (i == R.id.user_nickname) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), UserEditNickNameActivity.class);
            // The nickname editor is started by the host activity with code 10001; the 10001
            // branch of onActivityResult then re-reads the nickname.
            getActivity().startActivityForResult(intent, 10001);
        } else if (i == R.id.user_login_button || i == R.id.user_login_placeholder) {
            // A logged-in user's tap on these views does nothing.
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(getActivity());
            }
        } else if (i == R.id.user_header_avatar) {
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(getActivity());
            } else {
                // 更新头像
                showAvatarPicker();
            }
        } else if (i == R.id.user_return) {
            // The override runs right after finish so the page slides out to the right instead of
            // using the default exit animation.
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.push_still,
                    R.anim.push_right_out);
        } else if (i == R.id.tv_manage) {
            Intent intent = new Intent(getActivity(),
                    GameAttentionActivity.class);
            // The "onManage" extra asks GameAttentionActivity to open in its manage state.
            intent.putExtra("onManage", true);
            getActivity().startActivity(intent);
        } else if (i == R.id.ly_attend_btn) {
            Intent intent = new Intent();
            intent.setClass(getActivity(),
                    MyAttendUserActivity.class);
            getActivity().startActivity(intent);

        } else if (i == R.id.ly_fans_btn) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MyFansActivity.class);
            getActivity().startActivity(intent);

        } else if (i == R.id.ly_reward_btn) {
            // The checks run in order: login, then ban status, then the income threshold. Only a
            // user who passes all three reaches the reward page directly.
            if (!UserManager.getInstance().isLogin()) {
                // 没有登录直接跳转到登录界面
                UserManager.getInstance().doLogin(getActivity());
            } else {
                // 封号判断
                if (UserManager.getInstance().isUserBanned()) {
                    // A banned user gets the ban notice from UserManager instead of any reward
                    // screen.
                    UserManager.getInstance().manualPostUserBanned();
                } else {
                    Money money = UserManager.getInstance().getCurrentIncome();
                    Money cofig = ConfigurationManager.getInstance().getAppConfigDonateOverRange();
                    // Equality counts as over the limit. For example, an income of 500 against a
                    // configured 500 makes banMoneyAmount true and shows the confirm dialog, while
                    // 499.99 opens MyRewardActivity.
                    boolean banMoneyAmount = (money.getDouble() >= cofig.getDouble());
                    if (banMoneyAmount) {
                        //金额超过限制
                        new AttendConfirmDialog(getActivity(), new RewardConfirmListener(this));
                    } else {
                        // 我的打赏界面
                        Intent intent = new Intent(getActivity(), com.sina.sinaraider.activity.MyRewardActivity.class);
                        getActivity().startActivity(intent);
                    }
                }
            }
        } else if (i == R.id.iv_zoom) {// 背景图
            //如果用户已经登录，可以编辑背景
            if (UserManager.getInstance().isLogin()) {
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), CoverSettingActivity.class);
                getActivity().startActivity(intent1);
                StatisticsAgent.onEvent(RunningEnvironment.getInstance().getApplicationContext(),
                        StatConstants.COVER_CLICK, "", null);
            }
        }

    }

    /**
     * Keeps the builder in passwordDialog and passes requestType to the confirm listener, so the
     * caller's request kind is preserved until the user confirms.
     */
    private void showPasswordDialog(final int requestType) {
        passwordDialog = new AlertDialogBuilder(getActivity())
                .setTitle("提示")
                .setMessage("为了您的帐户资金安全，请您先设置打赏支付密码。")
                .setPositiveButton("确定", new PayPasswordConfirmListener(this, requestType))
                .setNegativeButton("取消", new PayPasswordCancelListener(this));
        passwordDialog.create().show();
    }

    /**
     * Shows an action sheet with cancel, pick photo and take photo; AvatarSheetListener handles
     * the choice.
     */
    private void showAvatarPicker() {
        ActionSheetBuilder.createBuilder(getActivity(), getChildFragmentManager())
                .setCancelButtonTitle(getString(R.string.userinfo_cancel))
                .setOtherButtonTitles(getString(R.string.userinfo_pick_photo),
                        getString(R.string.userinfo_take_photo))
                .setCancelableOnTouchOutside(true).setListener(new AvatarSheetListener(this))
                .show();
    }

    /**
     * A new login changes only the header and nickname here; the other figures wait for their own
     * events or the next refreshAll.
     */
    @Override
    public void onUserAdded(String uid, PlatformType userType, UserItem userItem) {
        refreshLoginState();
        refreshNickname();
    }

    /**
     * On logout the background is also reset, because refreshBackground falls back to the bundled
     * image once no cover URL remains.
     */
    @Override
    public void onUserRemoved(UserItem userItem) {
        refreshLoginState();
        refreshNickname();
        refreshBackground();
    }

    // 用户信息更新
    @Override
    public void onUserInfoChanged(String uid) {
        LogUtils.d("AI", "onUserInfoChanged");
        refreshLoginState();
        refreshNickname();
        refreshBackground();
    }

    // 用户经验更新
    @Override
    public void onUserExperienceChanged(String uid) {
        LogUtils.d("AI", "onUserExperienceChanged");
        refreshLevel();
    }

    // 用户统计信息更新
    @Override
    public void onUserStatisticsChanged(String uid) {
        LogUtils.d("AI", "onUserStatisticsChanged");
        refreshNotificationBadge();
    }

    // 用户悬赏信息更新
    @Override
    public void onUserRewardCountInfoChanged(String uid) {
        LogUtils.d("AI", "OnUserRewardCountInfoChanged");
        refreshRewardBadge();
    }

    // 用户打赏信息更新
    @Override
    public void onUserDonateChanged(String uid) {
        LogUtils.d("AI", "onUserDonateChanged");
        refreshCounts();
    }

    @Override
    public void onUserAttentionCountChanged(String uid) {
        LogUtils.d("AI", "OnUserAttentionCountChanged");
        refreshCounts();
    }

    @Override
    public void onUserFansCountChanged(String uid) {
        LogUtils.d("AI", "OnUserFansCountChanged");
        refreshCounts();
    }

    /**
     * The games argument is ignored; the sorted list is re-read from the manager so the display
     * keeps the manager's order.
     */
    @Override
    public void onAttentionListChanged(List<RaidersHomeGameModel> games) {
        refreshAttendGames();
    }

    /**
     * Results other than RESULT_OK are ignored. Codes 10018 and 10019 carry a newly picked or
     * captured image toward cropping, 10020 carries the cropped avatar, and 10001 follows the
     * nickname editor.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            /**
             * 设置头像
             */
            if (requestCode == 10020) {
                // The crop was requested with return-data true, so the cropped bitmap arrives in
                // the "data" extra instead of as a file.
                if (data != null) {
                    Bitmap picdata = data.getParcelableExtra("data");
                    if (picdata == null) {
                        return;
                    }
                    String path = ImageSaveUtils.saveBitmap(getActivity(),
                            "Avatar.jpg", picdata);

                    // The bitmap is saved to Avatar.jpg first and only then recycled; recycling
                    // earlier would leave saveBitmap nothing to write.
                    if (!picdata.isRecycled()) {
                        picdata.recycle();
                    }
                    uploadAvatar(path);
                }
            }  else if(requestCode == 10018) {
                    // A fresh intent is built so handlePickedImage always receives the same shape:
                    // a data URI, or extras holding a "data" bitmap.
                    Intent newData = new Intent();
                    if (photoDir != null) {
                        newData.setData(Uri.fromFile(new File(photoDir,headImageFileName)));
                    }else {
                        if (data.getExtras() != null) {
                            newData.putExtras(data.getExtras());
                        }
                        if (data.getData() != null) {
                            newData.setData(data.getData());
                        }
                    }
                handlePickedImage(newData);
            }else if (requestCode == 10019) {
                Intent newData = new Intent();
                if (data.getExtras() != null) {
                    newData.putExtras(data.getExtras());
                }
                if (data.getData() != null) {
                    newData.setData(data.getData());
                }
                handlePickedImage(newData);

            }
            else if (requestCode == 10001) {
                // 更新显示的昵称
                String nickname = UserManager.getInstance().getCurrentNickName();
                if (!TextUtils.isEmpty(nickname)) {
                    nicknameText.setText(nickname);
                }
            }
        }
    }

    private void uploadAvatar(final String fileName) {
        new AttendConfirmDialog(getActivity(), new AvatarUploadListener(this, fileName));
    }

    /**
     * Prefers the returned URI, passing it through resolveImageUri before cropping. With no URI,
     * it falls back to a "data" bitmap in the extras, stores it in MediaStore to get a content
     * URI, and crops that instead. A null intent does nothing.
     */
    private void handlePickedImage(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            uri = resolveImageUri(uri);
            if (uri != null) {
                cropImage(uri);
            } else {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap bitmap = extras.getParcelable("data");
                    if (bitmap != null) {
                        String inserted = MediaStore.Images.Media.insertImage(
                                getActivity().getContentResolver(), bitmap, null, null);
                        if (inserted != null) {
                            uri = Uri.parse(inserted);
                            cropImage(resolveImageUri(uri));
                        }

                        // The bitmap is recycled whether or not the MediaStore insert succeeded,
                        // since only the inserted copy is used afterwards.
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    /**
     * Turns the URI into a file path, decodes the file and inserts the decoded bitmap into
     * MediaStore, returning the new content URI. If the insert gives back an empty string, the
     * original URI is returned. A null URI is returned unchanged.
     */
    private Uri resolveImageUri(Uri uri) {
        if (uri != null) {
            String path = ImageSaveUtils.getPath(getActivity(), uri);
            Bitmap bgbitmap = BitmapUtils.decodeFile(path);
            String value = MediaStore.Images.Media.insertImage(getActivity()
                    .getContentResolver(), bgbitmap, null, null);
            if (!TextUtils.isEmpty(value)) {
                uri = Uri.parse(value);
            }
        }
        return uri;
    }

    /**
     * Requests a square 1:1 crop scaled to 250 by 250 pixels as JPEG, with face detection off and
     * the result returned inline. The host activity starts it with code 10020, which
     * onActivityResult handles.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG"); // 图片格式
        intent.putExtra("noFaceDetection", true); // 取消人脸识别
        intent.putExtra("return-data", true);

        // android 4.4以上使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String path = ImageSaveUtils.getPath(getActivity(), uri);
            File file = new File(path);
            intent.setDataAndType(
                    Uri.fromFile(file), "image/*");
        } else {
            String path = ImageSaveUtils.getPath(getActivity(), uri);
            intent.setDataAndType(
                    uri, "image/*");

        }

        getActivity().startActivityForResult(intent, 10020);

    }

    /**
     * Always false, so handleKeyEvent returns false for every key, including back, and the host
     * handles back itself.
     */
    public boolean shouldInterceptBack() {
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (shouldInterceptBack()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds its own copy of the followed games. setData clears and refills it, so later changes to
     * the caller's list do not show until the next setData and notifyDataSetChanged.
     */
    class AttendGameAdapter extends RecyclerView.Adapter {

        List<RaidersHomeGameModel> games = new ArrayList<RaidersHomeGameModel>();

        public void setData(List<RaidersHomeGameModel> list) {
            games.clear();
            games.addAll(list);
        }

        @Override
        public int getItemCount() {
            return games != null ? games.size() : 0;
        }

        /**
         * The gap view is shown only on the last item; with three games, only position 2 shows it.
         * An empty title is written as "" so a reused holder does not keep a previous game's name.
         */
        public void bindHolder(AttendGameHolder holder, int position) {
            RaidersHomeGameModel model = games.get(position);
            if (games != null && games.size() > 0 && (position == games.size() - 1)) {
                holder.gapView.setVisibility(View.VISIBLE);
            } else {
                holder.gapView.setVisibility(View.GONE);
            }
            if (holder.gameNameText != null) {
                if (!TextUtils.isEmpty(model.getAbstitle())) {
                    holder.gameNameText.setText(model.getAbstitle());
                } else {
                    holder.gameNameText.setText("");
                }
            }
            if (holder.gameImage != null) {
                if (!TextUtils.isEmpty(model.getAbsImage())) {
                    holder.gameImage.setImageURI(Uri.parse(model.getAbsImage()));
                }
            }
            // Each holder owns one click listener that is retargeted to the bound game on every
            // bind, so a tap always refers to the game currently displayed.
            if (holder.clickListener != null) {
                holder.clickListener.setGame(model);
            }
            holder.setOnItemClickListener(holder.clickListener);
        }

        /**
         * Inflated with no parent, so the item's root layout parameters are not applied from the
         * list.
         */
        public AttendGameHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.user_attendgame_list_item, null, false);

            return new AttendGameHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((AttendGameHolder) holder, position);
        }

        class AttendGameHolder extends RecyclerViewHolder {
            View itemLayout;
            SimpleDraweeView gameImage;
            TextView gameNameText;
            GameClickListener clickListener;
            View gapView;

            public AttendGameHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.ly_item);
                gameImage = (SimpleDraweeView) itemView
                        .findViewById(R.id.attend_game_image);
                gameNameText = (TextView) itemView
                        .findViewById(R.id.attend_game_name);
                gapView = itemView.findViewById(R.id.gap_view);
                clickListener = new GameClickListener();
            }

        }

        /**
         * The position argument is ignored; the game set during binding decides which detail page
         * opens, and its id and title are passed as "gameId" and "gameTitle".
         */
        class GameClickListener implements OnItemClickListener {

            RaidersHomeGameModel game;

            public void setGame(RaidersHomeGameModel game) {
                this.game = game;
            }

            @Override
            public void onItemClick(View v, int position) {
                if (game != null) {
                    Intent intent = new Intent(getActivity(),
                            RaiderMashUpDetailActivity.class);
                    intent.putExtra("gameId", game.getAbsId());
                    intent.putExtra("gameTitle", game.getAbstitle());
                    getActivity().startActivity(intent);
                }
            }

        }
    }

}
