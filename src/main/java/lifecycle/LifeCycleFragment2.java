/*
 * Relays a host activity's lifecycle to an ActivityLifeCycleListener. Each override runs the
 * superclass step first and then calls the matching listener method if one is set. Unlike
 * LifeCycleFragment, it passes on the saved-state Bundles and configuration changes.
 */
package lifecycle;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A view-less fragment added to the host activity, forwarding its lifecycle to lifeCycleListener.
 */
public class LifeCycleFragment2 extends Fragment {
    /**
     * A public field with no setter; events that arrive before it is assigned are dropped.
     */
    public ActivityLifeCycleListener lifeCycleListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (lifeCycleListener != null) lifeCycleListener.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lifeCycleListener != null) lifeCycleListener.onActivityStarted();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifeCycleListener != null) lifeCycleListener.onActivityResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifeCycleListener != null) lifeCycleListener.onActivityPaused();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lifeCycleListener != null) lifeCycleListener.onActivityStopped();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifeCycleListener != null) lifeCycleListener.onActivityDestroyed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (lifeCycleListener != null) lifeCycleListener.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // outState is the Bundle the fragment's state is saved into, so values the listener writes
        // can come back as savedInstanceState in onActivityCreated.
        if (lifeCycleListener != null) lifeCycleListener.onSaveInstanceState(outState);
    }
}
