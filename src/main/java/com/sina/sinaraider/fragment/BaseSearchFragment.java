/*
 * Holds the paging and keyword state shared by search result fragments and switches between a
 * result view and an empty view. Subclasses assign resultView and emptyView and supply
 * getSearchType. Request callbacks read page, pageSize and lastId to build the next request and
 * write them back after each result.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.sina.sinaraider.constant.ApiConstants;

public abstract class BaseSearchFragment extends BaseFragment {
    /**
     * Page number for the next request; Java's default of 0 until resetPaging, setKeyword or a
     * subclass sets it.
     */
    protected int page;
    protected ViewGroup resultView;
    protected ViewGroup emptyView;
    protected String keyword = "";
    protected String searchType = "";
    protected final int pageSize;
    /**
     * Id of the last loaded item, sent as the cursor for the next request; cleared together with
     * page on every reset.
     */
    protected String lastId;

    public BaseSearchFragment() {
        this.pageSize = ApiConstants.PAGE_SIZE;
        this.lastId = "";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public void setResultVisible(boolean visible) {
        // Does nothing until both views are assigned, such as before the subclass has inflated its
        // layout.
        if(this.resultView != null && this.emptyView != null) {
            if(visible) {
                this.resultView.setVisibility(View.VISIBLE);
                this.emptyView.setVisibility(View.GONE);
            } else {
                this.resultView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Hides both views, so neither results nor the empty message show; used when the keyword is
     * blank.
     */
    public void hideContent() {
        if(this.resultView != null && this.emptyView != null) {
            this.resultView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.GONE);
        }

    }

    public void resetPaging() {
        this.page = 1;
        this.lastId = "";
    }

    public void setKeyword(String keyword, String searchType) {
        this.keyword = keyword;
        this.searchType = searchType;
        this.page = 1;
        this.lastId = "";
    }

    public abstract String getSearchType();

    /** The tab's label, the same thing as getSearchType (SearchUserResultFragment's "用户"). */
    public String getTitle() { return getSearchType(); }
}
