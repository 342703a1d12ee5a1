/*
 * Robolectric tests of the float ball that login adds as an app window. They cover its window
 * flags, idle docking, dragging, what a tap does before and after entering a server, the panel and
 * side-menu items, the broadcast bubble and logout. The helpers find windows through the shadow
 * window manager, build touches with MotionEvent and drain the paused main looper so that posted
 * animations and started activities become visible. loggedIn empties the started-activity queue
 * first, so each later startedByGame call sees only what the step under test launched. Taps that
 * should open the panel need enterServer first; without it the ball only shows a toast.
 */
package app.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyrozo.cyrozo_real.activity.HomeActivity;
import com.cyrozo.cyrozo_real.login.SuperLoginActivity;
import com.cyrozo.cyrozo_real.presenter.SuperHelper;
import com.renlaren.cjsgkaudwjs.AppTest;
import com.renlaren.cjsgkaudwjs.GamesMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

public class FloatMenuTest extends AppTest {

    /** The windows the app has added (all activities share the list). */
    public static List<View> windows(Activity activity) {
        // Shadow.extract reaches the Robolectric shadow of the WindowManager, whose getViews lists
        // every view added through addView in insertion order, not per activity.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    /** The float ball on screen: the last one added. */
    public static FloatMenuView ball(Activity activity) {
        FloatMenuView ball = null;
        // Keeps overwriting, so the last FloatMenuView in the list wins; null when none is
        // attached, which the logout tests check after the ball is removed.
        for (View view : windows(activity)) {
            if (view instanceof FloatMenuView) {
                ball = (FloatMenuView) view;
            }
        }
        return ball;
    }

    public static View view(View root, String id) {
        // The id is looked up by name in the app's own package at run time, so tests can name
        // layout ids as strings.
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    private static void touch(View ball, int action, int x, int y) {
        // Down time and event time are both now and metaState is 0; the coordinates are relative
        // to the view, and the drag tests read the window's x and y as the move point minus the 10
        // px grab point.
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    public static void tap(View ball) {
        // Down and up land at the same point with no move event between them, so no movement is
        // reported.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_UP, 10, 10);
    }

    /** Drags the ball by a point 10 px into it to (x, y) and lets go; the drift steps run. */
    private static void drag(View ball, int x, int y) {
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_MOVE, x, y);
        touch(ball, MotionEvent.ACTION_UP, x, y);
        // idleFor advances the paused main looper by 200 ms and runs the docking steps posted
        // after release; without it x would still hold the dragged position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static WindowManager.LayoutParams params(View window) {
        // The cast holds because the ball and its menu are added as windows with
        // WindowManager.LayoutParams.
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    /** The role report the page sends once the player is in a server. */
    public static void enterServer(GamesMainActivity game) {
        // The role id takes System.nanoTime, so each report differs from any earlier one in the
        // run.
        lgame("submitAccount", "{\"type\":1,\"service_id\":\"7\",\"service_name\":\"S7\",\"role_id\":\"r-" + System.nanoTime()
                + "\",\"role_name\":\"Hero\",\"role_level\":\"3\"}");
        // Blocks until the game handle records game info, the state the ball checks before it
        // opens its panel.
        waitFor(() -> SuperHelper.geApi().getGameHandle().getGameInfor() != null);
    }

    /** The launcher with a player logged in; what it started on the way is already seen. */
    public static GamesMainActivity loggedIn() {
        GamesMainActivity game = launch().get();
        login(game);
        // The condition and the body both pop an intent, so the queue empties in pairs until a pop
        // returns null.
        while (shadowOf(game).getNextStartedActivity() != null) {
            shadowOf(game).getNextStartedActivity();
        }
        return game;
    }

    private static Intent startedByGame(GamesMainActivity game) {
        // Idling first lets posted click work run before the queue is read; the result is null
        // when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void loginShowsTheBallInItsWindowAndIdleDocksItHalfOffScreen() {
        GamesMainActivity game = loggedIn();

        FloatMenuView ball = ball(game);
        assertNotNull(ball);
        assertNotNull(ball.getParent());
        WindowManager.LayoutParams lp = params(ball);
        // The ball window sits at the last application layer without taking focus, and touches
        // outside it are not held by it.
        assertEquals(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW, lp.type);
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) != 0);
        // A new ball starts docked at the left edge.
        assertEquals(0, lp.x);
        assertEquals(View.GONE, ball.expandedPanelView.getVisibility());

        // 3 s idle, then 2 s later half of it goes off the left edge
        long start = System.currentTimeMillis();
        waitFor(() -> ball.snapped);
        // waitFor returns as soon as snapped is set, so the elapsed time checks both delays added
        // together: more than 4000 ms against 3 s plus 2 s, which leaves slack for polling.
        assertTrue(System.currentTimeMillis() - start > 4000);
        // Half the icon width off screen: a 120 px icon gives x = -60.
        assertEquals(-ball.menuIcon.getWidth() / 2, params(ball).x);
    }

    @Test
    public void dragMovesTheBallAndReleaseDocksItAtTheNearerEdge() {
        GamesMainActivity game = loggedIn();
        FloatMenuView ball = ball(game);
        int width = ball.menuIcon.getWidth();

        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_MOVE, 200, 100);
        // Window position is the move point minus the 10 px grab point: 200 - 10 and 100 - 10.
        assertEquals(190, params(ball).x);
        assertEquals(90, params(ball).y);
        touch(ball, MotionEvent.ACTION_UP, 200, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // On release the ball docks right at screenWidth - width and keeps its y of 90.
        assertEquals(ball.screenWidth - width, params(ball).x);
        assertEquals(90, params(ball).y);
        assertTrue(ball.dockRight);

        // A drag to x 150 gives window x 140, which counts as nearer the left edge, so the ball
        // docks at 0 and dockRight clears; y is 300 - 10.
        drag(ball, 150, 300);
        assertEquals(0, params(ball).x);
        assertEquals(290, params(ball).y);
        assertFalse(ball.dockRight);
    }

    @Test
    public void tapAsksToEnterTheGameFirstThenOpensThePanelAndASecondTapClosesIt() throws Exception {
        GamesMainActivity game = loggedIn();
        FloatMenuView ball = ball(game);

        // With no role reported yet, the tap only raises the toast and the panel stays closed.
        tap(ball);
        assertEquals(View.GONE, ball.expandedPanelView.getVisibility());
        // The toast uses a custom view, so its text is read from the child with that id.
        TextView ask = (TextView) view(ShadowToast.getLatestToast().getView(), "f_cyrozo_layout_295_279");
        assertEquals("먼저 게임에 들어가세요.", ask.getText().toString());

        enterServer(game);
        tap(ball);
        assertEquals(View.VISIBLE, ball.expandedPanelView.getVisibility());
        // with no message waiting, the tap also opens the customer service chat
        Intent kefu = startedByGame(game);
        assertEquals(HomeActivity.class.getName(), kefu.getComponent().getClassName());
        // The extra is empty rather than absent; the main item's launch leaves it null, which
        // tells the two launches apart.
        assertEquals("", kefu.getStringExtra("serviceMsg"));
        tap(ball);
        assertEquals(View.GONE, ball.expandedPanelView.getVisibility());
    }

    @Test
    public void tapOnABallDockedRightOpensTheSideMenuWhoseItemsAct() {
        GamesMainActivity game = loggedIn();
        FloatMenuView ball = ball(game);
        // A release at x 250 docks the ball right, and a right-docked ball opens a separate
        // side-menu window instead of its own panel.
        drag(ball, 250, 100);

        tap(ball);
        // Runs the posted show of the side menu before its window is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ControlPanel menu = ball.menuPopup;
        assertTrue(windows(game).contains(menu.contentView));
        // The menu window's x is screenWidth minus dockOffset, and its y matches the ball's 90.
        assertEquals(ball.screenWidth - ball.dockOffset, params(menu.contentView).x);
        assertEquals(90, params(menu.contentView).y);
        assertEquals(View.GONE, ball.expandedPanelView.getVisibility());

        // Clicking an item dismisses the menu: its view leaves the window list and menuPopup is
        // cleared, so the next tap builds a new one.
        view(menu.contentView, "f_cyrozo_layout_288_258").performClick();
        assertFalse(windows(game).contains(menu.contentView));
        assertNull(ball.menuPopup);
        assertEquals(HomeActivity.class.getName(), startedByGame(game).getComponent().getClassName());

        tap(ball);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The popup is built again by this tap; this item loads its page into the ball's web
        // pop-up.
        view(ball.menuPopup.contentView, "f_cyrozo_layout_285_251").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://h5.portal-service.example/imgm", shadowOf(ball.webPopup.webView).getLastLoadedUrl());
    }

    @Test
    public void mainServiceAndNewsOpenTheUserCentreWithTheirMessage() throws Exception {
        GamesMainActivity game = loggedIn();
        enterServer(game);
        FloatMenuView ball = ball(game);

        tap(ball);
        // Discards the chat launch that the opening tap also makes, so the next read is the item's
        // own intent.
        startedByGame(game);
        view(ball, "f_cyrozo_layout_288_258").performClick();
        Intent main = startedByGame(game);
        assertEquals(HomeActivity.class.getName(), main.getComponent().getClassName());
        assertNull(main.getStringExtra("serviceMsg"));
        // Choosing an item closes the panel.
        assertEquals(View.GONE, ball.expandedPanelView.getVisibility());

        tap(ball);
        startedByGame(game);
        view(ball, "f_cyrozo_drawable_228_248").performClick();
        assertEquals("service", startedByGame(game).getStringExtra("serviceMsg"));

        tap(ball);
        startedByGame(game);
        view(ball, "f_cyrozo_layout_278_228").performClick();
        assertEquals("news", startedByGame(game).getStringExtra("serviceMsg"));
    }

    @Test
    public void imGmAndHelpOpenTheirPagesInAWebPopUp() {
        GamesMainActivity game = loggedIn();
        FloatMenuView ball = ball(game);

        tap(ball);
        view(ball, "f_cyrozo_layout_285_251").performClick();
        // Lets the pop-up's posted load run before the last loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ball.webPopup.dialog.isShowing());
        assertEquals("https://h5.portal-service.example/imgm", shadowOf(ball.webPopup.webView).getLastLoadedUrl());

        tap(ball);
        view(ball, "f_cyrozo_drawable_229_254").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ball.webPopup.dialog.isShowing());
        assertEquals("https://h5.portal-service.example/kefu", shadowOf(ball.webPopup.webView).getLastLoadedUrl());
    }

    /** The page of the GM store's dialog on screen, or null when it is not showing. */
    private static String storePage() {
        // Scans every dialog shown so far and returns the first one still showing whose WebView
        // last loaded a page containing /super/; a dialog without a WebView is skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            WebView page = dialog.isShowing() ? webView(dialog.getWindow().getDecorView()) : null;
            String url = page == null ? null : shadowOf(page).getLastLoadedUrl();
            if (url != null && url.contains("/super/")) {
                return url;
            }
        }
        return null;
    }

    private static WebView webView(View view) {
        // Depth-first search from view, returning the first WebView found, or null.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void giftAndRechargeOpenTheGmStore() throws Exception {
        GamesMainActivity game = loggedIn();
        enterServer(game);
        FloatMenuView ball = ball(game);

        tap(ball);
        view(ball, "f_cyrozo_layout_284_250").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // storePage() as the message shows the URL found if the check fails; a null result throws
        // NullPointerException instead.
        assertTrue(storePage(), storePage().startsWith("https://h5.portal-service.example/super/discount?"));

        tap(ball);
        view(ball, "f_cyrozo_layout_286_252").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(storePage(), storePage().startsWith("https://h5.portal-service.example/super/welfare?"));
    }

    @Test
    public void logoutAsksFirstThenLogsOutAndRemovesTheBall() {
        GamesMainActivity game = loggedIn();
        FloatMenuView ball = ball(game);

        tap(ball);
        view(ball, "f_cyrozo_layout_283_245").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog is found by its fragment tag on the game's fragment manager.
        DialogFragment confirm = (DialogFragment) game.getFragmentManager().findFragmentByTag("floatViewDialog");
        assertTrue(confirm.getDialog().isShowing());
        // Nothing is started before the confirm is answered.
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        view(confirm.getView(), "f_cyrozo_layout_271_196").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // peek leaves the intent queued; the logout is started for a result, which returnLogin
        // feeds back.
        Intent logout = shadowOf(game).peekNextStartedActivityForResult().intent;
        assertEquals(SuperLoginActivity.class.getName(), logout.getComponent().getClassName());
        assertEquals("logout", logout.getStringExtra("action"));
        // Confirming also takes the ball out of its window and out of the window list.
        assertNull(ball.getParent());
        assertNull(ball(game));
        // the sign-out answers: the page goes back to the home URL
        returnLogin(game, Robolectric.buildActivity(SuperLoginActivity.class, logout).setup().get());
        waitFor(() -> shadowOf(GamesMainActivity.mWebView).getLastLoadedUrl()
                .startsWith("https://qzsgcdn.gamesurprises.com/qzsg/index.html?_channel=qipa2&v="));
    }

    private static void message(GamesMainActivity game, String action, String msg, int todo, String url) {
        // setPackage limits the broadcast to the app's own receivers; every message carries
        // payload news, which the reply case uses.
        game.sendBroadcast(new Intent(action).setPackage(game.getPackageName())
                .putExtra("msg", msg).putExtra("action", todo).putExtra("url", url).putExtra("payload", "news"));
        // Receivers run on the main looper, so idling delivers the broadcast before the test reads
        // the bubble.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bubbleShowsTheBroadcastTextAndItsTapActsOnIt() throws Exception {
        GamesMainActivity game = loggedIn();
        FloatMenuView ball = ball(game);

        // Action 99 with a url; once the player is in a server, tapping the bubble opens that url
        // with ACTION_VIEW.
        message(game, "str_user_data", "A gift is waiting", 99, "https://h5.portal-service.example/event");
        assertEquals(View.VISIBLE, ball.menuPanel.getVisibility());
        assertEquals("A gift is waiting", ((TextView) view(ball, "f_cyrozo_layout_278_232")).getText().toString());

        // not in a server yet: a toast, nothing opens
        ball.menuPanel.performClick();
        TextView toast = (TextView) view(ShadowToast.getLatestToast().getView(), "f_cyrozo_layout_295_279");
        assertEquals("먼저 게임에 들어가세요.", toast.getText().toString());
        // The bubble starts nothing until a role has been reported.
        assertNull(startedByGame(game));

        enterServer(game);
        ball.menuPanel.performClick();
        Intent open = startedByGame(game);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://h5.portal-service.example/event", open.getDataString());
        // Acting on the bubble hides it.
        assertEquals(View.GONE, ball.menuPanel.getVisibility());

        // a reply: its tap opens what its payload names
        message(game, "str_message_reply_data", "New reply", 0, null);
        ball.menuPanel.performClick();
        Intent reply = startedByGame(game);
        assertEquals(HomeActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("news", reply.getStringExtra("serviceMsg"));

        // action 10 with a url hands it to the GM store
        message(game, "str_user_data", "Welfare", 10, "https://h5.portal-service.example/super/welfare");
        ball.menuPanel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(storePage(), storePage().startsWith("https://h5.portal-service.example/super/welfare?"));
        assertEquals(View.GONE, ball.menuPanel.getVisibility());
    }

    @Test
    public void bubbleCloseAndGoneHideItAndLogoutAccessRemovesTheBall() {
        GamesMainActivity game = loggedIn();
        FloatMenuView ball = ball(game);

        message(game, "str_user_data", "Hello", 0, null);
        // The bubble's close button hides it.
        view(ball, "f_cyrozo_layout_278_233").performClick();
        assertEquals(View.GONE, ball.menuPanel.getVisibility());

        message(game, "str_user_data", "Hello again", 0, null);
        // A str_gone_data broadcast with no message hides the bubble that is showing.
        message(game, "str_gone_data", null, 0, null);
        assertEquals(View.GONE, ball.menuPanel.getVisibility());

        // A logout-access broadcast removes the whole ball window.
        message(game, "str_logout_access", null, 0, null);
        assertNull(ball.getParent());
    }
}
