/*
 * Lets the user edit the payout account: an account field, a real-name field and an optional
 * QR-code image. onCreate copies the saved values from UserManager and ConfigurationManager into
 * fields, and initViews fills the form from them and routes every control to onClick. Image
 * results arrive in onActivityResult, which saves a copy into qrCodePath, shows it and sets
 * accountDeleted. submit sends both texts and qrCodePath through AccountRequest, and
 * SetAccountCallback reports back through showMessage, loadingDialog and finishActivity.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.sinaraider.activity.ImageBrowseActivity;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.WebDetailActivity;
import com.sina.sinaraider.util.BitmapUtils;
import com.sina.sinaraider.util.ImageSaveUtils;
import com.sina.sinaraider.util.ViewUtils;
import com.sina.sinaraider.custom.view.ActionSheetBuilder;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.request.process.AccountRequest;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConfigurationManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ResetAccountFragment extends BaseFragment implements View.OnClickListener {
	private Button chooseImageButton;
	private Button confirmButton;
	private View titleBar;
	private EditText realNameEdit;
	private EditText payAccountEdit;
	protected LoadingDialog loadingDialog;
	private SimpleDraweeView qrCodeView;
	private ViewGroup hasImgLayout;
	private ViewGroup noImgLayout;
	private TextView withdrawConditionView;
	private TextView howToGetView;
	private TextView deleteView;
	/**
	 * Configured minimum withdrawal amount; when empty, the withdraw-condition text keeps whatever
	 * the layout defines.
	 */
	private String minWithdraw;

	/**
	 * 当前账户已保存的收款二维码地址
	 */
	private String payQrcode;
	private String payRealName;
	private String payAccount;

	private MessageToast messageDialog;
	/**
	 * URI currently shown in qrCodeView; tapping the image previews it, and while it is null the
	 * tap does nothing.
	 */
	private Uri qrCodeUri;
	/**
	 * Path returned by ImageSaveUtils for a newly picked image; sent by submit, and together with
	 * payQrcode it decides which image layout is visible.
	 */
	private String qrCodePath;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so initViews can prefill the form from these fields.
		loadPayInfo();
	}
	
	private void loadPayInfo() {
		payAccount = UserManager.getInstance().getCurrentPayAccount();
		payRealName = UserManager.getInstance().getCurrentPayRealName();
		payQrcode = UserManager.getInstance().getCurrentPayQrcode();
		minWithdraw = ConfigurationManager.getInstance().getMinWithdraw().getValue();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When shouldCreateRootView is false, the earlier rootView is returned without running
		// initViews again.
		if (shouldCreateRootView()) {
			rootView = inflater.inflate(R.layout.witdraw_account_settings_fragment, container, false);
			initViews(rootView);
			return rootView;
		}

		return rootView;
	}

	private void initViews(View view) {
		initTitleBar(view);

		noImgLayout = (ViewGroup) view.findViewById(R.id.no_img_layout);
		hasImgLayout = (ViewGroup) view.findViewById(R.id.has_img_layout);
		howToGetView = (TextView) view.findViewById(R.id.tv_how_to_get);
		qrCodeView = (SimpleDraweeView) view.findViewById(R.id.img_zhifubao_code);
		deleteView = (TextView) view.findViewById(R.id.tv_delete);
		withdrawConditionView = (TextView) view.findViewById(R.id.tv_withdraw_condition);
		
		// Going through showQrCode also sets qrCodeUri, so the saved image can be previewed by
		// tapping it.
		if (!TextUtils.isEmpty(payQrcode)) {
			showQrCode(Uri.parse(payQrcode));
		}
		
		confirmButton = (Button) view.findViewById(R.id.btn_confirm);
		chooseImageButton = (Button) view.findViewById(R.id.btn_choose_img);
		
		realNameEdit = (EditText) view.findViewById(R.id.real_name);
		payAccountEdit = (EditText) view.findViewById(R.id.pay_account);
		
		if (!TextUtils.isEmpty(payAccount)) {
			payAccountEdit.setText(payAccount);
		}
		
		if (!TextUtils.isEmpty(payRealName)) {
			realNameEdit.setText(payRealName);
		}
		
		qrCodeView.setOnClickListener(this);
		howToGetView.setOnClickListener(this);
		
		howToGetView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		// Watchers are attached after the setText calls above, so prefilling does not pass through
		// them.
		realNameEdit.addTextChangedListener(new InputWatcher());
		payAccountEdit.addTextChangedListener(new InputWatcher());
		
		confirmButton.setOnClickListener(this);
		chooseImageButton.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		
		if (!TextUtils.isEmpty(minWithdraw)) {
			// With minWithdraw "10" the amount part reads "大于10元".
			String conditionString = " 1. 必须正确填写以下资料 2. 提现金额必须大于" + minWithdraw + "元";
			
			withdrawConditionView.setText(conditionString);
		}
		
		// Computes the initial layout and button state once for the prefilled values, since no
		// watcher has fired yet.
		updateImageVisibility();
		updateConfirmButton();
	}

	/**
	 * One MessageToast is created lazily and reused; package access lets SetAccountCallback show
	 * its result here.
	 */
	void showMessage(String message) {
		if (messageDialog == null) {
			messageDialog = new MessageToast(getActivity());
		}
		
		messageDialog.setMessage(message);
		messageDialog.showToast();
	}
	
	private void updateImageVisibility() {
		// The image layout shows when either a newly picked file or a saved address exists; with
		// both empty, for example after delete, the picker layout shows instead.
		if (TextUtils.isEmpty(qrCodePath) && TextUtils.isEmpty(payQrcode)) {
			noImgLayout.setVisibility(View.VISIBLE);
			hasImgLayout.setVisibility(View.GONE);
		} else {
			noImgLayout.setVisibility(View.GONE);
			hasImgLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void updateConfirmButton() {
		if (isInputValid()) {
			confirmButton.setBackgroundResource(R.drawable.bg_btn_confirm_valid);			
			// Clickability follows isInputValid on every text change, and the background swap
			// gives the matching look.
			confirmButton.setClickable(true);
		} else {
			confirmButton.setBackgroundResource(R.drawable.bg_btn_confirm_invalid);			
			confirmButton.setClickable(false);
		}
	}
	
	/**
	 * Only emptiness is checked, so whitespace-only text passes, and no image is required.
	 */
	private boolean isInputValid() {
		if (TextUtils.isEmpty(payAccountEdit.getText().toString())) {
			return false;
		}
		
		if (TextUtils.isEmpty(realNameEdit.getText().toString())) {
			return false;
		}
		
		return true;
	}
	
	private void initTitleBar(View view) {
		titleBar = view.findViewById(R.id.title_layout);
		ViewUtils.setTitle(titleBar, "提现账号设置");
		ViewUtils.setBackIcon(titleBar, R.drawable.main_back_icon_selector);

		// Title-bar clicks come to onClick, where title_turn_return acts as back.
		ViewUtils.setClickListener(titleBar, this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// isPayAccountSet reads UserManager rather than the form, so the caller learns about the
		// saved account, not unsaved edits.
		if (id == R.id.title_turn_return) {
			Intent intent = new Intent();
			intent.putExtra("isPayAccountSet", isPayAccountSet());
			getActivity().setResult(Activity.RESULT_CANCELED, intent);
			finishActivity();

		} else if (id == R.id.btn_choose_img) {
			showImagePicker();
		} else if (id == R.id.btn_confirm) {
			submit();
		} else if (id == R.id.tv_delete) {
			// Clearing all three image values makes updateImageVisibility (via clearAccount) show
			// the picker layout and makes image taps return early.
			payQrcode = null;
			qrCodePath = null;
			qrCodeUri = null;

			clearAccount();
		} else if (id == R.id.tv_how_to_get) {
			String TITLE = "";
			openWebPage(getActivity(), TITLE, ConfigurationManager.getInstance().getqCodeIntroUrl());
		} else if (id == R.id.img_zhifubao_code){
			if (qrCodeUri == null) {
				return;
			}
			
			previewImage(qrCodeUri);
		}
	}

	private void openWebPage(Context context, String title, String url) {		
		Intent intent = new Intent(context, WebDetailActivity.class);
		intent.putExtra("web_title", title);
		intent.putExtra("web_url", url);
		intent.putExtra("web_padding", "10");
		intent.putExtra("web_title_bar_color", "white");

		getActivity().startActivity(intent);
	}

	private void submit() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
		}
		
		loadingDialog.show();

		// action is 0 once the image was deleted or replaced on this page, 1 otherwise; qrCodePath
		// is null after a delete or when nothing was picked.
		int action = accountDeleted ? 0 : 1;
		if (action == -1) {
			Log.e("Set withdraw account:", "failed, action = " + action);
		} else {
			
			AccountRequest.requestSetPayAccount(
				action,
				payAccountEdit.getText().toString(), 
				realNameEdit.getText().toString(), 
				qrCodePath, 
				new SetAccountCallback(this));
		}	
	}

	/**
	 * Set by delete and by every handled image result, and never reset here, so every later submit
	 * from this fragment sends action 0.
	 */
	private boolean accountDeleted = false;
	private void clearAccount() {		
		accountDeleted = true;
		updateImageVisibility();
	}
	
	/**
	 * Also called by SetAccountCallback on success; the animation override is applied right after
	 * finish.
	 */
	protected void finishActivity() {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
	}

	/**
	 * True only when both the saved account and the saved real name are non-empty.
	 */
	private boolean isPayAccountSet() {
		return !TextUtils.isEmpty(UserManager.getInstance().getCurrentPayAccount()) && !TextUtils.isEmpty(UserManager.getInstance().getCurrentPayRealName());
	}

	/**
	 * The back key takes the same path as the title-bar back button; the method returns true for
	 * every key code.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("isPayAccountSet", isPayAccountSet());
			getActivity().setResult(Activity.RESULT_CANCELED, intent);
			finishActivity();

		}

		return true;
	}

	private void showImagePicker() {
		// Offers two choices plus cancel; ImagePickerCallback receives the selection together with
		// this fragment.
		ActionSheetBuilder.createBuilder(getActivity(), getChildFragmentManager())
		.setCancelButtonTitle(getString(R.string.userinfo_cancel))
		.setOtherButtonTitles(getString(R.string.userinfo_pick_photo),
			getString(R.string.userinfo_take_photo))
		.setCancelableOnTouchOutside(true).setListener(new ImagePickerCallback(this)).show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each of the three request codes decodes an image, saves it as 2d_code.jpg into
		// qrCodePath, displays it and marks the account as changed.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 10018) {

				Intent intent = new Intent();
				// With imageDir set, the image is read from the file imageDir/imageFileName;
				// otherwise the result's extras and data are copied into a fresh intent for
				// getImageUri.
				if (imageDir != null) {
					Uri uri = Uri.fromFile(new File(imageDir, imageFileName));
					intent.setData(uri);
				} else {
					if (data.getExtras() != null) {
						intent.putExtras(data.getExtras());
					}
					if (data.getData() != null) {
						intent.setData(data.getData());
					}
				}
				Uri imageUri =  getImageUri(intent);
				Bitmap addBitmap = null;
				try {
					addBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
					qrCodePath = ImageSaveUtils.saveBitmap(getActivity(), "2d_code.jpg", addBitmap);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Recycled once saved, because showQrCode loads from the URI, not from this
					// bitmap.
					if (addBitmap != null && !addBitmap.isRecycled()) {
						addBitmap.recycle();
					}
				}

				showQrCode(imageUri);

				// A new image replaces the saved address, and clearAccount switches submit to
				// action 0.
				payQrcode = null;
				clearAccount();


			} else if (requestCode == 10019) {

				Intent intent = new Intent();
				if (data.getExtras() != null) {
					intent.putExtras(data.getExtras());
				}
				if (data.getData() != null) {
					intent.setData(data.getData());
				}
				Uri imageUri =  getImageUri(intent);
				Bitmap addBitmap = null;
				try {
					addBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
					qrCodePath = ImageSaveUtils.saveBitmap(getActivity(), "2d_code.jpg", addBitmap);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (addBitmap != null && !addBitmap.isRecycled()) {
						addBitmap.recycle();
					}
				}

				showQrCode(imageUri);

				payQrcode = null;
				clearAccount();


			} else if (requestCode == 10020) {

				if (data == null)
					return;

				// An inline bitmap under "data" is used first, then one decoded from the data URI;
				// with neither, the result is ignored.
				Bitmap bitmap = data.getParcelableExtra("data");
				if (bitmap == null) {
					if (data.getData() == null)
						return;
					try {
						bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
				}

				// Saved before anything recycles the bitmap below.
				qrCodePath = ImageSaveUtils.saveBitmap(getActivity(), "2d_code.jpg", bitmap);
				
				Uri uri = data.getData();
				if (uri != null) {
					showQrCode(uri);
				} else {
					// With no URI returned, the bitmap is inserted into MediaStore so the view has
					// a URI to load; if the insert fails, nothing is shown.
					String inserted = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, null, null);
					if (inserted != null)
						showQrCode(Uri.parse(inserted));
				}
				
				// Recycled only after saveBitmap and insertImage have both used it.
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}

				payQrcode = null;
				clearAccount();


			}
		}
	}

	/**
	 * Converts the data URI through toMediaUri; when that gives null, an inline "data" bitmap is
	 * inserted into MediaStore, converted the same way and then recycled. Returns null when the
	 * intent holds neither.
	 */
	private Uri getImageUri(Intent data) {
		Uri uri = data.getData();
		uri = toMediaUri(uri);
		if (uri == null) {
			Bundle extra = data.getExtras();
			if (extra != null) {
				Bitmap pickedImg = extra.getParcelable("data");
				if (pickedImg != null) {
					uri = toMediaUri(Uri.parse(
						MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), pickedImg, null, null)));
					pickedImg.recycle();
				}
			}
		}

		return uri;
	}

	/**
	 * The view and the preview URI are updated together; visibility then depends on qrCodePath and
	 * payQrcode, not on this URI.
	 */
	private void showQrCode(Uri uri) {
		qrCodeView.setImageURI(uri);
		this.qrCodeUri = uri;

		updateImageVisibility();
	}

	/**
	 * Loads the file behind uri and inserts a copy into MediaStore, returning the new content URI;
	 * if the insert returns null or empty, the input uri is returned. A null input returns null.
	 */
	private Uri toMediaUri(Uri uri) {
		if (uri == null) {
			return uri;
		}

		Bitmap bmp = BitmapUtils.loadBitmap(ImageSaveUtils.getPathFromUri(getActivity(), uri));
		String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bmp, null, null);
		return TextUtils.isEmpty(path)? uri : Uri.parse(path);

	}

	/**
	 * Opens ImageBrowseActivity with a one-element list positioned at index 0.
	 */
	private void previewImage(Uri uri) {
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(uri.toString());

		ImagesBrowseModel model = new ImagesBrowseModel();
		model.setCurPos(0);
		model.setImageUrlArray(urls);

		ImageBrowseActivity.startBrowse(getActivity(), model);
	}

	/**
	 * When non-null, the 10018 result is read from imageDir/imageFileName instead of the result
	 * intent.
	 */
	File imageDir;
	String imageFileName = "zhifubao";

	/**
	 * Only afterTextChanged acts, re-evaluating the confirm button after each edit of either
	 * field.
	 */
	class InputWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			updateConfirmButton();
		}
	}
}
