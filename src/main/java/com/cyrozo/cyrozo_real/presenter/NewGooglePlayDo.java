/*
 * Connects a game to Google Play billing, an H5 payment page and a login screen, and answers the
 * game through the inherited send_*_listen methods. init stores the activity and calls
 * InitBilling. InitBilling takes product ids from assets, then from saved preferences, then from
 * the billing endpoint, and passes them to initProduceList. That method's product queries retry
 * every five seconds through mHandler until bInitProduct and bSetupFinis are both set, and then
 * fill the static productList. child_pay asks the server for a pay type and opens either the H5
 * dialog or a Play purchase drawn from productList. Returned purchases go through
 * payResultCallBack to the server and are then consumed.
 */
package com.cyrozo.cyrozo_real.presenter;

import com.google.common.collect.ImmutableList;

import SdkResources.DebugLogger;

import app.pay.ui.PayVoucherDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.facebook.FacebookSdk;
import com.cyrozo.cyrozo_real.basics.base.HttpFactory;
import com.cyrozo.cyrozo_real.basics.base.JsonFactory;
import com.cyrozo.cyrozo_real.common.bean.GameInfor;
import com.cyrozo.cyrozo_real.common.bean.SupersdkPay;
import com.cyrozo.cyrozo_real.common.listen.LogoutGameListen;
import com.cyrozo.cyrozo_real.login.SuperLoginActivity;
import com.cyrozo.cyrozo_real.superutil.Constant;
import com.cyrozo.cyrozo_real.superutil.EncryptedDataHolder;
import com.cyrozo.cyrozo_real.superutil.SuperUtil;

import login.SuperLoginHelper;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import report.ReportManager;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as the listener to GooglePayCommonUtils.initPlay, so the billing helper calls back into
 * the setup, purchase, consume and failure methods below.
 */
public class NewGooglePlayDo extends DoHandle implements GoogleBillingUtil.BillingUpdatesListener{
    private static final String TAG = "NewGooglePlayDo";
    /**
     * Message.what used by mHandler to retry the product query; mHandler acts on no other value.
     */
    private static final int REQUEST_PRODUCT = 1364;
    private final String Buy = "Buy";
    private final String Consume = "Consume";
    private final String Success = "Success";

    /**
     * Preferences key under which loadBilling reads, and saveBilling writes, the CR LF joined
     * product ids.
     */
    private String KEY_GOOD_IDS; //商品表
    /**
     * Buffer reused across billing responses; it holds the ids of the last successful response.
     */
    public StringBuffer good_id;//商品表
    public JSONObject billingData; //商品表
    private SupersdkPay pay;
    /**
     * Product ids separated by CR LF. It is set first from the assets file, then from the saved
     * list, then from the server list, and initProduceList splits it. It must be non-null before
     * initProduceList runs.
     */
    private String currentSKUList;//预加载商品ID集合
    private String token; //登录凭证
    private ProductDetails skuDetails;
    private NewPayH5Dialog payH5Dialog;
    /**
     * Static, so every instance shares it for the life of the process. It is keyed by product id,
     * addProduct adds or replaces entries and nothing here removes them. child_pay and
     * payResultCallBack read it.
     */
    private static  Dictionary<String,ProductDetails> productList=new Hashtable<>(); //商品详情列表缓存集合
    private static  Dictionary<String,Purchase> m_PurchaseListByToken=new Hashtable<>(); //缓存凭证交易数据
    private static  Dictionary<String,Purchase> m_PurchaseListBySku=new Hashtable<>(); //缓存sku交易数据
    private PayVoucherDialog gmShowPayDialog;
    private Activity activity;
    private String CurrentGoodid = "";
    /**
     * Gates for BeginQuestProuect: bInitProduct is set once initProduceList has filled
     * productKeys, and bSetupFinis once the billing client reports that setup finished. Neither is
     * reset here.
     */
    private boolean bInitProduct;
    private boolean bSetupFinis;
    private ArrayList<String> productKeys;
    private String email;
    private String displayName;
    private String uid;
    private int type;
    private String testSKU="android.test.purchased";
    /**
     * Set after the first game_info call, so getNoticeUrl runs at most once per instance.
     */
    public boolean isShowEnter = false;

    @Override
    public void set_package_name(String packageName) {
        Log.w(Constant.tagWarn,"set_package_name");
    }

    @Override
    public void set_game_id(String game_id) {

    }


    public NewGooglePlayDo() {
    }

    /**
     * The activity field used throughout is set only by init, not by this constructor.
     */
    public NewGooglePlayDo(Activity activity) {
        super(activity);
    }

    @Override
    public void game_info(GameInfor g_infor) {
        //公共 设置 个人数据
        setData(g_infor);
        // getRole_type must be non-null or equals throws. Only "levelUp" and "levelup" count as a
        // level up, and any value other than those and "createrole" falls into the last branch.
        if (g_infor.getRole_type().equals("createrole")){
            Log.w(Constant.tagWarn,"createrole");
        }else if (g_infor.getRole_type().equals("levelUp")||g_infor.getRole_type().equals("levelup")){
            Log.w(Constant.tagWarn,"levelUp");
            ReportManager.getInstance();
            Bundle bundle=new Bundle();
            bundle.putString("character", g_infor.getRole_id());
            // A level that does not parse as a long is recorded as 1: "12" gives 12, but "" gives
            // 1. The bundle is only logged here.
            try {
                bundle.putLong("level", Long.parseLong(g_infor.getRole_level()));
            }catch (Exception e){
                bundle.putLong("level", 1);


            }
            Log.e("EswCaMTMTHVz", "FireBase事件上报 category:level_upvalue:"+bundle.toString());
        }else {
            Log.w(Constant.tagWarn,"enterserver");
        }
        // All three reports run on every call, whatever the role type. reportData and
        // reportLoginData return at once while gameInfor is null.
        reportLoginData();
        reportData();
        reportUserData();

        /*****公告信息*******/
        if (!isShowEnter) {
            getNoticeUrl(true, g_infor.getService_id());
            isShowEnter = true;
        }
    }

    @Override
    public void child_pay(SupersdkPay pay) {
        // Stored so payResultCallBack can report the purchase once the server accepts it. game_id
        // and platform_id are written into the shared inherited fields.
        this.pay = pay;
        HashMap<String, Object> params = new HashMap<>();
        DoHandle.game_id = SuperHelper.geApi().getGame_id();
        platform_id= SuperHelper.geApi().getPlatform();
        String remark = SuperHelper.geApi().getGameHandle().getRemark();
        JSONObject jsonObject = null;
        // The game handle's remark must be valid JSON. Otherwise this method throws a
        // RuntimeException before any request is sent, and the game gets no pay callback from it.
        try {
            jsonObject = new JSONObject(remark);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        params.put("goodIdStr",pay.getGood_id());
        params.put("userId",jsonObject.optString("super_user_id"));
        params.put("platformId",platform_id);
        params.put("gameId",game_id);

        String urls = SuperHelper.geApi().getNewApi2()+"payment";
        // Every "personal" anywhere in the whole URL is stripped, not only at the end of the base,
        // before the URL goes to the H5 dialog.
        String newUrls = urls.replaceAll("personal", "");
        String json = JsonFactory.getInstance().toJson(params);
        // The answer picks the channel: code 200 with data "1" opens the H5 page, and any other
        // code or data value goes to Google Play. A network error only reports failure to the
        // game.
        HttpFactory.postDataAsyncNoSign(SuperHelper.geApi().getPropShopApi() + "korea-api/payerMax/getPayType", json, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "登录fail:" +e.toString());
                send_pay_listen_defeat("");
            }

            @Override
            public void onResponse(String response) {
                Log.e(Constant.tagError, "支付:" +response);
                try {
                    joData = new JSONObject(response);
                    Log.e(Constant.tagError, "支付" +joData);
                    if (joData.getInt("code") == 200) {
                        // A missing code or data field throws into the catch below.
                        if (joData.getString("data").equals("1"))
                        {
                            Log.i("Api",""+newUrls);
                            // The dialog reports back through PayInterfaceStatus, which maps to
                            // the game's pay success and failure callbacks.
                            payH5Dialog = new NewPayH5Dialog(activity, newUrls, NewGooglePlayDo.this.pay,super_user_id,order_id,game_id);
                            payH5Dialog.setPayInterfaceStatus(new PayInterfaceStatus() {
                                @Override
                                public void payFail() {
                                    send_pay_listen_defeat("失败");
                                }

                                @Override
                                public void paySuccess() {
                                    send_pay_listen_success("{\"code\":200,\"data\":[]}");
                                }
                            });
                            payH5Dialog.show();
                        }
                        else {
                            // Google Play can only be started for a product already in
                            // productList. On a miss, the purchase is not started, the game is told
                            // the pay failed and the product list is fetched again, so the game has
                            // to call pay again.
                            skuDetails = productList.get(pay.getGood_id());
                            if (skuDetails != null) {
                                GooglePayCommonUtils.googlePay(activity, pay.getGood_id(), pay.getGood_id(),skuDetails,order_id);
                            } else {
                                Log.w(TAG, "未在商品列表找到该商品,product=> ");
                                //重新拉取商品列表
                                initProduceList(currentSKUList);
                                send_pay_listen_defeat("");
                            }
                        }
                    }
                    else {
                        // Same Play path as above, taken when the pay-type code is not 200.
                        skuDetails = productList.get(pay.getGood_id());
                        if (skuDetails != null) {
                            GooglePayCommonUtils.googlePay(activity, pay.getGood_id(), pay.getGood_id(),skuDetails,order_id);
                        } else {
                            Log.w(TAG, "未在商品列表找到该商品,product=> ");
                            //重新拉取商品列表
                            initProduceList(currentSKUList);
                            send_pay_listen_defeat("");
                        }
                    }
                } catch (Exception e) {
                    // Any failure in parsing or lookup here is only printed, and no pay callback
                    // is sent.
                    e.printStackTrace();
                }
            }
        }, "application/json");
    }

    @Override
    public void login() {
        // reportData does nothing while gameInfor is null. The login screen's result comes back
        // through activity_Result under SUPER_LOGIN_REQUEST_CODE.
        reportData();
        Log.w(Constant.tagWarn,"t");
        SuperLoginHelper.getInstance();
        Intent intent = new Intent(this.activity, SuperLoginActivity.class);
        intent.putExtra("action","login");
        activity.startActivityForResult(intent, SuperLoginActivity.SUPER_LOGIN_REQUEST_CODE);
    }

    @Override
    public void logout_game(LogoutGameListen logoutGameListen) {
        Log.w(Constant.tagWarn,"GameOut");
        showExitGameDialog(logoutGameListen);
    }

    @Override
    public void logout() {
        Log.w(Constant.tagWarn,"logout");
        SuperLoginHelper.getInstance();
        Intent intent = new Intent(this.activity, SuperLoginActivity.class);
        intent.putExtra("action","logout");
        // The result comes back to activity_Result under LOGOUT_REQUEST_CODE.
        activity.startActivityForResult(intent, SuperLoginActivity.LOGOUT_REQUEST_CODE);
    }

    @Override
    public void activity_creat(Activity activity, Bundle savedInstanceState) {
        Log.w(Constant.tagWarn,"OnCreat");
        ReportManager.getInstance().init(activity);

        // Needs currentSKUList, which init's InitBilling sets. If it is still null, split throws.
        initProduceList(currentSKUList);
    }

    @Override
    public void activity_resume() {
        GooglePayCommonUtils.chenkOrder(activity);
        Log.w(Constant.tagWarn,"onResume");
    }

    @Override
    public void activity_start() {
        Log.w(Constant.tagWarn,"onStart");
    }

    @Override
    public void activity_pause() {
        Log.w(Constant.tagWarn,"onPause");
    }

    @Override
    public void activity_stop() {
        Log.w(Constant.tagWarn,"onStop");
    }

    @Override
    public void activity_restart() {
        Log.w(Constant.tagWarn,"onRestart");
    }

    @Override
    public void activity_save_instance_state(Bundle outState) {
        Log.w(Constant.tagWarn,"onSaveInstanceState");
    }

    @Override
    public void activity_restore_instance_state(Bundle savedInstanceState) {
        Log.w(Constant.tagWarn,"onRestoreInstanceState");
    }

    @Override
    public void activity_configurationChanged(Configuration newConfig) {
        Log.w(Constant.tagWarn,"onConfigurationChanged");
    }

    @Override
    public void activity_newIntent(Intent intent) {
        Log.w(Constant.tagWarn,"onNewIntent");
    }

    @Override
    public void activity_Result(int requestCode, int resultCode, Intent data) {
        Log.w(Constant.tagWarn,"activity_Result() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "]");
        switch (requestCode){
            // 1360 and 200 are the request codes used by login() and logout(). Login succeeded
            // only when the result code is 1362, and data must then be non-null.
            case SuperLoginActivity.SUPER_LOGIN_REQUEST_CODE:
                if (resultCode == SuperLoginActivity.SUPER_LOGIN_RESULT_CODE) {
                    // Billing is started again on every successful login. This also re-reads the
                    // id lists and fetches the server list again.
                    InitBilling();
                    token = data.getStringExtra("token");
                    uid = data.getStringExtra("uid");
                    type = data.getIntExtra("type", 0);
                    email = data.getStringExtra("email");
                    displayName = data.getStringExtra("displayName");
                    // Every run of spaces is removed: "A B  C" becomes "ABC".
                    if (displayName!=null&&displayName.length()>0){
                        displayName = displayName.replaceAll(" +", "");
                    }
                    // Naver and Kakao go through sLogin with the stored token. Google and Facebook
                    // go through the inherited login, with the channel codes "1" and "2". Any
                    // other type gets no login call and no callback.
                    if (type==SuperLoginActivity.LOGIN_TYPE_NAVER){
                        sLogin("naver");
                    }else if (type==SuperLoginActivity.LOGIN_TYPE_KAKAO){
                        sLogin("kakao");
                    } else if (type == SuperLoginActivity.LOGIN_TYPE_GOOGLE) {
                        login(token,uid,"google","1",email,displayName);
                    } else if (type == SuperLoginActivity.LOGIN_TYPE_FACEBOOK) {
                        login(token,uid,"facebook","2",email,displayName);
                    }

                }
                break;
            case SuperLoginActivity.LOGOUT_REQUEST_CODE:
                if (resultCode == SuperLoginActivity.LOGOUT_RESULT_CODE){
                    Log.w(Constant.tagWarn,"logout success");
                    // Session fields are cleared only on a logout result. The game is notified
                    // before gameInfor and joData are cleared.
                    super_token = null;
                    super_user_id = null;
                    send_logout_listen_success("logout success");
                    gameInfor = null;
                    joData = null;
                }
                break;
        }
    }

    /**
     * Starts the billing client with this object as listener, seeds currentSKUList from the assets
     * file "produce", and lets loadBilling override that seed. activity_creat and the retry
     * handler use the seed until the server answers.
     */
    public void InitBilling() {
        GooglePayCommonUtils.initPlay(activity,this);
        Log.e(TAG,"InitBilling");

        // 此处加载商品列表
        currentSKUList = SuperUtil.readAssetsTxt(activity, "produce");
        loadBilling();

    }

    private void BeginQuestProuect(){

        // While either gate is closed, the query is put off five seconds through mHandler, which
        // calls initProduceList again. This repeats with no limit.
        if (!bInitProduct || !bSetupFinis) {
            mHandler.sendEmptyMessageDelayed(REQUEST_PRODUCT, 5000);
            return;
        }
        // Each key is queried as both INAPP and SUBS: keys [a, b] give two queries of two products
        // each, and whichever type the store knows fills productList.
        List<QueryProductDetailsParams.Product> inAppList = new ArrayList<>();
        List<QueryProductDetailsParams.Product> subsList = new ArrayList<>();
        Log.i(TAG,"productKeys"+productKeys.size());
        for (String key : productKeys) {
            Log.i(TAG,"productKeys"+key);
            inAppList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(key)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
        }
        ImmutableList inAppParams = ImmutableList.copyOf(inAppList);
        for (String key : productKeys) {
            subsList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(key)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build());
        }
        ImmutableList subsParams = ImmutableList.copyOf(subsList);
        addProduct(inAppParams, BillingClient.ProductType.INAPP);
        addProduct(subsParams, BillingClient.ProductType.SUBS);
    }
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this object, and retries run there.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==REQUEST_PRODUCT){
                //初始化 商品
                DebugLogger.log(TAG,"初始化尚未完成，继续初始化商品列表");
                // Re-splits currentSKUList, sets bInitProduct and retries the query.
                initProduceList(currentSKUList);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onFailedHandle(int resultcode) {
        // Any failure code from the billing helper ends the current pay as failed. The code itself
        // is only logged.
        send_pay_listen_defeat("");
        Log.e(TAG,"onFailedHandle"+"======resultcode:"+resultcode);
    }

    @Override
    public void onBillingClientSetupFinished() {
        // Only opens the gate. Pending product queries start on the next mHandler retry, up to
        // five seconds later.
        bSetupFinis = true;
        Log.e(TAG,"onBillingClientSetupFinished");
    }

    @Override
    public void onConsumeAsync(List<Purchase> ps_list) {
        // Each purchase is forwarded with the fixed result code 7, not with a live billing result.
        if(ps_list==null){return;}
        for (Purchase m:ps_list
             ) {
            payResultCallBack(m,7);

        }


    }

    @Override
    public void onConsumeAsyncuser(QpUserInforBean qpUserBean) {
        if(qpUserBean==null){return;}
        // Restores the role, pay, token and order saved with these purchases, so the server
        // callback in payResultCallBack sends them instead of the current session's values. The
        // purchase list must be non-null.
        DoHandle.superRoleId = qpUserBean.getSurperRoleid();
        pay = qpUserBean.getPay();
        token = qpUserBean.getToken();
        order_id = qpUserBean.getOrder_id();

        List<Purchase> ps_list = qpUserBean.getmPurchaseList();
        for (Purchase m:ps_list
        ) {
            payResultCallBack(m,7);

        }
    }

    @Override
    public void onConsumeFinished(String token, int result) {
        Log.e(TAG,"消耗商品完成,token:"+token);
        // The game's pay success is sent here, after consumption, not when the server callback
        // succeeds.
        send_pay_listen_success("{\"code\":200,\"data\":[]}");
    }


    @Override
    public void onPurchasesUpdated(List<Purchase> purchases, BillingResult result) {
        // Every purchase is passed on with the update's response code unchanged, and it reaches
        // the server as responseCode. A null list throws.
        for (Purchase m_purchase:purchases
        ) {
            payResultCallBack(m_purchase,result.getResponseCode());
        }
    }

    private void loadBilling() {

        //加载已保存的商品ID

            SharedPreferences settings = activity.getPreferences(Context.MODE_PRIVATE);
            // A non-empty saved list replaces the assets list, so the last server list stays in
            // use until a new one arrives.
            String ids = settings.getString(KEY_GOOD_IDS, "");
            if (ids != null&&!TextUtils.isEmpty(ids)) currentSKUList = ids;

        HashMap<String, Object> params = new HashMap<>();
        DoHandle.game_id = SuperHelper.geApi().getGame_id();
        params.put("game_id",DoHandle.game_id);

        DebugLogger.log(Constant.tagError, "billing获取链接:" + SuperHelper.geApi().getPropApi() + "/billing/index");
        // Fetches this game's product table. On error nothing changes and the current list stays
        // in use.
        HttpFactory.getDataAsyncNoSign(SuperHelper.geApi().getPropApi() + "/billing/index", params, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                DebugLogger.log(Constant.tagError, "billing获取fail:" + e.toString());

            }

            @Override
            public void onResponse(String response) {

                DebugLogger.log(Constant.tagError, "billing:" + response);
                try {

                    billingData = new JSONObject(response);

                    if (billingData.getInt("status") == 200) {

                        // data holds a JSON array as a string. Ids are joined with CR LF and no
                        // trailing separator: entries g1 and g2 give "g1\r\ng2".
                        JSONArray data = new JSONArray(billingData.getString("data"));
                        if (good_id==null){
                            good_id = new StringBuffer();
                        }
                        else
                        {
                            good_id.delete(0, good_id.length());
                        }


                        for (int i = 0; i < data.length(); i++) {
                            good_id.append(data.getJSONObject(i).getString("good_id"));
                            if(i!=data.length()-1) {
                                good_id.append("\r\n");
                            }
                        }
                        // Saving also replaces currentSKUList when the list is non-empty, so the
                        // following initProduceList queries the server's ids. An empty array keeps
                        // the old list.
                        saveBilling(good_id.toString());

                        Log.w(Constant.tagWarn,"get billing success");
                        initProduceList(currentSKUList);


                    } else {
                        Log.w(Constant.tagWarn,"get billing fail："+billingData.getString("msg"));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    private void saveBilling(String billing)
    {

        SharedPreferences settings = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_GOOD_IDS, billing);
        // commit writes synchronously before the list is switched.
        editor.commit();
        if (billing != null&&!TextUtils.isEmpty(billing)) currentSKUList = billing;

    }

    /**
     *
     * @param params  商品列表
     * @param productType    类型 inapp 消耗商品, subs 订阅商品
     */
    public void addProduct(ImmutableList params, final String productType) {

        // A failed query only logs, and products already in productList stay. An empty result adds
        // nothing.
        GooglePayCommonUtils.querySkuDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.w(TAG,"Unsuccessful query for type: "+productType+". Error code: "+billingResult.getResponseCode());
                } else if (skuDetailsList != null && skuDetailsList.size() > 0) {

                    DebugLogger.log(TAG,"请求到"+skuDetailsList.size()+"个商品信息");

                    for (final ProductDetails skuDetail :skuDetailsList
                    ) {
                        if (DebugLogger.isDebug) {
                            Log.i(TAG, "Adding sku: " + skuDetail);
                        }
                        // A later entry replaces an earlier one with the same id, including across
                        // the INAPP and SUBS queries.
                        productList.put(skuDetail.getProductId(),skuDetail);

                    }

                }
            }

        });

    }
    /**
     * 重新初始化商品列表
     * @param currentProduct  inapp产品ID集合
     */
    public void initProduceList(String currentProduct) {
        //统一消耗商品列表，查询并缓存
        String[] products = currentProduct.split("\r\n");
        // Splits on CR LF exactly, so "a\r\nb" gives [a, b] and an empty string gives one empty
        // key. productKeys is rebuilt on each call.
        if(productKeys==null){
            productKeys = new ArrayList<>();
        }
        productKeys.clear();
        for (String m_product:products
        ) {
            productKeys.add(m_product);
        }
        // Set before the query, so BeginQuestProuect then waits only on bSetupFinis.
        bInitProduct = true;
        BeginQuestProuect();

    }

    @Override
    public void init(Activity activity) {
        super.init(activity);
        // activity must be set before InitBilling, which reads preferences and assets through it.
        this.activity = activity;

        // The ad id lookup runs on its own single thread, which ends after it. Any failure is only
        // printed.
        ExecutorService adIdExecutor = Executors.newSingleThreadExecutor();
        adIdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String sGoogleAdId = AdvertisingIdClient.getGoogleAdId(FacebookSdk.getApplicationContext());
                    Log.e(TAG,"adid:" + sGoogleAdId);
                    // When the id equals this literal, a device id is fetched instead, and either
                    // id is only logged. A null ad id throws inside the try and is only printed.
                    if(sGoogleAdId.equals("00000000-0000-0000-0000-000000000000")){
                        String uuid = NewQpDeviceUtils.getUniqueId(activity);
                        Log.e(TAG,"adid2:" + uuid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // shutdown lets the queued lookup finish and then ends the thread.
        adIdExecutor.shutdown();

        // Billing starts at once, without waiting for the lookup.
        InitBilling();

    }

    /**
     * 根据ProductDetails拼接支付参数
     */
    public void payResultCallBack(Purchase m_purchase,int resultCode){
        // A null purchase is ignored and gets no callback.
        if(m_purchase==null){return;}

        List<String> pps = m_purchase.getProducts();
        //判断是否是赠送商品
       boolean isTestProduct = false;
        // A purchase listing product "999999" anywhere takes the sendProp path below. Every other
        // purchase goes to the channel callback.
        if(pps.size()>0) {
            for (String product: pps
            ) {
                if("999999".equals(product)){
                    isTestProduct = true;
                    break;
                }
            }
        }

        if(isTestProduct){
            Log.e(TAG,"赠送订单 执行特殊领取并消耗:"+m_purchase.toString());
            HashMap<String, Object> params = new HashMap<>();
            params.put("gameId", SuperUtil.getManifest("Super_Game_ID"));
            params.put("roleIdPublish", DoHandle.superRoleId);
            // Only a code 200 answer consumes the purchase. Any other answer, an error or a parse
            // failure leaves it unconsumed and gives the game a failure.
            HttpFactory.getDataAsyncNoSign(SuperHelper.geApi().getPropShopApi()+"korea-api/preRegistration/sendProp", params, new HttpFactory.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            DebugLogger.log(Constant.tagError, "支付回调服务器消耗失败:" + e.toString());
                            NewGooglePlayDo.this.send_pay_listen_defeat("");
                        }

                        @Override
                        public void onResponse(String response) {
                            DebugLogger.log(Constant.tagError, response);
                            try {
                                JSONObject joData = new JSONObject(response);
                                if (joData.getInt("code") == 200) {

                                    GooglePayCommonUtils.getConsumeGoods(activity, m_purchase);

                                }else {
                                    NewGooglePlayDo.this.send_pay_listen_defeat("失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                NewGooglePlayDo.this.send_pay_listen_defeat("");
                            }
                        }
                    });

        }else {
            HashMap<String, Object> params = new HashMap<>();
            // The raw purchase JSON and its signature are sent to the server for checking.
            params.put("purchase", m_purchase.getOriginalJson());
            // skuDetails is looked up by the purchase's own product, so a purchase restored on
            // resume is priced as what it bought, with or without a pay in this session.
            if (pps.size() > 0) {
                if (productList != null && productList.size() > 0) {
                    skuDetails = productList.get(pps.get(0));
                }
            }
            // price and originalPrice both carry the same formatted one-time price. Both are left
            // out when there are no details or no one-time offer, as for a subscription.
            if (skuDetails != null && skuDetails.getOneTimePurchaseOfferDetails() != null) {
                params.put("price", skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
            }
            if (skuDetails != null && skuDetails.getOneTimePurchaseOfferDetails() != null) {
                params.put("originalPrice", skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
            }
            params.put("role_id", DoHandle.superRoleId);
            params.put("order_id", order_id);
            params.put("signature", m_purchase.getSignature());
            params.put("user_token", token);
            // resultCode is passed on as received, which is 7 for the consume paths.
            params.put("responseCode",resultCode);

            Log.e(TAG,"回调服务器完成消耗,信息如下:"+m_purchase.toString());
            // The URL is built from the SDK base, the manifest channel id and the game id.
            HttpFactory.postDataAsyncNoSign(SuperHelper.geApi().getSdkApi() + "callback/" + SuperUtil.getManifest("Super_Channe_ID") + "/" + SuperHelper.geApi().getGame_id(), params, new HttpFactory.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            DebugLogger.log(Constant.tagError, "支付回调服务器消耗失败:" + e.toString());
                            NewGooglePlayDo.this.send_pay_listen_defeat("");
                        }

                        @Override
                        public void onResponse(String response) {
                            DebugLogger.log(Constant.tagError, response);
                            try {
                                JSONObject joData = new JSONObject(response);
                                // On code 200 the purchase is consumed. It is also reported when a
                                // pay from child_pay or onConsumeAsyncuser is set. The game's
                                // success is sent from onConsumeFinished.
                                if (joData.getInt("code") == 200) {
                                    DebugLogger.log(Constant.tagError, "googleplay支付成功回调服务器成功");
                                    GooglePayCommonUtils.getConsumeGoods(activity, m_purchase);
                                    if (NewGooglePlayDo.this.pay != null) {
                                        ReportManager.getInstance().reportPurchase(activity, NewGooglePlayDo.this.pay);
                                        reportData();
                                    }
                                }
                                else {
                                    // Any other answer, and any parse failure below, still
                                    // consumes the purchase and then reports failure to the game.
                                    GooglePayCommonUtils.getConsumeGoods(activity, m_purchase);
                                    NewGooglePlayDo.this.send_pay_listen_defeat("失败");
                                }
                            } catch (Exception e) {
                                GooglePayCommonUtils.getConsumeGoods(activity, m_purchase);
                                e.printStackTrace();
                                NewGooglePlayDo.this.send_pay_listen_defeat("");
                            }
                        }
                    }, "application/x-www-form-urlencoded");

        }

    }

    private void reportData(){
        // Skipped while gameInfor is null.
        if (gameInfor == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_id", game_id);
        params.put("roleId", getCp_role_id());
        params.put("superUserId", super_user_id);
        params.put("serviceId", gameInfor.getService_id());

        String json = JsonFactory.getInstance().toJson(params);
        System.out.println(json);
        // The JSON body is encoded through EncryptedDataHolder before posting. Each returned
        // entry's reportId and key go to ReportManager unchanged, and errors are ignored.
        HttpFactory.postDataAsyncNoSign(SuperHelper.geApi().getSuperApi() + "report/all/" + game_id, EncryptedDataHolder.getInstance(activity).encode(json), new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        JSONArray array = object.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject data = array.getJSONObject(i);
                            String reportId = data.getString("reportId");
                            String key = data.getString("key");

                            ReportManager.getInstance().report(activity, reportId, key);
                        }
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());

                }
            }
        }, "application/json");
    }




    private void reportLoginData(){
        if (gameInfor == null) {
            return;

        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("game_id", game_id);
        params.put("roleId", getCp_role_id());
        params.put("superUserId", super_user_id);
        params.put("serviceId", gameInfor.getService_id());
        params.put("roleName", gameInfor.getRole_name());
        params.put("serviceName",gameInfor.getService_name() );

        String json = JsonFactory.getInstance().toJson(params);
        System.out.println(json);
        // The platform login event is always reported with "google", whatever channel was used,
        // and before the request is sent.
        ReportManager.getInstance().reportLogin(activity,"google",super_user_id);
        // Unlike reportData, this uses postDataAsync rather than the NoSign variant, and the
        // property API base.
        HttpFactory.postDataAsync(SuperHelper.geApi().getPropApi() + "/report/login/" + game_id,EncryptedDataHolder.getInstance(activity).encode( json),  new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {

                Log.i("Api",""+response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        JSONArray array = object.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject data = array.getJSONObject(i);
                            String reportId = data.getString("reportId");
                            String key = data.getString("key");
                            // Only keys "1", "2" and "3" are forwarded, and other entries are
                            // skipped.
                            if (key.equals("1") || key.equals("2") || key.equals("3"))
                            {
                                ReportManager.getInstance().report(activity, reportId, key);
                            }

                        }
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());

                }
            }
        });
    }
    private void reportUserData(){
        // Runs even without gameInfor. game_id and super_user_id are put into the path as they
        // are, so a null id becomes the text "null".
        HttpFactory.getDataAsyncNoSign(SuperHelper.geApi().getPropShopApi()+"korea-api/role/isNewUser/"+game_id+"/"+super_user_id, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject object = new JSONObject(response);

                    if (object.getInt("code") == 200) {
                        JSONObject data= object.getJSONObject("data");
                        String reportId = data.getString("reportId");
                        String key = data.getString("key");

                        Log.i("APisdsdfdfs",""+key);
                        // Only key "1" is forwarded.
                        if (key.equals("1"))
                        {
                            ReportManager.getInstance().report(activity, reportId, key);
                        }


                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());

                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });

    }

    /*******naver、kakao 登录*********/

    private void sLogin(String channel_code){
        HashMap<String, Object> params = new HashMap<>();
        // Game and platform ids are refreshed into the shared fields before the request.
        DoHandle.game_id = SuperHelper.geApi().getGame_id();
        platform_id= SuperHelper.geApi().getPlatform();
        params.put("token", token);
        params.put("platform_id", platform_id);
        params.put("game_id", game_id);
        params.put("channel_code", channel_code);
        params.put("os_type", "1");

        String url = "https://api-v1.login-service.example/login/special";

        HttpFactory.postDataAsyncNoSign(url, params, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                DebugLogger.log(Constant.tagError, "登录fail:" +e.toString());
                send_login_listen_defeat("");
            }

            @Override
            public void onResponse(String response) {
                DebugLogger.log(Constant.tagError, "登录:" +response);
                try {
                    joData = new JSONObject(response);
                    DebugLogger.log(Constant.tagError, "super登录" +joData);
                    // On success joData becomes the inner data object. birthday "" and auth 2 are
                    // added to it before it goes to the game as the login result.
                    if (joData.getInt("code") == 200) {
                        joData = joData.getJSONObject("data");
                        super_user_id = joData.getString("super_user_id");
                        DoHandle.superUserID = super_user_id;
                        super_token = joData.getString("token");

                        joData.put("birthday", "");
                        joData.put("auth", 2);
                        send_login_listen_success(joData.toString());
                        ReportManager.getInstance().reportLogin(activity,channel_code,DoHandle.superUserID);

                        // After the game is told, these run in order: the reports, a WarnDialog
                        // showing the response, check_login with the new token, and the float
                        // dialog.
                        reportData();
                        new WarnDialog(activity, isOpen ,"登录成功\n"+joData.toString()).show(activity.getFragmentManager(), "warnDialog");
                        Log.w(Constant.tagWarn,"loginsuccess");
                        check_login(super_token, super_user_id);

                        //显示悬浮球
                        showKoreaFloatDialog();
                    } else {
                        // A non-200 answer shows its msg and passes the same msg to the game.
                        new WarnDialog(activity,true, "登录失败,请核对平台提供参数\n"+joData.getString("msg")).show(activity.getFragmentManager(), "warnDialog");
                        send_login_listen_defeat(joData.getString("msg"));
                        Log.w(Constant.tagWarn,"loginfail");
                    }
                } catch (Exception e) {
                    // Parse failures, including a missing data or msg field, end as a login
                    // failure with an empty message.
                    e.printStackTrace();
                    send_login_listen_defeat("");
                }
            }
        },"application/x-www-form-urlencoded");
    }

}
