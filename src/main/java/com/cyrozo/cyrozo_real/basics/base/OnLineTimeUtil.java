/*
 * Keeps one process-wide tracker of time spent in the app, counted in seconds by a TimeThread that
 * reads its listeners, step settings and the current day key back from this object on each tick.
 * getInstance(Activity) creates it and swaps in the latest Activity, which later calls use for
 * SpUtil storage. runTimeThread starts the thread, and only after that do addTimeListener and
 * addTimeStepListener accept listeners. OnStart restores the running and daily totals from storage
 * and resumes counting; onStop pauses counting and saves them.
 */
package com.cyrozo.cyrozo_real.basics.base;

import android.app.Activity;
import android.text.format.DateFormat;
import android.util.Log;

import com.cyrozo.cyrozo_real.basics.utils.SpUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OnLineTimeUtil {
    private static OnLineTimeUtil instance ;
    private TimeThread timeThread;
    private TimeThreadStepListener timeThreadStepListener;
    /**
     * Foreground seconds of running time before the upload listener fires; the thread fires it
     * once the total exceeds this, so 1800 fires on the 1801st second and then resets the total.
     */
    private int tenMinutesStep = 1800;
    /**
     * Copy-on-write so the thread can iterate the list while the main thread adds or removes
     * listeners.
     */
    private List<TimeThreadListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Foreground seconds between calls of the step listener; 0 disables it.
     */
    private int StepTime = 0;
    private TimeThreadTimeOnLineUploadListener tenMinutesListener;
    private Activity activity;
    private String sp_name;

    private OnLineTimeUtil(Activity activity) {
        this.activity = activity;
        long time = System.currentTimeMillis();
        String month = (String) DateFormat.format("MM", time);
        String day = (String) DateFormat.format("dd", time);
        // The daily key uses month and day only, e.g. "LOCAL_DAY_ONLINE03_07"; getSp_name moves it
        // on when the day changes.
        sp_name = "LOCAL_DAY_ONLINE"+month+"_"+day;
    }

    public static OnLineTimeUtil getInstance(Activity activity) {
        if (instance == null){
            synchronized (OnLineTimeUtil.class){
                if (instance == null){
                    instance = new OnLineTimeUtil(activity);
                }
            }
        }
        // Every call with an Activity replaces the stored one, even when the instance already
        // exists.
        instance.activity = activity;
        return instance;
    }

    /**
     * Throws unless getInstance(Activity) has been called earlier.
     */
    public static OnLineTimeUtil getInstance() {
        if (instance == null)
            throw new RuntimeException("OnLineTimeUtil未初始化");
        return instance;
    }

    public void OnStart() {
        Log.e("在线时长：", "OnStart()");
        if (timeThread != null && activity != null) {
            timeThread.setBackground(false);
            // Replaces the thread's counters with the stored totals, reading the daily one under
            // today's key, so a day change while stopped starts from that day's stored value.
            timeThread.setOnLineTime((Integer) SpUtil.get(activity, "onLineTime", 0));
            timeThread.setDayOnLineTime((Integer) SpUtil.get(activity, getSp_name(), 0));
        }
    }

    /**
     * Only one upload listener is kept; a later call replaces both it and its step.
     */
    public void addOnLineUploadListener(TimeThreadTimeOnLineUploadListener tenMinutesListener,int tenMinutesStep){
        this.tenMinutesListener = tenMinutesListener;
        this.tenMinutesStep = tenMinutesStep;
    }

    /**
     * Returns false before runTimeThread has created the thread, or when the listener is already
     * registered.
     */
    public boolean addTimeListener(TimeThreadListener listener) {
        if (timeThread == null) {
            return false;
        } else if (mListeners.contains(listener)) {
            return false;
        }
        mListeners.add(listener);
        return true;
    }

    /**
     * Replaces any earlier step listener; like addTimeListener, it fails until the thread exists.
     */
    public boolean addTimeStepListener(TimeThreadStepListener timeThreadStepListener,int stepTime) {
        if (timeThread == null) {
            return false;
        }
        this.timeThreadStepListener = timeThreadStepListener;
        StepTime = stepTime;
        return true;
    }

    /**
     * Zeroes the running total in storage and in the thread; the daily total is left unchanged.
     */
    public void clearLocalOnLineTime() {
        SpUtil.put(activity, "onLineTime", 0);
        if (timeThread != null) {
            timeThread.setOnLineTime(0);
        }
    }

    public void clearTimeListener() {
        if (mListeners != null) {
            mListeners.clear();
        }
    }

    public int getDayOnLineTime() {
        if (timeThread != null) {
            return timeThread.getDayOnLineTime();
        }
        // Without a thread, the stored value for today's key is returned, or 0 if none is stored.
        return (Integer) SpUtil.get(activity, getSp_name(), 0);

    }

    public int getOnLineTime() {
        if (timeThread != null) {
            return timeThread.getOnLineTime();
        }
        return (Integer) SpUtil.get(activity, "onLineTime", 0);
    }

    public int getStepTime() {
        return StepTime;
    }

    public TimeThreadStepListener getTimeThreadStepListener() {
        return timeThreadStepListener;
    }

    /**
     * Rebuilds the key from the current date on each call, which lets the thread poll it every
     * second to notice a new day.
     */
    public String getSp_name() {
        long time = System.currentTimeMillis();
        sp_name = "LOCAL_DAY_ONLINE" + DateFormat.format("MM", time) + "_" + DateFormat.format("dd", time);
        return sp_name;
    }

    /**
     * Only pauses counting and listener calls; the thread itself keeps looping.
     */
    public void interruptThread() {
        if (timeThread != null) {
            timeThread.setRun(false);
        }
    }

    /**
     * Marks the thread as backgrounded, then saves both counters, also just after the running total
     * was reset.
     */
    public void onStop() {
        Log.e("在线时长：", "onStop()");
        if (timeThread != null && activity != null) {
            timeThread.setBackground(true);
            SpUtil.put(activity, "onLineTime", timeThread.getOnLineTime());
            SpUtil.put(activity, getSp_name(), timeThread.getDayOnLineTime());
        }
    }

    public boolean removeTimeListener(TimeThreadListener listener) {
        if (timeThread == null) {
            return false;
        } else if (!mListeners.contains(listener)) {
            return false;
        }
        mListeners.remove(listener);
        return true;
    }

    /**
     * Does nothing until an Activity is set; the thread is created once, and later calls just
     * resume it.
     */
    public void runTimeThread() {
        if (activity != null) {
            if (timeThread == null) {
                timeThread = new TimeThread(activity,this);
                timeThread.start();
            }
            timeThread.setRun(true);
        }

    }

    /**
     * Returns the live list itself, which the thread iterates on each tick.
     */
    public List<TimeThreadListener> getmListeners() {
        return mListeners;
    }

    public TimeThreadTimeOnLineUploadListener getTenMinutesListener() {
        return tenMinutesListener;
    }

    public int getTenMinutesStep() {
        return tenMinutesStep;
    }
}
