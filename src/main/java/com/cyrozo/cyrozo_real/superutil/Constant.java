/*
 * Holds app-wide constants read as static fields: a permission table chosen by Android version, a
 * channel id read from the manifest, input-validation regexes, backend endpoint URLs formed by
 * prefixing one host, error code strings, ready-made JSON result bodies, paging defaults and
 * broadcast action names built from the class name. All of it is set during class initialisation
 * on first use of Constant.
 */
package com.cyrozo.cyrozo_real.superutil;

import android.os.Build;

import com.cyrozo.cyrozo_real.common.bean.TextConcat;

import java.util.HashMap;
import java.util.Map;

public class Constant {

  /**
   * Maps each permission name to the Korean label shown for it; as a HashMap its iteration order
   * is not insertion order, and several keys share one label.
   */
  public static final Map<String, String> NEED_PERMISSIONS = new HashMap<>();
  public static final Map<String, String> NEWNEED_PERMISSIONS = new HashMap<>();

  /**
   * Evaluated while the class initialises, through SuperUtil.getManifest with the key
   * Super_Channe_ID, before the static block below runs; an exception thrown there surfaces as
   * ExceptionInInitializerError on first use of Constant.
   */
  public static final String CHANNEL_ID = SuperUtil.getManifest("Super_Channe_ID");   //通道来源

  static {
    // Both branches add READ_PHONE_STATE, so only the storage entries differ: three media read
    // permissions here for four entries, against the read and write external storage pair below
    // for three.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      //當android version是33以上會執行的
      NEED_PERMISSIONS.put("android.permission.READ_MEDIA_IMAGES", "스토리지 권한");
      NEED_PERMISSIONS.put("android.permission.READ_MEDIA_VIDEO", "스토리지 권한");
      NEED_PERMISSIONS.put("android.permission.READ_MEDIA_AUDIO", "스토리지 권한");
      NEED_PERMISSIONS.put("android.permission.READ_PHONE_STATE", "휴대폰 상태");
    } else {
      NEED_PERMISSIONS.put("android.permission.READ_EXTERNAL_STORAGE", "스토리지 권한");
      NEED_PERMISSIONS.put("android.permission.WRITE_EXTERNAL_STORAGE", "스토리지 권한");
      NEED_PERMISSIONS.put("android.permission.READ_PHONE_STATE", "휴대폰 상태");
    }
  }

  public static final String version_code = "2.7";
  /**
   * Class.getName() is not a compile-time constant, so TAG is assigned in textual order during
   * initialisation; the action names further down read it, and moving them above this line would
   * hand them null instead of the class name.
   */
  private static final String TAG = Constant.class.getName();

  /**
   * Not final, so any code may reassign these log tags at run time.
   */
  public static String tagError = "sperroring";
  public static String tagWarn = "spwarning";

  /**
   * 是否是检测账号在线状态
   */
  public static boolean isCheckLogin = true;

  /**
   * Accepts 6 to 18 letters, digits, underscores or hyphens: "user_01" matches, "abc" is too short
   * and "user.name" fails on the dot.
   */
  public static final String REGEX_USERNAME = "^[a-zA-Z0-9_-]{6,18}$";
  /**
   * Accepts 6 to 20 letters or digits only, so any symbol such as ! makes the input fail.
   */
  public static final String REGEX_PWD = "^[a-zA-Z0-9]{6,20}$";
  /**
   * Matches exactly 11 digits with a leading 1: the group takes 1 plus two digits and \d{8} the
   * remaining eight.
   */
  public static final String REGEX_MOBILE = "^((1[0-9][0-9]))\\d{8}$";
  /**
   * Takes a 6-digit prefix, a year starting 19 or 20, month 01 to 12, day 01 to 31 and three
   * digits, which is 17 characters, then an optional last digit or X for 18.
   */
  public static final String CARD_ID = "^(\\d{6})(19|20)(\\d{2})(1[0-2]|0[1-9])(0[1-9]|[1-2][0-9]|3[0-1])(\\d{3})(\\d|X|x)?$";

  /**
   * Ends with a slash, so each endpoint below appends its path without a leading one.
   */
  private static final String HOST = "https://api.portal-service.example/";

  public static final String BOOT_KEY = "BOOT_KEY_PLACEHOLDER";
  public static final String SIGN = "SIGN_PLACEHOLDER";
  public static final String BOOT = HOST + "boot/a";
  public static final String REG = HOST + "reg/index";
  public static final String REG_SEND_CODE = HOST + "reg/sendbymess";
  public static final String REG_PHONE = HOST + "reg/accountbymess";
  public static final String REG_FAST = HOST + "reg/fast";
  public static final String LOGIN = HOST + "login/index";
  public static final String LOGIN_SEND_CODE = HOST + "login/fastbymess";
  public static final String LOGIN_FAST = HOST + "login/fastloginbymess";
  public static final String LOGIN_JIGUANG = HOST + "verify/index";
  public static final String GET_GIFT = HOST + "game/getgift";
  public static final String GET_GIFT_TO_ACCOUNT = HOST + "bubble/bubbleConvertProp";
  public static final String GET_GAME_CARD = HOST + "gift/getcardno";
  /**
   * Ends with an open game_id query parameter, so callers append the game id to complete the URL.
   */
  public static final String GET_GAME_GIFT = HOST + "game/gift?game_id=";
  public static final String GET_MY_GIFT = HOST + "gift/my";
  /**
   * LOGIN_TOkEN, USER_MESSAGE and TRUMPET_MEMBER all resolve to the same member/index URL.
   */
  public static final String LOGIN_TOkEN = HOST + "member/index";
  public static final String PAY_INDEX = HOST + "pay/index";
  public static final String PAY = HOST + "pay/c";
  public static final String PAY_RESULT = HOST + "pay/status";
  public static final String FORGEST_SEND_CODE = HOST + "login/forgetbymess";
  public static final String FORGEST_PASSWORD = HOST + "member/modifybypwd";
  public static final String FORGEST_PHONE = HOST + "login/modifybypwd";
  public static final String GAME_MESSAGE = HOST + "game/index";
  public static final String GET_MESSAGE = HOST + "game/news";
  public static final String USER_MESSAGE = HOST + "member/index";
  public static final String RECORD_MESSAGE = HOST + "member/record";
  public static final String DEFIND_CARD_ID = HOST + "member/realnameauth";
  public static final String TRUMPET_CREAT = HOST + "member/createtrumpet";
  public static final String TRUMPET_MEMBER = HOST + "member/index";
  public static final String CHANGE_SEND_CODE = HOST + "member/bindnewbymess";
  public static final String CHANGE_BIND_PHONE = HOST + "member/unbindbymobile";
  public static final String BIND_PHONE_SEND_CODE = HOST + "member/bindbymess";
  public static final String BIND_PHONE = HOST + "member/updatebymobile";
  public static final String UNBIND_SEND_CODE = HOST + "member/unbindbymess";
  public static final String ROLE = HOST + "role/index";
  public static final String UPDATA_USRINFO = HOST + "member/updateinfo";

  public static final String GET_QQ = HOST + "boot/chat";

  /**
   * 得到是否在线
   */
  public final static String USER_IS_ONLINE = "dev-api/gameApi/getPlayerOnline";


  public static final String NETWORK_ERROR = "code:2000";
  public static final String LOGIN_ERROR = "code:2001";
  public static final String REPORT_ROLE_ERROR = "code:2003";
  public static final String NEW_ADDED_ERROR = "code:2002";

  public static final String INIT_ERROR = "code:-2";
  public static final String SUPERAPPLICATION_NULL = "code:-1 ";
  public static final String ASSETS_ERROR = "code:4000";
  public static final String PAY_ERROR = "code:3000";

  /**
   * Fixed JSON bodies that carry their text under a msg key, while the pay bodies below use
   * message.
   */
  public static final String NOT_WEB = "{\"code\":1008,\"msg\":\"网络请求失败\"}";
  public static final String NOT_LOGIN = "{\"code\":1007,\"msg\":\"没有登陆\"}";
  public static final String NOT_GAME = "{\"code\":1009,\"msg\":\"游戏不存在\"}";
  public static final String NOT_SELECT_SERVICE = "{\"code\":1010,\"msg\":\"没有选择区服\"}";


  /**
   * orderNo holds the literal text order_no in each pay body, not a real order number; PAY_FAILURE
   * and PAY_MONEY_ERRO share code 1001 and differ only in message.
   */
  public static final String PAY_SUCCESS = "{\"code\":1000,\"message\":\"充值成功\",\"orderNo\":\"order_no\"}";
  public static final String PAY_FAILURE = "{\"code\":1001 ,\"message\":\"充值失败\",\"orderNo\":\"order_no\"}";
  public static final String PAY_CANCEL = "{\"code\":1002 ,\"message\":\"取消充值\",\"orderNo\":\"order_no\"}";
  public static final String PAY_MONEY_ERRO = "{\"code\":1001 ,\"message\":\"请输入正确的金额\",\"orderNo\":\"order_no\"}";
  public static final String PAY_NOT_INFO = "{\"code\":1003 ,\"message\":\"请创建订单号\"}";

  /**
   * Paging defaults kept as strings: first page 1, 20 items per page.
   */
  public static final String PAGE_SIZE = "20";
  public static final String PAGE_NUM = "1";


  /**
   * Each action name comes from passing TAG and a distinct suffix to TextConcat.concat, so all of
   * them depend on TAG being assigned first.
   */
  public final static String LOGIN_LISTEN_SUCCESS_ACTION = TextConcat.concat(TAG,"_login_listen_success_action");
  public final static String LOGIN_LISTEN_FAILURE = TextConcat.concat(TAG,"_login_listen_failure_action");
  public final static String LOGIN_ENTER_LISTEN_SUCCESS_ACTION = TextConcat.concat(TAG,"_login_enter_listen_success_action");
  public final static String LOGIN_ENTER_LISTEN_FAILURE = TextConcat.concat(TAG,"_login_enter_listen_failure_action");
  public final static String MODIFY_GAME_INFO_SUCCESS_ACTION =
      TextConcat.concat(TAG,"_modify_game_info_success_action");
  public final static String MODIFY_GAME_INFO_FAILURE_ACTION =
      TextConcat.concat(TAG,"_modify_game_info_failure_action");
  public final static String PAY_SUCCESS_ACTION = TextConcat.concat(TAG,"_pay_success_action");
  public final static String PAY_FAILURE_ACTION = TextConcat.concat(TAG,"_pay_failure_action");
  public final static String GAME_SERVICE_SUCCESS_ACTION =
      TextConcat.concat(TAG,"_game_service_success_action");
  public final static String GAME_SERVICE_FAILURE_ACTION =
      TextConcat.concat(TAG,"_game_service_failure_action");
  public final static String LOGOUT_FAILURE = TextConcat.concat(TAG,"_logout_failure");
  public final static String LOGOUT_SUCCESS = TextConcat.concat(TAG,"_logout_success");
  public final static String LOGOUT_GAME_FAILURE = TextConcat.concat(TAG,"_logout_game_failure");
  public final static String LOGOUT_GAME_SUCCESS = TextConcat.concat(TAG,"_logout_game_success");
  public final static String GET_USER_INFO_FAILURE = TextConcat.concat(TAG,"_get_user_info_failure");
  public final static String GET_USER_INFO_SUCCESS = TextConcat.concat(TAG,"_get_user_info_success");
  public final static String BROADCAST_MSG = TextConcat.concat(TAG,"_broadcase_msg");
  public final static String WEB_URL = TextConcat.concat(TAG,"_web_url");
  public final static String WEB_PARAMS = TextConcat.concat(TAG,"_web_params");
  public final static String PAY_INFO = TextConcat.concat(TAG,"_pay");


  public static String ACTION_DEBUG = "com.qipa.debug.ACTION";



}
