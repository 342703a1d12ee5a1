/*
 * Runs a foreground service that, on each start command, reads a result code and an optional
 * Intent from its extras and launches ScreenCaptureTask on the IO dispatcher with the game
 * activity's decor view. The projection, image reader and virtual display reach this service only
 * through the companion setters, so their lateinit fields stay unset until outside code calls
 * them. onDestroy and releaseResources tear those three down in the same order. The companion also
 * turns packed RGB pixels into an ARGB buffer.
 */
package com.cyrozo.cyrozo_real.hkscreenshot

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat

import app.screenshot.upload.CaptureHelper
import app.screenshot.upload.ScreenCaptureTask
import screenshot.ScreenShotUtil
import app.screenshot.upload.ServiceBinder

import java.nio.ByteBuffer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScreenshotService : Service() {
    /**
     * mediaProjection, imageReader and virtualDisplay are filled by the companion setters, while
     * captureHelper has no setter here. Reading any of them before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediaProjection: MediaProjection
    lateinit var captureHelper: CaptureHelper
    lateinit var imageReader: ImageReader
    lateinit var virtualDisplay: VirtualDisplay

    override fun onBind(intent: Intent?): IBinder {
        Log.d("ScreenShotService","onBind")
        // Each bind returns a new ServiceBinder holding this instance.
        return ServiceBinder(this)
    }

    /**
     * 在onCreate时调用startForeground，将服务置于前台，防止被系统杀掉
     * */
    override fun onCreate() {
        super.onCreate()
        Log.d("ScreenShotService","onCreate")
        // Channels exist only from API 26, and there the SCREEN_SHOT_ID channel must be created
        // before a notification that uses it is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                "SCREEN_SHOT_ID",
                "SCREEN_SHOT",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager!!.createNotificationChannel(notificationChannel)
        }
        val builder: NotificationCompat.Builder =
            NotificationCompat.Builder(this, "SCREEN_SHOT_ID")
        builder.setSmallIcon(android.R.drawable.ic_menu_camera)
        builder.setContentTitle("截图")
        builder.setContentText("正在截屏")
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        builder.setAutoCancel(false)
        builder.setOngoing(true)
        val notification = builder.build()
        // onStartCommand uses the same id 1, so both calls post to one ongoing notification.
        startForeground(1, notification)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The display is released first, then the listener is cleared before the reader closes,
        // then the projection stops. It throws if any of these was never set.
        virtualDisplay.release()
        //反注册监听imageReader
        imageReader.setOnImageAvailableListener(null, null)
        imageReader.close()
        mediaProjection.stop()
        stopSelf()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("ScreenShotService","onStartCommand")
        val builder: NotificationCompat.Builder =
            NotificationCompat.Builder(this, "SCREEN_SHOT_ID")
        builder.setSmallIcon(android.R.drawable.ic_menu_camera)
        builder.setContentTitle("截图")
        builder.setContentText("正在截屏")
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        builder.setAutoCancel(false)
        builder.setOngoing(true)
        val notification = builder.build()
        startForeground(1, notification) //NOSONAR
        // A null intent throws here, and a missing code extra becomes 0.
        val code = intent!!.getIntExtra("code", 0)
        var data: Intent?
        try {
            // Above TIRAMISU the class-typed lookup is used. An exception from either lookup
            // leaves data null, and the null is still passed on.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                data = intent.getParcelableExtra("data", Intent::class.java)
            } else
                data = intent.getParcelableExtra("data")
        } catch (e: Exception) {
            data = null
        }
        // The decor view of the activity that ScreenShotUtil returns is handed to the capture
        // task.
        val decorView = ScreenShotUtil.getGameActivity().window.decorView
        // The scope is created here and not stored, so the task goes on running after this method
        // returns.
        CoroutineScope(Dispatchers.IO).launch(block = ScreenCaptureTask(this, decorView, code, data))
        // Not recreated if killed: the consent's data and the game activity die with the process,
        // and a recreated sticky service would be started with a null intent.
        return START_NOT_STICKY
    }

    companion object {
        fun  setMediaProjection(screenshotService: ScreenshotService,mediaProjection: MediaProjection){
            screenshotService.mediaProjection = mediaProjection
        }

        fun  setImageReader(screenshotService: ScreenshotService,imageReader: ImageReader){
            screenshotService.imageReader = imageReader
        }

        fun  setVirtualDisplay(screenshotService: ScreenshotService,virtualDisplay: VirtualDisplay){
            screenshotService.virtualDisplay = virtualDisplay
        }


        fun getMediaProjection(screenshotService: ScreenshotService):MediaProjection {
            return screenshotService.mediaProjection
        }

        fun getImageReader(screenshotService: ScreenshotService):ImageReader {
            return screenshotService.imageReader
        }

        fun getCaptureHelper(screenshotService: ScreenshotService):CaptureHelper {
            return screenshotService.captureHelper
        }

        /**
         * Does the same teardown as onDestroy but without stopSelf, so the service itself keeps
         * running.
         */
        fun releaseResources(screenshotService: ScreenshotService){
            screenshotService.virtualDisplay.release()
            screenshotService.imageReader.setOnImageAvailableListener(null, null)
            screenshotService.imageReader.close()
            screenshotService.mediaProjection.stop()
        }

        /** 将RGB数据转换为ARGB，alpha固定为0xFF */
        fun rgbToArgb(rgb: ByteBuffer, inputWidth: Int, inputHeight: Int):ByteBuffer{

            // Input is read with absolute gets, so rgb's position never moves. It must hold at
            // least width*height*3 bytes from index 0.
            var index = 0
            // For example, width 2 and height 1 turn 6 input bytes into 8 output bytes: FF r0 g0
            // b0 FF r1 g1 b1.
            val argb =  ByteBuffer.allocateDirect(inputWidth * inputHeight * 4)

            for (i in 0 until inputHeight) {
                for (j in 0 until inputWidth) {
                    val r: Int = rgb.get( index + 0).toInt() and 0xFF
                    val g: Int = rgb.get( index + 1 ).toInt() and 0xFF
                    val b = rgb.get(index + 2).toInt() and 0xFF
                    argb.put(0xFF.toByte())
                    argb.put(r.toByte())
                    argb.put(g.toByte())
                    argb.put(b.toByte())
                    index += 3
                }
            }
            // The relative puts leave the position at the end, and rewinding lets the caller read
            // from 0.
            argb.rewind()
            return argb
        }
    }
}
