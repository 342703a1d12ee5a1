/*
 * Counts seconds of app use on a background thread that never exits. Every second it checks the
 * day key, then, while running, raises the total and daily counters unless the app is
 * backgrounded. It then calls the listeners held by OnLineTimeUtil. Both counters start from
 * SpUtil storage when the thread starts.
 */
package com.cyrozo.cyrozo_real.basics.base;

import android.app.Activity;
import android.text.format.DateFormat;
import android.util.Log;

import com.cyrozo.cyrozo_real.basics.utils.SpUtil;

public class TimeThread extends Thread{

    private Activity activity;
    // Set from the main thread while this thread counts: volatile so each side sees the other's
    // writes, and the counters change under this thread's lock so a reset is not lost to a tick.
    private volatile int onLineTime;
    private volatile int dayOnLineTime;
    /**
     * Foreground ticks since the step listener last fired.
     */
    private int tempTime;
    private volatile boolean isRun;
    private volatile boolean isBackground;
    /**
     * The day key the daily counter belongs to, compared with OnLineTimeUtil.getSp_name on each
     * tick.
     */
    private String SP_NAME;
    private OnLineTimeUtil onLineTimeUtil;

    public TimeThread(Activity activity,OnLineTimeUtil onLineTimeUtil) {
        onLineTime = 0;
        dayOnLineTime = 0;
        tempTime = 0;
        isRun = true;
        isBackground = false;
        this.activity = activity;
        this.onLineTimeUtil = onLineTimeUtil;
    }

    public int getDayOnLineTime() {
        return dayOnLineTime;
    }

    public int getOnLineTime() {
        return onLineTime;
    }

    public boolean isBackground() {
        return isBackground;
    }

    public boolean isRun() {
        return isRun;
    }

    @Override
    public void run() {
        super.run();
        long time = System.currentTimeMillis();
        String month = (String) DateFormat.format("MM", time);
        String day = (String) DateFormat.format("dd", time);
        SP_NAME = "LOCAL_DAY_ONLINE"+month+"_"+day;
        // Both counters begin from the totals saved before, or from 0 when none is stored.
        onLineTime = (Integer) SpUtil.get(activity, "onLineTime", 0);
        dayOnLineTime = (Integer) SpUtil.get(activity, SP_NAME, 0);
        // Loops forever; setRun(false) only skips the work below, while the sleep and the day
        // check continue.
        do {
            try {
                Thread.sleep(1000);
                // A new day counts from zero under its own key.
                String today = onLineTimeUtil.getSp_name();
                if (!today.equals(SP_NAME)) {
                    SP_NAME = today;
                    setDayOnLineTime(0);
                }
                if (isRun) {
                    if (!isBackground) {
                        synchronized (this) {
                            onLineTime++;
                            dayOnLineTime++;
                        }
                    }

                    // Plain listeners fire on every running tick, even in the background. The list
                    // may change on the main thread meanwhile: each listener of the tick's copy runs.
                    for (TimeThreadListener listener : onLineTimeUtil.getmListeners()){
                        listener.run();
                    }

                    if (onLineTimeUtil.getStepTime() > 0 && onLineTimeUtil.getTimeThreadStepListener() != null && !isBackground) {
                        tempTime++;
                        if (tempTime >= onLineTimeUtil.getStepTime()) {
                            // Receives the daily total; for example, with a step of 60 it fires
                            // after every 60 foreground seconds.
                            onLineTimeUtil.getTimeThreadStepListener().run(dayOnLineTime);
                            tempTime = 0;
                        }
                    }

                    // Strictly greater: with a step of 1800 this fires when the total reaches
                    // 1801, and the total then restarts at 0 both here and in storage.
                    if (onLineTimeUtil.getTenMinutesListener() != null && !isBackground && onLineTime>onLineTimeUtil.getTenMinutesStep()){
                        onLineTimeUtil.getTenMinutesListener().run();
                        onLineTime = 0;
                        SpUtil.put(activity, "onLineTime", 0);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.e("在线时长：",e.toString()+"");
            }
        } while (true);
    }

    public void setBackground(boolean background) {
        isBackground = background;
    }

    public synchronized void setDayOnLineTime(int dayOnLineTime) {
        this.dayOnLineTime = dayOnLineTime;
    }

    public synchronized void setOnLineTime(int onLineTime) {
        this.onLineTime = onLineTime;
    }

    public void setRun(boolean run) {
        isRun = run;
    }
}
