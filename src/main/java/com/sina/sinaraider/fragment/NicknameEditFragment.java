/*
 * Lets the signed-in user edit their nickname in a text field with clear, submit and back buttons
 * in a title bar. Every text change runs validateNickname, which updates a tip line and enables
 * submit only for a nickname of 4 to 24 as counted by ActivityNavigator.getTextLength, made of
 * Chinese ideographs, ASCII letters, digits, hyphens and underscores. Submit also requires a
 * change from UserManager's current nickname, then passes the modifyUserInfo request to
 * AttendConfirmDialog; a "200" result refreshes account info and finishes the activity with
 * RESULT_OK, while any other result shows the server message. Between onResume and onPause the
 * fragment is a UserInfoListener and reloads the field from UserManager.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.util.ActivityNavigator;
import com.sina.sinaraider.util.ViewUtils;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.request.process.CoverRequestSender;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.SyncReason;
import com.sina.sinaraider.sharesdk.UserInfoListener;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttendConfirmDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NicknameEditFragment extends BaseFragment implements
                                                             View.OnClickListener, UserInfoListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only when shouldInflateView allows; otherwise the existing rootView is
        // returned without repeating setup.
        if (this.shouldInflateView()) {
            // rootView must be assigned before bindViews, because initTopBar looks its views up
            // through the field.
            rootView = inflater.inflate(R.layout.userinfo_edit_nickname_fragment, container, false);
            bindViews(rootView);

            setupInput();
        }
        return rootView;
    }

    private void bindViews(View view) {
        initTopBar();
        nicknameInput = (EditText) view.findViewById(R.id.et_nickname);
        // The first text change comes from refreshNickname in onResume, after bindViews has set
        // submitView, clearView and tipView below.
        nicknameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String nickname = s.toString();
                // Submit is enabled exactly when validateNickname passes, and the call also
                // updates the tip line as the user types.
                if (validateNickname(nickname)) {
                    submitView.setEnabled(true);
                } else {
                    submitView.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon appears only while the field holds text.
                if (nicknameInput.getText().length() > 0) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.GONE);
                }
            }

        });

        submitView = view.findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
        clearView = (ImageView) view.findViewById(R.id.iv_clear_date);
        clearView.setOnClickListener(this);
        tipView = (TextView) view.findViewById(R.id.tv_tip);

    }

    /**
     * Focuses the field, then asks for the soft keyboard 600 ms later on a Handler bound to the
     * calling thread.
     */
    private void setupInput() {
        nicknameInput.setFocusable(true);
        nicknameInput.setFocusableInTouchMode(true);
        nicknameInput.requestFocus();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)nicknameInput.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(nicknameInput, 0);
            }
        }, 600);
    }

    /**
     * Sets up the title bar text, right-hand layout, colours and back icon, and routes the back
     * icon to onClick.
     */
    private void initTopBar() {
        topView = rootView.findViewById(R.id.ly_top_view);
        ViewUtils.setTitle(topView, R.string.user_edit_nickname);
        ViewUtils.setRightLayout(getActivity(), topView, R.layout.update_nickname_title_right);
        ViewUtils.setTitleBackground(topView, R.color.title_view_back);
        ViewUtils.setTitleColor(topView, getActivity().getResources().getColor(R.color.white));
        ViewUtils.setBackIcon(topView, R.drawable.back_meun);
        backView = (ImageView)rootView.findViewById(R.id.title_turn_return);
        backView.setOnClickListener(this);
    }

    View submitView;
    ImageView clearView;
    EditText nicknameInput;
    TextView tipView;
    private View topView;
    private ImageView backView;

    @Override
    public void onClick(View v) {
        String inputText = nicknameInput.getText().toString();
        int id = v.getId();
        if (id == R.id.tv_submit) {
            // The change check runs first, so for an unchanged nickname validation is skipped and
            // the "no modification" tip stays visible.
            if (isNicknameChanged(inputText) && validateNickname(inputText)) {
                submitNickname(inputText);
            }
        } else if (id == R.id.iv_clear_date) {
            nicknameInput.setText("");
        } else if (id == R.id.title_turn_return) {
            // Finishes with a slide-out transition and hides the soft keyboard using rootView's
            // window token.
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }

    }

    /**
     * Returns true only for non-empty input whose length is within 4 to 24 and whose characters
     * all match isValidNickname, and sets the tip for each failure. Example: a length of 3 shows
     * the length tip; a length of 10 containing a space shows the character tip, because a space
     * is outside the pattern.
     */
    final boolean validateNickname(String input) {
        int nicknameLength = ActivityNavigator.getTextLength(input);
        boolean isValidNickname = false;
        if (TextUtils.isEmpty(input)) {
            tipView.setText(getActivity().getString(R.string.userinfo_empty_tip));
            tipView.setVisibility(View.VISIBLE);
        } else if (nicknameLength >= 4 && nicknameLength <= 24) {
            if (!isValidNickname(input)) {
                tipView.setText(getActivity().getString(R.string.userinfo_word_tip));
                tipView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the tip's space in the layout.
                tipView.setVisibility(View.INVISIBLE);
                isValidNickname = true;
            }
        } else {
            tipView.setText(getActivity().getString(R.string.userinfo_length_tip));
            tipView.setVisibility(View.VISIBLE);
        }
        return isValidNickname;
    }


    /**
     * Compares exactly with the stored nickname; a null stored nickname counts as changed.
     */
    private boolean isNicknameChanged(String inputText) {
        String oldNickName = UserManager.getInstance().getCurrentNickName();

        boolean isChanged = false;
        if (!inputText.equals(oldNickName)) {
            isChanged = true;
        } else {
            tipView.setText(getActivity().getString(R.string.userinfo_no_modif));
            tipView.setVisibility(View.VISIBLE);
        }
        return isChanged;
    }

    /**
     * The whole string must match, so an empty string fails; the class allows U+4E00–U+9FA5, ASCII
     * letters, digits, hyphen and underscore.
     */
    public static boolean isValidNickname(String nickname) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5a-zA-Z0-9-_]+");
        Matcher m = p.matcher(nickname);
        return m.matches();
    }

    /**
     * The request is wrapped in a Runnable for AttendConfirmDialog; the user's guid comes from
     * UserManager.
     */
    private void submitNickname(final String inputText) {
        new AttendConfirmDialog(getActivity(), new Runnable(){
            @Override
            public void run() {
                CoverRequestSender.modifyUserInfo(UserManager.getInstance().getCurrentGuid(), 2, inputText, null, new ResultCallback() {

                    @Override
                    public void resultCallBack(TaskModel task) {
                        // Success is a result string equal to "200", ignoring case; on success the
                        // keyboard is hidden, a toast shown, account info re-requested for
                        // USER_INFO, and the activity finishes with RESULT_OK and an empty Intent.
                        if(String.valueOf(200).equalsIgnoreCase(task.getResult())) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);

                            new MessageToast(getActivity()).setMessage(getActivity().getResources().getString(R.string.userinfo_save_success)).show();
                            AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(SyncReason.USER_INFO);

                            Intent data = new Intent();
                            getActivity().setResult(Activity.RESULT_OK, data);
                            getActivity().finish();
                        } else {
                            // The toast is shown even with an empty message, but the tip changes
                            // only for a non-empty one.
                            new MessageToast(getActivity()).setMessage(task.getMessage()).show();
                            if(!TextUtils.isEmpty(task.getMessage())) {
                                tipView.setText(task.getMessage());
                                tipView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                });
            }
        });

    }

    @Override
    public void onPause() {
        // Unregisters before super.onPause so no user-info callback reaches a paused fragment.
        RunningEnvironment.getInstance().removeUIListener(UserInfoListener.class, this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers after super.onResume, then reloads the field, which replaces any unsaved edit
        // with the stored nickname.
        RunningEnvironment.getInstance().addUIListener(UserInfoListener.class, this);

        refreshNickname();
    }

    protected void refreshNickname() {
        // An empty stored nickname leaves the field as it is; otherwise setting the text fires the
        // watcher and moves the cursor to the end.
        String nickname = UserManager.getInstance().getCurrentNickName();
        if (!TextUtils.isEmpty(nickname)) {
            nicknameInput.setText(nickname);
            nicknameInput.setSelection(nickname.length());
        }
    }

    @Override
    public void onUserInfoChanged(String info) {
        refreshNickname();
    }
}
