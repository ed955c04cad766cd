/*
 * Zooms and pans a Fresco image through one Matrix. The scale detector and the gesture detector
 * both edit matrix, and every edit is followed by keepInBounds, which pulls the translation back
 * and redraws. onDraw then applies the matrix to the canvas around the drawee's own drawing. The
 * zoom level is read back from the matrix, so the matrix is the only zoom state. onTouchEvent also
 * decides, event by event, whether the parent may take the gesture.
 */
package com.sina.sinaraider.custom.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco image view the user can zoom: pinch to scale between 1x and 3x, double tap to toggle
 * 2x, drag to move a zoomed image. While zoomed the drag stays with the image; at 1x horizontal
 * swipes go to the parent pager. A single tap is reported to the OnViewTapListener.
 */
public class PhotoDraweeView extends SimpleDraweeView {
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnViewTapListener onViewTapListener;

    public PhotoDraweeView(Context context) {
        super(context);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = getScale();
                        float factor = detector.getScaleFactor();
                        // The product is clamped, not the factor: at 2.8x a pinch factor of 1.2
                        // gives 3.36, clamped to 3, so postScale applies 3 / 2.8, about 1.07,
                        // around the focus point.
                        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                        matrix.postScale(target / scale, target / scale, detector.getFocusX(),
                                detector.getFocusY());
                        keepInBounds();
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoDraweeView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Toggles: below 2x, including 1x, it zooms to 2x around the tap; at 2x or more,
                // even 3x reached by a pinch, it goes back to 1x.
                float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
                matrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                keepInBounds();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x the image already fills the view, so drags are ignored here and, through
                // onTouchEvent, left to the parent.
                if (getScale() > MIN_SCALE) {
                    // The scroll distances are old position minus new, so they are negated to move
                    // the image with the finger.
                    matrix.postTranslate(-distanceX, -distanceY);
                    keepInBounds();
                }
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.onViewTapListener = listener;
    }

    /**
     * Reads only the x scale; every postScale here uses the same factor for x and y, so the two
     * stay equal.
     */
    private float getScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps the scaled image covering the view: no gap may open at any edge.
     */
    private void keepInBounds() {
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        // minX is the most negative translation allowed: at 2x on a view 400 pixels wide the image
        // is 800 wide, so the x translation must stay between -400 and 0.
        float minX = getWidth() - getWidth() * scale;
        float minY = getHeight() - getHeight() * scale;
        float dx = 0;
        float dy = 0;
        // A positive translation would open a gap at the left edge and one below minX a gap at the
        // right; either is snapped to the nearest limit. The same holds vertically.
        if (values[Matrix.MTRANS_X] > 0) {
            dx = -values[Matrix.MTRANS_X];
        } else if (values[Matrix.MTRANS_X] < minX) {
            dx = minX - values[Matrix.MTRANS_X];
        }
        if (values[Matrix.MTRANS_Y] > 0) {
            dy = -values[Matrix.MTRANS_Y];
        } else if (values[Matrix.MTRANS_Y] < minY) {
            dy = minY - values[Matrix.MTRANS_Y];
        }
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        if (parent != null) {
            // The parent may not intercept while zoomed, since the drag pans the image, or while
            // two fingers are down, since that is a pinch; at 1x with one finger a swipe can still
            // go to the pager.
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || event.getPointerCount() > 1);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Claiming every event keeps the rest of the gesture coming to this view, so the detectors
        // see it whole.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The matrix is applied only for the drawee's drawing and then undone, so the zoom affects
        // this view's content alone.
        int count = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }
}
