/*
 * Starts sending the answer once the confirmation dialog runs it.
 */
package com.sina.sinaraider.fragment;

class SubmitRunnable implements Runnable
{
    final AnswerFragment fragment;

    SubmitRunnable(AnswerFragment answerFragment)
    {
        this.fragment = answerFragment;
    }

    @Override
    public void run()
    {
        // The dialog is shown first; every exit path of submitAnswer or its callbacks dismisses
        // it.
        fragment.loadingDialog.show();
        fragment.submitAnswer();
    }
}
