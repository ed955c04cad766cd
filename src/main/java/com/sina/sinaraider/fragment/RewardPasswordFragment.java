/*
 * Reward password settings page with two entries. Clicking change_gesture_layout opens
 * GestureVerifyActivity, and clicking change_phone_number opens PhoneNumberChangeActivity. Views
 * and click listeners are set up only on a fresh inflation. The title back button and the hardware
 * back key both go through goBack, which finishes the activity with the slide-right exit
 * animation.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sina.sinaraider.activity.GestureVerifyActivity;
import com.sina.sinaraider.activity.PhoneNumberChangeActivity;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.ViewUtils;

/**
 * @packageName : com.sina.sinaraider.fragment
 * @func : 打赏密码 / 打赏密码初始化页面
 */

public class RewardPasswordFragment extends BaseFragment implements View.OnClickListener {


    private View titleLayout;
    private RelativeLayout gestureLayout;
    private RelativeLayout phoneLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses rootView when needInflateView reports that no inflation is needed, so initViews
        // and its listener setup run only for a fresh inflation.
        if (!needInflateView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.reward_password_fragment, container, false);

        initViews(rootView);
        return rootView;
    }


    private void initViews(View view) {
        initTitleBar(view);

        //元素绑定

        gestureLayout = (RelativeLayout) view.findViewById(R.id.change_gesture_layout);
        phoneLayout = (RelativeLayout) view.findViewById(R.id.change_phone_number);

        gestureLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);

    }

    //初始化标题部分
    private void initTitleBar(View view) {
        // The title text is a fixed string here rather than a resource; title clicks reach
        // onClick, where title_turn_return calls goBack.
        titleLayout = view.findViewById(R.id.title_layout);

        ViewUtils.setTitleText(titleLayout, "打赏密码");
        ViewUtils.setBackIcon(titleLayout, R.drawable.main_back_icon_selector);
        ViewUtils.setTitleClickListener(titleLayout, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * func:返回操作
     */
    protected void goBack() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);

    }

    /**
     * func:实体back操作
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {

        // Returns true for every key code, so each key that reaches this method is reported as
        // handled, although only KEYCODE_BACK finishes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }

        return true;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_turn_return) {
            //标题回退
            goBack();
        } else if (id == R.id.change_gesture_layout) {
            //重设手势密码
            Intent intent = new Intent(getActivity(), GestureVerifyActivity.class);
            // Passes the extra "to" with the value 2004 to GestureVerifyActivity.
            intent.putExtra("to", 2004);
            getActivity().startActivity(intent);
        } else if (id == R.id.change_phone_number) {
            //更改绑定手机号
            Intent intent_phone = new Intent(getActivity(), PhoneNumberChangeActivity.class);
            getActivity().startActivity(intent_phone);
        }
    }
}
