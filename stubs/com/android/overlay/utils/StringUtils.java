// Stand-in for the outside app framework "overlay" (not served by any registry): the input checks
// the screens use.
package com.android.overlay.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtils {
    // A mainland mobile number: 11 digits starting with 13 to 19.
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ALPHA_NUMERIC = Pattern.compile("^[A-Za-z0-9]+$");

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE_NUMBER.matcher(text.trim()).matches();
    }

    public static boolean isAlphaNumeric(String text) {
        return text != null && ALPHA_NUMERIC.matcher(text).matches();
    }

    /**
     * True for an http or https address with a host. Local pages (file:, about:, javascript:)
     * and tag URLs under them are not web URLs.
     */
    public static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }
}
