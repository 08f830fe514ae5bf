// Stand-in for the Google Play billing service (Play Store in-app billing) that GooglePayManager talks
// to; our own small API, not Google's. Answers arrive on the main looper. A purchase answers unpaid
// (USER_CANCELED) unless a test has called payNext(); a paid purchase stays owned until consumed.
package com.android.vending.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingService {
	public static final int OK = 0;
	public static final int USER_CANCELED = 1;
	public static final int ITEM_NOT_OWNED = 8;

	public interface ConnectListener {
		void onConnected(int response);
	}

	/** purchaseData is the purchase JSON, or null when nothing was bought. */
	public interface PurchaseListener {
		void onPurchaseFinished(int response, String purchaseData);
	}

	private static BillingService instance;
	private static boolean payNext;
	private final Map<String, String> owned = new LinkedHashMap<String, String>(); // token -> purchase JSON
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String packageName;
	private int nextOrder = 1;

	private BillingService(Context context) {
		packageName = context.getPackageName();
	}

	public static synchronized BillingService connect(Context context, final ConnectListener listener) {
		if (instance == null) {
			instance = new BillingService(context);
		}
		instance.handler.post(() -> listener.onConnected(OK));
		return instance;
	}

	/** The test's own call: the next purchase is paid. */
	public static synchronized void payNext() {
		payNext = true;
	}

	public void purchase(String sku, String developerPayload, final PurchaseListener listener) {
		final int response;
		String data = null;
		synchronized (BillingService.class) {
			response = payNext ? OK : USER_CANCELED;
			payNext = false;
		}
		if (response == OK) {
			try {
				JSONObject p = new JSONObject();
				p.put("orderId", "GPA.0000-" + nextOrder++);
				p.put("packageName", packageName);
				p.put("productId", sku);
				p.put("purchaseTime", System.currentTimeMillis());
				p.put("purchaseState", 0);
				p.put("developerPayload", developerPayload);
				p.put("purchaseToken", UUID.randomUUID().toString());
				data = p.toString();
				owned.put(p.getString("purchaseToken"), data);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		final String purchaseData = data;
		handler.post(() -> listener.onPurchaseFinished(response, purchaseData));
	}

	/** Paid purchases not consumed yet, as purchase JSON. */
	public List<String> getPurchases() {
		return new ArrayList<String>(owned.values());
	}

	public int consume(String purchaseToken) {
		return owned.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
	}

	/** The store of this stand-in lists no products, so no details are known. */
	public List<String> getSkuDetails(String itemType, List<String> skus) {
		return new ArrayList<String>();
	}
}
