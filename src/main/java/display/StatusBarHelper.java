/*
 * Adds the platform's status bar height to a view's current top padding, looking the dimension up
 * by name in the android package. adaptTo only wraps an Activity.
 */
package display;

import android.app.Activity;
import android.view.View;

/**
 * Lays full-screen pop-ups out below the status bar.
 */
public class StatusBarHelper {
    private final Activity activity;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper adaptTo(Activity activity) {
        return new StatusBarHelper(activity);
    }

    /**
     * Pads the view's top by the status bar's height.
     */
    public static void adaptView(View view) {
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the dimension was not found, so nothing is added. Calling this twice
        // adds the height twice.
        int height = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
