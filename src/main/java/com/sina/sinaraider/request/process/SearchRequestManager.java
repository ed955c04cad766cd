package com.sina.sinaraider.request.process;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.SearchRequestModel;
import com.sina.sinaraider.returnmodel.SearchResultModel;
import com.sina.sinaraider.sharesdk.UserManager;

/**
 * Keyword search on the API server: users, questions (of a search type), or questions and raiders
 * of one game. The answer's TaskModel.getRequestModel() is the SearchRequestModel sent, so a
 * caller can drop answers to an older keyword.
 */
public class SearchRequestManager {
    private static final String ACTION_SEARCH = "search";
    private static final String TYPE_USER = "user";

    private static final SearchRequestManager instance = new SearchRequestManager();

    /**
     * Answer on the main thread. On result "200" with a result model SearchRequestManager calls
     * onResult, which reaches onSuccess and then onSearchResult unless overridden; else onFailure,
     * which reaches onSearchFailed unless overridden.
     */
    public interface SearchCallback {
        default void onResult(SearchResultModel result, TaskModel taskModel) {
            onSuccess(result, taskModel);
        }

        default void onSuccess(SearchResultModel result, TaskModel taskModel) {
            onSearchResult(result, taskModel);
        }

        default void onSearchResult(SearchResultModel result, TaskModel taskModel) {
        }

        default void onFailure() {
            onSearchFailed();
        }

        default void onSearchFailed() {
        }
    }

    public static SearchRequestManager getInstance() {
        return instance;
    }

    public void searchUsers(int page, int pageSize, String keyword, String lastId, SearchCallback callback) {
        search(page, pageSize, keyword, lastId, TYPE_USER, null, callback);
    }

    public void searchQuestions(int page, int pageSize, String keyword, String lastId, String searchType,
            SearchCallback callback) {
        search(page, pageSize, keyword, lastId, searchType, null, callback);
    }

    /** Searches within one game. */
    public void search(int page, int count, String keyword, String lastId, String gameId, SearchCallback callback) {
        search(page, count, keyword, lastId, null, gameId, callback);
    }

    /**
     * @param lastId the id of the last item shown (the server's cursor), null for the first page
     */
    private void search(int page, int count, String keyword, String lastId, String type, String gameId,
            final SearchCallback callback) {
        SearchRequestModel model = new SearchRequestModel(ApiConstants.SERVER_URL, ACTION_SEARCH);
        model.setKeyword(keyword);
        model.setType(type);
        model.setGameId(gameId);
        model.setPage(page);
        model.setCount(count);
        model.setMax_id(lastId);
        UserManager user = UserManager.getInstance();
        model.setGuid(user.getCurrentGuid());
        model.setGtoken(user.getCurrentGtoken());
        model.setDeadline(user.getCurrentDeadLine());
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReadCache(false).setWriteCache(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(SearchResultModel.class);
        RequestProcessor.request(true, page, model, builder, new com.sina.engine.base.request.callback.ResultCallback() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                SearchResultModel result = (SearchResultModel) taskModel.getReturnModel();
                if ("200".equals(taskModel.getResult()) && result != null) {
                    callback.onResult(result, taskModel);
                } else {
                    callback.onFailure();
                }
            }
        }, null);
    }
}
