/*
 * Callback for WebBrowserFragment's handler. Message 100100, posted on each page start and history
 * update, refreshes the back and forward buttons, and every message returns false.
 */
package com.sina.sinaraider.fragment;

import android.os.Message;

class WebHandlerCallback
    implements android.os.Handler.Callback
{
    final WebBrowserFragment owner;

    WebHandlerCallback(WebBrowserFragment webbrowserfragment)
    {
        owner = webbrowserfragment;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return false;

        case 100100: 
            owner.updateNavButtons();
            break;
        }
        return false;
    }
}
