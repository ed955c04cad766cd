/*
 * Passes the home drawer's open and close events back to HomeFragment. Opening turns drag off on
 * its drawer layout and closing turns it back on, and each event then goes on to the fragment's
 * drawerStateListener when one is set.
 */
package com.sina.sinaraider.fragment;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class HomeDrawerListener implements DrawerLayout.DrawerListener {
    final HomeFragment homeFragment;

    HomeDrawerListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onDrawerStateChanged(int state) {
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        homeFragment.drawerLayout.setDragEnabled(false);
        // Drag is changed before the listener runs, so the listener already sees the new drag
        // setting.
        if (homeFragment.drawerStateListener != null) {
            homeFragment.drawerStateListener.onDrawerOpened();
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        homeFragment.drawerLayout.setDragEnabled(true);
        if (homeFragment.drawerStateListener != null) {
            homeFragment.drawerStateListener.onDrawerClosed();
        }
    }
}
