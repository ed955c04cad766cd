/*
 * TitleBarBase bound to the fragment's title layout. Title actions are forwarded to
 * ToastHelper.handleClick, and the fragment releases the controller in onDestroy.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.usercredit.TitleBarBase;
import com.sina.sinaraider.usercredit.ToastHelper;

class TitleBarController extends TitleBarBase {
	final AuthorizeFragment owner;

	TitleBarController(AuthorizeFragment paramView, View paramView2) {
		super(paramView2);
		this.owner = paramView;
	}

	@Override
	protected void onTitleAction(int paramInt) {
		ToastHelper.handleClick(paramInt);
	}
}
