package com.renlaren.cjsgkaudwjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.widget.Button;

import com.cyrozo.cyrozo_real.superutil.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import support.JsApi;

/** What the game page asks of the app through lgame:// URLs. */
public class PageRequestsTest extends AppTest {

    /** This test's role: a role id belongs to the one player who reported it first. */
    private final String roleId = "r" + System.nanoTime();

    /**
     * The type picks the report: 0 is used on entering a server, 1 is expected to log createrole
     * and 2 levelup; level 12 with type 2 is the level-up case.
     */
    private String role(int type, String level) {
        return "{\"type\":" + type + ",\"service_id\":\"s1\",\"service_name\":\"Server 1\",\"role_id\":\"" + roleId + "\","
                + "\"role_name\":\"Hero\",\"role_level\":\"" + level + "\",\"money\":\"0\",\"experience\":\"5\"}";
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void roleReportsReachTheBackendAndTheGameHearsTheirType() throws Exception {
        GamesMainActivity game = launch().get();
        login(game);

        lgame("submitAccount", role(1, "1"));
        waitFor(() -> logged("zkf", "角色上报成功") && logged("zkf", "createrole"));
        lgame("submitAccount", role(2, "12"));
        waitFor(() -> logged("zkf", "levelup"));

        // The fields checked are those of the second report, sent at level 12 with type 2.
        Map<String, String> sent = backend.await("/role/index", 1000);
        assertEquals(roleId, sent.get("role_id"));
        assertEquals("12", sent.get("role_level"));
        assertEquals("levelup", sent.get("role_type"));
    }

    @Test
    public void roleReportBeforeLoginReachesTheDefeat() {
        launch();
        // With no login, the report must end in the failure log and never in the success one.
        lgame("submitAccount", role(1, "1"));
        waitFor(() -> logged("zkf", "角色上报失败"));
        assertFalse(logged("zkf", "角色上报成功"));
    }

    /** The page of the notice pop-up on screen, or null. */
    private static WebView notice(GamesMainActivity game) {
        // Looks through every dialog shown so far for one that is still showing and holds the
        // notice WebView id; returns null while none does.
        int id = game.getResources().getIdentifier("f_cyrozo_layout_300_298", "id", game.getPackageName());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            WebView page = dialog.findViewById(id);
            if (dialog.isShowing() && page != null) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void enteringAServerShowsTheNoticeOfThatServer() {
        GamesMainActivity game = launch().get();
        login(game);
        lgame("submitAccount", role(0, "3"));
        waitFor(() -> notice(game) != null);
        String url = shadowOf(notice(game)).getLastLoadedUrl();
        assertTrue(url, url.contains("service_id=s1"));

        // the loaded page asks for the player; the answer names the device's Android version
        ((JsApi) shadowOf(notice(game)).getJavascriptInterface("superapi")).callAndroidFunction("{\"action\":\"webDidLoad\",\"data\":\"1\"}");
        assertTrue(logged(Constant.tagWarn, "\"systemVersion\":\"" + Build.VERSION.RELEASE + "\""));
    }

    @Test
    public void backAsksTheGameThenTheExitDialogClosesTheAppOnlyOnOk() {
        GamesMainActivity game = launch().get();
        login(game);
        // Back does not close the app: it loads javascript:isBackPressed so the page decides, and
        // the page's answer 0 comes back through lgame.
        game.onBackPressed();
        assertEquals("javascript:isBackPressed()", shadowOf(GamesMainActivity.mWebView).getLastLoadedUrl());

        lgame("isBackPressed", "0");
        Dialog exit = ShadowDialog.getLatestDialog();
        // The first exit dialog is closed with button f_cyrozo_layout_298_284, which must dismiss
        // it and leave the activity running.
        exit.findViewById(game.getResources().getIdentifier("f_cyrozo_layout_298_284", "id", game.getPackageName())).performClick();
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());

        lgame("isBackPressed", "0");
        Button ok = ShadowDialog.getLatestDialog().findViewById(game.getResources().getIdentifier("f_cyrozo_layout_271_196", "id", game.getPackageName()));
        // OK ends in System.exit(0); NoExit turns that into a SecurityException so the test JVM
        // survives, and the old manager comes back in finally. Because isFinishing is true
        // afterwards, the activity was finished before exit was called.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            ok.performClick();
        } catch (SecurityException exit0) {
            assertEquals("exit 0", exit0.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(game.isFinishing());
    }

    @Test
    public void openUrlStartsTheBrowserAndCopyCodeFillsTheClipboard() {
        GamesMainActivity game = launch().get();
        lgame("openUrl", "https://event.portal-service.example/a?b=1");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://event.portal-service.example/a?b=1"), view.getData());

        // The code is passed raw because it does not start with a brace.
        lgame("copyCode", "GIFT-2024");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Stops System.exit in the test JVM, as the app's exit would end it. */
    private static final class NoExit extends SecurityManager {
        /**
         * Allowing every permission lets the manager be installed and removed again; only
         * checkExit refuses.
         */
        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }
}
