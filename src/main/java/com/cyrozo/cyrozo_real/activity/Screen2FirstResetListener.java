/*
 * Implements FirstStateCallback so that resetFirst clears the isFirst flag on the Screen2Activity
 * given to its constructor.
 */
package com.cyrozo.cyrozo_real.activity;

import app.screenshot.upload.FirstStateCallback;

public final class Screen2FirstResetListener implements FirstStateCallback  {
    public final Screen2Activity activity;

    public Screen2FirstResetListener(Screen2Activity activity) { this.activity = activity; }

    @Override
    public final void resetFirst() {
        activity.isFirst = false;
    }
}
