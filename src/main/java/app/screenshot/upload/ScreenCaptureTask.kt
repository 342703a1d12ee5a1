/*
 * Runs as a suspend function of a CoroutineScope, so it can be launched directly as a coroutine
 * body; it suspends until a frame arrives instead of polling.
 */
package app.screenshot.upload

import android.content.Intent
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.Looper
import android.view.View
import com.cyrozo.cyrozo_real.hkscreenshot.ScreenshotService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import kotlin.coroutines.resume

/**
 * The capture ScreenshotService runs on Dispatchers.IO: the consent's media projection mirrors the screen
 * into an image reader the size of the game's decor view, the first frame becomes the picture
 * (CaptureHelper), the first-state callback is told and the service stops (its onDestroy releases the
 * display, the reader and the projection).
 */
class ScreenCaptureTask(
    private val service: ScreenshotService,
    private val decorView: View,
    private val code: Int,
    private val data: Intent?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        // Each capture gets a new helper but the same cache file name, so a new picture overwrites
        // the last one.
        val captureHelper = CaptureHelper(File(service.cacheDir, "screenshot.png"))
        service.captureHelper = captureHelper
        // The IO thread has no looper: the projection's callback and the frames arrive on the main one.
        val handler = Handler(Looper.getMainLooper())
        // Both !! throw NullPointerException when the manager or the consent data is missing,
        // ending the task before the projection exists.
        val mediaProjection = service.getSystemService(MediaProjectionManager::class.java)!!.getMediaProjection(code, data!!)
        // A callback must be registered before a virtual display is created (targetSdk 34).
        mediaProjection.registerCallback(object : MediaProjection.Callback() {}, handler)
        // Each resource goes to the service as soon as it exists, so even a capture abandoned
        // halfway leaves them there for it to release.
        ScreenshotService.setMediaProjection(service, mediaProjection)
        // Sized to the decor view, not the display; a decor view measured at 0 makes newInstance
        // throw.
        val imageReader = ImageReader.newInstance(decorView.width, decorView.height, PixelFormat.RGBA_8888, 1)
        ScreenshotService.setImageReader(service, imageReader)
        // The listener is set before the display is created, so the first frame cannot arrive
        // before anyone listens.
        val image = suspendCancellableCoroutine { continuation ->
            // Frames already posted may still come after the first one: only the first is taken.
            imageReader.setOnImageAvailableListener({ reader ->
                if (continuation.isActive) continuation.resume(reader.acquireLatestImage())
            }, handler)
            ScreenshotService.setVirtualDisplay(service, mediaProjection.createVirtualDisplay("screenshot",
                decorView.width, decorView.height, decorView.resources.displayMetrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.surface, null, null))
        }
        // use closes the Image, giving its buffer back to the reader, even if saving throws.
        image.use { captureHelper.savePicture(it) }
        CaptureHelper.firstStateCallback?.resetFirst()
        // Clearing the static callback drops its hold on the screen that set it; a later capture
        // calls nothing unless a new one is set.
        CaptureHelper.firstStateCallback = null
        service.stopSelf()
    }
}
