package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.PrefUtils;
import com.sina.sinaraider.util.ScreenUtils;

import java.util.Map;

/**
 * 启动页
 *
 * Shows the app's name image over its picture, both sized from the design sizes of
 * QaManager.getStartPageScale() to the screen width. After a short wait it shows the prologue
 * (GuideFragment's pages) once, on the first start, unless the build passes it
 * (QaManager.passPrologue()), and then opens MainActivity and runs the build's start logic
 * (QaManager.handleStartAppLogic).
 */
public class StartPageFragment extends BaseFragment implements GuideFragment.OnFinishListener {
    /** How long the start page stays before going on, in ms. */
    private static final long START_DELAY = 2000L;
    private static final String PREF_NAME = "start_page";
    private static final String PREF_PROLOGUE_SHOWN = "prologue_shown";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextStep = new NextStepRunnable();
    /** Set once the page went on, so a second step never opens MainActivity twice. */
    private boolean finished;
    /** Set while the prologue is shown: it ends the page itself (onFinish). */
    private boolean prologueShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.fragment_start_page, container, false);
            scaleImages();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!finished && !prologueShown) {
            handler.removeCallbacks(nextStep);
            handler.postDelayed(nextStep, START_DELAY);
        }
    }

    @Override
    public void onStop() {
        // The wait starts again when the page comes back.
        handler.removeCallbacks(nextStep);
        super.onStop();
    }

    /**
     * Both images fill the screen width; their heights keep the design's proportions.
     */
    private void scaleImages() {
        int[] size = ScreenUtils.getScreenSize(getActivity());
        if (size.length != 2 || size[0] <= 0) {
            return;
        }
        Map<String, Integer> scale = QaManager.getInstance().getStartPageScale();
        setSize((ImageView) rootView.findViewById(R.id.start_page_thumb), size[0],
                scale.get("thumb_w"), scale.get("thumb_h"));
        setSize((ImageView) rootView.findViewById(R.id.start_page_name), size[0],
                scale.get("name_w"), scale.get("name_h"));
    }

    private void setSize(ImageView image, int width, Integer designWidth, Integer designHeight) {
        if (image == null || designWidth == null || designHeight == null || designWidth <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        lp.width = width;
        lp.height = width * designHeight / designWidth;
        image.setLayoutParams(lp);
    }

    /**
     * After the wait: the prologue on the first start, else the main page.
     */
    void goNext() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        boolean shown = PrefUtils.getBoolean(getActivity(), PREF_NAME, PREF_PROLOGUE_SHOWN, false);
        if (!QaManager.getInstance().passPrologue() && !shown) {
            showPrologue();
        } else {
            openMain();
        }
    }

    private void showPrologue() {
        prologueShown = true;
        PrefUtils.putValue(getActivity(), PREF_NAME, PREF_PROLOGUE_SHOWN, true);
        rootView.findViewById(R.id.start_page_prologue).setVisibility(View.VISIBLE);
        GuideFragment guide = new GuideFragment().setCallback(this);
        getChildFragmentManager().beginTransaction().add(R.id.start_page_prologue, guide)
                .commitAllowingStateLoss();
    }

    /**
     * The prologue ended.
     */
    @Override
    public void onFinish() {
        openMain();
    }

    /**
     * Opens MainActivity, runs the build's start logic over it (e.g. a login the build requires)
     * and closes the start page.
     */
    protected void openMain() {
        if (finished || getActivity() == null) {
            return;
        }
        finished = true;
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        QaManager.getInstance().handleStartAppLogic(getActivity());
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(nextStep);
        super.onDestroy();
    }

    private class NextStepRunnable implements Runnable {
        @Override
        public void run() {
            goNext();
        }
    }
}
