package com.sina.sinaraider.fragment;

/**
 * Posted after a comment was added: scrolls the page down to the comment list, where the new
 * comment is the first row.
 */
class CommentScrollRunnable implements Runnable {
    final AnswerDetailFragment fragment;

    CommentScrollRunnable(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.scrollView != null) {
            fragment.scrollView.smoothScrollTo(0, fragment.webMeasuredHeight);
        }
    }
}
