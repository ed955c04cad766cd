/*
 * Lets a logged-in user toggle agree or combat on one answer from a two-item dialog. A screen
 * first calls setAnswerState (or setData) with the answer's ids and current state, then show().
 * Both the dialog labels and the value sent come from those flags. The request carries the session
 * taken from UserManager, and only a successful answer holding an AgreeState is passed on to the
 * listeners.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;

import java.io.Serializable;

/**
 * The agree / combat choice of an answer. The choice goes to the server; its answer (the new
 * state and counts) reaches every {@link AgreeListener} and {@link AnswerListener}.
 */
public class AgreeHelper {

    static final String ACTION_AGREE = "answer_agree";
    /** type sent to the server */
    static final int TYPE_AGREE = 1;
    static final int TYPE_COMBAT = 2;

    /**
     * Serves as the dialog's owner and as the launcher of the login screen.
     */
    private final Activity activity;
    private AlertDialog dialog;
    private String gameId;
    private String questionId;
    private String answerId;
    /**
     * hasAgree and hasCombat change only through setAnswerState or setData, never from the
     * server's answer.
     */
    private boolean hasAgree;
    private boolean hasCombat;

    public AgreeHelper(Activity activity) {
        this.activity = activity;
    }

    public void setAnswerState(String gameId, String questionId, String answerId, boolean hasAgree, boolean hasCombat) {
        this.gameId = gameId;
        this.questionId = questionId;
        this.answerId = answerId;
        this.hasAgree = hasAgree;
        this.hasCombat = hasCombat;
    }

    public void setData(String gameId, String questionId, String answerId, boolean hasAgree, boolean hasCombat) {
        setAnswerState(gameId, questionId, answerId, hasAgree, hasCombat);
    }

    public boolean isShowing() {
        // False before the first show() as well as after dismissal.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        // When logged out, the login screen opens instead and no new dialog is created.
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().doLogin(activity);
            return;
        }
        // Index 0 is agree and index 1 is combat, and onClick relies on this order. Each label
        // offers the opposite of the current state.
        String[] items = new String[] { hasAgree ? "取消赞同" : "赞同", hasCombat ? "取消反对" : "反对" };
        dialog = new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (which == 0) {
                    // The flag is inverted: with hasAgree true, tapping item 0 sends TYPE_AGREE
                    // with add false, so actionType is 0.
                    send(TYPE_AGREE, !hasAgree);
                } else {
                    send(TYPE_COMBAT, !hasCombat);
                }
            }
        }).create();
        dialog.show();
    }

    private void send(int type, boolean add) {
        AgreeRequestModel model = new AgreeRequestModel(ApiConstants.SERVER_URL, ACTION_AGREE);
        UserManager um = UserManager.getInstance();
        model.setGuid(um.getCurrentGuid());
        model.setGtoken(um.getCurrentGtoken());
        model.setDeadline(um.getCurrentDeadLine());
        model.absId = answerId;
        model.type = type;
        // 1 asks the server to add the choice, and 0 asks it to take the choice back.
        model.actionType = add ? 1 : 0;
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(AgreeState.class);
        // The ids are copied at send time, so a setAnswerState call while the request is in flight
        // does not change which answer the listeners are told about.
        final String gid = gameId;
        final String qid = questionId;
        final String aid = answerId;
        RequestProcessor.request(true, 1, model, builder, new ResultCallback() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                // Every other outcome is dropped silently, so no listener hears of a failure and
                // the user sees nothing.
                if (taskModel.isTaskRun() || !"200".equals(taskModel.getResult())
                        || !(taskModel.getReturnModel() instanceof AgreeState)) {
                    return;
                }
                AgreeState s = (AgreeState) taskModel.getReturnModel();
                // AgreeListener screens are told first, then AnswerListener screens, each with the
                // server's counts rather than locally computed ones.
                for (AgreeListener l : RunningEnvironment.getInstance().getUIListeners(AgreeListener.class)) {
                    l.onAgreeChanged(gid, qid, aid, s.hasAgree, s.hasCombat, s.agreeCount, s.combatCount);
                }
                for (AnswerListener l : RunningEnvironment.getInstance().getUIListeners(AnswerListener.class)) {
                    l.onAgreeStateChanged(gid, qid, aid, s.hasAgree, s.hasCombat, s.agreeCount, s.combatCount);
                }
            }
        }, null);
    }

    static class AgreeRequestModel extends MyRequestModel {
        private static final long serialVersionUID = 1L;
        String absId;
        Integer type;
        Integer actionType;

        AgreeRequestModel(String serverUrl, String action) {
            super(serverUrl, action);
        }
    }

    /** The server's answer: the answer's agree state after the change. */
    static class AgreeState implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Filled from the answer's data by the request library, per setReturnModelClass.
         */
        boolean hasAgree;
        boolean hasCombat;
        int agreeCount;
        int combatCount;
    }
}
