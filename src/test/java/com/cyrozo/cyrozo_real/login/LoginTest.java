/*
 * Drives the login flows end to end under Robolectric: each test launches GamesMainActivity, walks
 * SuperLoginActivity through the AppTest helpers and lets the backend answer over HTTP. It then
 * checks both what BackendServer received and the javascript: URL the app loaded into the shared
 * WebView. A successful login shows up as an onAppLoginSucc call carrying the token and user id
 * that the app also stored in the GameHandle remark. Other tests cover a backend that is down, a
 * login with no GameHandle set, and a relaunch that has to sign out before the home page reloads.
 */
package com.cyrozo.cyrozo_real.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cyrozo.cyrozo_real.common.GameHandle;
import com.cyrozo.cyrozo_real.presenter.SuperHelper;
import com.cyrozo.cyrozo_real.superutil.Constant;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.renlaren.cjsgkaudwjs.AppTest;
import com.renlaren.cjsgkaudwjs.GamesMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import backend.BackendServer;

public class LoginTest extends AppTest {

    /**
     * The app reports to the page by loading javascript: URLs, so the last loaded URL of the
     * static WebView is the last thing the app told the page.
     */
    private static String page() {
        return shadowOf(GamesMainActivity.mWebView).getLastLoadedUrl();
    }

    /** The page is told the token and id of the session the backend gave. */
    private static void assertPageHasSession() throws Exception {
        // Expected values come from the remark JSON the app stored, so the check holds for
        // whatever token and user id the backend issued instead of fixed strings.
        JSONObject remark = new JSONObject(SuperHelper.geApi().getGameHandle().getRemark());
        assertEquals("javascript:onAppLoginSucc('" + remark.getString("super_token") + "','"
                + remark.getString("super_user_id") + "')", page());
    }

    @Test
    public void googleSignInReachesThePageWithTheBackendsIds() throws Exception {
        GamesMainActivity game = launch().get();
        signInWithGoogle(game, "g-100", "a@mail.example");
        // The backend's answer arrives on another thread, so waitFor keeps idling the main looper
        // until the success call has been loaded.
        waitFor(() -> page().startsWith("javascript:onAppLoginSucc"));

        assertPageHasSession();
        // For Google the request carries register_type 1 and the email of the picked account; the
        // Facebook test below expects register_type 2 and no email check.
        Map<String, String> sent = backend.await("/login/index", 1000);
        assertEquals("g-100", sent.get("uid"));
        assertEquals("google", sent.get("channel_code"));
        assertEquals("1", sent.get("register_type"));
        assertEquals("a@mail.example", sent.get("email"));
    }

    @Test
    public void facebookSignInReachesThePageWithTheBackendsIds() throws Exception {
        GamesMainActivity game = launch().get();
        SuperLoginActivity login = openLogin(game).get();
        // The Facebook button is found by its resource name at run time, and clicking it must
        // start the LoginManager login action for a result.
        login.findViewById(login.getResources().getIdentifier("f_cyrozo_layout_292_269", "id", login.getPackageName())).performClick();
        Intent facebook = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(LoginManager.ACTION_LOGIN, facebook.getAction());
        // The Facebook result carries token and userId extras; returnLogin then hands the login
        // screen's own result back to the launcher.
        shadowOf(login).receiveResult(facebook, Activity.RESULT_OK, new Intent().putExtra("token", "fb-token").putExtra("userId", "fb-7"));
        returnLogin(game, login);
        waitFor(() -> page().startsWith("javascript:onAppLoginSucc"));

        assertPageHasSession();
        Map<String, String> sent = backend.await("/login/index", 1000);
        assertEquals("fb-7", sent.get("uid"));
        assertEquals("facebook", sent.get("channel_code"));
        assertEquals("2", sent.get("register_type"));
    }

    @Test
    public void failedBackendLoginReachesLoginDefeat() {
        GamesMainActivity game = launch().get();
        // With the server stopped the login request fails. The restart sits in finally because
        // backend is a static shared by every test, so a timeout here must not leave later tests
        // without a server.
        backend.stop();
        try {
            signInWithGoogle(game, "g-200", "b@mail.example");
            waitFor(() -> !ShadowLog.getLogsForTag("登录失败").isEmpty());
        } finally {
            backend = BackendServer.start(PORT);
        }
        // Beyond the failure log, the page must never have received a success call.
        assertFalse(page().startsWith("javascript:onAppLoginSucc"));
    }

    @Test
    public void loginBeforeTheChannelIsSetSaysSoAndLeavesTheMainThreadFree() {
        launch();
        GameHandle channel = SuperHelper.geApi().getGameHandle();
        // Clearing the handle recreates a login before the channel is set; the original is put
        // back before any assertion runs, so a failed assert does not leave SuperHelper without
        // it.
        SuperHelper.geApi().setGameHandle(null);

        SuperHelper.geApi().login();
        // Read immediately after login(): idle means login() queued nothing on the main looper,
        // which is what keeps the main thread free.
        boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
        SuperHelper.geApi().setGameHandle(channel);
        assertTrue(idle);
        assertTrue(ShadowLog.getLogsForTag(Constant.tagError).stream().anyMatch(item -> item.msg.contains("SDk未初始化")));
    }

    @Test
    public void relaunchAfterLoginSignsOutAndReloadsTheHomePage() throws Exception {
        ActivityController<GamesMainActivity> first = launch();
        login(first.get());
        // Destroying the first launcher ends it as the system would; the relaunched one must then
        // start SuperLoginActivity with the extra action set to logout.
        first.pause().stop().destroy();

        GamesMainActivity relaunched = launch().get();
        Intent logout = shadowOf(relaunched).peekNextStartedActivityForResult().intent;
        assertEquals("logout", logout.getStringExtra("action"));
        // Built from the logout intent, the login screen finishes straight away without waiting
        // for the player.
        SuperLoginActivity login = org.robolectric.Robolectric.buildActivity(SuperLoginActivity.class, logout).setup().get();
        assertTrue(login.isFinishing());
        // Blanking the page first means the waitFor below can only pass on a fresh load of the
        // home page, not on the URL left from the first login.
        GamesMainActivity.mWebView.loadUrl("about:blank");
        returnLogin(relaunched, login);
        waitFor(() -> page().startsWith("https://qzsgcdn.gamesurprises.com/qzsg/index.html?_channel=qipa2&v="));

        // After the logout, the Facebook token, the Google account and the user id in the remark
        // are all gone.
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(GoogleSignIn.getLastSignedInAccount(relaunched));
        assertNull(new JSONObject(SuperHelper.geApi().getGameHandle().getRemark()).optString("super_user_id", null));
    }
}
