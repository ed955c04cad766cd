package jp.wasabeef.richeditor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text callback of a RichEditor, and the converter between the editor's HTML and the forms the
 * app posts. It keeps the HTML it was last given and derives from it:
 * <ul>
 * <li>the compact text: plain text, with each picture replaced by a marker [!--ALT--] made from
 * the picture's alt text (the editor inserts pictures with alt IMG_0, hence [!--IMG_0--]);</li>
 * <li>the pictures: the local paths of the pictures in the text, in order.</li>
 * </ul>
 * On every change the editor calls a(text) and then b(text), both with the compact text.
 */
public abstract class a {
    private static final Pattern IMG_TAG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ALT_ATTR = Pattern.compile("\\balt\\s*=\\s*[\"']([^\"']*)[\"']",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern SRC_ATTR = Pattern.compile("\\bsrc\\s*=\\s*[\"']([^\"']*)[\"']",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern SRC_ATTR_REPLACE = Pattern.compile(
            "(\\bsrc\\s*=\\s*[\"'])(/(?!/)[^\"']*)([\"'])", Pattern.CASE_INSENSITIVE);
    private static final Pattern LINE_BREAK = Pattern.compile("<br\\s*/?>", Pattern.CASE_INSENSITIVE);
    private static final Pattern BLOCK_TAG = Pattern.compile("</?(?:div|p)\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ANY_TAG = Pattern.compile("<[a-zA-Z/!][^>]*>");
    private static final Pattern MARKER = Pattern.compile("\\[!--[^\\]]*?--\\]");
    private static final String FILE_SCHEME = "file://";

    private String html = "";

    /**
     * The text changed; text is the compact text.
     */
    protected abstract void a(String text);

    /**
     * Called after a(text) with the same compact text.
     */
    protected abstract void b(String text);

    /**
     * The HTML last given.
     */
    public String a() {
        return html;
    }

    /**
     * The compact text of the HTML last given.
     */
    public String b() {
        StringBuffer out = new StringBuffer();
        Matcher images = IMG_TAG.matcher(html);
        while (images.find()) {
            Matcher alt = ALT_ATTR.matcher(images.group());
            String marker = alt.find() ? "[!--" + alt.group(1) + "--]" : "";
            images.appendReplacement(out, Matcher.quoteReplacement(marker));
        }
        images.appendTail(out);
        // the editor puts each line after the first into a div: a block starts a line unless one starts there
        String text = BLOCK_TAG.matcher(out.toString()).replaceAll("\u0000");
        text = LINE_BREAK.matcher(text).replaceAll("\n").replaceAll("^\u0000+|\u0000+$", "")
                .replaceAll("\n\u0000+", "\n").replaceAll("\u0000+", "\n");
        text = ANY_TAG.matcher(text).replaceAll("");
        return decodeEntities(text);
    }

    /**
     * The local paths of the pictures in the HTML last given, in order (file:// taken off).
     */
    public List<String> c() {
        List<String> paths = new ArrayList<String>();
        Matcher images = IMG_TAG.matcher(html);
        while (images.find()) {
            Matcher src = SRC_ATTR.matcher(images.group());
            if (src.find()) {
                String path = src.group(1);
                paths.add(path.startsWith(FILE_SCHEME) ? path.substring(FILE_SCHEME.length()) : path);
            }
        }
        return paths;
    }

    /**
     * Takes the editor's current HTML.
     */
    public void d(String html) {
        this.html = html == null ? "" : html;
    }

    /**
     * Makes editor HTML of a post's content: plain text has its special characters escaped and
     * its line breaks turned into br; pictures with a local path get file:// so the editor can
     * show them.
     */
    public String i(String content) {
        if (content == null) {
            return null;
        }
        String result;
        if (!ANY_TAG.matcher(content).find()) {
            result = content.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\n", "<br>");
        } else {
            result = content;
        }
        Matcher src = SRC_ATTR_REPLACE.matcher(result);
        StringBuffer out = new StringBuffer();
        while (src.find()) {
            src.appendReplacement(out, Matcher.quoteReplacement(src.group(1) + FILE_SCHEME + src.group(2)
                    + src.group(3)));
        }
        src.appendTail(out);
        return out.toString();
    }

    /**
     * The picture markers in a compact text, in order.
     */
    public static List<String> k(String compactText) {
        List<String> tags = new ArrayList<String>();
        if (compactText == null) {
            return tags;
        }
        Matcher marker = MARKER.matcher(compactText);
        while (marker.find()) {
            tags.add(marker.group());
        }
        return tags;
    }

    /**
     * The editor's content changed to html: takes it and calls a and b with the compact text.
     */
    void onTextChange(String html) {
        d(html);
        String text = b();
        a(text);
        b(text);
    }

    private static String decodeEntities(String text) {
        return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }
}
