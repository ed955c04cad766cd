// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// the result of a request as it is handed to the callbacks.
package com.sina.engine.base.request.model;

import com.sina.engine.base.enums.TaskTypeEnum;

public class TaskModel {

    private String result;
    private String message;
    private Object returnModel;
    private final int page;
    private final Object requestModel;
    private final ReturnInfo returnInfo = new ReturnInfo();
    private final boolean taskRun;

    /**
     * @param taskRun true when a further delivery (the network one) follows this one
     */
    public TaskModel(int page, Object requestModel, TaskTypeEnum taskType, boolean taskRun) {
        this.page = page;
        this.requestModel = requestModel;
        this.returnInfo.taskType = taskType;
        this.taskRun = taskRun;
    }

    /** "200" on success, else the server's or the engine's error code. */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The parsed model, a java.util.ArrayList of models in list mode, or null. */
    public Object getReturnModel() {
        return returnModel;
    }

    public void setReturnModel(Object returnModel) {
        this.returnModel = returnModel;
    }

    /** The page the caller passed with the request. */
    public int getPage() {
        return page;
    }

    public Object getRequestModel() {
        return requestModel;
    }

    public boolean isTaskRun() {
        return taskRun;
    }

    /**
     * True would ask the caller to request again. This engine keeps no timed cache, so it never
     * serves a stale cache in place of the network, and this is always false.
     */
    public boolean getIsAuToRefresh() {
        return false;
    }

    public TaskTypeEnum getCurTaskType() {
        return returnInfo.getTaskType();
    }

    public ReturnInfo getReturnInfo() {
        return returnInfo;
    }

    public static class ReturnInfo {

        private TaskTypeEnum taskType;
        private boolean dataFetched;
        private int code;

        /** True when the network answered with result "200". */
        public boolean isDataFeteched() {
            return dataFetched;
        }

        public void setDataFetched(boolean dataFetched) {
            this.dataFetched = dataFetched;
        }

        public TaskTypeEnum getTaskType() {
            return taskType;
        }

        /** The HTTP status of the network reply (0 when there was none). */
        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
