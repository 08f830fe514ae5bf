/*
 * Runs Google Play purchases through a BillingService connection opened in initGooglePaySdk. That
 * call must come first, since mBilling is set only there. Each purchase carries a developer
 * payload naming the user, order and server. Once paid, verify sends the purchase to the server
 * through AKHttpUtil and consumes it only when the server answers 1. googleRestoreOrderId sends
 * unconsumed purchases again and reports to the restore listener instead of the pay listener.
 */
package com.fennerix.proxy.framework.global;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.BillingService;
import com.fennerix.plugin.pay.google.util.Purchase;
import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.StringUtil;
import com.fennerix.util.base.WDLogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Google Play 支付：向 Play 结算服务发起购买，已付款的购买交服务器确认后消耗，再回调结果；
 * 没有付款或服务器未确认时回调的购买为 null。补单：服务器重新确认未消耗的购买。
 */
public class GooglePayManager {
	private static GooglePayManager instance;

	/**
	 * Assigned only by initGooglePaySdk; each call there replaces the connection.
	 */
	private BillingService mBilling;
	private GoogleInterface.OnGooglePayListener mPayListener;
	private GoogleInterface.OnGoogleRestoreOrderListener mRestoreOrderListener;

	private GooglePayManager() {
	}

	public static GooglePayManager getInstance() {
		if (instance == null) {
			instance = new GooglePayManager();
		}
		return instance;
	}

	public void initGooglePaySdk(Activity activity, final GoogleInterface.OnGoogleInitListener initListener,
			GoogleInterface.OnGooglePayListener payListener,
			GoogleInterface.OnGoogleRestoreOrderListener restoreOrderListener) {
		// Listeners are stored before connecting, so they are in place for any purchase started
		// after init reports ready.
		mPayListener = payListener;
		mRestoreOrderListener = restoreOrderListener;
		mBilling = BillingService.connect(activity, new BillingService.ConnectListener() {
			@Override
			public void onConnected(int response) {
				// Success is normalised to 1. Any other billing response is passed on unchanged as
				// the code.
				if (response == BillingService.OK) {
					initListener.onGoogleInitFinished(1, "google billing ready");
				} else {
					initListener.onGoogleInitFinished(response, "google billing unavailable: " + response);
				}
			}
		});
	}

	public void googlePay(String goodsId, WDPayParam param) {
		// verify reads uid, orderid and serverid back out of this payload, so these key names must
		// match the keys it reads.
		JSONObject payload = new JSONObject();
		try {
			payload.put("uid", param.getUid());
			payload.put("orderid", param.getOrderID());
			payload.put("serverid", param.getServerId());
			payload.put("roleid", param.getRoleId());
			payload.put("partner", param.getPayChannel());
			payload.put("gameid", param.getGameId());
			payload.put("gamekey", param.getGameKey());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Captured at call time, so this purchase still reports to the same listener even if
		// onDestroy clears mPayListener before it finishes.
		final GoogleInterface.OnGooglePayListener listener = mPayListener;
		mBilling.purchase(goodsId, payload.toString(), new BillingService.PurchaseListener() {
			@Override
			public void onPurchaseFinished(int response, String purchaseData) {
				WDLogUtil.d("googlePay response: " + response);
				if (response != BillingService.OK) {
					listener.onGooglePayFinished(response, null);
					return;
				}
				try {
					verify(new Purchase(purchaseData), listener, null);
				} catch (JSONException e) {
					WDLogUtil.e("googlePay purchase data", e);
					listener.onGooglePayFinished(-1003, null);
				}
			}
		});
	}

	/**
	 * 补单：未消耗的购买交服务器重新确认。
	 */
	public void googleRestoreOrderId() {
		for (String purchaseData : mBilling.getPurchases()) {
			try {
				verify(new Purchase(purchaseData), null, mRestoreOrderListener);
			} catch (JSONException e) {
				WDLogUtil.e("googleRestoreOrderId purchase data", e);
			}
		}
	}

	/**
	 * 服务器确认后消耗这笔购买；结果交给支付或补单回调。
	 */
	private void verify(final Purchase purchase, final GoogleInterface.OnGooglePayListener payListener,
			final GoogleInterface.OnGoogleRestoreOrderListener restoreListener) {
		// The server receives the store's order id and the game's order id side by side; the
		// game's is taken from the payload.
		JSONObject extend = StringUtil.toJSON(purchase.getDeveloperPayload());
		AKHttpUtil.getGooglePay(extend.optString("uid"), purchase.getOrderId(), extend.optString("orderid"),
				extend.optString("serverid"), purchase.getPackageName(), purchase.getSku(), purchase.getToken(),
				purchase.getDeveloperPayload(), new AkListener.onGooglePayListener() {
					@Override
					public void onFinished(int code, JSONObject resp) {
						// Only a confirmed purchase is consumed. An unconfirmed one stays
						// unconsumed, so googleRestoreOrderId can send it for verification again.
						if (code == 1) {
							mBilling.consume(purchase.getToken());
						}
						// A pay call passes a pay listener and a restore call passes null, so the
						// pay listener takes priority. When both are null, the result is dropped.
						if (payListener != null) {
							payListener.onGooglePayFinished(code, code == 1 ? purchase : null);
						} else if (restoreListener != null) {
							restoreListener.onGoogleRestoreOrderFinished(code, purchase.getOrderId());
						}
					}
				});
	}

	public void googleGetPrice(String goodsInfo, String itemType, GoogleInterface.OnGoogleGetPriceListener listener) {
		// goodsInfo is comma-separated, so "gem_10,gem_50" requests two SKUs. An empty result
		// reports -1; otherwise it reports 1 with the details as a JSON array of strings.
		List<String> details = mBilling.getSkuDetails(itemType, Arrays.asList(goodsInfo.split(",")));
		listener.onGoogleGetPriceFinished(details.isEmpty() ? -1 : 1, new JSONArray(details).toString());
	}

	/**
	 * 购买结果经结算服务的回调到达，不经过 Activity 结果。
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Only the stored listeners are cleared and mBilling is left as is. Purchases already in
	 * flight keep their captured pay listener.
	 */
	public void onDestroy() {
		mPayListener = null;
		mRestoreOrderListener = null;
	}
}
