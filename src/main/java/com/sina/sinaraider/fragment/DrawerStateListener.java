/*
 * Ties the drawer's state to the screen around it. While the drawer is open, sliding is turned
 * off. When it closes, sliding is turned back on and the host activity is finished, so closing the
 * drawer ends the screen.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

class DrawerStateListener
    implements android.support.v4.widget.DrawerLayout.DrawerListener
{

    DrawerStateListener( QaDrawerFragment qadrawerfragment )
    {
        fragment = qadrawerfragment;
    }

    @Override
    public void onDrawerStateChanged( int i )
    {
    }

    @Override
    public void onDrawerSlide( View view, float f )
    {
    }

    @Override
    public void onDrawerOpened( View view )
    {
        fragment.drawerLayout.setSlideEnabled(false);
    }

    @Override
    public void onDrawerClosed( View view )
    {
        fragment.drawerLayout.setSlideEnabled(true);
        // The fragment may already be detached by the time the close finishes; getActivity() is
        // then null and there is nothing to finish.
        if ( fragment.getActivity() != null )
        {
            fragment.getActivity().finish();
        }
    }

    final QaDrawerFragment fragment;
}
