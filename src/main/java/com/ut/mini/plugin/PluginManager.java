/*
 * Singleton registry that hands numbered events to plugins, calling some of them directly on the
 * caller's thread and queuing the rest to a worker thread. registerPlugin configures each plugin
 * once and records it. dispatchEvent checks each plugin's getEventTypes, runs the plugin inline if
 * the type is 1 or the plugin is in persistentPlugins, and otherwise posts a PluginMessage to
 * PluginHandler on the UT-PLUGIN-ASYNC thread. That thread is started lazily on the first
 * dispatch. App background and foreground changes are dispatched as event types 2 and 8.
 */
package com.ut.mini.plugin;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.mtl.log.b_2;
import com.alibaba.mtl.log.e.i;
import com.ut.mini.lifecycle.ActivityLifecycleListener;
import com.ut.mini.lifecycle.LifecycleRegistrar;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PluginManager implements ActivityLifecycleListener{
	private static PluginManager instance=new PluginManager();
	
	private HandlerThread handlerThread = null;
	  private Handler handler = null;
	  private List<UTPlugin> persistentPlugins = new LinkedList<UTPlugin>();
	  private List<String> stringTags = new ArrayList<String>();
	  private List<String> tagFilter = new ArrayList<String>();
	  private  List<UTPlugin> registeredPlugins = new LinkedList<UTPlugin>();
	private PluginManager(){
		// Registers for lifecycle callbacks only on API 14 or later, where Application activity
		// callbacks exist.
		if (Build.VERSION.SDK_INT >= 14)
		      LifecycleRegistrar.registerListener(this);
	}
	
	public static PluginManager getInstance(){
		return instance;
	}
	
	private  void startHandlerThread() {
	    this.handlerThread = new HandlerThread("UT-PLUGIN-ASYNC");
	    this.handlerThread.start();
	    this.handler = new PluginHandler(this, this.handlerThread.getLooper());
	  }

	private PluginConfig createConfig(){
	    PluginConfig config = new PluginConfig();
	    config.setContext(b_2.a().getContext());
	    if (i.n()) {
	      // Debug mode is set only when i.n() is true; otherwise the config keeps its default.
	      config.setDebugMode(i.n());
	    }
	    return config;
	}
	public synchronized void registerPlugin(UTPlugin plugin, boolean persistent)
	  {
	    // Duplicates are ignored, so each plugin is configured and receives onRegistered only
	    // once.
	    if ((plugin == null) || (this.registeredPlugins.contains(plugin))) {
	      return;
	    }

	    // The config is set before onRegistered so the plugin can already use its context there.
	    plugin.setConfig(createConfig());
	    this.registeredPlugins.add(plugin);
	    // plugins in persistentPlugins receive their events synchronously
	    if (!persistent) {
	      this.persistentPlugins.add(plugin);
	    }

	    plugin.onRegistered();
	}


	
	private boolean containsEventType(int targetType, int[] eventTypes)
	  {
	    // Scans the whole array without stopping early; the result is true if targetType appears
	    // anywhere in it.
	    boolean success = false;
	    if (eventTypes != null) {
	      for (int eventType : eventTypes) {
	        if (eventType == targetType)
	          success = true;
	      }
	    }
	    return success;
	}
	public synchronized boolean dispatchEvent(int actionType, Object payload)
	  {
	    if (null == this.handler) {
	      // Started lazily; because the method is synchronized, only one worker thread is created.
	      startHandlerThread();
	    }
	    boolean success = false;
	    if (this.registeredPlugins.size() > 0) {
	      for (UTPlugin plugin : this.registeredPlugins) {
	        int[] eventTypes = plugin.getEventTypes();
	        if (eventTypes != null) {
	          if (containsEventType(actionType, eventTypes)) {
	            // Example: a type-3 event runs inline for a plugin in persistentPlugins but is
	            // queued for a plugin outside it; type 1 always runs inline.
	            if ((actionType == 1) || ((null != this.persistentPlugins) && (this.persistentPlugins.contains(plugin)))) {
	              try
	              {
	                if (payload instanceof PluginPayload) {
	                  PluginPayload p = (PluginPayload)payload;
	                  if (p.isEnabledFor(plugin)) {
	                    plugin.onEvent(actionType, p.getPayloadFor(plugin));
	                  }
	                } else {
	                  plugin.onEvent(actionType, payload);
	                }
	                // success becomes true if any plugin ran or was queued; a throw in onEvent is
	                // printed and does not set it for that plugin.
	                success = true;
	              }
	              catch (Throwable ex) {
	                ex.printStackTrace();
	              }
	            } else {
	              PluginMessage pluginMessage = new PluginMessage();
	              pluginMessage.setActionType(actionType);
	              pluginMessage.setPayload(payload);
	              pluginMessage.setPlugin(plugin);
	              Message message = Message.obtain();
	              message.what = 1;
	              message.obj = pluginMessage;
	              // Every queued message shares the same payload object, and PluginPayload
	              // tailoring happens later on the worker thread.
	              this.handler.sendMessage(message);
	              success = true;
	            }
	          }
	        }
	      }
	    }

	    return success;
	  }
	
	
    @Override
    public void onBecameBackground()
    {
      // Background reaches plugins as type 2, and foreground as type 8, with no payload.
      dispatchEvent(2, null);
    }

    @Override
    public void onBecameForeground()
    {
      dispatchEvent(8, null);
    }

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		
	}

	@Override
	public void onActivityPaused(Activity activity) {
		
	}

	@Override
	public void onActivityResumed(Activity activity) {
		
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		
	}
	
	static class PluginMessage {
		private int actionType = 0;
		private Object payload = null;
		private UTPlugin plugin = null;

		/**
		 * Private, so messages are created only inside PluginManager.
		 */
		private PluginMessage() {

		}

		public int getActionType() {
			return actionType;
		}

		public void setActionType(int actionType) {
			this.actionType = actionType;
		}

		public Object getPayload() {
			return payload;
		}

		public void setPayload(Object payLoad) {
			this.payload = payLoad;
		}

		public UTPlugin getPlugin() {
			return plugin;
		}

		public void setPlugin(UTPlugin plugin) {
			this.plugin = plugin;
		}
	}

	
}
