package com.sina.sinaraider.custom.gesturelock.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A small 3 x 3 grid of dots above the gesture pad that shows the pattern drawn first, so the
 * user can repeat it. The dots are numbered 1 to 9 row by row, as the pad numbers its points.
 */
public class GestureLockPreViewGroup extends LinearLayout {
    private final List<View> dots = new ArrayList<View>();

    public GestureLockPreViewGroup(Context context) {
        this(context, null);
    }

    public GestureLockPreViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int size = getResources().getDimensionPixelSize(R.dimen.custom_gesture_preview_dot_size);
        int margin = getResources().getDimensionPixelSize(R.dimen.custom_gesture_preview_dot_margin);
        for (int row = 0; row < 3; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (int column = 0; column < 3; column++) {
                View dot = new View(context);
                dot.setBackgroundResource(R.drawable.custom_gesture_preview_dot);
                LayoutParams params = new LayoutParams(size, size);
                params.setMargins(margin, margin, margin, margin);
                line.addView(dot, params);
                dots.add(dot);
            }
            addView(line, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Lights the dots of the pattern (numbers 1 to 9) and turns the others off. Null or an empty
     * list turns all of them off.
     */
    public void showPattern(List<Integer> pattern) {
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setSelected(pattern != null && pattern.contains(i + 1));
        }
    }
}
