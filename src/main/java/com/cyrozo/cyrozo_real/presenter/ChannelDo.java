/*
 * Fills every DoHandle hook with a stub that logs its own name at warning level under
 * Constant.tagWarn and does nothing else. Only game_info and logout_game act on their arguments:
 * game_info passes the game info to setData, and logout_game keeps the listener in a field.
 */
package com.cyrozo.cyrozo_real.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.cyrozo.cyrozo_real.common.bean.GameInfor;
import com.cyrozo.cyrozo_real.common.bean.SupersdkPay;
import com.cyrozo.cyrozo_real.common.listen.LogoutGameListen;
import com.cyrozo.cyrozo_real.superutil.Constant;

/**
 * Every activity lifecycle hook and every SDK call here only logs, so this handler starts no
 * login, logout or payment.
 */
public class ChannelDo extends DoHandle {
    private LogoutGameListen logoutGameListen;

    public ChannelDo(Activity activity) {
        // The activity goes only to the DoHandle constructor; this class keeps no reference to it.
        super(activity);
    }

    @Override
    public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.w(Constant.tagWarn,"activity_RequestPermissionsResult");
    }

    @Override
    public void activity_Result(int requestCode, int resultCode, Intent data) {
        Log.w(Constant.tagWarn,"activity_Result");
    }

    @Override
    public void activity_configurationChanged(Configuration newConfig) {
        Log.w(Constant.tagWarn,"activity_configurationChanged");
    }

    @Override
    public void activity_creat(Activity activity, Bundle savedInstanceState) {
        Log.w(Constant.tagWarn,"activity_creat");
    }

    @Override
    public void activity_destroy() {
        Log.w(Constant.tagWarn,"activity_destroy");
    }

    @Override
    public void activity_newIntent(Intent intent) {
        Log.w(Constant.tagWarn,"activity_newIntent");
    }

    @Override
    public void activity_pause() {
        Log.w(Constant.tagWarn,"activity_pause");
    }

    @Override
    public void activity_restart() {
        Log.w(Constant.tagWarn,"activity_restart");
    }

    @Override
    public void activity_restore_instance_state(Bundle savedInstanceState) {
        Log.w(Constant.tagWarn,"activity_restore_instance_state");
    }

    @Override
    public void activity_resume() {
        Log.w(Constant.tagWarn,"activity_resume");
    }

    @Override
    public void activity_save_instance_state(Bundle outState) {
        Log.w(Constant.tagWarn,"activity_save_instance_state");
    }

    @Override
    public void activity_start() {
        Log.w(Constant.tagWarn,"activity_start");
    }

    @Override
    public void activity_stop() {
        Log.w(Constant.tagWarn,"activity_stop");
    }

    @Override
    public void child_pay(SupersdkPay pay) {
        Log.w(Constant.tagWarn,"child_pay");
    }

    @Override
    public void game_info(GameInfor gameInfo) {
        Log.w(Constant.tagWarn,"game_info");
        // setData comes from DoHandle; it is the only place here where the passed game info is
        // used.
        setData(gameInfo);
    }

    @Override
    public void login() {
        Log.w(Constant.tagWarn,"login");
    }

    @Override
    public void logout() {
        Log.w(Constant.tagWarn,"logout");
    }

    @Override
    public void logout_game(LogoutGameListen logoutListen) {
        Log.w(Constant.tagWarn,"logout_game");
        // Replaces any listener kept from an earlier call; no logout is done here.
        this.logoutGameListen = logoutListen;
    }

    @Override
    public void set_game_id(String gameId) {
        // The game id is only written to the log, not stored.
        Log.w(Constant.tagWarn,"set_game_id:" + gameId);

    }

    @Override
    public void set_package_name(String pkgName) {
        // Like set_game_id, the package name only appears in the log.
        Log.w(Constant.tagWarn,"set_package_name:" + pkgName);
    }
}
