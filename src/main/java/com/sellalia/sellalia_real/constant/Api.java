/*
 * Holds the request URLs as static constants, each built by appending a fixed path to BASE_URL.
 * BASE_URL is taken from SuperHelper.geApi().getPropApi() plus a trailing slash when the class is
 * first initialised, so every endpoint is fixed for the rest of the process. Touching any field of
 * Api runs that initialisation, so the API source must be ready first.
 */
package com.sellalia.sellalia_real.constant;

import com.sellalia.sellalia_real.util.LanguageUtil;
import com.cyrozo.cyrozo_real.presenter.SuperHelper;

public class Api {

    /**
     * Fixed at CN; changing it means editing this constant.
     */
    public static final PlatformType platformType = PlatformType.CN;

    public enum PlatformType {
        CN, KO
    }

    /**
     * 支付APPKEY
     */
    public static final String pay_key = "YOUR_PAY_KEY";
    /**
     * Not a compile-time constant, so it is computed at class initialisation rather than inlined;
     * if getPropApi throws, Api fails to initialise with ExceptionInInitializerError. The slash is
     * appended without trimming, so a value already ending in "/" yields a double slash.
     */
    public static final String BASE_URL = (LanguageUtil.isKO() ? SuperHelper.geApi().getPropApi() : SuperHelper.geApi().getPropApi()) + "/";
    /**
     * Every following URL depends on BASE_URL already being set, which Java guarantees because
     * static fields initialise in textual order.
     */
    public static final String RESOURCES_GOODS_NEW_LIST = BASE_URL + "infiniteres/goodsnew";
    public static final String RESOURCES_GOODS_BUY = BASE_URL + "charge/resorder";
    public static final String GET_SUPER_WELFARE = BASE_URL + "infiniteres/getsuperwelfare";
    public static final String GET_WELFARE = BASE_URL + "infiniteres/getwelfare";
    public static final String GET_COIN = BASE_URL + "infiniteres/getcoin";
    public static final String GET_SUPER_PROP = BASE_URL + "infiniteres/getsuperprop";
    public static final String SUPER_WELFARE_TURNTABLE = BASE_URL + "infiniteres/superwelfareturntable";
    public static final String WINNING_LIST = BASE_URL + "infiniteres/winninglist";
    public static final String WELFARE_TURNTABLE = BASE_URL + "infiniteres/welfareturntable";
    public static final String GET_WELFARE_TURNTABLE = BASE_URL + "infiniteres/getwelfareturntable";
    public static final String GET_SUPER_WELFARE_TURNTABLE = BASE_URL + "infiniteres/getsuperwelfareturntable";
    public static final String GET_LUCK = BASE_URL + "luck/get";
    public static final String XIANSHI_ORDER = BASE_URL + "charge/order"; //限时特惠支付
    /**
     * Ends with "game_id=", so callers must append the id value; used alone it sends an empty
     * game_id.
     */
    public static final String LUCK_INDEX = BASE_URL + "luck/index?game_id=";
    public static final String MENU_NEW_INDEX = BASE_URL + "menu/new";
    public static final String GM_INDEX_NEW = BASE_URL + "store/gmgoods";
    public static final String TIMESTORE_INDEX = BASE_URL + "timestore/goodsnew";
    public static final String GMSTORE_INDEX_NEW = BASE_URL + "store/getgm";
    public static final String VIPSTORE_INDEX_NEW = BASE_URL + "store/getvip";
    public static final String VIPSTORE_INIT = BASE_URL + "vipstore/status";
    public static final String GMSTORE_INIT = BASE_URL + "gmstore/status";
    public static final String VIP_INDEX_NEW = BASE_URL + "store/vipgoods";

    public static final String FREE_VIDEO_GIFT = BASE_URL + "freevideogift/index";
    public static final String FREE_VIDEO_GIFT_GET = BASE_URL + "freevideogift/get";

    public static final String LEVEL_STORE_GOODSNEW = BASE_URL + "levelstore/goodsnew";
    public static final String LEVEL_STORE_REPORT = BASE_URL + "levelstore/report";
    /**
     * Paths under charge/ (resorder, order, levelorder) share BASE_URL with the others and differ
     * only in the final segment.
     */
    public static final String LEVEL_STORE_ORDER = BASE_URL + "charge/levelorder";
}
