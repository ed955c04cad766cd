/*
 * Lets the user replace the gesture password by drawing a new pattern twice. onCreate reads the
 * intent: mode 2004 needs the old password, mode 2005 needs a phone number, a code and a seed, and
 * if a needed value is missing the activity is finished. The lock view reports to
 * PatternLockListener and TooFewPointsListener, which share hintText, errorText, shaker and
 * lockSetView. A confirmed pattern reaches submitPassword, which shows a loading dialog and sends
 * the request through PwdRequestManager; the callback hides the dialog and shows a toast with the
 * result.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.util.DensityUtils;
import com.sina.sinaraider.util.ViewUtils;
import com.sina.sinaraider.custom.anim.ErrorHintAnimator;
import com.sina.sinaraider.custom.gesturelock.GestureLockSetView;
import com.sina.sinaraider.custom.gesturelock.base.GestureLockPreViewGroup;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.request.process.PwdRequestManager;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

public class GestureChangeFragment extends BaseFragment implements View.OnClickListener {
    TextView hintText;
    TextView errorText;
    //分别是第一次、第二次绘制时的提示
    private String firstHint = "绘制新手势密码";
    String repeatHint = "再次绘制手势密码";
    /**
     * Created lazily on the first submit and reused after that; the request callbacks read this
     * field to hide the dialog when the response arrives.
     */
    protected LoadingDialog progressDialog;
    private List<Integer> firstPattern = new ArrayList<>();
    private List<Integer> secondPattern = new ArrayList<>();
    //error摇晃动画
    ErrorHintAnimator shaker;
    private MessageToast tipToast;
    private View titleLayout;
    GestureLockSetView lockSetView;
    private GestureLockPreViewGroup previewGroup;

    private String phoneNum;
    private String code;
    private String seed;
    private String oldPassword;
    /**
     * Stays 0 when the intent has no "to" extra; 0 matches neither mode, so submitPassword then
     * sends no request.
     */
    private int toType = 0;

    public GestureChangeFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built and listeners attached only on the first creation; later calls return
        // the cached rootView.
        if (isFirstCreate()) {
            rootView = inflater.inflate(R.layout.gesture_change_fragment, container, false);
            initViews(rootView);
        }

        return rootView;
    }

    private void readIntentExtras() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            oldPassword = intent.getStringExtra("oldgpw");
            toType = intent.getIntExtra("to", 0);
            //2004需要旧密码，2005需要手机号、验证码和seed
            if (toType == 2004 && oldPassword == null) {
                getActivity().finish();
            }

            // Only mode 2005 reads these three values; in mode 2004 they stay null.
            if (toType == 2005){
                phoneNum = intent.getStringExtra("phoneNum");
                code = intent.getStringExtra("code");
                seed = intent.getStringExtra("seed");
                if (phoneNum == null || code == null || seed == null){
                    getActivity().finish();
                }
            }
        }
    }

    private void initViews(View view) {
        setupTitleBar(view);
        hintText = (TextView)view.findViewById(R.id.tv_hint_set);
        errorText = (TextView)view.findViewById(R.id.tv_error_hint_set);
        lockSetView = (GestureLockSetView)view.findViewById(R.id.gesture_lock_set_view);
        previewGroup = (GestureLockPreViewGroup)view.findViewById(R.id.gesture_lock_preview_group);
        lockSetView.setPreViewGroup(previewGroup);
        setupLockView();
        // The lock view's size comes from DensityUtils.computeSize and is applied as new
        // LinearLayout params, which replace any params from the layout file.
        int [] param = DensityUtils.computeSize(getActivity(), 1, 1,1,0, 40,40);
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(param[0], param[1]);
        lockSetView.setLayoutParams(pa);
    }

    private void setupLockView() {
        hintText.setText(firstHint);
        // The try limit is set to Integer.MAX_VALUE, and patterns with fewer than four points are
        // reported to TooFewPointsListener.
        lockSetView.setMaxTryTimes(Integer.MAX_VALUE);
        lockSetView.setMinPointCount(4);
        lockSetView.setOnTooFewPointsListener(new TooFewPointsListener(this));
        lockSetView.setOnGestureListener(new PatternLockListener(this));

    }

    void showToast(String message) {
        // A single MessageToast is created lazily and reused, so each new message replaces the
        // text on the same toast.
        if (tipToast == null){
            tipToast = new MessageToast(getActivity());
        }
        tipToast.setMessage(message);
        tipToast.display();
    }

    void submitPassword(String password) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
        }
        progressDialog.show();

        // The password is the digit string built by PatternLockListener. Mode 2005 resets it using
        // the phone number, code and seed; mode 2004 changes it using the old password.
        if (toType == 2005){
            PwdRequestManager.getInstance().resetGesturePwd(password, phoneNum, code, seed, new ChangePwdCallback(this));
        }else if (toType == 2004){
            PwdRequestManager.getInstance().changeGesturePwd(oldPassword, password, seed, new ChangePwdCallbackAlt(this));
        }
    }



    private void setupTitleBar(View view) {
        titleLayout = view.findViewById(R.id.title_layout);
        ViewUtils.setTitle(titleLayout, "修改手势密码");
        ViewUtils.setLeftIcon(titleLayout, R.drawable.main_back_icon_selector);
        ViewUtils.setLeftClickListener(titleLayout, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_turn_return:
                //返回
                goBack();
                break;
            default:
                break;
        }
    }

    final void finishActivity(){
        getActivity().finish();
    }




    /**
     * Always returns true, so the key counts as consumed; the back key finishes the screen through
     * goBack.
     */
    public boolean onKeyPressed(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return true;
    }

    /**
     * The transition is overridden right after finish(), so the push_still and push_right_out
     * animations apply to this closing activity.
     */
    protected void goBack() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

}
