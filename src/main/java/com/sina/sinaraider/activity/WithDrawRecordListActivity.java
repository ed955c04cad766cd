package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.Money;

/**
 * Opened from a withdrawal notice: the withdrawal state the account holds (the cash left and the
 * withdrawal account).
 */
public class WithDrawRecordListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentWithTitleBar("提现记录");
        Money cash = UserManager.getInstance().getCurrentCash();
        String account = UserManager.getInstance().getCurrentPayAccount();
        TextView text = new TextView(this);
        text.setPadding(30, 30, 30, 30);
        text.setText("可提现金额：" + (cash == null ? "0" : cash.getValue()) + "元\n"
                + "提现账号：" + (account == null || account.length() == 0 ? "未设置" : account));
        ((ViewGroup) findViewById(R.id.content_frame)).addView(text);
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
