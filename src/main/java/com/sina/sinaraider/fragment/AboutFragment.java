/*
 * Builds the about screen by inflating its layout on first creation, then filling the title bar,
 * the version line and, when debug logging is on, a block of configuration values; later calls
 * reuse the kept root view. The back key and the title bar's return icon both lead to goBack,
 * which finishes the hosting activity with a slide-out animation. In debug builds a long press on
 * the logo gathers device, memory and, if a user is logged in, account details into a dialog.
 */
package com.sina.sinaraider.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.overlay.manager.SettingsManager;
import com.sina.sinaraider.util.ActivityNavigator;
import com.sina.sinaraider.util.ViewUtils;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.InfoDialog;
import com.sina.sinaraider.usercredit.StatisticsManager;

public final class AboutFragment extends BaseFragment implements View.OnClickListener {
	private View titleLayout;
	private ImageView returnButton;
	private TextView versionText;
	private TextView messagesText;
	private ImageView logoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// reuse the root view kept by the base fragment when it was already created
		if(! shouldCreateView()) {
			return rootView;
		}

		// attachToRoot is false because the framework adds the returned view to the container
		// itself, so attaching here would add it twice.
		rootView = (View) inflater.inflate(R.layout.about_fragment, container, false);
		// Runs only after a fresh inflate; a reused root view already holds its texts and
		// listeners.
		initViews(rootView);

		return rootView;
	}

	private void initViews(View rootView) {
		// 初始化标题栏
		initTitleBar(rootView);
		// 获取并设置版本号
		versionText = (TextView) rootView.findViewById(R.id.tv_ver);
		String version = ActivityNavigator.getVersionName(getActivity());
		// The version name is shown after a fixed Chinese label with no separator.
		versionText.setText("当前版本" + version);
		messagesText = (TextView) rootView.findViewById(R.id.tv_messages);
		// When debug logging is off the block is GONE, so it takes no layout space.
		if(SettingsManager.debugLog()) {
			messagesText.setVisibility(View.VISIBLE);
			// Each value sits on its own "label: value" line, read from the ConfigurationManager
			// singleton when the view is inflated; a reused root view keeps the text built at that
			// time.
			messagesText.setText(
					"cid: " + ConfigurationManager.getInstance().getChannelId() + "\n" +
					"switchchannels : " + ConfigurationManager.getInstance().getSwitchChannelid() + "\n" +
					"td_appid: " + ConfigurationManager.getInstance().getTDAppId() + "\n" +
					"umeng_debug: " + ConfigurationManager.getInstance().getUmDebug() + "\n" +
					"partner_id : " + ConfigurationManager.getInstance().getPartnerId() + "\n" +
					"single_game: " + ConfigurationManager.getInstance().isSingleGame() + "\n" +
					"single_game_id: " + ConfigurationManager.getInstance().getSingleGameId() + "\n" +
					"is_debug: " + ConfigurationManager.getInstance().isDebug() + "\n" +
					"mi_app_id: " + ConfigurationManager.getInstance().getMiAppId() + "\n" +
					"mi_app_key: " + ConfigurationManager.getInstance().getMiAppKey() + "\n" +
					"is_mi_channel: " + ConfigurationManager.getInstance().isMiChannel() + "\n" +
					"is_baidu_channel: " + ConfigurationManager.getInstance().isBaiduChannel() + "\n" +
					"pay_enable: " + ConfigurationManager.getInstance().isPayEnable());
		} else {
			messagesText.setVisibility(View.GONE);
		}

		logoView = (ImageView) rootView.findViewById(R.id.logo);
		// The long-press listener is set only when the AppConfig.DEBUG flag is true and the layout
		// has a logo view.
		if(com.sina.sinaraider.constant.AppConfig.DEBUG && logoView != null) {
			logoView.setOnLongClickListener(new DebugInfoLongClickListener());
		}
	}

	/**
	 * Colours come from the activity's resources, so this needs the fragment to be attached. The
	 * return button's clicks go to this fragment's onClick.
	 */
	private void initTitleBar(View rootView) {
		titleLayout = rootView.findViewById(R.id.title_layout);
		ViewUtils.setTitleText(titleLayout, "关于");

		// 设置标题栏的颜色
		ViewUtils.setTitleBackgroundColor(titleLayout,
				getActivity().getResources().getColor(R.color.title_bar_bg_color));
		ViewUtils.setTitleTextColor(titleLayout, 
				getActivity().getResources().getColor(R.color.white));
		// 标题栏设置为返回
		ViewUtils.setReturnIcon(titleLayout, R.drawable.back_meun);
		// 绑定标题栏事件
		returnButton = (ImageView) rootView.findViewById(R.id.title_turn_return);
		returnButton.setOnClickListener(this);
	}

	/**
	 * Always returns true, so every key reaches the caller as handled; only KEYCODE_BACK also
	 * triggers goBack.
	 */
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's return button is handled; clicks from other ids are ignored.
		switch(v.getId()) {
		case R.id.title_turn_return:
			goBack();
			break;
		}
	}

	protected void goBack() {
		// The transition is overridden right after finish so that it applies to this closing
		// activity.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
	}

	/**
	 * Inner rather than static, so it can reach the enclosing fragment's getActivity.
	 */
	class DebugInfoLongClickListener implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("设备ID:" + StatisticsManager.getInstance().getDeviceId() + "\n");
			// isLowRamDevice exists only from API 19, so on older systems an empty string is
			// appended and the line is left out.
			stringBuilder.append(Build.VERSION.SDK_INT >= 19 ? 
					("是否为低内存设备(4.4以上可检)：" + ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice() + "\n") : "");
			stringBuilder.append("初次启动状态:" + StatisticsManager.getInstance().isDeviceFirstLaunch() + "\n");
			stringBuilder.append("初次使用时间：" + StatisticsManager.getInstance().getDeviceFirstLaunchTime() + "\n");
			stringBuilder.append("上次使用时间：" + StatisticsManager.getInstance().getDeviceLastLaunchTime() + "\n");
			stringBuilder.append("设备可分配单元内存：" + StatisticsManager.getInstance().getDeviceMaxMemory() + "\n");
			stringBuilder.append("应用运行内存峰值：" + StatisticsManager.getInstance().getPeakMemory() + "" + "Mb\n");
			stringBuilder.append("应用平均耗费内存值：" + StatisticsManager.getInstance().getAverageMemory() + "" + "Mb\n");
			// The account lines are added only while a user is logged in.
			if (UserManager.getInstance().isLogin()){
				stringBuilder.append("用户guid:" + UserManager.getInstance().getCurrentGuid() + "\n");
				stringBuilder.append("用户token:" + UserManager.getInstance().getCurrentGtoken() + "\n");
				stringBuilder.append("用户deadline:" + UserManager.getInstance().getCurrentDeadLine() + "\n");
				stringBuilder.append("用户nickname:" + UserManager.getInstance().getCurrentNickName() + "\n");
				stringBuilder.append("用户登陆方式:" + UserManager.getInstance().getCurrentProtocol() + "\n");
				stringBuilder.append("用户平台ID:" + UserManager.getInstance().getCurrentPlatformAccount() + "\n");
			}
			
			String msg = stringBuilder.toString();
			msg = TextUtils.isEmpty(msg) ? "无" : msg;
			InfoDialog dialog = new DebugInfoDialog(this, getActivity());
			dialog.setMessage(msg);
			dialog.showDialog();
			// Returning false leaves the long press unconsumed.
			return false;
		}
	}
}
