/*
 * Singleton helper that connects a game's in-game store overlay to the SDK's login, logout,
 * role-info and pop-index broadcasts, then drives timed promotional popups and the store dialog.
 * Building it through init registers the broadcast receiver and a headless lifecycle fragment and
 * schedules the menu-image download; with no Activity yet, handler message 1002 retries every
 * three seconds. A role-info broadcast that mentions enterserver, or is the first after login,
 * sets loginSuccess and calls initData, whose success registers the online-time upload and the
 * per-tick UpdateTime listener. Each tick and each upload queues menu ids in Config, and the
 * main-thread handler turns them into dialogs through showDialog. Player identity lives in the
 * static infor, rebuilt lazily by getInfo from the game's remark JSON and cleared before most
 * requests; openUI is the single way into the store dialog.
 */
package com.sellalia.sellalia_real.base;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sellalia.sellalia_real.bean.GmInfor;
import com.sellalia.sellalia_real.bean.LuckyThreeBean;
import com.sellalia.sellalia_real.bean.ne.BaseBean;
import com.sellalia.sellalia_real.bean.ne.ImgResourceBean;
import com.sellalia.sellalia_real.bean.ne.InItBean;
import com.sellalia.sellalia_real.bean.ne.LevelTipsBean;
import com.sellalia.sellalia_real.bean.ne.NewInItBean;
import com.sellalia.sellalia_real.bean.ne.OnLineBean;
import com.sellalia.sellalia_real.bean.ne.OnePay648OpenMoneyBean;
import com.sellalia.sellalia_real.bean.ne.OnePay648OpenTimeBean;
import com.sellalia.sellalia_real.broadcast.GMSDKBroadcast;
import com.sellalia.sellalia_real.constant.Api;
import com.sellalia.sellalia_real.constant.Config;
import com.sellalia.sellalia_real.constant.FunctionType;
import com.sellalia.sellalia_real.constant.NewApi;
import com.sellalia.sellalia_real.dialog.GMStoreDialog;
import com.sellalia.sellalia_real.dialog.KakaoTipsDialog;
import com.sellalia.sellalia_real.dialog.LuckDialog;
import com.sellalia.sellalia_real.dialog.OnePay648TipsDialog;
import com.sellalia.sellalia_real.dialog.XGLBTipsDialog;
import com.sellalia.sellalia_real.listener.LifeCycleListener;
import com.sellalia.sellalia_real.listener.OnShowDialogListener;
import com.sellalia.sellalia_real.util.BreakpointDownloader;
import com.sellalia.sellalia_real.util.Constant;
import com.sellalia.sellalia_real.util.FileUtils;
import com.sellalia.sellalia_real.util.GmStoreSpUtil;
import com.sellalia.sellalia_real.util.LanguageUtil;
import com.sellalia.sellalia_real.util.MResource;
import com.sellalia.sellalia_real.util.UtilTime;
import com.sellalia.sellalia_real.view.LifeCycleFragment;
import com.sellalia.sellalia_real.view.StoreNewHnitView;
import com.cyrozo.cyrozo_real.basics.base.BaseObj;
import com.cyrozo.cyrozo_real.basics.base.HttpFactory;
import com.cyrozo.cyrozo_real.basics.base.JsonFactory;
import com.cyrozo.cyrozo_real.basics.base.OnLineTimeUtil;
import com.cyrozo.cyrozo_real.basics.base.TimeThreadListener;
import com.cyrozo.cyrozo_real.basics.base.TimeThreadStepListener;
import com.cyrozo.cyrozo_real.basics.base.TimeThreadTimeOnLineUploadListener;
import com.cyrozo.cyrozo_real.basics.utils.SpUtil;
import com.cyrozo.cyrozo_real.basics.utils.SuperUtil;
import com.cyrozo.cyrozo_real.common.listen.GameInforListen;
import com.cyrozo.cyrozo_real.common.listen.LoginListen;
import com.cyrozo.cyrozo_real.common.listen.LogoutListen;
import com.cyrozo.cyrozo_real.common.listen.PopIndexListen;
import com.cyrozo.cyrozo_real.presenter.SuperHelper;
import com.cyrozo.cyrozo_real.superutil.MD5;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GMHelper {
    protected static final String TAG = GMHelper.class.getSimpleName();
    /**
     * The single instance built by init and handed out by geApi, which throws until one of the
     * init overloads has run.
     */
    private static GMHelper sdk;
    /**
     * Cached player identity, where null means stale: getInfo rebuilds it from the remark JSON on
     * the next read. Most request methods null it first so they read the current role, server and
     * level.
     */
    public static GmInfor infor;
    /**
     * Top-up callbacks fired by the store dialog's top-up click, set by the openGMStore overloads;
     * when both are set, both are called, the legacy one with an empty string.
     */
    public static IGmTopupListen iTopupListen;
    public static GmTopupListen topupListen;
    /**
     * True only after an accepted role-info broadcast and false again after logout; initData and
     * openUI return at once while it is false, so nothing opens before the player has entered a
     * server.
     */
    private boolean loginSuccess = false;
    private Activity activity;
    /**
     * Whether UpdateTime still advances luckTimeIndex. It turns off once the index passes the
     * larger of luck and bug time plus one, and each accepted role-info broadcast turns it back
     * on.
     */
    protected boolean luck_continue_request = true;
    private SuperHelper superHelper;
    public GMStoreDialog mGMStoreDialog;
    /**
     * Draw count and reminder flag from the last lucky response, both compared as strings such as
     * "3" and "1".
     */
    private String nums;
    private String isReminders;
    /**
     * Last LuckDialog opened by getLuckcyData, kept so a repeated response with the same count
     * does not stack a second dialog on top of the open one.
     */
    private LuckDialog dialogs;
    /**
     * Absolute folder under the app's files directory that holds the downloaded menu images; also
     * handed to Config so other code can load them.
     */
    private String resourcesPath;
    /**
     * Ticks left on hnitView's auto-close countdown: each AUTO_CLOSE_COUNTDOWN decrements it and
     * updates the view, and at zero the view is dismissed and released. Starting from 5, five
     * ticks close it.
     */
    private int countdownNum = 5;
    private StoreNewHnitView hnitView;
    /**
     * Set once the popup endpoint reports is_status 1, so later enter-server broadcasts no longer
     * call initPopMenu.
     */
    private boolean isShowFirstPopMenu=false;//是否弹出过
    /**
     * Set by any single-pay chain response with code 200, so getOnePayIsPopOutData is not asked
     * again by later enter-server broadcasts.
     */
    private boolean isShowFirstOnePayPopMenu=false;//是否弹出过
    /**
     * Delay in seconds read from the popup response, multiplied by 1000 for postDelayed; it is
     * kept after the response because showDialog reuses it for the menu-id path of the same page.
     */
    private int kakao_time=0;//倒计时开始
    /**
     * Popout delay in seconds from initPopOnePayMenu, multiplied by 1000 before showOnePayDialog
     * is posted.
     */
    private  int one_pay_time=0;//倒计时开始



    /**
     * Message codes for the main-thread handler below; 1002 and AD_VIDEO_DOWNLOAD_SUCCESS,
     * declared further down, are handled in the same switch.
     */
    public static final int SHOW_HNIT_DIALOG = 301;
    public static final int SHOW_GIFT_PACK = 303;
    public static final int SHOW_BUG_LOTTERY = 304;
    public static final int SHOW_THREE_LUCKY = 309;
    public static final int OPEN_STORE = 300;
    public static final int AUTO_CHECK_DIALOG = 524;
    public static final int AUTO_CLOSE_COUNTDOWN = 525;
    /**
     * Bound to the main looper, so every branch, which shows dialogs or updates views, runs on the
     * UI thread whichever thread sent the message; timer callbacks reach the UI only through here.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OPEN_STORE:
                    // Opens the discount page with no index.
                    openUI(FunctionType.SuperDiscount, "");
                    break;
                case GMHelper.SHOW_HNIT_DIALOG:
                    break;
                case GMHelper.SHOW_BUG_LOTTERY:
                    Log.e("logg", "打开bug万抽");
                    openUI(FunctionType.GMStore, "15");
                    break;
                case GMHelper.SHOW_GIFT_PACK:
                    // Builds a new non-cancelable LuckDialog with count "1" for the current role
                    // and server; unlike getLuckcyData, no reference is kept.
                    LuckDialog dialog = new LuckDialog(activity, GMHelper.getInfo().getRole_id(),GMHelper.getInfo().getServer_id(), "1");
                    dialog.setCancelable(false);
                    dialog.show();

                    break;
                case GMHelper.SHOW_THREE_LUCKY:
                    Log.e("logg", "打开bug万抽");
                    break;
                // Retry path when no Activity was available at construction: asks SuperHelper
                // again every 3 seconds until one appears, then registers the broadcasts once for
                // that success.
                case 1002:
                    activity = superHelper.getActivity();
                    if (activity == null) {
                       handler.sendEmptyMessageDelayed(1002, 3000);
                    } else {
                        Log.e("zc", "获取到activity=" + activity.getLocalClassName());
                        initBroadCast();
                    }
                    break;
                // Sent on every timer tick through TimerMessage, so showDialog checks the dialog
                // queue once per tick.
                case AUTO_CHECK_DIALOG:
                    showDialog();
                    break;
                // Sent only while hnitView is showing and the count is positive; the pre-decrement
                // passes the new remaining value to the view, so 5 shows 4 on the first tick.
                case AUTO_CLOSE_COUNTDOWN:
                    if (hnitView != null) {
                        hnitView.updateTime(--countdownNum);
                        if (countdownNum <= 0) {
                            hnitView.dismiss();
                            hnitView.destory();
                            hnitView = null;
                        }
                    }
                    break;
                // Code sent by the video downloader, which gets this handler in downLoadAdVideo;
                // saving video_url under the ad key lets the next downLoadAdVideo skip a URL
                // already fetched.
                case AD_VIDEO_DOWNLOAD_SUCCESS:
                    Log.e("handleMessage", "视频下载完成保存路径");
                    GmStoreSpUtil.put(activity, Config.getInstance().getAD_VIDEO_SP_KEY(), video_url);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Takes its Activity from SuperHelper and does nothing with the Application argument; with no
     * Activity yet it falls back to the 1002 polling. Unlike the Activity constructor it never
     * calls resourceDownload.
     */
    @Deprecated
    public GMHelper(Application application) {
        superHelper = SuperHelper.geApi();
        activity = superHelper.getActivity();
        boolean isDeBug = SuperHelper.isDeBug();
        if (activity == null) {
            handler.sendEmptyMessageDelayed(1002, 3000);
        } else {
            Log.e(TAG, "GMHelper: application初始化");
            initBroadCast();
        }


    }

    /**
     * Registers broadcasts at once. The menu images are fetched now when the shop base URL is
     * longer than one character; otherwise the download is posted 2 seconds later, and that
     * delayed call does not check the URL again. With a null Activity only the 1002 polling runs,
     * and the images are never requested.
     */
    public GMHelper(final Activity activity) {
        superHelper = SuperHelper.geApi();
        this.activity = activity;
        Log.e(TAG, "GMHelper: activity初始化");
        if (activity == null) {
            handler.sendEmptyMessageDelayed(1002, 3000);
        } else {

            initBroadCast();
            // 初始化图片
            if (SuperHelper.geApi().getPropShopApi() == null){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resourceDownload();
                    }
                }, 2 * 1000);
            }else{
                if (SuperHelper.geApi().getPropShopApi().length() > 1) {
                    resourceDownload();
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resourceDownload();
                        }
                    }, 2 * 1000);
                }
            }
        }

    }

    /**
     * 初始化资源并下载图片
     */
    private void resourceDownload() {
        // Seeds Config with the names saved by earlier downloads. downloadImage stores them
        // comma-led, so saved text ",img_luck,btn" splits into an empty first entry, then img_luck
        // and btn.
        List<String> resourceList = Arrays.asList(SpUtil.getString(activity, "image_resource", "").split(","));
        Config.getInstance().setResourcesList(new ArrayList<String>(resourceList));
        resourcesPath = activity.getFilesDir().getAbsolutePath() + "/Resources";
        Config.getInstance().setResourcePath(resourcesPath);
        // If img_luck is already recorded, the whole request is skipped, though Config has already
        // received the list and path above; a name missing from that list is therefore only
        // fetched again while img_luck itself is missing.
        if (resourceList.contains("img_luck")) return;
        // 创建资源文件夹
        File file = new File(resourcesPath);
        // mkdir creates a single level, which is enough because the parent is the app's files
        // directory.
        if (!file.exists()) {
            file.mkdir();
        }
        // 请求图片资源
        HttpFactory.getDataAsyncNoSign(
                String.format(SuperHelper.geApi().getPropShopApi() + "korea-api/menu/imgUrl/findMenuImg/%s/1", SuperUtil.getManifest("Super_Game_ID")),
                new HttpFactory.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e(Constant.tagError, "请求礼包图片资源失败:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        // Parsed first as a generic envelope only to read the code: 400 shows the
                        // server message, 200 parses the raw text again to take the data array,
                        // and any other code is ignored.
                        BaseObj baseObj = JsonFactory.getInstance().fromJson(response, Object.class);
                        if (baseObj.getCode() == 400) {
                            Toast.makeText(activity, baseObj.getMsg(), Toast.LENGTH_SHORT).show();
                        } else if (baseObj.getCode() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                List<ImgResourceBean> list = JsonFactory.getInstance().jsonToList(jsonArray.toString(), ImgResourceBean.class);
                                for (ImgResourceBean imgResourceBean : list) {
                                    // Entries with a null or empty resource path are skipped; each
                                    // of the others starts its own asynchronous download, so files
                                    // may finish in any order.
                                    if (imgResourceBean.getResourcePath() != null && imgResourceBean.getResourcePath().length() > 0) {
                                        downloadImage(imgResourceBean);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }

    /**
     * 图片下载
     */
    private void downloadImage(final ImgResourceBean imgResourceBean) {
        // Recreates the folder in case it was removed after resourceDownload checked it.
        File file = new File(resourcesPath);
        if (!file.exists()) {
            file.mkdir();
        }
        Log.i("Api", "xiaz ");
        // The download lands under its own file name; the callback then renames it to the resource
        // name.
        HttpFactory.downloadFileAsync(imgResourceBean.getResourcePath(), resourcesPath, new HttpFactory.DownloadResultCallBack<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("err", e.toString());
            }

            @Override
            public void onResponse(String filePath) {
                try {
                    // Returns quietly if the downloaded file is gone, then targets
                    // <resourceName>.png inside the resources folder.
                    File oldFile = new File(filePath);
                    if (!oldFile.exists()) return;
                    File newFile = new File(resourcesPath + "/" + imgResourceBean.getResourceName() + ".png");
                    // Resolves both paths canonically: a resource name such as ../x would point
                    // outside the folder, so the downloaded file is deleted instead of moved.
                    String basePath = new File(resourcesPath).getCanonicalPath() + File.separator;
                    if (!newFile.getCanonicalPath().startsWith(basePath)) {
                        oldFile.delete();
                        return;
                    }
                    // Only a successful rename records the name, so a failed move leaves it
                    // unsaved and it is requested again on the next resourceDownload, as long as
                    // img_luck is not yet saved.
                    boolean result = oldFile.renameTo(newFile);
                    if (result) {
                        Config.getInstance().addResourceName(imgResourceBean.getResourceName());
                        Log.i("Api", "xiaz " + imgResourceBean.getResourceName());
                        // Appends to the comma list read by resourceDownload. contains is a
                        // substring test, so a name that is part of one already saved (btn inside
                        // btn_big) is not appended.
                        String savedNames = SpUtil.getString(activity, "image_resource", "");
                        if (savedNames.contains(imgResourceBean.getResourceName())) return;
                        SpUtil.put(activity, "image_resource", savedNames + "," + imgResourceBean.getResourceName());
                    }
                } catch (Exception e) {
                    Log.e("TAG", e.toString());
                }
            }

            @Override
            public void onProgress(long current, long total) {
            }
        });
    }

    /**
     * 请求弹各种弹窗
     */
    private void initPopMenu() {
        // Posts role identity and level to the popup endpoint as form data. The sign is MD5 of
        // game, role, server and user ids, the timestamp and the manifest sign key, joined in that
        // order; initData and requestLevelRangeData join their fields in different orders, so each
        // request must keep its own.
        Map map = new HashMap();
        map.put("game_id", getInfo().getGame_id());
        map.put("role_id", getInfo().getRole_id());
        map.put("service_id", getInfo().getServer_id());
        map.put("super_user_id", getInfo().getSuper_user_id());
        map.put("player_level", getInfo().getRole_level());
        // The same timestamp string goes into the random field and into the signed text; taking
        // the time twice would make them differ.
        String time = System.currentTimeMillis() + "";
        map.put("random", time);
        String md5 = MD5.String2MD5Method1(getInfo().getGame_id() + getInfo().getRole_id()
                + getInfo().getServer_id() + getInfo().getSuper_user_id()
                + time + SuperUtil.getManifest("gm_sign_key"));
        map.put("sign", md5);
        HttpFactory.postDataAsyncNoSign(SuperHelper.geApi().getPropShopApi() + "korea-api/menu/popup",
                JsonFactory.getInstance().toJson(map), new HttpFactory.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e(Constant.tagError, "获取信息=请求失败:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response) {

                        // Parsed with OnLineBean as the data type; success, 400 and other codes
                        // each take their own branch below.
                        BaseObj baseObj = JsonFactory.getInstance().fromJson(response, OnLineBean.class); //json解析
                        if (baseObj.isSuccess()) {
                            // parseInt throws on a missing or non-numeric delay, which ends this
                            // callback before the flag is set. The delay is stored even when
                            // is_status is not 1, because showDialog reuses it.
                            kakao_time=Integer.parseInt(((OnLineBean)baseObj.getData()).getKakao_time());
                            // With is_status 1 the flag stops further requests and the tips dialog
                            // is posted after the delay, e.g. 5 gives 5000 ms; confirming it opens
                            // the GMStore page at index "23".
                            if(((OnLineBean)baseObj.getData()).getIs_status()==1) {
                                isShowFirstPopMenu=true;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // kakao提示弹窗，确定后打开商城kakao页
                                        new KakaoTipsDialog(activity, baseObj.getMsg(), null, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                openUI(FunctionType.GMStore, "23");
                                            }
                                        }).show();
                                    }
                                },kakao_time*1000);
                            }
                        } else if (baseObj.getCode() == 400) {
                            Toast.makeText(activity, baseObj.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e(Constant.tagError, "获取初始化信息失败");
                        }

                    }
                }, "application/x-www-form-urlencoded; charset=utf-8");

    }

    /**
     * Second step of the single-pay popup chain (pop-out check, active days, open time, popout
     * delay, dialog): stores the number of active days for the game, then asks for the server open
     * time, which needs that number.
     */
    private void getOnePaySelectListSizeData() {
        HttpFactory.getDataAsyncNoSign(SuperHelper.geApi().getPropShopApi() + "korea-api/activity/cardConfig/getActiveValidDays/" + getInfo().getGame_id(),
                new HttpFactory.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e(Constant.tagError, "获取信息=请求失败:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        BaseBean baseBean = JsonFactory.getInstance().jsonToObject(response, BaseBean.class);
                        if (baseBean.getCode() != 200) return;
                        isShowFirstOnePayPopMenu=true;
                        OnePay648OpenMoneyBean onePay648OpenMoneyBean = JsonFactory.getInstance().jsonToObject(response, OnePay648OpenMoneyBean.class);
                        // data must be an integer string; otherwise parseInt throws and the chain
                        // stops here.
                        activeValidDays = Integer.parseInt(onePay648OpenMoneyBean.getData());
                        getOnePayOpenTimeData();
                    }
                });
    }

    /**
     * Filled by the open-time and active-days steps and read by showOnePayDialog; the chain order
     * ensures both are set before the dialog is built.
     */
    private Date mOpenServiceTime;
    private    int activeValidDays;

    /**
     * First step of the chain: data "0" moves on to the active-days request, any other value stops
     * it. The flag is set on every 200, so one successful check is enough for this instance.
     */
    private void getOnePayIsPopOutData() {
        HttpFactory.getDataAsyncNoSign(SuperHelper.geApi().getPropShopApi() + "korea-api/activity/cardConfig/isPopout/" + getInfo().getGame_id() + "/" + getInfo().getRole_id() + "/" + getInfo().getServer_id(),
                new HttpFactory.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e(Constant.tagError, "获取信息=请求失败:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("Api", "ONE_PAY_648_ISPOPOUT:" + response);
                        BaseBean baseBean = JsonFactory.getInstance().jsonToObject(response, BaseBean.class);
                        if (baseBean.getCode() != 200) return;
                        isShowFirstOnePayPopMenu=true;
                        OnePay648OpenMoneyBean onePay648OpenMoneyBean = JsonFactory.getInstance().jsonToObject(response, OnePay648OpenMoneyBean.class);
                        if (onePay648OpenMoneyBean.getData().equals("0")) {
                            getOnePaySelectListSizeData();
                        }
                    }
                });
    }

    /**
     * Records on the server that the dialog has been shown, keyed by game, role and server in the
     * path; the response is only logged.
     */
    private void getOnePaySavePopOutData() {
        HttpFactory.getDataAsyncNoSign(SuperHelper.geApi().getPropShopApi() + "korea-api/activity/cardConfig/savePopoutLog/" + getInfo().getGame_id() + "/" + getInfo().getRole_id() + "/" + getInfo().getServer_id(),
                new HttpFactory.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e(Constant.tagError, "获取信息=请求失败:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("Api", "csdsd:" + response);
                        BaseBean baseBean = JsonFactory.getInstance().jsonToObject(response, BaseBean.class);
                        if (baseBean.getCode() != 200) return;
                    }
                });
    }

    /**
     * Asks the lucky endpoint for this role's draw count and reminder flag. roleId carries the cp
     * role id and roleIdPublish the platform role id, matching the two ids held in GmInfor.
     */
    private void getLuckcyData() {
        Map map = new HashMap();
        map.put("gameId", getInfo().getGame_id());
        map.put("roleId", getInfo().getCp_role_id());
        map.put("roleName", getInfo().getRole_name());
        map.put("serviceId", getInfo().getServer_id());
        map.put("platformId", getInfo().getPlatform_id());
        map.put("userId", getInfo().getSuper_user_id());
        map.put("roleIdPublish", getInfo().getRole_id());
        map.put("random", System.currentTimeMillis() + "");
        HttpFactory.getDataAsyncNoSign(SuperHelper.geApi().getPropShopApi() + "korea-api/luckySdk/isReminder",
                map, new HttpFactory.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e(Constant.tagError, "获取信息=请求失败:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("Api", "getLuckcyData:" + response);
                        BaseBean baseBean = JsonFactory.getInstance().jsonToObject(response, BaseBean.class);
                        if (baseBean.getCode() != 200) return;
                        LuckyThreeBean luckyThreeBean = JsonFactory.getInstance().jsonToObject(response, LuckyThreeBean.class);
                        Log.i("Api", "getLuckcyData:" + luckyThreeBean.getData().getNum());
                        nums = luckyThreeBean.getData().getNum();
                        isReminders = luckyThreeBean.getData().getIsReminder();
                        Log.i("Api", "getLuckcyData:" + response);
                        if (isReminders.equals("0")) {
                            // A new dialog is skipped only when the previous one is still showing
                            // with the same count: an open dialog with "2" and a new "2" returns
                            // early, while a new "3" opens a second dialog and becomes the tracked
                            // one.
                            if (!(dialogs != null && dialogs.isShow() && copynums.equals(nums))) {
                                dialogs = new LuckDialog(activity, GMHelper.getInfo().getRole_id(), GMHelper.getInfo().getServer_id(), nums);
                                dialogs.setCancelable(false);
                                dialogs.setNum(nums);
                                dialogs.show();
                                copynums = nums;
                            } else {
                                return;
                            }

                        }
                        // 300 * 1000 ms is five minutes; when the count is "3" and the reminder
                        // flag is "1", the message is removed again straight away.
                        handler.sendEmptyMessageDelayed(SHOW_THREE_LUCKY, 300 * 1000);
                        if (nums.equals("3") && isReminders.equals("1")) {
                            handler.removeMessages(SHOW_THREE_LUCKY);
                        }
                    }
                });
    }

    /**
     * Formats the open time, parses it back into mOpenServiceTime, and asks UtilTime for the end
     * date activeValidDays later; an empty end string stops the chain.
     */
    private void getOnePayOpenTimeData() {
        HttpFactory.getDataAsyncNoSign(SuperHelper.geApi().getPropShopApi() + "korea-api/activity/cardConfig/getOpenTimeByGameId/" + getInfo().getGame_id() + "/" + getInfo().getServer_id(),
                new HttpFactory.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e(Constant.tagError, "获取信息=请求失败:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        BaseBean baseBean = JsonFactory.getInstance().jsonToObject(response, BaseBean.class);// json解析
                        if (baseBean.getCode() != 200) return;
                        OnePay648OpenTimeBean onePay648OpenTimeBean = JsonFactory.getInstance().jsonToObject(response, OnePay648OpenTimeBean.class); // json解析;
                        String openTime = UtilTime.dateToString((onePay648OpenTimeBean.getData()), "yyyy-MM-dd HH:mm:ss");
                        mOpenServiceTime = UtilTime.getDate(openTime);
                        String endTime = UtilTime.getDateStr(openTime, activeValidDays);
                        if (endTime.length() > 0) {
                            // Only a convert_between result other than the string "88" goes on to
                            // the popout-delay request.
                            String timeLeft = UtilTime.convert_between(endTime);
                            Log.i("Api", "timeLeft" + timeLeft);
                            if (!timeLeft.equals("88")) {
                                initPopOnePayMenu();
                            }
                        }
                    }
                });
    }

    /**
     * Last network step: reads the popout delay in seconds and posts showOnePayDialog after it,
     * e.g. 30 gives 30000 ms; code 400 shows the server message instead.
     */
    private void initPopOnePayMenu() {
        HttpFactory.getDataAsyncNoSign(SuperHelper.geApi().getPropShopApi() + "korea-api/activity/cardConfig/getPopoutTime/" + getInfo().getGame_id() + "/" + getInfo().getServer_id(),
                new HttpFactory.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e(Constant.tagError, "获取信息=请求失败:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        OnePay648OpenMoneyBean onePay648OpenMoneyBean = JsonFactory.getInstance().jsonToObject(response, OnePay648OpenMoneyBean.class);

                        if (onePay648OpenMoneyBean.getCode() == 200) {
                            // data must be an integer string, or parseInt throws and no dialog is
                            // posted.
                            one_pay_time=Integer.parseInt(onePay648OpenMoneyBean.getData());
                            isShowFirstOnePayPopMenu=true;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showOnePayDialog();
                                }
                            },one_pay_time*1000);
                        } else if (onePay648OpenMoneyBean.getCode() == 400) {
                            Toast.makeText(activity, onePay648OpenMoneyBean.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e(Constant.tagError, "获取初始化信息失败");
                        }
                    }
                });

    }

    /**
     * 一元购弹窗：倒计时到开服时间加活动天数，购买打开折扣页的一元购菜单，弹出后记录
     */
    private void showOnePayDialog() {
        // The dialog style is looked up by resource name at runtime through MResource rather than
        // through a compiled R id.
        OnePay648TipsDialog onePayDialog = new OnePay648TipsDialog(activity, MResource.getIdByName(activity, "style", "sellalia_style_405"));
        onePayDialog.setOnClickSureInterface(new OnePay648TipsDialog.OnClickSureInterface() {
            @Override
            public void onClickSure() {
                openUI(FunctionType.SuperDiscount, String.valueOf(Constant.MENU_ONE_PAY_648_ID));
            }
        });
        onePayDialog.show();
        // The open time and day count are passed after show(), so the dialog receives the values
        // the chain stored.
        onePayDialog.setServiceTime(mOpenServiceTime, activeValidDays);
        // Every appearance of the dialog is reported to the server.
        getOnePaySavePopOutData();
    }

    /**
     * 初始化广播
     */
    private void initBroadCast() {
        // Without an Activity nothing is registered; both constructors and the 1002 retry call
        // this, and initLifeMethod needs the Activity for the timer and the fragment manager.
        if (activity == null) return;
        initLifeMethod();
        // A new receiver is created and registered for the four actions on each call, and the
        // listeners below are attached to it after registration.
        GMSDKBroadcast gmsdkBroadcast = new GMSDKBroadcast();
        List<String> actionList = new ArrayList<>();
        actionList.add(LogoutListen.ACTION_SUCCESS);
        actionList.add(LoginListen.ACTION_SUCCESS);
        actionList.add(GameInforListen.ACTION_SUCCESS);
        actionList.add(PopIndexListen.ACTION_SUCCESS);
        if (!gmsdkBroadcast.isOrderedBroadcast()) {
            SuperUtil.register_broadcast(activity, gmsdkBroadcast, actionList);
        }
        // Logout resets everything that login and entry set up: the stored user info,
        // loginSuccess, the timer thread, the store dialog reference, both tick counters and the
        // cached identity.
        gmsdkBroadcast.setLogoutListen(new LogoutListen() {
            @Override
            public void defeat(String msg) {
                Log.e(LogoutListen.class.getCanonicalName(), "logout失败:" + msg);
            }

            @Override
            public void logout_success(String msg) {
                Log.e(LogoutListen.class.getCanonicalName(), "Logout成功:" + msg);
                SuperHelper.geApi().getGameHandle().removeUserInfo();
                loginSuccess = false;
                OnLineTimeUtil.getInstance().interruptThread();
                if (mGMStoreDialog != null) {
                    // Dropping the reference makes the next openUI build a fresh store dialog.
                    mGMStoreDialog = null;
                }
                isRun = false;
                luckTimeIndex = 0;
                shopTimeIndex = 0;
                infor = null;
            }

            @Override
            public void logout_defeat(String msg) {
                Log.e(LogoutListen.class.getCanonicalName(), "道具商城监听Logout_defeat:" + msg);
            }
        });
        gmsdkBroadcast.setLoginListen(new LoginListen() {
            @Override
            public void defeat(String msg) {
                Log.e(LoginListen.class.getCanonicalName(), "defeat:" + msg);
            }

            // Login starts the timer and sets isFirstUpload, so the next role-info broadcast is
            // accepted even without enterserver; loginSuccess itself waits for that broadcast.
            @Override
            public void login_success(String msg) {
                Log.e(LoginListen.class.getCanonicalName(), "登录成功");

                isRun = true;
                OnLineTimeUtil.getInstance().runTimeThread();
                isFirstUpload = true;
                infor = null;
            }

            @Override
            public void login_defeat(String msg) {
                Log.e(LoginListen.class.getCanonicalName(), "login_defeat:" + msg);
            }
        });
        gmsdkBroadcast.setInforListen(new GameInforListen() {
            @Override
            public void game_info_success(String msg) {
                // Accepts a message that mentions enterserver or is the first one after login; a
                // later message that only says levelup skips this block.
                if (!TextUtils.isEmpty(msg) && (msg.contains("enterserver") || isFirstUpload)) {
                    luck_continue_request = true;
                    loginSuccess = true;//登录成功的判断
                    // loginSuccess must be set before this call, because initData returns
                    // immediately otherwise.
                    initData();
                    if (!isShowFirstPopMenu) {
                        initPopMenu();
                    }
                    if (!isShowFirstOnePayPopMenu) {
                        getOnePayIsPopOutData();
                    }
                    isFirstUpload = false;
                }
                // On levelup, infor is cleared to reread the level, and every configured "min,max"
                // range holding it requests the level gift data; with ranges "1,20" and "20,30",
                // level 25 matches only the second, while level 20 matches both and sends two
                // requests.
                if (!TextUtils.isEmpty(msg) && msg.contains("levelup")) {
                    infor = null;
                    String role_level = getInfo().getRole_level();
                    Config.getInstance().setNowLevel(role_level);
                    if (!TextUtils.isEmpty(role_level)) {
                        if (Config.getInstance().getLevel_list() != null) {
                            int nowLevel = Integer.parseInt(role_level);
                            for (int i = 0; i < Config.getInstance().getLevel_list().size(); i++) {
                                // Each range needs two numeric parts; text without a comma throws
                                // ArrayIndexOutOfBoundsException and non-numeric parts throw
                                // NumberFormatException.
                                String[] level_range = Config.getInstance().getLevel_list().get(i).split(",");
                                if (nowLevel >= Integer.parseInt(level_range[0]) && nowLevel <= Integer.parseInt(level_range[1])) {
                                    requestLevelRangeData(role_level);
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void defeat(String msg) {

            }

            @Override
            public void game_info_defeat(String msg) {

            }
        });
        gmsdkBroadcast.setPopIndexListen(new PopIndexListen() {
            @Override
            public void defeat(String msg) {

            }

            @Override
            public void go_index_success(String indexMethod, String url, String paramslevel) {
                GMHelper.this.paramslevel = paramslevel;
                if (url.contains("welfare")) {// 开启福利
                    openUI(FunctionType.GMStore, indexMethod);
                } else {// 开启折扣
                    openUI(FunctionType.SuperDiscount, indexMethod);
                }
            }

            @Override
            public void pay_defeat(String msg) {

            }
        });
    }

    /**
     * Turns timer ticks and queued menu ids into handler messages so every dialog opens on the
     * main thread; UpdateTime calls TimerMessage from the timer listener, and showDialog, already
     * on the handler, calls the other three.
     */
    OnShowDialogListener onShowDialogListener = new OnShowDialogListener() {
        @Override
        public void showHnitDialog() {
            Message msg = Message.obtain();
            msg.what = SHOW_HNIT_DIALOG;
            handler.sendMessage(msg);
        }

        @Override
        public void TimerMessage() {
            // The countdown message is sent only while hnitView is showing with time left, but
            // AUTO_CHECK_DIALOG is sent on every tick.
            if (null != hnitView && hnitView.isShowing() && countdownNum > 0) {
                Message msg = Message.obtain();
                msg.what = AUTO_CLOSE_COUNTDOWN;
                handler.sendMessage(msg);
            }
            Message msg = Message.obtain();
            msg.what = AUTO_CHECK_DIALOG;
            handler.sendMessage(msg);
        }

        @Override
        public void showGiftPack() {
            Message msg = Message.obtain();
            msg.setData(new Bundle());
            msg.what = GMHelper.SHOW_GIFT_PACK;
            handler.sendMessage(msg);

        }

        @Override
        public void showBugLottery() {
            Message msg = Message.obtain();
            msg.setData(new Bundle());
            msg.what = GMHelper.SHOW_BUG_LOTTERY;
            handler.sendMessage(msg);
        }
    };

    /**
     * Runs on each AUTO_CHECK_DIALOG. Config decides whether a dialog may open and which menu id
     * is next, and -1 does nothing; every other id maps to one action, either a handler message, a
     * store page or a level request.
     */
    private void showDialog() {
        if (!Config.getInstance().isCanOpenDialog()) return;
        int showDialogType = Config.getInstance().getShowDialogType();
        if (showDialogType != -1) {
            if (showDialogType == Constant.MENU_LUCK_PACKAGE_ID) {
                onShowDialogListener.showGiftPack();
            } else if (showDialogType == Constant.MENU_WXSC_ID) {
                openUI(FunctionType.GMStore, "20");
            } else if (showDialogType == Constant.MENU_BUG_ID) {
                onShowDialogListener.showBugLottery();
            } else if (showDialogType == 19) {
            } else if (showDialogType == Constant.MENU_CZLB_ID) {
                openUI(FunctionType.SuperDiscount, "18");
            }else if (showDialogType == Constant.MENU_XGLB_ID){
                // Uses the level Config stored on the last levelup broadcast.
                requestLevelRangeData(Config.getInstance().getNowLevel());
            }else if (showDialogType == Constant.MENU_XSLB_ID){
                onShowDialogListener.showHnitDialog();
            }else if(showDialogType== Constant.MENU_KAKAO_1_ID){
                // Opens the GMStore page at index "23" after the popup delay read by initPopMenu,
                // which is 0 if that request has not yet answered.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openUI(FunctionType.GMStore, "23");
                    }
                },kakao_time*1000);
            }
        }
    }

    /**
     * True at start and after each login, false after the first accepted role-info broadcast.
     */
    private boolean isFirstUpload = true;

    /**
     * Creates the instance only when none exists; later calls return the first instance and ignore
     * their argument.
     */
    @Deprecated
    public static GMHelper init(Application application) {
        Log.e("zc", "GMHelper init1");
        if (sdk == null) {
            synchronized ("com.sellalia.sellalia_real.base.GMHelper") {
                sdk = new GMHelper(application);
            }
        }
        return sdk;
    }

    /**
     * A later call with another Activity returns the existing instance, still bound to the first
     * Activity; the openGMStore overloads are what rebind it.
     */
    public static GMHelper init(Activity activity) {
        Log.e("zc", "GMHelper init2");
        if (sdk == null) {
            synchronized ("com.sellalia.sellalia_real.base.GMHelper") {
                sdk = new GMHelper(activity);
            }
        }
        return sdk;
    }

    /**
     * Config request against the prop API's INIT path, sent only after login: on success it
     * updates Config times from InItBean and registers another online-upload listener.
     */
    @Deprecated
    private void refreshConfigTime() {
        if (!loginSuccess) return;
        infor = null;
        Map map = new HashMap();
        map.put("game_id", getInfo().getGame_id());
        map.put("server_id", getInfo().getServer_id());
        map.put("role_id", getInfo().getRole_id());
        map.put("player_id", getInfo().getCp_role_id());
        HttpFactory.getDataAsyncNoSign(SuperHelper.geApi().getPropApi() + NewApi.INIT,
                map, new HttpFactory.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e(Constant.tagError, "获取信息=请求失败:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        BaseObj baseObj = JsonFactory.getInstance().fromJson(response, InItBean.class);
                        if (baseObj.isSuccess()) {
                            Config.getInstance().updateTime((InItBean) baseObj.getData());
                            addOnLineUploadListener();

                        } else if (baseObj.getCode() == 400) {
                            Toast.makeText(activity, baseObj.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e(Constant.tagError, "获取初始化信息失败");
                        }
                    }
                });
    }

    /**
     * Fetches the menu list with an MD5 sign over user, role, player, server and game ids,
     * timestamp and key, in that order. On success Config's timings are updated before
     * addOnLineUploadListener, which reads the report interval from Config.
     */
    private void initData() {
        if (!loginSuccess) return;
        // Cleared so the request and the sign use the current role and server.
        infor = null;
        Map map = new HashMap();
        map.put("game_id", getInfo().getGame_id());
        map.put("role_id", getInfo().getRole_id());
        map.put("service_id", getInfo().getServer_id());
        map.put("super_user_id", getInfo().getSuper_user_id());
        map.put("player_id", getInfo().getCp_role_id());
        String time = System.currentTimeMillis() + "";
        map.put("random", time);
        String md5 = MD5.String2MD5Method1(getInfo().getSuper_user_id() + getInfo().getRole_id()
                + getInfo().getCp_role_id() + getInfo().getServer_id()
                + getInfo().getGame_id() + time + SuperUtil.getManifest("gm_sign_key"));
        map.put("sign", md5);
        HttpFactory.postDataAsyncJsonNoSign(SuperHelper.geApi().getPropShopApi() + "korea-api/mallconfig/api/menuList",
                map, new HttpFactory.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e(Constant.tagError, "获取信息=请求失败:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        BaseObj baseObj = JsonFactory.getInstance().fromJson(response, NewInItBean.class); //json解析
                        if (baseObj.isSuccess()) {
                            Config.getInstance().updateTime((NewInItBean) baseObj.getData());
                            addOnLineUploadListener();
                        } else if (baseObj.getCode() == 400) {
                            Toast.makeText(activity, baseObj.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e(Constant.tagError, "获取初始化信息失败");
                        }
                    }
                });

        // For the Korean-language check only, Config is asked to request phone binding for this
        // game and user, independent of the menu request above.
        if (LanguageUtil.isKO()) {
            Config.getInstance().reqBindPhone(getInfo().getGame_id(), getInfo().getSuper_user_id());
        }

    }


    /**
     * Registers a periodic upload at Config's report interval. Each run posts identity and level
     * and queues every menu id with is_status 1 for showDialog. It also records today's day and
     * month for UpdateTime's once-a-day key and adds the per-tick listener; each successful
     * initData call runs this again.
     */
    public void addOnLineUploadListener() {
        OnLineTimeUtil.getInstance().addOnLineUploadListener(new TimeThreadTimeOnLineUploadListener() {
            @Override
            public void run() {

                Map map = new HashMap();
                map.put("game_id", getInfo().getGame_id());
                map.put("role_id", getInfo().getRole_id());
                map.put("server_id", getInfo().getServer_id());
                map.put("super_user_id", getInfo().getSuper_user_id());
                map.put("player_level", getInfo().getRole_level());
                String time = System.currentTimeMillis() + "";
                map.put("random", time);
                String md5 = MD5.String2MD5Method1(getInfo().getGame_id() + getInfo().getRole_id()
                        + getInfo().getServer_id() + getInfo().getSuper_user_id()
                        + time + SuperUtil.getManifest("gm_sign_key"));
                map.put("sign", md5);
                HttpFactory.getDataAsyncNoSign(SuperHelper.geApi().getPropApi() + NewApi.NEW_ONLINE,
                        map,
                        new HttpFactory.ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {
                                Log.e("时长上报:", e.toString());
                            }

                            @Override
                            public void onResponse(String response) {
                                BaseObj baseObj = JsonFactory.getInstance().fromJson(response, Object.class); //json解析
                                if (baseObj.getCode() == 400) {
                                    Toast.makeText(activity, baseObj.getMsg(), Toast.LENGTH_SHORT).show();
                                } else if (baseObj.getCode() == 200) {
                                    // data is turned back into text with toString and parsed as a
                                    // list; each queued menu_id must be numeric or parseInt
                                    // throws.
                                    List<OnLineBean> onLineBeanList = JsonFactory.getInstance().jsonToList(baseObj.getData().toString(), OnLineBean.class);
                                    for (OnLineBean onLineBean : onLineBeanList) {
                                        if (onLineBean.getIs_status() == 1) {
                                            Config.getInstance().addDialogIndex(Integer.parseInt(onLineBean.getMenu_id()));
                                        }
                                    }

                                }
                                Log.e("时长上报:", response);
                            }
                        });
            }
        }, Config.getInstance().getOnline_time_report());
        // The day and month are taken once, here; on 7 March, "07" and "03" parse to 7 and 3, so
        // role abc gets the key abc.3.7.
        long time = System.currentTimeMillis();
        String day = (String) DateFormat.format("dd", time);
        String month = (String) DateFormat.format("MM", time);
        dayOfMonth = Integer.parseInt(day);
        currentMonth = Integer.parseInt(month);
        OnLineTimeUtil.getInstance().addTimeListener(mTimeCountDown);
    }

    /**
     * Count of the dialog last opened by getLuckcyData, compared with the next response to avoid
     * showing the same count twice.
     */
    private String copynums = "";
    private int dayOfMonth;
    private int currentMonth;
    /**
     * Per-tick listener added in addOnLineUploadListener; each call of that method passes this
     * same object.
     */
    TimeThreadListener mTimeCountDown = new TimeThreadListener() {
        @Override
        public void run() {
            UpdateTime();
        }
    };
    /**
     * Set by login and cleared by logout; UpdateTime does nothing while it is false.
     */
    private boolean isRun = false; //判断是否要开始计时
    /**
     * Ticks counted while the store dialog is not showing; reset to zero only on logout.
     */
    private int shopTimeIndex = 0;

    /**
     * Per-tick step that needs a running timer and a complete identity (role id, token and cp role
     * id), then drives the shop counter, the dialog check and the luck counter in that order.
     */
    private void UpdateTime() {
        if (!isRun) {
            return;
        }
        GmInfor info = getInfo();
        if (info == null) return;
        if (TextUtils.isEmpty(info.getRole_id()) ||
                TextUtils.isEmpty(info.getToken()) ||
                TextUtils.isEmpty(info.getCp_role_id())) return;

        int timeShowDialog = Config.getInstance().getShop_time();
        // The flag is stored per cp role id, month and day, so the shop dialog is queued at most
        // once per role per day.
        boolean isShowed = (boolean) GmStoreSpUtil.get(activity, getInfo().getCp_role_id() + "." + currentMonth + "." + dayOfMonth, false);
        // An equality test, so the dialog is queued on exactly one tick: with shop time 60 and the
        // store closed throughout, the 61st tick finds the index at 60.
        if (shopTimeIndex == Config.getInstance().getShop_time() && !isShowed) {
            Config.getInstance().addDialogIndex(Constant.MENU_XSLB_ID);
            GmStoreSpUtil.put(activity, getInfo().getCp_role_id() + "." + currentMonth + "." + dayOfMonth, true);
        }
        // Sent before the counters move on, so a dialog queued just above is picked up on this
        // same tick.
        onShowDialogListener.TimerMessage();
        // Time spent with the store dialog showing does not count toward the shop time.
        if (mGMStoreDialog == null || (!mGMStoreDialog.isShow())) {
            shopTimeIndex++;
        }

        if (luck_continue_request) {
            GmInfor gmInfo = getInfo();
            if (gmInfo == null) return;
            Log.e("zc", "sdk_remark==");
            if (gmInfo.getRole_id() == null || gmInfo.getServer_id() == null ||
                    activity == null || gmInfo.getRole_id().equals("")) {
                // Leaves the request on, so later ticks try again once the identity and Activity
                // are ready.
                luck_continue_request = true;
                return;
            }
            this.luckTimeIndex++;
            // With luck time 10 and bug time 30, the lucky package is queued when the index
            // reaches 10, and at 32 counting stops until the next accepted role-info broadcast.
            int max = Math.max(Config.getInstance().getLuck_time(), Config.getInstance().getBug_time());
            if (luckTimeIndex > max + 1) {
                luck_continue_request = false;
                return;
            }
            // The lucky package is queued only when Config's menu list contains "1".
            if (Config.getInstance().getMenu_list().contains("1")) {
                if (luckTimeIndex == Config.getInstance().getLuck_time()) {
                    Config.getInstance().addDialogIndex(Constant.MENU_LUCK_PACKAGE_ID);
                }
            }

        }

    }

    /**
     * Created once and then reused, so a second level response updates the open dialog instead of
     * adding another.
     */
    private XGLBTipsDialog levelDialog;

    /**
     * Requests gift data for a level with an MD5 sign over game, role, server and platform ids,
     * level, timestamp and key, in that order; the level comes from the levelup broadcast or from
     * Config.
     */
    private void requestLevelRangeData(final String role_level) {
        Map map = new HashMap();
        map.put("game_id", getInfo().getGame_id());
        map.put("role_id", getInfo().getRole_id());
        map.put("server_id", getInfo().getServer_id());
        map.put("platform_id", getInfo().getPlatform_id());
        map.put("level", role_level);
        String time = System.currentTimeMillis() + "";
        map.put("random", time);
        String md5 = MD5.String2MD5Method1(getInfo().getGame_id() + getInfo().getRole_id()
                + getInfo().getServer_id() + getInfo().getPlatform_id()
                + role_level + time + SuperUtil.getManifest("gm_sign_key"));
        map.put("sign", md5);
        HttpFactory.getDataAsyncNoSign(SuperHelper.geApi().getPropApi() + NewApi.LEVEL_UPLOAD,
                map, new HttpFactory.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e(Constant.tagError, "请求等级礼包数据失败:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            BaseObj baseObj = JsonFactory.getInstance().fromJson(response, LevelTipsBean.class);
                            if (baseObj.isSuccess() && baseObj.getData() != null) {
                                // The dialog appears only when the data holds at least one item;
                                // an empty list changes nothing.
                                if (((LevelTipsBean) baseObj.getData()).getItems() != null && ((LevelTipsBean) baseObj.getData()).getItems().size() > 0) {
                                    if (levelDialog == null) {
                                        levelDialog = new XGLBTipsDialog(activity, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });
                                    }
                                    // show() runs only if the dialog is hidden, but refreshData
                                    // always runs, so an open dialog gets the new level's items.
                                    if (!levelDialog.isShowing())
                                        levelDialog.show();
                                    levelDialog.refreshData((LevelTipsBean) baseObj.getData());
                                }
                            } else if (baseObj.getCode() == 400) {
                                Toast.makeText(activity, baseObj.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Any exception, including a parse failure or a bad cast, only logs,
                            // so one bad response does not affect later ones.
                            e.printStackTrace();
                            Log.e(Constant.tagError, "GM请求对应等级礼包数据json解析失败:" + e.toString());
                        }
                    }
                });
    }

    /**
     * Builds identity from the game handle's remark JSON plus manifest ids. All reads happen
     * before any setter, so a missing required key (role_name, service_id, service_name,
     * super_role_id or role_level) leaves every field unset, and that empty object is returned and
     * cached by getInfo.
     */
    private GmInfor parseInfor() {
        GmInfor gmInfor = new GmInfor();
        String remark = SuperHelper.geApi().getGameHandle().getRemark();
        Log.e(TAG, "parseInfor");
        try {
            JSONObject remarkJson = new JSONObject(remark);
            String role_name = remarkJson.getString("role_name");
            String service_id = remarkJson.getString("service_id");
            String service_name = remarkJson.getString("service_name");
            String role_id = remarkJson.getString("super_role_id");//用户平台角色id
            // optString gives an empty string for a missing key, so token, user id and cp role id
            // never stop the parse; UpdateTime later rejects an empty token or cp role id.
            String token = remarkJson.optString("super_token");
            String super_user_id = remarkJson.optString("super_user_id");
            // Game and platform ids come from manifest metadata rather than the remark, so they
            // are the same for every role.
            String Game_id = SuperUtil.getManifest("Super_Game_ID");
            String Platform_id = SuperUtil.getManifest("Super_Channe_ID");
            String player_id = remarkJson.optString("cp_role_id");//游戏角色ID
            String role_level = remarkJson.getString("role_level");
            gmInfor.setRole_id(role_id);
            gmInfor.setServer_id(service_id);
            gmInfor.setToken(token);
            gmInfor.setSuper_user_id(super_user_id);
            gmInfor.setGame_id(Game_id);
            gmInfor.setPlatform_id(Platform_id);
            gmInfor.setCp_role_id(player_id);
            gmInfor.setRole_name(role_name);
            gmInfor.setServer_name(service_name);
            gmInfor.setRole_level(role_level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gmInfor;
    }

    /**
     * Throws RuntimeException until init has created the instance.
     */
    public static GMHelper geApi() {
        if (sdk == null) {
            throw new RuntimeException("GMHelper未初始化");
        }
        return sdk;
    }

    /**
     * Reparses only when the cache is null, so callers that need fresh values clear infor first.
     */
    public static GmInfor getInfo() {
        if (infor == null) {
            infor = geApi().parseInfor();
        }
        return infor;
    }

    /**
     * Opens the discount page at index "7".
     */
    public void openGMStoreLevel(){
        openUI(FunctionType.SuperDiscount, "7");
    }

    /**
     * One-shot parameter from the pop-index broadcast, passed to the next show call and then
     * cleared.
     */
    private String paramslevel = "";

    /**
     * 打开商城界面
     */
    public void openUI(final FunctionType type, final String indexMethod) {
        // Returns before entry or when the reread identity has no server id. With getIsPropUrl "1"
        // the base URL gets /super/welfare? for GMStore and /super/discount? for every other type;
        // otherwise the new API root is used as it is.
        if (!loginSuccess) return;
        infor = null;
        if (TextUtils.isEmpty(getInfo().getServer_id())) {
            Log.e("zc", "未获取到服务器id");
            return;
        }
        String gmBaseUrl = "";

        // The comparison runs on the returned value, so it must not be null here.
        if (SuperHelper.geApi().getIsPropUrl().equals("1")) {
            if (type == FunctionType.GMStore) {
                gmBaseUrl = SuperHelper.geApi().getNewApi() + "/super/welfare?";
            } else {
                gmBaseUrl = SuperHelper.geApi().getNewApi() + "/super/discount?";
            }
        } else {
            gmBaseUrl = SuperHelper.geApi().getNewApi();
        }

        Log.i("Api", "跳转" + gmBaseUrl);
        // The dialog is built once, on first use, with this call's index, top-up callback, URL and
        // type, and the same object serves every later call until logout clears it.
        if (mGMStoreDialog == null) {
            mGMStoreDialog = new GMStoreDialog(activity, indexMethod,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (topupListen != null) {
                                topupListen.onTopupClick("");
                            }
                            if (iTopupListen != null) {
                                iTopupListen.onTopupClick();
                            }
                        }
                    }, gmBaseUrl, type);
            Log.i("Api", "跳转3" + gmBaseUrl + mGMStoreDialog.isShow());

            if (!mGMStoreDialog.isShow()) {
                Log.i("Api", "跳转4" + gmBaseUrl);
                mGMStoreDialog.show(indexMethod, gmBaseUrl, paramslevel);
                paramslevel = "";
            }
        } else {
            Log.i("Api", "跳转2" + gmBaseUrl + mGMStoreDialog.isShow());

            if (!mGMStoreDialog.isShow()) {
                Log.i("Api", "跳转5" + gmBaseUrl);
                mGMStoreDialog.show(indexMethod, gmBaseUrl, paramslevel);
                paramslevel = "";
            } else {
                // Called again while the dialog is already showing, with the new index and URL.
                mGMStoreDialog.show(indexMethod, gmBaseUrl, paramslevel);
                paramslevel = "";
            }
        }
    }

    /**
     * Rebinds the Activity and the legacy listener (a static field written through this), then
     * opens GMStore on the UI thread, posting through runOnUiThread when called from another
     * thread.
     */
    @Deprecated
    public void openGMStore(final Activity activity, GmTopupListen topupListen) {
        this.activity = activity;
        this.topupListen = topupListen;
        if (isMainThread()) {
            openUI(FunctionType.GMStore, "");
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openUI(FunctionType.GMStore, "");
                }
            });
        }
    }

    /**
     * Rebinds the Activity and listener, prepares Config's loading view for this Activity, then
     * opens the page for the given type on the UI thread; types not listed in the switch open
     * nothing.
     */
    public void openGMStore(FunctionType functionType, final Activity activity, IGmTopupListen iTopupListen) {
        this.activity = activity;
        this.iTopupListen = iTopupListen;
        // Runs before openUI, so the loading view is tied to the Activity passed here.
        Config.getInstance().initLoading(activity);
        switch (functionType) {
            case GMStore://开启福利
                if (isMainThread()) {
                    openUI(FunctionType.GMStore, "");
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openUI(FunctionType.GMStore, "");
                        }
                    });
                }
                Log.e(Constant.tagError, "FunctionType.GMStore");
                break;
            case SuperDiscount:
                if (isMainThread()) {
                    openUI(FunctionType.SuperDiscount, "");
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openUI(FunctionType.SuperDiscount, "");
                        }
                    });
                }
                Log.e(Constant.tagError, "FunctionType.SuperDiscount");
                break;
            case ResourcesStore:
                if (isMainThread()) {
                    openUI(FunctionType.ResourcesStore, "");
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openUI(FunctionType.ResourcesStore, "");
                        }
                    });
                }
                Log.e(Constant.tagError, "FunctionType.ResourcesStore");
                break;
        }
    }

    /**
     * Unlike the other overloads, this calls openUI on the caller's thread without switching to
     * the UI thread.
     */
    @Deprecated
    public void openGMStore(final Activity activity, IGmTopupListen iTopupListen) {
        this.activity = activity;
        this.iTopupListen = iTopupListen;
        openUI(FunctionType.GMStore, "");
    }

    /**
     * Compares the current thread with the main looper's thread, which decides whether openUI can
     * run directly.
     */
    private boolean isMainThread() {
        return (Thread.currentThread() == Looper.getMainLooper().getThread());
    }


    /**
     * Ticks counted by UpdateTime while luck_continue_request is on; reset to zero only on logout.
     */
    private int luckTimeIndex = 0;
    private boolean flag = false;
    /**
     * Handler code that the video downloader sends once a download finishes.
     */
    public static final int AD_VIDEO_DOWNLOAD_SUCCESS = 888;


    /**
     * False for a missing path or when File throws, e.g. for a null path; true only when the file
     * exists.
     */
    @Deprecated
    public boolean fileIsExists(String path) {
        try {
            File f = new File(path);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Last ad video URL returned by the server; the handler saves it after a successful download.
     */
    String video_url = "";

    /**
     * Sets the local target file, asks the free-video endpoint with screen_type 2 in portrait and
     * 1 otherwise, and skips the download when the URL equals the one saved after the last
     * finished download.
     */
    @Deprecated
    public void downLoadAdVideo() {
        String videoDir = FileUtils.getCacheDirectory(activity, "advideo").getAbsolutePath();
        Config.getInstance().setLocalAdVideoPath(videoDir + "/AdVideo.mp4");
        //先去服务器上查看一下哦
        Map map = new HashMap();
        map.put("game_id", getInfo().getGame_id());
        map.put("platform_id", getInfo().getPlatform_id());
        map.put("role_id", getInfo().getRole_id());
        map.put("server_id", getInfo().getServer_id());
        // Orientation is read from the current Activity's configuration at the time of the call.
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {//手机横竖屏判断
            map.put("screen_type", 2);
        } else {
            map.put("screen_type", 1);
        }

        HttpFactory.getDataAsyncNoSign(SuperHelper.geApi().getPropApi() + "/" + Api.FREE_VIDEO_GIFT, map, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String string) {

                try {
                    JSONObject object = new JSONObject(string);
                    String data = object.getString("data");
                    int status = object.getInt("status");
                    // Continues only for status 200 with data that is neither "[]" nor empty;
                    // getJSONObject then needs data to be an object, or the catch below logs the
                    // failure.
                    if (status == 200 && !"[]".equals(data) && !TextUtils.isEmpty(data)) {
                        //请求服务器成功down
                        JSONObject video_object = object.getJSONObject("data");
                        video_url = video_object.getString("video_url");
                        if (TextUtils.isEmpty(video_url)) {
                            return;
                        }
                        // Equal URLs mean that video was already downloaded, so nothing starts.
                        String downed_urls = (String) GmStoreSpUtil.get(activity, Config.getInstance().getAD_VIDEO_SP_KEY(), "");
                        if (downed_urls.equals(video_url)) {
                            Log.e("download_video", "此广告视频链接已经下载了: " + video_url);
                            return;
                        }
                        // The download runs on a new thread and gets the main-thread handler,
                        // whose AD_VIDEO_DOWNLOAD_SUCCESS branch stores video_url.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {

                                    new BreakpointDownloader(1, video_object.getString("video_url"), handler, activity).download();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("loaded_string", " 请求视频礼包并下载资源json解析失败:" + e.toString());
                }
            }
        });

    }


    /**
     * Initialises OnLineTimeUtil with the Activity before the no-argument getInstance calls below,
     * and adds a step listener that only logs the value it receives, with 10 passed as the step
     * argument.
     */
    private void initLifeMethod() {
        OnLineTimeUtil.getInstance(activity);
        OnLineTimeUtil.getInstance().addTimeStepListener(new TimeThreadStepListener() {
            @Override
            public void run(int time) {
                Log.e("Logging", time + "在线时长");
            }
        }, 10);
        String TAG = "LifeCycleFragment";
        final android.app.FragmentManager fragmentManager = activity.getFragmentManager();
        // Looks the fragment up by tag so an Activity that already has one reuses it and gets no
        // second copy.
        LifeCycleFragment lifeCycleFragment = (LifeCycleFragment) fragmentManager.findFragmentByTag(TAG);
        if (lifeCycleFragment == null) {
            lifeCycleFragment = new LifeCycleFragment();
            // commitAllowingStateLoss lets the add go through even after the Activity has saved
            // its state, where commit would throw IllegalStateException.
            fragmentManager.beginTransaction().add(lifeCycleFragment, TAG).commitAllowingStateLoss();
        }
        // Start and stop of the hosting Activity are forwarded to OnLineTimeUtil's OnStart and
        // onStop; the other callbacks do nothing, apart from logging onActivityResult.
        lifeCycleFragment.setLifeCycleListener(new LifeCycleListener() {
            @Override
            public void onActivityStarted() {
                OnLineTimeUtil.getInstance().OnStart();
            }
            @Override
            public void onActivityPaused() {
            }
            @Override
            public void onActivityResumed() {
            }
            @Override
            public void onActivityStopped() {
                OnLineTimeUtil.getInstance().onStop();
            }
            @Override
            public void onActivityDestroyed() {
            }
            @Override
            public void onActivitySaveInstanceState() {
            }
            @Override
            public void onActivityCreated() {

            }
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.e("TAG", "onActivityResult");
            }
        });

    }

    /**
     * Returns "0" without an Activity; otherwise reads the gm_version asset through SuperUtil.
     */
    public String getVersion() {
        if (activity==null){
            return "0";
        }
        return  SuperUtil.readAssetsTxt(activity, "gm_version");
    }

}
