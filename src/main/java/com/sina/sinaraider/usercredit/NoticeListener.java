package com.sina.sinaraider.usercredit;

/**
 * The content a notice points at was read.
 */
public interface NoticeListener {

    void markNoticeRead(NoticeType type, String param);
}
