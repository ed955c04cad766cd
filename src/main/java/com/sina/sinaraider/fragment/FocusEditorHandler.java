/*
 * Focuses the editor and opens the soft keyboard when scheduleShowKeyboard's delayed message
 * arrives.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

class FocusEditorHandler implements Handler.Callback
{
    final AnswerFragment fragment;

    FocusEditorHandler(AnswerFragment answerFragment)
    {
        this.fragment = answerFragment;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // Focusability is set before requestFocus so that the request can succeed.
        fragment.editor.setFocusable(true);
        fragment.editor.setFocusableInTouchMode(true);
        fragment.editor.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) fragment.editor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(fragment.editor, 0);

        // Returning false lets the Handler run its own handleMessage as well; msg.what is not
        // checked.
        return false;
    }
}
