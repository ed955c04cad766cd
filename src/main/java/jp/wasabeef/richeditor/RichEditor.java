package jp.wasabeef.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's rich text editor: a WebView showing a small editable page (assets
 * richeditor/editor.html) that holds text and pictures. The editor keeps the page's HTML, tells a
 * text callback about every change and a listener about a tapped picture. Calls made before the
 * page has loaded are run, in order, once it has.
 */
public class RichEditor extends WebView {

    /**
     * Told when a picture in the editor is tapped, with that picture's img tag as it stands in
     * the editor's HTML.
     */
    public interface d {
        void a(String imageTag);
    }

    private static final String EDITOR_PAGE = "file:///android_asset/richeditor/editor.html";
    private static final String BRIDGE_NAME = "RichEditorBridge";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<String> pendingScripts = new ArrayList<String>();
    private boolean ready = false;
    private String html = "";
    private a textCallback;
    private d imageClickListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        setWebViewClient(new EditorClient());
        loadUrl(EDITOR_PAGE);
    }

    /**
     * The editor's HTML.
     */
    public String a() {
        return html;
    }

    /**
     * Replaces the editor's content with html.
     */
    public void a(String html) {
        this.html = html == null ? "" : html;
        exec("RE.setHtml(" + quote(this.html) + ");");
        // reported after the caller's code, like a change the page reports (callers set views up after this call)
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (textCallback != null) {
                    textCallback.onTextChange(RichEditor.this.html);
                }
            }
        });
    }

    /**
     * Text size in CSS pixels (density-independent pixels).
     */
    public void a(int fontSize) {
        exec("RE.setFontSize(" + fontSize + ");");
    }

    public void a(a callback) {
        this.textCallback = callback;
    }

    public void a(d listener) {
        this.imageClickListener = listener;
    }

    /**
     * Inserts a picture at the cursor (at the end when the editor has no cursor); width and
     * height are the picture's own size, alt names its marker in the compact text.
     */
    public void a(String url, int width, int height, String alt) {
        exec("RE.insertImage(" + quote(url) + "," + width + "," + height + "," + quote(alt) + ");");
    }

    /**
     * Puts the caret into the editor.
     */
    public void b() {
        exec("RE.focus();");
    }

    /**
     * Least height of the editing area in CSS pixels.
     */
    public void b(int height) {
        exec("RE.setHeight(" + height + ");");
    }

    /**
     * Text colour.
     */
    public void c(int color) {
        exec("RE.setColor('" + String.format("#%06X", 0xFFFFFF & color) + "');");
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        return connection == null ? null : new RichInputConnection(connection);
    }

    private void exec(String script) {
        if (!ready) {
            pendingScripts.add(script);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(script, null);
        } else {
            loadUrl("javascript:" + script);
        }
    }

    private void onPageReady() {
        ready = true;
        List<String> scripts = new ArrayList<String>(pendingScripts);
        pendingScripts.clear();
        for (String script : scripts) {
            exec(script);
        }
    }

    /**
     * A JavaScript string literal of text.
     */
    private static String quote(String text) {
        if (text == null) {
            return "''";
        }
        StringBuilder out = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '\'':
                out.append("\\'");
                break;
            case '\\':
                out.append("\\\\");
                break;
            case '\n':
                out.append("\\n");
                break;
            case '\r':
                out.append("\\r");
                break;
            case '\u2028':
                out.append("\\u2028");
                break;
            case '\u2029':
                out.append("\\u2029");
                break;
            case '<':
                out.append("\\x3c");
                break;
            default:
                out.append(c);
                break;
            }
        }
        return out.append('\'').toString();
    }

    private class EditorClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!ready) {
                onPageReady();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links in the content never leave the editor page.
            return true;
        }
    }

    /**
     * Receives the page's reports on the JavaScript thread and hands them to the main thread.
     */
    private class Bridge {
        @JavascriptInterface
        public void onTextChange(final String newHtml) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    html = newHtml == null ? "" : newHtml;
                    if (textCallback != null) {
                        textCallback.onTextChange(html);
                    }
                }
            });
        }

        @JavascriptInterface
        public void onImageClick(final String imageTag) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (imageClickListener != null) {
                        imageClickListener.a(imageTag);
                    }
                }
            });
        }
    }
}
