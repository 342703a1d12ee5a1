/*
 * Drives the app from launch through the AppTest harness, then checks what the launch set up or
 * calls the app's HTTP and key code against the local backend or a loopback server of its own. The
 * first test checks the platform helpers, the web view's first page and the billing index call.
 * The second sends a JSON post with the debug file in place. The third checks that a key answer
 * that is not JSON leaves the stored keys as they were. Where a test points Super_Http_Server
 * elsewhere, a finally block puts the old address back so the change does not outlive the test.
 */
package com.renlaren.cjsgkaudwjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.cyrozo.cyrozo_real.basics.base.HttpFactory;
import com.cyrozo.cyrozo_real.presenter.NewGooglePlayDo;
import com.cyrozo.cyrozo_real.presenter.SuperHelper;
import com.cyrozo.cyrozo_real.superutil.EncryptedDataHolder;
import com.cyrozo.cyrozo_real.superutil.SuperUtil;
import com.sun.net.httpserver.HttpServer;
import com.sellalia.sellalia_real.base.GMHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class StartTest extends AppTest {

    @Test
    public void launcherStartsThroughTheApplicationAndLoadsTheHomePage() throws Exception {
        GamesMainActivity activity = launch().get();

        // The launch must have chosen NewGooglePlayDo as the game handle, with platform "1", and
        // must have set up GMHelper's API as well.
        assertTrue(SuperHelper.geApi().getGameHandle() instanceof NewGooglePlayDo);
        assertEquals("1", SuperHelper.geApi().getPlatform());
        assertNotNull(GMHelper.geApi());
        // mWebView is static on GamesMainActivity, so its last loaded URL shows the home page the
        // launch asked for; only the prefix up to v= is compared.
        assertTrue(shadowOf(GamesMainActivity.mWebView).getLastLoadedUrl()
                .startsWith("https://qzsgcdn.gamesurprises.com/qzsg/index.html?_channel=qipa2&v="));
        // The web view must sit directly inside the activity's fl_content container.
        assertEquals(activity.findViewById(R.id.fl_content), GamesMainActivity.mWebView.getParent());
        // Waits up to 5000 ms for the backend to log a /billing/index call and reads its game_id
        // parameter.
        assertEquals("1001", backend.await("/billing/index", 5000).get("game_id"));
    }

    @Test
    public void withTheDebugSwitchOnAJsonRequestWhoseTextHoldsAPercentSignGetsItsAnswer() throws Exception {
        // The file is written before launch() so the switch is already on when the app starts.
        Files.writeString(new File(app().getExternalFilesDir(null), "debug.txt").toPath(), "true");
        launch();

        Map<String, Object> params = new HashMap<>();
        params.put("game_id", "1001");
        // The percent sign in role_name is the case under test: the request must still be sent and
        // answered.
        params.put("role_name", "Lucky 100%");
        // A one-element array lets the anonymous callback, which runs later, hand its result back;
        // both branches fill it, so waitFor also ends on an error.
        String[] answer = new String[1];
        HttpFactory.postDataAsyncJsonNoSign(SuperHelper.geApi().getPropShopApi() + "korea-api/mallconfig/api/menuList", params,
                new HttpFactory.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        answer[0] = "error: " + e;
                    }

                    @Override
                    public void onResponse(String response) {
                        answer[0] = response;
                    }
                });
        waitFor(() -> answer[0] != null);
        // An error answer starts with "error: " and fails here, with its text as the assertion
        // message.
        assertTrue(answer[0], answer[0].startsWith("{\"code\""));
    }

    @Test
    public void aKeyAnswerThatIsNoJsonIsTakenAsAFailedKeyRequest() throws Exception {
        launch();
        settle();
        // The whole new_ecs preferences map, as text, is the baseline the last assertion compares
        // against.
        String keys = app().getSharedPreferences("new_ecs", 0).getAll().toString();
        assertTrue(keys, keys.contains("api_key"));
        String server = SuperUtil.getManifest("Super_Http_Server");
        // a gateway in front of the key server answers with its own error page
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", ex -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            // A 502 status with an HTML body is the answer that is not JSON.
            ex.sendResponseHeaders(502, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        gateway.start();
        try {
            // The key request is pointed at the gateway only for this call; finally restores the
            // server and stops the gateway even if requestKeys throws.
            SuperUtil.setManifest("Super_Http_Server", "http://127.0.0.1:" + gateway.getAddress().getPort());
            EncryptedDataHolder.getInstance(app()).requestKeys();
            settle();
        } finally {
            SuperUtil.setManifest("Super_Http_Server", server);
            gateway.stop(0);
        }
        // Identical preferences show the HTML answer stored nothing over the keys already there.
        assertEquals(keys, app().getSharedPreferences("new_ecs", 0).getAll().toString());
    }

    /**
     * Robolectric's application for the running test.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
