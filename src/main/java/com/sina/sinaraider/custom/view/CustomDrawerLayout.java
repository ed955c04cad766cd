package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A DrawerLayout whose finger control can be narrowed:
 * <ul>
 * <li>drag (also called slide) off: no finger moves a drawer; a tap outside an open drawer still
 * closes it, and the code still opens and closes drawers;</li>
 * <li>edge drag (also called edge open) off: a closed drawer cannot be pulled out from the screen
 * edge;</li>
 * <li>touch edge size: the width of the strip along the drawer's edge where a swipe inwards opens
 * a closed drawer;</li>
 * <li>touch area view: when set, an open drawer can only be dragged by a finger that went down
 * inside that view.</li>
 * </ul>
 */
public class CustomDrawerLayout extends DrawerLayout {
    private boolean dragEnabled = true;
    private boolean edgeDragEnabled = true;
    private int touchEdgeSize;
    private int touchAreaViewId = View.NO_ID;

    private final int touchSlop;
    private float downX, downY;
    private boolean tracking = false;
    private int edgeGravity = Gravity.NO_GRAVITY;
    private final Rect hitRect = new Rect();

    public CustomDrawerLayout(Context context) {
        this(context, null);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        touchEdgeSize = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setSlideEnabled(boolean enabled) {
        setDragEnabled(enabled);
    }

    public void setEdgeDragEnabled(boolean enabled) {
        this.edgeDragEnabled = enabled;
    }

    public void setEdgeOpenEnabled(boolean enabled) {
        setEdgeDragEnabled(enabled);
    }

    /**
     * Width in pixels of the strip along the drawer's edge where a swipe opens the drawer.
     */
    public void setTouchEdgeSize(int size) {
        this.touchEdgeSize = size;
    }

    public void setTouchAreaViewId(int viewId) {
        this.touchAreaViewId = viewId;
    }

    private View findVisibleDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && isDrawerVisible(child)) {
                return child;
            }
        }
        return null;
    }

    private boolean isDrawerView(View child) {
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        return params != null && (params.gravity & (Gravity.LEFT | Gravity.RIGHT
                | Gravity.START | Gravity.END)) != 0;
    }

    private boolean hasDrawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isDrawerView(child)) {
                continue;
            }
            int absolute = GravityCompat.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity,
                    ViewCompat.getLayoutDirection(this));
            if ((absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == gravity) {
                return true;
            }
        }
        return false;
    }

    private boolean isInTouchArea(float x, float y) {
        if (touchAreaViewId == View.NO_ID) {
            return true;
        }
        View area = findViewById(touchAreaViewId);
        if (area == null || !area.isShown()) {
            return true;
        }
        area.getGlobalVisibleRect(hitRect);
        int[] location = new int[2];
        getLocationOnScreen(location);
        return hitRect.contains((int) x + location[0], (int) y + location[1]);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragEnabled) {
            View open = findVisibleDrawer();
            return open != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                    && (ev.getX() < open.getLeft() || ev.getX() > open.getRight());
        }
        View drawer = findVisibleDrawer();
        if (drawer == null) {
            if (!edgeDragEnabled) {
                return false;
            }
            return interceptEdgeSwipe(ev) || super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !isInTouchArea(ev.getX(), ev.getY())) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View drawer = findVisibleDrawer();
        if (!dragEnabled) {
            return handleTapToClose(ev, drawer);
        }
        if (drawer == null) {
            if (!edgeDragEnabled) {
                return false;
            }
            if (tracking) {
                interceptEdgeSwipe(ev);
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * With dragging off, a tap (no move beyond the touch slop) outside the open drawer closes it.
     */
    private boolean handleTapToClose(MotionEvent ev, View drawer) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            return drawer != null;
        case MotionEvent.ACTION_UP:
            if (drawer != null && Math.abs(ev.getX() - downX) < touchSlop
                    && Math.abs(ev.getY() - downY) < touchSlop
                    && (ev.getX() < drawer.getLeft() || ev.getX() > drawer.getRight())) {
                closeDrawers();
            }
            return true;
        default:
            return drawer != null;
        }
    }

    /**
     * Opens a closed drawer when a finger that went down within touchEdgeSize of its edge moves
     * inwards further than the touch slop. Returns true once such a swipe is under way.
     */
    private boolean interceptEdgeSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            tracking = false;
            edgeGravity = Gravity.NO_GRAVITY;
            if (downX <= touchEdgeSize && hasDrawer(Gravity.LEFT)) {
                edgeGravity = Gravity.LEFT;
            } else if (downX >= getWidth() - touchEdgeSize && hasDrawer(Gravity.RIGHT)) {
                edgeGravity = Gravity.RIGHT;
            }
            return false;
        case MotionEvent.ACTION_MOVE:
            if (edgeGravity == Gravity.NO_GRAVITY) {
                return false;
            }
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            boolean inwards = edgeGravity == Gravity.LEFT ? dx > touchSlop : dx < -touchSlop;
            if (inwards && Math.abs(dx) > Math.abs(dy)) {
                tracking = true;
                openDrawer(edgeGravity);
                edgeGravity = Gravity.NO_GRAVITY;
            }
            return tracking;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            boolean wasTracking = tracking;
            tracking = false;
            edgeGravity = Gravity.NO_GRAVITY;
            return wasTracking;
        default:
            return tracking;
        }
    }
}
