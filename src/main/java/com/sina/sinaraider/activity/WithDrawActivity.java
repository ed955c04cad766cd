/*
 * Inflates the withdrawal layout under a title bar and refills its texts from the user and
 * configuration singletons on each resume. Before asking the server, it checks the typed amount in
 * fen against the minimum and the current cash. A successful answer refreshes the account info and
 * closes the page; any other answer only shows a toast. The gesture password from the intent is
 * passed along unchanged.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.SyncReason;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.Money;
import com.sina.sinaraider.usercredit.QaManager;

/**
 * Withdrawal, reached after the gesture password (extra "gpw", the checked one): the cash that can
 * be withdrawn, the withdrawal account and the minimum, an amount to withdraw (at least the
 * minimum, at most the cash) sent to the server, and the way to the account settings.
 */
public class WithDrawActivity extends BaseActivity implements View.OnClickListener {
    private TextView cashText;
    private TextView accountText;
    private TextView minText;
    private EditText amountEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentWithTitleBar(getString(R.string.withdraw_title));
        // Inflating with content_frame as root attaches the layout there and returns that root, so
        // the views below are looked up inside the frame.
        View content = getLayoutInflater().inflate(R.layout.withdraw_content,
                (ViewGroup) findViewById(R.id.content_frame));
        cashText = (TextView) content.findViewById(R.id.tv_withdraw_cash);
        accountText = (TextView) content.findViewById(R.id.tv_withdraw_account);
        minText = (TextView) content.findViewById(R.id.tv_withdraw_min);
        amountEdit = (EditText) content.findViewById(R.id.et_withdraw_amount);
        content.findViewById(R.id.btn_withdraw).setOnClickListener(this);
        content.findViewById(R.id.tv_withdraw_account_settings).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each return, e.g. from the account settings.
        String account = UserManager.getInstance().getCurrentPayAccount();
        cashText.setText(getString(R.string.withdraw_cash, UserManager.getInstance().getCurrentCash().getValue()));
        // An empty or null pay account shows the unset text instead of a blank.
        accountText.setText(getString(R.string.withdraw_account,
                TextUtils.isEmpty(account) ? getString(R.string.withdraw_account_unset) : account));
        minText.setText(getString(R.string.withdraw_min, ConfigurationManager.getInstance().getMinWithdraw().getValue()));
    }

    @Override
    public void onClick(View v) {
        // The account settings link opens its page without checking the amount. The only other
        // registered click is the withdraw button.
        if (v.getId() == R.id.tv_withdraw_account_settings) {
            startActivity(new Intent(this, WithDrawAccountSettingsActivity.class));
            return;
        }
        // The typed text becomes Money and both checks compare whole fen. For example, with a
        // minimum of 10.00, an entry of 9.99 gives 999 against 1000 and is refused.
        Money amount = new Money(amountEdit.getText().toString());
        Money min = ConfigurationManager.getInstance().getMinWithdraw();
        if (amount.getValueByFen() < min.getValueByFen()) {
            showToast(getString(R.string.withdraw_min, min.getValue()));
        } else if (amount.getValueByFen() > UserManager.getInstance().getCurrentCash().getValueByFen()) {
            showToast(getString(R.string.withdraw_over_cash));
        } else {
            QaManager.getInstance().requestToWithdraw(amount, getIntent().getStringExtra("gpw"), new ResultCallback() {
                @Override
                public void resultCallBack(TaskModel taskModel) {
                    // Calls with isTaskRun true, or arriving while the page is finishing, are
                    // ignored, so no toast follows a closing page.
                    if (taskModel.isTaskRun() || isFinishing()) {
                        return;
                    }
                    // Both 200 and 201 count as success. A server message, when present, replaces
                    // the default text.
                    boolean ok = "200".equals(taskModel.getResult()) || "201".equals(taskModel.getResult());
                    showToast(!TextUtils.isEmpty(taskModel.getMessage()) ? taskModel.getMessage()
                            : getString(ok ? R.string.withdraw_success : R.string.withdraw_fail));
                    if (ok) {
                        // The account info is requested again with the donate-info reason before
                        // the page slides away.
                        AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(SyncReason.DONATE_INFO);
                        finishWithSlide();
                    }
                }
            });
        }
    }

    private void showToast(String message) {
        new MessageToast(this).setMessage(message).showToast();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithSlide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
