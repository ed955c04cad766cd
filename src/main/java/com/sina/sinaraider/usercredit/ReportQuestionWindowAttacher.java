/*
 * Holds a question id and, when an answer is reported, an answer id, both set before use. show()
 * builds an action sheet from the reason strings in resources, and a tap on a reason passes that
 * string to report(). report() fills a request model with the current user's guid, gtoken and
 * deadline, the two ids and the reason, then sends it. The result callback turns the outcome into
 * a success or failure toast.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.ActionSheetBuilder;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;

/**
 * The report window of a question or of one of its answers: a sheet of reasons; picking one sends
 * the report to the server (action report_question, with the question id, the answer id when an
 * answer is reported, and the reason) and a toast tells how it went.
 */
public class ReportQuestionWindowAttacher {
    static final String ACTION_REPORT_QUESTION = "report_question";

    private final Activity activity;
    /**
     * The ids are read when a reason is tapped, not when show() runs, so a setter called while the
     * sheet is open changes what is reported.
     */
    private String questionId;
    private String answerId;
    /**
     * Only the latest sheet is kept, so isShowing() and dismiss() act on the sheet from the most
     * recent show() call.
     */
    private ActionSheetBuilder.ActionSheet sheet;

    public ReportQuestionWindowAttacher(Activity activity) {
        this.activity = activity;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    /**
     * Shows the reasons.
     */
    public void show() {
        // With no activity, or one that is finishing, no sheet is built and the sheet field keeps
        // its earlier value.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The array is final so the listener can index into it; the click index follows the array
        // order, so index 0 reports the first reason.
        final String[] reasons = activity.getResources().getStringArray(R.array.dialog_report_reasons);
        sheet = ActionSheetBuilder.createBuilder(activity, null)
                .setCancelButtonTitle(activity.getString(R.string.dialog_cancel))
                .setOtherButtonTitles(reasons)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheetBuilder.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheetBuilder.ActionSheet actionSheet, int index) {
                        report(reasons[index]);
                    }

                    @Override
                    public void onDismiss(ActionSheetBuilder.ActionSheet actionSheet, boolean isCancel) {
                    }
                })
                .show();
    }

    public boolean isShowing() {
        return sheet != null && sheet.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            sheet.dismiss();
        }
    }

    private void report(String reason) {
        ReportRequestModel model = new ReportRequestModel(ApiConstants.SERVER_URL, ACTION_REPORT_QUESTION);
        UserManager userManager = UserManager.getInstance();
        model.setGuid(userManager.getCurrentGuid());
        model.setGtoken(userManager.getCurrentGtoken());
        model.setDeadline(userManager.getCurrentDeadLine());
        model.questionId = questionId;
        model.answerId = answerId;
        model.reason = reason;
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(null);
        RequestProcessor.request(true, 1, model, builder, new ResultCallback() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                // No toast is shown while the task model reports the task as still running, or
                // once the activity is finishing, because the toast is built on that activity.
                if (taskModel.isTaskRun() || activity.isFinishing()) {
                    return;
                }
                // Only a result equal to the string "200" counts as success; any other result,
                // including null, shows the failure message.
                boolean ok = "200".equals(taskModel.getResult());
                new MessageToast(activity).setMessage(ok ? R.string.dialog_report_success
                        : R.string.dialog_report_failure).show();
            }
        }, null);
    }

    /** The report of a question or answer. */
    static class ReportRequestModel extends MyRequestModel {
        private static final long serialVersionUID = 1L;
        String questionId;
        String answerId;
        String reason;

        ReportRequestModel(String serverUrl, String requestAction) {
            super(serverUrl, requestAction);
        }
    }
}
