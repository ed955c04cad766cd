package com.sina.sinaraider.custom.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sina.sinaraider.custom.gesturelock.base.GestureLockPreViewGroup;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pad on which a new gesture password is set: a 3 x 3 grid of points numbered 1 to 9 row by
 * row, joined by dragging a finger. The pattern is drawn twice. The first drawing (with at least
 * the minimum number of points) is kept and shown on the preview group; the second must repeat it.
 * The listener then hears whether both matched, and getPassword gives the point numbers in drawing
 * order. With setDrawOnce (checking a password already set) each drawing is taken at once.
 */
public class GestureLockSetView extends View {

    /**
     * Told about the two drawings.
     */
    public interface OnGestureListener {
        /**
         * A second drawing ended (with setDrawOnce, any drawing): success when it repeated the
         * first one.
         */
        void onPatternFinished(boolean success);

        /** A finger went down on the pad. */
        void onPatternStart();

        /**
         * A drawing was accepted; repeatCount is how many drawings have been accepted so far (1
         * after the first, 0 once the first drawing has been dropped).
         */
        void onPatternProgress(int repeatCount);

        /** The first drawing was kept and the pad was cleared for the repeat. */
        void onPatternReset();
    }

    /**
     * Told when a drawing used fewer points than the minimum.
     */
    public interface OnTooFewPointsListener {
        void onTooFewPoints();
    }

    private static final int DEFAULT_MIN_POINT_COUNT = 4;
    private static final int DEFAULT_MAX_TRY_TIMES = 5;
    private static final long ERROR_SHOW_TIME = 600L;

    private int minPointCount = DEFAULT_MIN_POINT_COUNT;
    private int maxTryTimes = DEFAULT_MAX_TRY_TIMES;
    private int failedTries = 0;
    private boolean drawOnce = false;

    private OnGestureListener gestureListener;
    private OnTooFewPointsListener tooFewPointsListener;
    private GestureLockPreViewGroup preViewGroup;

    /** Point numbers of the drawing under the finger. */
    private final List<Integer> current = new ArrayList<Integer>();
    /** The first accepted drawing, empty until there is one. */
    private final List<Integer> firstPattern = new ArrayList<Integer>();
    /** The confirmed password, set when both drawings matched. */
    private final List<Integer> password = new ArrayList<Integer>();

    private final float[] centerX = new float[9];
    private final float[] centerY = new float[9];
    private float radius;
    private float fingerX, fingerY;
    private boolean drawing = false;
    private boolean errorShown = false;

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            errorShown = false;
            current.clear();
            invalidate();
        }
    };

    public GestureLockSetView(Context context) {
        this(context, null);
    }

    public GestureLockSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setStrokeWidth(1.5f * density);
        normalPaint.setColor(getResources().getColor(R.color.custom_gesture_point_normal));
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(getResources().getColor(R.color.custom_gesture_point_selected));
        errorPaint.setStyle(Paint.Style.FILL);
        errorPaint.setColor(getResources().getColor(R.color.custom_gesture_point_error));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3f * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setPreViewGroup(GestureLockPreViewGroup preViewGroup) {
        this.preViewGroup = preViewGroup;
    }

    /**
     * How many mismatching repeats are allowed before the first drawing is dropped and the user
     * starts over.
     */
    public void setMaxTryTimes(int maxTryTimes) {
        this.maxTryTimes = maxTryTimes;
    }

    /** Each drawing is the password, without a repeat. */
    public void setDrawOnce(boolean drawOnce) {
        this.drawOnce = drawOnce;
    }

    public void setMinPointCount(int minPointCount) {
        this.minPointCount = minPointCount;
    }

    public int getMinPointCount() {
        return minPointCount;
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.gestureListener = listener;
    }

    public void setOnTooFewPointsListener(OnTooFewPointsListener listener) {
        this.tooFewPointsListener = listener;
    }

    /**
     * The confirmed pattern as point numbers (1 to 9) in drawing order; empty until two drawings
     * have matched.
     */
    public List<Integer> getPassword() {
        return new ArrayList<Integer>(password);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size <= 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cell = Math.min(w, h) / 3f;
        float left = (w - cell * 3) / 2f;
        float top = (h - cell * 3) / 2f;
        radius = cell / 4f;
        for (int i = 0; i < 9; i++) {
            centerX[i] = left + cell * (i % 3) + cell / 2f;
            centerY[i] = top + cell * (i / 3) + cell / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint fill = errorShown ? errorPaint : selectedPaint;
        linePaint.setColor(fill.getColor());
        for (int i = 1; i < current.size(); i++) {
            int from = current.get(i - 1) - 1;
            int to = current.get(i) - 1;
            canvas.drawLine(centerX[from], centerY[from], centerX[to], centerY[to], linePaint);
        }
        if (drawing && !current.isEmpty()) {
            int last = current.get(current.size() - 1) - 1;
            canvas.drawLine(centerX[last], centerY[last], fingerX, fingerY, linePaint);
        }
        for (int i = 0; i < 9; i++) {
            canvas.drawCircle(centerX[i], centerY[i], radius, normalPaint);
            if (current.contains(i + 1)) {
                canvas.drawCircle(centerX[i], centerY[i], radius / 2.5f, fill);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            removeCallbacks(clearRunnable);
            errorShown = false;
            current.clear();
            drawing = true;
            if (gestureListener != null) {
                gestureListener.onPatternStart();
            }
            addPointAt(fingerX, fingerY);
            break;
        case MotionEvent.ACTION_MOVE:
            if (drawing) {
                addPointAt(fingerX, fingerY);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (drawing) {
                drawing = false;
                finishDrawing();
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            drawing = false;
            current.clear();
            break;
        default:
            break;
        }
        invalidate();
        return true;
    }

    /**
     * Adds the point under (x, y) if it is not in the drawing yet. A point lying halfway on the
     * line from the last point (say 2 between 1 and 3) is added first, as the finger crossed it.
     */
    private void addPointAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX[i];
            float dy = y - centerY[i];
            if (dx * dx + dy * dy <= radius * radius * 2.25f && !current.contains(i + 1)) {
                if (!current.isEmpty()) {
                    int last = current.get(current.size() - 1) - 1;
                    if ((last % 3 + i % 3) % 2 == 0 && (last / 3 + i / 3) % 2 == 0) {
                        int middle = (last / 3 + i / 3) / 2 * 3 + (last % 3 + i % 3) / 2;
                        if (!current.contains(middle + 1)) {
                            current.add(middle + 1);
                        }
                    }
                }
                current.add(i + 1);
                return;
            }
        }
    }

    /**
     * Judges a drawing the finger has just finished.
     */
    void finishDrawing() {
        if (current.isEmpty()) {
            return;
        }
        if (current.size() < minPointCount) {
            showErrorAndClear();
            if (tooFewPointsListener != null) {
                tooFewPointsListener.onTooFewPoints();
            }
            return;
        }
        if (firstPattern.isEmpty() && !drawOnce) {
            firstPattern.addAll(current);
            failedTries = 0;
            current.clear();
            if (preViewGroup != null) {
                preViewGroup.showPattern(firstPattern);
            }
            if (gestureListener != null) {
                gestureListener.onPatternProgress(1);
                gestureListener.onPatternReset();
            }
            return;
        }
        if (drawOnce || firstPattern.equals(current)) {
            password.clear();
            password.addAll(current);
            current.clear();
            if (gestureListener != null) {
                gestureListener.onPatternProgress(2);
                gestureListener.onPatternFinished(true);
            }
            return;
        }
        failedTries++;
        showErrorAndClear();
        if (failedTries >= maxTryTimes) {
            firstPattern.clear();
            failedTries = 0;
            if (preViewGroup != null) {
                preViewGroup.showPattern(null);
            }
            if (gestureListener != null) {
                gestureListener.onPatternProgress(0);
            }
        }
        if (gestureListener != null) {
            gestureListener.onPatternFinished(false);
        }
    }

    private void showErrorAndClear() {
        errorShown = true;
        invalidate();
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, ERROR_SHOW_TIME);
    }
}
