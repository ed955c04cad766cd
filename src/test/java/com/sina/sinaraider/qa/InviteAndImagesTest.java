package com.sina.sinaraider.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.activity.ImageBrowseActivity;
import com.sina.sinaraider.activity.InviteAnswerActivity;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;
import com.sina.sinaraider.support.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.StandinServer.Request;

/** Job 17 (invite users to answer) and job 32 (browse a question's or answer's images). */
@RunWith(RobolectricTestRunner.class)
public class InviteAndImagesTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void tearDown() {
        // the page's background saves end while the test's app is still there
        QaUi.settle();
        TestApp.logout();
    }

    /** Logged in, the invite page as the question page's button starts it, a keyword typed: the first row. */
    private static View firstRowFor(String keyword) {
        TestApp.login();
        InviteAnswerActivity activity = TestApp.start(InviteAnswerActivity.class,
                TestApp.intent(InviteAnswerActivity.class).putExtra("questionId", "q2001"));
        int mark = TestApp.mark();
        ((EditText) activity.findViewById(R.id.search_field)).setText(keyword);
        assertEquals(keyword, QaUi.awaitSent(mark, "search").param("keyword"));
        QaUi.settle();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
        assertTrue(list.isShown());
        return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    @Test
    public void inviteUserToAnswer() {
        TextView invite = (TextView) firstRowFor("猫").findViewById(R.id.btn_invite);
        assertEquals("邀请", invite.getText().toString());
        int mark = TestApp.mark();
        TestApp.tap(invite);
        QaUi.awaitToast("邀请已发送");
        Request sent = TestApp.sent(mark, "invite_answer").get(0);
        assertEquals("q2001", sent.param("absId"));
        assertEquals("已邀请", invite.getText().toString());
    }

    /** A reply that finds users and no questions still lists the users. */
    @Test
    public void usersFoundWithoutQuestions() {
        View row = firstRowFor("fox");
        assertEquals("狐狸", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void browseImages() {
        ImagesBrowseModel images = new ImagesBrowseModel();
        String url = TestServer.get().getUrl() + "img/shot.png";
        images.setImageUrlArray(Arrays.asList(url, url));
        images.setCurPos(1);
        // as a tapped picture of an answer starts it
        ImageBrowseActivity activity = TestApp.start(ImageBrowseActivity.class,
                TestApp.intent(ImageBrowseActivity.class).putExtra("image_browse_object", images));
        assertEquals("2", ((TextView) activity.findViewById(R.id.images_detail_count)).getText().toString());
        assertEquals("/2", ((TextView) activity.findViewById(R.id.images_detail_totail)).getText().toString());
    }
}
