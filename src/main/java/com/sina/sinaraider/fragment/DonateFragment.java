/*
 * Donation payment screen: it reads a PayExtra from the hosting activity's intent, shows the price
 * and the user's cash balance, and lets the user pay from balance or by Alipay. The choice is a
 * pair of mutually exclusive check boxes, and cash can only be picked when the balance covers the
 * price. The submit button sends a logged-out user to login; otherwise it opens a confirm dialog
 * whose SubmitRunnable3 calls submitPayment. submitPayment turns the checked box into the pay way
 * and starts either the order-number request or the expenditure request behind a loading dialog.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.statistics.StatisticsAgent;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttendConfirmDialog;
import com.sina.sinaraider.usercredit.Money;
import com.sina.sinaraider.usercredit.PayExtra;
import com.sina.sinaraider.usercredit.PayWay;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.ViewUtils;

public class DonateFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Recipient and mark copied from payExtra in readExtras; if either ends up null the activity
     * is finished.
     */
    String toWho;
    String mark;
    /**
     * Payment parameters from the intent extra "extra"; submitPayment rewrites its pay way from
     * the check boxes before either payment request reads it.
     */
    PayExtra payExtra;
    protected ScrollView scrollView;
    protected View contentView;

    protected CheckBox cashCheckBox;
    protected CheckBox alipayCheckBox;

    /**
     * Loading dialog shown when a payment request starts; touches outside it do not cancel it.
     */
    protected LoadingDialog submitDialog;
    protected View titleLayout;
    protected ImageView backButton;

    protected int getLayoutId() {
        return R.layout.donate_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全局异常处理
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
        enterAnimation();
        // readExtras runs here, before onCreateView, because initContent reads the price and pay
        // way from payExtra.
        readExtras();
        onViewReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Slides this page in from the left; closePage plays the matching slide-out to the right.
     */
    protected void enterAnimation() {
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
    }

    // things should be reading before calling onViewReady
    protected void readExtras() {
        if (getActivity().getIntent() != null) {
            payExtra = getActivity().getIntent().getParcelableExtra("extra");
            toWho = payExtra.getToWho();
            mark = payExtra.getMark();
        }
        // Without a recipient and a mark the screen is ended instead of going on to build a
        // payment.
        if (toWho == null || mark == null) {
            getActivity().finish();
            return;
        }

    }

    protected void onViewReady() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // When BaseFragment's needCreateView returns false, the rootView already held is returned
        // and initViews is not run a second time.
        if (!needCreateView()) {
            return this.rootView;
        }
        this.rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        return this.rootView;
    }

    protected void initViews(View rootView) {
        submitDialog = new LoadingDialog(getActivity());
        submitDialog.setCanceledOnTouchOutside(false);
        submitDialog.setLoadingText("正在提交...");
        // 标题栏
        initTitle(rootView);

        // 内容区
        initContent(rootView);

        // 其它区
        initExtra(rootView);
    }

    private void initTitle(View rootView) {
        titleLayout = rootView.findViewById(R.id.title_layout);
        ViewUtils.setTitle(titleLayout, R.string.donate_fragment_title);
        ViewUtils.setTitleColor(titleLayout, getResources().getColor(R.color.black));
        ViewUtils.setBackIcon(titleLayout, R.drawable.main_back_icon_selector);
        backButton = (ImageView) rootView.findViewById(R.id.title_turn_return);
        backButton.setOnClickListener(this);
    }

    private void initContent(View rootView) {

        // The scrollable body is inflated on its own and added to the middleview ScrollView when
        // that view exists; the submit button is then looked up inside this body.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.donate_fragment_layout, null);

        scrollView = (ScrollView) rootView.findViewById(R.id.middleview);
        if (scrollView != null) {
            scrollView.addView(contentView);
        }
        // 现金
        rootView.findViewById(R.id.box1).setOnClickListener(this);
        rootView.findViewById(R.id.box2).setOnClickListener(this);
        cashCheckBox = (CheckBox) rootView.findViewById(R.id.checkbox1);
        alipayCheckBox = (CheckBox) rootView.findViewById(R.id.checkbox2);

        Money pay = payExtra.getMoney();
        Money myCash = UserManager.getInstance().getCurrentCash();
        ((TextView) rootView.findViewById(R.id.cash_text)).setText(myCash.getValue());

        TextView noCashView = (TextView) rootView.findViewById(R.id.no_cash);
        TextView cashMoneyView = (TextView) rootView.findViewById(R.id.cash_money);
        TextView cashYuanView = (TextView) rootView.findViewById(R.id.cash_yuan);

        // Default choice by balance: a balance of 5.00 against a price of 3.00 checks cash and
        // shows the amount, while a balance of 2.00 checks Alipay and shows the no-cash notice
        // instead.
        if (myCash.getDouble() < pay.getDouble()) {
            cashCheckBox.setChecked(false);
            alipayCheckBox.setChecked(true);

            noCashView.setVisibility(View.VISIBLE);
            cashMoneyView.setVisibility(View.GONE);
            cashYuanView.setVisibility(View.GONE);
        } else {
            cashCheckBox.setChecked(true);
            alipayCheckBox.setChecked(false);
            noCashView.setVisibility(View.GONE);
            cashMoneyView.setVisibility(View.VISIBLE);
            cashYuanView.setVisibility(View.VISIBLE);
        }

        // An Alipay pay way already set in the extra overrides the balance-based default.
        if (PayWay.ALIPAY.ordinal() == payExtra.getPayWay()) {
            cashCheckBox.setChecked(false);
            alipayCheckBox.setChecked(true);
        }

        // 支付总额
        ((TextView) rootView.findViewById(R.id.money)).setText(pay.getValue());
        cashMoneyView.setText(pay.getValue());

        contentView.findViewById(R.id.update_btn).setOnClickListener(this);
    }

    private void initExtra(View rootView) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.title_turn_return == id) {
            closePage();
        } else if (R.id.box1 == id) {
            Money myCash = UserManager.getInstance().getCurrentCash();
            Money pay = payExtra.getMoney();
            if (myCash.getDouble() < pay.getDouble()) {
                return;
            }
            cashCheckBox.setChecked(true);
            alipayCheckBox.setChecked(false);
        } else if (R.id.box2 == id) {
            cashCheckBox.setChecked(false);
            alipayCheckBox.setChecked(true);
        } else if (R.id.update_btn == id) {
            // When logged out, this tap only starts login and no payment begins; when logged in,
            // the confirm dialog gets SubmitRunnable3, which calls submitPayment.
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(getActivity());
            } else {
                new AttendConfirmDialog(getActivity(), new SubmitRunnable3(this));
            }
        }
    }

    /**
     * Maps the check boxes onto payExtra's pay way: only a state with exactly one box checked
     * changes it, so if neither or both are checked the pay way from the intent is kept. The
     * statistics event is sent after the matching request has been started.
     */
    protected void submitPayment() {
        // 使用用户所选的支付方式
        if (cashCheckBox.isChecked() == false && alipayCheckBox.isChecked() == true) {
            payExtra.setPayWay(PayWay.ALIPAY.ordinal());
        }

        if (cashCheckBox.isChecked() == true && alipayCheckBox.isChecked() == false) {
            payExtra.setPayWay(PayWay.CASH.ordinal());
        }

        if (PayWay.ALIPAY.ordinal() == payExtra.getPayWay()) {
            payByAlipay();
            StatisticsAgent.onEvent(getActivity(),StatConstants.DONATE_PAY_EVENT,StatConstants.DONATE_PAY_ALIPAY,null);
        } else if (PayWay.CASH.ordinal() == payExtra.getPayWay()) {
            payByCash();
            StatisticsAgent.onEvent(getActivity(),StatConstants.DONATE_PAY_EVENT,StatConstants.DONATE_PAY_CASH,null);
        }
    }

    /**
     * 支付宝付款
     */
    protected void payByAlipay() {
        submitDialog.showLoading();
        // Asks for an order number with the recipient, type, mark, pay way and the amount as
        // getValueByFen returns it; OrderPayCallback receives the reply.
        QaManager.getInstance().requestToGetOrderNo(payExtra.getToWho(), payExtra.getType(), payExtra.getMark(),
                payExtra.getPayWay(), payExtra.getMoney().getValueByFen(), new OrderPayCallback(this));
    }

    /**
     * 余额付款
     */
    protected void payByCash() {
        submitDialog.showLoading();
        // Balance payment passes the Money object itself; MoneyCheckCallback receives the reply.
        QaManager.getInstance().requestToGetExpenditure(payExtra.getMoney(), new MoneyCheckCallback(this));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void handleIntent(Intent serviceIntent) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Always false, so onBackKey never reports the back key as handled by this fragment.
     */
    public boolean canGoBack() {
        return false;
    }

    public boolean onBackKey(int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_BACK && canGoBack());
    }

    public Object getHeaderData() {
        return null;
    }

    public void returnToMain() {
        // SINGLE_TOP together with CLEAR_TOP brings an existing MainActivity to the front and
        // drops the activities above it, after which this page closes with its exit animation.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
        closePage();
    }


    public void closePage() {
        // finish comes before overridePendingTransition so the slide-out animation applies to this
        // closing activity.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    public boolean isBackSupported() {
        return false;
    }

    public void onLoadData() {

    }

}
