package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

/**
 * Base of the app's screens. It keeps the root view across onCreateView calls, so a fragment that
 * is hidden and shown again (or re-attached) reuses the view it inflated the first time, and it
 * receives the host activity's new intents and key events.
 */
public class BaseFragment extends Fragment {
    /**
     * The view inflated by the subclass on its first onCreateView; null until then.
     */
    protected View rootView;

    /**
     * True while no root view has been inflated yet, so the subclass must inflate one.
     */
    protected boolean needCreateView() {
        return rootView == null;
    }

    // The subclasses ask the same question under these names.
    protected boolean needsInflate() { return needCreateView(); }
    protected boolean needInflateView() { return needCreateView(); }
    protected boolean needsViewCreation() { return needCreateView(); }
    protected boolean needInflate() { return needCreateView(); }
    protected boolean needsViewCreate() { return needCreateView(); }
    protected boolean needsNewView() { return needCreateView(); }
    protected boolean isViewNeeded() { return needCreateView(); }
    protected boolean isRootViewNull() { return needCreateView(); }
    protected boolean isFirstCreate() { return needCreateView(); }
    protected boolean shouldCreateView() { return needCreateView(); }
    protected boolean shouldCreateRootView() { return needCreateView(); }
    protected boolean shouldInflate() { return needCreateView(); }
    protected boolean shouldInflateView() { return needCreateView(); }
    protected boolean hasRootView() { return !needCreateView(); }

    /**
     * Called by the host activity with each new intent. Does nothing here.
     */
    public void onNewIntent(Intent intent) {
    }

    public void handleNewIntent(Intent intent) { onNewIntent(intent); }
    public void handleIntent(Intent intent) { onNewIntent(intent); }

    /**
     * A key event passed on by the host activity; true when the fragment consumed it. Nothing is
     * consumed here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) { return onKeyDown(keyCode, event); }

    /**
     * True when the fragment consumed the back press. Nothing is consumed here.
     */
    public boolean handleBackPress() {
        return false;
    }
}
