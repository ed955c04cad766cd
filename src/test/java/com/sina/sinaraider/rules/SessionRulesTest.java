/*
 * Checks that a phone login records the user's id, token and deadline in UserManager and the
 * account in AccountManager, and that a freshly built UserManager reads the same session back.
 */
package com.sina.sinaraider.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.sharesdk.UserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login session: set by a phone login, kept across restarts. */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void tearDown() {
        // Logs out after the test so a later test does not start from this session.
        TestApp.logout();
    }

    @Test
    public void loginKeepsTheSessionAcrossARestart() {
        TestApp.login();
        UserManager user = UserManager.getInstance();
        // Id, token and deadline are the values from the server's login reply.
        assertEquals("u1000", user.getCurrentGuid());
        assertEquals("t-5d2c81e0", user.getCurrentGtoken());
        assertEquals("4102415999", user.getCurrentDeadLine());
        assertEquals("u1000", AccountManager.getInstance().getCurrentAccount());

        // a restarted app: a new manager reads the session kept in SharedPreferences
        UserManager restarted = new UserManager();
        // The new instance never logged in, so it can report logged in only by reading what the
        // first login stored; its platform account is the phone used.
        assertTrue(restarted.isLogin());
        assertEquals("u1000", restarted.getCurrentGuid());
        assertEquals("t-5d2c81e0", restarted.getCurrentGtoken());
        assertEquals(TestApp.PHONE, restarted.getCurrentPlatformAccount());
    }
}
