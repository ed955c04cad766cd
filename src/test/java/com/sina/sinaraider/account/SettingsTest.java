/*
 * Exercises the settings screen and the pages it leads to: logout, push switches, cache clearing,
 * the remaining rows, the version check, the about page and the guide. Most tests start
 * SettingActivity directly. opens() taps a row and reports where it navigates: an Activity class
 * name, or the data URI when the intent has no component. The server is started once per class,
 * and each test logs out afterwards.
 */
package com.sina.sinaraider.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.sina.engine.base.storage.StorageUtils;
import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.activity.AboutActivity;
import com.sina.sinaraider.activity.GuideActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.PushSettingActivity;
import com.sina.sinaraider.activity.SettingActivity;
import com.sina.sinaraider.activity.TextSettingActivity;
import com.sina.sinaraider.activity.WebDetailActivity;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.ActivityNavigator;
import com.sina.sinaraider.util.ImageCacheUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Jobs 4, 74, 75: logout, push switches, clear cache and the other settings rows, about, guide. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void logout() {
        TestApp.logout();
    }

    /**
     * getNextStartedActivity consumes the recorded start, so each call sees the next one. When the
     * tap starts nothing, it returns null and this throws.
     */
    static String opens(Activity page, int id) {
        TestApp.tap(page.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    @Test
    public void logoutFromSettings() {
        Screens.login();
        MainActivity main = UserCenterTest.moreTab();
        // The more tab only records the start; the settings page is then started on its own.
        assertEquals(SettingActivity.class.getName(), opens(main, R.id.ly_setting));
        SettingActivity page = TestApp.start(SettingActivity.class, null);
        // isShown also requires every ancestor to be visible, so the row is really on screen for a
        // logged-in user.
        assertTrue(page.findViewById(R.id.rl_logout).isShown());
        TestApp.tap(page.findViewById(R.id.rl_logout));
        TestApp.confirm();
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(page.isFinishing());
        assertNotNull(TestApp.last("logout"));
        // After logout, a freshly started settings page hides the logout row.
        assertTrue(TestApp.start(SettingActivity.class, null).findViewById(R.id.rl_logout).getVisibility() == View.GONE);
    }

    @Test
    public void pushSwitchesAreKept() {
        SettingActivity settings = TestApp.start(SettingActivity.class, null);
        assertEquals(PushSettingActivity.class.getName(), opens(settings, R.id.rl_push));
        PushSettingActivity page = TestApp.start(PushSettingActivity.class, null);
        int[] ids = {R.id.switch_system, R.id.switch_newanswer, R.id.switch_commentanswer,
                R.id.switch_praiseanswer, R.id.switch_notdisturb};
        // Defaults in ids order: system, new answer and do-not-disturb are on; comment answer and
        // praise answer are off.
        boolean[] defaults = {true, true, false, false, true};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(defaults[i], ((SlideSwitch) page.findViewById(ids[i])).getState());
        }
        // These taps turn comment answer on and do-not-disturb off, and the toast shows the change
        // was saved.
        TestApp.tap(page.findViewById(R.id.switch_commentanswer));
        TestApp.tap(page.findViewById(R.id.switch_notdisturb));
        assertEquals(page.getString(R.string.push_setting_success), TestApp.toast());
        // A new page instance shows the flipped states, so they outlive the first page.
        PushSettingActivity again = TestApp.start(PushSettingActivity.class, null);
        assertTrue(((SlideSwitch) again.findViewById(R.id.switch_commentanswer)).getState());
        assertFalse(((SlideSwitch) again.findViewById(R.id.switch_notdisturb)).getState());
    }

    @Test
    public void clearCache() throws Exception {
        SettingActivity ctx = TestApp.start(SettingActivity.class, null);
        // The first page serves only as a Context for locating cache folders. The page under test
        // is started after the files exist, so it measures them.
        File cached = new File(ImageCacheUtils.getCacheDir(ctx), "big.png");
        // 300 × 1024 = 307200 bytes, about 0.29 MB in 1024-based units, which the label below
        // expects to read "0.2MB".
        write(cached, 300 * 1024);
        File dbDir = StorageUtils.getSubDir(ctx, "/db");
        // A mashup database under the db folder is placed where clearing should remove it. The
        // fans database next to it must survive clearing.
        File cachedDb = write(new File(dbDir, DBConstant.RAIDERS_MASHUP_DB_NAME.getPath("7")), 10);
        File ownDb = write(new File(dbDir, DBConstant.MY_FANS_DB_NAME.getPath()), 10);
        final SettingActivity page = TestApp.start(SettingActivity.class, null);
        final TextView size = (TextView) page.findViewById(R.id.tv_size);
        assertEquals("0.2MB", size.getText().toString());
        TestApp.tap(page.findViewById(R.id.rl_clear_cache_set));
        // The negative button cancels, so the image file must still exist.
        TestApp.press(android.content.DialogInterface.BUTTON_NEGATIVE);
        assertTrue(cached.exists());
        TestApp.tap(page.findViewById(R.id.rl_clear_cache_set));
        TestApp.confirm();
        // This is polled because the label and the latest dialog settle only after clearing
        // finishes.
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return "0.0MB".equals(size.getText().toString()) && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertFalse(cached.exists());
        assertFalse(cachedDb.exists());
        assertTrue(ownDb.exists());
    }

    private static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    @Test
    public void otherRows() {
        SettingActivity page = TestApp.start(SettingActivity.class, null);
        // images on Wi-Fi only
        boolean wifi = ActivityNavigator.isWifiSwitchOn(page);
        // The result is compared with the state read before the tap, not a fixed value, so the
        // test holds whatever the stored setting was.
        TestApp.tap(page.findViewById(R.id.wifi_open_select));
        assertEquals(!wifi, ActivityNavigator.isWifiSwitchOn(page));
        // opens() consumes each recorded start, so the three rows can be checked one after another
        // on the same page.
        assertEquals(TextSettingActivity.class.getName(), opens(page, R.id.rl_text_set));
        assertEquals(WebDetailActivity.class.getName(), opens(page, R.id.rl_help));
        assertEquals(AboutActivity.class.getName(), opens(page, R.id.rl_about));
        // this build passes the guide: its row is hidden
        assertEquals(View.GONE, page.findViewById(R.id.rl_yindao).getVisibility());
        TestApp.tap(page.findViewById(R.id.rl_dafen));
        Intent market = shadowOf(page).getNextStartedActivity();
        assertEquals("market://details?id=" + page.getPackageName(), market.getDataString());
    }

    @Test
    public void checkForNewVersion() {
        final SettingActivity page = TestApp.start(SettingActivity.class, null);
        TestApp.tap(page.findViewById(R.id.rl_check_new));
        // The toast is expected to name 1.1 as the available version.
        TestApp.confirm();
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return page.getString(R.string.version_new_available, "1.1").equals(TestApp.toast());
            }
        });
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity page = TestApp.start(AboutActivity.class, null);
        // The expected text is built from the version name read at run time, so the test is not
        // tied to one version.
        String version = ActivityNavigator.getVersionName(page);
        assertEquals("当前版本" + version, ((TextView) page.findViewById(R.id.tv_ver)).getText().toString());
    }

    /** A screen 700 px wide or more: narrower ones hide the exit button. */
    @Test
    @Config(qualifiers = "w720dp-h1280dp-mdpi")
    public void guideEndsWithItsExitButton() {
        // setCurrentItem(2) moves to the third guide page, which holds the exit button. The idle
        // lets the pager lay it out, so tap() finds it with a size.
        GuideActivity page = TestApp.start(GuideActivity.class, null);
        ((ViewPager) page.findViewById(R.id.guide_viewpager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View exit = page.findViewById(R.id.guide3_exit_button);
        TestApp.tap(exit);
        assertTrue(page.isFinishing());
    }
}
