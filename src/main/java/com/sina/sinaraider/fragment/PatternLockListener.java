/*
 * Handles finished patterns for GestureChangeFragment. On success it builds the digit string from
 * the drawn points and calls submitPassword. On failure it shows the mismatch error with a shake.
 * A reset shows repeatHint.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.anim.ErrorHintAnimator;
import com.sina.sinaraider.custom.gesturelock.GestureLockSetView;

class PatternLockListener implements GestureLockSetView.OnGestureListener {
    final GestureChangeFragment fragment;

    PatternLockListener(GestureChangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPatternFinished(boolean success) {
        String gpw;
        if (success){

            //提交设置的手势密码
            String pwd = "";
            // Point indices are joined with no separator; for example, points 0, 1, 2, 5 become
            // "0125".
            for (Integer number : fragment.lockSetView.getPassword()) {
                pwd += number;
            }
            gpw = pwd;
            fragment.submitPassword(gpw);

        }else {
            //两次输入的手势密码不一致
            fragment.shaker = new ErrorHintAnimator(fragment.errorText);
            fragment.errorText.setText("两次输入的密码不一致，请重新输入！");
            fragment.shaker.shake();

        }
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternProgress(int repeatCount) {
    }

    @Override
    public void onPatternReset() {
        fragment.hintText.setText(fragment.repeatHint);
    }
}
