package com.sina.sinaraider.rules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sina.sinaraider.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;
import jp.wasabeef.richeditor.a;

/** Rules held by views: the editor's text forms. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private final Application app = RuntimeEnvironment.getApplication();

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
