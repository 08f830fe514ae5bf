/*
 * Keeps pending WAP order ids in the app's private preferences and drives their status polling.
 * One stored JSON map links each target to a comma-joined list of order ids, and another links
 * each target to a poll count kept as a string. Each method reads a map, changes it and commits it
 * back. checkOderIdStatus registers a check-order listener if none is set, then for each stored
 * target bumps its count and either gives the target up or asks AKHttpUtil to check its orders.
 * The listener clears a target's orders on a code 1 reply and reports orders with status 1 as
 * payments.
 */
package com.fennerix.proxy.framework.recharge.wap;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.plugin.AKStatistics;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.UserDateCacheUtil;
import com.fennerix.proxy.openapi.WDSdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class wapOrderId {

	/**
	 * Preference file holding both maps; it is always opened with mode 0, private to the app.
	 */
	private final static String DKM_WAPORDERIDINFO = "DKMGlobalWapOrderInfo";
	private final static String DKM_WAPALLRODERID = "AllWapOrderId";
	private final static String DKM_WAPTARGET = "ALLWAPTARGET";

	/**
	 * Poll rounds per target: a count reaching 6 ends polling for that target.
	 */
	public static final int OrderIdRecordMax = 6;

	/**
	 * Appends OrderId to the target's list, so with "a" stored, adding "b" stores "a,b". A new
	 * target starts with just the id, and a repeated id is appended again.
	 */
	public static void addOrderId(Context context, String target, String OrderId) {

		SharedPreferences sp = context.getSharedPreferences(DKM_WAPORDERIDINFO, 0);
		SharedPreferences.Editor editor = sp.edit();

		Map map = null;

		String mapJson = sp.getString(DKM_WAPALLRODERID, null);
		// A missing key and the empty string written by removeAllOrderId both mean no orders yet.
		if (mapJson == null || "".equals(mapJson)) {
			map = new HashMap();
		} else {
			map = UserDateCacheUtil.getMapForJson(new String(mapJson));
		}

		if (map.containsKey(target)) {
			String orderlist = (String) map.get(target);
			map.remove(OrderId);
			map.put(target, orderlist + "," + OrderId);
		} else {
			map.put(target, OrderId);
		}

		editor.putString(wapOrderId.DKM_WAPALLRODERID, new JSONObject(map).toString());
		editor.commit();
	}

	/**
	 * Increments and returns the target's poll count, starting at 1 for a target with none. On
	 * reaching OrderIdRecordMax the key is deleted rather than stored, so a stored 5 returns 6 and
	 * removes the entry, and the next call returns 1. A stored value that is not a number makes
	 * parseInt throw.
	 */
	public static int addOrderIdTime(Context context, String target) {
		SharedPreferences sp = context.getSharedPreferences(DKM_WAPORDERIDINFO, 0);
		SharedPreferences.Editor editor = sp.edit();

		Map map = null;

		String mapJson = sp.getString(DKM_WAPTARGET, null);
		if (mapJson == null || "".equals(mapJson)) {
			map = new HashMap();
		} else {
			map = UserDateCacheUtil.getMapForJson(new String(mapJson));
		}

		int iOrderCount = 1;

		if (map.containsKey(target)) {
			iOrderCount = Integer.parseInt((String) map.get(target)) + 1;
		}

		if (iOrderCount >= OrderIdRecordMax) {
			map.remove(target);
		} else {
			map.put(target, iOrderCount + "");
		}

		editor.putString(wapOrderId.DKM_WAPTARGET, new JSONObject(map).toString());
		editor.commit();

		return iOrderCount;
	}

	/**
	 * Drops one target's whole order list; its poll count is left as it is.
	 */
	public static void removeOrderId(Context context, String target) {
		SharedPreferences sp = context.getSharedPreferences(DKM_WAPORDERIDINFO, 0);
		SharedPreferences.Editor editor = sp.edit();

		Map map = null;

		String mapJson = sp.getString(DKM_WAPALLRODERID, null);
		if (mapJson == null || "".equals(mapJson)) {
			map = new HashMap();
		} else {
			map = UserDateCacheUtil.getMapForJson(new String(mapJson));
		}

		if (map.containsKey(target)) {
			map.remove(target);
		}

		editor.putString(wapOrderId.DKM_WAPALLRODERID, new JSONObject(map).toString());
		editor.commit();
	}

	/**
	 * Stores the empty string, which every read path treats as an empty map; poll counts stay.
	 */
	public static void removeAllOrderId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DKM_WAPORDERIDINFO, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(wapOrderId.DKM_WAPALLRODERID, "");
		editor.commit();
	}

	public static void checkOderIdStatus() {

		// Registers the listener only when none is set, so repeated calls keep the first one.
		if (ProxyConfig.getCheckOrderListener() == null) {
			ProxyConfig.setCheckOrderListener(new AkListener.onCheckOrderListener() {

				@Override
				public void onFinished(int code, String target, JSONObject jsobj) {
					// On code 1 the target leaves the queue whatever the status of each order.
					if (code == 1) {
						wapOrderId.removeOrderId(WDSdk.getInstance().getActivity(), target);

						jsobj.optInt("code");
						JSONArray checkArray = jsobj.optJSONArray("data");

						for (int i = 0; i < checkArray.length(); i++) {
							try {
								JSONObject order = (JSONObject) checkArray.get(i);
								int status = order.optInt("status");
								String partorderid = order.optString("orderid");
								String currency = order.optString("currency");
								String money = order.optString("money");
								order.optString("area");
								String channel = order.optString("channel");
								order.optString("partner");
								if (status == 1) {
									AKStatistics.getInstance().setPayment("", "", partorderid, channel, currency, money);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}

			});
		}

		SharedPreferences sp = WDSdk.getInstance().getActivity().getSharedPreferences(DKM_WAPORDERIDINFO, 0);
		sp.edit();

		Map map = null;

		String mapJson = sp.getString(DKM_WAPALLRODERID, null);
		if (mapJson == null || "".equals(mapJson)) {
			map = new HashMap();
		} else {
			map = UserDateCacheUtil.getMapForJson(new String(mapJson));
		}

		// The loop walks the map loaded above, while removeOrderId rewrites the stored copy, so
		// removing a target here doesn't disturb the iteration.
		Iterator<Entry<String, String>> iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
			String target = entry.getKey();
			String OrderList = entry.getValue();
			int itime = addOrderIdTime(WDSdk.getInstance().getActivity(), target);
			// addOrderIdTime has already deleted the count, and this deletes the orders.
			if (itime >= OrderIdRecordMax) {
				removeOrderId(WDSdk.getInstance().getActivity(), target);

			} else {
				AKHttpUtil.checkOrderIdStatus(WDSdk.getInstance().getActivity(), target, OrderList);
			}
		}
	}

}
