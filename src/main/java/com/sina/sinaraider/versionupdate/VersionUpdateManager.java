/*
 * Sends one GET request carrying the installed version name and reports the outcome in a toast: a
 * failure, an up-to-date message or the newer version name. request() builds the model, and its
 * callback compares the server's version with the installed one through compare, which reads
 * dotted names part by part.
 */
package com.sina.sinaraider.versionupdate;

import android.content.Context;
import android.widget.Toast;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.ActivityNavigator;

import java.io.Serializable;

/**
 * Asks the server for the newest version and tells the user whether this one is up to date.
 * Nothing is downloaded or installed.
 */
public class VersionUpdateManager {

    static final String ACTION_VERSION = "version_check";

    private static VersionUpdateManager instance;

    public static synchronized VersionUpdateManager getInstance() {
        if (instance == null) {
            instance = new VersionUpdateManager();
        }
        return instance;
    }

    public void request() {
        final Context context = RunningEnvironment.getInstance().getApplicationContext();
        VersionRequestModel model = new VersionRequestModel(ApiConstants.SERVER_URL, ACTION_VERSION);
        model.version = ActivityNavigator.getVersionName(context);
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(VersionInfo.class);
        RequestProcessor.request(true, 1, model, builder, new ResultCallback() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                // Only a finished task is handled; a call made while the task still runs shows
                // nothing.
                if (taskModel.isTaskRun()) {
                    return;
                }
                Object result = taskModel.getReturnModel();
                // A result other than "200", or an answer of another type, counts as a failed
                // check.
                if (!"200".equals(taskModel.getResult()) || !(result instanceof VersionInfo)) {
                    Toast.makeText(context, R.string.version_check_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                VersionInfo info = (VersionInfo) result;
                String current = ActivityNavigator.getVersionName(context);
                // A missing version, or one not greater than the installed one, counts as up to
                // date.
                if (info.version == null || compare(info.version, current) <= 0) {
                    Toast.makeText(context, R.string.version_up_to_date, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.version_new_available, info.version),
                            Toast.LENGTH_LONG).show();
                }
            }
        }, null);
    }

    /** Compares dotted version names number by number. */
    static int compare(String a, String b) {
        // Parts compare as numbers, so 1.10 is newer than 1.9 (10 > 9 at the second part), and
        // missing parts count as 0, so 2.0 equals 2.
        String[] pa = a.split("\\.");
        // A null b becomes one empty part, which parse reads as 0.
        String[] pb = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parse(pa[i]) : 0;
            int y = i < pb.length ? parse(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            // Non-digits are dropped first, so 3-beta reads as 3; an empty part, or one too large
            // for an int, throws and gives 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static class VersionRequestModel extends MyRequestModel {
        private static final long serialVersionUID = 1L;
        String version;

        VersionRequestModel(String serverUrl, String requestAction) {
            super(serverUrl, requestAction);
        }
    }

    /** The server's answer: the newest version name. */
    static class VersionInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Filled from the server's answer; request() treats null as up to date.
         */
        String version;
    }
}
