/*
 * Holds the app's shared constants: numeric IDs for menu entries, three arrays grouping those IDs
 * into menu sets, log tags, a version string, and the runtime permissions requested at start, each
 * with a display label. The arrays, tags and version string are public static and not final, so
 * any code can reassign them, and the array contents can be changed in place.
 */
package com.sellalia.sellalia_real.util;

import android.Manifest;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述 常量类
 */

public class Constant {

    /**
     * IDs are fixed values, not positions: 17, 21 and 22 are not assigned here, so code must not
     * index by them.
     */
    public static final int MENU_LUCK_PACKAGE_ID = 1;//红包大礼
    public static final int MENU_XSLB_ID = 2;//新手礼包
    public static final int MENU_TQHL_ID = 3;
    public static final int MENU_ZZLB_ID = 4; //周周礼包
    public static final int MENU_QRHL_ID = 5;
    public static final int MENU_LCHL_ID = 6; //来充好礼
    public static final int MENU_XGLB_ID = 7; //限购礼包
    public static final int MENU_ZXFL_ID = 8; //最新福利
    public static final int MENU_TTLFL_ID = 9; //天天来福利
    public static final int MENU_JRHD_ID = 10;
    public static final int MENU_ZYG_ID = 11; //抓妖怪
    public static final int MENU_FLZP_ID = 12; //房卡转盘
    public static final int MENU_CJZP_ID = 13; //超级转盘
    public static final int MENU_ZZTQ_ID = 14; //周周特权
    public static final int MENU_BUG_ID = 15; //蟹堡王
    public static final int MENU_VIDEO_ID = 16; //最美金盏
    public static final int MENU_CZLB_ID = 18; //充值礼包
    public static final int MENU_XYFP_ID = 19; //许愿瓶

    public static final int MENU_WXSC_ID = 20;

    public static final int MENU_KAKAO_1_ID = 23 ;
    public static final int MENU_KAKAO_2_ID = 24 ;

    public static final int MENU_ONE_PAY_648_ID = 25 ;

    public static final int MENU_WJDC_ID = 26 ;

    //super gm 菜单
    public static int[] SUPER_GM_MEUNS = new int[]{MENU_KAKAO_1_ID, MENU_KAKAO_2_ID, MENU_TQHL_ID,
                                                   MENU_QRHL_ID, MENU_LCHL_ID, MENU_ZXFL_ID,
                                                   MENU_JRHD_ID, MENU_TTLFL_ID};
    //super 分服菜单
    public static int[] SUPER_DIS_MEUNS = new int[]{ MENU_ONE_PAY_648_ID, MENU_XSLB_ID, MENU_ZZLB_ID,
                                                       MENU_XGLB_ID, MENU_CZLB_ID, MENU_XYFP_ID, MENU_WXSC_ID};
    //微信专享（D2）「1.抓妖怪；2.房卡转盘；3.超级转盘；4.周周特权；5.蟹堡王；」
    public static int[] WXZY_MEUNS = new int[]{MENU_ZYG_ID, MENU_FLZP_ID, MENU_CJZP_ID,
            MENU_ZZTQ_ID, MENU_BUG_ID};

    /**
     * 启动APP所需要的权限
     */
    public static final Map<String, String> NEED_PERMISSIONS = new HashMap<String, String>();
    public static String tagWarn = "GmStoreWarn";
    public static String tagError = "GmStoreError";
    //当前的Gm_版本
    public static String gm_version = "6";
    static {
        // Both storage permissions share one label. HashMap iteration order is not insertion
        // order, so callers cannot rely on this sequence.
        NEED_PERMISSIONS.put(Manifest.permission.READ_EXTERNAL_STORAGE,"存储权限");
        NEED_PERMISSIONS.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,"存储权限");
        NEED_PERMISSIONS.put(Manifest.permission.READ_PHONE_STATE,"手机状态");
    }
}
