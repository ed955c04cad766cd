package com.sina.sinaraider.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.custom.gesturelock.GestureLockSetView;
import com.sina.sinaraider.custom.view.FlexibleBgCodeButton;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;
import jp.wasabeef.richeditor.a;

/** Rules held by views: the gesture pad's points, the code button's countdown, the editor's text forms. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Drags over the points (1..9, row by row) of a 300 x 300 pad. */
    private static void draw(View pad, int... points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float x = 50 + 100 * ((points[i] - 1) % 3);
            float y = 50 + 100 * ((points[i] - 1) / 3);
            pad.onTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == points.length - 1) {
                pad.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void gesturePadReportsTheRepeatedPointsAndRefusesTooFew() {
        final List<String> heard = new ArrayList<String>();
        GestureLockSetView pad = new GestureLockSetView(app);
        pad.setMinPointCount(4);
        pad.setOnGestureListener(new GestureLockSetView.OnGestureListener() {
            public void onPatternFinished(boolean success) {
                heard.add("finished " + success);
            }

            public void onPatternStart() {
            }

            public void onPatternProgress(int repeatCount) {
                heard.add("progress " + repeatCount);
            }

            public void onPatternReset() {
                heard.add("reset");
            }
        });
        pad.setOnTooFewPointsListener(new GestureLockSetView.OnTooFewPointsListener() {
            public void onTooFewPoints() {
                heard.add("too few");
            }
        });
        pad.layout(0, 0, 300, 300);

        draw(pad, 1, 2, 5);
        assertEquals(Arrays.asList("too few"), heard);
        draw(pad, 1, 3, 6, 9); // 1 to 3 crosses 2
        assertEquals(Arrays.asList("too few", "progress 1", "reset"), heard);
        draw(pad, 1, 2, 3, 6);
        assertEquals("finished false", heard.get(heard.size() - 1));
        assertTrue(pad.getPassword().isEmpty());
        draw(pad, 1, 2, 3, 6, 9);
        assertEquals(Arrays.asList("progress 2", "finished true"), heard.subList(heard.size() - 2, heard.size()));
        assertEquals(Arrays.asList(1, 2, 3, 6, 9), pad.getPassword());
    }

    @Test
    public void codeButtonCountsDownThenComesBack() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FlexibleBgCodeButton button = new FlexibleBgCodeButton(screen);
        screen.setContentView(button); // it ticks only while attached
        button.setText("获取验证码");
        button.setDefaultText("获取验证码");
        button.startCountDown(3);
        assertFalse(button.isEnabled());
        assertEquals("3秒后重发", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2秒后重发", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void editorGivesCompactTextWithImageMarkersAndTheImagePaths() {
        final List<String> texts = new ArrayList<String>();
        a callback = new a() {
            protected void a(String text) {
                texts.add(text);
            }

            protected void b(String text) {
                texts.add(text);
            }
        };
        RichEditor editor = new RichEditor(app);
        editor.a(callback);
        editor.a("<div>1 &lt; 2 &amp;&nbsp;3</div><img src=\"file:///sdcard/a.jpg\" width=\"10px\" alt=\"IMG_0\">"
                + "<br>尾<img src=\"file:///sdcard/b.png\" alt=\"IMG_0\">");
        shadowOf(Looper.getMainLooper()).idle();

        String compact = "1 < 2 & 3\n[!--IMG_0--]\n尾[!--IMG_0--]";
        assertEquals(Arrays.asList(compact, compact), texts);
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.png"), callback.c());
        assertEquals(Arrays.asList("[!--IMG_0--]", "[!--IMG_0--]"), a.k(callback.b()));
        // lines typed in the editor: it wraps each line after the first in a div, an empty one holds a br
        callback.d("一<div>二</div><div><br></div><div>四</div>");
        assertEquals("一\n二\n\n四", callback.b());
        // a post's content back into the editor: plain text escaped, local pictures shown from file://
        assertEquals("a&lt;b<br>c", callback.i("a<b\nc"));
        assertEquals("x<img src=\"file:///sdcard/a.jpg\" alt=\"IMG_0\">",
                callback.i("x<img src=\"/sdcard/a.jpg\" alt=\"IMG_0\">"));
    }
}
