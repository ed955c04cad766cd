package com.sina.sinaraider.custom.view.pulltozoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * A ScrollView with a header that stretches. The scroll view holds one child as usual; the first
 * view inside that child is the header, and the first image inside the header is the zoom view
 * (a cover picture). Pulling down while the page is at its top makes the header and its picture
 * taller, and both spring back when the finger is lifted. With parallax on, the header moves at
 * half speed while the page scrolls up.
 */
public class PullToZoomScrollViewEx extends ScrollView {
    private static final float PULL_DAMPING = 2f;
    private static final long SPRING_BACK_DURATION = 200L;

    private View headerView;
    private View zoomView;
    private int headerBaseHeight = -1;
    private int zoomBaseHeight = -1;
    private int stretch = 0;
    private boolean zoomEnabled = true;
    private boolean parallax = true;

    private float lastY;
    private ValueAnimator springBack;

    public PullToZoomScrollViewEx(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findHeader();
    }

    private void findHeader() {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup root = (ViewGroup) getChildAt(0);
        if (root.getChildCount() == 0) {
            return;
        }
        headerView = root.getChildAt(0);
        zoomView = findFirstImage(headerView);
    }

    private static View findFirstImage(View view) {
        if (view instanceof ImageView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findFirstImage(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public void a(boolean enabled) {
        setZoomEnabled(enabled);
    }

    public void setParallax(boolean parallax) {
        this.parallax = parallax;
        if (!parallax && headerView != null) {
            headerView.setTranslationY(0);
        }
    }

    /**
     * Sets the resting width and height of the header; a stretch springs back to that height. The
     * header keeps the kind of layout params its parent needs.
     */
    public void setHeaderLayoutParams(ViewGroup.LayoutParams params) {
        if (headerView == null || params == null) {
            return;
        }
        ViewGroup.LayoutParams current = headerView.getLayoutParams();
        current.width = params.width;
        current.height = params.height;
        headerView.setLayoutParams(current);
        headerBaseHeight = params.height;
        stretch = 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (parallax && headerView != null) {
            headerView.setTranslationY(t / 2f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = ev.getY() - lastY;
            lastY = ev.getY();
            if (zoomEnabled && headerView != null && getScrollY() == 0 && (dy > 0 || stretch > 0)) {
                if (springBack != null) {
                    springBack.cancel();
                }
                setStretch(Math.max(0, stretch + (int) (dy / PULL_DAMPING)));
                if (stretch > 0) {
                    return true;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (stretch > 0) {
                springBack();
                return true;
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Makes the header and the zoom view taller than at rest by the given number of pixels.
     */
    private void setStretch(int pixels) {
        if (stretch == 0) {
            ViewGroup.LayoutParams headerParams = headerView.getLayoutParams();
            if (headerBaseHeight < 0 || headerParams.height < 0) {
                headerBaseHeight = headerParams.height;
            }
            if (zoomView != null) {
                ViewGroup.LayoutParams zoomParams = zoomView.getLayoutParams();
                zoomBaseHeight = zoomParams.height > 0 ? zoomParams.height : zoomView.getHeight();
            }
        }
        stretch = pixels;
        if (headerBaseHeight > 0) {
            ViewGroup.LayoutParams headerParams = headerView.getLayoutParams();
            headerParams.height = headerBaseHeight + stretch;
            headerView.setLayoutParams(headerParams);
        }
        if (zoomView != null && zoomBaseHeight > 0) {
            ViewGroup.LayoutParams zoomParams = zoomView.getLayoutParams();
            zoomParams.height = zoomBaseHeight + stretch;
            zoomView.setLayoutParams(zoomParams);
        }
    }

    private void springBack() {
        if (springBack != null) {
            springBack.cancel();
        }
        springBack = ValueAnimator.ofInt(stretch, 0);
        springBack.setDuration(SPRING_BACK_DURATION);
        springBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setStretch((Integer) animation.getAnimatedValue());
            }
        });
        springBack.start();
    }
}
