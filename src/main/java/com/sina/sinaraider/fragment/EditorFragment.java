/*
 * Text-editor screen that inflates its layout once and wires a confirm button, an image button and
 * a blank area. It also styles what the user types. EditorTextWatcher copies each edit's position
 * and counts into this fragment's fields and then calls applySpans, which lays either the pending
 * spans or the default spans over the text. Image picking goes to an UploadImageAttacher from
 * QaManager. That attacher also receives activity results, and the back key closes it while it is
 * showing.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.overlay.ApplicationUncaughtHandler;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.custom.view.QuoteSpan;
import com.sina.sinaraider.custom.view.SpanHelper;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.custom.view.toast.ActivityAnimUtils;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.BlankTouchListener;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.UploadImageAttacher;
import com.sina.sinaraider.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class EditorFragment extends BaseLayoutFragment implements View.OnClickListener {
	View titleLayout;
	StatusView loadFailView;
	EditText editor;
	View blankView;
	AnswerDetailModel answerDetail;
	SpanHelper spanHelper = new SpanHelper();
	String source;
	List<Object> defaultSpans;
	List<Object> pendingSpans;
	String previousText, currentText;
	protected TextWatcher editorTextWatcher = new EditorTextWatcher(this);
	boolean spanPending = false;
	List<Object> replaySpans = new ArrayList<Object>();
	/**
	 * Values from the latest onTextChanged (start, removed count, inserted count) and
	 * afterTextChanged (text length), read by applySpans.
	 */
	int selectionStart, selectionCount, changeLength, editableLength;
	UploadImageAttacher imageAttacher;


	@Override
	protected int getLayoutId() {
		return R.layout.editor_fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置全局未捕获异常的处理器
		Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
		enterAnimation();
		initIntentAndSpans();
		setupSubviews();
		setupData();
	}

	protected void enterAnimation() {
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);

	}
	protected void initIntentAndSpans() {
		if (getActivity().getIntent() != null) {
			Intent intent =getActivity().getIntent();
			source =  intent.getStringExtra("");
		}
		// defaultSpans is built only while still null, so repeated calls keep the same span
		// objects and later setSpan calls move them rather than add more; pendingSpans is always
		// replaced by a new empty list.
		if (defaultSpans == null) {
			defaultSpans = new ArrayList<Object>();
			defaultSpans.add(new ForegroundColorSpan(0xff7799ff));
			defaultSpans.add(new RelativeSizeSpan(2.3f));
			defaultSpans.add(new QuoteSpan());
		}
		pendingSpans = new ArrayList<Object>();
	}

	protected void setupSubviews() {
	}

	protected void setupData() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = null;
		// An existing root view is returned as is, so initViews and its addTextChangedListener
		// call are not repeated for the same root.
		if (hasRootView()) {
			view = rootView;
		} else {
			rootView = inflater.inflate(getLayoutId(), container, false);
			initViews(rootView);
			view = rootView;
		}
		return view;
	}

	@Override
	protected void initViews(View v) {
		titleLayout = v.findViewById(R.id.title_layout);
		ViewUtils.setTitle(titleLayout, "Editor");
		v.findViewById(R.id.text_comfirm).setOnClickListener(this);
		v.findViewById(R.id.image_change).setOnClickListener(this);
		blankView = v.findViewById(R.id.blank);
		blankView.setOnTouchListener(new BlankTouchListener(getActivity()));

		editor = (EditText) v.findViewById(R.id.editor);
		editor.addTextChangedListener(editorTextWatcher);
		imageAttacher = QaManager.getInstance().getUploadImageAttacher(getActivity(), new UploadImageListenerImpl(this));
	}

	/**
	 * end is the whole text length and after is the inserted count, as passed by
	 * EditorTextWatcher. With spans pending, each pending span covers selectionStart to end and
	 * the flag is cleared. Otherwise any insertion re-covers the whole text with the default
	 * spans. Example: typing one letter after "ab" gives after 1 and end 3, so the defaults span 0
	 * to 3. INCLUSIVE_EXCLUSIVE makes a span grow for text inserted at its start but not at its
	 * end.
	 */
	protected void applySpans(Editable editable, int end, int start, int before, int after) {
		if (spanPending) {
			for (Object span : pendingSpans) {
				editable.setSpan(span, selectionStart, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			spanPending = false;
		} else {
			// 新增文字
			if (after > 0) {
				for (Object span : defaultSpans) {
					editable.setSpan(span, 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.custom_load_fail_button == id) {
			if (answerDetail == null) {
				loadFailView.showStatus(0);
			}
		} else if (R.id.text_comfirm == id) {
			String writing = editor.getText().toString();
			if (writing != null && writing.length() > 0) {
			}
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
	public void handleIntent(Intent data) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean shouldInterceptBack() {
		// Back is intercepted exactly while the image picker is showing.
		if (imageAttacher != null) {
			return imageAttacher.isShowing();
		} else {
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed only while the picker is up, and then closes it; other keys, and back
		// with no picker showing, return false so the activity handles them.
		if (keyCode == KeyEvent.KEYCODE_BACK && shouldInterceptBack()) {
			result = true;
			if ((imageAttacher != null) && imageAttacher.isShowing()) {
				imageAttacher.dismiss();
			}
		}
		return result;
	}

	@Override
	public Object getContentData() {
		return null;
	}

	@Override
	public void backToMain() {
		// SINGLE_TOP with CLEAR_TOP brings an existing MainActivity forward and closes the
		// activities above it instead of stacking a new one; then this screen finishes with its
		// exit animation.
		Intent intent = new Intent(getActivity(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().startActivity(intent);
		finishWithAnimation();
	}

	@Override
	public void finishWithAnimation() {
		ActivityAnimUtils.onFinish(getActivity());
		// overridePendingTransition right after finish sets the exit animation used for this
		// close.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results are forwarded to the image attacher whenever one exists.
		if (imageAttacher != null) {
			imageAttacher.onActivityResult(requestCode, resultCode, data);
		}
	}
}
