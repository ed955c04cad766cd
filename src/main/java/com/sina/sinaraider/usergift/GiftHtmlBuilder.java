package com.sina.sinaraider.usergift;

import com.sina.sinaraider.returnmodel.GiftDetailModel;
import com.sina.sinaraider.util.ContentUtils;

/**
 * The html of a gift's description: the template's (the asset giftDetail.html) {@code {{TITLE}}}
 * and {@code {{CONTENT}}} are filled from the gift detail (the content is the server's html).
 */
public final class GiftHtmlBuilder {

    private GiftHtmlBuilder() {
    }

    public static String build(String template, GiftDetailModel detail) {
        String title = detail == null || detail.getAbstitle() == null ? "" : detail.getAbstitle();
        String content = detail == null || detail.getContent() == null ? "" : detail.getContent();
        return template.replace("{{TITLE}}", ContentUtils.escapeContent(title)).replace("{{CONTENT}}", content);
    }
}
