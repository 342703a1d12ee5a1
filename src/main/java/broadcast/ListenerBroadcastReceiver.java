/*
 * Turns SDK result broadcasts into calls on up to four game listeners, matching each intent's
 * action against the success, defeat and no-network actions of every listener type. All four
 * blocks are checked in turn, so an action string shared by two types would reach both.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyrozo.cyrozo_real.common.listen.GameInforListen;
import com.cyrozo.cyrozo_real.common.listen.LinkNetworkDefeat;
import com.cyrozo.cyrozo_real.common.listen.LoginListen;
import com.cyrozo.cyrozo_real.common.listen.LogoutListen;
import com.cyrozo.cyrozo_real.common.listen.PayListen;
import com.cyrozo.cyrozo_real.superutil.Constant;

/**
 * Hands the SDK's result broadcasts to the listeners the game registered through SuperHelper.
 */
public class ListenerBroadcastReceiver extends BroadcastReceiver {
    /**
     * Each listener is optional; a null one just skips its block, and an unmatched action calls
     * nothing.
     */
    public LoginListen loginListen;
    public LogoutListen logoutListen;
    public GameInforListen gameInforListen;
    public PayListen payListen;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The json extra is passed on as is and is null when absent; the no-network branches
        // ignore it and pass LinkNetworkDefeat.NOT_NETWORK instead.
        String json = intent.getStringExtra("json");
        // Logging comes before the channel check, so broadcasts meant for other channels still
        // appear in the log.
        Log.w(Constant.tagWarn, "sdk广播：" + action + "  " + json);
        // Comparing from the constant's side means a missing CHANNEL_ID extra gives false and the
        // broadcast is dropped instead of throwing.
        if (!Constant.CHANNEL_ID.equals(intent.getStringExtra("CHANNEL_ID"))) {
            return;
        }
        if (loginListen != null) {
            if (LoginListen.ACTION_SUCCESS.equals(action)) {
                loginListen.login_success(json);
            } else if (LoginListen.ACTION_DEFEAT.equals(action)) {
                loginListen.login_defeat(json);
            } else if (LoginListen.ACTION_NOT_NETWORK.equals(action)) {
                loginListen.defeat(LinkNetworkDefeat.NOT_NETWORK);
            }
        }
        if (logoutListen != null) {
            if (LogoutListen.ACTION_SUCCESS.equals(action)) {
                logoutListen.logout_success(json);
            } else if (LogoutListen.ACTION_DEFEAT.equals(action)) {
                logoutListen.logout_defeat(json);
            } else if (LogoutListen.ACTION_NOT_NETWORK.equals(action)) {
                logoutListen.defeat(LinkNetworkDefeat.NOT_NETWORK);
            }
        }
        if (gameInforListen != null) {
            if (GameInforListen.ACTION_SUCCESS.equals(action)) {
                gameInforListen.game_info_success(json);
            } else if (GameInforListen.ACTION_DEFEAT.equals(action)) {
                gameInforListen.game_info_defeat(json);
            } else if (GameInforListen.ACTION_NOT_NETWORK.equals(action)) {
                gameInforListen.defeat(LinkNetworkDefeat.NOT_NETWORK);
            }
        }
        if (payListen != null) {
            if (PayListen.ACTION_SUCCESS.equals(action)) {
                payListen.pay_success(json);
            } else if (PayListen.ACTION_DEFEAT.equals(action)) {
                payListen.pay_defeat(json);
            } else if (PayListen.ACTION_NOT_NETWORK.equals(action)) {
                payListen.defeat(LinkNetworkDefeat.NOT_NETWORK);
            }
        }
    }
}
