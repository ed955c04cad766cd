/*
 * Keeps a single-line text within the view's width by lowering its pixel size from the size set in
 * the layout, one pixel at a time. It refits when the text changes and when the width changes, and
 * every fit starts again from the layout size, so shorter text can grow back.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A single-line TextView that shrinks its text size until the text fits its width, down to half
 * the size set in the layout.
 */
public class AutofitTextView extends TextView {
    private float maxTextSize;
    private final Paint measurePaint = new Paint();

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        // Read once, after the layout attributes are applied; each later fit starts from this
        // value.
        maxTextSize = getTextSize();
    }

    private void refitText(CharSequence text, int width) {
        // Compound padding covers both the padding and any drawables beside the text. Before the
        // first layout the width is 0, so nothing is fitted until onSizeChanged delivers a real
        // width.
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0 || text == null) {
            return;
        }
        float minTextSize = maxTextSize / 2f;
        float size = maxTextSize;
        measurePaint.set(getPaint());
        measurePaint.setTextSize(size);
        // Example: layout size 40px and text that never fits gives sizes 40, 39, … 20, and the
        // loop stops at 20.
        while (size > minTextSize && measurePaint.measureText(text.toString()) > available) {
            size -= 1f;
            measurePaint.setTextSize(size);
        }
        // Setting the size makes the view lay itself out again, so this is skipped when the fitted
        // size is already in use.
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(text, getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A change of height alone leaves the available width the same, so no refit is needed.
        if (w != oldw) {
            refitText(getText(), w);
        }
    }
}
