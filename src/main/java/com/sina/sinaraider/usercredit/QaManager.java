/*
 * Hub of the Q&A features. A static block creates the default instance, registers it as an
 * application manager with RunningEnvironment and registers an AccountForwarder for user-manager
 * login events. Overridable methods return this build's pages and feature flags. Action methods
 * build a QaRequestModel stamped with the current user's guid, token and deadline, send it as a
 * GET through RequestProcessor, ignore callbacks where isTaskRun() is true, treat the result "200"
 * as success and fan the outcome out to every registered UI listener of the matching type.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.overlay.OnApplicationCreatedListener;
import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.fragment.BaseGameFragment;
import com.sina.sinaraider.fragment.QaHomeFragment;
import com.sina.sinaraider.fragment.SingleGameFragment;
import com.sina.sinaraider.fragment.StartPageFragment;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.SyncReason;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.GameUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Q&A part of the app: which pages and features this build shows (flags that flavours
 * override; a flavour replaces {@link #instance} in its static block), the user's actions on
 * questions, answers, users, notices and payments (sent to the API server), and the events
 * those actions post to the screens' UI listeners.
 */
public class QaManager implements OnApplicationCreatedListener {

    /**
     * Action names sent with each request, one per server operation below.
     */
    static final String ACTION_QUESTION_ATTENTION = "question_attention";
    static final String ACTION_USER_ATTENTION = "user_attention";
    static final String ACTION_NOTICE_CLEAR_ALL = "notice_clear_all";
    static final String ACTION_PAY_ORDER = "pay_order";
    static final String ACTION_PAY_EXPENDITURE = "pay_expenditure";
    static final String ACTION_PAY_ORDER_STATE = "pay_order_state";
    static final String ACTION_WITHDRAW = "withdraw";

    /** sent as {@code actionType}: 1 add (follow), 0 cancel */
    private static final int ACTION_ADD = 1;
    private static final int ACTION_CANCEL = 0;

    /**
     * getInstance returns whatever object this field holds at the time of the call.
     */
    protected static QaManager instance;

    /** Forwards login / logout of the user manager to the Q&A lists; one for every flavour. */
    private static final AccountForwarder ACCOUNT_FORWARDER = new AccountForwarder();

    static {
        instance = new QaManager();
        RunningEnvironment.getInstance().addManager(instance);
        // Qualified name because this package has its own UserChangeListener (onAccountChanged /
        // onAccountLogout), which the forwarder calls in turn.
        RunningEnvironment.getInstance().addUIListener(com.sina.sinaraider.sharesdk.UserChangeListener.class,
                ACCOUNT_FORWARDER);
    }

    /**
     * Bound to the main looper, so delayed notifications run on the UI thread whatever thread
     * posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public QaManager() {
    }

    public static QaManager getInstance() {
        return instance;
    }

    // ---- application and flavour

    /** Called once the application is created. */
    @Override
    public void onApplicationCreated() {
    }

    /** Logic run when the first activity starts. */
    public void handleStartAppLogic(Activity activity) {
    }

    /**
     * Each of these returns a new fragment on every call.
     */
    public StartPageFragment getStartFragment() {
        return new StartPageFragment();
    }

    public BaseGameFragment getSingleGamePageFragment() {
        return new SingleGameFragment();
    }

    public QaHomeFragment getQaHomePageFragment() {
        return new QaHomeFragment();
    }

    /**
     * In this default build every page and tab shows, the pager scrolls and the restriction and
     * style flags are off.
     */
    public boolean isRaiderHomePageVisiable() {
        return true;
    }

    public boolean isMyAttentionedGamePageVisiable() {
        return true;
    }

    public boolean isQaHomeTabVisiable() {
        return true;
    }

    public boolean isQaViewPagerCanScroll() {
        return true;
    }

    /** Search only within one game ({@link #getSearchRestricGameId()}). */
    public boolean isSearchRestricted() {
        return false;
    }

    public String getSearchRestricGameId() {
        // Read from GameUtils with the application context on every call, not cached.
        return GameUtils.getRestrictedGameId(RunningEnvironment.getInstance().getApplicationContext());
    }

    /** The search bar shows a background image. */
    public boolean isSearchBgImg() {
        return false;
    }

    public boolean passPrologue() {
        return false;
    }

    public boolean passGuide() {
        return false;
    }

    /** Asking is restricted to one game: no game choice. */
    public boolean isChooseRestricted() {
        return false;
    }

    public boolean isFamilyAppVisible() {
        return false;
    }

    public boolean allowRequestGameList() {
        return true;
    }

    public boolean isMiSeriesStyle() {
        return false;
    }

    public boolean isMiChannel() {
        // Delegates to ConfigurationManager, which compares the channel id with the mi channel
        // name ignoring case.
        return ConfigurationManager.getInstance().isMiChannel();
    }

    /** Design sizes of the start page's name and picture images. */
    public Map<String, Integer> getStartPageScale() {
        // A new map each call, so a caller can change it without affecting others; the name image
        // is 720 by 311 and the picture 720 by 872.
        Map<String, Integer> scale = new HashMap<String, Integer>();
        scale.put("name_w", 720);
        scale.put("name_h", 311);
        scale.put("thumb_w", 720);
        scale.put("thumb_h", 872);
        return scale;
    }

    public UploadImageAttacher getUploadImageAttacher(Activity activity, ImageSelectListener listener) {
        return new UploadImageAttacher(activity, listener);
    }

    // ---- questions and answers

    public void manualNotifyQaChanged(String gameId, String questionId) {
        // Passes a null answer id, meaning the question as a whole changed.
        manualNotifyQaChanged(gameId, questionId, null);
    }

    public void manualNotifyQaChanged(String gameId, String questionId, String answerId) {
        // listeners() returns a copy, so a listener may unregister itself during this loop without
        // disturbing it.
        for (AnswerListener l : listeners(AnswerListener.class)) {
            l.onAnswerChanged(gameId, questionId, answerId);
        }
    }

    public void notifyAnswerDelete(String answerId) {
        for (AnswerListener l : listeners(AnswerListener.class)) {
            // Only the answer id is known here; game and question ids go out as null.
            l.onAnswerClosed(null, null, answerId);
        }
    }

    /** An answer was collected. */
    public void notifyAnswerCollect(String answerId) {
        for (AnswerListener l : listeners(AnswerListener.class)) {
            l.onAnswerCollected(answerId);
        }
    }

    /** The answer count of a question is now {@code count}. */
    public void notifyQuestionFollowChange(String gameId, String questionId, int count) {
        // QuestionFollowListener instances hear the event first, then QuestionChangeListener
        // instances, with the same three values.
        for (QuestionFollowListener l : listeners(QuestionFollowListener.class)) {
            l.onQuestionFollowChange(gameId, questionId, count);
        }
        for (QuestionChangeListener l : listeners(QuestionChangeListener.class)) {
            l.onQuestionFollowChange(gameId, questionId, count);
        }
    }

    /** The content of a notice was read; the notice list marks it after {@code delayMs}. */
    public void notifyQaReaded(final NoticeType type, final String param, long delayMs) {
        // The listener list is read when the runnable runs, not when it is posted, so a listener
        // registered during the delay still hears it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (NoticeListener l : listeners(NoticeListener.class)) {
                    l.markNoticeRead(type, param);
                }
            }
        }, delayMs);
    }

    /**
     * Same delayed delivery as notifyQaReaded, to RaiderEventListener instances.
     */
    public void notifyRaiderReaded(final String gameId, final String raiderId, long delayMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (RaiderEventListener l : listeners(RaiderEventListener.class)) {
                    l.onRaiderRead(gameId, raiderId);
                }
            }
        }, delayMs);
    }

    /**
     * The delta is passed through unchanged.
     */
    public void notifyRaiderShouYongChanged(String gameId, String raiderId, int delta) {
        for (RaiderEventListener l : listeners(RaiderEventListener.class)) {
            l.onRaiderShouYongChanged(gameId, raiderId, delta);
        }
    }

    /**
     * Collect and uncollect share one callback, told apart by the boolean.
     */
    public void notifyRaiderCollect(String raiderId) {
        for (RaiderEventListener l : listeners(RaiderEventListener.class)) {
            l.onRaiderCollectChanged(raiderId, true);
        }
    }

    public void notifyRaiderUnCollect(String raiderId) {
        for (RaiderEventListener l : listeners(RaiderEventListener.class)) {
            l.onRaiderCollectChanged(raiderId, false);
        }
    }

    public void requestToAttentionQuestion(String questionId) {
        sendQuestionAttention(questionId, true);
    }

    public void requestToUnAttentionQuestion(String questionId) {
        sendQuestionAttention(questionId, false);
    }

    private void sendQuestionAttention(final String questionId, final boolean attend) {
        QaRequestModel model = newRequest(ACTION_QUESTION_ATTENTION);
        model.questionId = questionId;
        model.actionType = attend ? ACTION_ADD : ACTION_CANCEL;
        // No return model class: only the result code decides success.
        send(model, null, new ResultCallback() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                // Skips callbacks for a task still marked running; only the finished task is
                // reported.
                if (taskModel.isTaskRun()) {
                    return;
                }
                // Every AttentionListener gets a one-element immutable list holding the question
                // id.
                List<String> ids = Collections.singletonList(questionId);
                boolean ok = isSuccess(taskModel);
                for (AttentionListener l : listeners(AttentionListener.class)) {
                    // The follow/unfollow flag and the result pick one of the four callbacks.
                    if (attend && ok) {
                        l.onAttentionSucceed(questionId, ids);
                    } else if (attend) {
                        l.onAttentionFailed(questionId, ids);
                    } else if (ok) {
                        l.onUnAttentionSucceed(questionId, ids);
                    } else {
                        l.onUnAttentionFailed(questionId, ids);
                    }
                }
                // Counts move only on success: +1 for a follow, -1 for an unfollow, with a null
                // game id.
                if (ok) {
                    for (QuestionCountListener l : listeners(QuestionCountListener.class)) {
                        l.onQuestionAttentionChange(null, questionId, attend ? 1 : -1);
                    }
                }
            }
        });
    }

    // ---- users

    public void requestToAttentionUser(String guid) {
        sendUserAttention(guid, true);
    }

    public void requestToUnAttentionUser(String guid) {
        sendUserAttention(guid, false);
    }

    private void sendUserAttention(final String guid, final boolean attend) {
        QaRequestModel model = newRequest(ACTION_USER_ATTENTION);
        // The target user's guid goes in as uid; the request's own guid, set by newRequest, is the
        // current user.
        model.setUid(guid);
        model.actionType = attend ? ACTION_ADD : ACTION_CANCEL;
        send(model, RelationState.class, new ResultCallback() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                if (taskModel.isTaskRun()) {
                    return;
                }
                // On failure nothing is parsed; unfollow failures go to onCancelAttendFail, which
                // by default forwards to onCancelAttendFailed.
                if (!isSuccess(taskModel)) {
                    if (attend) {
                        for (AttendResultListener2 l : listeners(AttendResultListener2.class)) {
                            l.onAttendFail(guid);
                        }
                    } else {
                        for (CancelAttendResultListener l : listeners(CancelAttendResultListener.class)) {
                            l.onCancelAttendFail(guid);
                        }
                    }
                    return;
                }
                // Fallback relation when the reply has no usable number: a missing relationship
                // keeps -1, and any value outside RelationType's ordinals is ignored the same way.
                RelationType relation = attend ? RelationType.ONEWAYATTENTIONED : RelationType.UNATTENTIONED;
                Object result = taskModel.getReturnModel();
                if (result instanceof RelationState) {
                    int r = ((RelationState) result).relationship;
                    if (r >= 0 && r < RelationType.values().length) {
                        relation = RelationType.values()[r];
                    }
                }
                if (attend) {
                    for (AttendResultListener2 l : listeners(AttendResultListener2.class)) {
                        l.onAttendSuccess(guid, relation);
                    }
                } else {
                    for (CancelAttendResultListener l : listeners(CancelAttendResultListener.class)) {
                        l.onCancelAttendSuccess(guid, relation);
                    }
                }
            }
        });
    }

    /** A new credit score earned by answering. */
    public void handelCreditWithinAnswerPage(String score) {
        // Both pages share handleCredit; the page makes no difference to the result.
        handleCredit(score);
    }

    /** A new credit score earned by asking. */
    public void handelCreditWithinAskPage(String score) {
        handleCredit(score);
    }

    private void handleCredit(String score) {
        int value;
        try {
            // Non-numeric text, including null, makes parseInt throw, and the credit is dropped
            // silently.
            value = Integer.parseInt(score);
        } catch (NumberFormatException e) {
            return;
        }
        // Only a positive gain is shown: "5" toasts 5 and notifies listeners, "0" or "-3" does
        // nothing.
        if (value <= 0) {
            return;
        }
        Context context = RunningEnvironment.getInstance().getApplicationContext();
        // The toast is shown before any UserCreditListener is told.
        Toast.makeText(context, context.getString(R.string.qa_credit_added, value), Toast.LENGTH_SHORT).show();
        for (UserCreditListener l : listeners(UserCreditListener.class)) {
            l.onUserCreditChanged();
        }
    }

    /** The user's background image changed: the account is synced again. */
    public void manualNotifyBackgroundImageChanged(String imageUrl) {
        // Asks AccountInfoManager to fetch the current account again with reason USER_INFO.
        AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(SyncReason.USER_INFO);
    }

    // ---- notices

    public void requestToCleanAllNotice() {
        // No return model; listeners get the server's message text on both success and failure.
        send(newRequest(ACTION_NOTICE_CLEAR_ALL), null, new ResultCallback() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                if (taskModel.isTaskRun()) {
                    return;
                }
                boolean ok = isSuccess(taskModel);
                for (OperationListener l : listeners(OperationListener.class)) {
                    if (ok) {
                        l.onSuccess(taskModel.getMessage());
                    } else {
                        l.onFailure(taskModel.getMessage());
                    }
                }
            }
        });
    }

    // ---- payment (donations)

    /** Asks the server for an order number of a donation ({@code payWay}: a {@link PayWay} ordinal). */
    public void requestToGetOrderNo(String toWho, int type, String mark, int payWay, long fen,
            final PayOrderCallback callback) {
        QaRequestModel model = newRequest(ACTION_PAY_ORDER);
        model.toWho = toWho;
        model.type = type;
        model.mark = mark;
        model.payWay = payWay;
        // The amount goes to the server in fen.
        model.money = fen;
        send(model, OrderResult.class, new ResultCallback() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                if (taskModel.isTaskRun()) {
                    return;
                }
                Object result = taskModel.getReturnModel();
                // Success needs both the "200" code and an OrderResult model; a "200" without one
                // is reported as a failure.
                if (isSuccess(taskModel) && result instanceof OrderResult) {
                    OrderResult order = (OrderResult) result;
                    callback.onPaySuccess(order.orderNo, order.state, order.reason, order.rechargeUrl);
                } else {
                    // Failure always carries a null order number; parseCode turns "500" into 500
                    // and null or non-numeric text into -1.
                    callback.onPayFailure(null, parseCode(taskModel.getResult()), taskModel.getMessage());
                }
            }
        });
    }

    /** Asks the server whether the balance covers {@code money}. */
    public void requestToGetExpenditure(final Money money, final MoneyCheckListener listener) {
        QaRequestModel model = newRequest(ACTION_PAY_EXPENDITURE);
        // Sent in fen: Money("12.5") goes out as 1250.
        model.money = money.getValueByFen();
        send(model, null, new ResultCallback() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                if (taskModel.isTaskRun()) {
                    return;
                }
                // On failure the listener is never called; the user sees a toast only when the
                // server sent a non-empty message.
                if (isSuccess(taskModel)) {
                    listener.onMoneyChecked(money);
                } else if (!TextUtils.isEmpty(taskModel.getMessage())) {
                    Toast.makeText(RunningEnvironment.getInstance().getApplicationContext(),
                            taskModel.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks the server to pay {@code money} out of the cash to the withdrawal account, with the
     * gesture password just checked.
     */
    public void requestToWithdraw(Money money, String gesturePwd, ResultCallback callback) {
        QaRequestModel model = newRequest(ACTION_WITHDRAW);
        model.money = money.getValueByFen();
        model.password = gesturePwd;
        // The caller's callback is passed straight through, so it gets every TaskModel, running
        // ones included, and must check isTaskRun() and "200" itself.
        send(model, null, callback);
    }

    public void requestToCheckOrderState(PayExtra payExtra, final OrderStateListener listener) {
        // Captured before sending, so both listener callbacks name the order that was asked about.
        final String orderNo = payExtra.getOrderNo();
        QaRequestModel model = newRequest(ACTION_PAY_ORDER_STATE);
        model.orderNo = orderNo;
        // The reply is read as a PayExtra, which the listener gets as the order's new state.
        send(model, PayExtra.class, new ResultCallback() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                if (taskModel.isTaskRun()) {
                    return;
                }
                Object result = taskModel.getReturnModel();
                if (isSuccess(taskModel) && result instanceof PayExtra) {
                    listener.onOrderStateChanged(orderNo, (PayExtra) result);
                } else {
                    listener.onOrderStateFailed(orderNo);
                }
            }
        });
    }

    /**
     * Pays an order. The payment service is not available in this build: the payment fails
     * and nothing is paid.
     */
    public void gotoPay(Activity activity, PayExtra payExtra) {
        // Marks the caller's own PayExtra as failed, so the caller's object sees the change too.
        payExtra.setPayResult(PayResultState.FAILURE.ordinal());
        Toast.makeText(RunningEnvironment.getInstance().getApplicationContext(), R.string.qa_pay_unavailable,
                Toast.LENGTH_SHORT).show();
        // Broadcast after the state is set, so PayListeners see FAILURE.
        manualNotifyDonateStateChanged(payExtra);
    }

    public void manualNotifyDonateStateChanged(PayExtra payExtra) {
        // Listeners are told first, then the account is fetched again with reason DONATE_INFO.
        for (PayListener l : listeners(PayListener.class)) {
            l.onPayResult(payExtra);
        }
        AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(SyncReason.DONATE_INFO);
    }

    // ---- helpers

    static <T> List<T> listeners(Class<T> type) {
        // A snapshot copy of RunningEnvironment's listeners of that type, taken at call time.
        return new ArrayList<T>(RunningEnvironment.getInstance().getUIListeners(type));
    }

    static boolean isSuccess(TaskModel taskModel) {
        // Exact string match on "200"; a null result counts as failure.
        return "200".equals(taskModel.getResult());
    }

    private static int parseCode(String result) {
        try {
            return Integer.parseInt(result);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Every request carries the current user's guid, token and deadline as they are at build time.
     */
    private static QaRequestModel newRequest(String action) {
        QaRequestModel model = new QaRequestModel(ApiConstants.SERVER_URL, action);
        UserManager um = UserManager.getInstance();
        model.setGuid(um.getCurrentGuid());
        model.setGtoken(um.getCurrentGtoken());
        model.setDeadline(um.getCurrentDeadLine());
        return model;
    }

    /**
     * All actions are sent as GETs; a null return class means no reply model is parsed.
     */
    private static void send(MyRequestModel model, Class<?> returnClass, ResultCallback callback) {
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(returnClass);
        RequestProcessor.request(true, 1, model, builder, callback, null);
    }

    /** Request of a user action; only the fields set are sent. */
    static class QaRequestModel extends MyRequestModel {
        private static final long serialVersionUID = 1L;
        String questionId;
        /**
         * Boxed types, so fields left unset stay null rather than 0.
         */
        Integer actionType;
        String toWho;
        Integer type;
        String mark;
        /** {@link PayWay} ordinal */
        Integer payWay;
        /**
         * Amount in fen, from Money.getValueByFen().
         */
        Long money;
        String orderNo;
        /** the checked gesture password */
        String password;

        QaRequestModel(String serverUrl, String requestAction) {
            super(serverUrl, requestAction);
        }
    }

    /** The server's answer to a follow: the relationship number ({@link RelationType} ordinal). */
    static class RelationState implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * -1 means no relationship was sent, which leaves sendUserAttention on its fallback
         * relation.
         */
        int relationship = -1;
    }

    /** The server's answer to an order request. */
    static class OrderResult implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Passed to PayOrderCallback.onPaySuccess in this order: number, state, reason, recharge
         * URL.
         */
        String orderNo;
        int state;
        String reason;
        String rechargeUrl;
    }

    /**
     * Login and logout of the user manager reach the account lists of this part of the app:
     * {@link AttendResultListener} (or {@link AttendStateListener}) and {@link UserChangeListener}.
     */
    static class AccountForwarder implements com.sina.sinaraider.sharesdk.UserChangeListener {
        /**
         * Remembered at login so a logout that arrives with a null UserItem can still report the
         * old guid.
         */
        private String account;

        @Override
        public void onUserAdded(String uid, PlatformType platform, UserItem user) {
            account = uid;
            // Identity map, so an object registered as both AttendResultListener and
            // AttendStateListener gets only onLogin, never onUserChanged as well.
            Map<Object, Boolean> done = new IdentityHashMap<Object, Boolean>();
            for (AttendResultListener l : listeners(AttendResultListener.class)) {
                done.put(l, Boolean.TRUE);
                l.onLogin(uid);
            }
            for (AttendStateListener l : listeners(AttendStateListener.class)) {
                if (!done.containsKey(l)) {
                    l.onUserChanged(uid);
                }
            }
            // The package's own UserChangeListener instances hear every login, whatever the two
            // loops above did.
            for (UserChangeListener l : listeners(UserChangeListener.class)) {
                l.onAccountChanged(uid);
            }
        }

        @Override
        public void onUserRemoved(UserItem user) {
            // The removed user's guid, or the remembered one when none is given; the field is
            // cleared before any listener runs.
            String old = user != null ? user.getGuid() : account;
            account = null;
            Map<Object, Boolean> done = new IdentityHashMap<Object, Boolean>();
            for (AttendResultListener l : listeners(AttendResultListener.class)) {
                done.put(l, Boolean.TRUE);
                l.onLogout(old);
            }
            for (AttendStateListener l : listeners(AttendStateListener.class)) {
                if (!done.containsKey(l)) {
                    l.onUserChanged(old);
                }
            }
            for (UserChangeListener l : listeners(UserChangeListener.class)) {
                l.onAccountLogout(old);
            }
        }
    }
}
