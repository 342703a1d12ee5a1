/*
 * Callbacks that mirror Activity lifecycle events; only onActivityResult takes arguments,
 * forwarding the request code, result code and returned Intent.
 */
package com.sellalia.sellalia_real.listener;

import android.content.Intent;

/**
 *描述：生命周期监听
 */

public interface LifeCycleListener {
    void onActivityCreated();

    void onActivityStarted();

    void onActivityResumed();

    void onActivityPaused();

    void onActivityStopped();

    void onActivitySaveInstanceState();

    void onActivityDestroyed();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
