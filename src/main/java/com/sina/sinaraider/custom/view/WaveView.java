package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sina.sinaraider.support.R;

/**
 * A container whose background fills with water up to a percentage, with a wave along the top
 * of the water. Children (for example a text with the number) are drawn over the water.
 */
public class WaveView extends FrameLayout {
    private int progress = 0;
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(getResources().getColor(R.color.custom_wave_color));
    }

    /**
     * Water level in percent of the height, 0 to 100.
     */
    public void setProgress(int percent) {
        this.progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0 || progress <= 0) {
            return;
        }
        float level = height * (1f - progress / 100f);
        float amplitude = progress >= 100 ? 0f : Math.min(height / 20f, 6f * getResources().getDisplayMetrics().density);
        wavePath.reset();
        wavePath.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            float y = level + amplitude * (float) Math.sin(2 * Math.PI * x / width);
            wavePath.lineTo(x, y);
        }
        wavePath.lineTo(width, height);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
    }
}
