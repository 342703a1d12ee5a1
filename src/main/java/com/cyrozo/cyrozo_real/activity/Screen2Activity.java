/*
 * Exists only to get the player's screen-capture consent: the system consent screen opens at
 * creation and the activity finishes as soon as any result returns.
 */
package com.cyrozo.cyrozo_real.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;

import com.cyrozo.cyrozo_real.hkscreenshot.ScreenshotService;

import app.screenshot.upload.CaptureHelper;

/**
 * Asks the player's consent to capture the screen; once granted, starts ScreenshotService with the
 * consent's result code and data. isFirst stays true until that capture is done (Screen2FirstResetListener).
 */
public class Screen2Activity extends Activity {
    /**
     * Any value would do; it only pairs the result with this request.
     */
    private static final int REQUEST_CAPTURE = 1370;
    boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager manager = getSystemService(MediaProjectionManager.class);
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
            // Set before the service starts, so the callback is in place when the capture
            // finishes.
            CaptureHelper.setFirstStateCallback(new Screen2FirstResetListener(this));
            Intent service = new Intent(this, ScreenshotService.class).putExtra("code", resultCode).putExtra("data", data);
            // From Android O the foreground start is used, which obliges the service to call
            // startForeground soon after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(service);
            } else {
                startService(service);
            }
        }
        // Finishes on every result, refusal and unrelated request codes included.
        finish();
    }
}
