package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * What the editor holds: text, html, compact text with image markers, and local image paths.
 */
public class AnswerContent implements Serializable {
    private static final long serialVersionUID = 1L;

    private String text;
    private String content;
    private String htmlText;
    private String compactText;
    private String commitText;
    private List<String> images;
    private List<String> imageTags;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHtmlText() {
        return htmlText;
    }

    public void setHtmlText(String htmlText) {
        this.htmlText = htmlText;
    }

    public String getCompactText() {
        return compactText;
    }

    public void setCompactText(String compactText) {
        this.compactText = compactText;
    }

    public String getCommitText() {
        return commitText;
    }

    public void setCommitText(String commitText) {
        this.commitText = commitText;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setImageTags(List<String> imageTags) {
        this.imageTags = imageTags;
    }

    /** The html content as the editor gives it (same as {@link #getContent()}). */
    public String getEncodedContent() {
        return content;
    }

    /** Local paths of the images (same as {@link #getImages()}). */
    public List<String> getImagePaths() {
        return images;
    }
}
