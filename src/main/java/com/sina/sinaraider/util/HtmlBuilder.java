/*
 * Thin forwarding layer: each method passes its arguments straight to HtmlUtils, and
 * buildAnswerHtml also supplies the content style from ContentUtils.
 */
package com.sina.sinaraider.util;

import android.content.Context;

import com.sina.sinaraider.returnmodel.AnswerDetailModel;

import java.util.HashMap;

/**
 * The answer page's names for {@link HtmlUtils}.
 */
public final class HtmlBuilder {

    private HtmlBuilder() {
    }

    public static String buildAnswerHtml(Context context, String mould, AnswerDetailModel model) {
        // The style is recomputed on each build because it depends on the screen width and the
        // saved text size.
        return HtmlUtils.buildHtml(context, mould, model, ContentUtils.getContentStyle(context));
    }

    public static String buildImageStateJs(String id, String state) {
        return HtmlUtils.buildImageStateScript(id, state);
    }

    public static HashMap<String, String> parseParams(String query) {
        return HtmlUtils.parseParams(query);
    }

    public static int[] scaleImageSize(Context context, int width, int height) {
        return HtmlUtils.getImageSize(context, width, height);
    }
}
