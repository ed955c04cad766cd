/*
 * Shows user search results for the invite screen and lets each listed user be invited to answer
 * the parent's question. A KeywordTextWatcher on the parent's search field and the pull gestures
 * both end in loadUsers, whose UserSearchCallback fills users, advances page and lastId, and
 * switches between the result, empty and fail states. UserListAdapter draws users, and its rows
 * hand clicks to AvatarClickListener and InviteClickListener, which reach back through the
 * adapter's owner field. Those helper classes read and write the package-private fields directly,
 * so those fields are shared state.
 */
package com.sina.sinaraider.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.request.process.SearchRequestManager;
import com.sina.sinaraider.returnmodel.SearchResultModel;
import com.sina.sinaraider.returnmodel.SearchUserItemModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchUserResultFragment extends BaseSearchFragment implements View.OnClickListener {
    /**
     * Activity cached in onCreate; the avatar click uses it to open the user center.
     */
    FragmentActivity activity;
    /**
     * onCreate casts the parent fragment to this type, so a parent of any other type makes that
     * cast throw.
     */
    SearchUserFragment parentFragment;
    SearchResultModel result;
    /**
     * Rows drawn by the adapter; UserSearchCallback replaces them on page 1 and appends on later
     * pages.
     */
    List<SearchUserItemModel> users;
    PullToRefreshListView listView;
    SearchUserResultFragment.UserListAdapter adapter;
    PullEventListener<ListView> loadingProxy;
    /**
     * Status overlay in the fail layout: 0 on creation, 1 on failures, and 2 alongside results,
     * empty results and a blank keyword.
     */
    StatusView failView;
    private FrameLayout failLayout;
    /**
     * Trimmed text of the search field, written by the watcher; it is the keyword sent in requests
     * and compared against each response's keyword.
     */
    String currentKeyword;
    /**
     * Trimmed text from just before the latest edit, used only by the watcher to skip edits that
     * leave the keyword unchanged.
     */
    String previousKeyword;
    private TextWatcher keywordWatcher;
    private TextView noResultText;
    protected LoadingDialog loadingDialog;

    public SearchUserResultFragment() {
        this.users = new ArrayList();
        this.currentKeyword = "";
        this.keywordWatcher = new KeywordTextWatcher(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The parent fragment and activity are read once here; later code uses these cached
        // references.
        this.parentFragment = (SearchUserFragment)this.getParentFragment();
        this.activity = this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        if(!this.needInflate()) {
            return this.rootView;
        } else {
            this.rootView = inflater.inflate(R.layout.search_user_result_fragment, container, false);
            this.initViews();
            // Focus and the keyboard are requested only when the view is freshly inflated.
            this.focusSearchField();
            return this.rootView;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws rows on every start, so rows reflect model changes made while the fragment was
        // stopped; adapter exists because initViews ran in onCreateView.
        this.adapter.notifyDataSetChanged();
    }

    private void focusSearchField() {
        if(this.parentFragment != null) {
            if(this.parentFragment.getSearchField() != null) {
                EditText searchField = this.parentFragment.getSearchField();
                searchField.setFocusable(true);
                searchField.setFocusableInTouchMode(true);
                searchField.requestFocus();
                // The keyboard is opened 600 ms after focus is requested rather than at once.
                searchField.postDelayed(new ShowKeyboardRunnable2(this, searchField), 600L);
            }
        }
    }

    private void initViews() {
        if(this.parentFragment != null) {
            if(this.parentFragment.getSearchField() != null) {
                // Typing in the parent's field starts searches only because of this hook; with no
                // parent or field, only pull gestures load users.
                this.parentFragment.getSearchField().addTextChangedListener(this.keywordWatcher);
            }
        }

        this.resultView = (ViewGroup)this.rootView.findViewById(R.id.layout_result);
        this.emptyView = (ViewGroup)this.rootView.findViewById(R.id.layout_no_result);
        this.noResultText = (TextView)this.rootView.findViewById(R.id.tv_no_game_found);
        this.listView = (PullToRefreshListView)this.rootView.findViewById(R.id.list);
        this.adapter = new SearchUserResultFragment.UserListAdapter();
        this.listView.setAdapter(this.adapter);
        this.listView.setOnRefreshListener(new PullRefreshListener5(this));
        this.listView.getRefreshableView().setOnScrollListener(new ListScrollListener2(this));
        // Wraps the list's loading layout proxy; UserSearchCallback calls reset on it after each
        // successful page.
        this.loadingProxy = new PullEventListener<ListView>(this.listView.getLoadingLayoutProxy());
        this.listView.setOnPullEventListener(this.loadingProxy);
        this.failLayout = (FrameLayout)this.rootView.findViewById(R.id.search_result_fail_layout);
        this.failView = new StatusView(this.getActivity());
        this.failView.attach(this.failLayout, this);
        this.failView.setFailImage(R.drawable.load_fail);
        this.failView.setState(0);
        // currentKeyword starts as the empty string, so a first inflate takes this branch and
        // hides both views; a keyword of only spaces also counts as blank.
        if(this.currentKeyword == null || this.currentKeyword.replace(" ", "").equals("")) {
            this.failView.setState(2);
            this.hideContent();
        }

    }

    public void loadUsers() {
        // The request carries page, pageSize, the keyword and the lastId cursor;
        // UserSearchCallback applies the reply and updates page and lastId for the next call.
        SearchRequestManager.getInstance().searchUsers(this.page, this.pageSize, this.currentKeyword, this.lastId, new UserSearchCallback(this));
    }

    final void updateNoResultText() {
        if(this.noResultText != null) {
            // Uses keyword, which the watcher keeps equal to currentKeyword.
            String text = "呀~没有找到与 “" + this.keyword + "” 相关的用户";
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Pattern.quote makes every character of the quoted keyword match literally, so a
            // keyword such as a.b matches only that exact text and gets the highlight color.
            Pattern pattern = Pattern.compile(Pattern.quote("“" + this.keyword + "”"));
            Matcher matcher = pattern.matcher(text);

            while(matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                builder.setSpan(new ForegroundColorSpan(this.getActivity().getResources().getColor(R.color.search_bar_bg_color)), start, end, 33);
            }

            this.noResultText.setText(builder);
        }

    }

    final void showLoading() {
        // The dialog is built on first use and reused afterwards.
        if(this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this.getActivity());
        }

        this.loadingDialog.show();
    }

    final void hideLoading() {
        // Does nothing when no dialog exists or it is already hidden.
        if(this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismissDialog();
        }

    }

    @Override
    public String getSearchType() {
        // Fixed label for this tab.
        return "用户";
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.drawable.load_fail) {
            this.loadUsers();
        }

    }

    /**
     * Per-row view cache stored as the row view's tag, so recycled rows skip findViewById.
     */
    class UserViewHolder {
        TextView nameView;
        SimpleDraweeView avatarView;
        Button inviteButton;

        UserViewHolder() {
        }
    }

    /**
     * Positions index straight into users, and each item id is its position.
     */
    class UserListAdapter extends BaseAdapter {
        // Outer fragment, used by the row click listeners
        final SearchUserResultFragment owner = SearchUserResultFragment.this;

        UserListAdapter() {
        }

        @Override
        public int getCount() {
            return SearchUserResultFragment.this.users.size();
        }

        @Override
        public Object getItem(int position) {
            return SearchUserResultFragment.this.users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long)position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SearchUserItemModel model = (SearchUserItemModel)SearchUserResultFragment.this.users.get(position);
            SearchUserResultFragment.UserViewHolder holder;
            // A row is inflated and tagged only when there is no recycled view to reuse.
            if(convertView == null) {
                holder = SearchUserResultFragment.this.new UserViewHolder();
                convertView = LayoutInflater.from(SearchUserResultFragment.this.getActivity()).inflate(R.layout.search_user_list_adapter, (ViewGroup)null);
                holder.nameView = (TextView)convertView.findViewById(R.id.tv_user_name);
                holder.avatarView = (SimpleDraweeView)convertView.findViewById(R.id.img_header);
                holder.inviteButton = (Button)convertView.findViewById(R.id.btn_invite);
                convertView.setTag(holder);
            } else {
                holder = (SearchUserResultFragment.UserViewHolder)convertView.getTag();
            }

            holder.nameView.setText(model.getNickName());
            holder.avatarView.setImageURI(Uri.parse(model.getHeadImg()));
            // Listeners are made fresh on every bind so a recycled row acts on the model now at
            // its position.
            holder.avatarView.setOnClickListener(new AvatarClickListener(this, model));
            // Both branches set text, color, background and clickability, since a recycled row may
            // still show the other state.
            if(!model.isHasInvited()) {
                holder.inviteButton.setText("邀请");
                holder.inviteButton.setTextColor(SearchUserResultFragment.this.getActivity().getResources().getColor(R.color.game_detail_collect));
                holder.inviteButton.setBackgroundResource(R.drawable.game_detail_collection_bg);
                holder.inviteButton.setClickable(true);
            } else {
                holder.inviteButton.setText("已邀请");
                holder.inviteButton.setTextColor(SearchUserResultFragment.this.getActivity().getResources().getColor(R.color.game_detail_collect_cancel));
                holder.inviteButton.setBackgroundResource(R.drawable.game_detail_collection_cancel_bg);
                holder.inviteButton.setClickable(false);
            }

            // The current user cannot invite themselves
            String currentGuid = UserManager.getInstance().getCurrentGuid();
            // The guid comparison ignores case. INVISIBLE keeps the button's space in the row.
            if(!TextUtils.isEmpty(currentGuid) && currentGuid.equalsIgnoreCase(model.getGuid())) {
                holder.inviteButton.setVisibility(View.INVISIBLE);
            } else {
                holder.inviteButton.setVisibility(View.VISIBLE);
            }

            // The holder is passed along so the invite callback can restyle this row's button
            // after a successful invite.
            holder.inviteButton.setOnClickListener(new InviteClickListener(this, model, holder));
            return convertView;
        }
    }
}
