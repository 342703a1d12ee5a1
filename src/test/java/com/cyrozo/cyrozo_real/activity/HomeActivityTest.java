/*
 * Tests the user centre, HomeActivity, as the float menu's items open it. They check which tab
 * fragment each entry opens and what its web view loads, the gift list filled from the backend,
 * the auto-hide setting that the ball reads back from preferences, and the close buttons. open
 * taps the ball, clicks an item and builds the activity from the intent the game started. shown
 * idles the looper and returns the one visible fragment, and fails if two are visible.
 */
package com.cyrozo.cyrozo_real.activity;

import static app.floatwindow.FloatMenuTest.ball;
import static app.floatwindow.FloatMenuTest.loggedIn;
import static app.floatwindow.FloatMenuTest.tap;
import static app.floatwindow.FloatMenuTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrozo.cyrozo_real.common.bean.GiftListBean;
import com.renlaren.cjsgkaudwjs.AppTest;
import com.renlaren.cjsgkaudwjs.GamesMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.floatwindow.FloatMenuView;
import app.floatwindow.PrefsHelper;
import fragment.ChatFragment;
import fragment.GameGiftFragment;
import fragment.WebViewFragment;

public class HomeActivityTest extends AppTest {

    /** The user centre as the float menu's item opens it. */
    private static HomeActivity open(GamesMainActivity game, String item) {
        FloatMenuView ball = ball(game);
        tap(ball);
        view(ball, item).performClick();
        // No enterServer has run, so the tap started nothing and the next started intent is the
        // item's.
        Intent intent = shadowOf(game).getNextStartedActivity();
        // setup runs create, start and resume with that intent, so the activity reads the item's
        // extras.
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** The one tab fragment on screen. */
    private static Fragment shown(HomeActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment fragment : home.getFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                assertNull("one tab at a time", shown);
                shown = fragment;
            }
        }
        return shown;
    }

    private static String url(Fragment fragment) {
        // Only chat and web fragments expose webView; any other fragment type throws
        // ClassCastException here.
        return shadowOf(fragment instanceof ChatFragment ? ((ChatFragment) fragment).webView
                : ((WebViewFragment) fragment).webView).getLastLoadedUrl();
    }

    @Test
    public void mainItemOpensTheUserCentreOnTheChatTab() {
        GamesMainActivity game = loggedIn();
        HomeActivity home = open(game, "f_cyrozo_layout_288_258");

        Fragment chat = shown(home);
        assertTrue(chat instanceof ChatFragment);
        // The main item sends no serviceMsg, and the centre lands on the chat page.
        assertEquals("https://h5.portal-service.example/bubble/service?ostype=2", url(chat));
        assertEquals(View.VISIBLE, view(home.getWindow().getDecorView(), "f_cyrozo_layout_250_31").getVisibility());
    }

    @Test
    public void newsOpensTheMessagesAndEachTabSwitchesToItsPage() {
        GamesMainActivity game = loggedIn();
        HomeActivity home = open(game, "f_cyrozo_layout_278_228");
        View root = home.getWindow().getDecorView();
        // The news item's message opens the centre on the messages page.
        assertEquals("https://h5.portal-service.example/bubble/message?ostype=2", url(shown(home)));

        view(root, "f_cyrozo_layout_251_38").performClick();
        Fragment page = shown(home);
        assertEquals("https://h5.portal-service.example/home?game_id=1001", url(page));
        // Each tab page also shows its own title in the page header.
        assertEquals("Home", ((TextView) view(page.getView(), "f_cyrozo_layout_270_193")).getText().toString());

        view(root, "f_cyrozo_layout_251_47").performClick();
        assertEquals("https://h5.portal-service.example/bbs", url(shown(home)));
        view(root, "f_cyrozo_layout_251_50").performClick();
        assertEquals("https://h5.portal-service.example/kefu", url(shown(home)));
        view(root, "f_cyrozo_layout_251_41").performClick();
        assertTrue(shown(home) instanceof ChatFragment);
    }

    @Test
    public void giftTabListsTheGiftsTheBackendReturned() throws Exception {
        GamesMainActivity game = loggedIn();
        HomeActivity home = open(game, "f_cyrozo_layout_288_258");

        view(home.getWindow().getDecorView(), "f_cyrozo_layout_251_44").performClick();
        GameGiftFragment gifts = (GameGiftFragment) shown(home);
        ListView list = gifts.listView;
        // The adapter is set only once the gift request has answered.
        waitFor(() -> list.getAdapter() != null);

        // The gift request carried the game id 1001.
        assertEquals("1001", backend.await("/game/gift", 1000).get("game_id"));
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 is the second gift; a null convertView makes the adapter inflate a new row.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Game 1001 gift 2", ((TextView) view(row, "f_cyrozo_layout_301_299")).getText().toString());
        assertEquals("200 gold", ((TextView) view(row, "f_cyrozo_layout_301_300")).getText().toString());
        assertEquals("0/1000", ((TextView) view(row, "f_cyrozo_layout_301_302")).getText().toString());
        assertEquals("Game 1001 gift 2", ((GiftListBean.Data) list.getAdapter().getItem(1)).getTitle());
    }

    @Test
    public void autoHideRowSavesTheSettingTheBallReadsAndHidesOrShowsIt() throws Exception {
        GamesMainActivity game = loggedIn();
        HomeActivity home = open(game, "f_cyrozo_layout_288_258");
        View row = view(home.getWindow().getDecorView(), "f_cyrozo_layout_250_33");
        CheckBox box = (CheckBox) view(home.getWindow().getDecorView(), "f_cyrozo_layout_250_34");
        // The ball and the centre share this preferences object, which is how the setting reaches
        // the ball.
        SharedPreferences prefs = PrefsHelper.get(game, "").prefs;
        FloatMenuView ball = ball(game);
        assertFalse(box.isChecked());

        // on: the ball on screen hides 10 s later
        row.performClick();
        assertTrue(box.isChecked());
        // The key joins auth_hide_ with the game id 1001.
        assertTrue(prefs.getBoolean("auth_hide_1001", false));
        // Time left until the hide task's scheduled run, in wall-clock milliseconds; just after
        // scheduling it lies in (9000, 10000].
        long due = ball.startHideTask.scheduledExecutionTime() - System.currentTimeMillis();
        assertTrue(String.valueOf(due), due > 9000 && due <= 10000);
        // Sleeps in real time because the task runs on a timer rather than on the paused looper;
        // waitFor covers the rest.
        Thread.sleep(Math.max(0, due));
        waitFor(() -> ball.getVisibility() == View.GONE);

        // off: the hiding is cancelled and a ball is back on screen
        row.performClick();
        assertFalse(box.isChecked());
        assertFalse(prefs.getBoolean("auth_hide_1001", true));
        shadowOf(Looper.getMainLooper()).idle();
        FloatMenuView shown = ball(game);
        // Turning the setting off puts a new ball on screen rather than showing the old one again,
        // and the new one schedules no hide.
        assertNotSame(ball, shown);
        assertNull(ball.getParent());
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertNull(shown.startHideTask);

        // on again, then the next login's ball reads the setting and hides itself 10 s after it appears
        row.performClick();
        GamesMainActivity.mWebView.loadUrl("https://qzsgcdn.gamesurprises.com/qzsg/index.html?_channel=qipa2&v=2");
        login(game);
        // Login adds a new ball, so the wait is for the last one in the window list to change.
        waitFor(() -> ball(game) != shown);
        FloatMenuView next = ball(game);
        due = next.startHideTask.scheduledExecutionTime() - System.currentTimeMillis();
        // The lower bound of 8000 leaves room for the time spent between the ball appearing and
        // this read.
        assertTrue(String.valueOf(due), due > 8000 && due <= 10000);
    }

    @Test
    public void closeButtonsFinishItAndOneAlsoRemovesTheBall() {
        GamesMainActivity game = loggedIn();
        HomeActivity home = open(game, "f_cyrozo_layout_288_258");
        // This close finishes only the centre; the ball stays attached.
        view(home.getWindow().getDecorView(), "f_cyrozo_layout_250_37").performClick();
        assertTrue(home.isFinishing());
        FloatMenuView ball = ball(game);
        assertTrue(ball.isAttachedToWindow());

        home = open(game, "f_cyrozo_layout_288_258");
        view(home.getWindow().getDecorView(), "f_cyrozo_layout_251_38").performClick();
        // The home page's own close button finishes the centre in the same way.
        view(shown(home).getView(), "f_cyrozo_layout_270_192").performClick();
        assertTrue(home.isFinishing());
        assertTrue(ball.isAttachedToWindow());

        home = open(game, "f_cyrozo_layout_288_258");
        // This close also removes the ball once the looper runs.
        view(home.getWindow().getDecorView(), "f_cyrozo_layout_250_36").performClick();
        assertTrue(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ball.getParent());
        assertNull(ball(game));
    }
}
