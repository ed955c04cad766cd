/*
 * Two-step screen for a bound phone number: first the user verifies the currently bound number
 * with a verification code, then enters a new number and its code. onCreate fetches the bound
 * number through PhoneNumberCallback, the text watchers keep phoneNumber and verifyCode in step
 * with the inputs and enable the confirm button, and the send-code and confirm buttons issue
 * requests whose results come back through separate callback objects. isNewPhoneStep selects the
 * step and is flipped only by switchToNewPhoneStep, unless the launching intent asks to go on to
 * GestureVerifyActivity instead.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.overlay.utils.StringUtils;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.sinaraider.activity.GestureVerifyActivity;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.anim.ErrorHintAnimator;
import com.sina.sinaraider.custom.view.FlexibleBgCodeButton;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.request.process.PhoneNumberRequest;
import com.sina.sinaraider.request.process.PwdRequestManager;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.VerifyPhoneCodeRequestModel;
import com.sina.sinaraider.returnmodel.VerifyPhoneCodeReturnModel;
import com.sina.sinaraider.sharesdk.CodeReason;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.ViewUtils;

public class PhoneChangeFragment extends BaseFragment implements View.OnClickListener {

    private View titleLayout;

    TextView phoneNumberText;
    /**
     * Bound number in the first step, filled by PhoneNumberCallback; in the second step
     * checkInputValid copies the typed new number into it.
     */
    String phoneNumber;
    /**
     * Mirror of codeEdit kept by checkInputValid and sent with every request.
     */
    private String verifyCode;
    /**
     * Passed along with the code request, the verification and the change request.
     */
    String seed;

    private ViewGroup verifyOldPhoneLayout;
    private ViewGroup changePhoneLayout;
    private EditText newPhoneEdit;
    private EditText codeEdit;

    protected FlexibleBgCodeButton sendCodeButton;
    private TextView confirmButton;
    private TextView errorHintText;

    private ErrorHintAnimator errorTipHelper;
    private MessageToast tipDialog;
    protected LoadingDialog loadingDialog;

    private int confirmValidBg = R.drawable.bg_btn_confirm_valid;
    private int confirmInvalidBg = R.drawable.bg_btn_confirm_invalid;

    /**
     * false while verifying the bound number, true once switchToNewPhoneStep has run.
     */
    boolean isNewPhoneStep = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started before the view exists; initViews shows the number if the reply already arrived.
        fetchPhoneNumber();
    }

    private void fetchPhoneNumber() {
        PhoneNumberRequest.request(new PhoneNumberCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!shouldCreateView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.phone_number_change_fragment, container, false);
        initViews(rootView);
        // Sets the confirm button's initial state; with codeEdit empty on creation it starts
        // unclickable.
        checkInputValid();
        updateStepViews();
        return rootView;
    }

    private void updateStepViews() {
        if (isNewPhoneStep) {
            confirmButton.setText("");
            verifyOldPhoneLayout.setVisibility(View.GONE);
            changePhoneLayout.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setText("");
            verifyOldPhoneLayout.setVisibility(View.VISIBLE);
            changePhoneLayout.setVisibility(View.GONE);
        }
    }

    private void initViews(View rootView) {
        initTitleBar(rootView);
        newPhoneEdit = (EditText) rootView.findViewById(R.id.edit_text_new_phone_num);
        codeEdit = (EditText) rootView.findViewById(R.id.msg_pw);
        confirmButton = (TextView) rootView.findViewById(R.id.btn_confirm);

        verifyOldPhoneLayout = (ViewGroup) rootView.findViewById(R.id.verify_old_phone_layout);
        changePhoneLayout = (ViewGroup) rootView.findViewById(R.id.change_phone_number_layout);

        sendCodeButton = (FlexibleBgCodeButton) rootView.findViewById(R.id.tv_count_down);
        sendCodeButton.setDefaultText("");

        errorHintText = (TextView) rootView.findViewById(R.id.tv_error_hint);

        phoneNumberText = (TextView) rootView.findViewById(R.id.tv_phone_num_value);
        // Covers a PhoneNumberCallback reply that arrived before the view was created.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumberText.setText(phoneNumber);
        }

        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // One watcher per field, each rechecking both fields after any edit.
        codeEdit.addTextChangedListener(new InputWatcher());
        newPhoneEdit.addTextChangedListener(new InputWatcher());
    }

    private void setConfirmEnabled(boolean change) {
        if (change) {
            confirmButton.setBackgroundResource(confirmValidBg);
            confirmButton.setClickable(true);
        } else {
            confirmButton.setBackgroundResource(confirmInvalidBg);
            confirmButton.setClickable(false);
        }
    }

    /**
     * Besides enabling confirm, copies the inputs into verifyCode and, in the second step,
     * phoneNumber, so the request methods read the fields rather than the widgets. The first step
     * needs only a code; the second needs both, so a typed number with an empty code leaves
     * confirm unclickable.
     */
    private boolean checkInputValid() {
        boolean valid = false;
        verifyCode = codeEdit.getText().toString();
        if (!isNewPhoneStep) {
            if (!TextUtils.isEmpty(codeEdit.getText().toString())) {
                valid = true;
            }
        } else {
            phoneNumber = newPhoneEdit.getText().toString();
            if (!TextUtils.isEmpty(newPhoneEdit.getText().toString())
                    && !TextUtils.isEmpty(codeEdit.getText().toString())) {
                valid = true;
            }
        }

        setConfirmEnabled(valid);
        return valid;
    }

    private void initTitleBar(View rootView) {
        titleLayout = rootView.findViewById(R.id.title_layout);
        ViewUtils.setTitleText(titleLayout, "");
        ViewUtils.setLeftImage(titleLayout, R.drawable.main_back_icon_selector);
        // Routes title-bar clicks, including title_turn_return, to onClick.
        ViewUtils.setClickListener(titleLayout, this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.title_turn_return) {
            goBack();

        } else if (id == R.id.btn_confirm) {
            submitVerifyCode();

        } else if (id == R.id.tv_count_down) {
            // Send-code checks the number first; in the first step this is the loaded bound
            // number, so it fails until PhoneNumberCallback has delivered one.
            if (checkPhoneFormat()) {
                requestCodeForSavedPhone();
            }
        }
    }

    /**
     * Shows the loading dialog and submits phoneNumber, verifyCode and seed to changePhoneNumber;
     * PhoneSetupTaskCallback receives the result.
     */
    final void sendCodeToOldPhone() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this.getActivity());
        }
        loadingDialog.show();
        PwdRequestManager.getInstance().changePhoneNumber(phoneNumber, verifyCode, seed, new PhoneSetupTaskCallback(this));
    }

    final void switchToNewPhoneStep() {
        // The to extra defaults to 0, so only an intent that carries 2005 takes this branch.
        if (getActivity().getIntent().getIntExtra("to", 0) == 2005) {
            // 忘记手势密码：绑定的手机号已验证，用它重设手势密码
            Intent intent = new Intent(getActivity(), GestureVerifyActivity.class);
            intent.putExtra("to", 2005);
            intent.putExtra("phoneNum", phoneNumber);
            intent.putExtra("code", verifyCode);
            intent.putExtra("seed", seed);
            // Hands the verified number, code and seed on, then finishes so back does not return
            // here.
            startActivity(intent);
            getActivity().finish();
            return;
        }
        // Set before clearing codeEdit, so the InputWatcher that setText triggers runs
        // checkInputValid in second-step mode and disables confirm.
        isNewPhoneStep = true;
        // The bound number is dropped; send-code now validates whatever is typed into
        // newPhoneEdit.
        phoneNumber = "";
        codeEdit.setText("");
        verifyCode = "";
        sendCodeButton.reset();
        updateStepViews();
    }

    private void submitVerifyCode() {
        // The loading dialog is created once and reused by every request method.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this.getActivity());
        }
        loadingDialog.show();

        String rootUrl = ApiConstants.ROOT_URL;
        String apiUrl = ApiConstants.VERIFY_PHONE_CODE_PATH;
        RequestBuilder builder = new RequestBuilder()
                .setHttpType(HttpTypeEnum.get).setCallbackOnMainThread(true).setUseCache(false).setEncrypt(false)
                .setRequestTag(ApiConstants.REQUEST_TAG).setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(VerifyPhoneCodeReturnModel.class);

        VerifyPhoneCodeRequestModel model = new VerifyPhoneCodeRequestModel(rootUrl, apiUrl);
        // Session credentials from UserManager accompany the phone, code and seed being verified.
        model.setGuid(UserManager.getInstance().getCurrentGuid());
        model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        model.setPhone(phoneNumber);
        model.setCode(verifyCode);
        model.setSeed(seed);

        // VerifyPhoneCodeCallback receives the reply on the main thread.
        RequestProcessor.request(true, model, builder, new VerifyPhoneCodeCallback(this), null);
    }

    /**
     * One MessageToast is reused, replacing its message on each call.
     */
    private void showTip(String error) {
        if (tipDialog == null) {
            tipDialog = new MessageToast(getActivity());
        }
        tipDialog.setMessage(error);
        tipDialog.show();
    }

    private void requestCodeForSavedPhone() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this.getActivity());
        }
        loadingDialog.show();
        // Reason follows the step: SAVED_PHONE_NUMBER for the bound number, ANY_PHONE_NUMBER once
        // a new number is entered.
        UserManager.getInstance().requestCodeNumberForReason(isNewPhoneStep ? CodeReason.ANY_PHONE_NUMBER : CodeReason.SAVED_PHONE_NUMBER,
                phoneNumber, seed, new CodeNumberCallback(this));
    }

    /**
     * Reads the phoneNumber field, not an input, so it sees whatever checkInputValid or
     * PhoneNumberCallback stored last; a null or empty number and a badly formed one each show
     * their own hint.
     */
    private boolean checkPhoneFormat() {
        boolean valid = false;
        String phone = this.phoneNumber;
        if (phone == null || phone.length() == 0) {
            showErrorHint("\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (!StringUtils.isPhoneNumber(phone)) {
            showErrorHint("\u624b\u673a\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e");
        } else {
            valid = true;
        }

        return valid;
    }

    void showErrorHint(String error) {
        errorHintText.setText(error);
        // The animator is bound to errorHintText once and restarted on every hint.
        if (errorTipHelper == null) {
            errorTipHelper = new ErrorHintAnimator(errorHintText);
        }
        errorTipHelper.start();
    }

    public boolean onKeyBack(int keyCode, KeyEvent event) {
        // Every key code is reported as handled; only back also closes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return true;
    }

    protected void goBack() {
        getActivity().finish();
        // Must follow finish to replace the default exit animation with push_right_out.
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    /**
     * Shared watcher type for both inputs; only afterTextChanged does work.
     */
    class InputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkInputValid();
        }
    }
}
