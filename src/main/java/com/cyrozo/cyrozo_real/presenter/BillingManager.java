/*
 * Wraps a billing client for in-app and subscription purchases. It connects when built, then
 * queries owned purchases, starts purchase flows and consumes purchase tokens, and reports every
 * outcome to the BillingUpdatesListener given by the caller. Every request goes through
 * executeServiceRequest, which runs it on the UI thread when connected, or reconnects first and
 * runs it only after a successful setup. initiatePurchaseFlow builds the user record that
 * onPurchasesUpdated later stores with the purchase list under the SPUtils keys "qpuserinfo" and
 * "purchases". consumeAsync removes a consumed token from both stored lists before it reports
 * onConsumeFinished.
 */
package com.cyrozo.cyrozo_real.presenter;

import com.google.common.collect.ImmutableList;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.cyrozo.cyrozo_real.common.bean.SupersdkPay;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The constructor registers this object as the client's listener, so results of launched purchase
 * flows arrive at onPurchasesUpdated below.
 */
public class BillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "BillingManager";


    /**
     * Initial value of curBillingClientResponseCode, kept until the first setup callback
     * overwrites it.
     */
    public static final int BILLING_MANAGER_NOT_INITIALIZED  = -1;

    /**
     * Written by the in-app query callback and read by OnQueryPurchases when it calls
     * onQueryPurchasesFinished.
     */
    private BillingResult billingResults;
    /**
     * Record for the purchase flow started most recently, replaced on each initQpUser call;
     * onPurchasesUpdated stores purchases to SPUtils only while this is non-null.
     */
    private QpUserInforBean qpUserInforBean;
    /**
     * Reloaded from "qpuserinfo" for every purchase handled in onPurchasesUpdated, then extended
     * and written back.
     */
    private List<QpUserInforBean>mListQpUserInforBean;

    /**
     * Created on the first consumeAsync call; tokens are added and never removed, so one manager
     * asks to consume a given token at most once.
     */
    private Set<String> mTokensToBeConsumed;
    /**
     * destroy sets this to null after it ends a ready connection.
     */
    private BillingClient billingClient;


    private final Activity mActivity;

    /**
     * Collects every purchase passed to HandlePurchase and is cleared only in
     * onQueryPurchasesFinished, so each listener call receives all purchases collected since the
     * last clear.
     */
    private final List<Purchase> mPurchases = new ArrayList<>();


    private final BillingUpdatesListener mBillingUpdatesListener;

    /**
     * Set true only by an OK setup result and false by a disconnect; executeServiceRequest uses it
     * to choose between running a request now and reconnecting first.
     */
    private boolean mIsServiceConnected;
    /**
     * Holds the response code of the latest setup attempt, whether or not it succeeded.
     */
    private int curBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();
        /** 消耗掉需要上报 */
        void onConsumeAsync(List<Purchase> purchaseList);
        /**
         * Called by consumeAsyncs once for each stored user record.
         */
        void onConsumeAsyncuser(QpUserInforBean userInforBean);


        /**
         * Receives the token and the consume response code for every consume result except ERROR.
         */
        void onConsumeFinished(String token, int result);

        /**
         * Receives the collected mPurchases list, not only the new purchase, each time an OK
         * purchase is handled.
         */
        void onPurchasesUpdated(List<Purchase> purchases,BillingResult responseCode);//去支付
        /**
         * Receives the response code for user cancel, network error and every other code not
         * handled elsewhere.
         */
        void onFailedHandle(int responseCode);
    }

    /**
     * Builds the client with pending purchases enabled and this object as listener, then connects.
     * The setup runnable runs only on an OK setup result, so onBillingClientSetupFinished and the
     * first purchase query are both skipped when setup fails.
     */
    public BillingManager(Activity activity, BillingUpdatesListener updatesListener) {
         Log.e(TAG, "创建Billing客户端");
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        Log.e(TAG, "开始设置信息");
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                mBillingUpdatesListener.onBillingClientSetupFinished();
                Log.e(TAG, "设置客户端成功，开始请求商品库存");

                OnQueryPurchases();
            }
        });
    }

    /**
     * Handle a result from querying of authorized purchases
     */
    private void onQueryPurchasesFinished(BillingResult result, List<Purchase> purchases) {
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (result==null) {
            // A null result means no query response had been stored in billingResults when this
            // was called, so nothing is reported.
            return;
        }
        // A null client (after destroy) or a non-OK code leaves mPurchases and the stored lists
        // untouched.
        if (billingClient == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "billingClient is null or result code (" + result.getResponseCode()
                    + ") was bad - quitting");
            return;
        }

        Log.i(TAG, "请求商品信息完成");
        // Update the purchases inventory with the new list of purchases

        mPurchases.clear();
        // mPurchases is cleared first, so the listener receives only purchases from this list;
        // with an OK code these purchases also go through the same SPUtils storing path as new
        // purchases.
        onPurchasesUpdated(result, purchases);
    }


    /**
     * Queries in-app purchases and then, if supported, subscription purchases, through
     * executeServiceRequest so that a lost connection is restored first.
     */
    public void OnQueryPurchases() {
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                // Start time shared by both timing logs, so the subscription log shows the time
                // since the in-app query began.
                long time = System.currentTimeMillis();
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(), new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        // The response is kept in fields so that onQueryPurchasesFinished, called
                        // outside this callback, can read it.
                        billingResults=billingResult;
                        purchasesResults=list;
                        Log.e(TAG, "存在未消耗的商品" +billingResult.getResponseCode());
                        // Codes 7 and -1003 pass the returned list to the listener as purchases
                        // that still need consuming.
                        if(billingResult.getResponseCode()==7||billingResult.getResponseCode()==-1003){
                            Log.e(TAG, "存在未消耗的商品"+list);
                            mBillingUpdatesListener.onConsumeAsync(list);
                        }

                            // Query subscription purchases separately
                            if (areSubscriptionsSupported()) {
                                // The subscription query starts only inside the in-app callback,
                                // so it always runs after the in-app response.
                                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                        .setProductType(BillingClient.ProductType.SUBS)
                                        .build(), new PurchasesResponseListener() {
                                    @Override
                                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> subsPurchases) {
                                        Log.i(TAG, "请求订阅商品后花费的时间: " + (System.currentTimeMillis() - time) + "ms");
                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                            // Process the result.
                                            Log.i(TAG, "请求订阅消息返回 Code: "+billingResult.getResponseCode());
                                            // On OK, subscription purchases replace
                                            // purchasesResults and are also appended to the in-app
                                            // list returned by the first query.
                                            purchasesResults=subsPurchases;
                                            list.addAll(subsPurchases);

                                        }else if(billingResult.getResponseCode()==7||billingResult.getResponseCode()==-1003){
                                            Log.e(TAG, "存在未消耗的商品"+subsPurchases);
                                            // The same two codes as for in-app purchases send the
                                            // subscription list to the listener for consuming.
                                            mBillingUpdatesListener.onConsumeAsync(subsPurchases);
                                        }
                                        else {
                                            Log.e(TAG, "获取订阅商品失败请见Code");
                                        }
                                    }
                            });
                        }
                    }
                });

                Log.i(TAG, "请求请内购商品花费时间:" + (System.currentTimeMillis() - time) + "ms");
                // Reads billingResults and purchasesResults as they stand when this line runs,
                // which are the values left by whichever query callback ran last, or null if none
                // has run yet.
                onQueryPurchasesFinished(billingResults,purchasesResults);

            }
        };

        // The whole query is one request, so after a reconnect both queries start again from the
        // in-app query.
        executeServiceRequest(queryToExecute);
    }
    /**
     * Holds the purchase list from the query callback that ran last, whether in-app or
     * subscription.
     */
    List<Purchase> purchasesResults =null;

    public void acknowledgePurchase(AcknowledgePurchaseParams acknowledgePurchaseParams,
                                    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener){
        // Forwards directly to the client without executeServiceRequest, so it does not reconnect
        // first; the caller builds the params and handles the response.
        billingClient.acknowledgePurchase(acknowledgePurchaseParams,acknowledgePurchaseResponseListener);

    }

    /**
     * Loads the stored user records and hands each one to onConsumeAsyncuser; a null or empty list
     * makes no calls.
     */
    public void consumeAsyncs(){
        List<QpUserInforBean>qpUserInforBeans= SPUtils.getInstance(mActivity).getQpUserInforBeanList("qpuserinfo");
        if (qpUserInforBeans!= null && qpUserInforBeans.size() > 0){
            Log.i(TAG, "存在未消耗");
            for (QpUserInforBean qpUserInforBean:qpUserInforBeans
            ) {
                mBillingUpdatesListener.onConsumeAsyncuser(qpUserInforBean);
            }


        }
    }

    /**
     * The token is recorded before the request is sent, so a second call with the same token
     * returns early even if the first consume has not finished.
     */
    public void consumeAsync(final String purchaseToken) {
        // If we've already scheduled to consume this token - no action is needed


        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(purchaseToken)) {
            Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }
        mTokensToBeConsumed.add(purchaseToken);

        // Generating Consume Response listener
        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // An ERROR result returns without changing stored lists or notifying the listener,
                // and the token stays in mTokensToBeConsumed.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
                    return;
                }
                // Removes every stored purchase whose token matches; for example, stored tokens A,
                // B, A with token A leave only B.
                List<Purchase> purchaseList = SPUtils.getInstance(mActivity).getPurchaseList("purchases");
                if (purchaseList != null && purchaseList.size() > 0){
                    Iterator<Purchase> purchaseIterator = purchaseList.iterator();
                    while (purchaseIterator.hasNext()){
                        Purchase purchase = purchaseIterator.next();
                        if (purchase.getPurchaseToken().equals(purchaseToken)){
                            purchaseIterator.remove();
                        }
                    }
                    SPUtils.getInstance(mActivity).puts("purchases", purchaseList);

                }
                // Removes a whole user record as soon as any of its purchases carries the consumed
                // token.
                List<QpUserInforBean> qpUserInforBeanList = SPUtils.getInstance(mActivity).getQpUserInforBeanList("qpuserinfo");
                if (qpUserInforBeanList != null && qpUserInforBeanList.size() > 0){
                    Iterator<QpUserInforBean> beanIterator = qpUserInforBeanList.iterator();
                    while (beanIterator.hasNext()){
                        QpUserInforBean userInforBean = beanIterator.next();
                        for (Purchase purchase:userInforBean.getmPurchaseList()){
                            if (purchase.getPurchaseToken().equals(purchaseToken)){
                                beanIterator.remove();
                                break;
                            }
                        }
                        SPUtils.getInstance(mActivity).putsu("qpuserinfo", qpUserInforBeanList);
                    }

                }

                Log.i(TAG, "消耗成功");

                // This purchaseToken is the callback's parameter, which hides the method's own
                // parameter of the same name.
                mBillingUpdatesListener.onConsumeFinished(purchaseToken, billingResult.getResponseCode());

            }
        };

        // 1. Generate Consume Params from purchaseToken
        final ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();

        // Only the consume call itself waits for a connection; the token was already marked and
        // the listener already built.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // 2. Consume purchase asynchronously
                billingClient.consumeAsync(consumeParams, onConsumeListener);
            }
        });
    }

    /**
     * Ends the connection only when the client reports ready; otherwise the client is kept.
     */
    public void destroy() {
        Log.e(TAG, "Destroying the manager.");

        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }








    /**
     * Logs the signature, appends the purchase to mPurchases and reports the whole collected list
     * with the result.
     */
    private void HandlePurchase(Purchase purchase,BillingResult result) {

        Log.i(TAG, "getSignature => " + purchase.getSignature());

        Log.e(TAG, "Got a verified purchase: " + purchase);
        mPurchases.add(purchase);
        mBillingUpdatesListener.onPurchasesUpdated(mPurchases,result);
    }

    /**
     * Builds a new record from the payment and order values, replacing any earlier record;
     * onPurchasesUpdated attaches the purchase list to it.
     */
    private void   initQpUser( SupersdkPay supersdkPay, String mSurperRoleid, String mToken, String mOrder_id){
        qpUserInforBean=new QpUserInforBean();
        this.qpUserInforBean.setPay(supersdkPay);
        this.qpUserInforBean.setToken(mToken);
        this.qpUserInforBean.setOrder_id(mOrder_id);
        this.qpUserInforBean.setSurperRoleid(mSurperRoleid);
    }

    /*
     *  Handle a callback that purchases were updated from the Billing library
     */
    @Override
    public void onPurchasesUpdated(final BillingResult result, final List<Purchase> purchases) {

        // On OK, each purchase reloads both stored lists, stores purchases when a record exists,
        // then goes to HandlePurchase.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : purchases) {
                Log.e(TAG, "商品ces:" + purchase.toString());
                Log.e(TAG, "商品：" + purchase.getOrderId() + ":" + purchase.getPurchaseState() + "时间:" + purchase.getPurchaseTime()+purchase.getProducts().size());
                List<Purchase> purchaseList = SPUtils.getInstance(mActivity).getPurchaseList("purchases");
                mListQpUserInforBean = SPUtils.getInstance(mActivity).getQpUserInforBeanList("qpuserinfo");
                if(qpUserInforBean!=null) {
                    // A non-null stored record list means earlier data exists: all purchases of
                    // this result are appended to the stored "purchases" list, and that combined
                    // list is set on the record.
                    if (mListQpUserInforBean != null) {//追加
                        purchaseList.addAll(purchases);
                        SPUtils.getInstance(mActivity).puts("purchases", purchaseList);
                        qpUserInforBean.setmPurchaseList(purchaseList);
                        mListQpUserInforBean.add(qpUserInforBean);

                        SPUtils.getInstance(mActivity).putsu("qpuserinfo",mListQpUserInforBean);
                    } else {//第一次
                        // With no stored record list, the stored purchases become exactly this
                        // result's purchases and a new one-item record list is created.
                        SPUtils.getInstance(mActivity).puts("purchases", purchases);
                        qpUserInforBean.setmPurchaseList(purchases);
                        mListQpUserInforBean=new ArrayList<>();
                        mListQpUserInforBean.add(qpUserInforBean);
                        SPUtils.getInstance(mActivity).putsu("qpuserinfo",mListQpUserInforBean);

                    }

                }
                // Runs for every purchase, whether or not a record was stored for it.
                HandlePurchase(purchase,result);
            }

        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED||result.getResponseCode()==-1003) {
                // ITEM_ALREADY_OWNED or -1003 sends the list to the listener for consuming instead
                // of treating it as a new purchase.
                Log.e(TAG, "存在未消耗的商品");
            mBillingUpdatesListener.onConsumeAsync(purchases);//存在未消耗的商
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.i(TAG, "onPurchasesUpdated() - 用户取消购买当前商品");
            // User cancel, network error and unknown codes all end in onFailedHandle with the
            // code; only the log line differs.
            mBillingUpdatesListener.onFailedHandle(result.getResponseCode());

        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.NETWORK_ERROR){
                Log.i(TAG, "onPurchasesUpdated() - 网络异常");
                mBillingUpdatesListener.onFailedHandle(result.getResponseCode());

        }else{
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + result.getResponseCode());
            mBillingUpdatesListener.onFailedHandle(result.getResponseCode());
        }
    }

    /**
     * The record is built at once on the calling thread, before the flow request may wait for a
     * reconnect. The flow holds exactly one product, and mOrder_id is set as the account id on the
     * flow params.
     */
    public void initiatePurchaseFlow(final ProductDetails skuDetails,
                                     final String billingType,
                                     SupersdkPay supersdkPay,String mSurperRoleid, String mToken, String mOrder_id) {
        initQpUser( supersdkPay, mSurperRoleid, mToken, mOrder_id);

        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                        // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                        .setProductDetails(skuDetails)
                        .build()
        );

                com.android.billingclient.api.BillingFlowParams billingParams =
                        BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
                                .setObfuscatedAccountId(mOrder_id)
                                .build();

// An activity reference from which the billing flow will be launched.
                Activity activity = mActivity;
                // Launches from the activity given to the constructor; the result returns through
                // onPurchasesUpdated.
                billingClient.launchBillingFlow(activity, billingParams);
            }
        };

        executeServiceRequest(purchaseFlowRequest);
    }


    /**
     * Query sku details from Google play console
     */
    public void querySkuDetailsAsync(@BillingClient.ProductType final String itemType,
                                     final ImmutableList productList,
                                     final ProductDetailsResponseListener listener) {
        // Creating a runnable from the request to use it inside our connection retry policy below
        Runnable queryRequest = new Runnable() {
            // The result and product list go unchanged to the caller's listener; the query itself
            // uses only productList.
            @Override
            public void run() {
                // Query the purchase async
                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();

                billingClient.queryProductDetailsAsync(
                        queryProductDetailsParams,
                        new ProductDetailsResponseListener() {
                            @Override
                            public void onProductDetailsResponse(BillingResult billingResult,
                                                                 List<ProductDetails> productDetailsList) {
                                listener.onProductDetailsResponse(billingResult, productDetailsList);

                            }
                        }
                );
            }
        };

        executeServiceRequest(queryRequest);
    }

    /**
     * Connected requests go through runOnUiThread, which runs them at once when already on the UI
     * thread and otherwise posts them.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            mActivity.runOnUiThread(runnable);
        } else {
            // If billing service was disconnected, we try to reconnect.
            startServiceConnection(runnable);
        }
    }

    /**
     * Checks if subscriptions are supported for current client
     * <p>Note: This method does not automatically retry for RESULT_SERVICE_DISCONNECTED.
     * </p>
     *
     */
    public boolean areSubscriptionsSupported() {
        // Not retried here: any non-OK code, including a disconnected service, is logged and
        // returns false.
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        int responseCode = billingResult.getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    /**
     * executeOnSuccess runs only on an OK result and is dropped otherwise. It runs directly in
     * this callback rather than through runOnUiThread.
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        billingClient.startConnection(new BillingClientStateListener() {

             @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.e(TAG, "Setup finished. Response code: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                // Stored after executeOnSuccess has run, so the runnable still sees the previous
                // code.
                curBillingClientResponseCode = billingResult.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // After a disconnect, the next executeServiceRequest starts a new connection
                // instead of running the request at once.
                mIsServiceConnected = false;
            }
        });
    }

}
