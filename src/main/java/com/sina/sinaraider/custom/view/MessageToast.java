package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.sinaraider.support.R;

/**
 * The app's toast: a short message on a dark rounded field in the middle of the screen. The
 * setters return the toast so a message can be set and shown in one line. One MessageToast can be
 * reused; a new message replaces the text.
 */
public class MessageToast {
    private final Context context;
    private CharSequence message = "";
    private int duration = Toast.LENGTH_SHORT;
    private Toast toast;

    public MessageToast(Context context) {
        this.context = context;
    }

    public MessageToast setMessage(String message) {
        this.message = message == null ? "" : message;
        return this;
    }

    public MessageToast setMessage(int resId) {
        return setMessage(context.getString(resId));
    }

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public MessageToast setMessage(int resId, int duration) {
        this.duration = duration;
        return setMessage(resId);
    }

    /**
     * Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public MessageToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public MessageToast setText(String message) {
        return setMessage(message);
    }

    public MessageToast setText(int resId) {
        return setMessage(resId);
    }

    public MessageToast setText(int resId, int duration) {
        return setMessage(resId, duration);
    }

    public MessageToast setTextRes(int resId, int duration) {
        return setMessage(resId, duration);
    }

    public MessageToast makeText(String message) {
        return setMessage(message);
    }

    public MessageToast makeText(int resId, int duration) {
        return setMessage(resId, duration);
    }

    /**
     * Shows the message; an empty message shows nothing. A toast of this object still on screen
     * is replaced.
     */
    public void show() {
        if (message.length() == 0) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.custom_message_toast, null);
        TextView text = (TextView) view.findViewById(R.id.custom_message_toast_text);
        text.setText(message);
        toast = new Toast(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Shows the message with the given id at once.
     */
    public void showResult(int resId) {
        setMessage(resId).show();
    }

    public void display() {
        show();
    }

    public void showToast() {
        show();
    }
}
