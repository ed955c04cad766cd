/*
 * Runs on the plugin worker thread's looper and delivers queued PluginMessage events to each
 * message's plugin.
 */
package com.ut.mini.plugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PluginHandler extends Handler {
	final PluginManager owner;

	PluginHandler(PluginManager owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		// Handles only what code 1 carrying a PluginMessage, which is what dispatchEvent posts;
		// any other message is dropped.
		if ((message.what == 1)
				&& ((message.obj instanceof PluginManager.PluginMessage))) {
			PluginManager.PluginMessage pluginMessage = (PluginManager.PluginMessage) message.obj;
			UTPlugin plugin = pluginMessage.getPlugin();
			int actionType = pluginMessage.getActionType();
			Object payload = pluginMessage.getPayload();
			if (plugin != null) {
				try {
					// A PluginPayload is filtered and tailored per plugin, just as in the inline
					// path.
					if ((payload instanceof PluginPayload)) {
						PluginPayload p = (PluginPayload) payload;
						if (p.isEnabledFor(plugin)) {
							plugin.onEvent(actionType, p.getPayloadFor(plugin));
						}
					} else {
						plugin.onEvent(actionType, payload);
					}
				} catch (Throwable t) {
					// Throwable is caught so a failing plugin cannot stop this thread from
					// handling later messages.
					t.printStackTrace();
				}
			}
		}
	}
}
