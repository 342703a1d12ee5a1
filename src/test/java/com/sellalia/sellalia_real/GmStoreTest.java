package com.sellalia.sellalia_real;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.util.Base64;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.cyrozo.cyrozo_real.superutil.SuperUtil;
import com.renlaren.cjsgkaudwjs.AppTest;
import com.renlaren.cjsgkaudwjs.GamesMainActivity;
import com.sellalia.sellalia_real.base.GMHelper;
import com.sellalia.sellalia_real.util.KroSignUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The GM store the page opens with openGmStore, openGmResource and openSuperDiscount. */
public class GmStoreTest extends AppTest {

    /** The store's page on screen, or null. */
    private static WebView store(GamesMainActivity game) {
        int id = game.getResources().getIdentifier("layout_res_cyrozo_id_19", "id", game.getPackageName());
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
        lgame("submitAccount", "{\"type\":1,\"service_id\":\"s2\",\"service_name\":\"S2\",\"role_id\":\"gm" + System.nanoTime()
                + "\",\"role_name\":\"Buyer\",\"role_level\":\"8\"}");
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
        assertTrue(shadowOf(store(game)).getLastLoadedUrl().startsWith("https://h5.portal-service.example/super/discount?t="));
    }

    @Test
    public void purchaseFromTheStorePageIsOrderedCheckedAndReportedToThePage() throws Exception {
        GamesMainActivity game = playerOnServer();
        lgame("openGmStore", "");
        WebView page = store(game);
        BillingClient.setNextPurchase(new Purchase("{\"productId\":\"1001_3\",\"purchaseToken\":\"tok-3\",\"purchaseState\":1}", "sig-3"));
        SuperKoreaNewWebJs bridge = (SuperKoreaNewWebJs) shadowOf(page).getJavascriptInterface("superapi");
        bridge.callAndroidFunction("{\"action\":\"webPayAction\",\"data\":{\"goodId\":\"1001_3\",\"menuId\":\"3\","
                + "\"goodName\":\"Gems\",\"remark\":\"m3\",\"money\":\"2.99\",\"payState\":\"0\"}}");
        waitFor(() -> answer(page).contains("pay_success"));

        Map<String, String> order = backend.await("/neworder/index", 1000);
        assertEquals("1001_3", order.get("good_id"));
        assertEquals("3", order.get("menu_id"));
        assertTrue(backend.requests().stream().anyMatch(r -> r.contains("/checkorder/index")));
    }

    @Test
    public void storeDoesNotOpenBeforeLogin() {
        GamesMainActivity game = launch().get();
        lgame("openGmStore", "");
        assertNull(store(game));
    }

    @Test
    public void smsAndPhoneBindingTellTheirListenerWhenTheNetworkFails() throws Exception {
        playerOnServer();
        String member = GMHelper.getInfo().getSuper_user_id();
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        // the server can't be reached
        SuperUtil.setManifest("Super_Http_Server", "http://127.0.0.1:" + closed);
        List<String> results = new ArrayList<>();
        try {
            KroSignUtil.sendSms(member, "1012345678", ok -> results.add("sms " + ok));
            KroSignUtil.bindPhone(member, "1012345678", "123456", ok -> results.add("bind " + ok));
            waitFor(() -> results.size() == 2);
        } finally {
            SuperUtil.setManifest("Super_Http_Server", "http://127.0.0.1:" + PORT);
        }
        assertTrue(results.toString(), results.contains("sms false") && results.contains("bind false"));
    }

    /** What the app last told the page through CallbackFromAndroid, decoded. */
    private static String answer(WebView page) {
        String js = shadowOf(page).getLastEvaluatedJavascript();
        if (js == null) {
            return "";
        }
        String data = js.substring(js.indexOf('\'') + 1, js.lastIndexOf('\''));
        return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
