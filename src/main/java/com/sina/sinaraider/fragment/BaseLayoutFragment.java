package com.sina.sinaraider.fragment;

import android.view.View;

/**
 * Base of the editor screens: the subclass names its layout and binds its views once the layout is
 * inflated, and answers the host activity's back key and result calls.
 */
public abstract class BaseLayoutFragment extends BaseFragment {

    /**
     * The layout inflated as the root view.
     */
    protected abstract int getLayoutId();

    /**
     * Binds the views of the freshly inflated root view.
     */
    protected abstract void initViews(View rootView);

    /**
     * True while the screen wants the back key for itself (e.g. to close a picker).
     */
    public boolean shouldInterceptBack() {
        return false;
    }

    public boolean shouldHandleBack() { return shouldInterceptBack(); }

    /**
     * What the screen hands back to its host when it closes; null when nothing.
     */
    public Object getContentData() {
        return null;
    }

    public Object getResultData() { return getContentData(); }

    /**
     * Returns to the main screen, closing this one.
     */
    public void backToMain() {
        finishWithAnimation();
    }

    /**
     * Closes the host activity.
     */
    public void finishWithAnimation() {
        getActivity().finish();
    }
}
