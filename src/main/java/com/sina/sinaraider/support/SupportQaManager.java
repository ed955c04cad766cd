/*
 * Supplies this build's QaManager answers: which start, single-game and QA home fragments to
 * create, and fixed values for the visibility and restriction flags. Its static block swaps the
 * registered manager for a SupportQaManager. A subclass such as SingleGameQaManager repeats the
 * swap after this block, so the last block to run decides which manager is registered. Each
 * fragment getter returns a new fragment object.
 */
package com.sina.sinaraider.support;

import android.app.Activity;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.sinaraider.fragment.BaseGameFragment;
import com.sina.sinaraider.fragment.QaHomeFragment;
import com.sina.sinaraider.fragment.QaHomeFragment2;
import com.sina.sinaraider.fragment.SingleGameFragment;
import com.sina.sinaraider.fragment.StartFragment;
import com.sina.sinaraider.fragment.StartPageFragment;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.QaManager;

import java.util.Map;

public class SupportQaManager extends QaManager {
    static {
        RunningEnvironment.getInstance().removeManager(instance);
        instance = new SupportQaManager();
        RunningEnvironment.getInstance().addManager(instance);
    }

    @Override
    public void onApplicationCreated() {
    }

    @Override
    public StartPageFragment getStartFragment() {
        return new StartFragment();
    }

    @Override
    public BaseGameFragment getSingleGamePageFragment() {
        return new SingleGameFragment();
    }

    @Override
    public QaHomeFragment getQaHomePageFragment() {
        return new QaHomeFragment2();
    }

    /**
     * The flags below ignore runtime state: the three Visiable checks, isQaViewPagerCanScroll and
     * allowRequestGameList return false, and the rest return true.
     */
    @Override
    public boolean isRaiderHomePageVisiable() {
        return false;
    }

    @Override
    public boolean isMyAttentionedGamePageVisiable() {
        return false;
    }

    @Override
    public boolean isQaHomeTabVisiable() {
        return false;
    }

    @Override
    public boolean isQaViewPagerCanScroll() {
        return false;
    }

    @Override
    public boolean isSearchRestricted() {
        return true;
    }

    @Override
    public boolean passPrologue() {
        return true;
    }

    @Override
    public boolean passGuide() {
        return true;
    }

    @Override
    public boolean isChooseRestricted() {
        return true;
    }

    @Override
    public boolean isFamilyAppVisible() {
        return true;
    }

    @Override
    public boolean allowRequestGameList() {
        return false;
    }

    @Override
    public boolean isMiSeriesStyle() {
        return true;
    }

    @Override
    public void handleStartAppLogic(Activity activity) {
        LogUtils.d("QM", "handleStartAppLogic");
        // Login is requested only on the Mi channel and only when no user is logged in, so running
        // this on every start does not repeat a completed login.
        if (isMiChannel()) {
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(activity);
            }
        }
    }

    @Override
    public Map<String, Integer> getStartPageScale() {
        return super.getStartPageScale();
    }
}
