/*
 * Robolectric tests that find the launcher activity in the manifest, let the start page run its
 * delayed hand-off, and check which page it opens. launch() is the shared path: it requires
 * StartActivity to be the first launcher match, finishing, and starting exactly one activity. The
 * default build is checked to reach MainActivity with its tab fragment and to send doLogin to
 * LoginActivity. The second test adds two shadows so the channel check reports the Mi channel, and
 * counts calls to the shadowed method `a`. The server is fetched once before all tests, and each
 * test ends with a logout so login state does not leak.
 */
package com.sina.sinaraider.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.activity.LoginActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.StartActivity;
import com.sina.sinaraider.fragment.MainTabFragment;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.util.ActivityNavigator;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.List;

/** The launcher leads to the main tabs; job 5, the start logic of the Mi channel. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** A Mi-channel build: the channel id the build carries is "xiaomi". */
    @Implements(ConfigurationManager.class)
    public static class ShadowMiBuild {
        @Implementation
        public String getChannelId() {
            return "XiaoMi";
        }
    }

    /** Records the sign-ins asked of the Mi SDK stand-in (which signs no one in). */
    @Implements(com.c.a.a.a_2.class)
    public static class ShadowMiSdk {
        /**
         * Static so the test method can read it; it outlives each test, so
         * miChannelAsksTheMiSdkToLogIn sets it to 0 before counting.
         */
        static int signIns;

        @Implementation
        public void a(Activity activity, com.c.a.a.b callback) {
            // Only counts and never invokes the callback, so no user is logged in; the test relies
            // on this when it asserts isLogin() is still false.
            signIns++;
        }
    }

    @BeforeClass
    public static void server() {
        // Obtains the shared TestServer once before any test in the class starts an activity.
        TestServer.get();
    }

    @After
    public void logout() {
        // Runs after each test so a login made by one test, such as Screens.login in the Mi test,
        // does not carry into the next.
        TestApp.logout();
    }

    /** Starts the launcher from the manifest and lets the start page go on; returns what it started. */
    private static Intent launch() {
        Application app = RuntimeEnvironment.getApplication();
        // A MAIN/LAUNCHER intent limited to this package resolves whatever activity the manifest
        // marks as launcher, so the test follows the real manifest entry.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(StartActivity.class.getName(), launchers.get(0).activityInfo.name);
        // The resolved class name is set on the intent, and setup() runs the activity through its
        // create and resume steps.
        Activity start = Robolectric.buildActivity(StartActivity.class,
                main.setClassName(app, launchers.get(0).activityInfo.name)).setup().get();
        // Advances the main looper by three seconds so delayed work posted by the start page runs;
        // if the page waits longer, the isFinishing check below fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(start.isFinishing());
        Intent next = shadowOf(start).getNextStartedActivity();
        // A second started activity fails here, so the start page must open exactly one next page.
        assertNull(shadowOf(start).getNextStartedActivity());
        return next;
    }

    @Test
    public void launcherLeadsToMainTabs() {
        // The default build is not the Mi channel, which selects the app's own login path checked
        // at the end.
        assertFalse(ActivityNavigator.isMiChannel(RuntimeEnvironment.getApplication()));
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = TestApp.start(MainActivity.class, next);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MainTabFragment);
        assertTrue(main.findViewById(R.id.main_fragment_title_more).isShown());
        // other channels' login gate is the app's own login page
        UserManager.getInstance().doLogin(main);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = {ShadowMiBuild.class, ShadowMiSdk.class},
            instrumentedPackages = {"com.sina.sinaraider.usercredit", "com.c.a.a"})
    public void miChannelAsksTheMiSdkToLogIn() {
        assertTrue(ActivityNavigator.isMiChannel(RuntimeEnvironment.getApplication()));
        // Reset because the count is static and would otherwise keep calls from earlier runs.
        ShadowMiSdk.signIns = 0;
        // the app's own login page is not opened: the Mi SDK signs in
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        // Logged out, one launch asks for a sign-in exactly once and still opens MainActivity.
        assertEquals(1, ShadowMiSdk.signIns);
        assertFalse(UserManager.getInstance().isLogin());

        // After logging in, a second launch leaves the count at 1, so the sign-in is not asked for
        // when a user is already logged in.
        Screens.login();
        launch();
        assertEquals(1, ShadowMiSdk.signIns);
    }
}
