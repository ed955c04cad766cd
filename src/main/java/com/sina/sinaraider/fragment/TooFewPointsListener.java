/*
 * Shows the minimum-points error for GestureChangeFragment, reading the count from the lock view,
 * which that fragment sets to 4. The text is shaken by a newly created animator that replaces the
 * shared one.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.anim.ErrorHintAnimator;
import com.sina.sinaraider.custom.gesturelock.GestureLockSetView;

class TooFewPointsListener implements GestureLockSetView.OnTooFewPointsListener {
    final GestureChangeFragment fragment;

    TooFewPointsListener(GestureChangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTooFewPoints() {
        fragment.shaker = new ErrorHintAnimator(fragment.errorText);
        String hint = "至少连接" + fragment.lockSetView.getMinPointCount() + "个点，请重新输入";
        fragment.errorText.setText(hint);
        fragment.shaker.shake();
    }
}
