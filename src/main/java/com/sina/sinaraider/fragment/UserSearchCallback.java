/*
 * Applies a user search response to SearchUserResultFragment, replacing or appending users,
 * advancing page and lastId, and choosing the result, empty or fail state. Responses are ignored
 * once the fragment is gone or when the request's keyword differs from currentKeyword, so a late
 * reply for older text cannot replace newer results. The finally block always ends refreshing and
 * rebuilds the no-result text.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.request.process.SearchRequestManager;
import com.sina.sinaraider.requestmodel.SearchRequestModel;
import com.sina.sinaraider.returnmodel.SearchResultModel;
import com.sina.sinaraider.returnmodel.SearchUserItemModel;

import java.util.List;

class UserSearchCallback implements SearchRequestManager.SearchCallback {
    final SearchUserResultFragment owner;

    UserSearchCallback(SearchUserResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(SearchResultModel model, TaskModel taskModel) {
        if(this.owner.isAdded() && !this.owner.isDetached() && this.owner.getActivity() != null && !this.owner.getActivity().isFinishing()) {
            if(((SearchRequestModel)taskModel.getRequestModel()).getKeyword().equals(this.owner.currentKeyword)) {
                try {
                    // page is read before the update below, so page 1 here means this response
                    // replaces the list.
                    int page = this.owner.page;
                    if(model != null && model.getUsers() != null && model.getUsers().getResultList() != null && model.getUsers().getResultList().size() > 0) {
                        this.owner.result = model;
                        List resultList = model.getUsers().getResultList();
                        if(page == 1) {
                            this.owner.users.clear();
                        }

                        this.owner.users.addAll(resultList);
                        if(this.owner.adapter != null) {
                            this.owner.adapter.notifyDataSetChanged();
                        }

                        this.owner.loadingProxy.reset();
                        this.owner.failView.setState(2);
                        this.owner.setResultVisible(true);
                        // The last user's guid becomes the cursor for the next loadUsers call.
                        this.owner.lastId = ((SearchUserItemModel)this.owner.users.get(this.owner.users.size() - 1)).getGuid();
                        // Example: if pageSize were 10, both 10 and 15 loaded users give page 2,
                        // since integer division drops the partial page.
                        this.owner.page = this.owner.users.size() / this.owner.pageSize + 1;
                        // The footer shows while users holds fewer than the server's count, such
                        // as 10 of 23, and hides once all have arrived.
                        if(this.owner.users.size() < model.getUsers().getCount()) {
                            this.owner.listView.setHideFooterView(false);
                        } else {
                            this.owner.listView.setHideFooterView(true);
                        }
                    } else {
                        // A missing or empty list shows the empty view without touching users.
                        this.owner.failView.setState(2);
                        this.owner.setResultVisible(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions while applying the response switch the overlay to the fail state.
                    this.owner.failView.setState(1);
                } finally {
                    this.owner.listView.onRefreshComplete();
                    this.owner.updateNoResultText();
                }
            }

        }
    }

    @Override
    public void onFailure() {
        // The same liveness check as onResult keeps a failure from touching views of a fragment
        // that is gone; the fail state then shows.
        if(this.owner.isAdded() && !this.owner.isDetached() && this.owner.getActivity() != null && !this.owner.getActivity().isFinishing()) {
            this.owner.failView.setState(1);
            this.owner.listView.onRefreshComplete();
            this.owner.updateNoResultText();
        }
    }
}
