/*
 * Drives a login screen with two routes: phone number plus verification code, or a QQ, WeChat or
 * Weibo account. Clicks arrive in onClick, which validates input through checkHostInput and
 * checkCodeInput (these store accepted values in the phoneNumber and verifyCode fields) and wraps
 * the next step in a Runnable task handed to AttendConfirmDialog. The tasks call back into
 * requestVerifyCode, loginWithCode or the platform authorizer. Results return through the listener
 * interfaces the fragment implements and through the inner PlatformAuthListener; these dismiss the
 * loading dialogs, show toasts and, on login success, finish the activity.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.android.overlay.utils.StringUtils;
import com.sina.engine.base.config.EngineConfig;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeCallback;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.WebDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.CodeButton;
import com.sina.sinaraider.custom.view.toast.ActivityAnimUtils;
import com.sina.sinaraider.sharesdk.CodeNumber;
import com.sina.sinaraider.sharesdk.CodeNumberListener;
import com.sina.sinaraider.sharesdk.CodeReason;
import com.sina.sinaraider.sharesdk.LoginListener;
import com.sina.sinaraider.sharesdk.ShareLoginDialog;
import com.sina.sinaraider.sharesdk.UserChangeListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserListener;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.statistics.StatisticsAgent;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttendConfirmDialog;
import com.sina.sinaraider.usercredit.KeyboardHider;
import com.sina.sinaraider.usercredit.TitleBarBase;
import com.sina.sinaraider.usercredit.ToastHelper;
import com.sina.sinaraider.util.ViewUtils;

/**
 * Declared final, so the protected hooks such as isAgreed, initData and shouldInterceptBack keep
 * exactly the behaviour written here.
 */
public final class AuthorizeFragment extends BaseFragment implements View.OnClickListener,UserChangeListener,
LoginListener,CodeNumberListener,UserListener {

	protected View titleLayout,contentText;
	
	protected View contentView ;
	
	protected ImageView backButton;
	TitleBarBase titleBar;

	protected EditText hostEdit, codeEdit;
	protected ImageView hostClearButton, codeClearButton;
	protected CodeButton codeButton;
	protected Button updateButton;
	protected ScrollView middleScrollView;
	/**
	 * Set only by a successful checkHostInput or checkCodeInput, so they hold the last accepted
	 * values rather than what the fields show now; CodeRequestTask and onCodeNumberReceived read
	 * phoneNumber from here.
	 */
	protected String phoneNumber, verifyCode;
	
	/**
	 * Created in initViews. fetchCodeDialog covers the code request, and loginDialog covers both
	 * code and platform logins; each is dismissed by the matching success or failure callback.
	 */
	protected LoadingDialog fetchCodeDialog, loginDialog;

	protected int getLayoutId() {
		return R.layout.authorize_fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the process-wide default handler for uncaught exceptions on every thread, and
		// does so each time this fragment is created.
		Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
		playEnterAnimation();
		initData();
		initListeners();
	}
	
	protected void playEnterAnimation() {
		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_still);
	}

	

	protected void initData() {

	}

	protected void initListeners() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// needsInflate and rootView come from BaseFragment. When a view already exists it is
		// returned as is, so initViews and its listener wiring run only once per inflated view.
		if (!needsInflate()) {
			return rootView;
		}
		rootView = inflater.inflate(getLayoutId(), container, false);
		initViews(rootView);
		return rootView;
	}

	protected void initViews(View rootView) {
	    // The dialogs are built before the views so any click handler can show them. loginDialog
	    // ignores outside touches, so a stray tap cannot close it while a login is pending.
	    fetchCodeDialog = new LoadingDialog(getActivity());
        fetchCodeDialog.setMessage("正在获取验证码...");
        loginDialog = new LoadingDialog(getActivity());
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.setMessage("正在登录...");
	    
	    
		initTitleBar(rootView);
		initContentViews(rootView);
		initConfirmText(rootView);
	}

	private void initTitleBar(View rootView) {
		this.titleLayout = rootView.findViewById(R.id.title_layout);
		ViewUtils.setText(titleLayout, R.string.authorize_fragment_title);
		ViewUtils.setBackgroundColor(titleLayout, Color.parseColor("#5677fc"));
		ViewUtils.setTextColor(titleLayout, Color.parseColor("#ffffff"));
		ViewUtils.setBackgroundResource(titleLayout, R.drawable.main_back_white_selector);
		backButton = (ImageView) rootView.findViewById(R.id.title_turn_return);
		backButton.setOnClickListener(this);
		// Kept in a field so onDestroy can release it.
		titleBar = new TitleBarController(this, titleLayout);
	}

	private void initContentViews(View rootView) {
		// Inflated with no parent and then added to the scroll view. The buttons below are looked
		// up on contentView directly, so they are found whether or not the scroll view exists.
		contentView = LayoutInflater.from(getActivity()).inflate(R.layout.authorize_fragment_layout, null);
		middleScrollView = (ScrollView) rootView.findViewById(R.id.middleview);
		if(middleScrollView != null) {
			middleScrollView.addView(contentView);
		}
		
		
		rootView.findViewById(R.id.base_window).setOnTouchListener(new KeyboardHider(getActivity()));
		
		hostEdit = (EditText) rootView.findViewById(R.id.host_edit);
		codeEdit = (EditText) rootView.findViewById(R.id.code_edit);
		hostClearButton = (ImageView)rootView.findViewById(R.id.host_cleardata_imageview);
		codeClearButton = (ImageView)rootView.findViewById(R.id.code_cleardata_imageview);
		
		hostClearButton.setOnClickListener(this);
		codeClearButton.setOnClickListener(this);

		// The watchers keep the clear buttons and updateButton in step with the two fields after
		// every edit.
		hostEdit.addTextChangedListener(hostWatcher);
		codeEdit.addTextChangedListener(codeWatcher);

		hostEdit.setOnEditorActionListener(new HostEditorActionListener(this));
		codeEdit.setOnEditorActionListener(new CodeEditorActionListener(this));

		codeButton = (CodeButton) contentView.findViewById(R.id.yanzheng_btn);
		codeButton.setOnClickListener(this);
		updateButton = (Button) contentView.findViewById(R.id.update_btn);
		updateButton.setOnClickListener(this);

		contentView.findViewById(R.id.share_qq).setOnClickListener(this);
		contentView.findViewById(R.id.share_weixin).setOnClickListener(this);
		contentView.findViewById(R.id.share_weibo).setOnClickListener(this);
		
		contentView.findViewById(R.id.top_blank_1).setOnTouchListener(new KeyboardHider(getActivity()));
		contentView.findViewById(R.id.top_blank_2).setOnTouchListener(new KeyboardHider(getActivity()));
		contentView.findViewById(R.id.update_btn_top_blank).setOnTouchListener(new KeyboardHider(getActivity()));
		contentView.findViewById(R.id.middle_line_top_blank).setOnTouchListener(new KeyboardHider(getActivity()));
	}

	private void initConfirmText(View rootView) {
		contentText = rootView.findViewById(R.id.comfirm_content_text);
		contentText.setOnClickListener(this);
	}

	/**
	 * Built when the fragment is constructed, but they only touch the views on text changes, and
	 * those cannot happen before onCreateView has attached them.
	 */
	private TextWatcher hostWatcher = new HostTextWatcher(this);

	private TextWatcher codeWatcher = new CodeTextWatcher(this);

	final boolean checkHostInput() {
		boolean result = false;
		// The input is trimmed first, so surrounding spaces are neither rejected nor stored; for
		// example, ' 123 ' is checked as '123'. Each failure shows its own toast and leaves the
		// phoneNumber field unchanged.
		String phoneNumber = hostEdit.getText().toString().trim();
		if (phoneNumber == null || phoneNumber.length() == 0) {
			ActivityAnimUtils.showToast(getActivity(), "手机号不能为空",
					ToastHelper.getDefault()).show();
		} else if (!StringUtils.isPhoneNumber(phoneNumber)) {
			ActivityAnimUtils.showToast(getActivity(), "手机号格式不正确",
					ToastHelper.getDefault()).show();
		} else {
			result = true;
			this.phoneNumber = phoneNumber;
		}
		return result;
	}

	private boolean checkCodeInput() {
		boolean result = false;
		String verifyCode = codeEdit.getText().toString().trim();
		// Follows the same pattern as checkHostInput: empty or non-alphanumeric input shows a
		// toast and keeps the previous verifyCode.
		if (verifyCode == null || verifyCode.length() == 0) {
			ActivityAnimUtils.showToast(getActivity(), "验证码不能为空",
					ToastHelper.getDefault()).show();
		} else if (!StringUtils.isAlphaNumeric(verifyCode)) {
			ActivityAnimUtils.showToast(getActivity(), "验证码格式不正确",
					ToastHelper.getDefault()).show();
		} else {
			result = true;
			this.verifyCode = verifyCode;
		}
		return result;
	}

	final boolean checkInputs() {
		// Short-circuits. When the phone number fails, the code is not checked, so only one toast
		// appears and verifyCode is not updated.
		return checkHostInput() && checkCodeInput();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The code and login buttons validate input first, while the social buttons only check
		// isAgreed before showing loginDialog.
		if (R.id.title_turn_return == id) {
			closeActivity();
		}else if(R.id.host_cleardata_imageview == id) {
			hostEdit.setText("");
		}else if(R.id.code_cleardata_imageview == id) {
			codeEdit.setText("");
		} else if (R.id.yanzheng_btn == id) {
			// The number is validated and stored before the task is created, because
			// CodeRequestTask reads owner.phoneNumber when it runs.
			if (checkHostInput()) {
				new AttendConfirmDialog(getActivity(), new CodeRequestTask(this));
			}
		} else if (R.id.update_btn == id) {
			// isAgreed returns true here, so only the input checks gate login; once checkInputs
			// passes, both fields are filled for verifyAndLogin.
			if(isAgreed() && checkInputs()) {
				verifyAndLogin(phoneNumber, verifyCode);
			}
		} else if (R.id.share_qq == id) {
			if(isAgreed()) {
			    // The loading dialog goes up before authorization starts. The failure callbacks of
			    // PlatformAuthListener, or the later login result, take it down.
			    if(loginDialog != null) {
			        loginDialog.show();
			    }
				authorizeSocialPlatform(PlatformType.QQ);
			}
		} else if (R.id.share_weibo == id) {
			if(isAgreed()) {
			    if(loginDialog != null) {
                    loginDialog.show();
                }
				authorizeSocialPlatform(PlatformType.SinaWeibo);
			}
		} else if (R.id.share_weixin == id) {
			if(isAgreed()) {
			    if(loginDialog != null) {
                    loginDialog.show();
                }
			    // Set only for WeChat. onResume clears the flag and dismisses loginDialog the next
			    // time the fragment comes back to the foreground.
			    waitingForWeixin = true;
				authorizeSocialPlatform(PlatformType.Wechat);
			}
		}else if(R.id.comfirm_content_text == id) {
			Intent detailIntent = new Intent(getActivity(), WebDetailActivity.class);
			detailIntent.putExtra("web_title", "用户协议");
			detailIntent.putExtra("web_url", "file:///android_res/raw/user_rules.html");
			detailIntent.putExtra("web_padding", "10");
			startActivity(detailIntent);	
		}
	}
	
	protected boolean isAgreed() {
		return true;
	}

	protected void requestVerifyCode(String phoneNumber) {
	    // This fragment is passed as the listener, and onCodeNumberReceived and onCodeError both
	    // dismiss this dialog.
	    if(fetchCodeDialog != null) {
	        fetchCodeDialog.show();
	    }
		UserManager.getInstance().requestCodeNumberForReason(CodeReason.LOGIN_ONLY, phoneNumber, this);
	}

	protected void verifyAndLogin(String phoneNumber, String verifyCode) {
		// When a user is already logged in, a ShareLoginDialog is shown instead of the code login.
		// Otherwise the login is wrapped in a LoginTask that carries the given number and code.
		if (UserManager.getInstance().isLogin()) {
			new ShareLoginDialog(getActivity(), new LoginShareListener(this)).build().show();
		} else {
			new AttendConfirmDialog(getActivity(), new LoginTask(this, phoneNumber, verifyCode));
		}
	}

	protected void loginWithCode(String phoneNumber, String verifyCode) {
	    if(loginDialog != null) {
	        loginDialog.show();
	    }
		// This fragment is the listener, so onLoginSuccess or onLoginFailure dismisses the dialog
		// shown above.
		UserManager.getInstance().login(phoneNumber, verifyCode, this);
	}

	/**
	 * Reached from PlatformAuthListener.onUserInfoReceived with the platform user id. The result
	 * arrives at the same onLoginSuccess and onLoginFailure used by a code login.
	 */
	protected void loginWithPlatform(String userId, PlatformType platform) {
		UserManager.getInstance().login(userId, platform, this);
	}

	protected void authorizeSocialPlatform(PlatformType platform) {
		LogUtils.d("LF", "准备平台登录authorizeSocialPlatform["+platform+"]");
		// Branches on whether UserManager reports this platform as already logged in: if so, a
		// ShareLoginDialog with ShareAuthListener is shown; if not, a PlatformLoginTask goes
		// through AttendConfirmDialog.
		if(UserManager.getInstance().isLogin(getActivity(), platform)) {
			new ShareLoginDialog(getActivity(), platform, new ShareAuthListener(this)).build().show();
		} else {
			new AttendConfirmDialog(getActivity(), new PlatformLoginTask(this, platform));
		}
	}
	
	@Override
    public void onPause() {
        // 取消注册接口
	    RunningEnvironment.getInstance().removeUIListener(UserChangeListener.class, this);
	    RunningEnvironment.getInstance().removeUIListener(UserListener.class, this);
        super.onPause();
    }
	
	@Override
	public void onNewIntent(Intent intent) {
		
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onPause, so RunningEnvironment delivers UserListener and
        // UserChangeListener events to this fragment only while it is resumed.
        RunningEnvironment.getInstance().addUIListener(UserListener.class, this);
        RunningEnvironment.getInstance().addUIListener(UserChangeListener.class, this);
        // Once a WeChat authorization has started, the next resume dismisses loginDialog and
        // clears the flag, so the dialog does not stay up after returning from another activity.
        if(waitingForWeixin) {
            if(loginDialog != null) {
                loginDialog.dismiss();
            }
            waitingForWeixin = false;
        }
    }
	
	public boolean shouldInterceptBack() {
        return false;
    }
	
	/**
	 * Always false as written: non-back keys return false, and shouldInterceptBack returns false.
	 */
	public boolean handleBackKey(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return shouldInterceptBack();
        }
        return false;
    }
	
	public Object getCustomData() {
        return null;
    }
	
	public void goToMainActivity() {
		Intent intent = new Intent(getActivity(), MainActivity.class);
		// SINGLE_TOP with CLEAR_TOP brings an existing MainActivity to the front and removes the
		// activities above it instead of stacking a new one; this activity is then finished.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().startActivity(intent);
		closeActivity();
	}
	
	public void closeActivity() {
		ActivityAnimUtils.clearAnimation(getActivity());
		if (getActivity() != null) {
			getActivity().finish();
			// Called after finish so the exit uses push_right_out, mirroring the push_left_in
			// entry in playEnterAnimation.
			getActivity().overridePendingTransition(R.anim.push_still,
					R.anim.push_right_out);
		}
	}
	
	@Override
    public void onCodeNumberReceived(String phoneNumber, CodeNumber codeNumberItem) {
        // Dismiss dialog
        if (fetchCodeDialog != null) {
            fetchCodeDialog.dismiss();
        }

        // Start countdown timer
        int countdown = 0;
        // The countdown starts only when the response matches the last accepted number, compared
        // ignoring case. For example, a code requested for A that arrives after the user validated
        // B leaves countdown at 0 and codeButton untouched. A validity time of zero or less also
        // skips the countdown.
        if (this.phoneNumber != null
                && this.phoneNumber.equalsIgnoreCase(phoneNumber)) {
            countdown = codeNumberItem.getValidtime();
        }
        if (countdown > 0) {
            codeButton.startCountdown(countdown);
        }
    }
	
	/**
	 * The error text is shown exactly as received, and no countdown is started.
	 */
	@Override
    public void onCodeError(String phone, String error) {
        // Dismiss dialog
        if (fetchCodeDialog != null) {
            fetchCodeDialog.dismiss();
        }

        // Show error message
        ActivityAnimUtils
                .showToast(getActivity(), error, ToastHelper.getDefault())
                .show();
    }

    @Override
    public void onLoginSuccess(String userId, PlatformType platform,
            UserItem user, String from, String username, TaskModel taskModel) {
        // Dismiss dialog
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Show the returned message instead of the default success text
            if (ApiConstants.RESULT_SHOW_MESSAGE.equals(taskModel.getResult())) {
                Toast.makeText(getActivity(), username, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), R.string.share_lib_login_sucess, Toast.LENGTH_SHORT).show();
            }
        }
        
        // Statistics and closing run even when the activity is finishing; only the toast is
        // skipped in that case.
        recordPlatformLogin(platform);
        
        closeActivity();
    }
    
    private void recordPlatformLogin(PlatformType type) {
        String platformId = "";
        // Any platform type not listed leaves platformId empty, and the event is still logged.
        switch (type) {
            case MobileCom:
                platformId = StatConstants.LOGIN_PLATFORM_MOBILE;
                break;
            case SinaWeibo:
                platformId = StatConstants.LOGIN_PLATFORM_WEIBO;
                break;
            case Wechat:
                platformId = StatConstants.LOGIN_PLATFORM_WECHAT;
                break;
            case QQ:
                platformId = StatConstants.LOGIN_PLATFORM_QQ;
                break;
            default:
                break;
        }
        StatisticsAgent.logEvent(RunningEnvironment.getInstance().getApplicationContext(),
                StatConstants.EVENT_LOGIN, platformId, null);
    }

    @Override
    public void onLoginFailure(String userId, PlatformType platform,
            String token, String error) {
        // Dismiss dialog
        if (loginDialog != null) {
            // On failure the screen stays open, so the user can try again with the same inputs.
            loginDialog.dismiss();
        }

        // Show error message
        ActivityAnimUtils.showToast(getActivity(), "登录失败：" + error,
                ToastHelper.getDefault()).show();
    }
    
    @Override
    public void onDestroy() {
        // Releases the TitleBarController created in initTitleBar before the base class tears
        // down.
        titleBar.release();
	    super.onDestroy();
    }
    
    @Override
    public void onUserRemoved(UserItem user) {
        
    }

    @Override
    public void onUserAdded(String phoneNumber, PlatformType platform,
            UserItem user) {
       
    }
	
	boolean waitingForWeixin = false;
	
	/**
	 * An inner class, so its callbacks use the fragment's loginDialog and getActivity directly.
	 * Only onUserInfoReceived moves the login forward. onAuthorizeSuccess just logs, and toasts in
	 * EngineConfig.debugMode, leaving loginDialog up until the login result. Authorization
	 * failure, cancel, user-info failure and client-state errors each dismiss loginDialog.
	 */
	class PlatformAuthListener extends AuthorizeCallback {
        @Override
        public void onAuthorizeSuccess(PlatformType platformType) {
            LogUtils.e("LF", "平台授权成功onAuthorizeSuccess");
            if (getActivity() != null && !getActivity().isFinishing()) {
            	if (EngineConfig.debugMode) {
            		Toast.makeText(getActivity(), "平台授权成功",Toast.LENGTH_LONG).show();
            	}
            }
        }

        @Override
        public void onUserInfoReceived(PlatformType platformType, String userId) {
            LogUtils.e("LF", "获取用户信息成功onUserInfoReceived");
            // Hands the platform user id to UserManager; loginDialog stays up until onLoginSuccess
            // or onLoginFailure.
            loginWithPlatform(userId, platformType);
        }

        @Override
        public void onAuthorizeFailure(PlatformType platformType) {
            LogUtils.e("LF", "平台授权失败onAuthorizeFailure");
            if (loginDialog != null) {
                loginDialog.dismiss();
            }
            if (getActivity() != null && !getActivity().isFinishing()) {
            	if (EngineConfig.debugMode) {
            		Toast.makeText(getActivity(), "平台授权失败",Toast.LENGTH_LONG).show();
            	}
            }
        }

        @Override
        public void onAuthorizeCanceled(PlatformType platformType) {
            LogUtils.e("LF", "平台授权被取消onAuthorizeCanceled");
            if (loginDialog != null) {
                loginDialog.dismiss();
            }
        }

        @Override
        public void onUserInfoFailure(PlatformType platformType) {
            LogUtils.e("LF", "平台获取用户信息失败onUserInfoFailure");
            if (loginDialog != null) {
                loginDialog.dismiss();
            }
            if (getActivity() != null && !getActivity().isFinishing()) {
            	if (EngineConfig.debugMode) {
            		Toast.makeText(getActivity(), "平台获取用户信息失败",Toast.LENGTH_LONG).show();
            	}
            }
        }

        @Override
        public void onClientStateError(PlatformType platformType, String message) {
            LogUtils.e("LF", "平台登录过程有问题onClientStateError");
            if (loginDialog != null) {
                loginDialog.dismiss();
            }
        }
    }
}
