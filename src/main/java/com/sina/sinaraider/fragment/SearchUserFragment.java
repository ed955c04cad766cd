/*
 * Hosts the invite-to-answer screen: it reads the question id from the launching activity's
 * intent, builds the title bar and search field, and adds a SearchUserResultFragment as a child to
 * show matching users. The child reaches back through getSearchField to listen to typing and
 * through getQuestionId when sending invites. The back button finishes the activity with a
 * slide-out animation.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.ViewUtils;

public class SearchUserFragment extends BaseFragment implements View.OnClickListener {
    protected View titleLayout;
    private FragmentActivity activity;
    private EditText searchField;
    private SearchUserResultFragment resultFragment;
    private String questionId;

    public SearchUserFragment() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The fragment must be attached here, since the activity's intent is read; questionId
        // stays null when the intent lacks the extra.
        this.activity = this.getActivity();
        Intent intent = this.activity.getIntent();
        if(intent != null) {
            this.questionId = intent.getStringExtra("questionId");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // When needInflate returns false the cached rootView is returned, so views and the child
        // fragment are set up only on a fresh inflate.
        if(!this.needInflate()) {
            return this.rootView;
        } else {
            this.rootView = inflater.inflate(R.layout.search_user_fragment, container, false);
            this.initViews(this.rootView);
            return this.rootView;
        }
    }

    private void initTitleBar(View view) {
        this.titleLayout = view.findViewById(R.id.title_layout);
        ViewUtils.setTitle(this.titleLayout, "邀请回答");
        ViewUtils.setTitleBarColor(this.titleLayout, this.getActivity().getResources().getColor(R.color.title_bar_bg_color));
        ViewUtils.setTitleColor(this.titleLayout, this.getActivity().getResources().getColor(R.color.white));
        ViewUtils.setBackIcon(this.titleLayout, R.drawable.back_meun);
        ViewUtils.setOnClickListener(this.titleLayout, this);
    }

    private void initViews(View view) {
        this.initTitleBar(view);
        this.searchField = (EditText)view.findViewById(R.id.search_field);
        // searchField is assigned before the child is added, so the child can find it when it
        // builds its own views.
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        this.resultFragment = new SearchUserResultFragment();
        transaction.add(R.id.search_result, this.resultFragment, "searchUserResultFragment");
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        // Only the title bar's return button reacts; other clicks routed here are ignored.
        if(view.getId() == R.id.title_turn_return) {
            this.goBack();
        }

    }

    protected void goBack() {
        // The transition override follows finish so the screen closes with the push-right-out
        // animation.
        this.getActivity().finish();
        this.getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    public String getQuestionId() {
        return this.questionId;
    }

    public EditText getSearchField() {
        return this.searchField;
    }
}
