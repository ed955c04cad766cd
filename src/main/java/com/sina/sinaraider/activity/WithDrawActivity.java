package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.Money;

/**
 * Withdrawal, reached after the gesture password: the cash that can be withdrawn, the withdrawal
 * account and its condition, and the way to the account settings.
 */
public class WithDrawActivity extends BaseActivity {
    private TextView infoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentWithTitleBar("提现");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(30, 30, 30, 30);
        infoText = new TextView(this);
        layout.addView(infoText);
        Button accountButton = new Button(this);
        accountButton.setText("提现账号设置");
        accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WithDrawActivity.this, WithDrawAccountSettingsActivity.class));
            }
        });
        layout.addView(accountButton);
        ((ViewGroup) findViewById(R.id.content_frame)).addView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each return, e.g. from the account settings.
        Money cash = UserManager.getInstance().getCurrentCash();
        Money min = ConfigurationManager.getInstance().getMinWithdraw();
        String account = UserManager.getInstance().getCurrentPayAccount();
        infoText.setText("可提现金额：" + (cash == null ? "0" : cash.getValue()) + "元\n"
                + "提现账号：" + (account == null || account.length() == 0 ? "未设置" : account) + "\n"
                + "提现金额必须大于" + (min == null ? "0" : min.getValue()) + "元");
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
