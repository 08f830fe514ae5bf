/*
 * Parses one purchase record from its JSON text, keeping the raw text and copying five fields out
 * at construction.
 */
package com.fennerix.plugin.pay.google.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一笔 Google Play 购买：购买 JSON 及其中的字段。
 */
public class Purchase {
	private String mOriginalJson;
	private String mOrderId;
	private String mPackageName;
	private String mSku;
	private String mDeveloperPayload;
	private String mToken;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		// Malformed JSON throws JSONException here, so no half-built Purchase is returned. A
		// missing field becomes an empty string through optString, never null.
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mOrderId = o.optString("orderId");
		mPackageName = o.optString("packageName");
		// The sku is read from the productId key.
		mSku = o.optString("productId");
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.optString("purchaseToken");
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getToken() {
		return mToken;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}
}
