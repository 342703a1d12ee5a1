package com.cyrozo.cyrozo_real.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.renlaren.cjsgkaudwjs.AppTest;
import com.renlaren.cjsgkaudwjs.GamesMainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Map;

/** lgame://payment: the order, the pay type, Google Play or the H5 page, and the result to the game. */
public class PayTest extends AppTest {

    /**
     * Kept on the instance so tests can read the activities the launcher starts, such as the
     * browser intent.
     */
    private GamesMainActivity game;

    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("zkf").stream().anyMatch(item -> item.msg.contains(text));
    }

    /** A logged-in player with a role on server s1. */
    private void player() {
        game = launch().get();
        login(game);
        // The role id gets a nanoTime suffix so each call reports a role no earlier run or test
        // has taken on the shared backend.
        lgame("submitAccount", "{\"type\":1,\"service_id\":\"s1\",\"service_name\":\"S1\",\"role_id\":\"p" + System.nanoTime()
                + "\",\"role_name\":\"Payer\",\"role_level\":\"5\"}");
        waitFor(() -> logged("角色上报成功"));
    }

    private static void pay(String goodId, String amount) {
        // Builds the payment JSON with a game_order_sn made unique per call by nanoTime. The
        // amount goes in as a string so a non-numeric one such as lots can be sent.
        lgame("payment", "{\"amount\":\"" + amount + "\",\"remark\":\"r\",\"service_id\":\"s1\",\"service_name\":\"S1\","
                + "\"role_id\":\"cp1\",\"role_name\":\"Payer\",\"role_level\":\"5\",\"good_id\":\"" + goodId
                + "\",\"good_name\":\"Gems\",\"game_order_sn\":\"sn-" + System.nanoTime() + "\"}");
    }

    @Test
    public void cancelledGooglePurchaseReachesPayDefeat() throws Exception {
        player();
        // No purchase is scripted with setNextPurchase, and the test expects the failure log. The
        // order must still have been created first, carrying the good_id and the amount as money.
        pay("1001_1", "0.99");
        waitFor(() -> logged("支付上报失败"));

        Map<String, String> order = backend.await("/order/index", 1000);
        assertEquals("1001_1", order.get("good_id"));
        assertEquals("0.99", order.get("money"));
        assertFalse(logged("支付上报成功"));
    }

    @Test
    public void purchaseIsVerifiedWithTheBackendConsumedAndReported() throws Exception {
        player();
        // Scripts the purchase the billing client hands back. Its productId matches the good_id
        // paid for, and its token and signature are what the backend callback must carry.
        BillingClient.setNextPurchase(new Purchase("{\"productId\":\"1001_2\",\"purchaseToken\":\"tok-2\",\"orderId\":\"GPA.2\","
                + "\"purchaseState\":1,\"packageName\":\"com.renlaren.cjsgkaudwjs\"}", "sig-2"));
        pay("1001_2", "1.99");
        waitFor(() -> logged("支付上报成功"));

        // The verification goes to /callback/1/1001 with the order id the app stored on the
        // GameHandle, the purchase JSON containing the token, and the signature as sent.
        Map<String, String> callback = backend.await("/callback/1/1001", 1000);
        assertEquals(SuperHelper.geApi().getGameHandle().getOrderid(), callback.get("order_id"));
        assertTrue(callback.get("purchase").contains("tok-2"));
        assertEquals("sig-2", callback.get("signature"));
    }

    @Test
    public void goodsOutsideGooglePlayOpenTheH5PayPage() {
        player();
        // With this good_id the app opens NewPayH5Dialog instead of Google Play; the dialog's
        // WebView, found by its layout id, must have loaded the payment page.
        pay("gem_pack_h5", "3");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewPayH5Dialog);

        Dialog h5 = ShadowDialog.getLatestDialog();
        WebView page = h5.findViewById(com.cyrozo.cyrozo_real.R.id.f_cyrozo_layout_25_15);
        assertEquals("https://pay.portal-service.example/payment", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void h5PayPageKeepsItsOwnSiteAndOpensOtherSitesInTheBrowser() {
        player();
        pay("gem_pack_h5", "3");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewPayH5Dialog);
        WebView page = ShadowDialog.getLatestDialog().findViewById(com.cyrozo.cyrozo_real.R.id.f_cyrozo_layout_25_15);
        // Drains every activity started so far, so the next getNextStartedActivity can only be the
        // browser intent caused by the override below.
        while (shadowOf(game).getNextStartedActivity() != null) {
            shadowOf(game).getNextStartedActivity();
        }

        // A link on the payment site loads inside the dialog, while a link to another site leaves
        // the last loaded URL unchanged and goes to ACTION_VIEW.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://pay.portal-service.example/payment/card");
        assertEquals("https://pay.portal-service.example/payment/card", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://help.other-site.example/terms");
        assertEquals("https://pay.portal-service.example/payment/card", shadowOf(page).getLastLoadedUrl());
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://help.other-site.example/terms"), browser.getData());
    }

    /** Owned on Google Play and not yet consumed, as a purchase is when the app ended before its report. */
    @SuppressWarnings("unchecked")
    private static void owned(String productId, String token) throws Exception {
        // Reaches BillingClient's private static owned map by reflection and maps the new purchase
        // to INAPP, the way a purchase left unconsumed would look.
        Field owned = BillingClient.class.getDeclaredField("owned");
        owned.setAccessible(true);
        ((Map<Purchase, String>) owned.get(null)).put(new Purchase("{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + token
                + "\",\"purchaseState\":1,\"packageName\":\"com.renlaren.cjsgkaudwjs\"}", "sig-" + token), BillingClient.ProductType.INAPP);
    }

    /** The purchase report the backend received for the purchase token, or null. */
    private static String report(String token) {
        // Scans every request recorded so far and returns the first POST to the callback path that
        // mentions the token.
        return backend.requests().stream().filter(r -> r.startsWith("POST /callback/1/1001") && r.contains(token)).findFirst().orElse(null);
    }

    @Test
    public void purchaseLeftUnconsumedIsReportedOnResumeWithItsOwnPrice() throws Exception {
        ActivityController<GamesMainActivity> launcher = launch();
        game = launcher.get();
        login(game);
        // Waits for the billing code's productKeys log line, so the owned purchase is only planted
        // after that point.
        waitFor(() -> ShadowLog.getLogsForTag("NewGooglePlayDo").stream().anyMatch(item -> item.msg.startsWith("productKeys")));

        // back in the game before any pay of this session
        owned("1001_3", "tok-3");
        // A pause and resume must make the app find the owned purchase and report it; the price is
        // checked per product, 10013 for 1001_3 here and 10014 for 1001_4 later.
        launcher.pause().resume();
        waitFor(() -> report("tok-3") != null);
        assertTrue(report("tok-3"), report("tok-3").contains("price=10013"));

        // and after a pay of another product
        lgame("submitAccount", "{\"type\":1,\"service_id\":\"s1\",\"service_name\":\"S1\",\"role_id\":\"p" + System.nanoTime()
                + "\",\"role_name\":\"Payer\",\"role_level\":\"5\"}");
        waitFor(() -> logged("角色上报成功"));
        pay("1001_2", "1.99");
        // Nothing is scripted for this 1001_2 pay at 1.99, so it fails. It still leaves a most
        // recent product behind, and the 1001_4 report must not take its price from it.
        waitFor(() -> logged("支付上报失败"));
        owned("1001_4", "tok-4");
        launcher.pause().resume();
        waitFor(() -> report("tok-4") != null);
        assertTrue(report("tok-4"), report("tok-4").contains("price=10014"));
    }

    @Test
    public void paymentWithABadAmountIsRefusedWithoutAnOrder() {
        player();
        // Counting requests beforehand limits the later check to requests sent because of this
        // payment.
        int before = backend.requests().size();
        pay("1001_1", "lots");
        // A single idle is enough here: the refusal is expected to be logged without any HTTP
        // round trip, and no /order/index request may follow.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("QZSG").stream().anyMatch(item -> item.msg.startsWith("游戏支付异常")));
        assertTrue(backend.requests().subList(before, backend.requests().size()).stream().noneMatch(r -> r.contains("/order/index")));
    }
}
