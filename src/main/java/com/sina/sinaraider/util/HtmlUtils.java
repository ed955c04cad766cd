/*
 * Fills page templates by plain string replacement. buildHtml and buildArticleHtml first swap each
 * image, image-group and video marker in the content for a link-wrapped tag, then fill()
 * substitutes the shared placeholders, and the raider path also supplies the related-news list.
 * Display sizes come from getImageSize, which caps the width at the screen's dp width less 24.
 * parseParams and buildImageStateScript work in the other direction: one reads the query of a
 * tapped link, the other produces script that updates an image's state in the page.
 */
package com.sina.sinaraider.util;

import android.content.Context;
import android.text.TextUtils;

import com.sina.sinaraider.returnmodel.AnswerDetailModel;
import com.sina.sinaraider.returnmodel.ImageModel;
import com.sina.sinaraider.returnmodel.NewsDetaiComeListModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeImageGroupModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeImageModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeVedioModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoModel;
import com.sina.sinaraider.usercredit.MouldManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the html of the question, answer and raider pages from their templates.
 * <p>
 * Templates hold the placeholders {@code {{STYLE}}}, {@code {{TITLE}}}, {@code {{CONTENT}}},
 * {@code {{BASE_URL}}} and {@code {{DEFAULT_IMAGE}}} (the raider template also
 * {@code {{RELATED}}}). In the content each image marker ({@code img_id}) becomes an image with
 * the id {@code ImageID_<index>} showing the default image until the page swaps in the loaded
 * file; tapping it opens {@code BASE_URL?SNImgTag=ImageID_<index>}. The templates' script
 * {@code setImageState(id, state)} shows the "loading" or "error" state of an image (an image in
 * the error state opens {@code BASE_URL?error&<id>}, which reloads it).
 */
public final class HtmlUtils {

    private HtmlUtils() {
    }

    /** The page of a question or an answer. */
    public static String buildHtml(Context context, String mould, AnswerDetailModel model, String style) {
        // A null template or model yields an empty page instead of an exception.
        if (mould == null || model == null) {
            return "";
        }
        String content = model.getContent() == null ? "" : model.getContent();
        List<ImageModel> images = model.getAttribute() == null ? null : model.getAttribute().getImages();
        if (images != null) {
            // The tag id uses the list index i, not the marker, so ImageID_<i> stays tied to the
            // position in the images list; skipped entries leave gaps in the numbering.
            for (int i = 0; i < images.size(); i++) {
                ImageModel image = images.get(i);
                if (image == null || TextUtils.isEmpty(image.getImg_id())) {
                    continue;
                }
                int[] size = getImageSize(context, image.getWidth(), image.getHeight());
                // String.replace swaps every occurrence of the marker, so a marker that appears
                // twice produces two tags with the same id.
                content = content.replace(image.getImg_id(), imageTag(context, "ImageID_" + i, size));
            }
        }
        String title = model.getQuestionInfo() == null ? "" : model.getQuestionInfo().getAbstitle();
        // Answer pages have no related list, so the placeholder is cleared to keep it from showing
        // as literal text.
        return fill(context, mould, style, title, content).replace("{{RELATED}}", "");
    }

    /** The page of a raider article. */
    public static String buildArticleHtml(Context context, String template, RaiderDetailInfoModel model) {
        if (template == null || model == null) {
            return "";
        }
        String content = model.getContent() == null ? "" : model.getContent();
        if (model.getAttribute() != null) {
            List<RaiderDetailInfoAttributeImageModel> images = model.getAttribute().getImages();
            if (images != null) {
                for (int i = 0; i < images.size(); i++) {
                    RaiderDetailInfoAttributeImageModel image = images.get(i);
                    if (image != null && !TextUtils.isEmpty(image.getImg_id())) {
                        content = content.replace(image.getImg_id(), imageTag(context, "ImageID_" + i,
                                getImageSize(context, image.getWidth(), image.getHeight())));
                    }
                }
            }
            // Group images get their own ImageGroupID_ numbering and the size {0, 0}, so their
            // tags carry no width or height attributes.
            List<RaiderDetailInfoAttributeImageGroupModel> groups = model.getAttribute().getImgGroup();
            if (groups != null) {
                for (int i = 0; i < groups.size(); i++) {
                    RaiderDetailInfoAttributeImageGroupModel group = groups.get(i);
                    if (group != null && !TextUtils.isEmpty(group.getImg_id())) {
                        content = content.replace(group.getImg_id(), imageTag(context, "ImageGroupID_" + i,
                                getImageSize(context, 0, 0)));
                    }
                }
            }
            // Ordinary and Youku videos are numbered separately under different prefixes, so their
            // ids cannot collide even when both lists start at 0.
            content = replaceVideos(context, content, model.getAttribute().getVideos(), "video_poster_");
            content = replaceVideos(context, content, model.getAttribute().getYoukuVideos(), "youku_video_poster_");
        }
        StringBuilder related = new StringBuilder();
        List<NewsDetaiComeListModel> news = model.getRelateNews();
        if (news != null && !news.isEmpty()) {
            related.append("<ul class=\"related\">");
            for (int i = 0; i < news.size(); i++) {
                // Each related item links to BASE_URL followed by RecommendTagAID_<i>, with no
                // '?'. The index i matches the item's position in getRelateNews, and its title is
                // html-escaped.
                related.append("<li id=\"RecommendTagLiID_").append(i).append("\"><a href=\"")
                        .append(ContentUtils.getBaseUrl(context)).append("RecommendTagAID_").append(i).append("\">")
                        .append(escape(news.get(i).getAbstitle())).append("</a></li>");
            }
            related.append("</ul>");
        }
        return fill(context, template, ContentUtils.getContentStyle(context), model.getAbstitle(), content)
                .replace("{{RELATED}}", related.toString());
    }

    private static String replaceVideos(Context context, String content,
            List<RaiderDetailInfoAttributeVedioModel> videos, String idPrefix) {
        if (videos == null) {
            return content;
        }
        for (int i = 0; i < videos.size(); i++) {
            RaiderDetailInfoAttributeVedioModel video = videos.get(i);
            if (video == null || TextUtils.isEmpty(video.getImg_id())) {
                continue;
            }
            String id = idPrefix + i;
            // The video URL is URL-encoded so that its own '&' and '=' cannot split the query that
            // parseParams later reads back.
            String tag = "<a href=\"" + ContentUtils.getBaseUrl(context) + "?SNVideoTag=" + encode(video.getUrl())
                    + "&tagID=" + id + "\"><div class=\"video\" id=\"" + id + "\"></div></a>";
            content = content.replace(video.getImg_id(), tag);
        }
        return content;
    }

    private static String fill(Context context, String template, String style, String title, String content) {
        // CONTENT is substituted last, so placeholder text inside the content stays literal.
        // {{RELATED}} is replaced by the callers after this returns, so an occurrence inside the
        // content would still be replaced.
        return template.replace("{{STYLE}}", style == null ? "" : style)
                .replace("{{TITLE}}", escape(title))
                .replace("{{BASE_URL}}", ContentUtils.getBaseUrl(context))
                .replace("{{DEFAULT_IMAGE}}", "file://" + MouldManager.getInstance().getDefaultImageUri())
                .replace("{{CONTENT}}", content);
    }

    private static String imageTag(Context context, String id, int[] size) {
        // The width and height attributes are left out when the width is unknown (0), which leaves
        // the sizing to the page.
        String sizeAttrs = size[0] > 0 ? " width=\"" + size[0] + "px\" height=\"" + size[1] + "px\"" : "";
        return "<a href=\"" + ContentUtils.getBaseUrl(context) + "?SNImgTag=" + id + "\"><img id=\"" + id
                + "\" class=\"img_loading\" src=\"file://" + MouldManager.getInstance().getDefaultImageUri() + "\""
                + sizeAttrs + " alt=\"IMG_0\"></a>";
    }

    /**
     * Display size of an image in the page (css pixels): its own size, scaled down to the
     * content width when wider. {0, 0} when its size is unknown.
     */
    public static int[] getImageSize(Context context, int width, int height) {
        // A missing or non-positive dimension means the size is unknown, and {0, 0} makes imageTag
        // omit the size attributes.
        if (width <= 0 || height <= 0) {
            return new int[] { 0, 0 };
        }
        float density = context.getResources().getDisplayMetrics().density;
        // This is the screen width in dp less 24, matching the 12px left and right body margins
        // set in ContentUtils.getContentStyle.
        int maxWidth = (int) (context.getResources().getDisplayMetrics().widthPixels / density) - 24;
        if (width <= maxWidth) {
            return new int[] { width, height };
        }
        // For example, a 1080px-wide screen at density 3 is 360 dp wide, giving maxWidth 336, so a
        // 672x400 image becomes {336, 200}. Integer division rounds the height down.
        return new int[] { maxWidth, height * maxWidth / width };
    }

    /** Script that shows the state ("loading" or "error") of the image {@code id}. */
    public static String buildImageStateScript(String id, String state) {
        // Returns only the call expression; it has an effect only once it is evaluated in a page
        // whose template defines setImageState.
        return "setImageState('" + id + "','" + state + "')";
    }

    public static String buildImageScript(String id, String state) {
        return buildImageStateScript(id, state);
    }

    /** The parameters of a query ("a=1&b=2"), decoded. */
    public static HashMap<String, String> parseParams(String query) {
        // The result is never null: null input gives an empty map.
        HashMap<String, String> params = new HashMap<String, String>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no '=' or an empty key are dropped, and a repeated key keeps its last
            // value. For example, "error&ImageID_3" gives an empty map, while
            // "SNImgTag=ImageID_2&x" gives {SNImgTag=ImageID_2}.
            if (eq > 0) {
                params.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    private static String escape(String text) {
        return text == null ? "" : ContentUtils.escapeContent(text);
    }

    private static String encode(String text) {
        try {
            // A null URL is encoded as "", so a video without a URL gets an empty SNVideoTag
            // value.
            return java.net.URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private static String decode(String text) {
        try {
            // A malformed percent escape makes URLDecoder throw IllegalArgumentException; the raw
            // text is kept in that case.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
