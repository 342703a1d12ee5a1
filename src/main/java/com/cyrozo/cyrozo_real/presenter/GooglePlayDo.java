/*
 * Connects a game-facing SDK facade to Google Play Billing and the publisher's servers. init
 * stores the activity, creates a BillingManager and loads a CRLF-separated product id list, then
 * queries each id as both INAPP and SUBS and caches the results in a static map keyed by product
 * id. child_pay either opens a voucher dialog, when the server pay state is "1", or starts the
 * Play purchase flow using the cached details. Purchases from the flow, or replayed as
 * ITEM_ALREADY_OWNED, go through payResultCallBack: the server must answer code 200 before a
 * purchase is consumed, and each finished consume is reported to the game as success. Login
 * results from SuperLoginActivity arrive in activity_Result, which reloads billing and logs in by
 * channel; game_info then drives the role reporting calls.
 */
package com.cyrozo.cyrozo_real.presenter;

import com.google.common.collect.ImmutableList;

import SdkResources.DebugLogger;

import app.pay.ui.PayVoucherDialog;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import analytics.AnalyticsReporter;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayDo extends DoHandle implements  BillingManager.BillingUpdatesListener {
    /**
     * Message code for the product-loading retry; BeginQuestProuect posts it with a five-second
     * delay while billing setup or the id list is not ready, and mHandler answers it.
     */
    private static final int REQUEST_PRODUCT=1364;

    private  PayVoucherDialog h5ShowDialog;
    private PayVoucherDialog gmShowPayDialog;
    private static final String TAG="GooglePlayDo";
    /**
     * Set only by onBillingClientSetupFinished; together with bInitProduct it gates the product
     * queries in BeginQuestProuect.
     */
    private boolean bSetupFinis;
    /**
     * Set by initProduceList once productKeys holds the current id list; it is never reset.
     */
    private boolean bInitProduct;
    private BillingManager mBillingManager;
    private String currentSKUList;
    private Activity activity;
    /**
     * Holds the last details looked up, by child_pay for a payment or by payResultCallBack for a
     * purchase; both methods write the same field.
     */
    private ProductDetails skuDetails;
    private  final String Buy ="Buy";
    private  final String Consume ="Consume";
    private  final String Success ="Success";
    private String testSKU="android.test.purchased";


    /**
     * Static cache, shared by all instances and kept when this object is recreated. addProduct
     * fills it from both INAPP and SUBS answers, so if an id comes back in both, the later answer
     * replaces the earlier one. Hashtable accepts no null keys or values.
     */
    private static Dictionary<String,ProductDetails> productList=new Hashtable<>();
    private static Dictionary<String,Purchase> m_PurchaseListByToken=new Hashtable<>();
    private static Dictionary<String,Purchase> m_PurchaseListBySku=new Hashtable<>();
    /**
     * Ids parsed from currentSKUList. The list is cleared and refilled on every initProduceList
     * call and read by BeginQuestProuect.
     */
    private ArrayList<String> productKeys;
    private SupersdkPay pay;
    /**
     * Last parsed response of the billing index request; it is only assigned when the request
     * runs.
     */
    public JSONObject billingData;

    public GooglePlayDo() {
    }

    public GooglePlayDo(Activity activity) {
        super(activity);
    }

    /**
     * Creates the billing manager and loads the product id list.
     */
    public void InitBilling() {
        Log.e(TAG,"InitBilling");
        // The manager is created once and reused, so later calls, such as the one after each
        // login, only reload the id list.
        if(mBillingManager==null)
            mBillingManager=new BillingManager(activity,this);
        // The bundled asset list is the starting point; loadBilling may replace it with the cached
        // or server list. activity must already be set, which init does before calling here.
        currentSKUList= SuperUtil.readAssetsTxt(activity,"produce");
        loadBilling();

    }

    /**
     * Uses the cached product ids, or fetches them from the server.
     */
    private void loadBilling() {
        // saveBilling writes the cached ids under KEY_GOOD_IDS in this activity's private
        // preferences.
        SharedPreferences preferences = activity.getPreferences(Activity.MODE_PRIVATE);
        String ids = preferences.getString(KEY_GOOD_IDS, "");
        // The server is asked only when nothing is cached; TextUtils.isEmpty already returns true
        // for null.
        if (ids==null||TextUtils.isEmpty(ids)){
            HashMap<String, Object> map = new HashMap<>();
            game_id = SuperHelper.geApi().getGame_id();
            map.put("game_id", game_id);
            DebugLogger.log(Constant.tagError,"billing\u83b7\u53d6\u94fe\u63a5:"+SuperHelper.geApi().getPropApi()+"/billing/index");
            HttpFactory.getDataAsyncNoSign(SuperHelper.geApi().getPropApi()+"/billing/index", map, new HttpFactory.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    DebugLogger.log(Constant.tagError,"billing\u83b7\u53d6fail:"+e.toString());
                   }

                @Override
                public void onResponse(String response) {
                    DebugLogger.log(Constant.tagError,"billing:"+response);
                    try {
                         billingData = new JSONObject(response);
                        // The body must be JSON with status 200 and a data field holding a JSON
                        // array string; each element needs a good_id key.
                        if(billingData.getInt("status")==200){
                            JSONArray data=new JSONArray(billingData.getString("data"));
                               // good_id is reused across requests and emptied before refilling,
                               // so ids from an earlier response do not pile up.
                               if(good_id==null){
                                   good_id=new StringBuffer();
                               }else {
                                   good_id.delete(0,good_id.length());
                               }
                            // Joins ids with CRLF and no trailing separator, matching the split in
                            // initProduceList; ids A and B give "A\r\nB".
                            for (int i = 0; i < data.length(); i++) {
                               good_id.append(data.getJSONObject(i).getString("good_id"));
                                if(i!=data.length()-1){
                                    good_id.append("\r\n");
                                }
                            }
                            // saveBilling sets currentSKUList to the joined ids when they are
                            // non-empty, so the query that follows uses the server list.
                            saveBilling(good_id.toString());
                            Log.w(Constant.tagWarn,"get billing success");
                            initProduceList(currentSKUList);
                        }else {
                            Log.w(Constant.tagWarn,"get billing fail\uff1a"+billingData.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
           // A cached list replaces the asset list, but no query starts here. Products are queried
           // when initProduceList next runs: from activity_creat, the retry handler, or a
           // child_pay miss.
           currentSKUList=ids;
        }
    }

    /**
     * Queries the product details of one type and caches them.
     * @param params
     * @param type inapp or subs
     */
    public void addProduct(ImmutableList params, final String type) {
      // Results arrive asynchronously in the listener, so the cache can still be empty right after
      // this call returns.
      mBillingManager.querySkuDetailsAsync(type, params, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> details) {
                        // A non-OK code is only logged and the cache keeps its old contents;
                        // child_pay misses any id whose details never arrived.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            Log.w(TAG, "Unsuccessful query for type: " + type + ". Error code: " + result.getResponseCode());
                        } else if (details != null && details.size() > 0) {
                            DebugLogger.log(TAG,"\u8bf7\u6c42\u5230"+details.size()+"\u4e2a\u5546\u54c1\u4fe1\u606f");
                            for (ProductDetails skuDetails : details) {
                               if (DebugLogger.isDebug) {
                                   Log.i(TAG, "Adding sku: " + skuDetails);
                               }
                               // The key is getProductId, the same key child_pay looks up with
                               // Pay.getGood_id().
                               productList.put(skuDetails.getProductId(), skuDetails);
                            }
                        }
                    }
         });
    }
    /**
     * Billing client setup is done.
     */
    @Override
    public void onBillingClientSetupFinished() {
        // Only raises the flag; pending product queries start on the next retry of
        // BeginQuestProuect, up to five seconds later.
        bSetupFinis=true;
        Log.e(TAG,"onBillingClientSetupFinished");
    }
    /**
     * A purchase has been consumed.
     */
    @Override
    public void onConsumeFinished(String token,int code) {
        Log.e(TAG,"\u6d88\u8017\u5546\u54c1\u5b8c\u6210,token:"+token);
        // Every finished consume, whatever its token or code, is reported to the game as success
        // with an empty data array.
        send_pay_listen_success("{\"code\":200,\"data\":[]}");
    }


    /**
     * Purchases returned by the purchase flow.
     */
    @Override
    public void onPurchasesUpdated(List<Purchase> purchases, BillingResult responseCode) {
        // Each purchase is checked with the server using the flow's response code; purchases must
        // be non-null for this loop.
        for (Purchase purchase : purchases) {
            payResultCallBack(purchase, responseCode.getResponseCode());
        }
    }

    /**
     * Reports a purchase to the server and consumes it on success.
     */
    public void payResultCallBack(final Purchase purchase, final int responseCode){
        // A null purchase is ignored and nothing is sent to the game.
        if(purchase==null){
            return;
        }
        List<String> products = purchase.getProducts();
        // Any product id equal to the literal checked below sends the purchase down the isGift
        // branch. That branch posts only gameId and superRoleId to its own endpoint and sends no
        // order data.
        boolean isGift=false;
        if(products.size()>0){
            for (String product : products) {
                if("999999".equals(product)){
                    isGift=true;
                    break;
                }
            }
        }
        if(isGift){
            Log.e(TAG,"\u8d60\u9001\u8ba2\u5355 \u6267\u884c\u7279\u6b8a\u9886\u53d6\u5e76\u6d88\u8017:"+purchase.toString());
            HashMap<String, Object> map = new HashMap<>();
            map.put("gameId", SuperUtil.getManifest("Super_Game_ID"));
            map.put("roleIdPublish",superRoleId);
            // If the server answers code 200, the purchase is consumed and success reaches the
            // game through onConsumeFinished. Any other code, network error or parse error reports
            // failure instead.
            HttpFactory.getDataAsyncNoSign(SuperHelper.geApi().getPropShopApi()+"korea-api/preRegistration/sendProp",map, new HttpFactory.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    DebugLogger.log(Constant.tagError,"\u652f\u4ed8\u56de\u8c03\u670d\u52a1\u5668\u6d88\u8017\u5931\u8d25:"+e.toString());
                    send_pay_listen_defeat("");
                }

                @Override
                public void onResponse(String response) {
                    DebugLogger.log(Constant.tagError,response);
                    try {
                        JSONObject job = new JSONObject(response);
                        if (job.getInt("code") == 200) {
                            mBillingManager.consumeAsync(purchase.getPurchaseToken());
                        }else {
                            send_pay_listen_defeat("\u5931\u8d25");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        send_pay_listen_defeat("");
                    }
                }
            });
        }else {
            // Normal path: the server gets the original purchase JSON and its signature, plus the
            // role, order and token fields as they are currently set.
            HashMap<String, Object> map = new HashMap<>();
            map.put("purchase", purchase.getOriginalJson());
            // Details are found only by the first product id. When the lookup fails or the cache
            // is empty, skuDetails keeps its previous value.
            if (products.size()>0 && productList!=null && productList.size()>0) {
                skuDetails = productList.get(products.get(0));
            }
            // price and originalPrice both carry the same formatted one-time price. Details with
            // no one-time offer, such as subscriptions, send neither.
            if (skuDetails != null&&null!=skuDetails.getOneTimePurchaseOfferDetails())
                map.put("price", skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
            if (skuDetails != null&&null!=skuDetails.getOneTimePurchaseOfferDetails())
                map.put("originalPrice", skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
            map.put("role_id", superRoleId);
            map.put("order_id",order_id);
            map.put("signature", purchase.getSignature());
            map.put("user_token", token);
            // This is the flow's own code for new purchases, and ITEM_ALREADY_OWNED for purchases
            // replayed by onConsumeAsync and onConsumeAsyncuser.
            map.put("responseCode", responseCode);
            Log.e(TAG,"\u56de\u8c03\u670d\u52a1\u5668\u5b8c\u6210\u6d88\u8017,\u4fe1\u606f\u5982\u4e0b:"+purchase.toString());
            // Posted form-encoded to the SDK api plus "callback/", the manifest Super_Channe_ID
            // value, "/" and the game id.
            HttpFactory.postDataAsyncNoSign(SuperHelper.geApi().getSdkApi() + "callback/" +
                    SuperUtil.getManifest("Super_Channe_ID") + "/" + SuperHelper.geApi().getGame_id(), map, new HttpFactory.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {

                    DebugLogger.log(Constant.tagError,"\u652f\u4ed8\u56de\u8c03\u670d\u52a1\u5668\u6d88\u8017\u5931\u8d25:"+e.toString());
                    send_pay_listen_defeat("");
                }
                @Override
                public void onResponse(String response) {
                    DebugLogger.log(Constant.tagError,response);
                    try {
                        JSONObject job = new JSONObject(response);
                        // Only a server code 200 consumes the purchase. Otherwise it stays
                        // unconsumed and the game gets failure.
                        if (job.getInt("code") == 200) {
                            DebugLogger.log(Constant.tagError,"googleplay\u652f\u4ed8\u6210\u529f\u56de\u8c03\u670d\u52a1\u5668\u6210\u529f");
                            // Consume the purchase async
                            mBillingManager.consumeAsync(purchase.getPurchaseToken());
                            // Pay analytics and reportData run only when a SupersdkPay is held;
                            // child_pay or onConsumeAsyncuser sets it.
                            if(pay!=null){
                                AnalyticsReporter.getInstance().reportPay(activity,pay);
                                reportData();
                            }
                        } else {
                            send_pay_listen_defeat("\u5931\u8d25");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        send_pay_listen_defeat("");
                    }
                }
            },"application/x-www-form-urlencoded");
        }
    }

    /**
     * The purchase flow failed.
     */
    @Override
    public void onFailedHandle(int code) {
        // The game gets failure with an empty message; the code is only logged.
        send_pay_listen_defeat("");
        Log.e(TAG,"onFailedHandle======resultcode:"+code);
    }
    /**
     * Purchases still waiting to be consumed.
     */
    @Override
    public void onConsumeAsync(List<Purchase> purchases) {
           // Replays purchases using whatever role, order and token fields this object holds at
           // that moment.
           if(purchases==null)
            return;
        for (Purchase purchase : purchases) {
            payResultCallBack(purchase,BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED);
        }
    }

    /**
     * Unconsumed purchases together with the stored order data.
     */
    @Override
    public void onConsumeAsyncuser(QpUserInforBean userInforBean) {
         if(userInforBean==null){
            return;
        }
        // Restores the stored role id, pay, token and order id before replaying, so the server
        // callback carries that order's data instead of the current session's.
        superRoleId=userInforBean.getSurperRoleid();
        pay =userInforBean.getPay();
        token=userInforBean.getToken();
        order_id=userInforBean.getOrder_id();
        for (Purchase purchase : userInforBean.getmPurchaseList()) {
            payResultCallBack(purchase,
                    BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED);
        }
    }

    /*
    *
    *  ------------------------SuperSDK interface------------------------------
    *
    */
    @Override
    public void login() {
        // reportData returns at once while gameInfor is null, so before game_info this only opens
        // the login screen.
        reportData();
         Log.w(Constant.tagWarn,"t");
        Intent intent = new Intent(activity, SuperLoginActivity.class);
        intent.putExtra("action", "login");
        // The result comes back to activity_Result under SUPER_LOGIN_REQUEST_CODE.
        activity.startActivityForResult(intent, SuperLoginActivity.SUPER_LOGIN_REQUEST_CODE);
    }
    @Override
    public void game_info(GameInfor infor) {
        setData(infor);
        // equals is called on the role type, so it must be non-null. Only the level-up branch
        // builds a bundle, and that bundle is only logged.
        if(infor.getRole_type().equals("createrole")){
            Log.w(Constant.tagWarn,"createrole");
        }else if(infor.getRole_type().equals("levelUp")||infor.getRole_type().equals("levelup")){
            Log.w(Constant.tagWarn,"levelUp");
            Bundle bundle=new Bundle();
            bundle.putString("character", infor.getRole_id());
            try {
                // A missing or non-numeric level falls back to 1; "12" gives 12L.
                bundle.putLong("level", Long.parseLong(infor.getRole_level()));
            } catch (Exception e) {
                bundle.putLong("level", 1L);
            }
            Log.e("EswCaMTMTHVz","FireBase\u4e8b\u4ef6\u4e0a\u62a5 category:level_up"+"value:"+bundle.toString());
        } else{
            Log.w(Constant.tagWarn,"enterserver");
        }
        // These three reports run for every role type, including create-role and enter-server.
        reportLoginData();
        reportData();
        reportUserData();
     }
    @Override
    public void logout() {
        Log.w(Constant.tagWarn,"logout");
        Intent intent = new Intent(activity, SuperLoginActivity.class);
        intent.putExtra("action", "logout");
        // activity_Result handles completion: on LOGOUT_RESULT_CODE it clears the session fields
        // and notifies the game.
        activity.startActivityForResult(intent, SuperLoginActivity.LOGOUT_REQUEST_CODE);
    }
    @Override
    public void logout_game(LogoutGameListen listen) {
        Log.w(Constant.tagWarn,"GameOut");
        showExitGameDialog(listen);
    }
    @Override
    public void child_pay(SupersdkPay Pay) {
        pay=Pay;
        // When the server pay state is "1", it is reset to "0" and this one payment goes to the
        // voucher dialog instead of Google Play. The next child_pay uses Play unless the state is
        // set again.
        if(SuperHelper.geApi().getPayState()!=null){
            if(SuperHelper.geApi().getPayState().equals("1")){
                SuperHelper.geApi().setPayState("0");
                gmShowPayDialog =new  PayVoucherDialog(activity,pay,super_user_id,order_id,game_id);
                gmShowPayDialog.h5Status = new H5ShowInterfaceStatus() {
                    @Override
                    public void H5ShowSuccess() {
                        send_pay_listen_success("{\"code\":200,\"data\":[]}");
                    }
                    @Override
                    public void H5ShowFail() {
                        send_pay_listen_defeat("\u5931\u8d25");
                    }

                };
               if(!gmShowPayDialog.isShowing()){
                   gmShowPayDialog.show();
               }
                return;
            }
        }
        // A miss in the cache restarts the product queries and fails this payment at once; the
        // game must try again after the details arrive.
        skuDetails=productList.get(Pay.getGood_id());
        if(skuDetails!=null){
            // Results come back through onPurchasesUpdated or onFailedHandle.
            mBillingManager.initiatePurchaseFlow(skuDetails,Pay.getRole_id(),Pay,superRoleId,token,order_id);
        }else {
            Log.w(TAG,"\u672a\u5728\u5546\u54c1\u5217\u8868\u627e\u5230\u8be5\u5546\u54c1,product=> ");
            initProduceList(currentSKUList);
            send_pay_listen_defeat("");
        }

    }
    @Override
    public void set_game_id(String id) {

    }

    @Override
    public void set_package_name(String packagename) {
        Log.w(Constant.tagWarn,"set_package_name");
    }


    /*
     *
     *  ------------------------activity lifecycle------------------------------
     *
     */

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
    public void activity_creat(Activity activity, Bundle savedInstanceState) {
        Log.w(Constant.tagWarn,"OnCreat");
        // currentSKUList must be non-null here: init fills it with the asset or cached list
        // through InitBilling, so init must run first.
        AnalyticsReporter.getInstance().init(activity);
        initProduceList(currentSKUList);
    }

    @Override
    public void activity_restart() {
        Log.w(Constant.tagWarn,"onRestart");
    }

    @Override
    public void activity_resume() {
     // Guarded because init may not have run yet. Each resume queries purchases again and triggers
     // the manager's pending consumes.
     if(mBillingManager!=null){
              mBillingManager.OnQueryPurchases();
         mBillingManager.consumeAsyncs();
     }
        Log.w(Constant.tagWarn,"onResume");
    }


    @Override
    public void activity_destroy() {
        mBillingManager.destroy();
        Log.w(Constant.tagWarn,"onDestroy");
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
    public void activity_Result(int requestCode, int resultCode, Intent data) {
        Log.w(Constant.tagWarn,"activity_Result() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "]");
         // A logout result clears the session token and ids, notifies the game, and returns before
         // the login check.
         if(requestCode==SuperLoginActivity.LOGOUT_REQUEST_CODE&&resultCode==SuperLoginActivity.LOGOUT_RESULT_CODE){
             Log.w(Constant.tagWarn,"logout success");
           super_token=null; super_user_id=null;
             send_logout_listen_success("logout success");
             gameInfor=null; joData=null;
             return;
         }
        if(requestCode==SuperLoginActivity.SUPER_LOGIN_REQUEST_CODE&&resultCode==SuperLoginActivity.SUPER_LOGIN_RESULT_CODE){
            // Billing is reloaded on every login, but the same BillingManager is kept. The login
            // result must carry an Intent, because data is read without a null check.
            InitBilling();
            token = data.getStringExtra("token");
            uid = data.getStringExtra("uid");
            type = data.getIntExtra("type",0);
            email = data.getStringExtra("email");
            displayName = data.getStringExtra("displayName");
            if(displayName!=null&&displayName.length()>0){
                // Removes every run of spaces, so "Kim Min" becomes "KimMin".
                displayName = displayName.replaceAll(" +","");
            }
            // Naver and Kakao go through sLogin with the token. Google and Facebook use the
            // inherited login with codes "1" and "2". Any other type does nothing.
            if(this.type == SuperLoginActivity.LOGIN_TYPE_NAVER){
                sLogin("naver");
            }else if(this.type == SuperLoginActivity.LOGIN_TYPE_KAKAO){
                sLogin("kakao");
            }else if(this.type==SuperLoginActivity.LOGIN_TYPE_GOOGLE){
                login(token,uid,"google","1",email,displayName);
            }else if(this.type==SuperLoginActivity.LOGIN_TYPE_FACEBOOK){
                login(token,uid,"facebook","2",email,displayName);
            }
        }
    }

    @Override
    public void activity_configurationChanged(Configuration configuration) {
        Log.w(Constant.tagWarn,"onConfigurationChanged");
    }

    @Override
    public void activity_newIntent(Intent intent) {
        Log.w(Constant.tagWarn,"onNewIntent");
    }
    @Override
    public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.w(Constant.tagWarn,"onRequestPermissionsResult");
       }

    @Override
    public void init(Activity activity) {
        super.init(activity);
        // The activity is stored before InitBilling, which reads assets and preferences through
        // it.
        this.activity=activity;
        // A one-off single-thread executor fetches the advertising id off the calling thread.
        // shutdown lets the queued task finish and then frees the thread. The ids are only logged,
        // and any exception is printed.
        ExecutorService adIdExecutor = Executors.newSingleThreadExecutor();
        adIdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String adid = AdvertisingIdClient.getGoogleAdId(FacebookSdk.getApplicationContext());
                    Log.e(TAG,"adid:"+adid);
                    if(adid.equals("00000000-0000-0000-0000-000000000000")){
                        String uniqueId = NewQpDeviceUtils.getUniqueId(activity);
                        Log.e(TAG,"adid2:"+uniqueId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adIdExecutor.shutdown();
        InitBilling();
    }

    /**
     * Shows the H5 payment dialog.
     */
    private void showH5Dialog(){
        // A new dialog is built on each call from the current pay, user, order and game ids. Its
        // callbacks show a toast and then notify the game.
        h5ShowDialog = new PayVoucherDialog(activity,pay,super_user_id,order_id,game_id);
        h5ShowDialog.h5Status=new H5ShowInterfaceStatus() {
            @Override
            public void H5ShowSuccess() {
                Toast.makeText(activity, "\uacb0\uc7ac \uc131\uacf5", Toast.LENGTH_SHORT).show();
                send_pay_listen_success("\u6210\u529f");
            }
            @Override
            public void H5ShowFail() {
                Toast.makeText(activity, "\uacb0\uc7ac \uc2e4\ud328", Toast.LENGTH_SHORT).show();
                send_pay_listen_defeat("\u5931\u8d25");
            }
        };
        h5ShowDialog.show();

    }
	/**
	 * Login fields set by activity_Result from the login Intent; token is also sent as user_token
	 * in the purchase callback.
	 */
	private String token;
	private String uid;
	private int type;
	private String email;
	private String displayName;
    /**
     * Posts the login token, platform id, game id, channel code and os_type "1" form-encoded to
     * the special-login endpoint.
     */
    private void sLogin(final String channelcode){
	    HashMap<String, Object> map = new HashMap<>();
        game_id = SuperHelper.geApi().getGame_id();
	    platform_id = SuperHelper.geApi().getPlatform();
	    map.put("token",token);
	    map.put("platform_id",platform_id);
        map.put("game_id", game_id);
        map.put("channel_code", channelcode);
	    map.put("os_type", "1");
  
        HttpFactory.postDataAsyncNoSign("https://api-v1.publisher.example/login/special", map, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                DebugLogger.log(Constant.tagError,"\u767b\u5f55fail:"+e.toString());
                send_login_listen_defeat("");
             }

            @Override
            public void onResponse(String response) {
                DebugLogger.log(Constant.tagError,"\u767b\u5f55 response received");
                try {
                      joData = new JSONObject(response);
                      DebugLogger.log(Constant.tagError,"super\u767b\u5f55 code:"+joData.optInt("code"));
                    // On code 200, joData is replaced by its data object. The user id and token
                    // are stored, then empty birthday and auth 2 are added before the JSON goes to
                    // the game.
                    if(joData.getInt("code")==200){
                        joData = joData.getJSONObject("data");
                        super_user_id = joData.getString("super_user_id");
                        superUserID = super_user_id;
                        super_token = joData.getString("token");

                        joData.put("birthday","");
                        joData.put("auth",2);
                        send_login_listen_success(joData.toString());
                        AnalyticsReporter.getInstance().login(activity,channelcode, superUserID);
                         reportData();
                        new WarnDialog(activity,isOpen,"\u767b\u5f55\u6210\u529f\n"+joData.toString())
                                .show(activity.getFragmentManager(),"warnDialog");
                        Log.w(Constant.tagWarn,"loginsuccess");
                        // After success, the login is checked with the new token and user id, and
                        // the float dialog is shown.
                        check_login(super_token,super_user_id);

                        showKoreaFloatDialog();
                    }else {
                        // On a non-200 code, the server's msg is shown in a dialog and passed to
                        // the game as the failure reason.
                        new WarnDialog(activity,true,"\u767b\u5f55\u5931\u8d25,\u8bf7\u6838\u5bf9\u5e73\u53f0\u63d0\u4f9b\u53c2\u6570\n"+joData.getString("msg"))
                                .show(activity.getFragmentManager(),"warnDialog");
                        send_login_listen_defeat(joData.getString("msg"));
                        Log.w(Constant.tagWarn,"loginfail");
                    }
                } catch (Exception e) {
                    // A response that is not valid JSON, or lacks a needed key, reports failure
                    // with an empty message.
                    e.printStackTrace();
                    send_login_listen_defeat("");
                }
            }
        },"application/x-www-form-urlencoded");
    }
    /**
     * Asks the server which analytics events to report for the role.
     */
    private void reportData(){
        // Does nothing until gameInfor is set. The payload is JSON with game, role, super user and
        // service ids, encoded by EncryptedDataHolder and posted.
        if(gameInfor==null)
            return;
        HashMap<String, Object> hashMapTask = new HashMap<>();
        hashMapTask.put("game_id", game_id);
        hashMapTask.put("roleId", getCp_role_id());
        hashMapTask.put("superUserId", super_user_id);
        hashMapTask.put("serviceId", gameInfor.getService_id());
        String s = JsonFactory.getInstance().toJson(hashMapTask);
        System.out.println(s);
        HttpFactory.postDataAsyncNoSign(SuperHelper.geApi().getSuperApi()+"report/all/"+game_id, EncryptedDataHolder.getInstance(activity).encode(s), new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobPath = new JSONObject(response);
                    if (jobPath.getInt("code") == 200) {
                        JSONArray datas = jobPath.getJSONArray("data");
                        // Each returned reportId and key pair initialises analytics. Errors are
                        // ignored, and a non-200 code does nothing.
                        for (int i = 0; i < datas.length(); i++) {
                            JSONObject savejob = datas.getJSONObject(i);
                            String reportId = savejob.getString("reportId");
                            String key = savejob.getString("key");
                            AnalyticsReporter.getInstance().init(activity,reportId, key);
                        }
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        },"application/x-www-form-urlencoded");
    }
    /**
     * Reports the role login and the analytics events returned for it.
     */
    private void reportLoginData(){
        // Like reportData, but it also sends role and service names, posts through postDataAsync,
        // and accepts only the keys "1", "2" and "3".
        if(gameInfor==null)
            return;
        HashMap<String, Object> hashMapTask = new HashMap<>();
        hashMapTask.put("game_id", game_id);
        hashMapTask.put("roleId", getCp_role_id());
        hashMapTask.put("superUserId", super_user_id);
        hashMapTask.put("serviceId", gameInfor.getService_id());
        hashMapTask.put("roleName", gameInfor.getRole_name());
        hashMapTask.put("serviceName", gameInfor.getService_name());
        String s = JsonFactory.getInstance().toJson(hashMapTask);
        System.out.println(s);
        // Login analytics are sent with channel "google" whatever login type was used.
        AnalyticsReporter.getInstance().login(activity,"google", super_user_id);
        HttpFactory.postDataAsync(SuperHelper.geApi().getPropApi()+"/report/login/"+game_id, EncryptedDataHolder.getInstance(activity).encode(s), new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }
            @Override
            public void onResponse(String response) {
                Log.i("Api", ""+response);
                try {
                    JSONObject jobPath = new JSONObject(response);
                    if (jobPath.getInt("code") == 200) {
                        JSONArray datas = jobPath.getJSONArray("data");
                        for (int i = 0; i < datas.length(); i++) {
                            JSONObject savejob = datas.getJSONObject(i);
                            String reportId = savejob.getString("reportId");
                            String key = savejob.getString("key");
                            if(key.equals("1")||key.equals("2")||key.equals("3"))
                                AnalyticsReporter.getInstance().init(activity,reportId, key);
                        }
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });
    }
    /**
     * Asks the server whether the user is new and reports it.
     */
    private void reportUserData(){
      // Has no gameInfor guard. The URL is the shop api, then game_id and super_user_id as path
      // parts.
      HttpFactory.getDataAsyncNoSign(SuperHelper.geApi().getPropShopApi()+"korea-api/role/isNewUser/"+game_id+"/"+super_user_id, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
             }
            @Override
            public void onResponse(String response) {
                   try {
                    JSONObject jobPath = new JSONObject(response);
                    if (jobPath.getInt("code") == 200) {
                          JSONObject data = jobPath.getJSONObject("data");
                            String reportId = data.getString("reportId");
                            String key = data.getString("key");
                        Log.i("APisdsdfdfs", ""+key);
                            // Only key "1" initialises analytics. Other keys, a non-200 code or a
                            // parse error do nothing.
                            if(key.equals("1"))
                                AnalyticsReporter.getInstance().init(activity,reportId, key);
                       }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    /**
     * Stores the product id list in the preferences.
     * @param jsonMsg
     */
    private void saveBilling(String jsonMsg){
        SharedPreferences preferences = activity.getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(KEY_GOOD_IDS,jsonMsg);
        // commit writes synchronously. The list becomes current only when it is non-empty.
        edit.commit();
        if(jsonMsg!=null&&!TextUtils.isEmpty(jsonMsg))
         currentSKUList=jsonMsg;
    }



    public void initProduceList(String SKUList){
        // Splits on CRLF exactly: "A\r\nB" gives A and B, while a list using bare newlines stays
        // one id. SKUList must be non-null.
        String[] split =SKUList.split("\r\n");
        if(productKeys==null)
        productKeys=new ArrayList<>();
        productKeys.clear();
        for (String s : split) {
            productKeys.add(s);
        }
        // The flag is raised before the query attempt, so the retry path only waits for billing
        // setup.
        bInitProduct=true;
        BeginQuestProuect();
    }
    /**
     * Queries in-app and subscription products once billing is ready, else retries later.
     */
    private void BeginQuestProuect(){
        // Both flags must be set. Every id is queried twice, once as INAPP and once as SUBS, and
        // whichever type returns details fills the cache.
        if(bInitProduct&&bSetupFinis){
            List<QueryProductDetailsParams.Product> skuProductList=new ArrayList<>();
            List<QueryProductDetailsParams.Product> subsProductList=new ArrayList<>();
            Log.i(TAG, "productKeys"+productKeys.size());
            for (String s : productKeys) {
                Log.i(TAG, "productKeys"+s);
                skuProductList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(s)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
            }
            ImmutableList skuParams = ImmutableList.copyOf(skuProductList);
            for (String s : productKeys) {
                subsProductList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(s)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());
            }
            ImmutableList subsParams = ImmutableList.copyOf(subsProductList);
            addProduct(skuParams,BillingClient.ProductType.INAPP);
            addProduct(subsParams,BillingClient.ProductType.SUBS);
        }else{
            // Posts one retry after 5000 ms; mHandler calls initProduceList again, so this repeats
            // every five seconds until setup finishes.
            mHandler.sendEmptyMessageDelayed(REQUEST_PRODUCT,5000);
        }

    }
    /**
     * Public CRLF-joined server ids built by loadBilling.
     */
    public  StringBuffer good_id;
    /**
     * Preference key for the cached id list, shared by loadBilling and saveBilling.
     */
    private String KEY_GOOD_IDS;

    private String CurrentGoodid="";
    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so that
     * thread must have a Looper.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==REQUEST_PRODUCT){
                DebugLogger.log(TAG,"\u521d\u59cb\u5316\u5c1a\u672a\u5b8c\u6210\uff0c\u7ee7\u7eed\u521d\u59cb\u5316\u5546\u54c1\u5217\u8868");
                // Uses currentSKUList as it is now, so ids saved since the last attempt are picked
                // up.
                initProduceList(currentSKUList);
            }
            super.handleMessage(msg);
        }
    };

}
