/*
 * Shows a full-screen guide overlay as a support-library dialog fragment whose subclasses build
 * the content in setupContent, which runs during view creation once mainLayout and maskView exist.
 * Subclasses place views with the align helpers, which turn dip offsets into pixel margins
 * measured from the screen edges or from an optional anchor view. Taps on the root, the main
 * layout or anything else using this listener are counted until maxClickCount is passed, and then
 * the overlay closes; Back closes it too. The shown flag is set by show and cleared by
 * dismissOverlay, and showDelayed checks it so the overlay is not shown twice.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sina.sinaraider.util.ActivityUtils;
import com.sina.sinaraider.util.DensityUtils;
import com.sina.sinaraider.support.R;

/**
 *
 * 浮层演示图
 *
 */
public abstract class BaseDialogFragment extends android.support.v4.app.DialogFragment implements View.OnClickListener {
    /**
     * Assigned in initMainLayout before setupContent runs, so subclasses can use it from there.
     */
    protected RelativeLayout mainLayout;
    /**
     * Created with the activity as context; it is not added to any layout here.
     */
    protected ImageView maskView;
    /**
     * When null, the position helpers treat x and y as plain dip offsets; otherwise they measure
     * from this view's on-screen location. It must be set before the helpers run.
     */
    protected View anchorView;
    /**
     * With the default maxClickCount of 1, the first tap raises this to 1 and the second tap
     * dismisses.
     */
    protected int clickCount = 0;
    protected int maxClickCount = 1;
    /**
     * True between a show call with a non-null manager and dismissOverlay.
     */
    protected boolean shown = false;
    /**
     * The fragment the overlay was last requested over, recorded by showFragmentSafely.
     */
    protected android.support.v4.app.Fragment pendingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 1: no-title dialog style
        setStyle(1, R.style.Dialog_Fullscreen_Except_Status_Bar);
        if (this.getArguments() != null) {
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout draws over the
        // screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.user_guide_preview_fragment, container, false);
        // The root also counts taps, so a tap anywhere on the overlay advances clickCount.
        view.setOnClickListener(this);
        initMainLayout(view);

        // Outside touches do not cancel, so the overlay closes only through onClick or Back.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back goes through dismissOverlay so shown is cleared; the listener returns false
                // and does not consume the key.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissOverlay();
                }
                return false;
            }
        });
        return view;
    }

    public boolean isShown() {
        return this.shown;
    }

    @Override
    public void show(android.support.v4.app.FragmentManager transaction, String tag) {
        // A null manager is ignored, and shown is set only after super.show has been called.
        if (transaction != null) {
            super.show(transaction, tag);
            shown = true;
        }
    }

    /**
     * Remembers the fragment and shows the overlay only when the fragment exists and is not
     * hidden.
     */
    private void showFragmentSafely(android.support.v4.app.FragmentManager transaction, android.support.v4.app.Fragment fragment, String tag) {
        if (transaction != null && fragment != null && !fragment.isHidden()) {
            pendingFragment = fragment;
            this.show(transaction, tag);
        }
    }

    /**
     * Waits 600 ms, then shows only if the overlay is not already shown, the activity is alive,
     * not finishing and reported running by ActivityUtils, and the fragment exists and is not
     * hidden. The Handler binds to the calling thread's looper.
     */
    public void showDelayed(final android.support.v4.app.FragmentManager transaction, final android.support.v4.app.Fragment fragment, final String tag, final Activity activity) {
        if (transaction != null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isShown() && activity != null && !activity.isFinishing()
                            && fragment != null && !fragment.isHidden() &&
                            ActivityUtils.isRunningActivity(activity.getClass().getName())) {
                        showFragmentSafely(transaction, fragment, tag);
                    }
                }
            }, 600);
        }
    }

    private void initMainLayout(View view) {
        // The layout must contain a RelativeLayout with id main, or the cast fails.
        mainLayout = (RelativeLayout) view.findViewById(R.id.main);
        mainLayout.setOnClickListener(this);
        maskView = new ImageView(getActivity());
        setupContent();
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    // int[0] - x ; int[1] - y
    protected int[] getLeftPosition(int x, int y) {
        // Without an anchor, returns x and y converted from dip to pixels. With one, returns the
        // anchor's screen left minus x and its screen top minus the status bar height minus y.
        // Example: anchor at (300, 500), status bar 60 px, x = y = 10 dip at density 3 gives (270,
        // 410).
        int[] positions = new int[2];
        int[] anchor = new int[2];
        int statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        if (anchorView == null) {
            positions[0] = DensityUtils.dip2px(getActivity(), x);
            positions[1] = DensityUtils.dip2px(getActivity(), y);
        } else {
            anchorView.getLocationOnScreen(anchor);
            positions[0] = anchor[0] - DensityUtils.dip2px(getActivity(), x);
            positions[1] = anchor[1] - statusBarHeight - DensityUtils.dip2px(getActivity(), y);
        }
        return positions;
    }

    /**
     * With an anchor, x becomes the gap from the anchor's right edge to the screen's right edge,
     * less the x offset. Example: screen 1080 px, anchor left 900, width 100, x 10 dip at density
     * 3 gives 1080 − 900 − 100 − 30 = 50.
     */
    protected int[] getRightPosition(int x, int y) {
        int[] positions = new int[2];
        int[] anchor = new int[2];
        int statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenwidth = display.getWidth();
        if (anchorView == null) {
            positions[0] = DensityUtils.dip2px(getActivity(), x);
            positions[1] = DensityUtils.dip2px(getActivity(), y);
        } else {
            anchorView.getLocationOnScreen(anchor);
            int anchorWidth = anchorView.getWidth();
            positions[0] = screenwidth - anchor[0] - anchorWidth - DensityUtils.dip2px(getActivity(), x);
            positions[1] = anchor[1] - statusBarHeight - DensityUtils.dip2px(getActivity(), y);
        }
        return positions;
    }

    /**
     * Computes the same values as getRightPosition: plain dip offsets without an anchor, otherwise
     * the right-edge gap and the status-bar-adjusted top.
     */
    protected int[] getCenterPosition(int x, int y) {
        int[] positions = new int[2];
        int[] anchor = new int[2];
        int statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        if (anchorView == null) {
            positions[0] = DensityUtils.dip2px(getActivity(), x);
            positions[1] = DensityUtils.dip2px(getActivity(), y);
        } else {
            anchorView.getLocationOnScreen(anchor);
            int anchorWidth = anchorView.getWidth();
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int screenwidth = display.getWidth();
            positions[0] = screenwidth - anchor[0] - anchorWidth - DensityUtils.dip2px(getActivity(), x);
            positions[1] = anchor[1] - statusBarHeight - DensityUtils.dip2px(getActivity(), y);
        }
        return positions;
    }

    /**
     * The view's layout params must be RelativeLayout.LayoutParams, so it must sit in a
     * RelativeLayout such as mainLayout; it is pinned top-left with the computed left and top
     * margins.
     */
    protected void alignLeft(View view, int x, int y) {
        int[] pos = getLeftPosition(x, y);
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.setMargins(pos[0], pos[1], 0, 0);
        view.setLayoutParams(layoutParams);
    }

    /**
     * pos[0] from getRightPosition is used as the right margin, so the view ends x dip left of the
     * anchor's right edge.
     */
    protected void alignRight(View view, int x, int y) {
        int[] pos = getRightPosition(x, y);
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.setMargins(0, pos[1], pos[0], 0);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Centres the view horizontally and applies pos[0] as the left margin and pos[1] as the top
     * margin.
     */
    protected void alignCenter(View view, int x, int y) {
        int[] pos = getCenterPosition(x, y);
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.setMargins(pos[0], pos[1], 0, 0);
        view.setLayoutParams(layoutParams);
    }

    public void setMaxClickCount(int max) {
        this.maxClickCount = max;
    }

    /**
     * Called from initMainLayout inside onCreateView, after mainLayout and maskView are assigned.
     */
    public abstract void setupContent();

    @Override
    public void onClick(View view) {
        // Dismisses on the tap after clickCount reaches maxClickCount, so a maximum of n closes
        // the overlay on tap n + 1.
        if (clickCount >= maxClickCount) {
            dismissOverlay();
        } else {
            clickCount++;
        }
    }

    protected void dismissOverlay() {
        // Clearing shown first lets a later showDelayed show the overlay again.
        shown = false;
        dismiss();
    }
}
