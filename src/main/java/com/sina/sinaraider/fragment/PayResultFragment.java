/*
 * Shows the outcome of one payment order read from the launching intent's PayExtra and keeps it
 * current by polling the server. readIntentExtras fills orderNo and payExtra, onCreateView builds
 * the views from them, and onResume schedules an OrderStatePoller whose OrderStateCallback writes
 * the new result back into payExtra and calls refreshViews. The status view attached in initViews
 * starts in state 0 and its retry button, routed to onClick, re-polls at once; the update button
 * either returns to PayConfirmActivity or closes the page depending on the result.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.PayConfirmActivity;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.PayExtra;
import com.sina.sinaraider.usercredit.PayResultState;
import com.sina.sinaraider.usercredit.PayWay;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.ViewUtils;

public class PayResultFragment extends BaseFragment implements
        View.OnClickListener {

    protected View titleLayout;
    protected ScrollView middleScrollView;
    protected View payResultView;

    protected ImageView backButton;

    protected StatusView loadingView;
    protected ViewGroup detailLayout;

    /**
     * Order shown here; replies from OrderStateCallback are matched against it case-insensitively.
     */
    String orderNo;
    /**
     * Shared with OrderStateCallback, which writes the new result and time into it before
     * refreshViews reads it.
     */
    PayExtra payExtra;

    /**
     * Set only when the launching intent's from extra matched; hides the update button for an
     * already successful order.
     */
    boolean fromPayConfirm = false;

    ImageView statusImage;
    TextView payResultText;
    TextView moneyText;
    TextView orderNoText;
    TextView toWhoText;
    TextView payWayText;
    TextView payTimeText;
    Button updateButton;

    /**
     * True when opened from pay confirmation with a RUNNING result; decides once, at view
     * creation, whether the pay time is hidden.
     */
    private boolean payRunning = false;

    /**
     * Lets onResume delay only the first poll; later resumes poll immediately.
     */
    boolean firstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a process-wide handler for uncaught exceptions on all threads, not only for
        // this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
        overrideExitAnimation();
        readIntentExtras();
        onInitialized();
    }

    protected void overrideExitAnimation() {
        // Enter animation push_left_in with push_still for the outgoing screen, as
        // overridePendingTransition takes enter then exit.
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
    }

    protected void readIntentExtras() {
        String fromDst = null;
        if (getActivity().getIntent() != null) {
            fromDst = getActivity().getIntent().getStringExtra("from");
        }

        if (getActivity().getIntent() != null) {
            // A malformed or wrong-typed parcelable throws here; it is treated as no extra, which
            // later makes onCreateView return without building views.
            try {
                payExtra = (PayExtra) getActivity().getIntent().getParcelableExtra("extra");
            } catch (Exception e) {
                payExtra = null;
            }
            if (payExtra != null) {
                orderNo = payExtra.getOrderNo();
                if (fromDst != null && fromDst.equalsIgnoreCase("")) {
                    fromPayConfirm = true;
                    if (PayResultState.RUNNING.ordinal() == payExtra.getPayResult()) {
                        payRunning = true;
                    }
                }
            }
        }

        // Without an order number there is nothing to poll, so the activity finishes; onCreate
        // still runs onInitialized afterwards.
        if (orderNo == null || orderNo.length() == 0) {
            getActivity().finish();
        }
    }

    /**
     * Hook for subclasses, called at the end of onCreate after the extras are read.
     */
    protected void onInitialized() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initContent needs payExtra, so a missing extra returns rootView unchanged instead of
        // inflating.
        if (!shouldCreateView() || payExtra == null) {
            return rootView;
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Subclasses may supply another layout; it must still contain the ids initViews looks up.
     */
    protected int getLayoutId() {
        return R.layout.pay_result_fragment;
    }

    protected void initViews(View view) {
        initTitleBar(view);
        initContent(view);
        initFooter(view);

        detailLayout = (ViewGroup) view.findViewById(R.id.detail_main_layout);

        // Created after the content so it attaches over detail_main_layout; this fragment is its
        // click listener, which is how custom_load_fail_button reaches onClick.
        loadingView = new StatusView(getActivity());
        loadingView.attach(detailLayout, this);
        loadingView.setState(0);
    }

    private void initTitleBar(View view) {
        titleLayout = view.findViewById(R.id.title_layout);
        ViewUtils.setTitleRes(titleLayout, R.string.payresult_fragment_title);
        ViewUtils.setTitleColor(titleLayout, getResources().getColor(R.color.black));
        ViewUtils.setLeftImage(titleLayout, R.drawable.main_back_icon_selector);
        backButton = (ImageView) view.findViewById(R.id.title_turn_return);
        backButton.setOnClickListener(this);
    }

    private void initContent(View view) {
        // Inflated without a parent, then placed in the scroll view so the findViewById calls on
        // view below can reach its children.
        payResultView = LayoutInflater.from(getActivity()).inflate(R.layout.pay_result_layout, null);
        middleScrollView = (ScrollView) view.findViewById(R.id.middleview);
        if (middleScrollView != null) {
            middleScrollView.addView(payResultView);
        }

        statusImage = (ImageView) view.findViewById(R.id.pay_result_status);
        // Level-list choice: SUCCESS gives level 1, while RUNNING, FAILURE and any other value
        // give 0.
        statusImage.setImageLevel(getStatusImageLevel(payExtra.getPayResult()));

        // The icon is hidden while the payment is still running; refreshViews repeats this rule.
        if (PayResultState.RUNNING.ordinal() == payExtra.getPayResult()) {
            statusImage.setVisibility(View.GONE);
        } else {
            statusImage.setVisibility(View.VISIBLE);
        }

        payResultText = (TextView) view.findViewById(R.id.payResult);
        payResultText.setText(getPayResultText(payExtra.getPayResult()));
        payResultText.setTextColor(getPayResultColor(payExtra.getPayResult()));

        moneyText = (TextView) view.findViewById(R.id.money);
        moneyText.setText(payExtra.getMoney().getValue());

        orderNoText = (TextView) view.findViewById(R.id.orderNo);
        orderNoText.setText(payExtra.getOrderNo());

        toWhoText = (TextView) view.findViewById(R.id.toWhoNamed);
        toWhoText.setText(payExtra.getToWhoNamed());

        payWayText = (TextView) view.findViewById(R.id.payWay);
        payWayText.setText(getPayWayText(payExtra.getPayWay()));

        payTimeText = (TextView) view.findViewById(R.id.payTime);
        payTimeText.setText(payExtra.getPayTime());

        // INVISIBLE rather than GONE keeps the row's space; refreshViews never changes this
        // visibility.
        if (payRunning) {
            payTimeText.setVisibility(View.INVISIBLE);
        } else {
            payTimeText.setVisibility(View.VISIBLE);
        }

        updateButton = (Button) view.findViewById(R.id.update_btn);
        updateButton.setText(getUpdateButtonText(payExtra.getPayResult()));
        updateButton.setOnClickListener(this);

        // A successful payment reached straight from pay confirmation needs no further action, so
        // the button is removed.
        if (fromPayConfirm && PayResultState.SUCCESS.ordinal() == payExtra.getPayResult()) {
            updateButton.setVisibility(View.GONE);
        } else {
            updateButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a PayWay ordinal to a label; an ordinal matching neither ALIPAY nor CASH keeps the
     * initial text.
     */
    protected String getPayWayText(int payWay) {
        String text = "";
        if (PayWay.ALIPAY.ordinal() == payWay) {
            text = "";
        } else if (PayWay.CASH.ordinal() == payWay) {
            text = "";
        }
        return text;
    }

    /**
     * Label used by refreshViews for the update button, chosen by PayResultState ordinal.
     */
    protected String getPayResultHint(int payResult) {
        String text = "";
        if (PayResultState.RUNNING.ordinal() == payResult) {
            text = "";
        } else if (PayResultState.SUCCESS.ordinal() == payResult) {
            text = "";
        } else if (PayResultState.FAILURE.ordinal() == payResult) {
            text = "";
        }
        return text;
    }

    /**
     * Result text used by refreshViews, in place of getPayResultText used when the views are first
     * built.
     */
    protected String getPayResultDetail(int payResult) {
        String text = "";
        if (PayResultState.RUNNING.ordinal() == payResult) {
            text = "";
        } else if (PayResultState.SUCCESS.ordinal() == payResult) {
            text = "";
        } else if (PayResultState.FAILURE.ordinal() == payResult) {
            text = "";
        }
        return text;
    }

    private void initFooter(View view) {
    }

    private int getStatusImageLevel(int payResult) {
        int imageLevel = 0;
        if (PayResultState.RUNNING.ordinal() == payResult) {
            imageLevel = 0;
        } else if (PayResultState.SUCCESS.ordinal() == payResult) {
            imageLevel = 1;
        } else if (PayResultState.FAILURE.ordinal() == payResult) {
            imageLevel = 0;
        }
        return imageLevel;
    }

    /**
     * Result text set once in initContent; later updates go through getPayResultDetail instead.
     */
    private String getPayResultText(int payResult) {
        String text = "";
        if (PayResultState.RUNNING.ordinal() == payResult) {
            text = "";
        } else if (PayResultState.SUCCESS.ordinal() == payResult) {
            text = "";
        } else if (PayResultState.FAILURE.ordinal() == payResult) {
            text = "";
        }
        return text;
    }


    private int getPayResultColor(int payResult) {
        int color = Color.parseColor("");
        if (PayResultState.RUNNING.ordinal() == payResult) {
            color = Color.parseColor("");
        } else if (PayResultState.SUCCESS.ordinal() == payResult) {
            color = Color.parseColor("");
        } else if (PayResultState.FAILURE.ordinal() == payResult) {
            color = Color.parseColor("");
        }
        return color;
    }

    /**
     * Initial update-button label; returns null when payResult matches none of the three states.
     */
    private String getUpdateButtonText(int payResult) {
        String hint = null;
        if (PayResultState.RUNNING.ordinal() == payResult) {
            hint = "";
        } else if (PayResultState.SUCCESS.ordinal() == payResult) {
            hint = "";
        } else if (PayResultState.FAILURE.ordinal() == payResult) {
            hint = "";
        }
        return hint;
    }

    /**
     * Left empty, so a new intent does not replace orderNo or payExtra.
     */
    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.custom_load_fail_button) {
            // Retry path: resets the status view to state 0 and polls immediately, without the
            // first-resume delay.
            loadingView.setState(0);
            (new OrderStatePoller()).run();

        } else if (R.id.title_turn_return == id) {
            finishPage();

        } else if (R.id.update_btn == id && orderNo == payExtra.getOrderNo()) {
            // RUNNING and FAILURE both reopen PayConfirmActivity with the current payExtra,
            // including any result written by polling, and close this page; SUCCESS just closes.
            if (PayResultState.RUNNING.ordinal() == payExtra.getPayResult()) {
                Intent intent = new Intent(getActivity(), PayConfirmActivity.class);
                intent.putExtra("extra", payExtra);
                getActivity().startActivity(intent);
                finishPage();
            } else if (PayResultState.SUCCESS.ordinal() == payExtra.getPayResult()) {
                finishPage();
            } else if (PayResultState.FAILURE.ordinal() == payExtra.getPayResult()) {
                Intent intent = new Intent(getActivity(), PayConfirmActivity.class);
                intent.putExtra("extra", payExtra);
                getActivity().startActivity(intent);
                finishPage();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (payExtra == null) {
            return;
        }
        // A successful order is not polled again and the status view goes to state 2; any other
        // result polls on every resume.
        if (PayResultState.SUCCESS.ordinal() == payExtra.getPayResult()) {
            loadingView.setState(2);
        } else if(!firstResume) {
            (new OrderStatePoller()).run();
        } else {
            // first check of the order state is delayed
            Handler handler = new Handler(Looper.getMainLooper());
            // 3 * 1000 ms; the poller itself skips the request if the activity is finishing by
            // then.
            handler.postDelayed(new OrderStatePoller(), 3 * 1000);
        }
        // Cleared after scheduling so the check above sees the first resume only once.
        if (firstResume) {
            firstResume = false;
        }
    }

    /**
     * Called by OrderStateCallback after it copies the new result and time into payExtra; text
     * color and pay-time visibility keep their values from initContent.
     */
    protected void refreshViews() {
        statusImage.setImageLevel(getStatusImageLevel(payExtra.getPayResult()));
        if (PayResultState.RUNNING.ordinal() == payExtra.getPayResult()) {
            statusImage.setVisibility(View.GONE);
        } else {
            statusImage.setVisibility(View.VISIBLE);
        }
        payResultText.setText(getPayResultDetail(payExtra.getPayResult()));

        moneyText.setText(payExtra.getMoney().getValue());
        toWhoText.setText(payExtra.getToWhoNamed());
        payWayText.setText(getPayWayText(payExtra.getPayWay()));
        payTimeText.setText(payExtra.getPayTime());

        updateButton.setText(getPayResultHint(payExtra.getPayResult()));
    }

    /**
     * One-shot task that asks QaManager for payExtra's current state; a new instance is created
     * for every poll, and it is posted as a Runnable for the delayed first check.
     */
    class OrderStatePoller implements Runnable {

        /**
         * Outer fragment exposed so OrderStateCallback can read and update its fields.
         */
        final PayResultFragment fragment = PayResultFragment.this;

        public OrderStatePoller() {
        }

        @Override
        public void run() {
            // Guards the delayed run, which may fire after the page has closed.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            QaManager.getInstance().requestToCheckOrderState(payExtra,
                    new OrderStateCallback(this));
        }
    }

    public boolean isPayPending() {
        return false;
    }

    public boolean isBackBlocked() {
        return false;
    }

    /**
     * Consumes the back key only when isBackBlocked is true, which this class's own isBackBlocked
     * never returns.
     */
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && isBackBlocked();
    }

    public Object getExtraData() {
        return null;
    }

    public void backToMain() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses an existing MainActivity and removes the activities
        // above it instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
        finishPage();
    }

    public void finishPage() {
        if (getActivity() != null) {
            getActivity().finish();
            // Called right after finish so the exit uses push_right_out for this screen.
            getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
        }
    }

    public void reset() {
    }
}
