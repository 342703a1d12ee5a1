package com.cyrozo.cyrozo_real.common;

import android.app.Activity;

import com.cyrozo.cyrozo_real.common.bean.GameInfor;
import com.cyrozo.cyrozo_real.common.bean.SupersdkPay;
import com.cyrozo.cyrozo_real.common.listen.LogoutGameListen;

/**
 * Because this extends ActivityManage, every implementation also takes all the lifecycle callbacks
 * alongside login, pay and role reporting.
 */
public interface GameHandle  extends  ActivityManage{
	/**
	 * 初始化sdk
	 * @param activity
	 */
	void init(Activity activity);
	/**
	 * 登录
	 */
	void login();
	/**
	 * 退出
	 */
	void logout();
	/**
	 * logout game
	 * @param listener
	 */
	void logout_game(LogoutGameListen listener);
	/**
	 * 支付
	 * @param payInfo
	 */
	void pay(SupersdkPay payInfo);
	/**
	 * remove user info
	 */
	void removeUserInfo();
	/**
	 * set game role info
	 * @param game_info
	 */
	void game_info(GameInfor game_info);
	/**
	 * get order id
	 */
	String getOrderid();
	/**
	 * get superapi host
	 */
	String getSuperApi();
	/**
	 * get new api host
	 */
	String getNewApi();
	/**
	 * get new api2 host
	 */
	String getNewApi2();
	/**
	 * get bubble api host
	 */
	String getBubbleApi();
	/**
	 * get prop shop api
	 */
	String getPropShopApi();
	/**
	 * get sdk api
	 */
    String getSdkApi();
    /**
     * get bbs url
     */
    String getBbsUrl();
    /**
     * These getters return address strings chosen by the implementation. The interface sets no
     * format and no rule on null.
     */
    String getIsPropUrl();
	String getKefuUrl();
	String getChatCheckApi();
    String getImGmUrl();
    String getWsUrl();
    /**
     * get homepage url
     */
	String getHomePageUrl();
	String getPropApi();
	String getRemark();
	GameInfor getGameInfor();

	String getThirdToken();

	String getThirdUid();
	String getThirdRegisterType();

	void startAuthHide();

	void dismissKoreaFloatView();

	void showKoreaFloatDialog();

	Activity getActivity();

	/**
	 * The game id arrives here as a String, while BasePopRequest holds gameId as an Integer, so
	 * converting it is up to the caller.
	 */
	void set_game_id(String game_id);

	void set_package_name(String package_name);

	boolean cancelAuthHide();

}
