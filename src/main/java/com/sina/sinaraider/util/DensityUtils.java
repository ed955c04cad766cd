package com.sina.sinaraider.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * dp / sp to pixels and item sizes laid out across the screen width.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipFloatToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static float spToPx(Context context, float sp) {
        return sp2px(context, sp);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Padding of {@code view}, in pixels. */
    public static void applyInsets(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    /**
     * Size of one of {@code count} items in a row across the screen, keeping the design's aspect
     * ratio: the screen width less the left and right margins and the gaps between items (all in
     * dp), divided by count. Returns {width, height} in pixels.
     */
    public static int[] getScaledSize(Context context, int designWidth, int designHeight, float count,
            int gap, int marginLeft, int marginRight) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        float free = screenWidth - dip2px(context, marginLeft) - dip2px(context, marginRight)
                - dip2px(context, gap) * (count - 1);
        int width = (int) (free / count);
        int height = designWidth == 0 ? 0 : width * designHeight / designWidth;
        return new int[] { width, height };
    }

    public static int[] computeSize(Context context, int designWidth, int designHeight, float count, int gap,
            int marginLeft, int marginRight) {
        return getScaledSize(context, designWidth, designHeight, count, gap, marginLeft, marginRight);
    }

    public static int[] designToDeviceSize(Context context, int designWidth, int designHeight, float count,
            int gap, int marginLeft, int marginRight) {
        return getScaledSize(context, designWidth, designHeight, count, gap, marginLeft, marginRight);
    }
}
