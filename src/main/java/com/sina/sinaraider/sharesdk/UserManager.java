package com.sina.sinaraider.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.overlay.RunningEnvironment;
import com.google.gson.Gson;
import com.sina.engine.base.config.EngineConfig;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.activity.LoginActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.usercredit.Money;

/**
 * The logged-in user. The session is the guid, gtoken and deadline the API server answered to a
 * phone number + SMS code login, with the account's profile, counters and money as the server last
 * reported them (AccountInfoManager); it is kept in SharedPreferences across restarts. Logins
 * through a sign-in platform (QQ, Weibo, WeChat, the Mi channel) cannot be had: their sign-in
 * stand-in answers failure before reaching this class, and login(userId, platform, ..) fails.
 *
 * Login and logout are told to UserChangeListener and to AccountManager's current account. A
 * flavour replaces the instance from its static block (see SingleGameUserManager). Called on the
 * main thread.
 */
public class UserManager {
    private static final String PREF_NAME = "user_account";
    private static final String KEY_ACCOUNT = "account";
    private static final String ACTION_SEND_CODE = "send_code";
    private static final String ACTION_LOGIN = "login";
    private static final String ACTION_LOGOUT = "logout";
    private static final String ACTION_GESTURE_STATE = "gesture_state";
    private static final int GESTURE_OPENED = 1;

    protected static UserManager instance;

    static {
        instance = new UserManager();
        RunningEnvironment.getInstance().addManager(instance);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Account account;
    private boolean loaded;

    public UserManager() {
    }

    /**
     * The first call reads the kept session, so AccountManager knows the current account from
     * then on.
     */
    public static UserManager getInstance() {
        instance.account();
        return instance;
    }

    // ---- login and logout

    /** True when the server gave this app a guid and a gtoken. */
    public boolean isLogin() {
        Account a = account();
        return a != null && !TextUtils.isEmpty(a.guid) && !TextUtils.isEmpty(a.gtoken);
    }

    /** True when logged in through that platform. */
    public boolean isLogin(Activity activity, PlatformType platform) {
        return isLogin() && platform == getCurrentPlatformType();
    }

    /** Opens the login screen. */
    public void doLogin(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    /**
     * Asks the server to send an SMS code to the phone number. The listener gets the code's
     * validity (and seed) or the error text, on the main thread.
     */
    public void requestCodeNumberForReason(CodeReason reason, String phoneNumber, CodeNumberListener listener) {
        requestCodeNumberForReason(reason, phoneNumber, null, listener);
    }

    /**
     * @param seed the seed of an earlier code check this request continues, or null
     */
    public void requestCodeNumberForReason(CodeReason reason, final String phoneNumber, String seed,
            final CodeNumberListener listener) {
        LoginRequestModel model = new LoginRequestModel(ACTION_SEND_CODE);
        model.phone = phoneNumber;
        model.reason = reason.name();
        model.seed = seed;
        setUser(model);
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReadCache(false).setWriteCache(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(CodeNumber.class);
        RequestProcessor.request(true, 1, model, builder, new ResultCallback() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                CodeNumber code = (CodeNumber) taskModel.getReturnModel();
                if ("200".equals(taskModel.getResult()) && code != null) {
                    listener.onCodeNumberReceived(phoneNumber, code);
                } else {
                    listener.onCodeError(phoneNumber, errorText(taskModel, "获取验证码失败"));
                }
            }
        }, null);
    }

    /**
     * Logs in with a phone number and the SMS code sent to it. On success the session is kept,
     * UserChangeListener.onUserAdded and listener.onLoginSuccess are called and the account's full
     * info is requested.
     */
    public void login(final String phoneNumber, String code, final LoginListener listener) {
        LoginRequestModel model = new LoginRequestModel(ACTION_LOGIN);
        model.phone = phoneNumber;
        model.code = code;
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.post)
                .setReadCache(false).setWriteCache(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(Account.class);
        RequestProcessor.request(true, 1, model, builder, new ResultCallback() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                Account answer = (Account) taskModel.getReturnModel();
                boolean showMessage = ApiConstants.RESULT_SHOW_MESSAGE.equals(taskModel.getResult());
                if (!("200".equals(taskModel.getResult()) || showMessage) || answer == null
                        || TextUtils.isEmpty(answer.guid) || TextUtils.isEmpty(answer.gtoken)) {
                    listener.onLoginFailure(phoneNumber, PlatformType.MobileCom, null,
                            errorText(taskModel, "服务器未返回登录信息"));
                    return;
                }
                answer.platform = PlatformType.MobileCom.name();
                answer.platformAccount = phoneNumber;
                setAccount(answer);
                UserItem user = currentUser();
                for (UserChangeListener l : RunningEnvironment.getInstance().getUIListeners(UserChangeListener.class)) {
                    l.onUserAdded(answer.guid, PlatformType.MobileCom, user);
                }
                listener.onLoginSuccess(answer.guid, PlatformType.MobileCom, user, phoneNumber,
                        showMessage ? taskModel.getMessage() : answer.nickName, taskModel);
                AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(SyncReason.ALL);
            }
        }, null);
    }

    /**
     * Login with a sign-in platform's user id. No sign-in platform is reachable, so there is no
     * platform token to hand the server: answers onLoginFailure on the main thread.
     */
    public void login(final String userId, final PlatformType platform, final LoginListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoginFailure(userId, platform, null, "该平台登录不可用");
            }
        });
    }

    /**
     * Ends the session: tells the server (its answer is not waited for), forgets the session here
     * and tells UserChangeListener.onUserRemoved.
     */
    public void logout() {
        if (account() == null) {
            return;
        }
        MyRequestModel model = new MyRequestModel(ApiConstants.SERVER_URL, ACTION_LOGOUT);
        setUser(model);
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReadCache(false).setWriteCache(false);
        RequestProcessor.request(true, 1, model, builder, null, null);
        UserItem user = currentUser();
        setAccount(null);
        for (UserChangeListener l : RunningEnvironment.getInstance().getUIListeners(UserChangeListener.class)) {
            l.onUserRemoved(user);
        }
    }

    /**
     * Asks the server whether the user has a gesture password; the callback hears on the main
     * thread.
     */
    public void checkUserGestureState(final GestureCallback callback) {
        MyRequestModel model = new MyRequestModel(ApiConstants.SERVER_URL, ACTION_GESTURE_STATE);
        setUser(model);
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReadCache(false).setWriteCache(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(GestureState.class);
        RequestProcessor.request(true, 1, model, builder, new ResultCallback() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                GestureState state = (GestureState) taskModel.getReturnModel();
                if (!"200".equals(taskModel.getResult()) || state == null) {
                    callback.onFailure();
                } else if (state.state == GESTURE_OPENED) {
                    callback.onGestureOpened();
                } else {
                    callback.onGestureClosed();
                }
            }
        }, null);
    }

    // ---- the current account

    public String getCurrentGuid() {
        Account a = account();
        return a == null ? null : a.guid;
    }

    public String getCurrentGtoken() {
        Account a = account();
        return a == null ? null : a.gtoken;
    }

    public String getCurrentDeadLine() {
        Account a = account();
        return a == null ? null : a.deadline;
    }

    public PlatformType getCurrentPlatformType() {
        Account a = account();
        return a == null || a.platform == null ? null : PlatformType.valueOf(a.platform);
    }

    /** The login account: the phone number for a phone login. */
    public String getCurrentPlatformAccount() {
        Account a = account();
        return a == null ? null : a.platformAccount;
    }

    /** The way the user logged in (the platform's name), "" when logged out. */
    public String getCurrentProtocol() {
        Account a = account();
        return a == null || a.platform == null ? "" : a.platform;
    }

    public String getCurrentNickName() {
        Account a = account();
        return a == null ? null : a.nickName;
    }

    public String getCurrentHeadUrl() {
        Account a = account();
        return a == null ? null : a.headUrl;
    }

    public String getCurrentBgImg() {
        Account a = account();
        return a == null ? null : a.bgImg;
    }

    public int getCurrentLevel() {
        Account a = account();
        return a == null ? 0 : a.level;
    }

    public int getCurrentMedalLevel() {
        Account a = account();
        return a == null ? 0 : a.medalLevel;
    }

    public int getCurrentExperiencePercent() {
        Account a = account();
        return a == null ? 0 : a.experiencePercent;
    }

    /** E.g. "120/300": experience in the level and the level's total. */
    public String getCurrentExperienceReference() {
        Account a = account();
        return a == null || a.experienceReference == null ? "" : a.experienceReference;
    }

    public int getCurrentNewMsgCount() {
        Account a = account();
        return a == null ? 0 : a.newMsgCount;
    }

    public int getCurrentFansCount() {
        Account a = account();
        return a == null ? 0 : a.fansCount;
    }

    public int getCurrentAttentionCount() {
        Account a = account();
        return a == null ? 0 : a.attentionCount;
    }

    /** Never null: zero when unknown. */
    public Money getCurrentCash() {
        Account a = account();
        return new Money(a == null ? null : a.cash);
    }

    /** Never null: zero when unknown. */
    public Money getCurrentIncome() {
        Account a = account();
        return new Money(a == null ? null : a.income);
    }

    /** Never null: zero when unknown. */
    public Money getCurrentExpenditure() {
        Account a = account();
        return new Money(a == null ? null : a.expenditure);
    }

    public String getCurrentPayAccount() {
        Account a = account();
        return a == null ? null : a.payAccount;
    }

    public String getCurrentPayRealName() {
        Account a = account();
        return a == null ? null : a.payRealName;
    }

    public String getCurrentPayQrcode() {
        Account a = account();
        return a == null ? null : a.payQrcode;
    }

    public boolean hasNewRewards() {
        Account a = account();
        return a != null && a.newRewardCount > 0;
    }

    public boolean isUserBanned() {
        Account a = account();
        return a != null && a.banned;
    }

    public String getUserBannedMessage() {
        Account a = account();
        return a == null || TextUtils.isEmpty(a.bannedMessage) ? "您的账号已被封禁" : a.bannedMessage;
    }

    /** Shows the user the ban message. */
    public void manualPostUserBanned() {
        Toast.makeText(EngineConfig.getInstance().getContext(), getUserBannedMessage(), Toast.LENGTH_LONG).show();
    }

    /** The new messages were read: the count drops to 0. */
    public void manualClearMsgCount() {
        Account a = account();
        if (a == null) {
            return;
        }
        a.newMsgCount = 0;
        save();
        for (UserInfoListener2 l : RunningEnvironment.getInstance().getUIListeners(UserInfoListener2.class)) {
            l.onUserStatisticsChanged(a.guid);
        }
    }

    /** The new rewards were seen: the count drops to 0. */
    public void manualClearNewRewardCount() {
        Account a = account();
        if (a == null) {
            return;
        }
        a.newRewardCount = 0;
        save();
        for (UserRewardListener l : RunningEnvironment.getInstance().getUIListeners(UserRewardListener.class)) {
            l.onUserRewardCountInfoChanged(a.guid);
        }
    }

    // ---- kept state

    /** The session, read from SharedPreferences on first use. */
    synchronized Account account() {
        if (!loaded) {
            loaded = true;
            String json = prefs().getString(KEY_ACCOUNT, null);
            account = json == null ? null : new Gson().fromJson(json, Account.class);
            AccountManager.setCurrentAccount(account == null ? null : account.guid);
        }
        return account;
    }

    /** Replaces the session (null logs out) and keeps it. */
    synchronized void setAccount(Account a) {
        loaded = true;
        account = a;
        AccountManager.setCurrentAccount(a == null ? null : a.guid);
        save();
    }

    /** Writes the session to SharedPreferences. */
    synchronized void save() {
        if (account == null) {
            prefs().edit().remove(KEY_ACCOUNT).apply();
        } else {
            prefs().edit().putString(KEY_ACCOUNT, new Gson().toJson(account)).apply();
        }
    }

    private UserItem currentUser() {
        Account a = account();
        UserItem user = new UserItem();
        if (a != null) {
            user.setGuid(a.guid);
        }
        return user;
    }

    private SharedPreferences prefs() {
        return EngineConfig.getInstance().getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    void setUser(MyRequestModel model) {
        model.setGuid(getCurrentGuid());
        model.setGtoken(getCurrentGtoken());
        model.setDeadline(getCurrentDeadLine());
    }

    private static String errorText(TaskModel taskModel, String fallback) {
        return TextUtils.isEmpty(taskModel.getMessage()) ? fallback : taskModel.getMessage();
    }

    /**
     * The account as the server describes it (the data of the login and account-info answers),
     * plus the login platform and account kept here. Money is in yuan, as text.
     */
    static class Account {
        String guid;
        String gtoken;
        String deadline;
        String nickName;
        String headUrl;
        String bgImg;
        int level;
        int medalLevel;
        int experiencePercent;
        String experienceReference;
        int newMsgCount;
        int newRewardCount;
        int fansCount;
        int attentionCount;
        String cash;
        String income;
        String expenditure;
        String payAccount;
        String payRealName;
        String payQrcode;
        boolean banned;
        String bannedMessage;
        String platform;
        String platformAccount;
    }

    static class LoginRequestModel extends MyRequestModel {
        private static final long serialVersionUID = 1L;

        String phone;
        String code;
        String reason;
        String seed;

        LoginRequestModel(String action) {
            super(ApiConstants.SERVER_URL, action);
        }
    }

    /** The server's data for ACTION_GESTURE_STATE: 1 when a gesture password is set. */
    static class GestureState {
        int state;
    }
}
