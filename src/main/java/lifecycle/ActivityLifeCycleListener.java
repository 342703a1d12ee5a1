/*
 * Callbacks for each stage of an activity's lifecycle, plus configuration changes and state
 * saving, with the Bundle or Configuration passed through where the stage has one.
 */
package lifecycle;

import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The host activity's lifecycle, as LifeCycleFragment2 sees it.
 */
public interface ActivityLifeCycleListener {
    void onActivityCreated(Bundle savedInstanceState);

    void onActivityStarted();

    void onActivityResumed();

    void onActivityPaused();

    void onActivityStopped();

    void onActivityDestroyed();

    void onConfigurationChanged(Configuration newConfig);

    void onSaveInstanceState(Bundle outState);
}
