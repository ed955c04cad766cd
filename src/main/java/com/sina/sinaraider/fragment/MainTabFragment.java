package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.constant.PrefConstant;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.BadgeView;
import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.SyncReason;
import com.sina.sinaraider.sharesdk.UserInfoListener2;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.statistics.StatisticsAgent;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.ActivityNavigator;
import com.sina.sinaraider.util.DensityUtils;
import com.sina.sinaraider.util.FragmentTagUtils;
import com.sina.sinaraider.util.PrefUtils;

public final class MainTabFragment extends BaseFragment implements
        View.OnClickListener, UserInfoListener2 {
    private HomeFragment homeFragment;
    private QaHomeFragment qaFragment;
    private UserFragment moreFragment;
    private BaseGameFragment singleGameFragment;

    private TextView homeTab;
    private TextView qaTab;
    private TextView moreTab;
    private TextView singleGameTab;
    public int currentTabId;
    private BadgeView badgeView;
    private View moreView;
    private ViewGroup singleGameLayout;

    boolean clickLocked = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initFragments();

        // Scanning starts only when the raider home page is visible. The same condition shows or
        // hides the home tab in initTabs.
        if(QaManager.getInstance().isRaiderHomePageVisiable()){
            startScan();
        }
    }

    private void startScan() {
        ScanManager.getInstance().setScanManagerState(1);
        ScanManager.getInstance().initScanApp();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // When no inflate is needed, the existing rootView is returned without running initTabs
        // again, so listeners and the badge are set only once per inflated view.
        if (!needsInflate()) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.my_main_fragment, container, false);

        initTabs(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        openLastViewedNews();
    }

    /**
     * Reopens the last viewed news detail if it was saved within the last hour,
     * otherwise clears the saved state.
     */
    private void openLastViewedNews() {
        // A missing position defaults to 1, not 0.
        int position = PrefUtils.getInt(getActivity(),
                PrefConstant.NEWS_DETAIL_SETTINGS,
                PrefConstant.NEWS_DETAIL_POSTION_IN_LIST, 1);
        String newsid = PrefUtils.getString(getActivity(), PrefConstant.NEWS_DETAIL_SETTINGS,
                PrefConstant.NEWS_DETAIL_LAST_VIEW_ITEM_ID, (String) null);
        long timestamp = PrefUtils.getLong(getActivity(),PrefConstant.NEWS_DETAIL_SETTINGS, 
        		PrefConstant.NEWS_DETAIL_LAST_VIEW_ITEM_TIMESTAMP,0L);

        // 3600000 ms is one hour (60 × 60 × 1000). A missing timestamp reads as 0, so the
        // difference is always larger than an hour and the settings are cleared. The clear wipes
        // the whole NEWS_DETAIL_SETTINGS group, including the saved id and position.
        if(System.currentTimeMillis() - timestamp > 3600000L){
        	PrefUtils.clear(getActivity(), PrefConstant.NEWS_DETAIL_SETTINGS);
        }else if (!TextUtils.isEmpty(newsid)) {
            Intent intent=new Intent(getActivity(), RaiderDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("news_detail_position",position);
            intent.putExtra("news_detail_newsid",newsid);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The listener is removed here and added in onResume, so onMsgCountChanged only arrives
        // while this fragment is resumed.
        RunningEnvironment.getInstance().removeUIListener(UserInfoListener2.class, this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        RunningEnvironment.getInstance().addUIListener(UserInfoListener2.class, this);
        // Catches message count changes that happened while the listener was removed.
        refreshBadge();

        LogUtils.d("MM", SyncReason.ALL.name());
        // Account info is requested again on every resume.
        AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(SyncReason.ALL);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void initTabs(View rootView) {

        // 首页标签
        View homeLayout = rootView
                .findViewById(R.id.main_fragment_title_home_layout);
        if(QaManager.getInstance().isRaiderHomePageVisiable()){
            homeLayout.setVisibility(View.VISIBLE);
        }else {
            homeLayout.setVisibility(View.GONE);
        }
        homeTab = (TextView) rootView.findViewById(R.id.main_fragment_title_home);
        homeTab.setOnClickListener(this);

        // 社区标签
        qaTab = (TextView) rootView.findViewById(R.id.main_fragment_title_qa);
        qaTab.setOnClickListener(this);

        // 其他标签
        moreTab = (TextView) rootView.findViewById(R.id.main_fragment_title_more);
        moreTab.setOnClickListener(this);

        //单机游戏标签
        singleGameLayout = (ViewGroup) rootView.findViewById(R.id.main_fragment_title_single_game_layout);
        if(ActivityNavigator.isSingleGameEnabled(getActivity())){
            singleGameLayout.setVisibility(View.VISIBLE);
        }else {
            singleGameLayout.setVisibility(View.GONE);
        }

        singleGameTab = (TextView) rootView.findViewById(R.id.main_fragment_title_single_game);
        singleGameTab.setOnClickListener(this);

        // This is the same view as moreTab (same id), so the badge is anchored to the more tab.
        moreView = rootView.findViewById(R.id.main_fragment_title_more);
        badgeView = new BadgeView(getActivity(), moreView);
        // Margins of 10 and 5 dip are converted to pixels. The badge itself is 8 dip square.
        setupBadge(badgeView, 10, 5);

        // 刷新颜色和背景图
        updateTabStyles();
    }

    private void setupBadge(BadgeView badgeView, int x, int y) {
        badgeView.setBackgroundResource(R.drawable.notif_back);
        badgeView.setBadgePosition(2);
        badgeView.setBadgeMargin(DensityUtils.dipToPx(getActivity(), x),
                DensityUtils.dipToPx(getActivity(), y));
        badgeView.setWidth(DensityUtils.dipFloatToPx(getActivity(), 8.0f));
        badgeView.setHeight(DensityUtils.dipFloatToPx(getActivity(), 8.0f));
        badgeView.showBadge(true);
    }

    private void refreshBadge() {
        // badgeView is null until initTabs runs. The badge hides only when the count is exactly 0;
        // any other value shows it.
        if (badgeView != null) {
            int count = UserManager.getInstance().getCurrentNewMsgCount();
            if (count == 0) {
                badgeView.hide();
            } else {
                badgeView.show();
            }
        }
    }

    private void showTabFragment(FragmentTransaction fragmentTransaction) {
        String tag = FragmentTagUtils.getSavedTag(getActivity());
        // These tag strings must match the ones selectTab saves through FragmentTagUtils.saveTag.
        if (tag.equals("tag_raider_home")) {
            currentTabId = R.id.main_fragment_title_home;

            fragmentTransaction
                    .add(R.id.my_main_fragment_content, homeFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else if (tag.equals("tag_qa_home")) {
            currentTabId = R.id.main_fragment_title_qa;

            fragmentTransaction
                    .add(R.id.my_main_fragment_content, qaFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else if (tag.equals("tag_more")) {
            currentTabId = R.id.main_fragment_title_more;

            fragmentTransaction
                    .add(R.id.my_main_fragment_content, moreFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else if(tag.equals("tag_single_game_main")){
            currentTabId = R.id.main_fragment_title_single_game;

            fragmentTransaction
                    .add(R.id.my_main_fragment_content, singleGameFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            if(ActivityNavigator.isSingleGameEnabled(getActivity())){
                currentTabId = R.id.main_fragment_title_single_game;

                fragmentTransaction
                        .add(R.id.my_main_fragment_content, singleGameFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }else {
                currentTabId = R.id.main_fragment_title_home;

                fragmentTransaction
                        .add(R.id.my_main_fragment_content, homeFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Runs from onCreate, before onCreateView, so currentTabId is already set when initTabs calls
     * updateTabStyles.
     */
    private void initFragments() {
        final FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();

        singleGameFragment = QaManager.getInstance().getSingleGamePageFragment();
        homeFragment = new HomeFragment();
        qaFragment = QaManager.getInstance().getQaHomePageFragment();
        moreFragment = new UserFragment();

        // hasSaved is always true here, so showTabFragment picks the first tab from the saved tag.
        boolean hasSaved = true;
        showDefaultFragment(hasSaved, fragmentTransaction);
    }

    private void showDefaultFragment(boolean hasSavedFragment,
                                     FragmentTransaction fragmentTransaction) {

        if (hasSavedFragment) {
            showTabFragment(fragmentTransaction);
        } else {
            if(ActivityNavigator.isSingleGameEnabled(getActivity())){
                fragmentTransaction
                        .add(R.id.my_main_fragment_content, singleGameFragment);
                fragmentTransaction.commitAllowingStateLoss();
                currentTabId = R.id.main_fragment_title_single_game;

            }else {
                fragmentTransaction
                        .add(R.id.my_main_fragment_content, homeFragment);
                fragmentTransaction.commitAllowingStateLoss();
                currentTabId = R.id.main_fragment_title_home;
            }
        }
    }

    /**
     * 根据点击选择显示的页签，除了显示的页签其它的都隐藏
     */
    public void selectTab(int tabId) {
        // Clicking the tab that is already current does nothing: no transaction, no style refresh,
        // no saved tag and no statistics event.
        if (currentTabId == tabId) {
            return;
        }
        String tag = "tag_raider_home";
        // This is set before updateTabStyles runs so the new tab gets the selected style. onClick
        // is only registered on the four tab views, so tabId is one of their ids.
        currentTabId = tabId;
        String statType = "";
        final FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();
        // Tabs not added yet are hidden below too; only a reordering transaction leaves them
        // uncreated (support 28 otherwise creates each hidden fragment, with no view).
        fragmentTransaction.setReorderingAllowed(true);
        if (tabId == R.id.main_fragment_title_home) {
            // Fragments are recreated on demand if null. isAdded() guards add() so a fragment
            // already in the container is never passed to it twice.
            if(homeFragment == null){
                homeFragment = new HomeFragment();
            }
            if (!homeFragment.isAdded()) {
                fragmentTransaction.add(R.id.my_main_fragment_content,
                        homeFragment);
            }
            fragmentTransaction.hide(qaFragment);
            fragmentTransaction.hide(moreFragment);
            fragmentTransaction.hide(singleGameFragment);
            fragmentTransaction.show(homeFragment);
            tag = "tag_raider_home";
            statType = StatConstants.RAIDER_HOME_STAT;
        } else if (tabId == R.id.main_fragment_title_qa) {
            if(qaFragment == null){
                qaFragment = QaManager.getInstance().getQaHomePageFragment();
            }
            if(!qaFragment.isAdded()){
                fragmentTransaction.add(R.id.my_main_fragment_content, qaFragment);
            }
            fragmentTransaction.hide(homeFragment);
            fragmentTransaction.hide(moreFragment);
            fragmentTransaction.hide(singleGameFragment);
            fragmentTransaction.show(qaFragment);

            tag = "tag_qa_home";
            statType = StatConstants.QA_HOME_STAT;
        } else if (tabId == R.id.main_fragment_title_more) {
            if(moreFragment == null){
                moreFragment = new UserFragment();
            }
            if (!moreFragment.isAdded()) {
                fragmentTransaction.add(R.id.my_main_fragment_content,
                        moreFragment);
            }
            fragmentTransaction.hide(homeFragment);
            fragmentTransaction.hide(qaFragment);
            fragmentTransaction.hide(singleGameFragment);
            fragmentTransaction.show(moreFragment);
            tag = "tag_more";
            statType = StatConstants.MORE_STAT;
        } else if(tabId == R.id.main_fragment_title_single_game){
            if(singleGameFragment == null){
                singleGameFragment = QaManager.getInstance().getSingleGamePageFragment();
            }
            if(!singleGameFragment.isAdded()){
                fragmentTransaction.add(R.id.my_main_fragment_content, singleGameFragment);
            }
            fragmentTransaction.hide(homeFragment);
            fragmentTransaction.hide(qaFragment);
            fragmentTransaction.hide(moreFragment);
            fragmentTransaction.show(singleGameFragment);
            tag = "tag_single_game_main";
            statType = StatConstants.SINGLE_GAME_STAT;
        }
        fragmentTransaction.commitAllowingStateLoss();

        // 刷新颜色和背景图
        updateTabStyles();
        // The saved tag decides which tab showTabFragment opens the next time this fragment is
        // created.
        FragmentTagUtils.saveTag(getActivity(), tag);
        StatisticsAgent.onEvent(getActivity().getApplicationContext(), statType, "", null);
    }

    /**
     * 恢复各个item默认状态
     */
    private void updateTabStyles() {

        // 恢复4个tab的默认文字颜色
        homeTab.setTextColor(getActivity().getResources().getColor(
                R.color.main_tab_title_unselect));
        qaTab.setTextColor(getActivity().getResources().getColor(
                R.color.main_tab_title_unselect));
        moreTab.setTextColor(getActivity().getResources().getColor(
                R.color.main_tab_title_unselect));
        singleGameTab.setTextColor(getActivity().getResources().getColor(
                R.color.main_tab_title_unselect));

        // 恢复4个tab的默认底部
        homeTab.setBackgroundColor(getActivity().getResources().getColor(
                R.color.transparent));
        qaTab.setBackgroundColor(getActivity().getResources().getColor(
                R.color.transparent));
        moreTab.setBackgroundColor(getActivity().getResources().getColor(
                R.color.transparent));
        singleGameTab.setBackgroundColor(getActivity().getResources().getColor(
                R.color.transparent));

        // 恢复4个tab的默认图标
        Drawable home = loadTabDrawable(R.drawable.tab_home);
        homeTab.setCompoundDrawables(null, home, null, null);
        Drawable favorite_m = loadTabDrawable(R.drawable.tab_gift);
        qaTab.setCompoundDrawables(null, favorite_m, null, null);
        Drawable more = loadTabDrawable(R.drawable.tab_more);
        moreTab.setCompoundDrawables(null, more, null, null);
        Drawable single_game = loadTabDrawable(R.drawable.tab_game_home);
        singleGameTab.setCompoundDrawables(null, single_game, null, null);

        // All four tabs were just reset to the unselected look. Only the tab matching currentTabId
        // is highlighted, and if none matches, all stay unselected. The tab views must exist, so
        // this runs only after initTabs.
        if (currentTabId == R.id.main_fragment_title_home) {
            // tab1切换状态下的字体颜色
            homeTab.setTextColor(getActivity().getResources().getColor(
                    R.color.main_tab_title_select));
            // tab1切换状态下的图标
            Drawable home_down = loadTabDrawable(R.drawable.tab_home_down);
            homeTab.setCompoundDrawables(null, home_down, null, null);

        } else if (currentTabId == R.id.main_fragment_title_qa) {
            // tab2切换状态下的字体颜色
            qaTab.setTextColor(getActivity().getResources().getColor(
                    R.color.main_tab_title_select));
            // tab2切换状态下的图标
            Drawable favorite_m_down = loadTabDrawable(R.drawable.tab_gift_down_m);
            qaTab.setCompoundDrawables(null, favorite_m_down, null, null);

        } else if (currentTabId == R.id.main_fragment_title_more) {
            // tab3切换状态下的字体颜色
            moreTab.setTextColor(getActivity().getResources().getColor(
                    R.color.main_tab_title_select));
            // tab3切换状态下的图标
            Drawable more_down = loadTabDrawable(R.drawable.tab_more_down);
            moreTab.setCompoundDrawables(null, more_down, null, null);
        } else if(currentTabId == R.id.main_fragment_title_single_game){
            singleGameTab.setTextColor(getActivity().getResources().getColor(
                    R.color.main_tab_title_select));

            Drawable single_game_down = loadTabDrawable(R.drawable.tab_game_home_down);
            Drawable icon = single_game_down;
            singleGameTab.setCompoundDrawables(null, icon, null, null);
        }
    }

    private Drawable loadTabDrawable(int resId) {
        // setCompoundDrawables draws using the drawable's bounds, so bounds are set to its minimum
        // size. Without them the icon would have empty bounds. A fresh drawable is loaded on each
        // call.
        Drawable drawable = getActivity().getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        return drawable;
    }

    @Override
    public void onClick(View v) {
        // Debounce: after one handled click, further tab clicks are ignored until ClickResetTask
        // clears the flag 50 ms later.
        if (!clickLocked) {
            clickLocked = true;
            selectTab(v.getId());
            // The reset is posted to the main looper, the thread that delivers clicks, so
            // clickLocked is only touched on one thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new ClickResetTask(this), 50);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the home and more fragments receive activity results. The qa and single game
        // fragments do not.
        if (homeFragment != null) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (moreFragment != null) {
            moreFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 将返回键的事件传递给当前显示的首页fragment自己处理
     */
    public boolean handleBackPress() {
        // Back presses go to homeFragment only while it is visible. false tells the caller to
        // handle the press itself.
        if (homeFragment != null && homeFragment.isVisible()) {
            return homeFragment.handleBackPress();
        }
        return false;
    }

    /**
     * 将按键事件传递给当前显示的首页fragment自己处理
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Key events follow the same rule as back presses: forwarded only while homeFragment is
        // visible, otherwise false.
        if (homeFragment != null && homeFragment.isVisible()) {
            return homeFragment.handleKeyEvent(keyCode, event);
        }
        return false;
    }

    @Override
    public void onMsgCountChanged(String userId) {
        refreshBadge();
    }

    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // New intents are forwarded only to moreFragment.
        if(moreFragment != null){
            moreFragment.onNewIntent(intent);
        }
    }
}
