/*
 * Tests PayVoucherDialog against the test backend. open logs a player in, credits vouchers, places
 * an order of 10000 over HTTP and shows the dialog for that order, with an H5ShowInterfaceStatus
 * that records each outcome in results. The tests toggle the voucher and payment-method switches
 * or press pay or close, then check the shown amounts, the recorded outcomes and the form posted
 * to the pay endpoint.
 */
package app.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrozo.cyrozo_real.basics.base.HttpFactory;
import com.cyrozo.cyrozo_real.common.bean.SupersdkPay;
import com.cyrozo.cyrozo_real.presenter.H5ShowInterfaceStatus;
import com.cyrozo.cyrozo_real.presenter.SuperHelper;
import com.renlaren.cjsgkaudwjs.AppTest;
import com.renlaren.cjsgkaudwjs.GamesMainActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/** The voucher pay dialog as GooglePlayDo opens it (nothing opens it with the app's channel, NewGooglePlayDo). */
public class PayVoucherDialogTest extends AppTest {
    /**
     * Outcome callbacks in call order; JUnit makes a new instance per test, so each test starts
     * with an empty list.
     */
    private final List<String> results = new ArrayList<>();
    private String userId;

    /** A logged-in player with vouchers and an order of 10000; the dialog for it, shown, vouchers fetched. */
    private PayVoucherDialog open(int voucher, int specialVoucher) throws Exception {
        GamesMainActivity game = launch().get();
        login(game);
        // The user id comes from the JSON remark that login left on the game handle.
        userId = new JSONObject(SuperHelper.geApi().getGameHandle().getRemark()).getString("super_user_id");
        // Credits the normal and special voucher amounts to that user before the dialog fetches
        // them.
        backend.credit(userId, voucher, specialVoucher, 0);
        SupersdkPay pay = new SupersdkPay();
        pay.setGood_id("voucher_good");
        pay.setGood_name("Gems");
        pay.setMoney(10000f);
        // A one-slot array lets the callback hand the response back, and waitFor polls it; an
        // error leaves it null until waitFor gives up.
        String[] answer = new String[1];
        Map<String, Object> order = new HashMap<>();
        order.put("super_user_id", userId);
        order.put("game_id", SuperHelper.geApi().getGame_id());
        order.put("good_id", pay.getGood_id());
        order.put("money", pay.getMoney());
        HttpFactory.postDataAsync(SuperHelper.geApi().getSdkApi() + "order/index", order, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                answer[0] = response;
            }
        });
        waitFor(() -> answer[0] != null);
        // The order id sits under data.order_id in the order response.
        String orderId = new JSONObject(answer[0]).getJSONObject("data").getString("order_id");
        PayVoucherDialog dialog = new PayVoucherDialog(game, pay, userId, orderId, SuperHelper.geApi().getGame_id());
        dialog.h5Status = new H5ShowInterfaceStatus() {
            @Override
            public void H5ShowSuccess() {
                results.add("success");
            }

            @Override
            public void H5ShowFail() {
                results.add("fail");
            }
        };
        dialog.show();
        // Waits until the fetched voucher count is shown in float form, so 3000 shows as 3000.0.
        waitFor(() -> dialog.voucherCountText.getText().toString().equals(voucher + ".0"));
        return dialog;
    }

    @Test
    public void switchedOnVouchersCoverUpToThePriceAndThePayPostsThem() throws Exception {
        PayVoucherDialog dialog = open(3000, 9000);
        assertEquals("9000.0", dialog.specialVoucherCountText.getText().toString());
        assertEquals("₩10000.0", dialog.totalText.getText().toString());

        // Voucher 3000 on: used 3000, total 10000 - 3000 = 7000.
        dialog.voucherSwitch.performClick();
        assertEquals("₩3000.0", dialog.usedAmountText.getText().toString());
        assertEquals("₩7000.0", dialog.totalText.getText().toString());
        // Special 9000 added: 3000 + 9000 is more than 10000, so the used amount is capped at the
        // price and the total is 0.
        dialog.specialVoucherSwitch.performClick();
        assertEquals("₩10000.0", dialog.usedAmountText.getText().toString());
        assertEquals("₩0.0", dialog.totalText.getText().toString());
        // Voucher off leaves only the special voucher: used 9000, total 1000.
        dialog.voucherSwitch.performClick();
        assertEquals("₩9000.0", dialog.usedAmountText.getText().toString());
        assertEquals("₩1000.0", dialog.totalText.getText().toString());
        dialog.voucherSwitch.performClick();
        assertEquals("₩0.0", dialog.totalText.getText().toString());

        // Cash and balance exclude each other: checking cash after balance unchecks balance.
        dialog.balanceSwitch.performClick();
        dialog.cashSwitch.performClick();
        assertTrue(dialog.cashSwitch.isChecked());
        assertFalse(dialog.balanceSwitch.isChecked());

        dialog.payLayout.performClick();
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of("success"), results);
        assertFalse(dialog.isShowing());
        // Reads the form the pay request posted.
        Map<String, String> sent = backend.await("/korea-api/payerMax/pay", 1000);
        assertEquals(userId, sent.get("userId"));
        assertEquals("10000.0", sent.get("totalAmount"));
        // With both switched on, voucher carries 3000 and voucherType the special part, 10000 -
        // 3000 = 7000.
        assertEquals("3000.0", sent.get("voucher"));
        assertEquals("7000.0", sent.get("voucherType"));
    }

    @Test
    public void aRestLeftToPayOrTheCloseIconEndsThePayUnpaid() throws Exception {
        PayVoucherDialog dialog = open(0, 0);
        // With no vouchers the whole price is left to pay, and pressing pay reports fail.
        dialog.payLayout.performClick();
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of("fail"), results);

        // Shown again so the close icon can be pressed; it reports a second fail and dismisses the
        // dialog.
        dialog.show();
        dialog.closeIcon.performClick();
        assertEquals(List.of("fail", "fail"), results);
        assertFalse(dialog.isShowing());
    }
}
