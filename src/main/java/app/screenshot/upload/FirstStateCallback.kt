/*
 * A one-method callback that ScreenCaptureTask calls after the picture is saved.
 */
package app.screenshot.upload

/**
 * Told when a capture is done, so the screen that asked for it can reset its first state.
 */
interface FirstStateCallback {
    fun resetFirst()
}
