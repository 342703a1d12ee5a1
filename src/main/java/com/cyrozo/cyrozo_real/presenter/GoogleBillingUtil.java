/*
 * Wraps the Google Play Billing client in one process-wide singleton. It connects to the service,
 * queries product details and owned purchases, launches purchases and consumes them. It also keeps
 * two JSON lists in local key-value storage so that interrupted purchases can be consumed again
 * later. Callers get the instance with getInstance, which clears the static listeners, then set
 * their listeners and call build with an Activity; build creates the shared BillingClient and
 * registers this object as its PurchasesUpdatedListener. Every service request goes through
 * executeServiceRequest, which runs it only when the client is already connected and otherwise
 * starts a connection whose outcome arrives at OnStartSetupFinishedListener. The client, its
 * builder and most listeners are static, while mBillingUpdatesListener, mActivity and the purchase
 * lists belong to the single instance, so all callers share them.
 */
package com.cyrozo.cyrozo_real.presenter;

import com.google.common.collect.ImmutableList;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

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
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.cyrozo.cyrozo_real.basics.base.JsonFactory;
import com.cyrozo.cyrozo_real.superutil.SuperUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoogleBillingUtil implements PurchasesUpdatedListener {

    private final static String TAG = "GoogleBillingUtil";
    /**
     * Constant true, so every IS_DEBUG-guarded log line below always runs.
     */
    private final static boolean IS_DEBUG = true;
    /**
     * Created once in the static initializer and returned by getInstance and every setter; build
     * locks on this object while creating the client and while connecting.
     */
    private static final GoogleBillingUtil mGoogleBillingUtil;
    /**
     * Set by build from its Context argument; onPurchasesUpdated saves failed orders with it and
     * purchase launches the billing flow on it, whatever activity purchase was given.
     */
    private Activity mActivity;
    /**
     * Shared by all calls; created in build only when Play services are available and set back to
     * null only by endConnection, so most methods return early or do nothing while it is null.
     */
    private static BillingClient mBillingClient;
    /**
     * Together with purchasesResults, holds the latest result and list stored by a purchase-query
     * callback; onQueryPurchasesFinished reads both fields.
     */
    private BillingResult billingResults;
    /**
     * Kept so that cleanListener and build can change the listener registered on the builder after
     * the client exists.
     */
    private static BillingClient.Builder builder;
    //账单状态回调
    private BillingUpdatesListener mBillingUpdatesListener;
    //初始化服务建立完成的接口
    private static OnStartSetupFinishedListener mOnStartSetupFinishedListener;
    /**
     * These listeners are static and are cleared by every getInstance call through cleanListener,
     * so they must be set after getInstance.
     */
    private static OnQueryFinishedListener mOnQueryFinishedListener;
    private static OnPurchaseFinishedListener mOnPurchaseFinishedListener;

    public static OnConsumeResponseListener getmOnConsumeResponseListener() {
        return mOnConsumeResponseListener;
    }

    private static OnConsumeResponseListener mOnConsumeResponseListener;

    /*是否自动消耗库存的商品*/
    private boolean isAutoConsumeAsync = true;
    /**
     * Grows with each purchase HandlePurchase receives and is emptied only by
     * onQueryPurchasesFinished. BillingUpdatesListener.onPurchasesUpdated therefore gets every
     * purchase handled since the last successful query, not just the new one; for example, two
     * purchase callbacks with one purchase each deliver lists of size 1 and then 2.
     */
    private final List<Purchase> purchaseList = new ArrayList<Purchase>();
    List<Purchase> purchasesResults = null;

    static {
        // Eager creation in the class initializer means the instance exists before any caller
        // runs, so getInstance needs no locking.
        mGoogleBillingUtil = new GoogleBillingUtil();
    }

    /**
     * Private, so the static instance is the only one.
     */
    private GoogleBillingUtil() {

    }


    public void setIsAutoConsumeAsync(boolean autoConsumeAsync) {
        isAutoConsumeAsync = autoConsumeAsync;
    }

    public boolean isAutoConsumeAsync() {
        return isAutoConsumeAsync;
    }

    /**
     * 账单状态回调
     */
    public interface BillingUpdatesListener {


        /**
         * Called by build only when the client is already connected at that point, just before
         * owned purchases are queried.
         */
        public void onBillingClientSetupFinished();

        public void onConsumeAsyncuser(QpUserInforBean userInforBean);

        /**
         * Receives a whole list from a callback, not one purchase; the query methods may call it
         * several times with the same list.
         */
        public void onConsumeAsync(List<Purchase> purchases);

        /**
         * Called by the consume callbacks with the purchase token and the response code whenever
         * the response is not ERROR.
         */
        public void onConsumeFinished(String token, int result);

        /**
         * Receives the response code of every onPurchasesUpdated result that is neither OK nor one
         * of the already-owned codes.
         */
        public void onFailedHandle(int resultCode);

        /**
         * Gets purchaseList, which holds all purchases handled since it was last cleared, together
         * with the result of the latest callback.
         */
        public void onPurchasesUpdated(List<Purchase> purchases, BillingResult billingResult);


    }

    public static void setSkus(String[] inapps, String[] subs) {
    }

    /**
     * 检查是否支持订阅
     *
     * @return 支持时为 true
     */
    public boolean areSubscriptionsSupported() {
        // Throws NullPointerException when called before build has created the client; only OK
        // counts as supported, and any other code is logged and yields false.
        int responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponseCode.OK;
    }


    /**
     * 保存购买并通知监听器
     *
     * @param purchase 订单信息
     */
    private void HandlePurchase(Purchase purchase, BillingResult billingResult) {
        Log.i(TAG, "getSignature => " + purchase.getSignature());
        if (IS_DEBUG) {
            Log.e(TAG, "Got a verified purchase: " + purchase);
        }
        // Appending before notifying means the listener sees this purchase as the last element of
        // the list.
        purchaseList.add(purchase);
        // mBillingUpdatesListener must have been set with setBillingUpdatesListener; cleanListener
        // does not clear it, so a listener set once stays in place across getInstance calls.
        mBillingUpdatesListener.onPurchasesUpdated(purchaseList, billingResult);
    }


    /**
     * 启动与BillingClient的连接
     * 相当于初始化；仅当已连接时返回 true
     */
    public boolean startConnection() {
        // There is no client when build found Play services unavailable or after endConnection;
        // callers treat this false the same as not connected.
        if (mBillingClient == null) {
            Log.i("pay", "初始化失败:mBillingClient==null");
            return false;
        }

        Log.i("pay", "--mBillingClient.isReady()-=" + mBillingClient.isReady());

        // When not connected, this starts a connection and returns false at once; the result
        // arrives later on OnStartSetupFinishedListener, so any request refused now must be made
        // again after onSetupSuccess.
        if (!mBillingClient.isReady()) {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {

                    // Only OK reports success; every other code goes to onSetupFail with that
                    // code.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (null != mOnStartSetupFinishedListener) {
                            mOnStartSetupFinishedListener.onSetupSuccess();
                        }
                    } else {
                        Log.i("pay", "初始化失败:onSetupFail:code=" + billingResult.getResponseCode());
                        if (null != mOnStartSetupFinishedListener) {
                            mOnStartSetupFinishedListener.onSetupFail(billingResult.getResponseCode());
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A dropped connection is reported as onSetupError; nothing here reconnects,
                    // and the next startConnection call does that.
                    if (null != mOnStartSetupFinishedListener) {
                        mOnStartSetupFinishedListener.onSetupError();
                    }
                    Log.i("pay", "初始化失败:onBillingServiceDisconnected");
                }
            });
            // false here means a connection attempt is in progress, not that setup failed.
            return false;
        } else {
            return true;
        }
    }

    /**
     * Callback that notifies when a new purchase is represented by a Purchase.
     *
     * @param result    BillingResult
     * @param purchases Purchase的名单
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Store the purchase list and inform the UI.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Each purchase is first written to the failed-order list under the plain UTDID key,
            // then appended to purchaseList and reported. A purchase the app never consumes
            // therefore stays stored for getLocalFailOrder to retry.
            for (Purchase p : purchases) {
                Log.e(TAG, "商品ces:" + p.toString());
                Log.e(TAG, "商品：" + p.getOrderId() + ":" + p.getPurchaseState() + "时间:" + p.getPurchaseTime() + p.getProducts().size());
                saveLocalFaileOrder(mActivity, p);
                HandlePurchase(p, result);
            }
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED ||
                result.getResponseCode() == -1003) {
            Log.e(TAG, "存在未消耗的商品");
            // Both ITEM_ALREADY_OWNED and the code -1003 hand the purchases to onConsumeAsync, so
            // the caller can consume what is still owned.
            mBillingUpdatesListener.onConsumeAsync(purchases);
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            if (IS_DEBUG) {
                Log.i(TAG, "onPurchasesUpdated() - 用户取消购买当前商品");
            }
            // User cancellation, code 12 and every other code all end in onFailedHandle with the
            // raw code; they differ only in the logged text.
            mBillingUpdatesListener.onFailedHandle(result.getResponseCode());
        } else if (result.getResponseCode() == 12) {
            if (IS_DEBUG) {
                Log.i(TAG, "onPurchasesUpdated() - 网络异常");
            }
            mBillingUpdatesListener.onFailedHandle(result.getResponseCode());
        } else {
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + result.getResponseCode());
            mBillingUpdatesListener.onFailedHandle(result.getResponseCode());
        }
    }

    /**
     * Handle a result from querying of purchases and report an updated list to the UI.
     */
    private void onQueryPurchasesFinished(BillingResult billingResult, List<Purchase> purchasesResult) {
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (billingResult == null) {
            // A null result occurs while no query callback has stored a result yet; nothing is
            // reported then.
            return;
        }
        // A missing client or any non-OK code also stops here and leaves purchaseList untouched.
        if (mBillingClient == null || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "billingClient is null or result code (" + billingResult.getResponseCode() + ") was bad - quitting");
            return;
        }
        Log.i(TAG, "请求商品信息完成");
        // Update the UI and purchases inventory with new list of purchases
        purchaseList.clear();

        // purchaseList is cleared first and onPurchasesUpdated is reused, so the listener receives
        // only the purchases of this query, each also saved to the failed-order list.
        onPurchasesUpdated(billingResult, purchasesResult);
    }

    /**
     * 以异步方式消耗商品
     */
    public void consumeAsync(final Activity activity, final ConsumeParams consumeParams, final Purchase purchase) {
        // Without a client, nothing is recorded and nothing is consumed.
        if (mBillingClient == null) {
            return;
        }
        // Status 1 writes a consume record for the token before the request. If no usable answer
        // arrives, the record survives and checkRecordLoaclConsumeGoods can send the request
        // again.
        saveRecordLoaclConsumeGoods(activity, purchase, 1);
        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String token) {
                // Any code other than ERROR, not only OK, counts as done: the consume record and
                // the failed-order entry for the token are removed. An ERROR answer leaves both
                // records in place and notifies nobody.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.ERROR) {
                    saveRecordLoaclConsumeGoods(activity, purchase, 2);
                    deleteLocalFaileOrder(activity, token);
                    Log.i(TAG, "消耗成功");
                    mBillingUpdatesListener.onConsumeFinished(token, billingResult.getResponseCode());
                }
            }
        };

        // Runs only if the client is connected right now; otherwise a connection is started, the
        // consume record written above stays, and no consume request is sent.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // Consume the purchase async
                mBillingClient.consumeAsync(consumeParams, onConsumeListener);

            }
        });
    }

    /*获取订单后消耗*/
    public void getConsumeGoods(Activity activity, Purchase purchase) {
        // A null purchase is ignored.
        if (purchase == null) return;

        Log.i("pay", "-----开始消耗商品：" + purchase.toString());
        //消耗商品
        ConsumeParams.Builder consumeParamsBuilder = ConsumeParams.newBuilder();
        // Consumption needs only the purchase token, which is also the key used to find this
        // purchase's local records.
        consumeParamsBuilder.setPurchaseToken(purchase.getPurchaseToken());
        final ConsumeParams consumeParams = consumeParamsBuilder.build();
        consumeAsync(activity, consumeParams, purchase);
    }

    /**
     * The runnable runs synchronously on the caller's thread when connected; it is dropped, not
     * queued, when startConnection had to begin connecting.
     */
    private void executeServiceRequest(Runnable runnable) {
        //Runnable.run()中为我们要请求的代码，仅在已连接时执行
        if (startConnection()) {
            runnable.run();
        }
    }


    /**
     * Turns a SkuDetails answer into OnQueryFinishedListener calls, tagged with the sku type given
     * at construction.
     */
    public class MySkuDetailsResponseListener implements SkuDetailsResponseListener {

        private String skuType;

        public MySkuDetailsResponseListener(String skuType) {
            this.skuType = skuType;
        }

        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

            // The static listener can be cleared by getInstance between the query and this answer;
            // the result is then only logged.
            if (null == mOnQueryFinishedListener) {
                log("警告:接收到查询商品回调，但查询商品接口为Null，请设置购买接口。eg:setOnQueryFinishedListener()");
                return;
            }

            // Success needs both OK and a non-null list; otherwise onQueryFail gets the code, even
            // when the code is OK but the list is null.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                mOnQueryFinishedListener.onQuerySuccess(skuType, skuDetailsList);
            } else {
                mOnQueryFinishedListener.onQueryFail(billingResult.getResponseCode());

            }

        }
    }

    public String getSkuType(String sku) {
        return null;
    }

    /**
     * @param position position
     * @return Sku
     */
    public String getInAppSkuByPosition(int position) {

        return null;
    }

    /**
     * @param sku sku
     * @return position
     */
    public int getInAppPositionBySku(String sku) {
        // SkuType INAPP
        return getPositionBySku(sku, BILLING_TYPE_INAPP);
    }

    private int getPositionBySku(String sku, String skuType) {

        return -1;
    }

    /**
     * Forwards purchase results to OnPurchaseFinishedListener; only the first purchase of a
     * successful list is reported.
     */
    public class MyPurchasesUpdatedListener implements PurchasesUpdatedListener {

        /**
         * Private constructor, so only code inside GoogleBillingUtil can create this listener.
         */
        private MyPurchasesUpdatedListener() {
        }

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            Log.i("pay", "--MyPurchasesUpdatedListener--调用本地接口");
            // An OK code with a null or empty list counts as a failure and reaches onPurchaseFail
            // with OK as the code.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null && !purchases.isEmpty()) {

                Log.i("pay", "--onPurchasesUpdated--=" + purchases.size());

                if (null != mOnPurchaseFinishedListener) {
                    // When one result carries several purchases, only purchases.get(0) reaches
                    // onPurchaseSuccess.
                    Purchase purchase = purchases.get(0);
                    mOnPurchaseFinishedListener.onPurchaseSuccess(purchase);
                }

            } else {
                Log.i("pay", "--onPurchasesUpdatedFail--=" + billingResult.getResponseCode());
                if (null != mOnPurchaseFinishedListener) {
                    mOnPurchaseFinishedListener.onPurchaseFail(billingResult.getResponseCode());
                }
            }

        }
    }

    public String getSubsSkuByPosition(int position) {
        // SkuType SUBS
        return null;
    }

    public int getSubsPositionBySku(String sku) {
        // SkuType SUBS
        return getPositionBySku(sku, BILLING_TYPE_SUBS);
    }

    /*购买时提供的标签类型*/
    public final static String BILLING_TYPE_INAPP = BillingClient.SkuType.INAPP;
    /**
     * Both type constants come from BillingClient.SkuType; getInAppPositionBySku and
     * getSubsPositionBySku pass them on.
     */
    public final static String BILLING_TYPE_SUBS = BillingClient.SkuType.SUBS;


    /**
     * 发起购买流程
     */
    private void purchase(final Activity activity, final String productId, final String billingType, final ProductDetails productDetails, final String orderId) {
        // Without a client, the failure goes to onPurchaseError, and only when a purchase listener
        // is set.
        if (mBillingClient == null) {
            if (mOnPurchaseFinishedListener != null) {
                mOnPurchaseFinishedListener.onPurchaseError();
                Log.i("pay", "-purchase-onPurchaseError");
            }
            return;
        }
        // If not connected, startConnection begins a connection and onPurchaseError is reported,
        // so the caller should retry after setup succeeds. When connected, executeServiceRequest
        // checks the connection again before running the flow.
        if (startConnection()) {
            executeServiceRequest(new Runnable() {
                @Override
                public void run() {


                    // Holds a single ProductDetailsParams built from the given ProductDetails.
                    // That object has to come from a product-details query such as
                    // queryInventoryInApp or queryInventorySubs, because the builder takes no bare
                    // product id.
                    ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build()
                    );

                    // orderId is passed as the account identifier of the flow, so the service
                    // returns it with the resulting purchase.
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .setObfuscatedAccountId(orderId).build();

                    // The flow starts on mActivity from build, not on the activity argument; its
                    // result reaches onPurchasesUpdated of this class, the listener registered in
                    // build.
                    mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
                }
            });

        } else {
            if (mOnPurchaseFinishedListener != null) {
                Log.i("pay", "---google连接失败");
                mOnPurchaseFinishedListener.onPurchaseError();
            }
        }
    }


    /**
     * Only ConnectionResult.SUCCESS counts as available; every other status returns false.
     */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        return googleApiAvailability != null
                && googleApiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }


    /**
     * Clears the four static listeners and the builder's listener, but not mBillingUpdatesListener
     * or mActivity.
     */
    public static void cleanListener() {
        mOnPurchaseFinishedListener = null;
        mOnQueryFinishedListener = null;
        mOnStartSetupFinishedListener = null;
        mOnConsumeResponseListener = null;
        if (null != builder) {
            builder.setListener(null);
        }
    }

    /**
     * True only when the client exists and reports a live connection; unlike startConnection, it
     * never starts one.
     */
    public boolean isReady() {
        return mBillingClient != null && mBillingClient.isReady();
    }

    /**
     * Every call wipes the static listeners, so listeners must be set on the returned instance
     * afterwards, as in getInstance().setOnPurchaseFinishedListener(l).build(activity). A listener
     * set before another getInstance call is lost.
     */
    public static GoogleBillingUtil getInstance() {
        cleanListener();
        return mGoogleBillingUtil;
    }

    /**
     * 创建BillingClient并连接，已连接时查询已购商品
     */
    public GoogleBillingUtil build(Context context) {
        // The cast throws ClassCastException unless the Context is an Activity.
        mActivity = (Activity) context;
        // Double-checked creation under the singleton lock keeps two concurrent build calls from
        // creating two clients.
        if (mBillingClient == null) {
            synchronized (mGoogleBillingUtil) {
                if (mBillingClient == null) {
                    // Without Play services no client is created, onSetupError is reported if that
                    // listener is set, and every later request sees a null client.
                    if (isGooglePlayServicesAvailable(context)) {
                        builder = BillingClient.newBuilder(context);
                        // enablePendingPurchases must be called on the builder before build, and
                        // setListener(this) routes all purchase results to onPurchasesUpdated of
                        // this class.
                        mBillingClient = builder.enablePendingPurchases().setListener(this).build();
                    } else {
                        log("警告:GooglePlay服务处于不可用状态，请检查");
                        if (mOnStartSetupFinishedListener != null) {
                            mOnStartSetupFinishedListener.onSetupError();
                        }
                    }
                } else {
                    builder.setListener(this);
                }
            }
        } else {
            // An existing client is kept as it is; only the listener on the saved builder is set
            // again.
            builder.setListener(this);
        }
        synchronized (mGoogleBillingUtil) {
            // When already connected, setup is reported to mBillingUpdatesListener, which must be
            // set before build, and owned purchases are queried. Otherwise a connection has just
            // been started, and the outcome arrives only on OnStartSetupFinishedListener.
            if (mGoogleBillingUtil.startConnection()) {
                mBillingUpdatesListener.onBillingClientSetupFinished();
                OnQueryPurchases();
            }
            return mGoogleBillingUtil;
        }
    }

    /**
     * Receives the outcome of the connection begun by startConnection; set it after getInstance,
     * because cleanListener clears it.
     */
    public interface OnStartSetupFinishedListener {

        /**
         * 初始化成功
         */
        public void onSetupSuccess();

        /**
         * 初始化失败
         *
         * @param resultCode 错误码
         */
        public void onSetupFail(int resultCode);

        /**
         * 初始化出错
         */
        public void onSetupError();
    }

    /**
     * onQuerySuccess and onQueryFail come from MySkuDetailsResponseListener, and onQueryError
     * comes from queryInventory when no client exists.
     */
    public interface OnQueryFinishedListener {
        /**
         * 查询成功
         *
         * @param skuType        INAPP/SUBS
         * @param skuDetailsList SkuDetails list
         */
        public void onQuerySuccess(String skuType, List<SkuDetails> skuDetailsList);

        /**
         * 查询失败
         *
         * @param resultCode 错误码
         */
        public void onQueryFail(int resultCode);

        /**
         * 查询出错
         */
        public void onQueryError();
    }

    /**
     * 购买接口
     */
    public interface OnPurchaseFinishedListener {
        /**
         * 购买成功
         *
         * @param purchase Purchase
         */
        public void onPurchaseSuccess(Purchase purchase);

        /**
         * 购买失败
         *
         * @param resultCode 错误码
         */
        public void onPurchaseFail(int resultCode);

        /**
         * 购买出错
         */
        public void onPurchaseError();
    }

    public interface CallCheckOrder {
        public void call(String orderId);
    }


    public interface OnConsumeResponseListener {
        /**
         * 消耗成功
         *
         * @param token Token
         */
        public void onConsumeSuccess(String token);

        /**
         * 消耗失败
         *
         * @param resultCode 错误码
         */
        public void onConsumeFail(int resultCode);
    }

    /**
     * Logs at info level under TAG.
     */
    private static void log(String str) {
        Log.i(TAG, str);
    }


    /**
     * The connection is ended and the client dropped only when it is ready; a client that is not
     * connected stays set, so build will not create a new one.
     */
    public static void endConnection() {
        if (mBillingClient != null) {
            if (mBillingClient.isReady()) {
                mBillingClient.endConnection();
                mBillingClient = null;
            }
        }
    }


    /**
     * Like the other setters, returns the singleton so calls can be chained before build.
     */
    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        mOnStartSetupFinishedListener = listener;
        return mGoogleBillingUtil;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        mOnQueryFinishedListener = listener;
        return mGoogleBillingUtil;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        mOnPurchaseFinishedListener = listener;
        return mGoogleBillingUtil;
    }

    public GoogleBillingUtil setBillingUpdatesListener(BillingUpdatesListener listener) {
        mBillingUpdatesListener = listener;
        return mGoogleBillingUtil;
    }

    /**
     * queryPurchasesSubs always returns null, so this returns -1; purchase data arrives only
     * through the BillingUpdatesListener callbacks that the call starts.
     */
    public int getPurchasesSizeSubs() {
        List<Purchase> purchases = queryPurchasesSubs();
        return purchases != null ? purchases.size() : -1;
    }

    public GoogleBillingUtil setOnConsumeResponseListener(OnConsumeResponseListener listener) {
        mOnConsumeResponseListener = listener;
        return mGoogleBillingUtil;
    }

    public OnStartSetupFinishedListener getOnStartSetupFinishedListener() {
        return mOnStartSetupFinishedListener;
    }

    /**
     * Queries INAPP purchases and then, if subscriptions are supported, SUBS purchases through
     * chained asynchronous callbacks, reporting what needs consuming to
     * mBillingUpdatesListener.onConsumeAsync. When not connected, it only starts a connection.
     */
    public void OnQueryPurchases() {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {

                // Start time for two elapsed-time logs: the first is written right after the INAPP
                // request is sent, and the second when the SUBS answer arrives.
                long time = System.currentTimeMillis();

                // 已购买内容消耗

                mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResults, List<Purchase> purchases) {
                        // Stores the result and the list in the instance fields that
                        // onQueryPurchasesFinished reads.
                        GoogleBillingUtil.this.billingResults = billingResults;
                        purchasesResults = purchases;
                        Log.e(TAG, "存在未消耗的商品" + billingResults.getResponseCode());
                        // The owned codes pass the whole INAPP list on for consumption.
                        if (billingResults.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED ||
                                billingResults.getResponseCode() == -1003) {

                            Log.e(TAG, "存在未消耗的商品" + purchases);
                            mBillingUpdatesListener.onConsumeAsync(purchases);
                        }


                        // The SUBS query is sent only from inside the INAPP callback, so it always
                        // follows the INAPP answer.
                        if (areSubscriptionsSupported()) {
                            mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(BillingResult billingResult,
                                                                     List<Purchase> list) {
                                    Log.i(TAG, "请求订阅商品后花费的时间: " + (System.currentTimeMillis() - time) + "ms");

                                    // This loop walks the INAPP list captured from the outer
                                    // callback, and onConsumeAsync receives that whole list once
                                    // per purchase in state 1. For example, three INAPP purchases
                                    // with two in state 1 give two calls, each carrying all three.
                                    for (Purchase purchase : purchases) {
                                        if (1 == purchase.getPurchaseState()) {
                                            Log.i("Api", "需要补货的商品：");
                                            mBillingUpdatesListener.onConsumeAsync(purchases);
                                        }
                                    }

                                    // Only an OK answer merges the SUBS purchases; the owned codes
                                    // send the SUBS list to onConsumeAsync, and other codes are
                                    // only logged.
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        if (IS_DEBUG) {
                                            Log.i(TAG, "请求订阅消息返回 Code: " + billingResult.getResponseCode());
                                        }
                                        // This bundle contains all of the current purchases
                                        purchasesResults = list;
                                        // The SUBS purchases are appended to the INAPP list object
                                        // from the outer callback, while purchasesResults now
                                        // points at the SUBS list alone.
                                        purchases.addAll(list);
                                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED ||
                                            billingResult.getResponseCode() == -1003) {

                                        Log.e(TAG, "存在未消耗的商品" + list);
                                        mBillingUpdatesListener.onConsumeAsync(list);
                                    } else {
                                        Log.e(TAG, "获取订阅商品失败请见Code");
                                    }
                                }
                            });
                        }
                    }
                });


                // This line and the call after it do not wait for the callbacks above, so
                // onQueryPurchasesFinished reads the fields as they are at this moment; they stay
                // null until some query callback has run.
                Log.i(TAG, "请求请内购商品花费时间:" + (System.currentTimeMillis() - time) + "ms");
                // Have we been disposed of in the meantime? If so, or bad result code, then quit
                onQueryPurchasesFinished(billingResults, purchasesResults);
            }
        });
    }

    /**
     * 检测是否存在未消耗的内购商品
     *
     * @param skuType 未使用，内购与订阅都会查询
     * @return 始终为 null，结果通过回调返回
     */
    private List<Purchase> queryPurchases(final String skuType) {

        // Without a client, returns null at once and sends no query.
        if (mBillingClient == null) {
            return null;
        }

        // When not connected, only a connection is started and no query is sent; the caller gets
        // null either way.
        if (!mBillingClient.isReady()) {
            startConnection();
        } else {
            executeServiceRequest(new Runnable() {
                @Override
                public void run() {

                    long time = System.currentTimeMillis();

                    // 已购买内容消耗

                    mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResults, List<Purchase> purchases) {
                            // Same field updates as in OnQueryPurchases, read later by
                            // onQueryPurchasesFinished.
                            GoogleBillingUtil.this.billingResults = billingResults;
                            purchasesResults = purchases;
                            Log.e(TAG, "存在未消耗的商品" + billingResults.getResponseCode());
                            if (billingResults.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED ||
                                    billingResults.getResponseCode() == -1003) {

                                Log.e(TAG, "存在未消耗的商品" + purchases);
                                mBillingUpdatesListener.onConsumeAsync(purchases);
                            }

                            // Here state-1 purchases are reported in the INAPP callback and again
                            // in the SUBS callback below. A state-1 INAPP purchase therefore
                            // reaches onConsumeAsync twice when subscriptions are supported, each
                            // time with the whole INAPP list.
                            for (Purchase purchase : purchases) {
                                if (1 == purchase.getPurchaseState()) {
                                    Log.i("Api", "需要补货的商品：");
                                    mBillingUpdatesListener.onConsumeAsync(purchases);
                                }
                            }

                            if (areSubscriptionsSupported()) {
                                mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                        .setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesResponseListener() {
                                    @Override
                                    public void onQueryPurchasesResponse(BillingResult billingResult,
                                                                         List<Purchase> list) {
                                        Log.i(TAG, "请求订阅商品后花费的时间: " + (System.currentTimeMillis() - time) + "ms");

                                        for (Purchase purchase : purchases) {
                                            if (1 == purchase.getPurchaseState()) {
                                                Log.i("Api", "需要补货的商品：");
                                                mBillingUpdatesListener.onConsumeAsync(purchases);
                                            }
                                        }

                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                            if (IS_DEBUG) {
                                                Log.i(TAG, "请求订阅消息返回 Code: " + billingResult.getResponseCode());
                                            }
                                            purchasesResults = list;
                                            // Appends the SUBS purchases to the INAPP list object
                                            // and points purchasesResults at the SUBS list.
                                            purchases.addAll(list);
                                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED ||
                                                billingResult.getResponseCode() == -1003) {

                                            Log.e(TAG, "存在未消耗的商品" + list);
                                            mBillingUpdatesListener.onConsumeAsync(list);
                                        } else {
                                            Log.e(TAG, "获取订阅商品失败请见Code");
                                        }
                                    }
                                });
                            }
                        }
                    });


                    Log.i(TAG, "请求请内购商品花费时间:" + (System.currentTimeMillis() - time) + "ms");
                    // Have we been disposed of in the meantime? If so, or bad result code, then quit
                    onQueryPurchasesFinished(billingResults, purchasesResults);
                }
            });
        }
        // Results come only through callbacks; every path returns null.
        return null;
    }

    /**
     * 兼容消耗方法
     * List<Purchase> purchases = queryPurchasesSubs();
     *
     * @return purchases
     */
    public List<Purchase> queryPurchasesSubs() {
        // queryPurchases ignores its skuType, so this method and queryPurchasesInApp run the same
        // INAPP-then-SUBS query.
        return queryPurchases(BILLING_TYPE_SUBS);
    }

    /**
     * 兼容消耗方法
     * List<Purchase> purchases = queryPurchasesInApp();
     *
     * @return purchases
     */
    public List<Purchase> queryPurchasesInApp() {
        return queryPurchases(BillingClient.SkuType.INAPP);
    }

    /**
     * 警告:查询信息接口，需正确配置listener，否则不能正常调用。
     * 参见:setOnQueryFinishedListener()
     *
     * @param productList 商品列表
     */
    public void queryInventoryInApp(ImmutableList productList, final ProductDetailsResponseListener listener) {

        // The skuType passed down is not used to build the request; each product in productList
        // carries its own type.
        queryInventory(BillingClient.SkuType.INAPP, productList, listener);
    }


    /**
     * 警告:查询信息接口，需正确配置listener，否则不能正常调用。
     * 参见:setOnQueryFinishedListener()
     *
     * @param productList 商品列表
     */
    public void queryInventorySubs(ImmutableList productList, final ProductDetailsResponseListener listener) {

        queryInventory(BillingClient.SkuType.SUBS, productList, listener);
    }

    private void queryInventory(final String skuType, final ImmutableList productList,
                                final ProductDetailsResponseListener listener) {

        // Sent only when connected; otherwise a connection is started and the listener gets no
        // answer at all.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                if (mBillingClient == null) {
                    if (mOnQueryFinishedListener != null) {
                        mOnQueryFinishedListener.onQueryError();
                    }
                    return;
                }
                // Query products details
                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();

                // The answer is handed unchanged to the caller's listener, which must be non-null;
                // OnQueryFinishedListener is not used on this path.
                mBillingClient.queryProductDetailsAsync(
                        queryProductDetailsParams,
                        new ProductDetailsResponseListener() {
                            @Override
                            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                                listener.onProductDetailsResponse(billingResult, productDetailsList);
                            }
                        });

            }
        });
    }

    /**
     * The flow is built only from details and orderId, and it needs a connected client; see
     * purchase for how a client that is not connected is reported.
     */
    public void purchaseInApp(Activity activity, String productId, String goodId, ProductDetails details, String orderId) {
        purchase(activity, productId, BILLING_TYPE_INAPP, details, orderId);
    }

    public void purchaseSubs(Activity activity, String productId, String billingType) {
    }


    /**
     * Maintains the consume-record list under the key UTDID plus a fixed suffix. Status 1 adds or
     * replaces the record for the purchase's token before consuming, status 2 removes it after the
     * service answers, and any other status does nothing. Every failure, including a purchase with
     * no product ids, is caught and only printed.
     */
    private void saveRecordLoaclConsumeGoods(Activity mActivity, Purchase mPurchase, int status) {

        if (mPurchase != null) {
            try {
                // Only the first product id is stored; getSkus().get(0) on an empty list throws,
                // and the exception is caught below.
                String Skuid_gp = mPurchase.getSkus().get(0);
                String PurchaseToken = mPurchase.getPurchaseToken();
                String PackageName = mPurchase.getPackageName();
                // The suffix keeps this list apart from the failed-order list that
                // saveLocalFaileOrder stores under the plain UTDID.
                String key = SuperUtil.getUTDID(mActivity) + "10001";

                List<String> lasttList = new ArrayList<>();
                String lastJson = SPUtils.getInstance(mActivity).getString(key);
                // Both sides of every token comparison get the same suffix, so the test matches
                // equal tokens exactly: abc against abc compares abc10001 with abc10001 and
                // matches, while abc against abd does not.
                String tokenPlus = PurchaseToken + "10001";


                if (status == 1) {
                    // Stored entries with the same token are skipped while copying, so after the
                    // new entry is added the list holds one record per token, with the newest at
                    // the end. For example, stored [A, B] and saving B again gives [A, B], and
                    // saving C gives [A, B, C].
                    if (!lastJson.isEmpty()) {
                        List<String> lastList = JsonFactory.getInstance().jsonToList(lastJson, String.class);
                        for (int i = 0; i < lastList.size(); i++) {
                            String json = lastList.get(i);
                            OrderFailBean orderBean = JsonFactory.getInstance().jsonToObject(json, OrderFailBean.class);
                            String PurchaseToken_before = orderBean.getPurchaseToken();
                            String PurchaseToken1 = PurchaseToken_before + "10001";

                            if (PurchaseToken1.equals(tokenPlus)) continue; //如果已经存在就不加
                            lasttList.add(json);
                        }
                    }
                    //将订单信息放在map集合中
                    HashMap<String, String> map = new HashMap<>();
                    //产品id
                    map.put("pId", Skuid_gp);
                    //凭证
                    map.put("purchaseToken", PurchaseToken);
                    map.put("packageName", PackageName);
                    //将Map转换成json
                    String json = JsonFactory.getInstance().toJson(map);
                    //将json字符串放到集合中
                    lasttList.add(json);
                    //将list转换成json
                    String lastjson = JsonFactory.getInstance().toJson(lasttList);
                    SPUtils.getInstance(mActivity).put(key, lastjson);
                    Log.i("pay", "--保存消耗的商品json：" + PurchaseToken);
                } else if (status == 2) {
                    // With nothing stored, there is nothing to remove.
                    if (lastJson.isEmpty()) return; //如果没有数据就跳过

                    List<String> lastList = JsonFactory.getInstance().jsonToList(lastJson, String.class);
                    int index = -1;
                    // 按凭证查找要移除的记录
                    for (int i = 0; i < lastList.size(); i++) {
                        String json = lastList.get(i);  //取出json
                        lasttList.add(json); //将已有的商品放进来

                        //将json转换成pojo
                        OrderFailBean orderBean = JsonFactory.getInstance().jsonToObject(json, OrderFailBean.class);
                        //取出凭证
                        String PurchaseToken_lode = orderBean.getPurchaseToken() + "10001";

                        // A later match overwrites index, so only the last matching record is
                        // removed, even if the token occurs more than once.
                        if (PurchaseToken_lode.equals(tokenPlus)) {
                            index = i;
                        }
                    }
                    // Storage is rewritten only when a match was found; otherwise it stays as it
                    // was.
                    if (index != -1) {
                        lasttList.remove(index);

                        //将list转换json
                        String newJson = JsonFactory.getInstance().toJson(lasttList);
                        //将json存放到sp中
                        SPUtils.getInstance(mActivity).put(key, newJson);
                        Log.i("pay", "--移除消耗的商品json：" + newJson);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Removes the consume record for PurchaseToken from the list under UTDID plus the suffix, the
     * same way status 2 of saveRecordLoaclConsumeGoods does, and prints any failure.
     */
    private void deleteRecordLoaclConsumeGoods(Activity mActivity, String Skuid_gp, String PurchaseToken, String PackageName) {
        try {
            String key = SuperUtil.getUTDID(mActivity) + "10001";
            List<String> lasttList = new ArrayList<>();
            String lastJson = SPUtils.getInstance(mActivity).getString(key);
            String tokenPlus = PurchaseToken + "10001";

            if (lastJson.isEmpty()) return; //如果没有数据就跳过

            List<String> lastList = JsonFactory.getInstance().jsonToList(lastJson, String.class);
            int index = -1;
            // 按凭证查找要移除的记录
            for (int i = 0; i < lastList.size(); i++) {
                String json = lastList.get(i);  //取出json
                lasttList.add(json); //将已有的商品放进来

                //将json转换成pojo
                OrderFailBean orderBean = JsonFactory.getInstance().jsonToObject(json, OrderFailBean.class);
                //取出凭证
                String PurchaseToken_lode = orderBean.getPurchaseToken() + "10001";

                // A later match overwrites index, so the last matching record is the one removed.
                if (PurchaseToken_lode.equals(tokenPlus)) {
                    index = i;
                }
            }
            if (index != -1) {
                lasttList.remove(index);

                //将list转换json
                String newJson = JsonFactory.getInstance().toJson(lasttList);
                //将json存放到sp中
                SPUtils.getInstance(mActivity).put(key, newJson);
                Log.i("pay", "--移除消耗的商品json：" + newJson);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one record for the purchase to the failed-order list under the plain UTDID key.
     * Existing records are copied unchanged and no token check is made, so the same purchase saved
     * twice appears twice. Failures are caught and printed.
     */
    private void saveLocalFaileOrder(final Activity mActivity, final Purchase mPurchase) {
        try {
            String Skuid_gp = mPurchase.getSkus().get(0);
            String PurchaseToken = mPurchase.getPurchaseToken();
            String PackageName = mPurchase.getPackageName();
            String key = SuperUtil.getUTDID(mActivity);

            List<String> lasttList = new ArrayList<>();
            String lastJson = SPUtils.getInstance(mActivity).getString(key);

            if (!lastJson.isEmpty()) {
                List<String> lastList = JsonFactory.getInstance().jsonToList(lastJson, String.class);
                for (int i = 0; i < lastList.size(); i++) {
                    String json = lastList.get(i);
                    lasttList.add(json);
                }
            }
            //将订单信息放在map集合中
            HashMap<String, String> map = new HashMap<>();
            //产品id
            map.put("pId", Skuid_gp);
            //凭证
            map.put("purchaseToken", PurchaseToken);
            map.put("packageName", PackageName);
            //将Map转换成json
            String json = JsonFactory.getInstance().toJson(map);
            //将json字符串放到集合中
            lasttList.add(json);
            //将list转换成json
            String lastjson = JsonFactory.getInstance().toJson(lasttList);
            // The whole list is rewritten as one JSON array of JSON strings, each holding pId,
            // purchaseToken and packageName, which getLocalFailOrder reads back through
            // OrderFailBean.
            SPUtils.getInstance(mActivity).put(key, lastjson);
            Log.i("pay", "----保存上传失败的订单json：" + lastjson);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Removes the failed-order record for token from the list under the plain UTDID key; the
     * consume callbacks call this once the service has answered with anything but ERROR.
     */
    private void deleteLocalFaileOrder(final Activity mActivity, String token) {
        try {
            String key = SuperUtil.getUTDID(mActivity);
            String lastJson = SPUtils.getInstance(mActivity).getString(key);
            if (lastJson.isEmpty()) return;
            Log.i("pay", "----查询准备要删除上传失败的订单：" + lastJson);
            List<String> lastList = JsonFactory.getInstance().jsonToList(lastJson, String.class);
            int index = -1;
            // index ends at the last match: for stored tokens [T1, T2, T1] and token T1, index is
            // 2 and the result is [T1, T2], so one copy of a duplicated token stays.
            for (int i = 0; i < lastList.size(); i++) {
                String json = lastList.get(i);
                // 遍历得到订单对象
                OrderFailBean orderBean = JsonFactory.getInstance().jsonToObject(json, OrderFailBean.class);
                String orderToken = orderBean.getPurchaseToken();
                // A null token from the callback throws here, and the exception is caught below.
                if (token.equals(orderToken)) {
                    index = i;
                }
            }
            if (index != -1) {
                lastList.remove(index);
                //将list转换json
                String newJson = JsonFactory.getInstance().toJson(lastList);
                //将json存放到sp中
                SPUtils.getInstance(mActivity).put(key, newJson);
                Log.i("pay", "----删除上传失败的订单：" + newJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a consume request again for every record left in the consume-record list, meaning
     * purchases whose earlier consume was recorded but never confirmed.
     */
    public void checkRecordLoaclConsumeGoods(Activity mActivity) {
        try {
            String UTDID = SuperUtil.getUTDID(mActivity);
            String key = SuperUtil.getUTDID(mActivity) + "10001";
            List<String> lasttList = new ArrayList<>();
            String lastJson = SPUtils.getInstance(mActivity).getString(key);
            Log.i("pay", "--查询本地消费后商品未返回数据lastJson：" + lastJson);
            if (lastJson.isEmpty()) return;
            List<String> lastList = JsonFactory.getInstance().jsonToList(lastJson, String.class);
            // A null or empty parsed list sends nothing.
            if (lastList != null && lastList.size() > 0) {
                for (int i = 0; i < lastList.size(); i++) {
                    String json = lastList.get(i);
                    OrderFailBean orderBean = JsonFactory.getInstance().jsonToObject(json, OrderFailBean.class);
                    String Skuid_gp = orderBean.getpId();
                    String PurchaseToken = orderBean.getPurchaseToken();
                    String PackageName = orderBean.getPackageName();
                    Log.i("pay", "--查询本地消费后商品未返回数据上传本地单据：" + PurchaseToken);
                    ConsumeParams.Builder consumeParamsBuilder = ConsumeParams.newBuilder();
                    consumeParamsBuilder.setPurchaseToken(PurchaseToken);
                    // Each request goes through UploadLocalFailOrder, whose success path removes
                    // the token from the failed-order list and notifies onConsumeFinished.
                    UploadLocalFailOrder(mActivity, UTDID, Skuid_gp, PackageName, PurchaseToken, consumeParamsBuilder.build());
                    // Sleeps one second between requests on the calling thread, so five records
                    // block it for about five seconds; an interruption ends the loop through the
                    // catch.
                    Thread.sleep(1000);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes with the given params and, on any answer other than ERROR, removes the token from
     * the failed-order list and reports onConsumeFinished; unlike consumeAsync, it writes no
     * consume record first.
     */
    private void UploadLocalFailOrder(final Activity mActivity, final String UTDID, final String Skuid_gp, String PackageName, final String PurchaseToken, com.android.billingclient.api.ConsumeParams consumeParams) {
        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String token) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.ERROR) {
                    deleteLocalFaileOrder(mActivity, token);
                    Log.i(TAG, "消耗成功");
                    mBillingUpdatesListener.onConsumeFinished(token, billingResult.getResponseCode());
                }
            }
        };
        // Dropped without retry when the client is not connected at this moment; the stored record
        // remains for a later pass.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                mBillingClient.consumeAsync(consumeParams, onConsumeListener);
            }
        });

    }

    /**
     * Replays consumption for every record in the failed-order list under the plain UTDID key, one
     * per second, the same way checkRecordLoaclConsumeGoods does for the consume-record list.
     */
    public void getLocalFailOrder(Activity mActivity) {
        try {
            String UTDID = SuperUtil.getUTDID(mActivity);
            String lastJson = SPUtils.getInstance(mActivity).getString(UTDID);
            Log.i("pay", "---查询失败的订单lastJson：" + lastJson);
            if (lastJson.isEmpty()) return;
            List<String> lastList = JsonFactory.getInstance().jsonToList(lastJson, String.class);
            for (int i = 0; i < lastList.size(); i++) {
                String json = lastList.get(i);
                //将json转换成订单对象
                OrderFailBean orderBean = JsonFactory.getInstance().jsonToObject(json, OrderFailBean.class);
                String Skuid_gp = orderBean.getpId();
                String PurchaseToken = orderBean.getPurchaseToken();
                String PackageName = orderBean.getPackageName();

                ConsumeParams.Builder consumeParamsBuilder = ConsumeParams.newBuilder();
                consumeParamsBuilder.setPurchaseToken(PurchaseToken);

                Log.i("pay", "--查询本地消费后商品未返回数据上传本地单据：" + PurchaseToken);
                UploadLocalFailOrder(mActivity, UTDID, Skuid_gp, PackageName, PurchaseToken, consumeParamsBuilder.build());
                // Same one-second pacing as checkRecordLoaclConsumeGoods, blocking the calling
                // thread for the whole loop.
                Thread.sleep(1000);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询需要补货的内购商品并消耗
     */
    public void queryFailOrder(final Activity activity, String tag) {
        // Queries owned INAPP purchases and consumes them right away, besides telling
        // mBillingUpdatesListener; does nothing without a client.
        Log.i("pay", "-----查询需要补货的商品：");
        if (mBillingClient != null) {
            executeServiceRequest(new Runnable() {
                @Override
                public void run() {

                    long time = System.currentTimeMillis();

                    mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResults, List<Purchase> purchases) {
                            GoogleBillingUtil.this.billingResults = billingResults;
                            purchasesResults = purchases;
                            Log.e(TAG, "存在未消耗的商品" + billingResults.getResponseCode());
                            // A purchase can be handled twice: once when its state is 1, and again
                            // when the overall code is ITEM_ALREADY_OWNED or -1003. For example,
                            // with an owned code and one purchase in state 1, onConsumeAsync and
                            // getConsumeGoods each run twice for it, and the second call replaces
                            // the consume record written by the first.
                            for (Purchase purchase : purchases) {
                                if (1 == purchase.getPurchaseState()) {
                                    Log.i("Api", "需要补货的商品：");
                                    mBillingUpdatesListener.onConsumeAsync(purchases);
                                    getConsumeGoods(activity, purchase);
                                }
                                if (billingResults.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED ||
                                        billingResults.getResponseCode() == -1003) {
                                    Log.e(TAG, "存在未消耗的商品" + purchases);
                                    mBillingUpdatesListener.onConsumeAsync(purchases);
                                    getConsumeGoods(activity, purchase);
                                }
                            }
                        }
                    });

                    Log.i(TAG, "请求请内购商品花费时间:" + (System.currentTimeMillis() - time) + "ms");
                    // Runs without waiting for the callback above, so it reads the fields left by
                    // an earlier query.
                    onQueryPurchasesFinished(billingResults, purchasesResults);
                }
            });
        }
    }

}
