/*
 * Handles finished patterns on GestureSettingsFragment's lock view. On success it turns the drawn
 * point sequence into a digit string and passes it to goToPhoneSet. On failure it shows a mismatch
 * error and shakes it. A reset switches the hint to the repeat prompt.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.anim.ErrorHintAnimator;
import com.sina.sinaraider.custom.gesturelock.GestureLockSetView;

class GestureSetupPatternListener implements GestureLockSetView.OnGestureListener {
    final GestureSettingsFragment fragment;

    GestureSetupPatternListener(GestureSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPatternFinished(boolean success) {
        String gpw;
        if (success){
            //提交设置的手势密码
            String pwd = "";
            // Point indices are joined with no separator; for example, points 1, 5, 9, 6 give
            // "1596".
            for (Integer number : fragment.lockSetView.getPassword()) {
                pwd += number;
            }
            gpw = pwd;
            fragment.goToPhoneSet(gpw);
        }else {
            //两次输入的手势密码不一致
            fragment.errorText.setText("两次输入的密码不一致，请重新输入！");
            // The shaker is created once and shared with GestureSetupTipListener, which uses the
            // same lazy creation.
            if (fragment.shaker == null){
                fragment.shaker = new ErrorHintAnimator(fragment.errorText);
            }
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
        fragment.hintText.setText(GestureSettingsFragment.repeatStepHint);
    }
}
