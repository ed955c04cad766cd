/*
 * Receives the editor's text callbacks by extending its listener class. Each change toggles the
 * hint, saves a draft and either searches or hides the matches.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;
import android.view.View;

import jp.wasabeef.richeditor.a;

class EditorTextListener extends a {

    private final AskEditFragment fragment;

    EditorTextListener(AskEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void a(String text) {
        // Non-empty text hides both the hint and any shown search results.
        if (TextUtils.isEmpty(text)) {
            fragment.hintView.setVisibility(View.VISIBLE);
        } else {
            fragment.hintView.setVisibility(View.GONE);
            fragment.hideSearchResults();
        }
    }

    @Override
    protected void b(String text) {
        // 保存草稿
        fragment.saveDraft();

        // 内容包含图片时，隐藏搜索结果
        if (text.contains("[!--IMG_0--]")) {
            fragment.hideSearchResults();
        } else {

            // Text of 30 characters is searched; text of 31 characters hides the results.
            if (text.length() <= 30) {
                // 搜索标题匹配
                fragment.searchQuestions(text);
            } else {
                // 隐藏搜索结果
                fragment.hideSearchResults();
            }
        }
    }

}
