/*
 * Turns Application activity callbacks into app-level foreground and background notifications, and
 * passes every callback on to the registered listeners. onActivityStarted counts visible
 * activities and fires onBecameForeground on the first start after a background state. When
 * onActivityStopped brings the count to zero, it schedules ForegroundCheckTask under id 11 to run
 * one second later; that task clears inForeground and fires onBecameBackground. A start within
 * that second cancels the task, so a quick switch between activities produces no background and
 * foreground pair. Listeners are iterated under listenerLock, the same lock addListener takes.
 */
package com.ut.mini.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.mtl.log.e.r;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

public class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {
  private static ActivityLifecycleDispatcher instance = null;
  /**
   * Number of activities started but not yet stopped.
   */
  private int activityCount = 0;
  /**
   * Set on every start and cleared only by ForegroundCheckTask, so it separates a real return from
   * background from a switch between activities.
   */
  private boolean inForeground = false;
  private ScheduledFuture<?> scheduledTask = null;

  private Object timerLock = new Object();

  private List<ActivityLifecycleListener> listeners = new LinkedList<ActivityLifecycleListener>();
  private Object listenerLock = new Object();

  private ActivityLifecycleDispatcher() {

  }

  /**
   * Synchronized so concurrent first calls share one instance.
   */
  public static synchronized ActivityLifecycleDispatcher getInstance() {
    if (instance == null) {
      instance = new ActivityLifecycleDispatcher();
    }
    return instance;
  }

  public void addListener(ActivityLifecycleListener listener) {
    if (listener != null) {
      synchronized (listenerLock) {
        listeners.add(listener);
      }
    }
  }

  private void cancelScheduledTask() {
    synchronized (timerLock) {
      // drops the pending task with id 11
      r.a_5().f(11);
    }
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    synchronized (listenerLock) {
      for (ActivityLifecycleListener listener : listeners) {
        listener.onActivityCreated(activity, savedInstanceState);
      }
    }
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    synchronized (listenerLock) {
      for (ActivityLifecycleListener listener : listeners) {
        listener.onActivityDestroyed(activity);
      }
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {
    synchronized (listenerLock) {
      for (ActivityLifecycleListener listener : listeners) {
        listener.onActivityPaused(activity);
      }
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    synchronized (listenerLock) {
      for (ActivityLifecycleListener listener : listeners) {
        listener.onActivityResumed(activity);
      }
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    synchronized (listenerLock) {
      for (ActivityLifecycleListener listener : listeners) {
        listener.onActivitySaveInstanceState(activity, outState);
      }
    }
  }

  @Override
  public void onActivityStarted(Activity activity) {
    // Cancels first so that a background report scheduled by a stop within the last second never
    // fires after this start.
    cancelScheduledTask();
    activityCount++;
    if (!inForeground) {
      synchronized (listenerLock) {
        for (ActivityLifecycleListener listener : listeners) {
          listener.onBecameForeground();
        }
      }
    }
    // Set after notifying, so listeners get onBecameForeground once per background period.
    inForeground = true;
  }

  @Override
  public void onActivityStopped(Activity activity) {
    activityCount--;
    // Example: going from A to B starts B before A stops, so the count goes 1, 2, 1 and never
    // reaches zero; only leaving the last activity schedules the check.
    if (activityCount == 0) {
      cancelScheduledTask();
      // report background after one second unless another activity starts meanwhile
      r.a_5().a(11, new ForegroundCheckTask(), 1000L);
    }
  }

  private class ForegroundCheckTask implements Runnable {

    @Override
    public void run() {
      // Cleared before notifying so the next onActivityStarted fires onBecameForeground.
      ActivityLifecycleDispatcher.this.inForeground = false;
      synchronized (listenerLock) {
        for (ActivityLifecycleListener listener : listeners) {
          listener.onBecameBackground();
        }
      }
    }
  };
}
