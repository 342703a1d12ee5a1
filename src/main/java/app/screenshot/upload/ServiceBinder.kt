package app.screenshot.upload

import android.os.Binder
import com.cyrozo.cyrozo_real.hkscreenshot.ScreenshotService

/**
 * What binding to ScreenshotService hands back: the service itself.
 */
class ServiceBinder(val service: ScreenshotService) : Binder()
