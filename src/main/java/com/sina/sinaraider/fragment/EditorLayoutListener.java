/*
 * Sizes the editor once from the height of the touch panel after its first layout, then
 * unregisters itself.
 */
package com.sina.sinaraider.fragment;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.sina.sinaraider.util.DensityUtils;

class EditorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final AnswerFragment fragment;

    EditorLayoutListener(AnswerFragment answerFragment)
    {
        this.fragment = answerFragment;
    }

    @Override
    public void onGlobalLayout()
    {
        int height = fragment.touchPanel.getHeight();
        // For example, with a 1000 px panel, density 2 and dip2px returning 40 for 20 dp, the
        // result is (1000 - 40) / 2 = 480, passed to editor.b.
        fragment.editorHeight = height - DensityUtils.dip2px(fragment.getActivity(), 20.0f);
        fragment.editorHeight = fragment.editorHeight / fragment.density;
        fragment.editor.b((int) fragment.editorHeight);
        
        // Removing the listener makes this run only once; API 16 and later use
        // removeOnGlobalLayoutListener, and older versions use the older method name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            fragment.touchPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        else
        {
            fragment.touchPanel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
