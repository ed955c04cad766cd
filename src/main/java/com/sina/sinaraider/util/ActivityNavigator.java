/*
 * Collects static helpers that mostly delegate: to ContentUtils, GameUtils and
 * ConfigurationManager for build and text data, to PackageManager for other apps, to a WebView for
 * scripts, to PrefUtils for the wifi-only image setting, and to ActivityLauncher for the bundled
 * help and level pages. Several methods are aliases that only call another method here, so a
 * change to the target changes each alias. No state is kept apart from the stored preference.
 */
package com.sina.sinaraider.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.webkit.WebView;

import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConfigurationManager;

/**
 * Navigation and environment helpers: other apps, app version, web page scripts, the
 * "images on wifi only" setting and the app's help and level pages.
 */
public final class ActivityNavigator {

    /**
     * Preference file and key of the wifi-only setting; the getter and the setter must use the
     * same pair.
     */
    private static final String PREF_SETTINGS = "settings";
    private static final String KEY_WIFI_ONLY = "image_wifi_only";

    private ActivityNavigator() {
    }

    public static String getBaseUrl(Context context) {
        return ContentUtils.getBaseUrl(context);
    }

    /** The game this build is made for. */
    public static String getGameId(Context context) {
        return GameUtils.getRestrictedGameId(context);
    }

    public static boolean isSingleGameEnabled(Context context) {
        return ConfigurationManager.getInstance().isSingleGame();
    }

    public static boolean isMiChannel(Context context) {
        return ConfigurationManager.getInstance().isMiChannel();
    }

    public static String getVersionName(Context context) {
        return ContentUtils.getVersionName(context);
    }

    /** Length of a nickname: a Chinese character counts 2, any other character 1. */
    public static int getTextLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Characters from U+4E00 to U+9FA5 count 2, so "ab" plus one character in that range
            // gives 4; null gives 0.
            length += (c >= '\u4e00' && c <= '\u9fa5') ? 2 : 1;
        }
        return length;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that becomes false.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the launcher activity of an installed app. */
    public static void launchApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null for an app that is not installed or has no
        // launcher activity; then nothing starts.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void openApp(Context context, String packageName) {
        launchApp(context, packageName);
    }

    public static void loadJavascript(WebView webView, String script) {
        if (webView != null && !TextUtils.isEmpty(script)) {
            // A javascript: URL runs the script in the page already loaded instead of navigating
            // away.
            webView.loadUrl("javascript:" + script);
        }
    }

    public static void runJavaScript(WebView webView, String script) {
        loadJavascript(webView, script);
    }

    public static void runJavascript(WebView webView, String script) {
        loadJavascript(webView, script);
    }

    public static String readRawText(Context context, int rawId) {
        // readText consumes the raw resource stream; rawId must name a raw resource or
        // openRawResource throws.
        return ContentUtils.readText(context.getResources().openRawResource(rawId));
    }

    /** The "load images only on wifi" setting. */
    public static boolean isWifiSwitchOn(Context context) {
        // Off unless set, so by default images load on any network.
        return PrefUtils.getBoolean(context, PREF_SETTINGS, KEY_WIFI_ONLY, false);
    }

    public static void setWifiSwitchOn(Context context, boolean on) {
        PrefUtils.putValue(context, PREF_SETTINGS, KEY_WIFI_ONLY, on);
    }

    /** Images may be fetched unless the wifi-only setting is on and the device is not on wifi. */
    public static boolean isImageFetchAllowed(Context context) {
        if (!isWifiSwitchOn(context)) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // With the setting on, mobile data, no active network or a missing ConnectivityManager all
        // give false; only a connected wifi network gives true.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void openHelp(Context context) {
        ActivityLauncher.startWebActivity(context, context.getString(R.string.util_help_title),
                "file:///android_res/raw/help.html", true);
    }

    /** The page that explains user levels and medals. */
    public static void openLevelPage(Context context) {
        ActivityLauncher.startWebActivity(context, context.getString(R.string.util_level_title),
                "file:///android_res/raw/user_level.html", true);
    }

    /**
     * Alias of openLevelPage, as are openUserLevelPage and showLevelIntro.
     */
    public static void openUserLevel(Context context) {
        openLevelPage(context);
    }

    public static void openUserLevelPage(Context context) {
        openLevelPage(context);
    }

    public static void showLevelIntro(Context context) {
        openLevelPage(context);
    }
}
