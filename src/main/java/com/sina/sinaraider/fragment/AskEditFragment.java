/*
 * Hosts the question editor inside AskParentFragment, from which it reads the game id, title and
 * type, plus any content and image paths passed in. On setup the editor is filled with that
 * content after local image files are copied into app storage. A game-title field is shown only
 * for the "other_game" type. As the user writes, EditorTextListener toggles the hint, saves a
 * draft and, for short text, calls searchQuestions. SearchResultListener then shows matches in a
 * child ResultListFragment inside matchTitleFrame, or removes that child. Helper classes in this
 * package keep a reference to the fragment and read its package-private fields directly.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.request.process.DraftManager;
import com.sina.sinaraider.request.process.SearchRequestManager;
import com.sina.sinaraider.returnmodel.AnswerContent;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;
import com.sina.sinaraider.returnmodel.QADraftModel;
import com.sina.sinaraider.returnmodel.QuestionItemModel;
import com.sina.sinaraider.returnmodel.SearchQuestionItemModel;
import com.sina.sinaraider.returnmodel.SearchQuestionListModel;
import com.sina.sinaraider.returnmodel.SearchResultModel;
import com.sina.sinaraider.returnmodel.SearchStrategyItemModel;
import com.sina.sinaraider.returnmodel.SearchStrategyListModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.MouldManager;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.UploadImageAttacher;
import com.sina.sinaraider.util.ContentUtils;
import com.sina.sinaraider.util.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

public final class AskEditFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Child list of matches; onCreate creates one, but showSearchResults swaps in a fresh instance
	 * whenever the current one is not added.
	 */
	ResultListFragment searchFragment;
	/**
	 * Package-private, like touchPanel, hintView, keyboardHeight and density, because the helper
	 * classes read and write them directly.
	 */
	RichEditor editor;
	private EditText titleEdit;
	private View gameTitleBar;
	LinearLayout touchPanel;
	private FrameLayout matchTitleFrame;
	private AnswerDetailModel answerDetail;

	private QADraftModel draft;
	private StatusView stateView;
	private UploadImageAttacher uploadAttacher;

	/**
	 * Set by KeyboardHeightListener to touchPanel's height less 20 dp, divided by density.
	 */
	float keyboardHeight = 0f;
	/**
	 * Assigned in setupEditor before KeyboardHeightListener is registered, so the listener never
	 * divides by the initial 0.
	 */
	float density;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the process-wide default handler for all threads, each time this fragment is
		// created.
		Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(
				getActivity()));

		// Creating the child here lets onActivityResult forward to it, though it only does so once
		// the child is added.
		initChildFragments();
	}

	private void initChildFragments() {
		if (searchFragment == null) {
			searchFragment = new ResultListFragment();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When shouldCreateView returns false the earlier rootView is reused as is, and setupViews
		// does not run again.
		if (!shouldCreateView()) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.ask_edit_fragment, container,
				false);
		setupViews(rootView);
		return rootView;
	}

	private void setupViews(View rootView) {
		setupTitleField(rootView);
		setupEditor(rootView);
		if (editor != null) {
			editor.b();
		}
		bindImageChangeButton(rootView);

		// Focus moves to the title or the editor 600 ms later, through GameTypeRunnable, not
		// during setup.
		new Handler().postDelayed(new GameTypeRunnable(this), 600);
	}

	private TextWatcher titleWatcher = new TitleTextWatcher(this);

	private void setupTitleField(View rootView) {
		titleEdit = (EditText) rootView.findViewById(R.id.et_game_title);
		titleEdit.addTextChangedListener(titleWatcher);
		gameTitleBar = rootView.findViewById(R.id.game_title_bar);

		// Only the exact type "other_game" shows the title bar, prefilled with the parent's game
		// title when that title is non-empty; every other type hides it.
		if (getGameType().equals("other_game")) {
			gameTitleBar.setVisibility(View.VISIBLE);
			String gameTitle = getGameTitle();
			if (!TextUtils.isEmpty(gameTitle)) {
				titleEdit.setText(gameTitle);
			}
		} else {
			gameTitleBar.setVisibility(View.GONE);
		}
	}

	/**
	 * The same instance is attached to the editor and also queried by saveDraft, getEditorContent
	 * and the content filtering below.
	 */
	jp.wasabeef.richeditor.a editorListener = new EditorTextListener(this);

	private void setupEditor(View rootView) {
		final DisplayMetrics dm = new DisplayMetrics();
		density = getActivity().getResources().getDisplayMetrics().density;

		matchTitleFrame = (FrameLayout) rootView
				.findViewById(R.id.match_title_frame);
		editor = (RichEditor) rootView.findViewById(R.id.editor);
		int textColorBlack = Color.BLACK;
		editor.c(textColorBlack);
		// The editor receives the spToPx result divided by density; e.g. if spToPx gives 51 at
		// density 3, the editor gets 17.
		editor.a((int) (DensityUtils.spToPx(getActivity(), 17.0F) / density));
		editor.a(editorListener);
		
		touchPanel = (LinearLayout) rootView.findViewById(R.id.touch_panel);
		// Measures the panel once, after its first layout pass.
		touchPanel.getViewTreeObserver().addOnGlobalLayoutListener(
				new KeyboardHeightListener(this));

		// This fragment must be a child of AskParentFragment; getGameId, getGameTitle and
		// getGameType cast the parent the same way.
		AskParentFragment parent = (AskParentFragment) getParentFragment();

		// 解析intentContent和urls
		String intentContent = parent.getQaContent();
		if(intentContent!=null){
			// Newlines are removed before the emptiness check, so content made only of newlines
			// leaves the editor unfilled.
			intentContent = intentContent.replace("\n", "");
		}
		ArrayList<String> intentUrls = parent.getQaArray();

		if (intentContent != null && intentContent.length() > 0) {
			LogUtils.d("CTCW", "intentContent[" + intentContent + "]");

			if (intentUrls != null && intentUrls.size() > 0) {
				// Copies go to <storage dir>r_e/, where the storage dir comes from getStorageDir
				// and already ends with a separator.
				String savedUrlsDir = getStorageDir() + "r_e" + File.separator;
				for (String url : intentUrls) {

					// A url equal to the default image URI, ignoring case, is left in the content
					// unchanged.
					if (!url.equalsIgnoreCase(MouldManager.getInstance()
							.getDefaultImageUri())) {
						// 将图片文件复制到存储目录中
						Long current = new Date().getTime();
						try {
							File fromFile = new File(url);
							if (fromFile != null && fromFile.exists()) {
								String toFilePath = savedUrlsDir + current
										+ ".jpeg";
								File toFile = new File(toFilePath);
								toFile.createNewFile();

								ContentUtils.copyFile(fromFile, toFile);
								intentContent = intentContent.replace(url,
										toFilePath);
							}
						} catch (Exception e) {
						}
					}

				}
			}
			
			// The filtered result reaches the editor only when it is non-empty.
			String filteredContent = editorListener.i(intentContent);
			if (filteredContent != null && filteredContent.length() > 0) {
				editor.a(filteredContent);
			}
		}

		editor.a(new ImageInsertListener(this));
		hintView = (TextView) rootView.findViewById(R.id.tv_hint);
		hintView.setText("请写下你的问题");
		// getEditorContent also passes the editor's current html to editorListener, so the hint
		// matches what is actually shown.
		AnswerContent content = getEditorContent();
		if (TextUtils.isEmpty(content.getText())) {
			hintView.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.GONE);
		}
	}

	/**
	 * Always overwrites the single draft keyed "question_draft_id". The html is stored formatted
	 * and trimmed, as AnswerFragment stores its draft, so images survive a restore.
	 */
	public void saveDraft() {
		// The draft object is created once and reused for every later save.
		if (draft == null) {
			draft = new QADraftModel();
		}
		draft.setAbsId("question_draft_id");
		draft.setHtmlText(ContentUtils.formatContent(editorListener.a()).trim());
		// The game id and title are read from the parent at each save, so a changed game is saved
		// with the next draft.
		draft.setGameId(getGameId());
		draft.setGameTitle(getGameTitle());
		DraftManager.saveDraft(draft);
	}

	/**
	 * Returns null both when the field does not exist and when it is empty, never an empty string.
	 */
	public String getTitleText() {
		if (titleEdit == null || titleEdit.getText() == null
				|| TextUtils.isEmpty(titleEdit.getText().toString())) {
			return null;
		} else {
			return titleEdit.getText().toString();
		}
	}

	public AnswerContent getEditorContent() {
		AnswerContent content = new AnswerContent();
		String html = editor.a();
		String last = editorListener.a();

		// The editor's html is passed to editorListener.d only when it is non-empty and differs,
		// ignoring case, from editorListener.a(). An empty editor leaves the listener's value as
		// it was.
		if (html != null && html.length() > 0 && !html.equalsIgnoreCase(last)) {
			editorListener.d(html);
		}

		// This filtered, trimmed text is what the hint and SearchResultListener test for
		// emptiness.
		content.setText(ContentUtils.filterContent(editorListener.a()).trim());
		content.setContent(editorListener.b());
		content.setImages(editorListener.c());
		content.setImageTags(jp.wasabeef.richeditor.a.k(editorListener.b()));
		return content;
	}

	TextView hintView;

	private void bindImageChangeButton(View rootView) {
		View imageChangeButton = rootView.findViewById(R.id.image_change);
		imageChangeButton.setOnClickListener(this);

	}

	public TextView getHintView() {
		return hintView;
	}

	/**
	 * Showing the bar also prefills the title and moves focus there; hiding it keeps whatever
	 * title text was typed.
	 */
	public void setGameTitleVisible(boolean visible) {
		if (visible) {
			gameTitleBar.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(getGameTitle())) {
				titleEdit.setText(getGameTitle());
			}
			focusInputFor("other_game");
		} else {
			gameTitleBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (R.id.custom_load_fail_button == id) {
			// The retry button resets stateView to state 0 only while no answerDetail is set.
			if (answerDetail == null) {
				stateView.setState(0);
			}
		} else if (R.id.image_change == id) {
			// A new attacher is made on each click and kept in the field, so onActivityResult can
			// forward the picker result to the latest one.
			uploadAttacher = QaManager.getInstance().getUploadImageAttacher(
					getActivity(), new UploadCallback(this));
			if (uploadAttacher != null) {
				uploadAttacher.start();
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (uploadAttacher != null) {
			uploadAttacher.onActivityResult(requestCode, resultCode, data);
		}

		// The search child gets the result only while it is added; a removed child gets nothing.
		if (searchFragment != null && searchFragment.isAdded()) {
			searchFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Only "other_game" focuses the title field, and only the exact string "notmal_game" focuses
	 * the editor; any other value does nothing. Either branch asks the input method to show the
	 * soft keyboard.
	 */
	public void focusInputFor(String gameType) {
		if ("other_game".equals(gameType)) {
			if (titleEdit != null) {
				titleEdit.requestFocusFromTouch();
				titleEdit.requestFocus();
				titleEdit.setFocusableInTouchMode(true);
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(titleEdit, 0);
			}
		} else if ("notmal_game".equals(gameType)) {
			if (editor != null) {
				editor.setFocusable(true);
				editor.setFocusableInTouchMode(true);
				editor.requestFocus();
				InputMethodManager imm = (InputMethodManager) editor
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editor, 0);
			}
		}
	}

	class SearchResultListener implements
			SearchRequestManager.SearchCallback {

		@Override
		public void onSearchResult(SearchResultModel data, TaskModel info) {
			// Results that arrive after the fragment is detached or its activity is finishing are
			// dropped.
			if (!isAdded() || isDetached() || getActivity() == null
					|| getActivity().isFinishing()) {
				return;
			}
			// The raw list holds strategies first, typed 0, then questions, typed 1; each non-null
			// item is stamped with the current game id.
			List list = new ArrayList();
			SearchStrategyListModel strategies = data.getRaiders();
			// Strategies are checked through getCount, questions through the size of their result
			// list.
			if (strategies != null && strategies.getCount() > 0) {
				for (SearchStrategyItemModel raider : strategies
						.getResultList()) {
					if (raider != null) {
						raider.setType(0);
						raider.setGameId(getGameId());
					}
				}
				list.addAll(strategies.getResultList());
			}
			SearchQuestionListModel questions = data.getQuestion();
			if (questions != null && questions.getResultList() != null
					&& questions.getResultList().size() > 0) {
				for (SearchQuestionItemModel question : questions
						.getResultList()) {
					if (question != null) {
						question.setType(1);
						question.setGameId(getGameId());
					}
				}
				list.addAll(questions.getResultList());
			}
			// Editor text is read when the response arrives, so a reply that comes back after the
			// text was cleared hides the panel.
			String content = getEditorContent().getText();

			if (list.size() > 0 && !TextUtils.isEmpty(content)) {
				showSearchResults(list);
			} else {
				hideSearchResults();
			}
		}

		@Override
		public void onSearchFailed() {
			hideSearchResults();
		}
	}

	/**
	 * An added child is shown and given the data at once. Otherwise the child is replaced by a new
	 * one in match_title_frame, and the data reaches it 100 ms later through ShowResultsRunnable.
	 * commitAllowingStateLoss keeps the commit from throwing after the host's state is saved.
	 */
	private void showSearchResults(List<QuestionItemModel> data) {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		matchTitleFrame.setVisibility(View.VISIBLE);
		if (searchFragment != null) {
			if (searchFragment.isAdded()) {
				transaction.show(searchFragment);
				transaction.commitAllowingStateLoss();
				searchFragment.setData(data);

			} else {
				transaction.remove(searchFragment);
				searchFragment = new ResultListFragment();
				transaction.add(R.id.match_title_frame, searchFragment);
				transaction.commitAllowingStateLoss();
				new android.os.Handler().postDelayed(new ShowResultsRunnable(this, data), 100);

			}
		}

	}

	/**
	 * Removing the child here is what makes the next showSearchResults build a new one.
	 */
	public void hideSearchResults() {
		matchTitleFrame.setVisibility(View.GONE);
		if (searchFragment != null && !searchFragment.isDetached()) {
			FragmentManager fm = getChildFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.remove(searchFragment);
			transaction.commitAllowingStateLoss();
		}
	}

	public String getGameId() {
		AskParentFragment parent = (AskParentFragment) getParentFragment();
		return parent.getGameId();
	}

	public String getGameTitle() {
		AskParentFragment parent = (AskParentFragment) getParentFragment();
		return parent.getGameTitle();
	}

	public String getGameType() {
		AskParentFragment parent = (AskParentFragment) getParentFragment();
		return parent.getGameType();
	}

	public void searchQuestions(String title) {
		String gameId = getGameId();

		// An empty game id or title hides any shown results instead of searching.
		if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(title)) {
			hideSearchResults();
			return;
		}
		SearchRequestManager.getInstance().search(1, 10, title, null, gameId,
				new SearchResultListener());

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void setContentText(String content) {
		// Empty content only shows the hint and leaves the editor as it was.
		if (TextUtils.isEmpty(content)) {
			hintView.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.GONE);
			editor.a(content);
		}

	}

	/**
	 * Falls back to the internal files dir. When external storage is mounted and the app's
	 * Downloads dir is available, that dir is used instead and created if missing. Either way the
	 * path ends with a separator.
	 */
	protected String getStorageDir() {
		String path = getActivity().getFilesDir().getAbsolutePath()
				+ File.separator;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			final String type = Environment.DIRECTORY_DOWNLOADS;
			File publicDir = getActivity().getExternalFilesDir(type);
			if (publicDir != null) {
				if (!publicDir.exists()) {
					publicDir.mkdirs();
				}
				path = publicDir.getAbsolutePath() + File.separator;
			}
		}
		return path;
	}

	// The names AskParentFragment and RestoreDraftListener call these under.
	public String getOtherGameName() { return getTitleText(); }
	public AnswerContent getAnswerContent() { return getEditorContent(); }
	public void setContent(String content) { setContentText(content); }
	public void setHtmlText(String html) { setContentText(html); }
	public void setGameType(String gameType) { focusInputFor(gameType); }
	public void setOtherGame(boolean otherGame) { setGameTitleVisible(otherGame); }
	public View getEditorView() { return editor; }
	/** The game changed: the matches found for the old game go. */
	public void refresh() { hideSearchResults(); }

}
