/*
 * Phone-binding step: the user types a phone number, or uses the logged-in MobileCom account
 * number, then requests a verification code and confirms it. A code request goes through
 * UserManager to PhoneCodeRequestCallback, which stores the seed and starts the countdown.
 * Confirming sends gesture password, number, code and seed through PwdRequestManager to
 * PhoneBindTaskCallback, which calls finishOrNavigate on success. phoneNumber, seed, loadingDialog
 * and countDownButton are shared with those callbacks, and checkInput keeps code and phoneNumber
 * in step with the edit boxes.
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
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.MyRewardActivity;
import com.sina.sinaraider.activity.RewardPasswordSettingsActivity;
import com.sina.sinaraider.activity.WithDrawAccountSettingsActivity;
import com.sina.sinaraider.activity.WithDrawActivity;
import com.sina.sinaraider.custom.anim.ErrorHintAnimator;
import com.sina.sinaraider.custom.view.FlexibleBgCodeButton;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;
import com.sina.sinaraider.request.process.PwdRequestManager;
import com.sina.sinaraider.sharesdk.CodeReason;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.PayExtra;
import com.sina.sinaraider.util.ViewUtils;

public class PhoneNumberSetFragment extends BaseFragment implements View.OnClickListener {

	private View titleLayout;
	private TextView confirmButton;
	private ViewGroup boundLayout;
	private ViewGroup notBoundLayout;
	private EditText phoneEdit;
	private EditText codeEdit;
	protected FlexibleBgCodeButton countDownButton;
	private TextView phoneNumText;
	private TextView errorHint;
	private PayExtra payExtra;
	/**
	 * Set from the account in initData, or from the phone box by each checkInput when no number is
	 * bound; checkPhoneNumber validates it before either request.
	 */
	String phoneNumber;
	/**
	 * Set by PhoneCodeRequestCallback from a code reply for this number; it stays null until one
	 * arrives and is passed unchanged to bindPhoneNumber.
	 */
	String seed;
	protected LoadingDialog loadingDialog;
	private String code;
	private int invalidBackground = R.drawable.bg_btn_confirm_invalid;
	private int validBackground = R.drawable.bg_btn_confirm_valid;
	private String emptyText = "";
	private String emptyTextAlt = "";
	private AlertDialogBuilder confirmDialog;
	private ErrorHintAnimator errorHintAnimator;
	/**
	 * Intent extra choosing the screen opened after a successful bind; the default 0 opens none.
	 */
	private int jumpTarget;
	private boolean hasPhone = false;
	private String gesturePassword;
	private MessageToast toast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	private void initData() {
		if (getActivity().getIntent() != null) {
			Intent intent =getActivity().getIntent();
			payExtra =intent.getParcelableExtra("extra");
			jumpTarget =intent.getIntExtra("", 0);
			gesturePassword =intent.getStringExtra("gesturePwd");
		}
		PlatformType pType = UserManager.getInstance().getCurrentPlatformType();
		// A MobileCom account already carries a number, so that number becomes phoneNumber and
		// updateViewsVisibility later shows the bound layout instead of the entry layout.
		if (PlatformType.MobileCom == pType) {
			hasPhone = true;
			phoneNumber = UserManager.getInstance().getCurrentPlatformAccount();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// An existing root view is returned as is, so initViews and its text watchers run once per
		// root.
		if (hasRootView()) {
			view = rootView;
		} else {
			rootView = inflater.inflate(R.layout.phone_number_set_fragment, container, false);
			initViews(rootView);
			view = rootView;
		}
		return view;
	}

	private void updateViewsVisibility() {
		if (hasPhone) {
			notBoundLayout.setVisibility(View.GONE);
			boundLayout.setVisibility(View.VISIBLE);
		} else {
			notBoundLayout.setVisibility(View.VISIBLE);
			boundLayout.setVisibility(View.GONE);
		}
	}

	private void initViews(View v) {
		initTitleBar(v);
		notBoundLayout = (ViewGroup) v.findViewById(R.id.layout_not_have_phone);
		boundLayout = (ViewGroup) v.findViewById(R.id.layout_have_phone);
		phoneEdit = (EditText) v.findViewById(R.id.edit_phone_num);
		codeEdit = (EditText) v.findViewById(R.id.msg_pw);
		confirmButton = (TextView) v.findViewById(R.id.btn_confirm);
		errorHint = (TextView) v.findViewById(R.id.tv_error_hint);
		countDownButton = (FlexibleBgCodeButton) v.findViewById(R.id.tv_count_down);
		countDownButton.setDefaultText("");
		countDownButton.setOnClickListener(this);
		phoneNumText = (TextView) v.findViewById(R.id.tv_phone_num);
		if (phoneNumber != null) {
			phoneNumText.setText("" + phoneNumber);
		}
		codeEdit.addTextChangedListener(new ValidationTextWatcher());
		phoneEdit.addTextChangedListener(new ValidationTextWatcher());
		confirmButton.setOnClickListener(this);
		countDownButton.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so checkInput runs after it to set the
		// confirm button's real starting state before the layouts are switched.
		checkInput();
		updateViewsVisibility();
	}

	/**
	 * Copies the code box into code and, without a bound phone, the phone box into phoneNumber. It
	 * then enables confirm only when every needed box is non-empty. Example: no bound phone, phone
	 * filled, code empty returns false and greys the button.
	 */
	private boolean checkInput() {
		code = codeEdit.getText().toString();

		if (hasPhone) {
			if (TextUtils.isEmpty(codeEdit.getText().toString())) {
				setButtonEnabled(false);
				return false;
			}
		} else {
			phoneNumber = phoneEdit.getText().toString();
			if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
				setButtonEnabled(false);
				return false;
			}
			if (TextUtils.isEmpty(codeEdit.getText().toString())) {
				setButtonEnabled(false);
				return false;
			}
		}
		setButtonEnabled(true);
		return true;
	}

	/**
	 * Runs checkInput after every edit of either box, so the button state and the copied fields
	 * stay current.
	 */
	class ValidationTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			checkInput();
		}

	}

	/**
	 * Disabling swaps in the invalid background and makes the button unclickable, so taps do not
	 * reach onClick.
	 */
	private void setButtonEnabled(boolean enabled) {
		if (enabled) {
			confirmButton.setBackgroundResource(validBackground);
			confirmButton.setClickable(true);
		} else {
			confirmButton.setBackgroundResource(invalidBackground);
			confirmButton.setClickable(false);
		}
	}

	/**
	 * Validates the phoneNumber field, not the edit box; on failure it shows the empty-number or
	 * bad-format error and returns false.
	 */
	private boolean checkPhoneNumber() {
		String phoneNum = phoneNumber;
		if (phoneNum == null || phoneNum.length() == 0) {
			showError("手机号不能为空");
		} else {
			if (!StringUtils.isPhoneNumber(phoneNum)) {
				showError("手机号格式不正确");
			} else {
				return true;
			}
		}

		return false;
	}

	private void showError(String message) {
		errorHint.setText(message);
		if (errorHintAnimator == null) {
			errorHintAnimator = new ErrorHintAnimator(errorHint);
		}
		errorHintAnimator.start();
	}

	private void initTitleBar(View v) {
		titleLayout = v.findViewById(R.id.title_layout);
		ViewUtils.setTitle(titleLayout, emptyTextAlt);
		ViewUtils.setLeftIcon(titleLayout, R.drawable.main_back_icon_selector);
		ViewUtils.setClickListener(titleLayout, this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.title_turn_return) {
			showExitDialog("您正在设置打赏密码第二步绑定手机号，如果退出，表示放弃设置打赏密码。确定退出？");
		} else if (viewId == R.id.btn_confirm) {
			// Confirm and code request both need a valid number first; an invalid one just shows
			// the error.
			if (checkPhoneNumber()) {
				submitPhone();
			}
		} else if (viewId == R.id.tv_count_down) {
			if (checkPhoneNumber()) {
				requestPhoneCode();
			}
		}
	}

	private void requestPhoneCode() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
		}
		loadingDialog.show();
		UserManager.getInstance().requestCodeNumberForReason(CodeReason.ANY_PHONE_NUMBER, phoneNumber, new PhoneCodeRequestCallback(this));
	}

	private void submitPhone() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
		}
		loadingDialog.show();

		// seed comes from the last code reply for this number; PhoneBindTaskCallback closes the
		// loading dialog and reports the outcome.
		PwdRequestManager.getInstance().bindPhoneNumber(gesturePassword, phoneNumber, code, seed, new PhoneBindTaskCallback(this));

	}

	void showToastMessage(String message) {
		if (toast == null) {
			toast = new MessageToast(getActivity());
		}
		toast.setMessage(message);
		toast.showToast();
	}

	/**
	 * With pay extras the activity just finishes. Otherwise, jumpTarget 2000 to 2003 opens the
	 * withdraw, withdraw-account settings, reward-password settings or reward activity, and any
	 * other value opens none. Example: 2002 starts RewardPasswordSettingsActivity, then this
	 * activity finishes.
	 */
	final void finishOrNavigate() {
		if (payExtra != null) {
			getActivity().finish();
		} else if (jumpTarget != 0) {
			if (jumpTarget == 2000) {
				Intent intent = new Intent(getActivity(), WithDrawActivity.class);
				getActivity().startActivity(intent);
			} else if (jumpTarget == 2001) {
				Intent intent = new Intent(getActivity(), WithDrawAccountSettingsActivity.class);
				getActivity().startActivity(intent);
			} else if (jumpTarget == 2002) {
				Intent intent = new Intent(getActivity(), RewardPasswordSettingsActivity.class);
				getActivity().startActivity(intent);
			} else if (jumpTarget == 2003) {
				Intent intent = new Intent(getActivity(), MyRewardActivity.class);
				getActivity().startActivity(intent);
			}
		}
		getActivity().finish();
	}

	/**
	 * A new dialog is built on each call; its positive button finishes the screen via
	 * ExitConfirmClickListener, and its negative one only dismisses.
	 */
	private void showExitDialog(String message) {
		confirmDialog = new AlertDialogBuilder(getActivity()).setTitle("").setMessage(message)
			.setPositiveButton("", new ExitConfirmClickListener(PhoneNumberSetFragment.this))
			.setNegativeButton("", new CancelDialogClickListener(PhoneNumberSetFragment.this));
		confirmDialog.create().show();
	}

	/**
	 * Returns true for every key code, so the caller treats each key as handled; only back opens
	 * the exit dialog.
	 */
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showExitDialog("您正在设置打赏密码第二步绑定手机号，如果退出，表示放弃设置打赏密码。确定退出？");
		}
		return true;
	}
	protected void finishWithAnim() {
		getActivity().finish();
		// Called after finish so the slide-out animation replaces the default close transition.
		getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
	}

}
