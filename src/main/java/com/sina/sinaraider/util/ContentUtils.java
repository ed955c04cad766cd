package com.sina.sinaraider.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.text.Html;

import com.sina.sinaraider.activity.TextSettingActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Text of questions and answers (editor html to the text that is sent), the base URL of the
 * app's generated pages, and file and clipboard helpers.
 */
public final class ContentUtils {

    /** Base URL of the pages the app builds; taps on their images come back under it. */
    private static final String BASE_URL = "file:///android_asset/sinaraider/";

    private ContentUtils() {
    }

    public static String getBaseUrl(Context context) {
        return BASE_URL;
    }

    /**
     * CSS of the question and answer text, sized for the screen and the text size chosen in
     * TextSettingActivity (small, medium or large: 2px apart).
     */
    public static String getContentStyle(Context context) {
        int[] size = getScreenSize(context);
        float density = context.getResources().getDisplayMetrics().density;
        int fontSize = (int) (size[0] / density) >= 400 ? 17 : 16;
        fontSize += 2 * (PrefUtils.getInt(context, TextSettingActivity.PREF_NAME, TextSettingActivity.KEY_TEXT_SIZE, 1) - 1);
        return "body{font-size:" + fontSize + "px;line-height:1.6;color:#333333;margin:0 12px;word-wrap:break-word;}"
                + "img{max-width:100%;}";
    }

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        return ScreenUtils.getScreenSize(context);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Editor html to the text that is sent: line breaks and blocks become "\n", image tags and
     * image markers are kept, other tags are dropped and entities decoded.
     */
    public static String formatContent(String html) {
        if (html == null) {
            return "";
        }
        String text = html.replaceAll("(?i)<br\\s*/?>", "\n")
                .replaceAll("(?i)</(div|p)>", "\n")
                .replaceAll("(?i)<(?!img\\b)[^>]*>", "");
        return decodeEntities(text);
    }

    /** Editor html to plain text: every tag is dropped. */
    public static String filterContent(String html) {
        if (html == null) {
            return "";
        }
        return decodeEntities(formatContent(html).replaceAll("(?i)<img[^>]*>", ""));
    }

    /** Html to plain text. */
    public static String toPlainText(String html) {
        if (html == null) {
            return "";
        }
        return Html.fromHtml(html).toString().trim();
    }

    /** One-line title of at most 50 characters. */
    public static String toDisplayTitle(String text) {
        if (text == null) {
            return "";
        }
        String title = text.replaceAll("\\s+", " ").trim();
        return title.length() > 50 ? title.substring(0, 50) + "…" : title;
    }

    /** Text sent as a comment: html special characters escaped. */
    public static String escapeContent(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String decodeEntities(String text) {
        return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&amp;", "&");
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static void copyFile(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** Copies the stream into out; neither is closed. */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    /** Copies {@code from} to {@code to}, creating the folder {@code dir}; false on failure. */
    public static boolean copyFile(String dir, String from, String to) {
        try {
            new File(dir).mkdirs();
            copyFile(new File(from), new File(to));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Adds an image file to the device's picture gallery. */
    public static void insertImage(Context context, String path, String name) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, name, null);
        } catch (IOException e) {
        }
    }

    public static String readAsset(Context context, String name) {
        try {
            return readText(context.getAssets().open(name));
        } catch (IOException e) {
            return "";
        }
    }

    /** The whole stream as UTF-8 text, "" when it cannot be read; the stream is closed. */
    public static String readText(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }
}
