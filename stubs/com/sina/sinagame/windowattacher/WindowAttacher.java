// Stand-in for the outside window helper library (not served by any registry): a small working
// replacement. It lays a layout over the activity's content, animates one view of it in and out,
// and removes it again.
package com.sina.sinagame.windowattacher;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Subclasses fill the view in bindView, once, right after it is inflated, and refresh it in
 * onShow, each time it is shown.
 */
public class WindowAttacher {
    private final Activity activity;
    private final int layoutId;
    private final int animViewId;
    private int inAnimation;
    private int outAnimation;
    private View view;
    private boolean showing;

    public WindowAttacher(Activity activity, int layoutId, int animViewId) {
        this.activity = activity;
        this.layoutId = layoutId;
        this.animViewId = animViewId;
    }

    /**
     * Animation resources for the animated view when shown and when dismissed; 0 for none.
     */
    public void setAnimations(int in, int out) {
        this.inAnimation = in;
        this.outAnimation = out;
    }

    public Activity getActivity() {
        return activity;
    }

    public void bindView(View view) {
    }

    public void onShow(View view) {
    }

    /**
     * Adds the view over the activity's content, filling it. Does nothing while already shown or
     * once the activity is finishing.
     */
    public void showPopup() {
        if (showing || activity == null || activity.isFinishing()) {
            return;
        }
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(layoutId, null);
            bindView(view);
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        onShow(view);
        View animView = view.findViewById(animViewId);
        if (animView != null && inAnimation != 0) {
            animView.startAnimation(AnimationUtils.loadAnimation(activity, inAnimation));
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Plays the out animation, then removes the view. isShowing is false from this call on.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        final View shown = view;
        long delay = 0;
        View animView = shown.findViewById(animViewId);
        if (animView != null && outAnimation != 0) {
            Animation animation = AnimationUtils.loadAnimation(activity, outAnimation);
            animView.startAnimation(animation);
            delay = animation.getDuration();
        }
        shown.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A showPopup during the out animation has put the view back; leave it there.
                if (!showing && shown.getParent() instanceof ViewGroup) {
                    ((ViewGroup) shown.getParent()).removeView(shown);
                }
            }
        }, delay);
    }
}
