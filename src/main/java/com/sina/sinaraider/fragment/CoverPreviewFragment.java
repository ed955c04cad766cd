/*
 * Previews a chosen cover image in the user's profile header and lets the user confirm or cancel
 * it. onCreate reads the CoverImageModel from the "cover_model" intent extra and creates the
 * loading dialog, which initViews then sets up. onResume registers the fragment for five user-info
 * listener types and redraws the header; onPause removes them again. The confirm button hands a
 * CoverSubmitRunnable to an AttendConfirmDialog; that runnable sends the request and
 * CoverSubmitCallback handles the reply. The scroll view, top layout, cover model and dialog are
 * package-visible because those helper classes read them through their owner field.
 */
package com.sina.sinaraider.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.custom.view.pulltozoom.PullToZoomScrollViewEx;
import com.sina.sinaraider.returnmodel.CoverImageModel;
import com.sina.sinaraider.sharesdk.UserAvatarListener;
import com.sina.sinaraider.sharesdk.UserCashListener;
import com.sina.sinaraider.sharesdk.UserExperienceListener;
import com.sina.sinaraider.sharesdk.UserInfoChangeListener;
import com.sina.sinaraider.sharesdk.UserInfoListener;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttendConfirmDialog;
import com.sina.sinaraider.usercredit.Money;
import com.sina.sinaraider.util.ViewUtils;

/**
 * 背景图预览
 */
public final class CoverPreviewFragment extends BaseFragment implements View.OnClickListener,
        UserInfoChangeListener, UserCashListener, UserInfoListener, UserAvatarListener, UserExperienceListener {
    private View titleView;

    private SimpleDraweeView avatar;
    private TextView nickname;
    private TextView levelText;
    /**
     * Read by CoverLayoutListener, which sets its header size from topLayout after layout.
     */
    PullToZoomScrollViewEx scrollView;
    ViewGroup topLayout;
    CoverImageModel coverModel;

    private ProgressBar progressBar;
    private TextView experienceText;

    private TextView attendCountText;
    private TextView fansCountText;
    private TextView rewardText;
    private SimpleDraweeView coverImage;
    private TextView sureButton;
    private TextView cancelButton;
    private ImageView medalIcon;

    /**
     * Created in onCreate before onCreateView, because initViews sets its message and the submit
     * classes show and dismiss it.
     */
    LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadCoverFromIntent();
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!needsViewCreate()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.cover_preview_fragment, container, false);
        initViews();
        return rootView;
    }

    private void loadCoverFromIntent() {
        if (getActivity().getIntent() != null)  {
            // Left null when the activity has no intent; loadCoverImage and the confirm button
            // both check for a null model.
            coverModel = (CoverImageModel) getActivity().getIntent().getParcelableExtra("cover_model");
        }
    }

    private void initViews() {
        initTitleBar(this.rootView);

        avatar = (SimpleDraweeView) rootView.findViewById(R.id.user_header_avatar);
        nickname = (TextView) rootView.findViewById(R.id.user_nickname);
        levelText = (TextView) rootView.findViewById(R.id.tv_level);
        medalIcon = (ImageView) rootView.findViewById(R.id.iv_medalLevel);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        experienceText = (TextView) rootView.findViewById(R.id.tv_progress);
        scrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.scroll_view);
        scrollView.setZoomEnabled(true);
        attendCountText = (TextView) rootView.findViewById(R.id.tv_attend_count);
        fansCountText = (TextView) rootView.findViewById(R.id.tv_fans_count);
        rewardText = (TextView) rootView.findViewById(R.id.tv_reward_value);
        topLayout = (ViewGroup) rootView.findViewById(R.id.personal_top_layout);
        coverImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_zoom);
        sureButton = (TextView) rootView.findViewById(R.id.tv_sure);
        sureButton.setOnClickListener(this);
        cancelButton = (TextView) rootView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        // Depends on onCreate having created the dialog first.
        progressDialog.setMessage(R.string.userinfo_cover_uploading);
    }

    private void loadCoverImage() {
        // The cover is loaded only when the model has a non-empty image address, so the layout's
        // own image stays otherwise.
        if (coverModel != null && !TextUtils.isEmpty(coverModel.getAbsImage())) {
            coverImage.setImageURI(Uri.parse(coverModel.getAbsImage()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering on every resume, with the matching removal in onPause, means user-data
        // changes redraw the header only while the screen is in the foreground.
        RunningEnvironment.getInstance().addUIListener(UserInfoListener.class, this);
        RunningEnvironment.getInstance().addUIListener(UserInfoChangeListener.class, this);
        RunningEnvironment.getInstance().addUIListener(UserExperienceListener.class, this);
        RunningEnvironment.getInstance().addUIListener(UserAvatarListener.class, this);
        RunningEnvironment.getInstance().addUIListener(UserCashListener.class, this);
        // Redraws all of the header on each resume, so data changed while the fragment was paused
        // is picked up.
        refreshUserInfo();
    }

    @Override
    public void onPause() {
        RunningEnvironment.getInstance().removeUIListener(UserCashListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(UserAvatarListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(UserExperienceListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(UserInfoChangeListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(UserInfoListener.class, this);
        super.onPause();
    }

    private void refreshUserInfo() {
        refreshAvatar();
        refreshNickname();
        refreshLevel();
        // Adds a new one-shot CoverLayoutListener on each refresh; each one removes itself after
        // its first layout pass.
        observeLayout();
        refreshCounts();
        loadCoverImage();
    }

    private void refreshCounts() {
        // Each text view is checked for null, because the listener callbacks can call
        // refreshCounts as well as refreshUserInfo.
        if (attendCountText != null) {
            attendCountText.setText(String.valueOf(UserManager.getInstance().getCurrentAttentionCount()));
        }
        if (fansCountText != null) {
            fansCountText.setText(String.valueOf(UserManager.getInstance().getCurrentFansCount()));
        }
        if (rewardText != null) {
            Money money = UserManager.getInstance().getCurrentCash();
            // The cash value is formatted through the user_reward_yuan string resource.
            rewardText.setText(String.format(getActivity().getString(R.string.user_reward_yuan), money.getValue()));
        }
    }

    private void observeLayout() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new CoverLayoutListener(this));
    }

    private void refreshAvatar() {
        String headUrl = UserManager.getInstance().getCurrentHeadUrl();
        // An empty head URL leaves the current avatar image in place instead of clearing it.
        if (!TextUtils.isEmpty(headUrl)) {
            avatar.setImageURI(Uri.parse(headUrl));
        }
    }

    private void refreshNickname() {
        String name = UserManager.getInstance().getCurrentNickName();
        // A null or empty nickname sets empty text, so an earlier name is not left showing.
        if(name != null && name.length() > 0){
            nickname.setText(name);
        }else{
            nickname.setText(new String());
        }
    }

    private void refreshLevel(){
        int level = UserManager.getInstance().getCurrentLevel();
        int medalLevel = UserManager.getInstance().getCurrentMedalLevel();

        // Unlike the comment list, the level label is always shown here, even when the level is 0.
        levelText.setText("LV" + level);
        levelText.setVisibility(View.VISIBLE);

        if(medalLevel == 1){
            medalIcon.setVisibility(View.VISIBLE);
        }else{
            medalIcon.setVisibility(View.GONE);
        }

        // The experience percentage drives the progress bar, and the reference string is shown as
        // text beside it.
        int cur = UserManager.getInstance().getCurrentExperiencePercent();
        progressBar.setProgress(cur);
        String expString = UserManager.getInstance().getCurrentExperienceReference();
        experienceText.setText(expString);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_turn_return) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
        } else if (id == R.id.tv_sure) {
            // Confirmation is offered only when the model has both an absId and an image address;
            // the absId is what CoverSubmitRunnable sends.
            if (coverModel != null && !TextUtils.isEmpty(coverModel.getAbsId()) && !TextUtils.isEmpty(coverModel.getAbsImage())) {
                new AttendConfirmDialog(getActivity(), new CoverSubmitRunnable(this));
            }
        } else if (id == R.id.tv_cancel) {
            // Cancel leaves the same way as the back button, finishing the activity with a
            // slide-out-right transition.
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
        }
    }

    private void initTitleBar(View layout) {
        View turnView = layout.findViewById(R.id.top_view);
        ViewUtils.setTitleBackground(turnView, R.color.title_view_back);
        ViewUtils.setTitleColor(turnView, getActivity().getResources().getColor(R.color.white));
        ViewUtils.setTitle(turnView, getActivity().getResources().getString(R.string.cover_preview_title));
        titleView = turnView.findViewById(R.id.title_turn_return);
        titleView.setOnClickListener(this);
        ViewUtils.setReturnIcon(turnView, R.drawable.back_meun);
    }

    @Override
    public void onAttentionCountChanged(String userId) {
        // Attention, fans and cash changes all redraw the counts; experience changes redraw the
        // level block instead.
        refreshCounts();
    }

    @Override
    public void onFansCountChanged(String userId) {
        refreshCounts();
    }

    @Override
    public void onExperienceChanged(String userId) {
        refreshLevel();
    }

    @Override
    public void onCashChanged(String userId) {
        refreshCounts();
    }

    @Override
    public void onUserInfoChanged(String userId) {
        // User-info changes redraw the avatar, the nickname and the cover image, but not the level
        // block.
        refreshAvatar();
        refreshNickname();
        loadCoverImage();
    }
}
