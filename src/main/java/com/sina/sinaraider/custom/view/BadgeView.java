/*
 * Puts a small text badge over a corner, the centre or the right edge of a target view. At
 * construction the target is swapped, at the same index and with the same layout params, for a
 * FrameLayout that holds the target stretched to fill it and the badge on top. The position and
 * margin setters rebuild the badge's FrameLayout params. The badge starts hidden until show or
 * showBadge.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small badge (a red dot or a count) drawn over a corner of a target view. The target is moved
 * into a FrameLayout, in its place in the parent, with the badge on top of it.
 */
public class BadgeView extends TextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;
    /** At the right edge, centred vertically. */
    public static final int POSITION_CENTER_VERTICAL_RIGHT = 7;

    /**
     * Fade-in length in milliseconds.
     */
    private static final long FADE_DURATION = 200L;

    private int badgePosition = POSITION_TOP_RIGHT;
    private int horizontalMargin = 0;
    private int verticalMargin = 0;

    public BadgeView(Context context, View target) {
        super(context);
        setVisibility(View.GONE);
        setGravity(Gravity.CENTER);
        // With a null target the badge belongs to no layout and must be added to one by the
        // caller.
        if (target != null) {
            applyTo(target);
        }
    }

    private void applyTo(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target not yet attached to a parent gets no badge.
        if (parent == null) {
            return;
        }
        FrameLayout container = new FrameLayout(getContext());
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        // The container takes the target's index and params, so the parent places it where the
        // target was.
        parent.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so the badge is drawn over it.
        container.addView(this);
        applyLayout();
    }

    /**
     * One of the POSITION_ constants.
     */
    public void setBadgePosition(int position) {
        this.badgePosition = position;
        applyLayout();
    }

    public void a(int position) {
        setBadgePosition(position);
    }

    /**
     * Distance in pixels from the target's edges, sideways and up or down.
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        this.horizontalMargin = horizontal;
        this.verticalMargin = vertical;
        applyLayout();
    }

    public void a(int horizontal, int vertical) {
        setBadgeMargin(horizontal, vertical);
    }

    /**
     * Margins apply only to the edges the badge is anchored to; POSITION_CENTER uses none.
     */
    private void applyLayout() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (badgePosition) {
        case POSITION_TOP_LEFT:
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.setMargins(horizontalMargin, verticalMargin, 0, 0);
            break;
        case POSITION_BOTTOM_LEFT:
            params.gravity = Gravity.LEFT | Gravity.BOTTOM;
            params.setMargins(horizontalMargin, 0, 0, verticalMargin);
            break;
        case POSITION_BOTTOM_RIGHT:
            params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            params.setMargins(0, 0, horizontalMargin, verticalMargin);
            break;
        case POSITION_CENTER:
            params.gravity = Gravity.CENTER;
            break;
        case POSITION_CENTER_VERTICAL_RIGHT:
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            params.setMargins(0, verticalMargin, horizontalMargin, 0);
            break;
        // Any value that is not a known position falls back to the top-right corner.
        case POSITION_TOP_RIGHT:
        default:
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            params.setMargins(0, verticalMargin, horizontalMargin, 0);
            break;
        }
        ViewGroup.LayoutParams old = getLayoutParams();
        // Keeps a width or height already set through setWidth or setHeight instead of resetting
        // it to WRAP_CONTENT.
        if (old != null) {
            params.width = old.width;
            params.height = old.height;
        }
        setLayoutParams(params);
    }

    @Override
    public void setWidth(int pixels) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Writing the size into the layout params as well makes it stick when applyLayout later
        // rebuilds them.
        if (params != null) {
            params.width = pixels;
            setLayoutParams(params);
        }
        super.setWidth(pixels);
    }

    @Override
    public void setHeight(int pixels) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = pixels;
            setLayoutParams(params);
        }
        super.setHeight(pixels);
    }

    public void show() {
        showBadge(false);
    }

    /**
     * Shows the badge, fading it in when animate is true.
     */
    public void showBadge(boolean animate) {
        // Fades only when the badge is not already visible, so calling this again does not restart
        // the animation.
        if (animate && getVisibility() != View.VISIBLE) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(FADE_DURATION);
            startAnimation(fadeIn);
        }
        setVisibility(View.VISIBLE);
    }

    public void a(boolean animate) {
        showBadge(animate);
    }

    public void hide() {
        // Stops a fade-in still running, so the badge disappears at once.
        clearAnimation();
        setVisibility(View.GONE);
    }
}
