/*
 * Returns the Activity held by SuperHelper's API object, read afresh on each call.
 */
package screenshot;

import android.app.Activity;

import com.cyrozo.cyrozo_real.presenter.SuperHelper;

/**
 * The game's activity, whose screen the capture takes: the one the SDK tracks.
 */
public class ScreenShotUtil {

    public static Activity getGameActivity() {
        return SuperHelper.geApi().getActivity();
    }
}
