/*
 * Measures touchPanel once after layout and gives the editor its height less 20 dp, divided by
 * density, then unregisters itself.
 */
package com.sina.sinaraider.fragment;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.sina.sinaraider.util.DensityUtils;

class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final AskEditFragment fragment;

    KeyboardHeightListener(AskEditFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        float panelHeight = fragment.touchPanel.getHeight();
        // E.g. a 600 px panel, with dpToPx(20) returning 60 at density 3, gives (600 - 60) / 3 =
        // 180.
        float textHeight = panelHeight - DensityUtils.dpToPx(fragment.getActivity(), 20.0F);
        fragment.keyboardHeight = textHeight;
        fragment.keyboardHeight = fragment.keyboardHeight / fragment.density;
        fragment.editor.b((int) fragment.keyboardHeight);
        // removeOnGlobalLayoutListener exists only from API 16; older versions need the deprecated
        // name.
        if (Build.VERSION.SDK_INT >= 16) {
            fragment.touchPanel.getViewTreeObserver().removeOnGlobalLayoutListener(
                    this);
        } else {
            fragment.touchPanel.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(this);
        }
    }
}
