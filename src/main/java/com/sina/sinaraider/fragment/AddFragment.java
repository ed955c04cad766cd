package com.sina.sinaraider.fragment;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.sinaraider.request.process.RequestProcessor;

/**
 * Base of a screen that adds something on the server: requestAdd sends the subclass's request;
 * on success (AddResultCallback) the user sees 添加成功, the OnAddListener is told and afterAdd
 * runs, which closes the screen.
 */
public abstract class AddFragment extends BaseFragment {

    public interface OnAddListener {
        void onAdded();
    }

    OnAddListener onAddListener;

    public void setOnAddListener(OnAddListener listener) {
        this.onAddListener = listener;
    }

    /**
     * Sends the add request; only a success is answered.
     */
    protected void requestAdd(Object requestModel) {
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.post)
                .setReadCache(false).setWriteCache(false);
        RequestProcessor.request(true, requestModel, builder, new AddResultCallback(this), null);
    }

    /**
     * After a successful add: closes the screen.
     */
    protected void afterAdd() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
