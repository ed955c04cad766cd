/*
 * Handles the first step of setting a gesture password. onCreate keeps the intent's PayExtra and
 * its "to" value. The lock view reports short patterns to GestureSetupTipListener and finished
 * patterns to GestureSetupPatternListener; both listeners share hintText, errorText, shaker and
 * lockSetView. A confirmed pattern reaches goToPhoneSet, which opens PhoneNumberSetActivity with
 * the pattern and the saved extras. Both the title back button and the back key open a confirm
 * dialog instead of leaving straight away.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.sinaraider.activity.PhoneNumberSetActivity;
import com.sina.sinaraider.util.ViewUtils;
import com.sina.sinaraider.custom.anim.ErrorHintAnimator;
import com.sina.sinaraider.custom.gesturelock.GestureLockSetView;
import com.sina.sinaraider.custom.gesturelock.base.GestureLockPreViewGroup;
import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.PayExtra;

public class GestureSettingsFragment extends BaseFragment implements View.OnClickListener{
    TextView hintText;
    TextView errorText;
    private PayExtra payExtra;
    private int toType;

    /**
     * Shown before the first drawing; onPatternReset then swaps in repeatStepHint, which is
     * package-visible so that listener can read it.
     */
    private static String firstStepHint = "Step1:绘制手势密码";
    static String repeatStepHint = "Step1:再次绘制手势密码";

    ErrorHintAnimator shaker;
    private AlertDialogBuilder confirmDialog;
    private View titleLayout;
    GestureLockSetView lockSetView;
    private GestureLockPreViewGroup previewGroup;

    public GestureSettingsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an intent, both fields keep their defaults: a null extra and a toType of 0.
        if (getActivity().getIntent() != null){
            Intent intent = getActivity().getIntent();
            payExtra = intent.getParcelableExtra("extra");
            toType = intent.getIntExtra("to", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and listeners are set up only on the first creation; later calls return the cached
        // rootView.
        if (isFirstCreate()) {
            rootView = inflater.inflate(R.layout.gesturesettings_fragment, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    private void initViews(View view) {
        setupTitleBar(view);
        hintText = (TextView)view.findViewById(R.id.tv_hint);
        hintText.setText(firstStepHint);
        errorText = (TextView)view.findViewById(R.id.tv_error_hint);
        lockSetView = (GestureLockSetView)view.findViewById(R.id.gesture_lock_set_view);
        previewGroup = (GestureLockPreViewGroup)view.findViewById(R.id.gesture_lock_preview_group);
        lockSetView.setPreViewGroup(previewGroup);
        // Unlike GestureChangeFragment, this code sets no minimum point count or try limit, so the
        // lock view's own settings apply.
        lockSetView.setOnTooFewPointsListener(new GestureSetupTipListener(this));
        lockSetView.setOnGestureListener(new GestureSetupPatternListener(this));
    }

    void goToPhoneSet(String gesturePwd){
        //手势密码已设定，
        Intent intent = new Intent(getActivity(), PhoneNumberSetActivity.class);
        //更新打赏extra
        if (payExtra != null){
            intent.putExtra("extra", payExtra);
        }
        if (toType != 0){
            intent.putExtra("to", toType);
        }
        //输入输入的手势密码结果
        intent.putExtra("gesturePwd", gesturePwd);
        getActivity().startActivity(intent);
        // Finishing right after starting the next activity removes this screen, so pressing back
        // on the phone screen does not come back here.
        getActivity().finish();
    }

    private void setupTitleBar(View view) {
        titleLayout = view.findViewById(R.id.title_layout);
        ViewUtils.setTitle(titleLayout, "打赏密码设置");
        ViewUtils.setLeftIcon(titleLayout, R.drawable.main_back_icon_selector);
        ViewUtils.setLeftClickListener(titleLayout, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_turn_return:
                //返回
                showGiveUpDialog("确定放弃设置打赏密码？");
                break;
            default:
                break;
        }
    }

    private void showGiveUpDialog(String message) {
        // A new builder and dialog are created on each call; the field keeps only the most recent
        // builder.
        confirmDialog = new AlertDialogBuilder(getActivity())
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new ConfirmDialogListener(this))
                .setNegativeButton("取消", new CancelDialogListener(this));
        confirmDialog.create().show();
    }


    /**
     * Always reports the key as consumed; the back key only opens the confirm dialog and never
     * finishes the screen directly.
     */
    public boolean onKeyPressed(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showGiveUpDialog("确定放弃设置打赏密码？");
        }
        return true;
    }


    protected void goBack() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }
}
