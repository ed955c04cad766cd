/*
 * Builds a check screen around a lock view and turns each finished drawing into a digit string. It
 * posts that string with the signed-in user's guid, token and deadline. Only a "200" reply reaches
 * goOn, which picks the next page from the launching intent. The change-fragment field also marks
 * the mode: it is null while the lock view shows and is set once the new-password step replaces
 * it, and onKeyDown relies on that.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.gesturelock.GestureLockSetView;
import com.sina.sinaraider.fragment.GestureChangeFragment;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.PayExtra;
import com.sina.sinaraider.usercredit.QaManager;

/**
 * Asks for the reward gesture password, one drawing per try, and has the API server check each
 * before going on: with a payment (extra "extra") to the payment; with "to" 2004 to drawing a new
 * password (GestureChangeFragment, given the checked one as "oldgpw"); 2000 to withdrawal (given
 * the checked one as "gpw"), 2001 to the withdrawal account, 2002 to the password settings, 2003
 * to the reward page. A forgotten password is reset from here: the bound phone is checked by an
 * SMS code (PhoneNumberChangeActivity, "to" 2005), which opens this page again with "to" 2005
 * (extras "phoneNum", "code", "seed") to show GestureChangeFragment at once.
 */
public class GestureVerifyActivity extends BaseActivity implements GestureLockSetView.OnGestureListener {
    static final String ACTION_VERIFY_GESTURE_PWD = "gesture_pwd_verify";

    private TextView hintText;
    private GestureLockSetView lockView;
    private GestureChangeFragment changeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        // A "to" of 2005 skips drawing altogether. Any other value, including the default 0 when
        // the extra is absent, shows the lock view.
        if (getIntent().getIntExtra("to", 0) == 2005) {
            // A forgotten password: the phone code was checked instead ("phoneNum", "code", "seed").
            setContentView(R.layout.content_frame);
            changeFragment = new GestureChangeFragment();
            addContentFragment(changeFragment);
            return;
        }
        setContentWithTitleBar(getString(R.string.gesture_verify_title));
        View content = getLayoutInflater().inflate(R.layout.gesture_verify_content,
                (ViewGroup) findViewById(R.id.content_frame));
        hintText = (TextView) content.findViewById(R.id.tv_hint);
        lockView = (GestureLockSetView) content.findViewById(R.id.gesture_lock_set_view);
        // The lock view is asked for at least four points and one drawing per attempt.
        lockView.setMinPointCount(4);
        lockView.setDrawOnce(true);
        lockView.setOnGestureListener(this);
        content.findViewById(R.id.tv_forget_gesture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "to" 2005 goes to the phone page; this launch's payment extra and its own
                // "to" are not passed along.
                Intent intent = new Intent(GestureVerifyActivity.this, PhoneNumberChangeActivity.class);
                intent.putExtra("to", 2005);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onPatternFinished(boolean success) {
        String password = "";
        for (Integer number : lockView.getPassword()) {
            // Point numbers are appended in drawing order with no separator, so points 0, 3, 6, 7
            // give "0367".
            password += number;
        }
        verify(password);
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternProgress(int repeatCount) {
    }

    @Override
    public void onPatternReset() {
    }

    private void verify(final String password) {
        VerifyRequestModel model = new VerifyRequestModel();
        model.password = password;
        model.setGuid(UserManager.getInstance().getCurrentGuid());
        model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        // Caching is off both ways, so every attempt reaches the server and no earlier answer is
        // reused.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.post)
                .setReadCache(false).setWriteCache(false);
        RequestProcessor.request(true, 1, model, builder, new ResultCallback() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                // A reply that arrives after the page began finishing is dropped, and no view or
                // navigation is touched.
                if (isFinishing()) {
                    return;
                }
                if (taskModel != null && "200".equals(taskModel.getResult())) {
                    goOn(password);
                } else if (taskModel != null && !TextUtils.isEmpty(taskModel.getMessage())) {
                    hintText.setText(taskModel.getMessage());
                } else {
                    hintText.setText(R.string.gesture_verify_fail);
                }
            }
        }, null);
    }

    void goOn(String password) {
        PayExtra payExtra = getIntent().getParcelableExtra("extra");
        int to = getIntent().getIntExtra("to", 0);
        // A payment extra outranks "to": when both are present, only the payment runs.
        if (payExtra != null) {
            QaManager.getInstance().gotoPay(this, payExtra);
        } else if (to == 2004) {
            // The checked password is stored on this activity's intent before the fragment is
            // added. This branch returns so the page is not finished.
            getIntent().putExtra("oldgpw", password);
            setContentView(R.layout.content_frame);
            changeFragment = new GestureChangeFragment();
            addContentFragment(changeFragment);
            return;
        } else if (to == 2000) {
            startActivity(new Intent(this, WithDrawActivity.class).putExtra("gpw", password));
        } else if (to == 2001) {
            startActivity(new Intent(this, WithDrawAccountSettingsActivity.class));
        } else if (to == 2002) {
            startActivity(new Intent(this, RewardPasswordSettingsActivity.class));
        } else if (to == 2003) {
            startActivity(new Intent(this, MyRewardActivity.class));
        }
        // Every other branch, including an unknown "to", finishes this page, so going back from
        // the next page skips the check.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While no change fragment exists, back closes the page directly; once one is shown,
            // it may consume the key first.
            if (changeFragment == null || !changeFragment.onKeyPressed(keyCode, event)) {
                finishWithSlide();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The password to check, with the current user's credentials. */
    static class VerifyRequestModel extends MyRequestModel {
        /**
         * Fixed version id for the serialized request model.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Filled in by verify before the request is sent.
         */
        String password;

        VerifyRequestModel() {
            // Every instance targets the gesture-check action on the API server.
            super(ApiConstants.SERVER_URL, ACTION_VERIFY_GESTURE_PWD);
        }
    }
}
