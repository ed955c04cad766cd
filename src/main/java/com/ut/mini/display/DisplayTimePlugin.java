/*
 * Measures how long the app stays in the foreground and reports each span as a UT event with id
 * 1010 through the default tracker. onBecameForeground stamps startTime. onBecameBackground sends
 * the elapsed span and then stamps lastPauseTime, so each event's second argument is the gap since
 * the previous background transition. Separately, type-3 events whose EVENTID is 2001 add their
 * ARG3 duration to accumulatedDuration, which is flushed as one event and reset whenever
 * isAppInForeground returns true. All timestamps use SystemClock.elapsedRealtime, so changes to
 * the wall clock do not affect the spans.
 */
package com.ut.mini.display;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.alibaba.mtl.log.b_2;
import com.alibaba.mtl.log.c_2;
import com.alibaba.mtl.log.e.i;
import com.alibaba.mtl.log.model.LogField;
import com.ut.mini.Analytics;
import com.ut.mini.PageLifecycle;
import com.ut.mini.Tracker;
import com.ut.mini.lifecycle.ActivityLifecycleListener;
import com.ut.mini.event.EventBuilder;
import com.ut.mini.plugin.UTPlugin;

import java.util.List;
import java.util.Map;

public class DisplayTimePlugin  extends UTPlugin implements ActivityLifecycleListener {
  /**
   * Sum of ARG3 durations from 2001 events not yet flushed; onEvent resets it to zero right after
   * each send attempt, even when sendDisplayEvent skips the send.
   */
  private long accumulatedDuration = 0L;
  private long startTime = 0L;
  /**
   * Zero until the first background transition; while it is zero, events carry an interval of 0.
   */
  private long lastPauseTime = 0L;

  public DisplayTimePlugin() {
  }

  @Override
  public int[] getEventTypes() {
    // Only event type 3 is subscribed, so PluginManager routes no other type to onEvent.
    return new int[] { 3 };
  }

  @Override
  public void onEvent(int actionType, Object arguments) {
    if (actionType == 3) {
      Map oldParams = (Map) arguments;
      if ((oldParams.containsKey(LogField.EVENTID.toString())) && ("2001".equals((String)oldParams.get(LogField.EVENTID.toString())))) {
        long thisActivityDuration = 0L;

        if (oldParams.containsKey(LogField.ARG3.toString())){
          // The cast expects a String value; a non-numeric ARG3 is caught and leaves the duration
          // at 0, so that event adds nothing.
          String duration = (String) oldParams.get(LogField.ARG3.toString());
          try {
            thisActivityDuration = Long.parseLong(duration);
          } catch (Exception e) {
        	  e.printStackTrace();
          }
        }
        // Example: ARG3 values 300 and 450 on two events while isAppInForeground is false leave
        // 750, sent by the next event that finds it true.
        accumulatedDuration = accumulatedDuration + thisActivityDuration;

        if (isAppInForeground()) {
          sendDisplayEvent(accumulatedDuration);
          accumulatedDuration=0L;
        }

      }
    }
  }

  // Returns true only when the top running task is not this app's; false on lookup failure.
  private static boolean isAppInForeground() {
	    boolean result = false;
	    try {

	      Context ctx = b_2.a().getContext();
	      if (ctx != null) {
	        String pkgName = ctx.getPackageName();
	        if (pkgName != null) {
	          ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);

	          if (am != null) {
	            try {
	              List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
	              if ((runningTasks != null) && (runningTasks.size() > 0)) {
	                ComponentName topActivity = runningTasks.get(0).topActivity;
	                if ((topActivity != null) && (pkgName.contains(topActivity.getPackageName())))
	                  return false;
	              }
	            }
	            catch (Exception e) {
	            	e.printStackTrace();
	            }
	          }
	        }
	      }
	      result = true;
	    }
	    catch (Exception e) {
	    }

	    return result;
	  }

  private void sendDisplayEvent(long du){
    // A span of zero or less, or a set c_2 flag, sends nothing.
    if ((c_2.a().f()) || (du <= 0L)) return;


       long interval = 0L;
       if (0L != this.lastPauseTime){
          // Computed before onBecameBackground updates lastPauseTime, so for a background send it
          // is the time since the previous background transition, e.g. 60000 if that was one
          // minute earlier.
          interval = SystemClock.elapsedRealtime() - this.lastPauseTime;
       }
      // Duration and interval travel as decimal strings.
      EventBuilder builder = new EventBuilder(
          "UT", 
          1010, 
          "" + du, 
          "" + interval, 
          null, null);

      Tracker tracker = Analytics.getInstance().getDefaultTracker();
      if (tracker != null) {
        Map map = builder.build();
        tracker.send(map);
      }else {
        // Without a default tracker the event is dropped and only logged.
        i.a("Record app display event error", "Fatal Error,must call setRequestAuthentication method first.");
      }
  }

  @Override
  public void onBecameBackground() {
    // Example: foreground at 5000 ms and background at 12500 ms reports 7500.
    long du = SystemClock.elapsedRealtime() - this.startTime;
    sendDisplayEvent(du);
    // Updated after the send so that send still sees the previous pause time.
    this.lastPauseTime = SystemClock.elapsedRealtime();
  }

  @Override
  public void onBecameForeground() {
    this.startTime = SystemClock.elapsedRealtime();
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
  }

  @Override
  public void onActivityPaused(Activity activity) {
    // Pause and resume are forwarded to PageLifecycle; the other per-activity callbacks do
    // nothing.
    PageLifecycle.onActivityPaused(activity);
  }

  @Override
  public void onActivityResumed(Activity activity) {
    PageLifecycle.onActivityResumed(activity);
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }
}
