/*
 * Collects request paths and fixed settings for server calls as string constants under two
 * prefixes: BASE_ONE_648 for paths under "korea-api" and BASE_URL for the rest. Paths containing
 * %s are filled with String.format, as Config.reqBindPhone does with GET_BIND_PHONE_STATE. Paths
 * ending in "=" or "/" expect the caller to append a value. Both prefixes, and both branches of
 * CHECK_ORDER, produce the same text in either language, so the language check changes none of the
 * resulting paths.
 */
package com.sellalia.sellalia_real.constant;

import com.sellalia.sellalia_real.util.LanguageUtil;

/**
 * Holds only static members, so no instance is needed.
 */
public class NewApi {

    /**
     * A compile-time constant with no leading slash, so every path built from it starts with
     * "korea-api/"; for example, LUCK_GET is "korea-api/lucky/receive".
     */
    public final static String BASE_ONE_648 = "korea-api";

    /**
     * Fixed to KO in the source, whatever LanguageUtil reports at runtime.
     */
    public static final PlatformType platformType = PlatformType.KO;

    public static final String  pay_key = "YOUR_PAY_KEY";


    // 获取绑定手机的状态
    public static final String GET_BIND_PHONE_STATE = "/appmember/index?game_id=%s&super_user_id=%s";
    // 绑定手机
    public static final String BIND_PHONE = "/api/member/memberBindPhone";
    // 绑定手机发送验证码
    public static final String BIND_PHONE_SEND_SMS = "api/sms/sendSms";

    // 幸运礼包列表
    public static final String LUCK_GET = BASE_ONE_648 + "/lucky/receive";
    // 幸运礼包2
    public static final String LUCK_GET2 = BASE_ONE_648 + "/luckySdk/getProp";
    // 弹窗图片相关
    public static final String LUCK_RES_API = BASE_ONE_648 + "/menu/imgUrl/findMenuImg/%s/1";
    // 拿幸运礼包抽奖的抽奖次数
    public static final String GET_LUCKY = BASE_ONE_648 + "/luckySdk/isReminder";
    // 获取该游戏的圈钱商城数据
    public static final String GET_propMall = BASE_ONE_648 + "/propMall/getInfo?userId=";
    // 圈钱商城充值成功——支付
    public static final String GET_GM_pay = BASE_ONE_648 + "/propMall/pay?orderId=";
    // gm的推荐应用
    public static final String GAME_LIST = BASE_ONE_648 + "/gameRecommend/findGameRecommendList";
    // 生成gm推荐应用的数据
    public static final String GAME_LIST_ADD = BASE_ONE_648 + "/newStat/downloadLog/add";


    /**
     * The mall, prop and card select-list paths differ only in the config segment;
     * ONE_PAY_648_PROPCONFIG, for example, is "korea-api/activity/propConfig/selectList".
     */
    public static final String ONE_PAY_648_MALLCONFIG = BASE_ONE_648 + "/activity/mallConfig/selectList";
    public static final String ONE_PAY_648_PROPCONFIG = BASE_ONE_648 + "/activity/propConfig/selectList";
    public static final String ONE_PAY_648_CARDCONFIG = BASE_ONE_648 + "/activity/cardConfig/selectList";
    /**
     * Resolves to "korea-api/activity/cardConfig/getActiveValidDays".
     */
    public static final String ONE_PAY_648_SELECT_LIST_SIZE = BASE_ONE_648 + "/activity/cardConfig/getActiveValidDays";
    public static final String ONE_PAY_648_BANNAR = BASE_ONE_648 + "/operation/bannerConfig/selectList";
    /**
     * Two separate endpoints, getRealMoney and isGetRealMoney, whose constant names differ only by
     * IS.
     */
    public static final String ONE_PAY_648_GETREALMONEY = BASE_ONE_648 + "/activity/cardConfig/getRealMoney";
    public static final String ONE_PAY_648_ISGETREALMONEY = BASE_ONE_648 + "/activity/cardConfig/isGetRealMoney";
    // 是否可以购买月卡
    public static final String ONE_PAY_648_IS_BUY_CARD = BASE_ONE_648 + "/activity/cardConfig/isBuyClubCard";
    // 购买月卡
    public static final String ONE_PAY_648_ISBUY_CARD = BASE_ONE_648 + "/activity/cardConfig/buyClubCard";
    // 是否可以领取道具
    public static final String ONE_PAY_648_HAS_GETPROP = BASE_ONE_648 + "/activity/propConfig/isGetProp";
    // 领取道具
    public static final String ONE_PAY_648_ISGET_PROP = BASE_ONE_648 + "/activity/propConfig/getProp";
    /**
     * Buying a prop goes through the mallConfig group, while the paths that follow belong to
     * cardConfig.
     */
    public static final String ONE_PAY_648_BUY_PROP  = BASE_ONE_648 + "/activity/mallConfig/buyProp";
    /**
     * getPopoutTime, getOpenTimeByGameId and savePopoutLog, along with ONE_PAY_648_ISPOPOUT
     * further down, all sit under "korea-api/activity/cardConfig/".
     */
    public static final String ONE_PAY_648_GET_POPOUT_TIME  = BASE_ONE_648 + "/activity/cardConfig/getPopoutTime";
    public static final String ONE_PAY_648_OPENTIME  = BASE_ONE_648 + "/activity/cardConfig/getOpenTimeByGameId";
    public static final String ONE_PAY_648_SAVEPOPOUT_LOG  = BASE_ONE_648 + "/activity/cardConfig/savePopoutLog";
    // 是否限时礼包弹窗
    public static final String ONE_PAY_648_ISPOPOUT = BASE_ONE_648 + "/activity/cardConfig/isPopout";
    // 韩国的新接口
    public static final String NEW_INIT = BASE_ONE_648 + "/mallconfig/api/menuList";
    // 新限时礼包数据
    public static final String NEW_XGLB = BASE_ONE_648 + "/levelGift/api/get";
    // 弹窗系统
    public static final String KAKAO_POP_MENU = BASE_ONE_648 + "/menu/popup";

    // 两个地区使用同一路径
    public final static String BASE_URL = LanguageUtil.isKO() ? "/" : "/";

    /**
     * BASE_URL calls LanguageUtil.isKO(), so it is not a compile-time constant, and these fields
     * are computed in declaration order when the class loads. BASE_URL must stay above them
     * because Java rejects a forward reference by simple name in a static initializer. INIT
     * resolves to "/boot/index".
     */
    public final static String INIT = BASE_URL + "boot/index";


    public final static String MENU_DATA = BASE_URL + "newmenu/index";
    /**
     * ORDER_INDEX and XGLB_GET both resolve to "/neworder/index".
     */
    public final static String ORDER_INDEX = BASE_URL + "neworder/index";
    // 权限礼包
    public final static String QRLB_GET = BASE_URL + "getprop/privilege";
    // 每日赠送礼包
    public final static String FREE_GIFT = BASE_URL + "getprop/daymenu";
    // 问卷调查所有礼品
    public final static String WJDC_ALL_PROP = BASE_URL + "question/questionGift/list";
    // 问卷调查所有数据
    public final static String WJDC_QUESTIONS = BASE_URL + "question/list";
    // 问卷调查提交接口
    public final static String WJDC_QUESTIONS_SUBMIT = BASE_URL + "question/answer/select/";
    // 至尊礼包
    public final static String ZZLB_GET = BASE_URL + "getprop/privilege4";
    // 权限弘利
    public final static String QRHL_GET = BASE_URL + "getprop/privilege5";
    // 限购礼包
    public final static String XGLB_GET = BASE_URL + "neworder/index";
    // 在线福利
    public final static String ZXFL_GET = BASE_URL + "getprop/online";
    // 节日福利
    public final static String JRFL_GET = BASE_URL + "getprop/holiday";
    // 累充弘利
    public final static String LCHL_GET = BASE_URL + "getprop/cumulative";
    // 在线时长上报
    public final static String ONLINE = BASE_URL + "boot/online";
    // 在线时长上报
    public final static String NEW_ONLINE = BASE_URL + "report/online";
    // 转运购
    public final static String ZYG_GET = BASE_URL + "getprop/infinite";
    // 助战天启
    public final static String ZZTQ_GET = BASE_URL + "getprop/supportpower";
    // 等级上报
    public final static String LEVEL_UPLOAD = BASE_URL + "boot/level";
    // 拿各种红点接口列表的数据
    public final static String RED_POINT_LIST = BASE_URL + "boot/redlist";
    // 新版的福利
    public final static String WELFARE_GET = BASE_URL + "getprop/welfare";
    // 领各种免费的道具
    public final static String SUPER_WELFARE_GET = BASE_URL + "getprop/superwelfare";
    // 特惠折扣礼包
    public final static String SUPER_WELFARE_PORP_GET = BASE_URL + "getprop/superprop";
    // 获取bug数
    public final static String BUG_NUM_GET = BASE_URL + "getprop/bugsnum";
    // 领取bug
    public final static String BUG_GET = BASE_URL + "getprop/bug";
    // 领取充值金币写到数据库里面
    public final static String GET_COINS = BASE_URL + "shop/coins";
    // 领取签到数据
    public final static String GET_SIGN = BASE_URL + "shop/signin";
    // 获取棋牌的商城礼包列表
    public final static String GET_QIPA_GIFT_LIST = BASE_URL + "shop/gift";
    // 领取签到的循环礼包
    public final static String GET_SIGN_GIFT = BASE_URL + "shop/loopgift";
    // 棋牌兑换商城
    public final static String GET_QIPA_EXCHANGE = BASE_URL + "shop/exchange";
    // 棋牌翻牌
    public final static String GET_LUCK_FLOP = BASE_URL + "getprop/luckflop";

    // 领取无限蘸笔刷一次的礼包
    public final static String GET_WXSC_ONE = BASE_URL + "infinitebrush/get";
    // 弹幕礼包 开始
    public final static String GET_WXSC_START = BASE_URL + "infinitebrush/start";
    // 弹幕礼包 结束
    public final static String GET_WXSC_END = BASE_URL + "infinitebrush/end";
    // 弹幕礼包 全部
    public final static String GET_WXSC_GET_ALL = BASE_URL + "infinitebrush/getall";


    // 领取棋牌翻牌的礼包
    public final static String LUCKFLOP_GET = BASE_URL + "luckflop/get";

    // 提交支付信息的接口
    public final static String CHECK_ORDER = LanguageUtil.isKO() ? BASE_URL + "checkorder/index?order_id=" : "".concat("/checkorder/index?order_id=");


    /**
     * Nested in NewApi, so other code refers to it as NewApi.PlatformType.
     */
    public enum PlatformType {
        CN, KO
    }

}
