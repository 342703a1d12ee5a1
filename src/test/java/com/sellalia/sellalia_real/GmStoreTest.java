/*
 * Checks the GM store dialog the page opens through lgame, the purchases made from it and the
 * GM-coin pay dialog, against the local backend. store() finds the store's web view among the
 * showing dialogs by its id name, and answer() decodes what the app last told that page.
 * playerOnServer launches, logs in and reports a role with a new id, then waits for the app's log
 * line that the report was accepted. Tests that move Super_Http_Server or is_prop_url restore them
 * in a finally block so the change does not outlive the test.
 */
package com.sellalia.sellalia_real;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Build;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.cyrozo.cyrozo_real.common.listen.LinkNetworkDefeat;
import com.cyrozo.cyrozo_real.common.listen.PayListen;
import com.cyrozo.cyrozo_real.common.listen.PopIndexListen;
import com.cyrozo.cyrozo_real.superutil.Constant;
import com.cyrozo.cyrozo_real.superutil.SuperUtil;
import com.renlaren.cjsgkaudwjs.AppTest;
import com.renlaren.cjsgkaudwjs.GamesMainActivity;
import com.sellalia.sellalia_real.base.GMHelper;
import com.sellalia.sellalia_real.constant.FunctionType;
import com.sellalia.sellalia_real.dialog.GMStoreDialog;
import com.sellalia.sellalia_real.dialog.GmPayDialog;
import com.sellalia.sellalia_real.util.KroSignUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The GM store the page opens with openGmStore, openGmResource and openSuperDiscount. */
public class GmStoreTest extends AppTest {

    /** The store's page on screen, or null. */
    private static WebView store(GamesMainActivity game) {
        // The id is looked up by name, so the test needs no R class for the package.
        int id = game.getResources().getIdentifier("layout_res_cyrozo_id_19", "id", game.getPackageName());
        // ShadowDialog keeps closed dialogs too, so only one still showing counts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        return null;
    }

    private static GamesMainActivity playerOnServer() {
        GamesMainActivity game = launch().get();
        login(game);
        // System.nanoTime gives each run a new role id, since a role id belongs to whoever
        // reported it first.
        lgame("submitAccount", "{\"type\":1,\"service_id\":\"s2\",\"service_name\":\"S2\",\"role_id\":\"gm" + System.nanoTime()
                + "\",\"role_name\":\"Buyer\",\"role_level\":\"8\"}");
        // The role is ready once the app has logged its report success message under tag zkf.
        waitFor(() -> ShadowLog.getLogsForTag("zkf").stream().anyMatch(item -> item.msg.startsWith("角色上报成功")));
        return game;
    }

    @Test
    public void eachStoreMethodOpensTheStoreOnItsPage() {
        GamesMainActivity game = playerOnServer();
        lgame("openGmStore", "");
        assertTrue(shadowOf(store(game)).getLastLoadedUrl().startsWith("https://h5.portal-service.example/super/welfare?t="));
        lgame("openSuperDiscount", "");
        assertTrue(shadowOf(store(game)).getLastLoadedUrl().startsWith("https://h5.portal-service.example/super/discount?t="));
        lgame("openGmResource", "");
        // openGmResource lands on the discount page, the same as openSuperDiscount.
        assertTrue(shadowOf(store(game)).getLastLoadedUrl().startsWith("https://h5.portal-service.example/super/discount?t="));

        // the loaded page asks for the player; the answer names the device's Android version
        ((SuperKoreaNewWebJs) shadowOf(store(game)).getJavascriptInterface("superapi")).callAndroidFunction("{\"action\":\"webDidLoad\",\"data\":\"1\"}");
        assertTrue(ShadowLog.getLogsForTag(Constant.tagWarn).stream().anyMatch(item -> item.msg.contains("\"systemVersion\":\"" + Build.VERSION.RELEASE + "\"")));
    }

    @Test
    public void purchaseFromTheStorePageIsOrderedCheckedAndReportedToThePage() throws Exception {
        GamesMainActivity game = playerOnServer();
        lgame("openGmStore", "");
        WebView page = store(game);
        // The next purchase the billing client hands back is a finished one, purchaseState 1, for
        // the goods the page asks for.
        BillingClient.setNextPurchase(new Purchase("{\"productId\":\"1001_3\",\"purchaseToken\":\"tok-3\",\"purchaseState\":1}", "sig-3"));
        SuperKoreaNewWebJs bridge = (SuperKoreaNewWebJs) shadowOf(page).getJavascriptInterface("superapi");
        bridge.callAndroidFunction("{\"action\":\"webPayAction\",\"data\":{\"goodId\":\"1001_3\",\"menuId\":\"3\","
                + "\"goodName\":\"Gems\",\"remark\":\"m3\",\"money\":\"2.99\",\"payState\":\"0\"}}");
        // Polls until the answer to the page reports pay_success.
        waitFor(() -> answer(page).contains("pay_success"));

        // The order request must carry the page's goodId and menuId as good_id and menu_id.
        Map<String, String> order = backend.await("/neworder/index", 1000);
        assertEquals("1001_3", order.get("good_id"));
        assertEquals("3", order.get("menu_id"));
        // The purchase is also checked against the backend through /checkorder/index.
        assertTrue(backend.requests().stream().anyMatch(r -> r.contains("/checkorder/index")));
    }

    @Test
    public void storeDoesNotOpenBeforeLogin() {
        GamesMainActivity game = launch().get();
        lgame("openGmStore", "");
        // Before login no store dialog opens, so no web view is found.
        assertNull(store(game));
    }

    @Test
    public void storeShownAgainWithANewAddressLoadsThatAddress() {
        GamesMainActivity game = launch().get();
        // without the property pages the store loads the address it is given as it is
        SuperUtil.setManifest("is_prop_url", "0");
        try {
            GMStoreDialog dialog = new GMStoreDialog(game, "", null, "https://h5.portal-service.example/store", FunctionType.GMStore);
            dialog.show("", "https://h5.portal-service.example/store", "");
            // Showing the same dialog again with a new address must load that address, not keep
            // the first page.
            dialog.show("", "https://h5.portal-service.example/event-store", "");
            assertEquals("https://h5.portal-service.example/event-store", shadowOf(store(game)).getLastLoadedUrl());
        } finally {
            // Removing the key from tempMsg drops the override set above.
            SuperUtil.tempMsg.remove("is_prop_url");
        }
    }

    @Test
    public void purchaseHandedToTheDiscountPageIsOrderedAtTheStoreApiAndItsFailureReachesThePage() throws Exception {
        GamesMainActivity game = playerOnServer();
        // what the float menu's message hands on: the discount page's index 25 with the goods to buy
        HashMap<String, Serializable> pop = new HashMap<>();
        // json holds the page index 25, url the discount page and params the goods to buy.
        pop.put("json", "25");
        pop.put("url", "https://h5.portal-service.example/super/discount");
        pop.put("params", "{\"goodId\":\"1001_3\",\"menuId\":\"25\",\"goodName\":\"One pay\",\"remark\":\"m25\","
                + "\"money\":\"9.9\",\"payState\":\"0\"}");
        SuperUtil.send_broadcast(PopIndexListen.ACTION_SUCCESS, pop);
        // idle() runs the broadcast's work; one more second of looper time lets the dialog's
        // delayed steps run.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WebView page = store(game);
        // the billing stand-in answers the purchase cancelled
        waitFor(() -> answer(page).contains("pay_fail"));

        // The app logs the order URL under tag Api, which shows the order went to the store API's
        // neworder endpoint.
        assertTrue(ShadowLog.getLogsForTag("Api").stream().anyMatch(item -> item.msg.equals("https://prop.portal-service.example/neworder/index")));
        Map<String, String> order = backend.await("/neworder/index", 1000);
        assertEquals("1001_3", order.get("good_id"));
        // menu_id comes from the params in the broadcast, 25, not from a page of the store.
        assertEquals("25", order.get("menu_id"));
    }

    /** A GM-coin pay dialog on screen for the order at the price; what it tells its caller goes to result. */
    private static Dialog gmPay(GamesMainActivity game, String order, String price, List<String> result) {
        new GmPayDialog(game, order, price, new PayListen() {
            @Override
            public void pay_success(String msg) {
                result.add("pay_success " + msg);
            }

            @Override
            public void pay_defeat(String msg) {
                result.add("pay_defeat " + msg);
            }

            @Override
            public void defeat(String defeatType) {
                result.add("defeat " + defeatType);
            }
        }).show();
        // The dialog just shown is the latest one, so it is returned for the test to tap.
        return ShadowDialog.getLatestDialog();
    }

    private static View view(Dialog dialog, String id) {
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()));
    }

    @Test
    public void gmCoinPayShowsTheCoinsLeftAndItsPayButtonPays() {
        GamesMainActivity game = playerOnServer();
        backend.credit(GMHelper.getInfo().getSuper_user_id(), 0, 0, 50);
        String order = "gm-order-" + System.nanoTime();
        List<String> result = new ArrayList<>();
        Dialog pay = gmPay(game, order, "30", result);
        // layout_res_cyrozo_id_24 shows the coins left; layout_res_cyrozo_id_26 is the pay button.
        TextView left = (TextView) view(pay, "layout_res_cyrozo_id_24");
        // tapped before the coins are known: nothing is paid yet
        view(pay, "layout_res_cyrozo_id_26").performClick();
        waitFor(() -> left.getText().length() > 0);
        // No pay request for this order was sent by the early tap.
        assertTrue(backend.requests().stream().noneMatch(r -> r.contains("orderId=" + order)));

        // 20 matches the 50 credited less the price of 30.
        assertEquals("남은 GM 코인:20", left.getText().toString());
        view(pay, "layout_res_cyrozo_id_26").performClick();
        waitFor(() -> !result.isEmpty());
        // The pay request is a GET to /korea-api/propMall/pay that carries the order id.
        assertTrue(backend.requests().stream().anyMatch(r -> r.startsWith("GET /korea-api/propMall/pay") && r.contains("orderId=" + order)));
        // the backend knows no such order to pay
        assertEquals(Arrays.asList("pay_defeat 失败"), result);
    }

    @Test
    public void gmCoinPayCutOffByTheNetworkTellsItsCaller() {
        GamesMainActivity game = playerOnServer();
        backend.credit(GMHelper.getInfo().getSuper_user_id(), 0, 0, 50);
        List<String> result = new ArrayList<>();
        Dialog pay = gmPay(game, "gm-order-" + System.nanoTime(), "30", result);
        // Waits for the coins to be shown so the tap below does pay and does not just do nothing.
        waitFor(() -> ((TextView) view(pay, "layout_res_cyrozo_id_24")).getText().length() > 0);
        String server = SuperUtil.getManifest("Super_Http_Server");
        // nothing listens there
        SuperUtil.setManifest("Super_Http_Server", "http://127.0.0.1:1");
        try {
            view(pay, "layout_res_cyrozo_id_26").performClick();
            waitFor(() -> !result.isEmpty());
        } finally {
            SuperUtil.setManifest("Super_Http_Server", server);
        }
        // A connection that fails reports defeat with NOT_NETWORK, not pay_defeat.
        assertEquals(Arrays.asList("defeat " + LinkNetworkDefeat.NOT_NETWORK), result);
    }

    @Test
    public void smsAndPhoneBindingTellTheirListenerWhenTheNetworkFails() throws Exception {
        playerOnServer();
        String member = GMHelper.getInfo().getSuper_user_id();
        int closed;
        // Binding port 0 and closing the socket at once gives a local port that nothing listens
        // on.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        // the server can't be reached
        SuperUtil.setManifest("Super_Http_Server", "http://127.0.0.1:" + closed);
        List<String> results = new ArrayList<>();
        try {
            // Both calls go out together; the wait ends once each listener has answered.
            KroSignUtil.sendSms(member, "1012345678", ok -> results.add("sms " + ok));
            KroSignUtil.bindPhone(member, "1012345678", "123456", ok -> results.add("bind " + ok));
            waitFor(() -> results.size() == 2);
        } finally {
            // Puts back the harness's own server at PORT.
            SuperUtil.setManifest("Super_Http_Server", "http://127.0.0.1:" + PORT);
        }
        // Each listener must get false when its request cannot reach the server.
        assertTrue(results.toString(), results.contains("sms false") && results.contains("bind false"));
    }

    /** What the app last told the page through CallbackFromAndroid, decoded. */
    private static String answer(WebView page) {
        String js = shadowOf(page).getLastEvaluatedJavascript();
        // Before any script has run there is nothing to decode; an empty answer lets waitFor keep
        // polling.
        if (js == null) {
            return "";
        }
        // The payload sits between the first and the last single quote as Base64 without line
        // breaks.
        String data = js.substring(js.indexOf('\'') + 1, js.lastIndexOf('\''));
        return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
