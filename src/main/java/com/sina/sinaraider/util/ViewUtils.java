/*
 * Static helpers that change one part of a page's title bar. Each method finds the title text, the
 * back button or the right-hand container by id inside the given bar and changes only that child.
 * The text, colour, background and back-button methods skip a null bar or a missing child; the
 * right-hand methods use the bar directly. Many public names only forward to one implementation,
 * so a change in behaviour belongs in the method they call.
 */
package com.sina.sinaraider.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

/**
 * Sets up a page's title bar: the bar ({@code titleView}) holds the back button
 * {@code R.id.title_turn_return}, the title {@code R.id.title_content} and the container
 * {@code R.id.title_right_layout} for the page's own right-hand buttons.
 * <p>
 * Colour arguments may be a colour value or a colour / drawable resource id; both are
 * accepted.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Treats an int as a resource id when its top byte is an Android package id: 0x7f for the
     * app's resources or 0x01 for the framework's. So 0x7f060001 is used as a resource, while
     * 0xFFFF0000 has top byte 0xFF and is used as a colour.
     */
    private static boolean isResourceId(int value) {
        // The unsigned shift keeps a negative int, such as any colour with alpha 0x80 or more, at
        // 0x80..0xFF instead of sign-extending it.
        int packageId = value >>> 24;
        return packageId == 0x7f || packageId == 0x01;
    }

    /**
     * Null when the bar is null or has no such child, and callers check for that.
     */
    private static TextView title(View titleView) {
        return titleView == null ? null : (TextView) titleView.findViewById(R.id.title_content);
    }

    private static ImageView back(View titleView) {
        return titleView == null ? null : (ImageView) titleView.findViewById(R.id.title_turn_return);
    }

    // ---- title text

    public static void setTitle(View titleView, String text) {
        TextView t = title(titleView);
        if (t != null) {
            t.setText(text);
        }
    }

    public static void setTitle(View titleView, int textRes) {
        TextView t = title(titleView);
        if (t != null) {
            t.setText(textRes);
        }
    }

    /**
     * Forwards to setTitle; setText and setTitleRes below forward to the resource overload.
     */
    public static void setTitleText(View titleView, String text) {
        setTitle(titleView, text);
    }

    public static void setText(View titleView, int textRes) {
        setTitle(titleView, textRes);
    }

    public static void setTitleRes(View titleView, int textRes) {
        setTitle(titleView, textRes);
    }

    public static void setTitleTextColor(View titleView, int color) {
        TextView t = title(titleView);
        if (t != null) {
            // getColor resolves a colour resource to its value; any other int is used directly as
            // an ARGB colour.
            t.setTextColor(isResourceId(color) ? t.getResources().getColor(color) : color);
        }
    }

    public static void setTitleColor(View titleView, int color) {
        setTitleTextColor(titleView, color);
    }

    public static void setTextColor(View titleView, int color) {
        setTitleTextColor(titleView, color);
    }

    // ---- bar background

    public static void setTitleBackground(View titleView, int colorOrRes) {
        if (titleView == null) {
            return;
        }
        // A resource id may name a colour or a drawable, so it goes through setBackgroundResource;
        // any other int is painted as a plain colour.
        if (isResourceId(colorOrRes)) {
            titleView.setBackgroundResource(colorOrRes);
        } else {
            titleView.setBackgroundColor(colorOrRes);
        }
    }

    public static void setTitleBackgroundColor(View titleView, int colorOrRes) {
        setTitleBackground(titleView, colorOrRes);
    }

    public static void setBackgroundColor(View titleView, int colorOrRes) {
        setTitleBackground(titleView, colorOrRes);
    }

    public static void setTitleBarColor(View titleView, int colorOrRes) {
        setTitleBackground(titleView, colorOrRes);
    }

    // ---- back button

    public static void setBackIcon(View titleView, int drawableRes) {
        ImageView b = back(titleView);
        if (b != null) {
            b.setImageResource(drawableRes);
        }
    }

    /**
     * This and the four methods after it all forward to setBackIcon.
     */
    public static void setReturnIcon(View titleView, int drawableRes) {
        setBackIcon(titleView, drawableRes);
    }

    public static void setReturnImage(View titleView, int drawableRes) {
        setBackIcon(titleView, drawableRes);
    }

    public static void setLeftIcon(View titleView, int drawableRes) {
        setBackIcon(titleView, drawableRes);
    }

    public static void setLeftImage(View titleView, int drawableRes) {
        setBackIcon(titleView, drawableRes);
    }

    public static void setBackButtonImage(View titleView, int drawableRes) {
        setBackIcon(titleView, drawableRes);
    }

    /** The back button's background (its pressed look). */
    public static void setBackgroundResource(View titleView, int drawableRes) {
        // Acts on the back button, not on the bar; setTitleBackground changes the bar.
        ImageView b = back(titleView);
        if (b != null) {
            b.setBackgroundResource(drawableRes);
        }
    }

    public static void setBackColor(View titleView, int colorOrRes) {
        ImageView b = back(titleView);
        if (b == null) {
            return;
        }
        // Applies the same resource-or-colour choice as setTitleBackground, here to the back
        // button.
        if (isResourceId(colorOrRes)) {
            b.setBackgroundResource(colorOrRes);
        } else {
            b.setBackgroundColor(colorOrRes);
        }
    }

    public static void setOnBackClickListener(View titleView, View.OnClickListener listener) {
        ImageView b = back(titleView);
        if (b != null) {
            b.setOnClickListener(listener);
        }
    }

    /**
     * This and the next three forwarders, setTitleClickListener included, attach the listener to
     * the back button, not to the title text.
     */
    public static void setClickListener(View titleView, View.OnClickListener listener) {
        setOnBackClickListener(titleView, listener);
    }

    public static void setOnClickListener(View titleView, View.OnClickListener listener) {
        setOnBackClickListener(titleView, listener);
    }

    public static void setLeftClickListener(View titleView, View.OnClickListener listener) {
        setOnBackClickListener(titleView, listener);
    }

    public static void setTitleClickListener(View titleView, View.OnClickListener listener) {
        setOnBackClickListener(titleView, listener);
    }

    // ---- right-hand buttons

    /** Inflates {@code layoutRes} into the bar's right container and returns it. */
    public static View addRightLayout(Context context, View titleView, int layoutRes) {
        // titleView must not be null here, since it is used without a check.
        ViewGroup container = (ViewGroup) titleView.findViewById(R.id.title_right_layout);
        // In this branch the bar must be a ViewGroup for the cast, and each call appends a further
        // view because nothing is removed first.
        if (container == null) {
            // A bar without its own container takes the buttons at its end.
            View right = LayoutInflater.from(context).inflate(layoutRes, (ViewGroup) titleView, false);
            ((ViewGroup) titleView).addView(right);
            return right;
        }
        // Clearing first makes a repeated call replace the earlier buttons instead of stacking
        // them.
        container.removeAllViews();
        // Passing the container as parent with attachToRoot false applies the layout's own layout
        // params for that container and returns the inflated view itself, which callers receive.
        View right = LayoutInflater.from(context).inflate(layoutRes, container, false);
        container.addView(right);
        // Shows the container whatever visibility it had before, so the new buttons appear.
        container.setVisibility(View.VISIBLE);
        return right;
    }

    /**
     * This and the five methods after it forward to addRightLayout, so each of them also clears
     * the container before adding.
     */
    public static View addRightView(Context context, View titleView, int layoutRes) {
        return addRightLayout(context, titleView, layoutRes);
    }

    public static View addTitleRight(Context context, View titleView, int layoutRes) {
        return addRightLayout(context, titleView, layoutRes);
    }

    public static View addTitleRightLayout(Context context, View titleView, int layoutRes) {
        return addRightLayout(context, titleView, layoutRes);
    }

    public static View addTitleRightView(Context context, View titleView, int layoutRes) {
        return addRightLayout(context, titleView, layoutRes);
    }

    public static View setRightLayout(Context context, View titleView, int layoutRes) {
        return addRightLayout(context, titleView, layoutRes);
    }

    public static View setTitleRight(Context context, View titleView, int layoutRes) {
        return addRightLayout(context, titleView, layoutRes);
    }
}
