/*
 * Writes a captured screen frame to a PNG file and records in an UploadPicStateBean whether that
 * write succeeded.
 */
package app.screenshot.upload

import android.graphics.Bitmap
import android.media.Image
import com.cyrozo.cyrozo_real.hkscreenshot.UploadPicStateBean
import java.io.File
import java.io.FileOutputStream

/**
 * The capture's picture: the file it goes to and its state (picState turns true once the picture is
 * written there). The service keeps it (ScreenshotService.getCaptureHelper).
 */
class CaptureHelper(uploadFile: File) {
    val uploadPicState = UploadPicStateBean(false, uploadFile)

    /** Writes an RGBA_8888 frame as PNG; rows may be padded past the width, the crop drops the padding. */
    fun savePicture(image: Image) {
        val plane = image.planes[0]
        // rowStride / pixelStride is the padded row length in pixels: 1080 pixels wide with
        // rowStride 4352 and pixelStride 4 gives a 1088-wide bitmap.
        val padded = Bitmap.createBitmap(plane.rowStride / plane.pixelStride, image.height, Bitmap.Config.ARGB_8888)
        padded.copyPixelsFromBuffer(plane.buffer)
        val bitmap = Bitmap.createBitmap(padded, 0, 0, image.width, image.height)
        // picState takes compress's result, false when encoding fails; use closes the stream
        // either way, and an exception from opening the file leaves picState as it was.
        uploadPicState.picState = FileOutputStream(uploadPicState.uploadFile).use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    companion object {
        /** Set by the screen that asks for the capture, before it starts the service; told when the capture is done. */
        @JvmStatic
        var firstStateCallback: FirstStateCallback? = null
    }
}
