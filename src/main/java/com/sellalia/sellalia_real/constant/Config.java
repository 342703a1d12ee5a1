/*
 * Holds process-wide settings and runtime state in one lazily created instance. This covers
 * server-supplied timings, menu ids and level lists, resource and font locations, flags for which
 * popups are showing, and a shared loading dialog. One of the three updateTime overloads copies an
 * init response into the fields, after which the clamped getters serve the values. The dialog
 * flags and addDialogIndex decide which popup may come next. Loading-dialog calls depend on
 * initLoading having run first. Apart from the instance reference, no field is volatile or guarded
 * by a lock.
 */
package com.sellalia.sellalia_real.constant;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;

import com.sellalia.sellalia_real.bean.DialogControllerBean;
import com.sellalia.sellalia_real.bean.ne.InItBean;
import com.sellalia.sellalia_real.bean.ne.NewInItBean;
import com.sellalia.sellalia_real.dialog.LoadingDialog;
import com.sellalia.sellalia_real.util.Constant;
import com.sellalia.sellalia_real.util.LanguageUtil;
import com.cyrozo.cyrozo_real.basics.base.HttpFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 全局配置
 */
public class Config {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * Config to other threads.
     */
    private static volatile Config instance;

    /**
     * True by default, so the bug lottery counts as open before updateTime reads the menu list.
     */
    private boolean isBugLotteryOpen = true;

    public boolean isGmStoreOpen() {
        return gmStoreOpen;
    }

    public void setGmStoreOpen(boolean gmStoreOpen) {
        this.gmStoreOpen = gmStoreOpen;
    }

    public boolean isResourcesStoreOpen() {
        return resourcesStoreOpen;
    }

    public void setResourcesStoreOpen(boolean resourcesStoreOpen) {
        this.resourcesStoreOpen = resourcesStoreOpen;
    }

    public boolean isLuckPackageOpen() {
        return luckPackageOpen;
    }

    public void setLuckPackageOpen(boolean luckPackageOpen) {
        this.luckPackageOpen = luckPackageOpen;
    }

    public boolean isLevelOpen() {
        return levelOpen;
    }

    public void setLevelOpen(boolean levelOpen) {
        this.levelOpen = levelOpen;
    }

    public boolean isXslbOpen() {
        return xslbOpen;
    }

    public void setXslbOpen(boolean xslbOpen) {
        this.xslbOpen = xslbOpen;
    }

    public String getNowLevel() {
        return nowLevel;
    }

    public void setNowLevel(String nowLevel) {
        this.nowLevel = nowLevel;
    }

    /**
     * Returns true only when none of the five store and gift flags is set; with gmStoreOpen true
     * and the rest false, it returns false at the first check.
     */
    public boolean isCanOpenDialog() {
        if (gmStoreOpen) {
            return false;
        }
        if (resourcesStoreOpen) {
            return false;
        }
        if (luckPackageOpen) {
            return false;
        }
        if (levelOpen) {
            return false;
        }
        if (xslbOpen) {
            return false;
        }
        return true;
    }

    /**
     * Defaults to 1 until updateTime(InItBean) copies the server's luck_get value; setLuck_get is
     * the only other writer shown.
     */
    private int luck_get = 1;

    public int getLuck_get() {
        return luck_get;
    }

    public void setLuck_get(int luck_get) {
        this.luck_get = luck_get;
    }

    // gm商城是否开启
    private boolean gmStoreOpen = false;

    // 资源商城是否开启
    private boolean resourcesStoreOpen = false;

    // 当前弹出的礼包是否为幸运礼包
    private boolean luckPackageOpen = false;

    // 当前弹出的礼包是否为等级礼包
    private boolean levelOpen = false;

    // 当前弹出的礼包是否是限时礼包
    private boolean xslbOpen = false;




    // 当前用户所在的等级
    private String nowLevel = "0";

    /**
     * Last InItBean passed to updateTime(InItBean); null until then, which is also what
     * getInItBean returns.
     */
    private InItBean inItBean = null;

    /**
     * Creates the loading dialog once; later calls do nothing while it exists. Off the main thread
     * the creation is posted to the UI thread, so the field may still be null right after this
     * returns, and context must then be an Activity because it is cast for runOnUiThread.
     */
    public void initLoading(Context context) {
        if (loadingDialog == null) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                loadingDialog = new LoadingDialog(context);

            }else {

                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog = new LoadingDialog(context);

                    }
                });
            }


        }
    }

    /**
     * Does nothing if initLoading has not yet created the dialog, including while that creation is
     * still queued on the UI thread; otherwise shows it on the main thread, posting through the
     * Activity when called from elsewhere.
     */
    public void showLoading(Context context) {
        if (loadingDialog == null) {
            return;
        }

        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadingDialog.show();
        }else {

            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.show();

                }
            });
        }
    }

    /**
     * Mirrors showLoading: a no-op before the dialog exists, otherwise dismissed on the main
     * thread.
     */
    public void hideLoading(Context context) {
        if (loadingDialog == null) {
            return;
        }

        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadingDialog.dismiss();

        }else {

            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();

                }
            });
        }
    }

    private LoadingDialog loadingDialog;

    /**
     * Changed only through setDialogOpen; nothing else in this class sets it.
     */
    private boolean dialogOpen = false;
    /**
     * Stays false until a reqBindPhone response with code 200 arrives.
     */
    private boolean isBindPhone = false;

    private Config() {
    }
    public boolean isBindPhone() {
        return isBindPhone;
    }
    /**
     * Fills gameId and superUserId into GET_BIND_PHONE_STATE and sends it asynchronously, so
     * isBindPhone still holds its old value when this returns. A code of 200 sets it true and any
     * other code sets it false; a network error, a missing code or an unparsable body leaves it
     * unchanged.
     */
    public void reqBindPhone(String gameId, String superUserId) {
        HttpFactory.getDataAsyncNoSign(String.format(NewApi.GET_BIND_PHONE_STATE,gameId,superUserId), new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    isBindPhone = jsonObject.getInt("code") == 200;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //资源路径
    private String resourcePath;

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    /**
     * Names of resources already available; contains compares by String equality.
     */
    private List<String> resourcesList = new ArrayList<>();

    public void setResourcesList(List<String> resourcesList) {
        this.resourcesList = resourcesList;
    }

    public boolean containsResources(String resourceName) {
        return resourcesList.contains(resourceName);
    }


    /**
     * Recreates the list if setResourcesList stored null, then appends; adding the same name twice
     * keeps both entries.
     */
    public void addResourceName(String name) {
        if (resourcesList == null) {
            resourcesList = new ArrayList<>();
        }
        resourcesList.add(name);
    }

    /**
     * Assigned by both updateTime(NewInItBean) and updateTime(InItBean); whichever ran last wins.
     */
    private List<String> level_list;

    /**
     * Set only from the InItBean time data, to the same list that level_list receives.
     */
    private List<String> newlevelRange;
    public List<String> getMenu_list() {
        return menu_list;
    }

    public void setMenu_list(List<String> menu_list) {
        this.menu_list = menu_list;
    }

    /**
     * Menu ids in the order the server listed them; updateTime(NewInItBean) clears and refills
     * this same list object, so a reference obtained earlier from getMenu_list sees the change.
     */
    private List<String> menu_list = new ArrayList<>();


    public void setLocalAdVideoPath(String localAdVideoPath) {
        this.localAdVideoPath = localAdVideoPath;
    }

    public String getAD_VIDEO_SP_KEY() {
        return AD_VIDEO_SP_KEY;
    }

    public String getLocalAdVideoPath() {
        return localAdVideoPath;
    }


    /**
     * Builds resourcePath/name.png, so the name must be passed without its extension. For example,
     * resourcePath "/res" and name "btn" give "/res/btn.png".
     */
    public String getResourcePath(String resourceName) {
        return resourcePath + "/" +resourceName + ".png";
    }
    /**
     * The unlocked null test skips synchronization once the instance exists; the second test
     * inside the lock stops two threads that both saw null from creating two instances.
     */
    public static Config getInstance() {
        if (instance == null) {
            //使用synchronized代码块对对象加锁
            synchronized (Config.class) {
                if (instance == null) {
                    instance = new Config();
                }
            }
        }
        return instance;
    }

    /**
     * -1 means no addDialogIndex call has happened yet; after that the choice is delegated to the
     * DialogControllerBean.
     */
    public int getShowDialogType() {
        if (dialogControllerBean == null) {
            return -1;
        }
        return dialogControllerBean.getNextDialogType();
    }

    /**
     * Creates the controller on first use even when the index matches no branch. Indexes are
     * tested in order and only the first equal one sets its flag, so an unknown index leaves every
     * flag as it was.
     */
    public void addDialogIndex(int index) {
        if (dialogControllerBean == null) {
            dialogControllerBean = new DialogControllerBean();
        }
        if (index == Constant.MENU_LUCK_PACKAGE_ID) {
            dialogControllerBean.setShowLuckDialog(true);
        }else if (index == Constant.MENU_WXSC_ID) { // 弹幕礼包
            dialogControllerBean.setShowWXSC(true);
        }else if (index == Constant.MENU_BUG_ID) {
            dialogControllerBean.setShowBug(true);
        }else if (index == 19) {
            dialogControllerBean.setShowDice(true);
        }else if (index == Constant.MENU_CZLB_ID) {
            dialogControllerBean.setShowCZLB(true);
        }else if (index == Constant.MENU_XGLB_ID) {
            dialogControllerBean.setShowXGLB(true);
        }else if (index == Constant.MENU_XSLB_ID) {
            dialogControllerBean.setShowXSLB(true);
        }else if (index == Constant.MENU_KAKAO_1_ID) {
            dialogControllerBean.setShowKAKAO(true);
        }


    }


    /**
     * Defaults to 3600 until the server overrides it; getTime_shop_refresh maps a zero or negative
     * value to Integer.MAX_VALUE.
     */
    private int time_shop_refresh = 3600;
    private int luck_time = 0;
    private int shop_time = 0;

    private int bug_time = 0;
    /**
     * Fixed at 62; the class has no setter for it, so getOnline_time_report returns this value.
     */
    private int online_time_report = 62;
    /**
     * Filled only by updateTime(JSONObject) from the "level_list" key, separately from level_list
     * and newlevelRange.
     */
    private JSONArray levelRange;
    // 字体缓存
    private Typeface font1;
    private Typeface font2;
    private Typeface font3;
    private Typeface font4;
    // 字体路径
    private String font_path1 = "fonts/font1.TTF";
    /**
     * The font getters read these asset paths once per typeface. font_path2 names font3.TTF and
     * font_path3 names font2.TTF, so getFont2 and getFont3 load those files respectively.
     */
    private String font_path2 = "fonts/font3.TTF";
    private String font_path3 = "fonts/font2.TTF";
    private String font_path4 = "fonts/font4.TTF";

    // 缓存在本地的资源版本号
    private String resourcesVersion = "";

    public String getResourcesVersion() {
        return resourcesVersion;
    }

    public void setResourcesVersion(String resourcesVersion) {
        this.resourcesVersion = resourcesVersion;
    }

    /**
     * Loads the typeface from assets on the first call and returns the cached object afterwards;
     * the Context is used only for that first load.
     */
    public Typeface getFont1(Context context) {
        if (font1 == null) {
            font1 = Typeface.createFromAsset(context.getAssets(), font_path1);
        }
        return font1;
    }

    public Typeface getFont2(Context context) {
        if (font2 == null) {
            font2 = Typeface.createFromAsset(context.getAssets(), font_path2);
        }
        return font2;
    }
    public Typeface getFont3(Context context) {
        if (font3 == null) {
            font3 = Typeface.createFromAsset(context.getAssets(), font_path3);
        }
        return font3;
    }
    /**
     * When the language check reports Korean, this returns font3 and does not load font4;
     * otherwise it caches font4 like the other getters.
     */
    public Typeface getFont4(Context context) {
        if (LanguageUtil.isKO()) {
            return getFont3(context);
        }
        if (font4 == null) {
            font4 = Typeface.createFromAsset(context.getAssets(), font_path4);
        }
        return font4;
    }




    /***
     * 更新初始化时的数据
     */
    public void updateTime(JSONObject data) {
        // Each getInt or getJSONArray throws on a missing or mistyped key, and assignment stops
        // there. For example, if "shop_time" is missing, time_shop_refresh and luck_time are
        // already updated while shop_time and levelRange keep their old values.
        try {
            time_shop_refresh = data.getInt("time_shop_refresh");
            luck_time = data.getInt("luck_time");
            shop_time = data.getInt("shop_time");
            levelRange = data.getJSONArray("level_list");


        } catch (JSONException e) {
            e.printStackTrace();
        }



    }

    /**
     * Rebuilds menu_list from the server menu entries and takes timings from specific ids: "1"
     * sets luck_time, "2" sets shop_time and time_shop_refresh, and "15" sets bug_time. Every
     * other id is only recorded in menu_list. It does not touch isBugLotteryOpen, luck_get or
     * inItBean.
     */
    public void updateTime(NewInItBean newInItBean) {
        List<NewInItBean.MenuListDTO> menuList= newInItBean.getMenu_list();
        level_list = newInItBean.getLevel_list();

        // Cleared before the loop so ids from an earlier call do not linger. If a first_times
        // value is not an integer, parseInt throws partway and menu_list holds only the ids read
        // so far.
        menu_list.clear();
        for (NewInItBean.MenuListDTO menuListDTO :menuList) {
            menu_list.add(menuListDTO.getMenu_id());
            if (menuListDTO.getMenu_id().equals("1")) {// 幸运礼
                luck_time =  Integer.parseInt(menuListDTO.getFirst_times());
            }else if (menuListDTO.getMenu_id().equals("2")) {// 商城
                shop_time =  Integer.parseInt(menuListDTO.getFirst_times());
                time_shop_refresh = menuListDTO.getExtend_time();
            }else if (menuListDTO.getMenu_id().equals("3")
                    || menuListDTO.getMenu_id().equals("4")
                    || menuListDTO.getMenu_id().equals("5")
                    || menuListDTO.getMenu_id().equals("6")
                    || menuListDTO.getMenu_id().equals("7")
                    || menuListDTO.getMenu_id().equals("8")
                    || menuListDTO.getMenu_id().equals("9")
                    || menuListDTO.getMenu_id().equals("10")
                    || menuListDTO.getMenu_id().equals("11")
                    || menuListDTO.getMenu_id().equals("12")
                    || menuListDTO.getMenu_id().equals("13")
                    || menuListDTO.getMenu_id().equals("14")) {

            }else if (menuListDTO.getMenu_id().equals("15")) {// bug抽奖
                bug_time = Integer.parseInt(menuListDTO.getFirst_times());
            }else if (menuListDTO.getMenu_id().equals("18")) {// 成长礼包
            }else if (menuListDTO.getMenu_id().equals("19")) { // 掷子
            }else if (menuListDTO.getMenu_id().equals("20")) { // 弹幕礼包


            }


        }

    }

    /**
     * Copies all four timings plus both level lists from the time data, then reads luck_get and
     * bug-lottery availability from the top-level bean. Unlike the NewInItBean overload, it leaves
     * menu_list alone.
     */
    public void updateTime(InItBean inItBean) {
        InItBean.TimeBean itbean =  inItBean.getTime();
        time_shop_refresh = itbean.getTime_shop_refresh();
        luck_time = itbean.getLuck_time();
        shop_time = itbean.getShop_time();
        bug_time = itbean.getBug_time();
        newlevelRange = itbean.getLevel_list();


        level_list = itbean.getLevel_list();

        luck_get = inItBean.getLuck_get();
        // The lottery counts as open only if menu id "15" appears in the bean's menu list, the
        // same id updateTime(NewInItBean) uses for bug_time.
        isBugLotteryOpen = inItBean.getMenu_list().contains("15");
        this.inItBean = inItBean;


    }

    public boolean isBugLotteryOpen() {
        return isBugLotteryOpen;
    }

    /**
     * A zero or negative value becomes Integer.MAX_VALUE: 0 returns 2147483647, while 3600 returns
     * 3600.
     */
    public int getTime_shop_refresh() {
        if (time_shop_refresh <= 0) {
            return Integer.MAX_VALUE;
        }
        return time_shop_refresh;
    }

    public void setTime_shop_refresh(int time_shop_refresh) {
        this.time_shop_refresh = time_shop_refresh;
    }

    public int getOnline_time_report() {
        return online_time_report;
    }

    /**
     * Default asset-relative image paths for the luck, day and active popups; each has a setter so
     * other code can replace it.
     */
    private String img_luck_bg = "gm_res/luck/img_luck.png";
    private String img_luck_btn = "gm_res/luck/img_btn.png";
    private String img_day_bg = "gm_res/day/img_bg.png";
    private String img_day_btn = "gm_res/day/img_btn.png";
    private String img_day_itembg = "gm_res/day/img_itembg.png";
    private String img_day_toptitlebg = "gm_res/day/img_toptitlebg.png";

    private String img_active_bg = "gm_res/active/img_bg.png";
    private String img_active_btn = "gm_res/active/img_btn.png";
    private String img_active_itembg = "gm_res/active/img_itembg.png";
    private String img_active_toptitlebg = "gm_res/active/img_toptitlebg.png";

    public void setImg_luck_bg(String img_luck_bg) {
        this.img_luck_bg = img_luck_bg;
    }

    public void setImg_luck_btn(String img_luck_btn) {
        this.img_luck_btn = img_luck_btn;
    }

    public void setImg_day_bg(String img_day_bg) {
        this.img_day_bg = img_day_bg;
    }

    public void setImg_day_btn(String img_day_btn) {
        this.img_day_btn = img_day_btn;
    }

    public void setImg_day_itembg(String img_day_itembg) {
        this.img_day_itembg = img_day_itembg;
    }

    public void setImg_day_toptitlebg(String img_day_toptitlebg) {
        this.img_day_toptitlebg = img_day_toptitlebg;
    }

    public void setImg_active_bg(String img_active_bg) {
        this.img_active_bg = img_active_bg;
    }

    public void setImg_active_btn(String img_active_btn) {
        this.img_active_btn = img_active_btn;
    }

    public void setImg_active_itembg(String img_active_itembg) {
        this.img_active_itembg = img_active_itembg;
    }

    public void setImg_active_toptitlebg(String img_active_toptitlebg) {
        this.img_active_toptitlebg = img_active_toptitlebg;
    }

    /**
     * Same clamp as getTime_shop_refresh: a luck_time of -5 returns Integer.MAX_VALUE.
     */
    public int getLuck_time() {
        if (luck_time <= 0) {
            return Integer.MAX_VALUE;
        }
        return luck_time;
    }

    public int getShop_time() {
        if (shop_time <= 0) {
            return Integer.MAX_VALUE;
        }
        return shop_time;
    }

    /**
     * Unlike the other timing getters, a zero or negative bug_time falls back to 500 rather than
     * Integer.MAX_VALUE, so the value before any update is 500.
     */
    public int getBug_time() {
        if (bug_time <= 0) {
            return 500;
        }
        return bug_time;
    }

    public String getImg_luck_bg() {
        return img_luck_bg;
    }

    public String getImg_luck_btn() {
        return img_luck_btn;
    }

    public String getImg_day_bg() {
        return img_day_bg;
    }

    public String getImg_day_btn() {
        return img_day_btn;
    }

    public String getImg_day_itembg() {
        return img_day_itembg;
    }

    public String getImg_day_toptitlebg() {
        return img_day_toptitlebg;
    }

    public String getImg_active_bg() {
        return img_active_bg;
    }

    public String getImg_active_btn() {
        return img_active_btn;
    }

    public String getImg_active_itembg() {
        return img_active_itembg;
    }

    public String getImg_active_toptitlebg() {
        return img_active_toptitlebg;
    }

    public JSONArray getLevelRange() {
        return levelRange;
    }

    public InItBean getInItBean() {
        return inItBean;
    }

    /**
     * Created lazily by addDialogIndex; while null, getShowDialogType returns -1.
     */
    private DialogControllerBean dialogControllerBean = null;// 弹窗控制类

    /**
     * Returned by getLocalAdVideoPath until setLocalAdVideoPath replaces it; AD_VIDEO_SP_KEY below
     * has no setter.
     */
    private String localAdVideoPath = "/AdVideo.mp4";
    private String AD_VIDEO_SP_KEY = "ad_video_download_url";

    public boolean isDialogOpen() {
        return dialogOpen;
    }

    public void setDialogOpen(boolean dialogOpen) {
        this.dialogOpen = dialogOpen;
    }


    public List<String> getLevel_list() {
        return level_list;
    }
}
