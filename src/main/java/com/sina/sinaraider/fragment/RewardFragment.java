/*
 * Drives the user's reward page: it shows income, expenditure and withdrawable cash from
 * UserManager, and routes each tapped row to a web page, a record screen, a QQ chat or the share
 * dialog. The withdraw button, the withdraw-settings row and the reward-password row each show an
 * AttendConfirmDialog first. Its Runnable calls verifyGestureState with target 2000, 2001 or 2002,
 * and the asynchronous GestureCheckCallback then sets gestureVerified and calls
 * navigateAfterVerify, which picks the next screen from that flag and the target. The experience
 * listener is added in onResume and removed in onPause.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.onekey.OneKeyShareHelper;
import com.sina.sinagame.share.core.PlatformReceiver;
import com.sina.sinagame.share.core.SharePlatform;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.activity.GestureSettingsActivity;
import com.sina.sinaraider.activity.GestureVerifyActivity;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.RewardPasswordSettingsActivity;
import com.sina.sinaraider.activity.RewardRecordActivity;
import com.sina.sinaraider.statistics.StatisticsAgent;
import com.sina.sinaraider.util.ActivityLauncher;
import com.sina.sinaraider.util.BitmapUtils;
import com.sina.sinaraider.util.ViewUtils;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;
import com.sina.sinaraider.fresco.FrescoManager;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.ShareDialog;
import com.sina.sinaraider.sharesdk.SyncReason;
import com.sina.sinaraider.sharesdk.UserChangeListener;
import com.sina.sinaraider.sharesdk.UserExperienceListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserListener;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttendConfirmDialog;
import com.sina.sinaraider.usercredit.CashNoteDialog;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.Money;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the tappable views bound in initTitle and initContent, and
 * dispatches by view id in onClick.
 */
public final class RewardFragment extends BaseFragment implements View.OnClickListener, PlatformReceiver, UserChangeListener,
														UserListener, UserExperienceListener
{
	private View titleLayout;
	
	private TextView incomeIntegerView;
	private TextView incomeDecimalView;
	private TextView expenditureIntegerView;
	private TextView expenditureDecimalView;
	private TextView accountMoneyView;
	
	// 提现
	private TextView rewardButton;
	
	// 赏金排行榜
	private View dashangLayout;
	// 打赏记录
	private View rewardRecordLayout;
	// 打赏密码
	private View rewardPasswordLayout;
	// 提现绑定
	private View withdrawSetLayout;
	// 打赏介绍
	private View rewardIntroLayout;
	
	private TextView qqView;
	
	private View getMoneyLayout;
	private View giveMoneyLayout;
	private AlertDialogBuilder passwordDialog;
	private OneKeyShareHelper shareDialog;
	/**
	 * Last platform handed back through returnPlatform; onActivityResult forwards results to it
	 * and does nothing while it is null.
	 */
	private SharePlatform platform;

	/**
	 * 是否已设置手势密码
	 */
	boolean gestureVerified = false;
	/**
	 * 进度对话框
	 */
	protected LoadingDialog progressDialog;

	
	/**
	 * Clears the new-reward badge count each time the fragment is created, before any view exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 清除角标
		UserManager.getInstance().manualClearNewRewardCount();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When needCreateView is false, the rootView kept from an earlier pass is returned as is,
		// without inflating or running initViews again.
		if(needCreateView()){
			this.rootView = inflater.inflate(R.layout.my_reward_fragment, container, false);
			initViews(rootView);
		}
		return rootView;
	}
	/**
	 * 移除UI监听
	 */
	@Override
	public void onPause() {
		// Removing the listener here pairs with the add in onResume, so experience changes that
		// arrive while the fragment is paused do not touch its views.
		RunningEnvironment.getInstance().removeUIListener(UserExperienceListener.class, this);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		RunningEnvironment.getInstance().addUIListener(UserExperienceListener.class, this);
		// The views are drawn from the values UserManager already holds before the account-info
		// request goes out; if fresher values later arrive as an experience change,
		// onUserExperienceChanged redraws them.
		refreshMoneyViews();
		// 刷一下打赏信息
		AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(SyncReason.DONATE_INFO);
	}

	/**
	 * Messages sent here are handled by RewardMessageCallback on the looper of the thread that
	 * creates this fragment; codes 2000 and 2001 lead to navigateAfterVerify.
	 */
	Handler handler = new Handler(new RewardMessageCallback(this));
	
	// 查询用户手势密码状态
	void verifyGestureState(final int target){
		// The waiting dialog shows while UserManager checks the gesture state, and is closed by
		// navigateAfterVerify or by GestureCheckCallback.onFailure. It is null, and skipped, if
		// initViews never ran.
		if (progressDialog != null) {
			progressDialog.show();
		}
		// The answer arrives through GestureCheckCallback, which carries the target so it can be
		// routed to the screen the user asked for.
		UserManager.getInstance().checkUserGestureState(new GestureCheckCallback(this,target));
	}


	/**
	 * 获取手势密码状态后的处理
	 * @param target
	 */
	void navigateAfterVerify(int target){
		// Closes the waiting dialog opened by verifyGestureState before another screen is started.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.closeDialog();
		}
		// gestureVerified was written by GestureCheckCallback just before this call. There are
		// four outcomes: verified with 2002 opens RewardPasswordSettingsActivity; verified with
		// another target, such as 2000, opens GestureVerifyActivity with to=2000; unverified with
		// 2002 opens GestureSettingsActivity with to=2002; otherwise the password prompt is shown.
		if (gestureVerified) { // 已经设置打赏密码，进行恰当的校验即可
			if (target == 2002) {
				// 打赏密码校验
				Intent intent = new Intent(getActivity(), RewardPasswordSettingsActivity.class);
				getActivity().startActivity(intent);
			} else {
				// 手势相关的校验
				Intent intent = new Intent(getActivity(), GestureVerifyActivity.class);
				// The target travels under the key to, so the next screen knows which action
				// started the check.
				intent.putExtra("to", target);
				getActivity().startActivity(intent);
			}
		} else { // 尚未设置打赏密码，引导用户去设置
			if (target == 2002) {
				Intent intent = new Intent(getActivity(), GestureSettingsActivity.class);
				intent.putExtra("to", target);
				getActivity().startActivity(intent);
			} else {
				// The prompt's confirm button opens GestureSettingsActivity with this same target,
				// and its cancel button only dismisses.
				showPasswordDialog(target);
			}
		}
		
	}
	
	private void initViews(View parent)
	{
		// The progress dialog is built first so that it exists before any click handler bound
		// below can call verifyGestureState.
		initProgressDialog();
		this.initTitle(parent);
		this.initContent(parent);
	}

	private void initTitle(View parent)
	{
		titleLayout = parent.findViewById(R.id.title_layout);
		ViewUtils.setTitle(titleLayout, "我的打赏");
		ViewUtils.addRightLayout(getActivity(), titleLayout, R.layout.my_reward_title_right);
		ViewUtils.setLeftIcon(titleLayout, R.drawable.main_back_icon_selector);
		ViewUtils.setClickListener(titleLayout, this);
		// 分享
		View shareView = parent.findViewById(R.id.my_reward_share_menu);
		shareView.setOnClickListener(this);
	}
	
	private void initContent(View parent)
	{
		getMoneyLayout = parent.findViewById(R.id.rl_get_money);
		getMoneyLayout.setOnClickListener(this);
		giveMoneyLayout = parent.findViewById(R.id.rl_give_money);
		giveMoneyLayout.setOnClickListener(this);
		
		incomeIntegerView = (TextView) parent.findViewById(R.id.tv_get_money_integer);
		incomeDecimalView = (TextView) parent.findViewById(R.id.tv_get_money_decimal);
		expenditureIntegerView = (TextView) parent.findViewById(R.id.tv_give_money_integer);
		expenditureDecimalView = (TextView) parent.findViewById(R.id.tv_give_money_decimal);
		accountMoneyView = (TextView) parent.findViewById(R.id.tv_account_money_value);
		
		// The withdraw button starts in the state given by the current cash, by the same rule as
		// refreshMoneyViews: above zero it is enabled and red; zero or less makes it selected,
		// disabled and grey. For example, a cash value of 0 gives the grey, disabled button.
		Money cash = UserManager.getInstance().getCurrentCash();
		
		rewardButton = (TextView) parent.findViewById(R.id.btn_reward);
		if (cash.getDouble() > 0)
		{
			rewardButton.setSelected(false);
			rewardButton.setEnabled(true);
			rewardButton.setTextColor(Color.parseColor("#FA554F"));
		}
		else
		{
			rewardButton.setSelected(true);
			rewardButton.setEnabled(false);
			rewardButton.setTextColor(Color.parseColor("#CCCCCC"));
		}
		
		dashangLayout = parent.findViewById(R.id.rl_dashang);
		rewardRecordLayout = parent.findViewById(R.id.rl_dsjl);
		rewardPasswordLayout = parent.findViewById(R.id.rl_dsmm);
		withdrawSetLayout = parent.findViewById(R.id.rl_withdraw_set);
		rewardIntroLayout = parent.findViewById(R.id.rl_dsjs);
		
		qqView = (TextView) parent.findViewById(R.id.tv_qq);
		// The service QQ number from ConfigurationManager fills the qq_number format string;
		// tapping this view opens a chat with that same number.
		qqView.setText(String.format(getActivity().getResources().getString(R.string.qq_number),ConfigurationManager.getInstance().getServiceQQ()));
		
		rewardButton.setOnClickListener(this);
		dashangLayout.setOnClickListener(this);
		rewardRecordLayout.setOnClickListener(this);
		rewardPasswordLayout.setOnClickListener(this);
		withdrawSetLayout.setOnClickListener(this);
		rewardIntroLayout.setOnClickListener(this);
		qqView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Dispatches by view id through an if-else chain; an id that matches no branch is ignored.
		int id = v.getId();
		if(id == R.id.title_turn_return)
		{
			closePage();
		}
		//分享
        else if (id == R.id.my_reward_share_menu) {
			share();
        }
		else if (id == R.id.btn_reward){
			// When withdrawing is enabled in the configuration, the user confirms first, and
			// ShowVerifyRunnable then checks the gesture state with target 2000. Otherwise a note
			// dialog shows the configured cash text, and only if it is not already on screen.
			if (ConfigurationManager.getInstance().withdrawCash()) {
				new AttendConfirmDialog(getActivity(), new ShowVerifyRunnable(this));
			} else {
				CashNoteDialog cashNoteDialog = new CashNoteDialog(getActivity());
				cashNoteDialog.setContent(ConfigurationManager.getInstance().getAppConfigCashNote());
					if(!cashNoteDialog.isDialogShowing()){
						cashNoteDialog.showDialog();
					}
			}
		}
		else if (id == R.id.rl_dashang) {
			// The ranking page's address comes from the configuration and opens in a web page.
			ActivityLauncher.startWebActivity(getActivity(), "本周打赏排行",ConfigurationManager.getInstance().getTuhaoUrl(),true);
		}
		else if (id == R.id.rl_dsjl) {
			Intent intent = new Intent(getActivity(), RewardRecordActivity.class);
			getActivity().startActivity(intent);
			
			StatisticsAgent.onEvent(RunningEnvironment.getInstance().getApplicationContext(), StatConstants.REWARD_RECORD_CLICK, "", null);
		}
		else if (id == R.id.rl_dsmm) {
			// Reward-password row: after confirmation, OpenPasswordSettingsRunnable checks the
			// gesture state with target 2002.
			new AttendConfirmDialog(getActivity(), new OpenPasswordSettingsRunnable(this));
		}
		else if (id == R.id.rl_withdraw_set) {
			// Withdraw-settings row: after confirmation, OpenGestureSettingsRunnable checks with
			// target 2001 and logs a click event.
			new AttendConfirmDialog(getActivity(), new OpenGestureSettingsRunnable(this));
		}
		else if (id == R.id.rl_dsjs) {
			ActivityLauncher.startWebActivity(getActivity(), "打赏介绍",ConfigurationManager.getInstance().getRewardIntroduction(), true);
		}
		else if (id == R.id.tv_qq) {
			// Always opens a one-to-one chat, since isQqGroup is passed as false.
			openQqChat(ConfigurationManager.getInstance().getServiceQQ(),false);
		}
		else if(id == R.id.rl_get_money)
		{
			// The view_page extra selects the record tab: 0 from the income block here, 1 from the
			// given-money block below.
			openRecordPage(getActivity(), 0);
		}
		else if(id == R.id.rl_give_money)
		{
			openRecordPage(getActivity(),1);
		}
	}

	private void initProgressDialog(){
		// This needs a live activity, and it runs only from initViews during onCreateView.
		progressDialog = new LoadingDialog(getActivity());
		progressDialog.setLoadingText("请稍等...");
	}
	private void openRecordPage(Context context, int tag)
	{
		Intent intent = new Intent(context, RewardRecordActivity.class);
		intent.putExtra("view_page", tag);
		getActivity().startActivity(intent);
	}

	/**
	 * Builds a chat URI for the number and, for a group, a profile-card URI as well. It starts an
	 * intent only if some installed app can handle the chat URI; otherwise a toast says QQ is not
	 * installed. For a group, the card intent is the one started.
	 */
	private void openQqChat(String qq, boolean isQqGroup) {
		String qqUrl = "";
		String qqCardUrl = "";
		if (isQqGroup) {
			qqUrl = "mqqwpa://im/chat?chat_type=group&uin=" + qq;
			qqCardUrl = "mqqwpa://card/show_pslcard?" + "card_type=group&version=1&src_type=app&uin=" + qq;
		} else {
			qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
		}
		Intent qqIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
		// When isQqGroup is false, qqCardUrl stays empty; this intent is built but never started.
		Intent qqCardIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqCardUrl));

		if (isIntentResolvable(getActivity(), qqIntent)) {
			if (isQqGroup) {
				getActivity().startActivity(qqCardIntent);
			} else {
				getActivity().startActivity(qqIntent);
			}
		} else {
			MessageToast toast = new MessageToast(getActivity());
			toast.setMessage("您的手机没有安装QQ！");
			toast.showToast();
		}
	}


	/**
	 * Returns true when the package manager lists at least one activity that can handle the
	 * intent, and false when the list is empty.
	 */
	private boolean isIntentResolvable(Context context, Intent intent) {
		List<ResolveInfo> resList = context.getPackageManager().queryIntentActivities(intent, 0);
		int size = resList.size();
		if (size > 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Builds the five share targets in the order they are added below, then creates the dialog;
	 * share calls this only while shareDialog is null, so later shares reuse the same dialog.
	 */
	private void initShareItems() {
		List<ShareSelectModel> items = new ArrayList<ShareSelectModel>();
		ShareSelectModel sina = new ShareSelectModel(ShareMethod.SinaWeibo, getActivity().getResources().getString(R.string.share_sina) , null, null, R.drawable.share_sinaweibo);
		ShareSelectModel weichatIcon = new ShareSelectModel(ShareMethod.Wechat, getActivity().getResources().getString(R.string.share_wx_friend) , null, null, R.drawable.share_weixin);
		ShareSelectModel weichatCircleIcon = new ShareSelectModel(ShareMethod.WechatMoment, getActivity().getResources().getString(R.string.share_wx_circle) , null, null, R.drawable.share_weixin_friend);
		ShareSelectModel qqIcon = new ShareSelectModel(ShareMethod.QQ, getActivity().getResources().getString(R.string.share_qq_friend), null, null, R.drawable.share_tencentqq);
		ShareSelectModel qZoneIcon = new ShareSelectModel(ShareMethod.QZone, getActivity().getResources().getString(R.string.share_qq_zone) , null, null, R.drawable.share_tencentqzone);

		items.add(sina);
		items.add(weichatIcon);
		items.add(weichatCircleIcon);
		items.add(qqIcon);
		items.add(qZoneIcon);


		shareDialog = new ShareDialog(getActivity(), items,this);
		// Platform clicks in the dialog reach onPlatformSelected through PlatformSelectCallback.
		shareDialog.setPlatformListener(new PlatformSelectCallback(this));

	}
	
	@Override
	public void returnPlatform(SharePlatform platform) {
		this.platform = platform;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results are handed to the last platform from returnPlatform; before any
		// platform is returned, results are dropped.
		if (platform != null) {
			platform.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * Builds the share dialog on first use, then shows it with freshly built content every time.
	 */
	public void share(){
		if(shareDialog == null)
			initShareItems();
		showShareDialog();
	}
	private void showShareDialog(){
		// The share model is rebuilt on every show, which includes fetching and compressing the
		// cover bitmap again.
		ShareSelectModel model = buildShareModel();
        if (shareDialog != null) {
            shareDialog.setShareModel(model);
			shareDialog.show(getActivity(),getActivity().getClass().getName());
		}
	}

	/**
	 * 构造分享内容块
	 * @return	ShareSelectModel分享内容
	 */
	protected ShareSelectModel buildShareModel() {
		ShareSelectModel model = new ShareSelectModel();
		model.setTitle(getActivity().getString(R.string.reward_share_title));
		model.setContent(getActivity().getString(R.string.reward_share_content));
		String cover = "http://img.example/icon/icon_120x120.png";
		if(TextUtils.isEmpty(cover))
			cover = getActivity().getString(R.string.app_logo_url);
		model.setImgUrl(cover);
		// The cover image is fetched by URL through FrescoManager and compressed before it is
		// attached to the share content.
		model.setImage(BitmapUtils.compressBitmap(FrescoManager.getInstance().fetchBitmapByUrl(cover)));
		model.setWeb_url("http://app.example/download");
		return model;
	}
	/**
	 * 关闭页面
	 */
	protected void closePage()
	{
		// overridePendingTransition comes right after finish so that the exit uses the still and
		// slide-out-right animations.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_still,R.anim.push_right_out);
	}

	@Override
	public void onUserRemoved(UserItem user) {
	}

	@Override
	public void onUserAdded(String openId, PlatformType platform, UserItem user) {
	}

	void onPlatformSelected(PlatformType platform){
	}

	/**
	 * 分享内容是否正在显示
	 * @return
	 */
	public boolean isShareShowing(){
		// True only while the share dialog has been created and is on screen.
		if(shareDialog!=null)
			return shareDialog.isShowing();
		return false;
	}

	public boolean handleKeyBack(int keyCode,KeyEvent event) {
		// Returns true, meaning the key was consumed, only for the back key while the share dialog
		// is showing. For example, back with the dialog open dismisses it and returns true; any
		// other key, or back with no dialog showing, returns false.
		boolean back = (keyCode == KeyEvent.KEYCODE_BACK && isShareShowing());
		if (back){
			if(shareDialog!=null && shareDialog.isShowing()) {
				shareDialog.dismiss();
			}
			return true;
		}
		return false;
	}
	public void exit()
	{
		closePage();
	}

	@Override
	public void onUserExperienceChanged(String identifier) {
		// Runs while the listener is registered between onResume and onPause, and redraws all
		// money views from UserManager's current values.
		refreshMoneyViews();
	}
	/**
	 * 刷新金钱相关的展示信息
	 *
	 * 	此方法必须在UI线程执行
	 */
	protected void refreshMoneyViews(){
		// Each pair is null-checked because these views exist only after initViews has run, and
		// this method is also reached from onResume and the listener.
		if(incomeIntegerView != null && incomeDecimalView != null) {
			Money income = UserManager.getInstance().getCurrentIncome();
			// The integer view gets a trailing dot and the decimal view the rest, so the two views
			// read as one amount.
			incomeIntegerView.setText(income.getInteger()+ ".");
			incomeDecimalView.setText(income.getDecimal());
		}
		if(expenditureIntegerView != null && expenditureDecimalView != null) {
			Money expenditure = UserManager.getInstance().getCurrentExpenditure();
			expenditureIntegerView.setText(expenditure.getInteger()+ ".");
			expenditureDecimalView.setText(expenditure.getDecimal());
		}
		if(accountMoneyView != null && rewardButton!=null) {
			Money cash = UserManager.getInstance().getCurrentCash();
			// The cash text is shown as getValue returns it, while the button state follows
			// getDouble: above zero enables it in red, anything else disables it in grey.
			accountMoneyView.setText(cash.getValue());
			//提现按钮根据账户金额判定显示样式
			if (cash.getDouble() > 0)
			{
				rewardButton.setSelected(false);
				rewardButton.setEnabled(true);
				rewardButton.setTextColor(Color.parseColor("#FA554F"));
			} else {
				rewardButton.setSelected(true);
				rewardButton.setEnabled(false);
				rewardButton.setTextColor(Color.parseColor("#CCCCCC"));
			}
		}
	}

	/**
	 * 提示设置打赏密码
	 */
	private void showPasswordDialog(int to) {
		// A new dialog is built on every call and kept in passwordDialog; a second call replaces
		// the earlier reference.
		passwordDialog = new AlertDialogBuilder(getActivity()).setTitle("提示")
				.setMessage("为了您的帐户资金安全，请您先设置打赏支付密码。")
				.setPositiveButton("确定", new GestureSettingsClickListener(this,to))
				.setNegativeButton("取消", new CancelClickListener(this));
		passwordDialog.create().show();
	}

}
