package com.sina.sinaraider.fragment;

/**
 * Base of a screen that adds something on the server: on success (AddResultCallback) the user
 * sees 添加成功, the OnAddListener is told and afterAdd runs, which closes the screen.
 */
public abstract class AddFragment extends BaseFragment {

    public interface OnAddListener {
        void onAdded();
    }

    OnAddListener onAddListener;

    /**
     * After a successful add: closes the screen.
     */
    protected void afterAdd() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
