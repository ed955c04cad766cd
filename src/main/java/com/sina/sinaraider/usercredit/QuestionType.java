package com.sina.sinaraider.usercredit;

/**
 * Section of a row in a question's answer list: hot answers, new answers, or the empty-list row.
 */
public enum QuestionType {
    HOT,
    NEW,
    EMPTY
}
