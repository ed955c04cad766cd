package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.Money;

/**
 * The reward record of the current user: with "view_page" 0 the rewards received, with 1 the
 * rewards given, as the totals the account holds.
 */
public class RewardRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        boolean spent = getIntent().getIntExtra("view_page", 0) == 1;
        setContentWithTitleBar(spent ? "打赏支出" : "打赏收入");
        Money money = spent ? UserManager.getInstance().getCurrentExpenditure()
                : UserManager.getInstance().getCurrentIncome();
        TextView text = new TextView(this);
        text.setPadding(30, 30, 30, 30);
        text.setText((spent ? "累计打赏：" : "累计收入：") + (money == null ? "0" : money.getValue()) + "元");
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
