/*
 * Maps each float-menu tap to an action: most taps open HomeActivity or a store page, two load a
 * URL into a BrowserHost, and logout runs only after the user confirms a FloatViewDialog. One
 * BrowserHost is built per listener from the float view's dragHandler, so both web pages share it.
 * URLs and the API are read through SuperHelper.geApi() at tap time, not at construction, so they
 * follow the current session.
 */
package com.cyrozo.cyrozo_real.presenter;

import android.app.Activity;
import android.content.Intent;

import com.cyrozo.cyrozo_real.activity.HomeActivity;
import com.sellalia.sellalia_real.base.GMHelper;
import com.sellalia.sellalia_real.constant.FunctionType;

import app.floatwindow.BrowserHost;
import app.floatwindow.FloatMenuView;
import app.floatwindow.MenuClickListener;

/**
 * 浮标菜单: main, service and news open the user centre (HomeActivity); logout asks first; IM/GM and
 * help open their pages in a web pop-up; gift and recharge open the GM store.
 */
public class FloatMenuListener implements MenuClickListener {
    private final Activity activity;
    private final BrowserHost browser;

    public FloatMenuListener(Activity activity, FloatMenuView floatView) {
        this.activity = activity;
        // floatView's dragHandler must already be set here, because the host is built from
        // whatever it holds at this moment.
        this.browser = new BrowserHost(floatView.dragHandler);
    }

    @Override
    public void onMain() {
        activity.startActivity(new Intent(activity, HomeActivity.class));
    }

    @Override
    public void goKefu(String serviceMsg) {
        // Opens the same screen as onMain, with the service message passed as the "serviceMsg"
        // extra; a null message still adds the key.
        activity.startActivity(new Intent(activity, HomeActivity.class).putExtra("serviceMsg", serviceMsg));
    }

    @Override
    public void onLogout() {
        new FloatViewDialog(activity, "确定要退出登录吗?", new FloatViewDialog.FloatListener() {
            @Override
            public void logoutListener() {
                // Logout happens only here, after the user confirms in the dialog.
                SuperHelper.geApi().logout();
            }
        }).show(activity.getFragmentManager(), "floatViewDialog");
    }

    @Override
    public void onIMGM() {
        browser.openUrl("imgm", SuperHelper.geApi().getGameHandle().getImGmUrl());
    }

    @Override
    public void onGift() {
        GMHelper.geApi().openGMStore(FunctionType.SuperDiscount, activity, null);
    }

    @Override
    public void onRecharge() {
        GMHelper.geApi().openGMStore(FunctionType.GMStore, activity, null);
    }

    @Override
    public void onHelp() {
        browser.openUrl("help", SuperHelper.geApi().getGameHandle().getKefuUrl());
    }
}
