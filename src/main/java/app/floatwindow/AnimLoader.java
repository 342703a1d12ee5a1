/*
 * Static wrappers over AnimationUtils.loadAnimation, which builds a new Animation on each call and
 * throws Resources.NotFoundException when the id names no animation.
 */
package app.floatwindow;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads a view animation; load (FloatMenuView) and loadAnimation (FloatingMenuView) are the same call.
 */
public final class AnimLoader {

    public static Animation load(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }

    public static Animation loadAnimation(Context context, int id) {
        return load(context, id);
    }
}
