/*
 * Static entry points that add a listener to the shared ActivityLifecycleDispatcher and hook that
 * dispatcher into an Application's activity callbacks; null arguments are ignored, and listeners
 * receive nothing until registerApplication has run.
 */
package com.ut.mini.lifecycle;

import android.app.Application;

public class LifecycleRegistrar {
  public static void registerListener(ActivityLifecycleListener listener) {
    if (listener != null) {
      ActivityLifecycleDispatcher.getInstance().addListener(listener);
    }
  }

  public static void registerApplication(Application application) {
    if (application != null) {
      application.registerActivityLifecycleCallbacks(ActivityLifecycleDispatcher.getInstance());
    }
  }
}
