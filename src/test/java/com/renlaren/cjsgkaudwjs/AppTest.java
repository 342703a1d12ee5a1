/*
 * Base class for the app tests. BackendServer is started once and kept in a static, so every test
 * class talks to the same server. Before each test the app's static singletons are reset by
 * reflection and Application.onCreate runs again. Helpers then drive the app the way the system
 * and the page would. launch builds the launcher, openLogin and returnLogin pass intents and
 * results between GamesMainActivity and SuperLoginActivity, and lgame sends page requests through
 * the WebViewClient. waitFor pumps the main looper while HTTP replies arrive on other threads, and
 * settle drains in-flight calls after each test before the next one resets the statics.
 */
package com.renlaren.cjsgkaudwjs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.webkit.WebView;

import com.cyrozo.cyrozo_real.basics.base.HttpFactory;
import com.cyrozo.cyrozo_real.basics.base.OnLineTimeUtil;
import com.cyrozo.cyrozo_real.login.SuperLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Base of the app's tests: the backend stand-in on the port qp-config.json names, and a fresh process per
 * test — the statics a new process would not have are cleared and the manifest's Application starts again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Shared by all test classes. startBackend starts it only while it is null, so a test that
     * stops it must start it again itself.
     */
    protected static BackendServer backend;
    /** The port Super_Http_Server names; -Dbackend.port moves it, for runs side by side. */
    protected static final int PORT = Integer.getInteger("backend.port", 18080);

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            backend = BackendServer.start(PORT);
        }
    }

    @Before
    public void freshProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each class is named as a string and its fields set to null. The fields must be static,
        // because set writes with a null receiver, and a wrong name fails the test with an
        // exception.
        clear("com.cyrozo.cyrozo_real.presenter.SuperHelper", "sdk", "activity", "qudaoID", "application");
        clear("com.cyrozo.cyrozo_real.presenter.DoHandle", "game_id", "superRoleId", "superUserID", "third_register_type", "cp_role_id");
        clear("com.cyrozo.cyrozo_real.presenter.GoogleBillingUtil", "mBillingClient", "builder");
        clear("com.cyrozo.cyrozo_real.superutil.EncryptedDataHolder", "sInstance");
        // the last process's online timer stops with it
        OnLineTimeUtil timer = (OnLineTimeUtil) field("com.cyrozo.cyrozo_real.basics.base.OnLineTimeUtil", "instance").get(null);
        if (timer != null) {
            timer.interruptThread();
        }
        clear("com.cyrozo.cyrozo_real.basics.base.OnLineTimeUtil", "instance");
        clear("com.sellalia.sellalia_real.base.GMHelper", "sdk", "infor", "iTopupListen", "topupListen");
        clear("com.sellalia.sellalia_real.constant.Config", "instance");
        clear("appinfo.ManifestReader", "instance");
        clear("support.ManifestManager", "instance");
        clear("SdkResources.SdkManager", "instance");
        clear("com.renlaren.cjsgkaudwjs.GamesMainActivity", "mWebView");
        clear("com.facebook.AccessToken", "currentAccessToken");
        clear("com.facebook.FacebookSdk", "applicationContext");
        clear("com.google.android.gms.auth.api.signin.GoogleSignIn", "lastAccount");
        clear("app.screenshot.upload.CaptureHelper", "firstStateCallback");
        // a new process owns nothing
        clear("com.android.billingclient.api.BillingClient", "nextPurchase");
        ((Map<?, ?>) field("com.android.billingclient.api.BillingClient", "owned").get(null)).clear();
        set("support.ClickTimer", "lastClickTime", 0L);
        set("com.sellalia.sellalia_real.util.FastClickUtil", "lastClickTime", 0L);
        set("com.cyrozo.cyrozo_real.superutil.SuperUtil", "application", app);
        set("com.cyrozo.cyrozo_real.basics.utils.SuperUtil", "application", app);
        // an installed app is signed; the SDK sends the signature's md5 with every request
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100")};
        // The server address is overridden only for a non-default port; at 18080 the configured
        // value stays as it is.
        if (PORT != 18080) {
            com.cyrozo.cyrozo_real.superutil.SuperUtil.setManifest("Super_Http_Server", "http://127.0.0.1:" + PORT);
        }
        // onCreate runs after all the clearing, so the Application builds its singletons again
        // from empty statics.
        app.onCreate();
    }

    /** What the app still has on the way (HTTP answers and what they start) ends in this test, not the next. */
    @After
    public void settle() throws Exception {
        // HttpFactory's OkHttp client is private, so reflection reaches its Dispatcher to count
        // calls still running or queued.
        Field client = HttpFactory.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(HttpFactory.getInstance())).dispatcher();
        // The loop idles the looper and sleeps 20 ms per round until no calls remain or 3 seconds
        // pass, with at least one round. The last idle runs whatever the final reply posted.
        long end = System.currentTimeMillis() + 3000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher as the system starts it. */
    protected static ActivityController<GamesMainActivity> launch() {
        // setup() takes the activity through create, start and resume, like a launch from the home
        // screen.
        return Robolectric.buildActivity(GamesMainActivity.class).setup();
    }

    /** The home page finishing starts the login; returns the login screen the launcher opened. */
    protected static ActivityController<SuperLoginActivity> openLogin(GamesMainActivity game) {
        WebView webView = GamesMainActivity.mWebView;
        // Robolectric's WebView loads nothing, so onPageFinished is fired by hand with the last
        // loaded URL to start the login.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        // Only peeked, so the launcher's pending request stays queued for returnLogin to take.
        Intent intent = shadowOf(game).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SuperLoginActivity.class, intent).setup();
    }

    /** Hands the login screen's result back to the launcher, as the system does when it finishes. */
    protected static void returnLogin(GamesMainActivity game, SuperLoginActivity login) {
        // Takes the launcher's pending request and passes it to receiveResult, so the login
        // screen's result code and intent reach the launcher as the answer to that request.
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    /** Signs in with the Google button: the player picks the account these extras describe. */
    protected static void signInWithGoogle(GamesMainActivity game, String id, String email) {
        SuperLoginActivity login = openLogin(game).get();
        // The idle after the click runs whatever the click posted before the started sign-in
        // intent is read.
        login.findViewById(login.getResources().getIdentifier("f_cyrozo_layout_292_268", "id", login.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        // The extras describe the picked account, with the id token derived from the id: g-100
        // gives id-token-g-100.
        Intent account = new Intent().putExtra("id", id).putExtra("idToken", "id-token-" + id)
                .putExtra("email", email).putExtra("displayName", "Player " + id);
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, account);
        returnLogin(game, login);
    }

    /** A logged-in player: Google sign-in, then the backend's answer reaches the page. */
    protected static void login(GamesMainActivity game) {
        // The nanoTime id makes each call a new player, so tests never share a user.
        signInWithGoogle(game, "g-" + System.nanoTime(), "player@mail.example");
        waitFor(() -> shadowOf(GamesMainActivity.mWebView).getLastLoadedUrl().startsWith("javascript:onAppLoginSucc"));
    }

    /** The page asks the app for something: it navigates to lgame://<method>?<params> (JSON params go URL-encoded). */
    protected static void lgame(String method, String params) {
        WebView webView = GamesMainActivity.mWebView;
        // The game page is loaded first, so the request below arrives while the WebView is on that
        // page.
        webView.loadUrl("https://qzsgcdn.gamesurprises.com/qzsg/index.html?_channel=qipa2#game");
        String url = "lgame://" + method + "?" + (params.startsWith("{") ? URLEncoder.encode(params, StandardCharsets.UTF_8) : params);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers arrive from other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // The condition is checked after each idle and then every 10 ms; after 10 seconds the
        // assert fails with timed out, and an interrupted sleep becomes an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Sets each named static field of the class to null.
     */
    private static void clear(String className, String... fields) throws Exception {
        for (String field : fields) {
            set(className, field, null);
        }
    }

    private static void set(String className, String fieldName, Object value) throws Exception {
        field(className, fieldName).set(null, value);
    }

    private static Field field(String className, String fieldName) throws Exception {
        // getDeclaredField finds only fields declared on that class itself, not inherited ones;
        // setAccessible opens private fields.
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        return field;
    }
}
