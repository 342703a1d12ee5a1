/*
 * Receives broadcasts, checks that the CHANNEL_ID extra matches Constant.CHANNEL_ID, and passes
 * the "json" extra to whichever listener handles the intent's action. Listeners are plain fields
 * set through setters before broadcasts arrive; one that is still null makes its action a no-op.
 * Only one listener runs per broadcast, chosen by the first matching action in the else-if chain.
 */
package com.sellalia.sellalia_real.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyrozo.cyrozo_real.common.listen.GameInforListen;
import com.cyrozo.cyrozo_real.common.listen.LoginListen;
import com.cyrozo.cyrozo_real.common.listen.LogoutListen;
import com.cyrozo.cyrozo_real.common.listen.PopIndexListen;
import com.cyrozo.cyrozo_real.superutil.Constant;

public class GMSDKBroadcast extends BroadcastReceiver {

    /**
     * Fields are package-private and only logoutListen has a getter; any listener can be replaced
     * at any time, and the latest one set is the one called.
     */
    LogoutListen logoutListen;

    public LogoutListen getLogoutListen() {
        return logoutListen;
    }

    public void setLogoutListen(LogoutListen logoutListen) {
        this.logoutListen = logoutListen;
    }

    LoginListen loginListen;

    public void setLoginListen(LoginListen loginListen) {
        this.loginListen = loginListen;
    }

    public void setPopIndexListen(PopIndexListen popIndexListen) {
        this.popIndexListen = popIndexListen;
    }

    PopIndexListen popIndexListen;

    GameInforListen inforListen;

    public void setInforListen(GameInforListen inforListen) {
        this.inforListen = inforListen;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Action and json are read before the channel check, so they are logged even for
        // broadcasts that are then ignored.
        String action = intent.getAction();
        String json = intent.getStringExtra("json");
        Log.e("广播", "活动商城广播：" + action + "  " + json);

        try {

            // The equals call is made on the constant, so a missing CHANNEL_ID extra (null) just
            // fails the match instead of throwing.
            if (Constant.CHANNEL_ID.equals(intent.getStringExtra("CHANNEL_ID"))) {
                // Actions are compared in this order; if two listener action constants held the
                // same string, only the earlier branch would run.
                if (LogoutListen.ACTION_SUCCESS.equals(action)) {
                    if (logoutListen != null) {
                        logoutListen.logout_success(json);
                    }
                } else if (LogoutListen.ACTION_DEFEAT.equals(action)) {
                    if (logoutListen != null) {
                        logoutListen.logout_defeat(json);
                    }
                } else if (LoginListen.ACTION_SUCCESS.equals(action)) {
                    if (loginListen != null) {
                        loginListen.login_success(json);
                    }
                }else if (GameInforListen.ACTION_SUCCESS.equals(action)){
                    if (inforListen != null) {
                        inforListen.game_info_success(json);
                    }
                }else if (PopIndexListen.ACTION_SUCCESS.equals(action)){
                    if (popIndexListen != null) {
                        // Only this branch reads the "url" and "params" extras; either may be null
                        // if the sender did not add it, and that null is passed on unchanged.
                        String path = intent.getStringExtra("url");
                        String payload = intent.getStringExtra("params");
                        popIndexListen.go_index_success(json,path,payload);
                    }
                }
            }

        } catch (Exception e) {
            // Any exception thrown by a listener is caught and printed here, so it does not
            // propagate out of onReceive and later broadcasts are still handled.
            e.printStackTrace();
        }
    }
}
