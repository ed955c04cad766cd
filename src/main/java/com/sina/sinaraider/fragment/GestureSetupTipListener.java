/*
 * Reports a pattern with too few points on GestureSettingsFragment. The error text names the lock
 * view's current minimum and is shaken by the fragment's shared animator, which is created on
 * first use.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.anim.ErrorHintAnimator;
import com.sina.sinaraider.custom.gesturelock.GestureLockSetView;

class GestureSetupTipListener implements GestureLockSetView.OnTooFewPointsListener {
    final GestureSettingsFragment fragment;

    GestureSetupTipListener(GestureSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTooFewPoints() {
        String hint = "至少连接" + fragment.lockSetView.getMinPointCount() + "个点，请重新输入";
        fragment.errorText.setText(hint);
        if (fragment.shaker == null){
            fragment.shaker = new ErrorHintAnimator(fragment.errorText);
        }
        fragment.shaker.shake();

    }
}
