/*
 * Runs a comment-composing screen: it fills the edit box from the hosting activity's intent
 * extras, keeps the send button enabled only while there is text, and posts the comment to the
 * server through RequestProcessor. The helper listener classes in this package reach straight into
 * the package-private fields commentEdit, sendButton, weiboCheckBox, weiboSelected and
 * loadingDialog. handleTouchOutside and handleBackKey take events passed in from outside. The
 * three exit methods all set result code 11202 with a boolean send_comment_state and the current
 * text, so the caller can keep an unsent draft. Only finishWithContent, reached after a successful
 * send, sets that state to true.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.AddCommentRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ActionCallback;
import com.sina.sinaraider.util.ContentUtils;

public final class CommentSendFragment extends BaseFragment {

    /**
     * Holds the id of the item being commented on and its type, both read from the launching
     * intent and sent as newsid and newstype.
     */
    private String absId;
    private int commentType;

    /**
     * Marks the bottom panel; a touch above its top edge counts as outside and closes the screen.
     */
    private View popDownLayout;

    EditText commentEdit;
    Button sendButton;
    CheckBox weiboCheckBox;
    private View weiboLayout;
    boolean weiboSelected;

    /**
     * Reused for the success message, while failure messages build a fresh MessageToast.
     */
    private MessageToast messageDialog;
    protected LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() is dereferenced directly, so the launching intent must carry extras; the
        // type defaults to 0 when the key is absent.
        absId = getActivity().getIntent().getExtras().getString("send_comment_absid");

        commentType = getActivity().getIntent().getExtras().getInt("send_comment_type", 0);

        messageDialog = new MessageToast(getActivity());
        loadingDialog = new LoadingDialog(getActivity());
        // Created here but shown only by SendAfterCreditRunnable just before sending; it is
        // dismissed in SendResultCallback, or early in sendComment when there is no gtoken.
        loadingDialog.setMessage(R.string.send_comment_waiting); // 设置消息内容
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // needsInflate() comes from BaseFragment; when it returns false the rootView built earlier
        // is returned as is, so initViews does not run again on it.
        if (!needsInflate()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.send_comment_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {

        popDownLayout = rootView.findViewById(R.id.sendcomment_pop_down_layout);

        commentEdit = (EditText) rootView.findViewById(R.id.sendcomment_pop_edit);
        commentEdit.setOnClickListener(new EditClickListener(this));

        sendButton = (Button) rootView.findViewById(R.id.sendcomment_pop_send_button);

        // Restores a draft handed back through send_comment_content and sets the button state to
        // match. The text watcher is attached only afterwards, so it does not fire for this
        // setText.
        String contentString = getActivity().getIntent().getExtras().getString("send_comment_content");
        if (!TextUtils.isEmpty(contentString)) {
            commentEdit.setText(contentString);
            sendButton.setBackgroundColor(getActivity().getResources().getColor(R.color.comment_send_btn_enable_color));
            sendButton.setClickable(true);
        } else {
            commentEdit.setText("");
            commentEdit.setHint("发表评论");
            sendButton.setBackgroundColor(getActivity().getResources().getColor(R.color.comment_send_btn_disable_color));
            sendButton.setClickable(false);
        }

        commentEdit.addTextChangedListener(new CommentTextWatcher(this));
        sendButton.setOnClickListener(new SendClickListener(this));

        weiboCheckBox = (CheckBox) rootView.findViewById(R.id.sendcomment_pop_weibo_select);
        weiboCheckBox.setOnClickListener(new WeiboCheckListener(this));

        weiboLayout = rootView.findViewById(R.id.sendcomment_weibo_layout);
        // The weibo option panel starts hidden, and nothing in this class shows it again.
        weiboLayout.setVisibility(View.GONE);
    }

    /**
     * 发送评论的请求
     */
    void sendComment(boolean checkCredit) {
        // Called by SendAfterCreditRunnable with checkCredit true after the loading dialog is
        // shown. Empty text sends nothing, and a missing gtoken only dismisses the dialog without
        // sending, leaving the screen open.
        String inputContent = commentEdit.getText().toString();
        if (!TextUtils.isEmpty(inputContent)) {
            if (TextUtils.isEmpty(UserManager.getInstance().getCurrentGtoken())) {
                loadingDialog.dismiss();
            } else {
                String baseUrl = ApiConstants.baseUrl;
                String urlValue = ApiConstants.addCommentUrl;
                // Builds a POST with caching on that expects a single object back.
                RequestBuilder requestBuilder = new RequestBuilder().setHttpType(HttpTypeEnum.post).
                        setCache(true).
                        setReturnType(ReturnDataClassTypeEnum.object);
                AddCommentRequestModel requestModel = new AddCommentRequestModel(baseUrl, urlValue);
                requestModel.setNewsid(absId);
                requestModel.setNewstype(commentType);
                // guid, gtoken and deadline all come from the current UserManager session.
                requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
                requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
                requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
                // The untrimmed text is sent, passed through ContentUtils.escapeContent first.
                requestModel.setContent(ContentUtils.escapeContent(inputContent));
                // Forwards checkCredit to RequestProcessor; the outcome is delivered to
                // SendResultCallback.
                RequestProcessor.send(
                        checkCredit,
                        2,
                        requestModel,
                        requestBuilder,
                        new SendResultCallback(),
                        null);
            }
        }
    }

    /**
     * Success exit: hides the keyboard if something has focus, returns state true with the sent
     * text under code 11202, then finishes the activity.
     */
    public void finishWithContent() {
        InputMethodManager inputManger = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) // as handleTouchOutside: nothing focused, no keyboard
            inputManger.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                0);
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("send_comment_state", true);
        bundle.putString("send_comment_content", commentEdit.getText().toString());
        data.putExtras(bundle);
        getActivity().setResult(
                11202, data);
        getActivity().finish();
    }

    public boolean handleTouchOutside(MotionEvent e) {
        // Only touches above the panel's top close the screen, and the method returns false
        // whether or not it closed.
        if (e.getY() < popDownLayout.getY()) {
            if (getActivity().getCurrentFocus() != null) {
                InputMethodManager inputManger = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManger.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                .getWindowToken(),
                        0);
            }
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            // State false tells the caller nothing was sent, while the text still comes back as a
            // draft.
            bundle.putBoolean("send_comment_state", false);
            bundle.putString("send_comment_content", commentEdit.getText().toString());
            data.putExtras(bundle);
            getActivity().setResult(
                    11202,
                    data);
            getActivity().finish();
        }
        return false;
    }

    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // 监听返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 退出操作
            Intent data = new Intent();
            // Produces the same cancel result as a touch outside, but the extras go straight onto
            // the intent instead of through a Bundle.
            data.putExtra("send_comment_state", false);
            data.putExtra("send_comment_content", commentEdit.getText().toString());
            getActivity().setResult(
                    11202,
                    data);
            getActivity().finish();
            if (getActivity().getCurrentFocus() != null) {
                InputMethodManager inputManger = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManger.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                .getWindowToken(),
                        0);
            }
        }
        // Returns true for every key code, not only for back.
        return true;
    }

    /**
     * Handles the add-comment result: super.resultCallBack runs first, then the loading dialog is
     * dismissed whatever the outcome.
     */
    class SendResultCallback extends ActionCallback {
        /**
         * 接收返回回调
         */
        @Override
        public void resultCallBack(TaskModel taskModel) {
            super.resultCallBack(taskModel);
            loadingDialog.dismiss();
            String descript = taskModel.getMessage();
            // The result is compared as text, so success means getResult() equals the string
            // "200".
            if (String.valueOf(200).equals(taskModel.getResult())) {
                if (TextUtils.isEmpty(descript)) {
                    descript = getActivity().getResources().getString(R.string.http_status_ok);
                }
                // Shows the server's message, or the default success string when it is empty, then
                // leaves through finishWithContent.
                messageDialog.setText(descript).show();
                finishWithContent();
            } else {
                InputMethodManager inputManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getActivity().getCurrentFocus() != null)
                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                // Each known error code keeps the server's message when there is one and otherwise
                // falls back to its own string. The screen stays open so the user can try again.
                if (ApiConstants.resultLackParam.equals(taskModel.getResult())) {
                    // 参数不全
                    if (TextUtils.isEmpty(descript)) {
                        descript = getActivity().getResources().getString(R.string.http_status_lack_param);
                    }
                } else if (ApiConstants.resultSignError.equals(taskModel.getResult())) {
                    // 签名错误
                    if (TextUtils.isEmpty(descript)) {
                        descript = getActivity().getResources().getString(R.string.http_status_sign_error);
                    }
                } else if (ApiConstants.resultNoUser.equals(taskModel.getResult())) {
                    // 用户不存在
                    if (TextUtils.isEmpty(descript)) {
                        descript = getActivity().getResources().getString(R.string.http_status_no_user);
                    }
                } else if (ApiConstants.resultTokenError.equals(taskModel.getResult())) {
                    // token错误
                    if (TextUtils.isEmpty(descript)) {
                        descript = getActivity().getResources().getString(R.string.http_status_token_error);
                    }
                } else if (ApiConstants.resultTokenOverdue.equals(taskModel.getResult())) {
                    // token超时
                    if (TextUtils.isEmpty(descript)) {
                        descript = getActivity().getResources().getString(R.string.http_status_token_overdue);
                    }
                } else if (ApiConstants.resultBanned.equals(taskModel.getResult())) {
                    // 禁言
                    if (TextUtils.isEmpty(descript)) {
                        // A banned user gets the ban message held by UserManager rather than a
                        // resource string.
                        descript = UserManager.getInstance().getUserBannedMessage();
                    }
                } else {
                    if (TextUtils.isEmpty(descript)) {
                        descript = getActivity().getResources().getString(R.string.http_status_fail);
                    }
                }
                // Builds a new toast here rather than reusing messageDialog.
                new com.sina.sinaraider.custom.view.MessageToast(getActivity()).setText(
                        descript).show();
            }
        }
    }
}
