/*
 * Robolectric tests of the personal centre shown in MainActivity's "more" tab, plus the pages it
 * opens. moreTab, text and click are the shared helpers. click reports what a tap started: a class
 * name, an action, or null. Tests log in with Screens.login where the page needs a user, and
 * @After logout keeps them independent. Longer flows follow the page through picking and cropping
 * a photo, choosing a cover and following installed games. Each of these ends by checking the last
 * matching request the test server recorded.
 */
package com.sina.sinaraider.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.activity.CoverSettingActivity;
import com.sina.sinaraider.activity.GameAttentionActivity;
import com.sina.sinaraider.activity.LoginActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandinServer;

import java.util.concurrent.Callable;

/** Jobs 6, 7, 9, 10, 11, 12: the personal centre in the "more" tab (UserFragment). */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void logout() {
        TestApp.logout();
    }

    /** MainActivity with the "more" tab chosen. */
    static MainActivity moreTab() {
        MainActivity main = TestApp.start(MainActivity.class, null);
        TestApp.tap(main.findViewById(R.id.main_fragment_title_more));
        // Runs the work posted by the tab tap so the tab's views are in place before a test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        // Drops activities started while switching tabs, so later getNextStartedActivity calls
        // only see what a test's own tap opened.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static String click(MainActivity main, int id) {
        TestApp.tap(main.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Gives the component's class name when the intent names one, otherwise its action (for an
        // intent built only from an action), or null when the tap started nothing; the idle above
        // lets a posted start happen before the check.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void ownProfile() {
        Screens.login();
        MainActivity main = moreTab();
        // The expected reward text is built from the same format string and the current cash
        // value, so the check holds whatever amount the logged-in user has.
        String cash = String.valueOf(UserManager.getInstance().getCurrentCash().getValue());
        assertEquals(String.format(main.getString(R.string.user_reward_yuan), cash), text(main, R.id.tv_reward_value));
        assertTrue(main.findViewById(R.id.user_login_ly).isShown());
        assertEquals("攻略新人", text(main, R.id.user_nickname));
        assertEquals("LV3", text(main, R.id.tv_level));
        assertTrue(main.findViewById(R.id.iv_medalLevel).isShown());
        assertEquals("120/300", text(main, R.id.tv_progress));
        assertEquals("2", text(main, R.id.tv_attend_count));
        assertEquals("2", text(main, R.id.tv_fans_count));
        // a single-game build shows no followed-games strip
        assertEquals(View.GONE, main.findViewById(R.id.ly_myattend).getVisibility());
        assertEquals(com.sina.sinaraider.activity.WebDetailActivity.class.getName(), click(main, R.id.tv_level));
    }

    @Test
    public void loggedOutRowsOpenLogin() {
        MainActivity main = moreTab();
        assertTrue(main.findViewById(R.id.user_unlogin_ly).isShown());
        // Each of these views is gated on login: logged out, a tap must start LoginActivity.
        int[] gated = {R.id.user_header_avatar, R.id.user_login_button, R.id.ly_myquestions};
        for (int id : gated) {
            // click idles and takes the started intent after every tap, so each tap's result is
            // checked on its own.
            assertEquals(LoginActivity.class.getName(), click(main, id));
        }
        // the cover is editable only when logged in
        assertEquals(null, click(main, R.id.iv_zoom));
    }

    @Test
    public void feedbackTellsItIsUnavailable() {
        MainActivity main = moreTab();
        click(main, R.id.ly_feedback);
        // The feedback row starts nothing, and the text of the latest toast is what is checked.
        assertEquals("意见反馈暂不可用", TestApp.toast());
    }

    @Test
    public void familyAppOffersTheMarket() {
        MainActivity main = moreTab();
        assertTrue(main.findViewById(R.id.ly_family).getVisibility() == View.VISIBLE);
        click(main, R.id.ly_family);
        TestApp.confirm();
        // click above already took whatever the row tap started, so this is the intent started
        // when the confirm dialog was accepted.
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.sina.sinaraider", market.getDataString());
    }

    /**
     * The followed-games row (tv_manage) shows only in a build for many games; this single-game
     * build hides it, so the page is opened as that row opens it.
     */
    @Test
    public void manageFollowedGames() {
        Screens.login();
        // One fake installed package is added before the scan; the test then expects a scan count
        // of 1 and gameIds "2" in the follow request.
        android.content.pm.PackageInfo farm = new android.content.pm.PackageInfo();
        farm.packageName = "com.example.fangkuai";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(farm);
        assertFalse(moreTab().findViewById(R.id.tv_manage).isShown());
        final GameAttentionActivity page = TestApp.start(GameAttentionActivity.class,
                TestApp.intent(GameAttentionActivity.class).putExtra("onManage", true));
        // Tapping the progress ring starts the scan; tv_follow_all turns visible when it ends,
        // which the await below polls for.
        TestApp.tap(page.findViewById(R.id.roundProgressBar));
        final View followAll = page.findViewById(R.id.tv_follow_all);
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return followAll.getVisibility() == View.VISIBLE;
            }
        });
        // String concatenation appends the digit 1 to the label, so the expected text is the label
        // followed by "1".
        assertEquals(page.getString(R.string.scan_num_text) + 1,
                ((TextView) page.findViewById(R.id.tv_scan_num)).getText().toString());
        TestApp.tap(followAll);
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return page.getString(R.string.attend_game_sucess).equals(TestApp.toast());
            }
        });
        // Reads the most recent game_attention request the test server recorded, after the success
        // toast confirms it was answered.
        assertEquals("2", TestApp.last("game_attention").param("gameIds"));
    }

    @Test
    public void changeAvatar() throws Exception {
        Screens.login();
        final MainActivity main = moreTab();
        TestApp.tap(main.findViewById(R.id.user_header_avatar));
        // The avatar tap shows an action sheet dialog; its first button must be the pick-photo
        // choice.
        android.view.ViewGroup sheet = (android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(R.id.custom_action_sheet_buttons);
        assertEquals(main.getString(R.string.userinfo_pick_photo), ((TextView) sheet.getChildAt(0)).getText().toString());
        TestApp.tap(sheet.getChildAt(0));
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A real 400x300 PNG is written to the cache directory so the URI returned as the pick
        // result points at a readable image.
        java.io.File photo = new java.io.File(main.getCacheDir(), "photo.png");
        java.io.FileOutputStream out = new java.io.FileOutputStream(photo);
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Delivers the pick result for the pick intent; after idling, the page's reply is to start
        // a crop intent.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop asks for 250 pixels of output width, and the crop result below supplies a
        // 250x250 bitmap in the "data" extra.
        assertEquals(250, crop.getIntExtra("outputX", 0));

        shadowOf(main).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        // The new avatar is only sent after the confirm dialog is accepted.
        TestApp.confirm();
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return main.getString(R.string.userinfo_save_success).equals(TestApp.toast());
            }
        });
        StandinServer.Request sent = TestApp.last("modify_user_info");
        // type "1" is sent for an avatar change, while chooseCover expects "3" for a cover change.
        assertEquals("1", sent.param("type"));
        assertTrue(sent.param("image").length() > 0);
    }

    @Test
    public void chooseCover() {
        Screens.login();
        MainActivity main = moreTab();
        TestApp.tap(main.findViewById(R.id.iv_zoom));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CoverSettingActivity.class.getName(), next.getComponent().getClassName());
        CoverSettingActivity covers = TestApp.start(CoverSettingActivity.class, next);
        // Searches the activity's view tree for a GridView, since the grid is found by type here,
        // not by id.
        final android.widget.GridView grid = LoginTest.find(covers.getWindow().getDecorView(),
                android.widget.GridView.class);
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                // Polls until both covers have loaded into the grid.
                return grid.getCount() == 2;
            }
        });
        // getChildAt counts from the first visible row, so subtracting getFirstVisiblePosition
        // turns adapter position 1 (the second cover) into the right child.
        TestApp.tap(grid.getChildAt(1 - grid.getFirstVisiblePosition()));
        // Choosing a cover opens a second CoverSettingActivity as a preview, started from the
        // intent the list page sent.
        final CoverSettingActivity preview = TestApp.start(CoverSettingActivity.class,
                shadowOf(covers).getNextStartedActivity());
        assertEquals("攻略新人", ((TextView) preview.findViewById(R.id.user_nickname)).getText().toString());
        TestApp.tap(preview.findViewById(R.id.tv_sure));
        TestApp.confirm();
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent queued, so the poll can look again on each try without
                // using it up.
                Intent back = shadowOf(preview).peekNextStartedActivity();
                return back != null && MainActivity.class.getName().equals(back.getComponent().getClassName());
            }
        });
        StandinServer.Request sent = TestApp.last("modify_user_info");
        assertEquals("3", sent.param("type"));
        // The second cover in the grid is sent as coverId "c2".
        assertEquals("c2", sent.param("coverId"));
    }
}
