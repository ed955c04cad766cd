/*
 * Builds the home screen from a custom drawer layout whose right drawer holds a side menu fragment
 * and whose main area holds a content fragment, with a top bar that opens search. Both child
 * fragments are added in onCreate, before any view exists, and use this fragment as their callback
 * to open the drawer with content or to request the one-time scan and attention guides. The drawer
 * methods depend on initViews having assigned drawerLayout. HomeDrawerListener forwards drawer
 * events to the content fragment through DrawerStateListener.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.sinaraider.custom.view.CustomDrawerLayout;
import com.sina.sinaraider.request.process.AskSettingsManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.DrawerContentCallback;
import com.sina.sinaraider.usercredit.HomeFragmentCallback;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.DensityUtils;
import com.sina.sinaraider.util.ScreenUtils;

/**
 * 首页
 *
 */
public final class HomeFragment extends BaseFragment implements HomeFragmentCallback, DrawerContentCallback {
    /**
     * Assigned in initViews, so it stays null until onCreateView first inflates the layout.
     */
    CustomDrawerLayout drawerLayout;
    /**
     * Package-visible so HomeDrawerListener can read it, and set to the content fragment in
     * onCreate.
     */
    DrawerStateListener drawerStateListener;
    private ScanGuideDialog scanGuide;
    private AttentionGuideDialog attentionGuide;
    private SideMenuFragment sideMenuFragment;
    private ContentFragment contentFragment;
    private TextView searchHint;
    private ViewGroup topBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragments();
        // Must follow initFragments, which creates contentFragment; assigning it earlier would
        // leave the listener null and drawer events unreported.
        drawerStateListener = contentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When needCreateView returns false, the rootView kept from an earlier call is returned
        // without inflating again or rerunning initViews.
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.raider_home_fragment, container,
                    false);
            initViews();
            return rootView;
        } else {
            return rootView;
        }
    }

    private void initViews() {
        // 搜索受限时显示默认搜索提示
        searchHint = (TextView) rootView.findViewById(R.id.tv_search_hint);
        // Only the restricted case overwrites the hint; otherwise the layout's own text stays.
        if (QaManager.getInstance().isSearchRestricted()) {
            searchHint.setText(getActivity().getResources().getString(R.string.string_default_search));
        }

        drawerLayout = (CustomDrawerLayout) rootView.findViewById(R.id.drawerlayout);
        drawerLayout.setScrimColor(16777215);
        drawerLayout.setDragEnabled(true);
        // Drag starts on and edge drag off, and HomeDrawerListener later toggles drag as the
        // drawer opens and closes.
        drawerLayout.setEdgeDragEnabled(false);
        // 侧边栏布局宽根据全屏宽动态计算
        int[] point = ScreenUtils.getScreenSize(getActivity());
        // With any other array length, the drawer frame keeps its layout width.
        if (point.length == 2) {
            // The result is the screen width less 83 dp overall. For example, with a 1080-pixel
            // width and dipToPx giving 273 and 24, the drawer is 1080 - 273 + 24 = 831 pixels
            // wide.
            int drawwidth = (point[0] - DensityUtils.dipToPx(getActivity(), 91.0F))
                    + DensityUtils.dipToPx(getActivity(), 8.0F);
            View drawerFrameView = rootView.findViewById(R.id.drawer_framelayout);
            DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) drawerFrameView.getLayoutParams();
            lp.width = drawwidth;
            drawerFrameView.setLayoutParams(lp);
        }

        topBar = (ViewGroup) rootView.findViewById(R.id.home_top_bar);
        topBar.setOnClickListener(new SearchEntryClickListener(this));
        drawerLayout.setDrawerListener(new HomeDrawerListener(this));
    }

    /**
     * Runs from onCreate, before the views exist, and targets container ids from the layout
     * inflated later; commit only schedules the adds. The null checks keep existing instances
     * rather than making new ones.
     */
    private void initFragments() {
        if (sideMenuFragment == null) {
            sideMenuFragment = new SideMenuFragment();
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.drawer_framelayout, sideMenuFragment);

        if (contentFragment == null) {
            contentFragment = new ContentFragment();
        }

        contentFragment.setCallback(this);
        transaction.add(R.id.content_framelayout, contentFragment);

        transaction.commit();
        sideMenuFragment.setCallback(this);
    }

    public void showDrawerContent(String title, String subtitle, String url) {
        if (sideMenuFragment != null) {
            // The drawer opens before the content is handed over, and nothing happens when there
            // is no side menu fragment.
            drawerLayout.openDrawer(Gravity.RIGHT);
            sideMenuFragment.showContent(title, subtitle, url);
        }
    }

    /**
     * Works like showDrawerContent but also passes the checked flag to the side menu.
     */
    public void showDrawerContentWithFlag(String title, String subtitle, String url,
                                          boolean checked) {
        if (sideMenuFragment != null) {
            drawerLayout.openDrawer(Gravity.RIGHT);
            sideMenuFragment.showContentWithFlag(title, subtitle, url, checked);

        }
    }

    public boolean isSideMenuShowing() {
        // Returns false until initViews has assigned drawerLayout.
        return (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT));
    }

    /**
     * Closes an open right drawer on the back key but always returns false, so the key is never
     * reported as consumed here.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isSideMenuShowing()) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
        return false;
    }

    /**
     * Back from the host: closes an open side menu, and is consumed only when it did.
     */
    @Override
    public boolean handleBackPress() {
        // The state is read before handleBackKey closes the drawer, so the result tells whether
        // the press had something to close.
        boolean open = isSideMenuShowing();
        handleBackKey(KeyEvent.KEYCODE_BACK, null);
        return open;
    }

    /**
     * Delegates to handleBackKey, so it returns false even when it closes the drawer.
     */
    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) { return handleBackKey(keyCode, event); }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    @Override
    public void requestAttentionGuide() {
        showAttentionGuide(getSideMenuView());
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(Gravity.RIGHT);
    }

    @Override
    public void requestScanGuide() {
        // 展示扫描引导
        View scanView = contentFragment.getScanAnchorView();
        // A null anchor from the content fragment means no scan guide is shown.
        if (scanView != null) {
            showScanGuide(scanView);
        }
    }

    public View getContentView() {
        return contentFragment.getScanAnchorView();
    }

    public View getSideMenuView() {
        return sideMenuFragment.getGuideAnchorView();
    }

    public boolean isContentShowing() {
        return contentFragment.isContentShowing();
    }

    private void showAttentionGuide(View anchorView) {
        // 展示过关注引导就不再展示了
        if (AskSettingsManager.getInstance().isAttentionGuideShown(false)) {
            return;
        }
        // The dialog is created lazily and reused, and its anchor is replaced on each request that
        // passes the flag check.
        if (attentionGuide == null) {
            attentionGuide = new AttentionGuideDialog();
        }

        attentionGuide.setAnchorView(anchorView);
        // Skipped when the fragment has no activity or the activity is finishing, so no guide is
        // shown on a screen that is going away.
        if (getActivity() != null && !getActivity().isFinishing()) {
            attentionGuide.showDelayed(getFragmentManager(), this, "attentionGuide", getActivity());
        }
    }

    /**
     * Follows the same steps as showAttentionGuide, using the scan flag, dialog and tag.
     */
    private void showScanGuide(View anchorView) {
        // 展示过扫描引导就不再展示了
        if (AskSettingsManager.getInstance().isScanGuideShown(false)) {
            return;
        }
        if (scanGuide == null) {
            scanGuide = new ScanGuideDialog();
        }

        scanGuide.setAnchorView(anchorView);
        if (getActivity() != null && !getActivity().isFinishing()) {
            scanGuide.showDelayed(getFragmentManager(), this, "scanGuide", getActivity());
        }
    }

    /**
     * Reports the side menu fragment's own content state, unlike isSideMenuShowing, which checks
     * whether the drawer is open.
     */
    public boolean isSideMenuVisible() {
        return this.sideMenuFragment.isContentShown();
    }

    /**
     * Receives drawer open and close events from HomeDrawerListener, and the content fragment is
     * the listener set here.
     */
    public interface DrawerStateListener {
        void onDrawerOpened();

        void onDrawerClosed();
    }
}
