/*
 * Applies CollectFragment's screen updates for three message codes: 34252 sets the empty view to
 * status 2 and refreshes views, 34253 restarts the list refresh and shows a delete toast, and
 * 34254 refreshes views, shows a clear toast and hides the edit menu.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

import com.sina.sinaraider.support.R;

class CollectHandlerCallback implements Handler.Callback {
	final CollectFragment fragment;

	CollectHandlerCallback(CollectFragment fragment) {
		this.fragment = fragment;
	}

	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 34252:
			if (this.fragment.emptyView != null) {
				this.fragment.emptyView.setStatus(2);
				this.fragment.refreshViews();
			}
			break;
		case 34253:
			if (this.fragment.refreshList != null) {
				this.fragment.refreshList.setRefreshing();
			}

			this.fragment.toast.makeText(R.string.collect_delete_sucess, 0).show();
			break;
		case 34254:
			this.fragment.refreshViews();
			this.fragment.toast.makeText(R.string.collect_clear_sucess, 0).show();
			this.fragment.editMenu.hide();
		}

		// Returning false lets the Handler's own handleMessage run after this callback as well.
		return false;
	}
}
