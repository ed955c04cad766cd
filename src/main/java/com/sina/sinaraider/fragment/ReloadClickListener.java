/*
 * Click handler for the share menu's refresh action: it reloads the owner's WebView and then
 * closes the share menu.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;
import android.view.View;

class ReloadClickListener
    implements android.view.View.OnClickListener
{
    final WebBrowserFragment owner;

    ReloadClickListener(WebBrowserFragment webbrowserfragment)
    {
        owner = webbrowserfragment;
    }

    @Override
    public void onClick(View view)
    {
        // Nothing happens while the owner has no URL or after onDestroy has nulled its WebView.
        if (owner.url != null && !TextUtils.isEmpty(owner.url) && owner.webView != null)
        {
            owner.webView.reload();
            if (owner.shareMenu != null)
            {
                owner.shareMenu.dismiss();
            }
        }
    }
}
