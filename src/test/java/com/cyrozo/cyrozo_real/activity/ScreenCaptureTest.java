/*
 * Drives the screenshot flow end to end under native graphics. Screen2Activity asks for projection
 * consent; a granted result starts ScreenshotService, frames drawn into its image reader's surface
 * become the uploaded PNG, and destroying the service stops the projection. The consent data is
 * built by hand as a Binder carrying a dynamic-proxy IMediaProjection that logs the name of every
 * call into projectionCalls. A refused consent must finish the activity without starting any
 * service.
 */
package com.cyrozo.cyrozo_real.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;

import com.cyrozo.cyrozo_real.hkscreenshot.ScreenshotService;
import com.renlaren.cjsgkaudwjs.AppTest;
import com.renlaren.cjsgkaudwjs.GamesMainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.screenshot.upload.CaptureHelper;

/** Native graphics: the image reader hands out real frames, whose planes the capture reads. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenCaptureTest extends AppTest {

    /**
     * Native graphics runs this class in a sandbox of its own, with its own AppTest statics: a backend stand-in
     * that another sandbox started may already hold the port, and then that one answers the app (these tests
     * read no backend log). One started here is stopped after the class, so the other sandbox can start its own.
     */
    @BeforeClass
    public static void startBackend() {
        try {
            AppTest.startBackend();
        } catch (IllegalStateException portTaken) {
            // the other sandbox's backend answers
        }
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
            // Cleared so the static no longer points at a stopped backend.
            backend = null;
        }
    }

    /** What the system's projection was asked (start, stop). */
    private final List<String> projectionCalls = new ArrayList<>();

    /** The consent's result data as the system gives it: the projection's binder. */
    private Intent grantedConsent() {
        Binder binder = new Binder();
        // Every call on the proxy is recorded and returns null, except asBinder, which returns the
        // binder, so interface and binder point at each other.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IMediaProjection.class}, (proxy, method, args) -> {
                    projectionCalls.add(method.getName());
                    return method.getName().equals("asBinder") ? binder : null;
                });
        // attachInterface makes queryLocalInterface on this binder return the proxy directly, so
        // the app's projection code reaches it in process.
        binder.attachInterface(projection, IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        // The binder goes under the extra key the platform's MediaProjectionManager reads.
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, binder);
        return new Intent().putExtras(extras);
    }

    @Test
    public void grantedConsentCapturesTheGameScreenIntoThePicture() throws Exception {
        GamesMainActivity game = launch().get();
        Screen2Activity screen = Robolectric.buildActivity(Screen2Activity.class).setup().get();
        // Screen2Activity requests consent during setup; the request's intent is read back here.
        Intent consent = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent data = grantedConsent();
        // Feeding RESULT_OK back finishes the activity and starts the service.
        shadowOf(screen).receiveResult(consent, Activity.RESULT_OK, data);
        assertTrue(screen.isFinishing());

        Application app = RuntimeEnvironment.getApplication();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(Activity.RESULT_OK, start.getIntExtra("code", 0));
        // The service gets the result code and the very same data intent.
        assertEquals(data, start.getParcelableExtra("data", Intent.class));
        // startCommand passes flags 0 and startId 1.
        ServiceController<ScreenshotService> controller = Robolectric.buildService(ScreenshotService.class, start).create().startCommand(0, 1);
        ScreenshotService service = controller.get();
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());

        // The host mirrors the screen into the virtual display's surface: the game's decor view is drawn there
        // (magenta reads the same whichever of RGBA / BGRA the host's renderer writes).
        View decorView = game.getWindow().getDecorView();
        decorView.setBackgroundColor(Color.MAGENTA);
        DisplayManager displays = app.getSystemService(DisplayManager.class);
        // Waits until the capture's virtual display exists alongside the default one.
        waitFor(() -> displays.getDisplays().length > 1);
        Surface surface = ScreenshotService.Companion.getImageReader(service).getSurface();
        for (int frame = 0; frame < 2; frame++) { // the display goes on mirroring: only the first frame is taken
            Canvas canvas = surface.lockHardwareCanvas();
            decorView.draw(canvas);
            surface.unlockCanvasAndPost(canvas);
        }
        // The service stops itself once a frame has been saved.
        waitFor(() -> shadowOf(service).isStoppedBySelf());

        CaptureHelper helper = ScreenshotService.Companion.getCaptureHelper(service);
        assertTrue(helper.getUploadPicState().getPicState());
        byte[] png = Files.readAllBytes(helper.getUploadPicState().getUploadFile().toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(decorView.getWidth(), picture.getWidth());
        assertEquals(decorView.getHeight(), picture.getHeight());
        // The centre pixel must be the magenta background, proving the frame came from the drawn
        // decor view.
        assertEquals(Color.MAGENTA, picture.getPixel(decorView.getWidth() / 2, decorView.getHeight() / 2));
        // A granted capture clears isFirst and the first-state callback.
        assertFalse(screen.isFirst);
        assertNull(CaptureHelper.getFirstStateCallback());
        controller.destroy();
        // Destroying the service called stop on the projection, which the proxy recorded.
        assertTrue(projectionCalls.contains("stop"));
    }

    @Test
    public void refusedConsentStartsNoCapture() {
        launch();
        Screen2Activity screen = Robolectric.buildActivity(Screen2Activity.class).setup().get();
        // Cancelled, with no data intent.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        assertTrue(screen.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertNull(CaptureHelper.getFirstStateCallback());
        // A refused consent leaves isFirst set.
        assertTrue(screen.isFirst);
    }
}
