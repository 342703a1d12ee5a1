/*
 * Callbacks the float views invoke on a menu tap; the panel items call them after their panel or
 * window has closed, the marquee's onGift excepted.
 */
package app.floatwindow;

/**
 * 浮标菜单回调: what each menu item does, set by the channel handler (setOnMenuClick).
 */
public interface MenuClickListener {

    /** 用户中心 */
    void onMain();

    void onLogout();

    /** 客服 / 消息: serviceMsg "news" opens the messages, anything else the service chat. */
    void goKefu(String serviceMsg);

    void onIMGM();

    void onGift();

    void onRecharge();

    void onHelp();
}
