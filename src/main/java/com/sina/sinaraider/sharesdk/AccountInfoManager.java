/*
 * Fetches the logged-in account from the API server on demand and merges it into UserManager's
 * session. requestCurrentAccountInfoForReason checks the login and sends a non-cached GET for the
 * "account_info" action. On a good answer it calls apply to copy the fields, saves through
 * UserManager, and then calls notifyListeners to tell the UI. The guid captured before the request
 * links the steps: it guards the merge and names the user in every listener call.
 */
package com.sina.sinaraider.sharesdk;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;

/**
 * Refreshes the logged-in user's account (profile, level, counters, money, pay account) from the
 * API server into UserManager's session, then tells the UI listeners of the part the reason
 * names (all of them for ALL).
 */
public class AccountInfoManager {
    /**
     * Action name the request model sends along with ApiConstants.SERVER_URL.
     */
    private static final String ACTION_ACCOUNT_INFO = "account_info";

    /**
     * Eager singleton, built when the class loads, so getInstance needs no locking.
     */
    private static final AccountInfoManager instance = new AccountInfoManager();

    public static AccountInfoManager getInstance() {
        return instance;
    }

    /**
     * Does nothing when nobody is logged in. An answer that arrives after the user changed is
     * dropped.
     */
    public void requestCurrentAccountInfoForReason(final SyncReason reason) {
        final UserManager users = UserManager.getInstance();
        if (!users.isLogin()) {
            return;
        }
        // Captured now so the callback can tell whether the same user is still logged in when the
        // answer arrives, even after a logout and a new login in between.
        final String guid = users.getCurrentGuid();
        AccountInfoRequestModel model = new AccountInfoRequestModel();
        // The enum travels as its name, for example SyncReason.DONATE_INFO becomes "DONATE_INFO".
        model.reason = reason.name();
        users.setUser(model);
        // Cache reads and writes are off, so each call gets the server's current values rather
        // than a stored copy.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReadCache(false).setWriteCache(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(UserManager.Account.class);
        RequestProcessor.request(true, 1, model, builder, new ResultCallback() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                UserManager.Account info = (UserManager.Account) taskModel.getReturnModel();
                UserManager.Account session = users.account();
                // Any result other than "200", an empty body, no session, or a session whose guid
                // differs from the captured one ends the call with no change and no notification.
                if (!"200".equals(taskModel.getResult()) || info == null || session == null
                        || !guid.equals(session.guid)) {
                    return;
                }
                // The session is changed before listeners run, so a listener that reads it sees
                // the new values.
                apply(info, session);
                users.save();
                notifyListeners(reason, guid);
            }
        }, null);
    }

    /** Copies the server's account info into the session; the session's keys stay. */
    private static void apply(UserManager.Account info, UserManager.Account session) {
        session.nickName = info.nickName;
        session.headUrl = info.headUrl;
        session.bgImg = info.bgImg;
        session.level = info.level;
        session.medalLevel = info.medalLevel;
        session.experiencePercent = info.experiencePercent;
        session.experienceReference = info.experienceReference;
        session.newMsgCount = info.newMsgCount;
        session.newRewardCount = info.newRewardCount;
        session.fansCount = info.fansCount;
        session.attentionCount = info.attentionCount;
        session.cash = info.cash;
        session.income = info.income;
        session.expenditure = info.expenditure;
        session.payAccount = info.payAccount;
        session.payRealName = info.payRealName;
        session.payQrcode = info.payQrcode;
        session.banned = info.banned;
        session.bannedMessage = info.bannedMessage;
    }

    /**
     * Maps the reason to listener groups: USER_INFO and PAY_ACCOUNT_INFO reach only
     * UserInfoListener; DONATE_INFO reaches UserCashListener and UserRewardListener; ALL reaches
     * those three plus the count and experience listeners. For example, PAY_ACCOUNT_INFO calls
     * onUserInfoChanged and nothing else.
     */
    private static void notifyListeners(SyncReason reason, String guid) {
        RunningEnvironment env = RunningEnvironment.getInstance();
        boolean all = reason == SyncReason.ALL;
        if (all || reason == SyncReason.USER_INFO || reason == SyncReason.PAY_ACCOUNT_INFO) {
            for (UserInfoListener l : env.getUIListeners(UserInfoListener.class)) {
                l.onUserInfoChanged(guid);
            }
        }
        if (all || reason == SyncReason.DONATE_INFO) {
            for (UserCashListener l : env.getUIListeners(UserCashListener.class)) {
                l.onCashChanged(guid);
            }
            for (UserRewardListener l : env.getUIListeners(UserRewardListener.class)) {
                l.onUserDonateChanged(guid);
                l.onUserRewardCountInfoChanged(guid);
            }
        }
        if (all) {
            for (UserInfoChangeListener l : env.getUIListeners(UserInfoChangeListener.class)) {
                l.onAttentionCountChanged(guid);
                l.onFansCountChanged(guid);
            }
            for (UserInfoListener2 l : env.getUIListeners(UserInfoListener2.class)) {
                l.onUserStatisticsChanged(guid);
                l.onUserFansCountChanged(guid);
                l.onUserAttentionCountChanged(guid);
            }
            for (UserExperienceListener l : env.getUIListeners(UserExperienceListener.class)) {
                l.onUserExperienceChanged(guid);
            }
        }
    }

    /**
     * Request model for the account action; its reason field carries the SyncReason name set by
     * the caller.
     */
    static class AccountInfoRequestModel extends MyRequestModel {
        private static final long serialVersionUID = 1L;

        String reason;

        AccountInfoRequestModel() {
            super(ApiConstants.SERVER_URL, ACTION_ACCOUNT_INFO);
        }
    }
}
