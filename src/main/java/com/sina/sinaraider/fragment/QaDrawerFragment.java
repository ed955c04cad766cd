/*
 * Hosts a right-hand drawer that holds the attended-games fragment, and opens it once the page is
 * first laid out. onCreate makes sure GameAttentionManager is initialized and commits an
 * AttendedGameFragment into the drawer frame. onCreateView inflates the page, configures the
 * CustomDrawerLayout and registers DrawerOpenOnLayoutListener, which calls openDrawer after
 * layout. DrawerStateListener then locks sliding while the drawer is open and finishes the
 * activity when it closes, so closing the drawer, including through handleBackKey, ends the
 * screen.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.sina.sinaraider.custom.view.CustomDrawerLayout;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.DensityUtils;
import com.sina.sinaraider.util.ScreenUtils;

public final class QaDrawerFragment extends BaseFragment
    implements android.view.View.OnClickListener
{

    /**
     * Null until initDrawer runs from onCreateView. isDrawerOpen allows for that; openDrawer
     * relies on the view having been created.
     */
    CustomDrawerLayout drawerLayout;

    public QaDrawerFragment()
    {
    }

    @Override
    public void onCreate( Bundle bundle )
    {
        super.onCreate( bundle );
        // The shared attention manager is initialized at most once here, before the drawer's
        // fragment is created.
        if ( !GameAttentionManager.getInstance().isInitialized() )
        {
            GameAttentionManager.getInstance().initialize();
        }
        // Guards against committing a second drawer fragment if onCreate runs again on an instance
        // that already has one.
        if ( attentionFragment == null )
        {
            addDrawerFragment();
        }
    }

    @Override
    public View onCreateView( LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle )
    {
        View view;
        // When shouldCreateView declines, the existing rootView is returned without re-running
        // drawer setup or registering another auto-open listener.
        if ( !shouldCreateView() )
        {
            view = rootView;
        } else
        {
            rootView = layoutinflater.inflate( R.layout.qa_attendgame_page_fragment, viewgroup, false );
            initDrawer();
            ViewTreeObserver viewtreeobserver = rootView.getViewTreeObserver();
            // Opening has to wait until the drawer layout is measured, so it is deferred to the
            // first global layout callback.
            viewtreeobserver.addOnGlobalLayoutListener(new DrawerOpenOnLayoutListener(this));
            view = rootView;
        }
        return view;
    }

    private void initDrawer()
    {
        drawerLayout = (CustomDrawerLayout)rootView.findViewById(R.id.page_qa_drawerlayout);
        drawerLayout.setEdgeOpenEnabled(true);
        drawerLayout.setSlideEnabled(true);
        drawerLayout.setTouchAreaViewId(R.id.ly_attended);
        // The edge touch zone is 80dp, converted to pixels for this screen's density.
        drawerLayout.setTouchEdgeSize(DensityUtils.dip2px(getActivity(), 80F));
        int ai[] = ScreenUtils.getScreenSize(getActivity());
        // The drawer width is the first screen-size value minus the same 80dp. For example, 1080px
        // at 3x density gives 1080 - 240 = 840px. If the array does not hold exactly two values,
        // the layout's own width is kept.
        if ( ai.length == 2 )
        {
            int k = ai[0] - DensityUtils.dip2px( getActivity(), 80F );
            View view = rootView.findViewById(R.id.page_qa_drawer_framelayout);
            android.support.v4.widget.DrawerLayout.LayoutParams layoutparams = (android.support.v4.widget.DrawerLayout.LayoutParams)view.getLayoutParams();
            layoutparams.width = k;
            view.setLayoutParams( layoutparams );
        }
        // Set last, after the layout is configured; from here on, open and close events drive
        // slide locking and activity finishing.
        drawerLayout.setDrawerListener(new DrawerStateListener(this));
    }

    @Override
    public void onViewCreated( View view, Bundle bundle )
    {
        super.onViewCreated( view, bundle );
    }

    private void addDrawerFragment()
    {
        if ( attentionFragment == null )
        {
            attentionFragment = new AttendedGameFragment();
        }
        android.support.v4.app.FragmentTransaction af1 = getFragmentManager().beginTransaction();
        af1.replace( R.id.page_qa_drawer_framelayout, attentionFragment );
        // commitAllowingStateLoss lets the replace go through even after the host's state has been
        // saved.
        af1.commitAllowingStateLoss();
    }

    public void openDrawer()
    {
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    @Override
    public void onClick( View view )
    {
    }

    public boolean isDrawerOpen()
    {
        return drawerLayout != null && drawerLayout.isDrawerOpen( Gravity.RIGHT );
    }

    public boolean handleBackKey( int i, KeyEvent keyevent )
    {
        // Closing the drawer fires DrawerStateListener, which finishes the activity. The method
        // still returns false, so the key is reported as not consumed.
        if ( i == KeyEvent.KEYCODE_BACK && isDrawerOpen() )
        {
            drawerLayout.closeDrawer( Gravity.RIGHT );
        }
        return false;
    }

    private AttendedGameFragment attentionFragment;
}
