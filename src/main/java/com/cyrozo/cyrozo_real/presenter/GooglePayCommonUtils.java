/*
 * Wraps one shared GoogleBillingUtil behind static methods. initPlay must run first: it stores the
 * activity and builds the util with the three static listeners plus the caller's updates listener.
 * googlePay and chenkOrder return silently until then. querySkuDetailsAsync and getConsumeGoods
 * call the util directly, so they also need initPlay. A successful purchase is consumed at once in
 * onPurchaseSuccess, chenkOrder runs its order checks on a pool thread, and destory ends the
 * billing connection.
 */
package com.cyrozo.cyrozo_real.presenter;

import com.google.common.collect.ImmutableList;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * google支付工具类
 */
public class GooglePayCommonUtils {
	static Activity activity;
	public static GoogleBillingUtil googleBillingUtil;
	/**
	 * Created once at class load, so every initPlay call registers these same listener objects.
	 */
	public static MyOnPurchaseFinishedListener mOnPurchaseFinishedListener = new MyOnPurchaseFinishedListener();
	public static MyOnQueryFinishedListener mOnQueryFinishedListener = new MyOnQueryFinishedListener();
	public static MyOnStartSetupFinishedListener mOnStartSetupFinishedListener = new MyOnStartSetupFinishedListener();

	/**
	 * 初始化GoogleBillingUtil
	 */
	public static void initPlay(Activity act, final GoogleBillingUtil.BillingUpdatesListener listener) {
		activity = act;
		 Log.i("Api", "mOnPurchaseFinishedListener"+mOnPurchaseFinishedListener+"mOnQueryFinishedListener:"+mOnQueryFinishedListener+":"+mOnStartSetupFinishedListener);
		googleBillingUtil = GoogleBillingUtil.getInstance().setOnPurchaseFinishedListener(mOnPurchaseFinishedListener).setOnQueryFinishedListener(mOnQueryFinishedListener).setOnStartSetupFinishedListener(mOnStartSetupFinishedListener).setBillingUpdatesListener(listener).build(activity);
	}




	/**
	 * @describe 关闭服务
	 */
	public static void destory(){
		// Called on the class, not on the stored instance; googleBillingUtil stays set afterwards.
		GoogleBillingUtil.endConnection();
	}


	/**
	 * 开启谷歌支付
	 */
	public static void googlePay(Activity act, String productId, String goodId, ProductDetails productDetails, String orderId) {
		if (act == null || googleBillingUtil == null) {
			return;
		}
		googleBillingUtil.purchaseInApp(activity, productId, goodId, productDetails,orderId);
	}

	/**
	 * 失败更新
	 */
	public static void updateUserFailState() {
	}

	/**
	 * 查询订单
	 */
	public static void chenkOrder(Activity act) {
		if (act == null || googleBillingUtil == null) {
			return;
		}
		// The three calls run one after another, in this order, on a ThreadPoolManager worker
		// rather than the caller's thread, all with the activity stored by initPlay.
		ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {

			@Override
			public void run() {
				googleBillingUtil.queryFailOrder(activity, BillingClient.ProductType.INAPP);
				googleBillingUtil.checkRecordLoaclConsumeGoods(activity);

				googleBillingUtil.getLocalFailOrder(activity);
			}
		});
	}

	public static void querySkuDetailsAsync(ImmutableList productList, ProductDetailsResponseListener listener){
		googleBillingUtil.queryInventoryInApp(productList,listener);
	}

	public static void getConsumeGoods(Activity act, Purchase purchase){

		googleBillingUtil.getConsumeGoods(act, purchase);
	}

	public static class MyOnPurchaseFinishedListener implements
			GoogleBillingUtil.OnPurchaseFinishedListener {
		@Override
		public void onPurchaseFail(int responseCode) {
			// Failure and error only log here; nothing is retried or consumed.
			updateUserFailState();
			Log.i("pay", "--MyOnPurchaseFinishedListener--"
					+ "responseCode=" + responseCode);
		}

		@Override
		public void onPurchaseError() {
			updateUserFailState();
			Log.i("pay", "--MyOnPurchaseFinishedListener--"
					+ "onPurchaseError=");
		}

		@Override
		public void onPurchaseSuccess(final Purchase purchase) {
			Log.i("pay", "--MyOnPurchaseFinishedListener--"
					+ "purchase=" + purchase.toString());
			// Consumption starts as soon as the purchase succeeds, using the activity stored by
			// initPlay.
			googleBillingUtil.getConsumeGoods(activity, purchase);
		}
	}

	public static class MyOnQueryFinishedListener implements
			GoogleBillingUtil.OnQueryFinishedListener {
		/**
		 * Query results are not used here; product details arrive through the listener passed to
		 * querySkuDetailsAsync.
		 */
		@Override
		public void onQuerySuccess(String productId, List<SkuDetails> details) {

		}

		@Override
		public void onQueryFail(int responseCode) {
			Log.i("onQueryFail", "--onQueryFail");
		}

		@Override
		public void onQueryError() {
			Log.i("onQueryError", "--onQueryError");
		}
	}

	public static class MyOnStartSetupFinishedListener implements
			GoogleBillingUtil.OnStartSetupFinishedListener {
		@Override
		public void onSetupSuccess() {

		}

		@Override
		public void onSetupFail(int responseCode) {
		}

		@Override
		public void onSetupError() {
		}
	}
}
