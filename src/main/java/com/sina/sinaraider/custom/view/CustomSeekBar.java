package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar showing a share as a percentage.
 */
public class CustomSeekBar extends SeekBar {

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns a share as the server sends it into a whole percentage from 0 to 100: a fraction such
     * as "0.35" gives 35, a value above 1 such as "35" or "35%" is taken as a percentage already.
     * Null or text that is not a number gives 0.
     */
    public static int toPercent(String share) {
        if (share == null) {
            return 0;
        }
        String value = share.trim();
        if (value.endsWith("%")) {
            value = value.substring(0, value.length() - 1).trim();
        }
        double number;
        try {
            number = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
        if (number <= 1 && !share.trim().endsWith("%")) {
            number = number * 100;
        }
        int percent = (int) Math.round(number);
        return Math.max(0, Math.min(100, percent));
    }
}
