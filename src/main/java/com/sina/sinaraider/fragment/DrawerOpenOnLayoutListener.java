/*
 * Opens the drawer once the fragment's root view has first been laid out. It unregisters itself
 * before opening, so later layout passes do not open the drawer again.
 */
package com.sina.sinaraider.fragment;

class DrawerOpenOnLayoutListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{
    DrawerOpenOnLayoutListener( QaDrawerFragment qadrawerfragment )
    {
        fragment = qadrawerfragment;
    }

    @Override
    public void onGlobalLayout()
    {
        fragment.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        fragment.openDrawer();
    }

    final QaDrawerFragment fragment;
}
