/*
 * Hosts a rich-text editor screen. onCreate installs an uncaught-exception handler, plays the
 * enter transition and reads the "id" extra, then calls the setupEditor and setupListeners hooks,
 * which are empty here. The view is inflated once and reused. initViews wires the title, the
 * confirm and image buttons, a touch listener on the blank area, the editor, and an image attacher
 * from QaManager whose picks reach the editor through RichEditorImageListener. The back key closes
 * the picker while it is showing, and activity results are forwarded to the attacher.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.overlay.ApplicationUncaughtHandler;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.custom.view.toast.ActivityAnimUtils;
import com.sina.sinaraider.util.ViewUtils;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.BlankTouchListener;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.UploadImageAttacher;

import jp.wasabeef.richeditor.RichEditor;

public final class RichEditorFragment extends BaseLayoutFragment implements
		View.OnClickListener {

	String itemId;
	StatusView statusView;
	AnswerDetailModel answerDetail;
	boolean loaded = false;
	View titleLayout;
	RichEditor editor;
	UploadImageAttacher imageAttacher;
	View blankView;

	@Override
	protected int getLayoutId() {
		return R.layout.rich_editor_fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This replaces the process-wide default handler each time the fragment is created, so it
		// covers every thread without its own handler, not just this screen.
		Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(
				getActivity()));
		applyEnterAnimation();
		readIntentExtras();
		setupEditor();
		setupListeners();
	}

	protected void applyEnterAnimation() {
		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_still);
	}

	protected void readIntentExtras() {
		// itemId stays null when the activity has no intent or no "id" extra.
		if (getActivity().getIntent() != null) {
			itemId = getActivity().getIntent().getStringExtra("id");
		}
	}

	protected void setupEditor() {

	}

	protected void setupListeners() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A view that already exists is returned as it is, so initViews and its listener wiring
		// run only on the first inflate.
		if (!isRootViewNull()) {
			return rootView;
		} else {
			rootView = inflater.inflate(getLayoutId(), container, false);
			initViews(rootView);
		}
		return rootView;
	}

	@Override
	protected void initViews(View rootView) {
		titleLayout = rootView.findViewById(R.id.title_layout);
		ViewUtils.setTitleText(titleLayout, "Editor");
		rootView.findViewById(R.id.text_comfirm).setOnClickListener(this);
		rootView.findViewById(R.id.image_change).setOnClickListener(this);
		blankView = rootView.findViewById(R.id.blank);
		blankView.setOnTouchListener(new BlankTouchListener(getActivity()));
		editor = (RichEditor) rootView.findViewById(R.id.editor);
		editor.b(200);
		// Picked images come back through RichEditorImageListener, which writes into the editor
		// field assigned just above.
		imageAttacher = QaManager.getInstance().getUploadImageAttacher(
				getActivity(), new RichEditorImageListener(this));
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (R.id.custom_load_fail_button == id) {
			// The retry button resets the status view to 0 only while no answer detail has been
			// loaded.
			if (answerDetail == null) {
				statusView.setStatus(0);
			}
		} else if (R.id.text_comfirm == id) {

		} else if (R.id.image_change == id) {
			if (imageAttacher != null) {
				imageAttacher.showPicker();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean shouldHandleBack() {
		// Back is claimed only while the image picker is showing; otherwise the host handles the
		// key.
		return imageAttacher != null && imageAttacher.isShowing();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && shouldHandleBack()) {
			if (imageAttacher != null && imageAttacher.isShowing()) {
				imageAttacher.dismiss();
			}
			// Returning true marks the back key as consumed, so the host does not also close the
			// screen.
			flag = true;
		}
		return flag;
	}

	@Override
	public Object getResultData() {
		return null;
	}

	@Override
	public void backToMain() {
		Intent intent = new Intent(getActivity(), MainActivity.class);
		// Combined with CLEAR_TOP, this delivers the intent to the existing MainActivity instance
		// instead of creating a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果该Activity在栈中存在则之上的所有activity都清除
		getActivity().startActivity(intent);
		finishWithAnimation();
	}

	@Override
	public void finishWithAnimation() {
		ActivityAnimUtils.onFinish(getActivity());
		getActivity().finish();
		// This is called right after finish so that the still/right-out pair replaces the default
		// exit animation.
		getActivity().overridePendingTransition(R.anim.push_still,
				R.anim.push_right_out);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (imageAttacher != null) {
			// Picker results arrive as an activity result, so they are forwarded here for the
			// attacher to handle.
			imageAttacher.onActivityResult(requestCode, resultCode, data);
		}
	}

}
