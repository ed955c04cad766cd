/*
 * Builds a radio group at run time with one button per size label and checks the stored size. It
 * writes the chosen index back to the preferences on each change. Nothing is saved until the user
 * picks a button.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.PrefUtils;

/**
 * The text size of the content pages: small, medium or large, kept in the preferences
 * (PREF_NAME / KEY_TEXT_SIZE: 0, 1 or 2; medium when unset).
 */
public class TextSettingActivity extends BaseActivity {
    public static final String PREF_NAME = "text_setting";
    public static final String KEY_TEXT_SIZE = "text_size";

    private static final String[] SIZES = {"小", "中", "大"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentWithTitleBar("字体大小");
        RadioGroup group = new RadioGroup(this);
        group.setPadding(30, 30, 30, 30);
        int current = PrefUtils.getInt(this, PREF_NAME, KEY_TEXT_SIZE, 1);
        for (int i = 0; i < SIZES.length; i++) {
            RadioButton button = new RadioButton(this);
            // Button ids are the size index plus one (small 1, medium 2, large 3). So checkedId -
            // 1 below turns an id back into the stored 0, 1 or 2.
            button.setId(i + 1);
            button.setText(SIZES[i]);
            group.addView(button);
        }
        // This is done before the listener is attached. Showing the stored size (medium, id 2,
        // when unset) therefore writes nothing back.
        group.check(current + 1);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                PrefUtils.putInt(TextSettingActivity.this, PREF_NAME, KEY_TEXT_SIZE, checkedId - 1);
            }
        });
        ((ViewGroup) findViewById(R.id.content_frame)).addView(group);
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
