/*
 * Runs as a view-less Fragment attached to an Activity, so its lifecycle callbacks follow the
 * host's, and relays each one to a LifeCycleListener. Every override calls the superclass first
 * and forwards only when a listener is set, so events are dropped while it is absent.
 * onActivityResult passes its request code, result code and Intent through, which lets the
 * listener handle results of activities started from this fragment.
 */
package com.sellalia.sellalia_real.view;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.sellalia.sellalia_real.listener.LifeCycleListener;

/**
 * 无界面 Fragment，把所在 Activity 的生命周期转给 LifeCycleListener
 */
public class LifeCycleFragment extends Fragment {
    /**
     * Null until setLifeCycleListener is called; every callback checks it before forwarding.
     */
    private LifeCycleListener lifeCycleListener;

    /**
     * 监听在 add 之后才设置，之前的回调不转发
     */
    public void setLifeCycleListener(LifeCycleListener lifeCycleListener) {
        this.lifeCycleListener = lifeCycleListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (lifeCycleListener != null) {
            lifeCycleListener.onActivityCreated();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lifeCycleListener != null) {
            lifeCycleListener.onActivityStarted();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifeCycleListener != null) {
            lifeCycleListener.onActivityResumed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifeCycleListener != null) {
            lifeCycleListener.onActivityPaused();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lifeCycleListener != null) {
            lifeCycleListener.onActivityStopped();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The listener is notified without the Bundle, so it cannot add saved state through this
        // call.
        super.onSaveInstanceState(outState);
        if (lifeCycleListener != null) {
            lifeCycleListener.onActivitySaveInstanceState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifeCycleListener != null) {
            lifeCycleListener.onActivityDestroyed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (lifeCycleListener != null) {
            lifeCycleListener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
