package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

/**
 * The load state of a page, laid over its content: a spinner while loading, a picture with a
 * retry button when loading failed, a picture with a "no data" text when there is nothing to
 * show, and nothing at all once the content is there. The retry button has the id
 * custom_load_fail_button and is handed to the click listener given to attach.
 *
 * <p>States: 0 loading, 1 load failed, 2 content, 3 no data.</p>
 */
public class StatusView extends FrameLayout {
    public static final int STATE_LOADING = 0;
    public static final int STATE_LOAD_FAIL = 1;
    public static final int STATE_CONTENT = 2;
    public static final int STATE_NO_DATA = 3;

    private final View loadingView;
    private final View tipLayout;
    private final ImageView tipImage;
    private final TextView tipText;
    private final View retryButton;
    private int state = STATE_LOADING;
    private CharSequence emptyText;

    public StatusView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.custom_status_view, this, true);
        loadingView = findViewById(R.id.custom_status_loading);
        tipLayout = findViewById(R.id.custom_status_tip);
        tipImage = (ImageView) findViewById(R.id.custom_status_tip_image);
        tipText = (TextView) findViewById(R.id.custom_status_tip_text);
        retryButton = findViewById(R.id.custom_load_fail_button);
        emptyText = context.getString(R.string.custom_status_no_data);
        setClickable(true);
        setState(STATE_LOADING);
    }

    /**
     * Lays this view over container, filling it, with listener taking the retry button's clicks.
     */
    public void attach(ViewGroup container, View.OnClickListener listener) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        retryButton.setOnClickListener(listener);
    }

    public void attachTo(ViewGroup container, View.OnClickListener listener) {
        attach(container, listener);
    }

    public void init(ViewGroup container, View.OnClickListener listener) {
        attach(container, listener);
    }

    public void setRetryListener(ViewGroup container, View.OnClickListener listener) {
        attach(container, listener);
    }

    /**
     * One of the STATE_ constants.
     */
    public void setState(int state) {
        this.state = state;
        switch (state) {
        case STATE_CONTENT:
            setVisibility(View.GONE);
            break;
        case STATE_LOAD_FAIL:
            setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
            tipText.setText(R.string.custom_status_load_fail);
            retryButton.setVisibility(View.VISIBLE);
            break;
        case STATE_NO_DATA:
            setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
            tipText.setText(emptyText);
            retryButton.setVisibility(View.GONE);
            break;
        case STATE_LOADING:
        default:
            setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            break;
        }
    }

    public void setStatus(int state) {
        setState(state);
    }

    public void showStatus(int state) {
        setState(state);
    }

    public int getState() {
        return state;
    }

    /**
     * Text shown in the no-data state.
     */
    public void setEmptyText(int resId) {
        emptyText = getContext().getString(resId);
        if (state == STATE_NO_DATA) {
            tipText.setText(emptyText);
        }
    }

    public void setEmptyTextRes(int resId) {
        setEmptyText(resId);
    }

    public void setNoDataText(int resId) {
        setEmptyText(resId);
    }

    public void setNoDataHint(int resId) {
        setEmptyText(resId);
    }

    public void setEmptyHint(int resId) {
        setEmptyText(resId);
    }

    public void setHintText(int resId) {
        setEmptyText(resId);
    }

    public void setTipText(int resId) {
        setEmptyText(resId);
    }

    /**
     * Picture shown in the load-failed and no-data states.
     */
    public void setFailImage(int resId) {
        tipImage.setImageResource(resId);
    }

    public void setFailImageRes(int resId) {
        setFailImage(resId);
    }

    public void setLoadFailImage(int resId) {
        setFailImage(resId);
    }

    public void setEmptyImage(int resId) {
        setFailImage(resId);
    }

    public void setHintImage(int resId) {
        setFailImage(resId);
    }

    public void setTipImage(int resId) {
        setFailImage(resId);
    }
}
