/*
 * Hosts the screen where a user writes a new answer to a question or edits an existing one, using
 * a rich-text editor. The intent supplies the game, question, optional answer id and optional
 * prior content, and a locally stored draft keyed by the question id can be restored in create
 * mode and is rewritten through the editor's text callback. Sending shows a confirmation dialog,
 * then checks login and content limits and posts the formatted text; on success it either finishes
 * or uploads the local images against the server's image ids, offering a retry when that upload
 * fails. The small listener classes in this package reach back into this fragment's
 * package-private fields and methods.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;
import com.sina.sinaraider.request.process.DraftManager;
import com.sina.sinaraider.request.process.ImageUploadProcess;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.AnswerRequestModel;
import com.sina.sinaraider.returnmodel.AnswerContent;
import com.sina.sinaraider.returnmodel.AnswerUploadContentModel;
import com.sina.sinaraider.returnmodel.QADraftModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.statistics.EventLogger;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ActionCallback;
import com.sina.sinaraider.usercredit.AttendConfirmDialog;
import com.sina.sinaraider.usercredit.MouldManager;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.UploadImageAttacher;
import com.sina.sinaraider.util.ContentUtils;
import com.sina.sinaraider.util.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Page for writing a new answer to a question or editing an existing one.
 */
public final class AnswerFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Shown by SubmitRunnable and by the retry button, and dismissed on each early exit of
     * submitAnswer, on a failed post, on a post with no images, and when an image upload
     * completes.
     */
    protected LoadingDialog loadingDialog;

    private AlertDialogBuilder quitDialog;
    private AlertDialogBuilder retryDialog;
    private AlertDialogBuilder draftDialog;

    private TextView sendButton;
    private ImageView closeButton;

    private String gameId; // id of the game, required
    private String questionId; // question id, required parameter
    private String gameTitle;

    private String intentAnswerId; // If not empty, id of the answer being edited, empty when new answer (optional parameter)
    private String answerId; // id of the posted answer
    /**
     * Filled from the "qa_array" extra; setupEditor reads it only when "qa_content" is also
     * non-empty.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    private String qaContent;

    private int editMode = 0; //0:create; 1:edit

    /**
     * Message 0 sent here is handled by FocusEditorHandler, which focuses the editor and asks for
     * the soft keyboard.
     */
    private Handler keyboardHandler = new Handler(new FocusEditorHandler(this));

    RichEditor editor;
    private UploadImageAttacher imageAttacher;
    jp.wasabeef.richeditor.a editorListener;

    TextView hintView;
    LinearLayout touchPanel;
    /**
     * Written once by EditorLayoutListener: the touch panel height minus 20 dp, divided by
     * density.
     */
    float editorHeight = 0.0f;
    float density;

    /**
     * The returned data after a successful answer.
     */
    private AnswerUploadContentModel uploadResult = null;

    /**
     * Loaded in checkRestoreDraft and reused by saveDraft, so a restored draft object is updated
     * in place instead of replaced.
     */
    QADraftModel draftModel = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Replaces the default uncaught-exception handler for every thread in the process, not
        // only for this fragment.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));

        initDialogs();
        // Throws IllegalArgumentException when gameId or question_id is missing, so creation fails
        // before any view is built.
        readIntentArgs();
    }

    /**
     * Each builder is made once and create() is called on each show; every listener keeps a
     * reference to this fragment.
     */
    private void initDialogs()
    {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage(R.string.send_comment_waiting);

        quitDialog = new AlertDialogBuilder(getActivity())
                .setTitle("提示")
                .setMessage("放弃已编辑内容？")
                .setPositiveButton("确定", new QuitConfirmClickListener(this))
                .setNegativeButton("取消", new QuitCancelClickListener(this));

        retryDialog = new AlertDialogBuilder(getActivity())
                .setTitle("提交成功")
                .setMessage("部分图片因为网络原因未能上传，是否重新发布？")
                .setPositiveButton("重新提交", new ClearDraftClickListener(this))
                .setNegativeButton("取消", new RetryCancelClickListener(this));

        draftDialog = new AlertDialogBuilder(getActivity())
                .setTitle("提示")
                .setMessage("有未完成的提问，是否继续？")
                .setPositiveButton("确定", new RestoreDraftClickListener(this))
                .setNegativeButton("取消", new DraftCancelClickListener(this));
    }

    /**
     * Removes the draft stored under questionId, then deletes the local image files listed in
     * pendingUpload on a background thread.
     */
    final void clearDraftAndTempImages()
    {
        DraftManager.deleteDraft(questionId);
        deleteTempImages();
    }

    /**
     * When the activity has no intent, none of the fields are set and questionId stays null for
     * the draft calls that follow.
     */
    private void readIntentArgs()
    {
        if (getActivity().getIntent() != null)
        {
            gameId = getActivity().getIntent().getStringExtra("gameId");
            if (gameId == null || gameId.length() == 0)
                throw new IllegalArgumentException("Illegal argument: gameId == null");

            questionId = getActivity().getIntent().getStringExtra("question_id");
            if (questionId == null || questionId.length() == 0)
                throw new IllegalArgumentException("Illegal argument: questionId == null");

            intentAnswerId = getActivity().getIntent().getStringExtra("answer_id");
            gameTitle = getActivity().getIntent().getStringExtra("game_title");
            // An empty or missing answer_id means create mode (0), and anything else means edit
            // mode (1); postAnswer sends this value as the action.
            if (TextUtils.isEmpty(intentAnswerId))
                editMode = 0; //create answer
            else
                editMode = 1; //edit answer

            qaContent = getActivity().getIntent().getStringExtra("qa_content");
            ArrayList<String> imgs = getActivity().getIntent().getStringArrayListExtra("qa_array");
            // Cleared first so that a repeated call never adds the intent's paths twice.
            imagePaths.clear();
            if (imgs != null && imgs.size() > 0)
                imagePaths.addAll(imgs);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // When the view already exists, the cached rootView is returned without rebuilding the
        // editor or asking about the draft again.
        if (!needCreateView())
        {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.answer_fragment, container, false);
        setupViews(rootView);
        // Runs after setupViews because the restore dialog's listener writes into the editor and
        // hintView.
        checkRestoreDraft();
        return rootView;
    }

    /**
     * The dialog appears only in create mode and only when the stored draft has non-empty html; in
     * edit mode the draft is still loaded into draftModel.
     */
    private void checkRestoreDraft()
    {
        draftModel = DraftManager.getDraft(questionId);
        if (draftModel != null)
        {
            if (!TextUtils.isEmpty(draftModel.getHtmlText()) && editMode == 0)
                draftDialog.create().show();
        }
    }

    private void setupViews(View contentView)
    {
        // hintView is created inside setupEditor, so EditorTextCallback can show or hide the hint
        // only once this has run.
        bindButtons(contentView);

        setupEditor(contentView);
        if (editor != null)
            editor.b();
        
        bindImageButton(contentView);
    }

    private void bindButtons(View contentView)
    {
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        sendButton = (TextView) contentView.findViewById(R.id.tv_send);
        sendButton.setOnClickListener(this);
    }

    private void setupEditor(View contentView)
    {
        DisplayMetrics outMetrics = new DisplayMetrics();
        this.density = getActivity().getResources().getDisplayMetrics().density;

        editor = (RichEditor) contentView.findViewById(R.id.editor);
        editor.c(Color.BLACK);
        // The value is sp2px of 17 divided by density; if sp2px returns 34 at density 2, editor.a
        // gets 17.
        editor.a((int) (DensityUtils.sp2px(getActivity(), 17.0f) / density));

        // The callback is registered before any content is loaded, so editorListener is ready for
        // the conversion of qaContent below.
        editorListener = new EditorTextCallback(this);
        editor.a(editorListener);
        
        touchPanel = (LinearLayout) contentView.findViewById(R.id.touch_panel);
        // EditorLayoutListener sizes the editor after the first layout, once the panel height is
        // known.
        touchPanel.getViewTreeObserver().addOnGlobalLayoutListener(new EditorLayoutListener(this));

        // Each image file referenced in the prior content is copied into "r_e" under the save
        // directory, and its path in qaContent is swapped for the copy's path.
        if (qaContent != null && qaContent.length() > 0)
        {
            if (imagePaths != null && imagePaths.size() > 0)
            {
                String saveDir = getImageSaveDir() + "r_e" + File.separator;
                for (String imgUri : imagePaths)
                {
                    // The shared default image URI is left untouched, compared without regard to
                    // case.
                    if (!imgUri.equalsIgnoreCase(MouldManager.getInstance().getDefaultImageUri()))
                    {
                        // Each copy is named by the current time in milliseconds, for example
                        // saveDir + "r_e/" + millis + ".jpeg".
                        Long currentTime = new Date().getTime();
                        // Any exception while copying is swallowed, and that image's original path
                        // stays in qaContent.
                        try
                        {
                            File file = new File(imgUri);
                            if (file != null && file.exists())
                            {
                                String destUri = saveDir + currentTime + ".jpeg";
                                File destFile = new File(destUri);
                                destFile.createNewFile();
                                ContentUtils.copyFile(file, destFile);

                                // Replaces every occurrence of the original path in the text, not
                                // just the first one.
                                qaContent = qaContent.replace(imgUri, destUri);
                            }
                        }
                        catch (Exception ex)
                        {
                            //do nothing
                        }
                    }
                }
            }
            // The result of editorListener.i is loaded into the editor only when it is non-empty.
            String htmlTxt = editorListener.i(qaContent);
            if (htmlTxt != null && htmlTxt.length() > 0)
                editor.a(htmlTxt);
        }

        editor.a(new EditorImageClickListener(this));

        hintView = (TextView) contentView.findViewById(R.id.tv_hint);
        hintView.setText("填写回答内容,有经验值奖励哦");
        // Going through buildCommitContent also syncs the editor's html into editorListener before
        // the hint's visibility is chosen.
        if (TextUtils.isEmpty(buildCommitContent().getHtmlText()))
            hintView.setVisibility(View.VISIBLE);
        else
            hintView.setVisibility(View.GONE);
    }

    private void bindImageButton(View contentView)
    {
        View imageChangeButton = contentView.findViewById(R.id.image_change);
        imageChangeButton.setOnClickListener(this);
    }

    /**
     * The draft is keyed by questionId through setAbsId, which is the same key that getDraft and
     * deleteDraft use.
     */
    final void saveDraft()
    {
        if (draftModel == null)
            draftModel = new QADraftModel();
        draftModel.setAbsId(questionId);
        draftModel.setHtmlText(ContentUtils.formatContent(editorListener.a()).trim());

        DraftManager.saveDraft(draftModel);
    }

    /**
     * Returns true for every key, so the host treats all keys as consumed; only back does
     * anything, and it goes through the same path as the close button.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            onBackRequested();

        return true;
    }

    /**
     * Passing false schedules nothing; passing true focuses the editor after 600 ms through
     * keyboardHandler.
     */
    public void scheduleShowKeyboard(boolean early)
    {
        if (early)
            keyboardHandler.sendEmptyMessageDelayed(0, 600);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.iv_close)
        {
            onBackRequested();
        }
        else if (id == R.id.tv_send)
        {
            // The dialog receives SubmitRunnable, which shows the loading dialog and then calls
            // submitAnswer.
            new AttendConfirmDialog(getActivity(), new SubmitRunnable(this));
        }
        else if (id == R.id.image_change)
        {
            //choose a pic
            imageAttacher = QaManager.getInstance().getUploadImageAttacher(getActivity(), new ImageSelectedCallback(this));
            // QaManager may return null, in which case the tap does nothing; the attacher is kept
            // so onActivityResult can forward the chooser's result to it.
            if (imageAttacher != null)
                imageAttacher.showChooser();
        }
    }

    /**
     * Builds the post payload from editorListener after first pushing the editor's current html
     * into it whenever the two differ, ignoring case.
     */
    private AnswerContent buildCommitContent()
    {
        AnswerContent content = new AnswerContent();
        String editHtml = editor.a();
        String editText = editorListener.a();
        // sync the text callback with the editor's current html
        if (editHtml != null && editHtml.length() > 0
                && !editHtml.equalsIgnoreCase(editText))
            editorListener.d(editHtml);

        content.setHtmlText(ContentUtils.formatContent(editorListener.a()).trim());
        // Compact text and commit text both come from editorListener.b(), so they are always equal
        // here.
        content.setCompactText(editorListener.b());
        content.setImages(editorListener.c());
        content.setCommitText(editorListener.b());

        LogUtils.d("CTCW", "Commit:HtmlText:[" + content.getHtmlText() + "]");
        LogUtils.d("CTCW", "Commit:CompactText:[" + content.getCompactText() + "]");
        LogUtils.d("CTCW", "Commit:imgs:[" + content.getImages() + "]");
        LogUtils.d("CTCW", "Commit:CommitText:[" + content.getCommitText() + "]");

        return content;
    }

    /**
     * Non-empty html asks for confirmation through quitDialog; empty content closes at once and
     * sends no change notification.
     */
    private void onBackRequested()
    {
        AnswerContent content = buildCommitContent();
        if (!TextUtils.isEmpty(content.getHtmlText()))
        {
            quitDialog.setMessage(getActivity().getResources().getString(R.string.dialog_quit_edit_content));
            quitDialog.create().show();
        }
        else
            finish2(false);
    }

    /**
     * Passing true means an answer was posted: answerId must already have been set by
     * SubmitResultCallback, or this throws before the activity finishes.
     */
    void finish2(boolean resultPosted)
    {
        if (resultPosted)
        {
            LogUtils.d("QA", "Notify:" + gameId + ", " + questionId + ", " + answerId);
            if (gameId == null || questionId == null || answerId == null)
            {
                throw new IllegalArgumentException(
                        "Illegal argument: gameId=" + gameId + ", questionId=" + questionId + ", answerId=" + answerId);
            }

            // Notifies QaManager about the new or edited answer under the game, question and
            // answer ids.
            QaManager.getInstance().manualNotifyQaChanged(gameId, questionId, answerId);
        }

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) // nothing focused yet: no keyboard to hide
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        getActivity().finish();
        // Applies the transition right after finish() so it replaces the default exit animation.
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // imageAttacher is set only after the image button has been tapped and QaManager returned
        // one, so results that arrive earlier are not forwarded.
        if (imageAttacher != null)
           imageAttacher.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Remove image placeholders inside the specified {@code text}.
     * @param text The raw text to process.
     * @return The processed result.
     */
    private String stripImagePlaceholder(String text)
    {
        try
        {
            // The pattern escapes the brackets and removes every literal "[!--IMG_0--]" from the
            // text.
            return text.replaceAll("\\[!--IMG_0--\\]", "");
        }
        catch (Exception ex)
        {
            return new String(text);
        }
    }

    /**
     * Checks are made on the text with placeholders stripped, but contentMsg is posted with the
     * placeholders still in it.
     */
    final void submitAnswer()
    {
        // When the user is not logged in, login starts and the typed content is left in the editor
        // without being posted.
        if (!UserManager.getInstance().isLogin())
        {
            loadingDialog.dismiss();
            UserManager.getInstance().doLogin(getActivity());
            return;
        }

        AnswerContent content = buildCommitContent();
        String contentMsg = ContentUtils.formatContent(content.getCommitText());
        String testMsg = stripImagePlaceholder(contentMsg);

        // The checks run in order and only the first failure shows a toast; for example
        // "[!--IMG_0--]a" strips to "a", whose length of 1 fails the minimum of 2.
        if (TextUtils.isEmpty(testMsg) || TextUtils.isEmpty(testMsg.trim()))
        {
            loadingDialog.dismiss();
            new MessageToast(getActivity()).setMessage(R.string.toast_post_answer_content_null, Toast.LENGTH_SHORT).show();
        }
        else if (testMsg.length() < 2)
        {
            loadingDialog.dismiss();
            new MessageToast(getActivity()).setMessage(R.string.toast_answer_post_too_little, Toast.LENGTH_SHORT).show();
        }
        else if (testMsg.length() > 5000)
        {
            loadingDialog.dismiss();
            new MessageToast(getActivity()).setMessage(R.string.toast_answer_content_max_len, Toast.LENGTH_SHORT).show();
        }
        else if (content.getImages() != null && content.getImages().size() > 10)
        {
            loadingDialog.dismiss();
            new MessageToast(getActivity()).setMessage(R.string.toast_post_image_too_many, Toast.LENGTH_SHORT).show();
        }
        else
        {
            // intentAnswerId is empty in create mode, so absId carries an id only when an answer
            // is being edited.
            postAnswer(editMode, intentAnswerId, questionId, contentMsg, new SubmitResultCallback(content));
        }
    }

    /**
     * Submit an answer.
     *
     * @param absId         Remote id of the answer being edited.
     * @param postContent   The content of the answer (HTML formatted text).
     */
    public void postAnswer(int action, String absId, String questionId, String postContent, ResultCallback callback)
    {
        String url = ApiConstants.REQUEST_URL;
        String methodUrl = ApiConstants.ANSWER_METHOD;
        LogUtils.d("AF", "AnsF:postContent[" + postContent + "]");

        // The response is parsed as a single AnswerUploadContentModel and delivered to the
        // callback as the TaskModel's return model.
        RequestBuilder task = new RequestBuilder()
                .setHttpType(HttpTypeEnum.post).setParseResult(true)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(AnswerUploadContentModel.class);
        AnswerRequestModel request = new AnswerRequestModel(url, methodUrl);
        // Each request carries the current user's guid, gtoken and deadline read from UserManager.
        request.setGuid(UserManager.getInstance().getCurrentGuid());
        request.setGtoken(UserManager.getInstance().getCurrentGtoken());
        request.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        request.setAction(action);
        request.setAbsId(absId);
        request.setQuestionId(questionId);
        request.setContent(postContent);

        RequestProcessor.sendRequest(true, 2, request, task, callback, null);
    }

    /**
     * Handles the result of posting the answer and starts the image upload if needed.
     */
    class SubmitResultCallback extends ActionCallback
    {
        // the content that was posted
        AnswerContent content;

        public SubmitResultCallback(AnswerContent content)
        {
            this.content = content;
        }

        @Override
        public void resultCallBack(TaskModel taskModel)
        {
            super.resultCallBack(taskModel);
            // When the fragment is detached or its activity is gone or finishing, the result is
            // dropped and the loading dialog is not dismissed here.
            if (isDetached() || getActivity() == null || getActivity().isFinishing())
                return;

            boolean isSuccess = false;
            // Success needs both the result string "200" and a non-null return model; a 200 with
            // no model is handled as a failure.
            if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult()))
            {
                uploadResult = (AnswerUploadContentModel) taskModel.getReturnModel();
                if (uploadResult != null)
                    isSuccess = true;
            }

            // The server's message is shown when it has one; otherwise a text is chosen by the
            // result code, with a generic failure text for unknown codes.
            if (!isSuccess)
            {
                loadingDialog.dismiss();
                String errorMsg = taskModel.getMessage();
                if (ApiConstants.RESULT_LACK_PARAM.equals(taskModel.getResult()))
                {
                    if (TextUtils.isEmpty(errorMsg))
                        errorMsg = getActivity().getResources().getString(R.string.http_status_lack_param);
                }
                else if (ApiConstants.RESULT_SIGN_ERROR.equals(taskModel.getResult()))
                {
                    if (TextUtils.isEmpty(errorMsg))
                        errorMsg = getActivity().getResources().getString(R.string.http_status_sign_error);
                }
                else if (ApiConstants.RESULT_NO_USER.equals(taskModel.getResult()))
                {
                    if (TextUtils.isEmpty(errorMsg))
                        errorMsg = getActivity().getResources().getString(R.string.http_status_no_user);
                }
                else if (ApiConstants.RESULT_TOKEN_ERROR.equals(taskModel.getResult()))
                {
                    if (TextUtils.isEmpty(errorMsg))
                        errorMsg = getActivity().getResources().getString(R.string.http_status_token_error);
                }
                else if (ApiConstants.RESULT_TOKEN_OVERDUE.equals(taskModel.getResult()))
                {
                    if (TextUtils.isEmpty(errorMsg))
                        errorMsg = getActivity().getResources().getString(R.string.http_status_token_overdue);
                }
                else if (ApiConstants.RESULT_USER_BANNED.equals(taskModel.getResult()))
                {
                    if (TextUtils.isEmpty(errorMsg))
                        errorMsg = UserManager.getInstance().getUserBannedMessage();
                }
                else
                {
                    if (TextUtils.isEmpty(errorMsg))
                        errorMsg = getActivity().getResources().getString(R.string.http_status_fail);
                }
                
                new MessageToast(getActivity()).setMessage(errorMsg).show();
            }
            else
            {
                // Credit is handled only for new answers, and only when the returned score is
                // positive.
                if (editMode == 0)
                {
                    int creditScore = uploadResult.getScore();
                    if (creditScore > 0)
                        QaManager.getInstance().handelCreditWithinAnswerPage(String.valueOf(creditScore));
                }
                
                //Upload pics.
                String newAnswerId = uploadResult.getAbsId();
                // finish2(true) needs this id for its notification.
                answerId = newAnswerId; //for result notification.
                List<String> imgIds = uploadResult.getImage();
                List<String> localImages = content.getImages();

                // The post's ids and local paths are kept so that the retry button and the cleanup
                // task can use them later.
                pendingUpload = new PendingUploadState();
                pendingUpload.absId = newAnswerId;
                pendingUpload.imageUrls = imgIds;
                pendingUpload.localImagePaths = localImages;
                // With no local images or no server image ids there is nothing to upload, so the
                // flow finishes at once with the result reported as posted.
                if (localImages == null || localImages.size() <= 0 || imgIds == null || imgIds.size() <= 0)
                {
                    loadingDialog.dismiss();
                    logPublishEvent();
                    new MessageToast(getActivity()).setMessage(R.string.toast_post_success, Toast.LENGTH_SHORT).show();
                    clearDraftAndTempImages();
                    finish2(true);
                }
                else
                {
                    // The loading dialog stays up until UploadResultCallback dismisses it.
                    ImageUploadProcess.uploadImages(newAnswerId, imgIds, localImages, new UploadResultCallback());
                }
            }
        }
    }


    /**
     * Holds what the last successful post needs for an image upload: the answer id, the server
     * image ids and the local file paths.
     */
    class PendingUploadState
    {
        String absId;
        List<String> imageUrls;
        List<String> localImagePaths;
    }

    PendingUploadState pendingUpload;

    /**
     * Requires pendingUpload to have been set by a successful post; when either list is null or
     * empty, nothing is uploaded.
     */
    final void uploadPendingImages()
    {
        String postId = pendingUpload.absId;
        List<String> imageUrls = pendingUpload.imageUrls;
        List<String> localImages = pendingUpload.localImagePaths;

        if (localImages != null && localImages.size() > 0 && imageUrls != null && imageUrls.size() > 0)
            ImageUploadProcess.uploadImages(postId, imageUrls, localImages, new UploadResultCallback());
    }

    /**
     * Handles the end of an image upload, whether started by the first post or by the retry
     * button.
     */
    class UploadResultCallback implements ResultCallback
    {
        @Override
        public void resultCallBack(TaskModel task)
        {
            // Dismissed before the lifecycle check so the dialog does not stay on screen after the
            // fragment has gone.
            loadingDialog.dismiss();

            if (isDetached() || getActivity() == null || getActivity().isFinishing()) // Check fragment status after request complete.
                return;

            boolean success = String.valueOf(200).equalsIgnoreCase(task.getResult());
            if (!success)
            {
                // A failure keeps the draft and the local images; the retry button uploads again
                // with the same pendingUpload.
                retryDialog.create().show();
            }
            else
            {
                logPublishEvent();
                new MessageToast(getActivity()).setMessage(R.string.toast_post_success, Toast.LENGTH_SHORT).show();
                clearDraftAndTempImages();
                finish2(true);
            }
        }
    }

    /**
     * The files are read and deleted on a background thread, so this returns before the deletion
     * is done.
     */
    private void deleteTempImages()
    {
        RunningEnvironment.getInstance().runInBackground(new CleanupTempImagesTask(this));
    }

    /**
     * Falls back to the internal files directory; when external storage is mounted and its
     * Downloads files directory exists or can be obtained, that directory is used and created if
     * missing; the returned path always ends with a separator.
     */
    protected String getImageSaveDir()
    {
        String saveDir = getActivity().getFilesDir().getAbsolutePath() + File.separator;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            String strDirType = Environment.DIRECTORY_DOWNLOADS;

            File savedir = getActivity().getExternalFilesDir(strDirType);

            if (savedir != null)
            {
                if (!savedir.exists())
                {
                    savedir.mkdirs();
                }

                saveDir = savedir.getAbsolutePath() + File.separator;
            }
        }

        return saveDir;
    }

    /**
     * Logs the publish event with the game title and the question id.
     */
    private void logPublishEvent()
    {
        Map<String, String> data = new HashMap<>(2);
        data.put(StatConstants.KEY_GAME_TITLE, gameTitle);
        data.put(StatConstants.KEY_QUESTION_ID, questionId);

        EventLogger.onEvent(getActivity(), StatConstants.EVENT_ANSWER_PUBLISH, "", data);
    }
}
