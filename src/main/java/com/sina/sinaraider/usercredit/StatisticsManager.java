/*
 * A lazily created singleton built on the application context. The constructor reads preferences
 * once per process and writes them straight back, so the stored first time stays fixed and the
 * stored last time becomes this run's start. Memory use is sampled once at construction and again
 * on each call to getPeakMemory or getAverageMemory, so every read also adds a sample.
 */
package com.sina.sinaraider.usercredit;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.android.overlay.RunningEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Launch and memory figures of this device, shown on the about page. Nothing is sent anywhere.
 * The first launch time is kept in preferences; the last launch is the one before this run.
 */
public class StatisticsManager {

    private static final String PREF_NAME = "statistics";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_LAST_LAUNCH = "last_launch";

    private static StatisticsManager instance;

    private final Context context;
    private final boolean firstLaunch;
    private final long firstLaunchTime;
    private final long lastLaunchTime;
    private long peakMemory;
    private long memorySum;
    private int memorySamples;

    /**
     * Synchronized so two threads cannot each build an instance and write the launch times twice.
     */
    public static synchronized StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager(RunningEnvironment.getInstance().getApplicationContext());
        }
        return instance;
    }

    private StatisticsManager(Context context) {
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // This must be read before the write below, which always stores the key.
        firstLaunch = !prefs.contains(KEY_FIRST_LAUNCH);
        firstLaunchTime = prefs.getLong(KEY_FIRST_LAUNCH, now);
        // On the first launch both times fall back to now, so the first and last launch show the
        // same time.
        lastLaunchTime = prefs.getLong(KEY_LAST_LAUNCH, now);
        prefs.edit().putLong(KEY_FIRST_LAUNCH, firstLaunchTime).putLong(KEY_LAST_LAUNCH, now).apply();
        // The first sample makes memorySamples at least 1, so the division in getAverageMemory
        // never divides by zero.
        sampleMemory();
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean isDeviceFirstLaunch() {
        return firstLaunch;
    }

    public String getDeviceFirstLaunchTime() {
        return format(firstLaunchTime);
    }

    public String getDeviceLastLaunchTime() {
        return format(lastLaunchTime);
    }

    /** Megabytes the VM may allocate. */
    public long getDeviceMaxMemory() {
        return Runtime.getRuntime().maxMemory() / (1024 * 1024);
    }

    /** Megabytes, highest use seen. */
    public long getPeakMemory() {
        sampleMemory();
        return peakMemory;
    }

    /** Megabytes, mean of the uses seen. */
    public long getAverageMemory() {
        sampleMemory();
        // Integer division truncates: a sum of 150 MB over 4 samples gives 37.
        return memorySum / memorySamples;
    }

    private void sampleMemory() {
        Runtime rt = Runtime.getRuntime();
        // Used heap in whole megabytes, truncated, so 5.9 MB counts as 5.
        long used = (rt.totalMemory() - rt.freeMemory()) / (1024 * 1024);
        peakMemory = Math.max(peakMemory, used);
        memorySum += used;
        memorySamples++;
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }
}
