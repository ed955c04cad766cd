/*
 * Runs the screen for writing and posting a question about a game. It hosts an editor child
 * fragment and, when game choice is not restricted, a game picker child fragment in the same
 * container. Setup runs in a fixed order: onCreate reads the intent extras, builds the dialogs and
 * adds the children, then onCreateView binds the views, applies the game selection and offers to
 * restore a draft. Sending goes from AttendConfirmDialog to SubmitRunnable2, then submitQuestion,
 * PostCallback and, when there are images, UploadCallback, ending in finishAsk. The package-level
 * listener and runnable classes read and write this fragment's package-visible fields directly.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;
import com.sina.sinaraider.request.process.AskSettingsManager;
import com.sina.sinaraider.request.process.DraftManager;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.ImageUploadProcess;
import com.sina.sinaraider.returnmodel.AnswerContent;
import com.sina.sinaraider.returnmodel.AskUploadContentModel;
import com.sina.sinaraider.returnmodel.QADraftModel;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.statistics.StatisticsAgent;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttendConfirmDialog;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.BitmapUtils;
import com.sina.sinaraider.util.ContentUtils;
import com.sina.sinaraider.util.GameUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Package-visible fields and methods here are the ones the dialog listeners and runnables in this
 * package use.
 */
public final class AskParentFragment extends BaseFragment implements View.OnClickListener{
    private ImageView closeButton;
    private TextView sendButton;
    private View gameTitleLayout;
    private TextView gameTitleView;
    private ImageView arrowView;
    protected LoadingDialog loadingDialog;
    private GameChooseFragment gameChooseFragment;
    /**
     * Editor child fragment, tagged "ask_edit"; it supplies the content, image paths and
     * other-game name that are checked and posted.
     */
    AskEditFragment contentFragment;
    private AlertDialogBuilder quitDialog,successDialog; 
    /**
     * Filled from the intent, the restricted game, setGame or a restored draft; becomes the
     * other-game id when the other-game type is submitted.
     */
    String gameId;
    String gameTitle;
    /**
     * questionId comes from the intent and is replaced by the server's id after a successful post;
     * qaContent is only stored and returned by its getter.
     */
    private String questionId,qaContent; 
    /**
     * Holds a copy of the "qa_array" extra and is never null; it stays empty when the extra is
     * missing.
     */
    private ArrayList<String> qaArray = new ArrayList<String>();
    
    /**
     * Holds one of the literals "default_game", "notmal_game" or "other_game", set in
     * applyGameSelection; other methods compare it with ==, so it must keep holding these same
     * literal constants.
     */
    public String gameType = "default_game";
    // game id used for a game that is not in the list
    private final String GAME_OTHER = "2031";
    
    /**
     * 0 when the intent has no question id, otherwise 1; it is passed to postQuestion, and only 0
     * offers a draft, awards credit and opens the question detail page.
     */
    private int questionType = 0;
    
    /**
     * The reply from the last successful post; openQuestionDetail reads the new question id from
     * it.
     */
    private AskUploadContentModel uploadedModel = null;
    
    private AlertDialogBuilder draftDialog;
    /**
     * Set by loadDraft and read by RestoreDraftListener when the user chooses to continue the
     * draft.
     */
    QADraftModel draftModel = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Replaces the default uncaught-exception handler for every thread in the process, not
            // just this screen's.
            Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(this.getActivity()));
            // Starts true; initChildFragments sets it back to false when the picker is shown
            // first, so the guide stays hidden.
            contentShown = true;
            // Extras must be read before the children are set up, because whether the picker is
            // shown depends on gameId.
            readIntentExtras();
            initDialogs();
            initChildFragments();
    }   
    
    /**
     * Deletes the draft saved under the fixed key and queues deletion of the temporary image
     * files; called after a successful post and from the cancel and discard dialogs.
     */
    final void clearDraft() {
        DraftManager.deleteDraft("question_draft_id");
        deleteTempImages();
    }
    
    private void readIntentExtras() {
        if (getActivity().getIntent() != null) {
            gameId = getActivity().getIntent().getStringExtra("game_id");
            gameTitle = getActivity().getIntent().getStringExtra("game_title");
            questionId = getActivity().getIntent().getStringExtra("question_id");
            qaContent = getActivity().getIntent().getStringExtra("qa_content");
            ArrayList<String> tempArray = getActivity().getIntent().getStringArrayListExtra("qa_array");
            // Clearing first means a second read cannot add duplicate entries.
            qaArray.clear();
            if(tempArray != null && tempArray.size() > 0){
                qaArray.addAll(tempArray);
            }
        }
        
        // In restricted mode the configured game replaces whatever game the intent supplied, and
        // its name is looked up by id.
        if (QaManager.getInstance().isChooseRestricted()) {
            gameId = GameUtils.getRestrictedGameId(getActivity());
            gameTitle = GameAttentionManager.getInstance().getGameNameById(gameId);
        }
        
        if (TextUtils.isEmpty(questionId)) {
            questionType = 0;
        } else {
            questionType = 1;
        }
    }
    
    private void initDialogs() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage(R.string.send_comment_waiting);
        // Positive button discards the draft and closes; confirmClose replaces this message with a
        // string resource before showing it.
        quitDialog = new AlertDialogBuilder(getActivity())
                            .setTitle("提示")
                            .setMessage("放弃已编辑内容？")
                            .setPositiveButton("确定", new DiscardDraftListener(this))
                            .setNegativeButton("取消", new QuitCancelListener(this));
        // Shown when the question was posted but its images were not; the positive button retries
        // only the image upload.
        successDialog = new AlertDialogBuilder(getActivity())
                            .setTitle("提交成功")
                            .setMessage("部分图片因为网络原因未能上传，是否重新发布？")
                            .setPositiveButton("重新提交", new RepostListener(this))
                            .setNegativeButton("取消", new RetryCancelListener(this));
        // Offered by loadDraft; the positive button restores the draft and the negative one
        // deletes it.
        draftDialog = new AlertDialogBuilder(getActivity())
                    .setTitle("提示")
                    .setMessage("有未完成的提问，是否继续？")
                    .setPositiveButton("确定", new RestoreDraftListener(this))
                    .setNegativeButton("取消", new CancelPostListener(this));
    }
        
    private void initChildFragments() {
        // Looking up by tag first reuses a child the fragment manager already restored, instead of
        // adding a second copy.
        if (contentFragment == null) {
            contentFragment = (AskEditFragment) getChildFragmentManager().findFragmentByTag("ask_edit");
        }
        if (contentFragment == null) {
            contentFragment = new AskEditFragment();
        }
        // When choosing is restricted gameChooseFragment stays null, so every use of it is guarded
        // by the same isChooseRestricted check.
        if (!QaManager.getInstance().isChooseRestricted()) {
            if (gameChooseFragment == null) {
                gameChooseFragment = (GameChooseFragment) getChildFragmentManager().findFragmentByTag("game_choose");
            }
            if (gameChooseFragment == null) {
                gameChooseFragment = new GameChooseFragment();
            }
        }
        
        android.support.v4.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!contentFragment.isAdded()) {
            transaction.add(R.id.ask_content_framelayout, contentFragment, "ask_edit");
        }
        // The picker is added over the editor in the same container only when no game is known
        // yet.
        if (!QaManager.getInstance().isChooseRestricted()
                && TextUtils.isEmpty(gameId)) {
            contentShown = false;
            if (!gameChooseFragment.isAdded()) {
                transaction.add(R.id.ask_content_framelayout, gameChooseFragment, "game_choose");
            }
        }
        // commitAllowingStateLoss lets this run after state has been saved, with the risk that the
        // change is lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }
    
    private void loadDraft() {
        draftModel  = DraftManager.getDraft("question_draft_id");
        // The draft is offered only for a new question (type 0) whose saved HTML is not empty.
        if (draftModel != null
                && !TextUtils.isEmpty(draftModel.getHtmlText())
                && questionType == 0) {
            draftDialog.create().show();
        }
    }
    
    public String getGameTitle() {
        // For "other_game" the name typed in the editor wins, when it is not empty, and is stored
        // in gameTitle; the other types return the stored title unchanged.
        if (gameType == "default_game" || gameType == "notmal_game") {
        } else if (gameType ==  "other_game") {
            if (!TextUtils.isEmpty(contentFragment.getOtherGameName())) {
                gameTitle = contentFragment.getOtherGameName();
            } 
        }
        return gameTitle;
    }

    public String getGameId() {
        if (gameType == "default_game" || gameType == "notmal_game") {
        } else if (gameType ==  "other_game") {
            gameId = GAME_OTHER;
        }
        return gameId;  
    }

    public String getGameType() {
        return gameType;
    }
    
    public String getQaContent() {
        return qaContent;
    }
    
    public ArrayList<String> getQaArray() {
        return qaArray;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When shouldCreateView() is false, the previously inflated rootView is returned as is and
        // the views are not bound again.
        if (shouldCreateView()) {
            rootView = inflater.inflate(R.layout.ask_fragment, container, false);
            bindViews(rootView);
        }
        return rootView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume; showOperationGuide does nothing once the guide has been shown.
        showOperationGuide();
    }
    
    private void bindViews(View view) {
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        sendButton = (TextView) view.findViewById(R.id.tv_send);
        sendButton.setOnClickListener(this);
        gameTitleView = (TextView) view.findViewById(R.id.tv_game_title);
        // The title can be tapped, and the arrow is visible, only when the user is allowed to
        // choose a game.
        if (!QaManager.getInstance().isChooseRestricted()) {
            gameTitleLayout = view.findViewById(R.id.ll_game_title);
            gameTitleLayout.setOnClickListener(this);
        }
        arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
        
        if (QaManager.getInstance().isChooseRestricted()) {
            arrowView.setVisibility(View.GONE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
        }

        // A known title shows the normal arrow and the send button; with no title, the send button
        // is hidden.
        if (!QaManager.getInstance().isChooseRestricted()) {
            if (!TextUtils.isEmpty(gameTitle)) {
                updateGameTitleState(true);
            } else {
                updateGameTitleState(false);
            }
        }
        
        // Both calls must come after the views are bound: applyGameSelection writes to
        // gameTitleView, and the draft dialog should appear over a finished layout.
        applyGameSelection(gameId);
        loadDraft();
    }
    
    private void updateGameTitleState(boolean isSelected) {
        // While no game is selected the send button is made INVISIBLE, so the question cannot be
        // sent; the arrow image is a version of the same icon produced by
        // BitmapUtils.transformBitmap.
        if (isSelected) {
            arrowView.setImageResource(R.drawable.qa_manager_select_more_icon);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            Bitmap temp = BitmapUtils.transformBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.qa_manager_select_more_icon), 1);
            arrowView.setImageBitmap(temp);
            sendButton.setVisibility(View.INVISIBLE);
        }
    }
    
    public boolean handleKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back goes through the same confirmation as the close button; true is returned for every
        // key code, not only for back.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            confirmClose();
        }
        return true;
    }
    
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            confirmClose();
        } else if (id == R.id.tv_send) {
            // Submission runs inside SubmitRunnable2, which shows the loading dialog before
            // calling submitQuestion.
            new AttendConfirmDialog(getActivity(), new SubmitRunnable2(this));
        } else if (id == R.id.ll_game_title) {
            if (!QaManager.getInstance().isChooseRestricted()) {
                // Tapping the title toggles the picker: it is added if absent and removed if
                // present.
                if (!gameChooseFragment.isAdded()) {
                    switchGameChooser(true);
                } else {
                    switchGameChooser(false);
                }
            }
        }
    }
    
    /**
     * True while the editor is the visible child and false while the picker covers it;
     * ShowGuideRunnable requires it to be true.
     */
    boolean contentShown = false;
    
    void switchGameChooser(boolean isGameChoose) {
        android.support.v4.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Showing the picker hides the keyboard, hides the send button and marks the editor as
        // covered.
        if (isGameChoose) {
            if (!gameChooseFragment.isAdded()) {
                transaction.add(R.id.ask_content_framelayout, gameChooseFragment);
                hideKeyboard();
                updateGameTitleState(false);
                contentShown = false ;
            }
        } else {
            // Set to true before the check, so the editor counts as shown even when there was
            // nothing to remove.
            contentShown = true ;
            if (!gameChooseFragment.isDetached()) {
                transaction.remove(gameChooseFragment);
                updateGameTitleState(true);
                // The editor receives the current game type, which setGame refreshes through
                // applyGameSelection before it calls this method.
                contentFragment.setGameType(gameType);
            }
        }
        transaction.commitAllowingStateLoss();
        showOperationGuide();
    }
    
    private void hideKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (getActivity().getCurrentFocus() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))  
                .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0); 
        }
    }
    
    private void confirmClose() {
        // Ends up true exactly when the decoded content has text, so the quit dialog appears only
        // then; a null editor or model, or empty text, closes at once.
        boolean isTextContentEmpty = false ;
        if (contentFragment != null) {
            AnswerContent model = contentFragment.getAnswerContent();
            if (model != null) {
                String htmlContent = model.getEncodedContent();
                try {
                    // If decoding fails, the undecoded string is still used for the emptiness
                    // check.
                    htmlContent = URLDecoder.decode(htmlContent, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(htmlContent)) {
                    isTextContentEmpty = false;
                } else {
                    isTextContentEmpty = true;
                }
            }
        } 
        
        if (isTextContentEmpty) {
            quitDialog.setMessage(getActivity().getResources().getString(R.string.dialog_quit_edit_content));
            quitDialog.create().show();
        } else {
            finishAsk(false);
        }
    }
    
    /**
     * @param needToSaveAttention : 是否要关注游戏
     */
    void finishAsk(boolean needToSaveAttention) {
        // Following the game needs both ids; on the success paths questionId was just set from the
        // server's reply, and a null id throws IllegalArgumentException before the activity
        // finishes.
        if (needToSaveAttention) {
            if (gameId == null 
                    || questionId == null) {
                throw new IllegalArgumentException("Illegal argument: gameId=" + gameId + ", questionId=" + questionId);
            }
            
            RaidersHomeGameModel model = new RaidersHomeGameModel();
            model.setAbstitle(gameTitle);
            model.setAbsId(gameId);
            GameAttentionManager.getInstance().requestToAttentionGame(model, null);
            // Tells QaManager that this game's questions changed, passing the question id.
            QaManager.getInstance().manualNotifyQaChanged(gameId, questionId);
        }

        hideKeyboard();
        // The child references are dropped before finishing, so they are not reused after this
        // point.
        if (contentFragment != null) {
            contentFragment = null;
        }
        if (gameChooseFragment != null) {
            gameChooseFragment = null;
        }
        getActivity().finish();
        // The exit animation must be set right after finish() for it to apply to this transition.
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }
    
    private void openQuestionDetail() {
        // Needs uploadedModel, so it is only called after PostCallback has stored a successful
        // reply.
        Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
        intent.putExtra("id", uploadedModel.getAbsId());
        intent.putExtra("game_id", gameId);
        intent.putExtra("from", "ask");
        getActivity().startActivity(intent);
    }
    
    private void applyGameSelection(String gameId) {
        String title;
        // An empty id means no game is chosen yet and shows a prompt; the other-game id shows a
        // fixed label; any other id shows gameTitle.
        if (TextUtils.isEmpty(gameId)) {
            gameType = "default_game";
            title = "选个游戏提问";
        } else if (gameId.equals(GAME_OTHER)) {
            gameType = "other_game";
            title = "其他游戏";
        } else {
            gameType = "notmal_game";
            title = gameTitle;
        }
        
        title = truncateTitle(title);
        // truncateTitle returns null for empty input; this turns it into an empty string.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        gameTitleView.setText(truncateTitle(title));
    }
    
    public void setGame(String gameId, String gameTitle) {
        this.gameId = gameId;
        this.gameTitle = gameTitle;
        
        // gameType must be recomputed before the editor is told whether this is the other-game
        // case.
        applyGameSelection(gameId);
        boolean isGameOthers = gameType == "other_game";
        contentFragment.setOtherGame(isGameOthers);
        if (!QaManager.getInstance().isChooseRestricted()) {
            // The picker is closed only while the activity is still alive, because closing it
            // commits a fragment transaction.
            if (getActivity() != null && !getActivity().isFinishing()) {
                switchGameChooser(false);
            }
        }
        // After the refresh, the editor's current content is read back and set again.
        contentFragment.refresh();
        String htmlContent = contentFragment.getAnswerContent().getContent();
        contentFragment.setContent(htmlContent);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the editor child, because the editor does not receive them
        // through this fragment otherwise.
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    private String stripImageTags(String content) {
        try {  
            // Removes every occurrence of the literal marker "[!--IMG_0--]" (the brackets are
            // escaped for the regex); for example "abc[!--IMG_0--]" becomes "abc". Other markers
            // are left in place.
            content = content.replaceAll("\\[!--IMG_0--\\]", "");  
        } catch (Exception e) {  
             content = new String(content);  
        }  
        return content;  
    } 
    
    final void submitQuestion() {
        // Every early return dismisses the loading dialog that SubmitRunnable2 showed; when the
        // user is not logged in, the login flow starts and nothing is posted.
        if (!UserManager.getInstance().isLogin()) {
            loadingDialog.dismiss();
            UserManager.getInstance().doLogin(getActivity());
            return ;
        } else {
            if (gameType == "default_game" || gameType == "notmal_game") {
                // Default and normal types need a chosen game id; otherwise a "choose a game"
                // toast is shown.
                if (TextUtils.isEmpty(gameId)) {
                    loadingDialog.dismiss();
    				new MessageToast(getActivity()).setText(R.string.toast_choose_a_game, Toast.LENGTH_SHORT).show() ;
                    return ;
                } 
            } else if (gameType == "other_game") {
                // The other-game type always posts under the fixed id, with the typed name as the
                // title.
                gameId = GAME_OTHER;
                gameTitle = contentFragment.getOtherGameName();
                if (gameTitle == null || gameTitle.length() < 1) {
                    loadingDialog.dismiss();
                    new MessageToast(getActivity()).setText(R.string.toast_game_name_min_len , Toast.LENGTH_SHORT).show() ;
                    return ;
                }
                
                // The typed name must be 1 to 20 characters long; for example, a 21-character name
                // is rejected here.
                if (gameTitle.length() > 20) {
                    loadingDialog.dismiss();
                    new MessageToast(getActivity()).setText(R.string.toast_game_name_max_len , Toast.LENGTH_SHORT).show() ;
                    return ;
                }
            }
            
            AnswerContent contentModel = contentFragment.getAnswerContent();
            String postContent = contentModel.getContent();
            postContent = ContentUtils.formatContent(postContent);
            // Checks run on the text after formatting and with the image marker removed; for
            // example "ab[!--IMG_0--]" leaves "ab", which has 2 characters and is rejected as too
            // short.
            String finalContentForCheck = stripImageTags(postContent);
            if (TextUtils.isEmpty(finalContentForCheck) || TextUtils.isEmpty(finalContentForCheck.trim())) {
                loadingDialog.dismiss();
                new MessageToast(getActivity()).setText(R.string.toast_post_content_null , Toast.LENGTH_SHORT).show() ;
                return ;
            }
            
            // Accepted lengths are 4 to 5000 characters, counted after the marker is removed.
            if (finalContentForCheck.length() < 4) {
                loadingDialog.dismiss();
                new MessageToast(getActivity()).setText(R.string.toast_post_too_little , Toast.LENGTH_SHORT).show() ;
                return ;
            }
            
            if (finalContentForCheck.length() > 5000) {
                loadingDialog.dismiss();
                new MessageToast(getActivity()).setText(R.string.toast_content_max_len , Toast.LENGTH_SHORT).show() ;
                return ;
            }

            // At most 10 local images are allowed; a null list counts as none.
            if (contentModel.getImagePaths() != null && contentModel.getImagePaths().size() > 10) {
                loadingDialog.dismiss();
                new MessageToast(getActivity()).setText(R.string.toast_post_image_too_many , Toast.LENGTH_SHORT).show() ;
                return ;
            }
            
            LogUtils.d("AF", "AskF:postContent[" + postContent + "]");
            // The posted text is the formatted content with its image markers kept, not the
            // stripped text used for the checks above.
            ImageUploadProcess.postQuestion(questionType, questionId, gameId, gameTitle, postContent, new PostCallback(contentModel));
        }   
    }
    
    /**
     * Keeps the editor content that was posted, so its local image paths can be matched with the
     * server's image slots.
     */
    class PostCallback implements ResultCallback {
        AnswerContent contentModel;
        
        public PostCallback(AnswerContent contentModel) {
            this.contentModel = contentModel;
        }

        @Override
        public void resultCallBack(TaskModel taskmodel) {
            // Replies that arrive after the fragment or its activity has gone are dropped; the
            // loading dialog is not dismissed on this path.
            if (isDetached()
                    || getActivity() == null
                    || getActivity().isFinishing()) {
                return ;
            }
            
            boolean requestSuccess = false ;
            // Success needs result "200" and a non-null reply model; a "200" with no model is
            // handled as a failure.
            if (String.valueOf(200).equalsIgnoreCase(taskmodel.getResult())) {
                uploadedModel = (AskUploadContentModel) taskmodel.getReturnModel();
                requestSuccess = (uploadedModel != null);
            } 
            
            if (!requestSuccess) {
                loadingDialog.dismiss();
                String toast = taskmodel.getMessage();
                // The server's message is preferred; only when it is empty is a fallback text
                // chosen by result code, and unknown codes get a generic failure text.
                if (ApiConstants.RESULT_LACK_PARAM.equals(taskmodel.getResult())) {
                    if (TextUtils.isEmpty(toast)) {
                        toast = getActivity().getResources().getString(R.string.http_status_lack_param);
                    }
                } else if (ApiConstants.RESULT_SIGN_ERROR.equals(taskmodel.getResult())) {
                    if (TextUtils.isEmpty(toast)) {
                        toast = getActivity().getResources().getString(R.string.http_status_sign_error);
                    }
                } else if (ApiConstants.RESULT_NO_USER.equals(taskmodel.getResult())) {
                    if (TextUtils.isEmpty(toast)) {
                        toast = getActivity().getResources().getString(R.string.http_status_no_user);
                    }
                } else if (ApiConstants.RESULT_TOKEN_ERROR.equals(taskmodel.getResult())) {
                    if (TextUtils.isEmpty(toast)) {
                        toast = getActivity().getResources().getString(R.string.http_status_token_error);
                    }
                } else if (ApiConstants.RESULT_TOKEN_OVERDUE.equals(taskmodel.getResult())){
                    if (TextUtils.isEmpty(toast)) {
                        toast = getActivity().getResources().getString(R.string.http_status_token_overdue);
                    }
                } else if (ApiConstants.RESULT_USER_BANNED.equals(taskmodel.getResult())) {
                    if (TextUtils.isEmpty(toast)) {
                        toast = UserManager.getInstance().getUserBannedMessage();
                    }
                } else {
                    if (TextUtils.isEmpty(toast)) {
                        toast = getActivity().getResources().getString(R.string.http_status_fail);
                    }
                }
                
                new MessageToast(getActivity())
                    .setText(toast)
                    .show();
            } else {
                // Credit is handled only for new questions, and only when the server reports a
                // positive score.
                if (questionType == 0) {
                    int score = uploadedModel.getScore();
                    if (score > 0) {
                        QaManager.getInstance().handelCreditWithinAskPage(String.valueOf(score));
                    }
                } 
                
                String questionId = uploadedModel.getAbsId();
                // Stores the server's id on the fragment, so finishAsk(true) and any later image
                // retry use it.
                AskParentFragment.this.questionId = questionId;
                
                List<String> serverImages = uploadedModel.getImage();
                List<String> localImages = contentModel.getImagePaths();
                // Saved for retryImageUpload and for the temporary file deletion in clearDraft.
                uploadInfo = new UploadInfo();
                uploadInfo.uploadId = questionId;
                uploadInfo.imageUrls = serverImages;
                uploadInfo.localPaths = localImages;
                
                // With no local images, posting is complete: the event is recorded, the draft is
                // cleared, a new question opens its detail page, and the screen closes with the
                // game followed.
                if (localImages == null || localImages.size() <= 0) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(StatConstants.PARAM_GAME_TITLE, gameTitle);
                    StatisticsAgent.onEvent(getActivity(),StatConstants.EVENT_ASK_SUBMIT,"",params);
                    
                    loadingDialog.dismiss();
                    new MessageToast(getActivity())
                        .setText(R.string.toast_post_success , Toast.LENGTH_SHORT)
                        .show();
                    
                    clearDraft();
                    if (questionType == 0) {
                        openQuestionDetail();
                    } 
                    finishAsk(true);
                } else {
                    // Local images are uploaded in a second request only if the server returned
                    // image slots; otherwise the partial-success dialog offers a retry.
                    if (serverImages != null && serverImages.size() > 0) {
                        ImageUploadProcess.uploadImages(questionId, serverImages, localImages, new UploadCallback());
                    } else {
                        loadingDialog.dismiss();
                        successDialog.create().show();
                    }
                }
            }
        }
    }
      
    /**
     * Written by PostCallback; also read by retryImageUpload and DeleteTempFilesRunnable.
     */
    UploadInfo uploadInfo;
    class UploadInfo {
        String uploadId;
        List<String> imageUrls;
        List<String> localPaths;
    }
    
    class UploadCallback implements ResultCallback {

        @Override
        public void resultCallBack(TaskModel taskmodel) {
            // Dismissed before the lifecycle check, so the loading dialog closes even when the
            // result is then ignored.
            loadingDialog.dismiss();
            if (isDetached()
                    || getActivity() == null
                    || getActivity().isFinishing()) {
                return ;
            }
            
            boolean requestSuccess = false ;
            if (String.valueOf(200).equalsIgnoreCase(taskmodel.getResult())) {
                requestSuccess = true ;
            } 

            // After a successful upload the steps match the no-image path in PostCallback; after a
            // failure the retry dialog appears again.
            if (requestSuccess) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(StatConstants.PARAM_GAME_TITLE, gameTitle);
                StatisticsAgent.onEvent(getActivity(),StatConstants.EVENT_ASK_SUBMIT,"",params);
                
                new MessageToast(getActivity())
                    .setText(R.string.toast_post_success , Toast.LENGTH_SHORT)
                    .show();
                clearDraft();
                if (questionType == 0) {
                    openQuestionDetail();
                }
                finishAsk(true);
            } else {
                successDialog.create().show();
            }
        }
    }

    /**
     * Reuses the id and both lists from the last successful post. If either list is null or
     * empty, nothing is uploaded and the retry dialog shows again.
     */
    final void retryImageUpload() {
        // Needs uploadInfo to be set; the only caller is the successDialog button, and every path
        // that shows successDialog runs after PostCallback assigned uploadInfo.
        String qaId = uploadInfo.uploadId;
        List<String> serverImages = uploadInfo.imageUrls ;
        List<String> localImages = uploadInfo.localPaths ;
        if (localImages != null
                && localImages.size() > 0
                && serverImages != null
                && serverImages.size() > 0) {
            ImageUploadProcess.uploadImages(qaId, serverImages, localImages, new UploadCallback());
        } else {
            loadingDialog.dismiss();
            successDialog.create().show();
        }
    }
    
    private void deleteTempImages() {
        // Runs off the main thread, and reads uploadInfo when it runs; before any successful post
        // it is null, so no files are deleted.
        RunningEnvironment.getInstance().runInBackground(new DeleteTempFilesRunnable(this));
    }
    
    OperationGuide operationGuide;
    private void showOperationGuide() {
        // Shown only when the app is not in single-game mode and the guide has not been shown yet.
        if (!ConfigurationManager.getInstance().isSingleGame()
                && !AskSettingsManager.getInstance().hasShownAskGuide(false)) {
            if (operationGuide == null) {
                operationGuide = new OperationGuide();
            }
            // The guide views are the title, the editor view and the send button; the editor's
            // view must already exist when this runs.
            List<View> list = new ArrayList<View>();
            list.add(gameTitleView);
            list.add(contentFragment.getEditorView());
            list.add(sendButton);
            operationGuide.setGuideViews(list);
            // The 600 ms delay lets the layout settle; ShowGuideRunnable checks the screen's state
            // again when it runs.
            new Handler(Looper.getMainLooper())
                        .postDelayed(new ShowGuideRunnable(this), 600);
        }
    }
    
    public boolean hasTextContent() {
        // Checks the encoded content, so markup that is not empty counts as text here.
        return !TextUtils.isEmpty(contentFragment.getAnswerContent().getEncodedContent());
    }
    	
	// Keeps about 12 width units; non-ASCII characters count as two.
	private String truncateTitle(String title) {
	    // Returns null, not an empty string, for null or empty input.
	    if (TextUtils.isEmpty(title)) {
	        return null;
	    }
	    
        StringBuilder truncateString = new StringBuilder();
        int maxLen = 12;
        int count = 0;
        // A 15-letter ASCII title keeps 12 letters and then "...": the 13th letter makes count 13,
        // which adds the ellipsis, and no letter after that is appended. Seven two-unit characters
        // keep six, then "..." is added when count reaches 14.
        for (int i = 0; i < title.length();) {
            char temp = title.charAt(i++);
            if (temp < 0x80) {
                count++;
                if (count ==  (maxLen + 1)) {
                    truncateString.append("...");
                }
            } else {
                count += 2;
                if (count == (maxLen + 2)) {
                    truncateString.append("...");
                }
            }
            if (count <= maxLen) {
                truncateString.append(temp);    
            }
        }
        return truncateString.toString();
    }
}
