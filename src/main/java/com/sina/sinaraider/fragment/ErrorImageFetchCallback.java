package com.sina.sinaraider.fragment;

/**
 * Second fetch of an answer image that failed before; handled like the first fetch.
 */
class ErrorImageFetchCallback extends ImageFetchCallback {
    ErrorImageFetchCallback(AnswerDetailFragment fragment) { super(fragment); }
}
