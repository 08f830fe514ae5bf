/*
 * Carries one order's details from the game into payment code as mutable string fields, each
 * starting as an empty string rather than null. toJsonString flattens all twenty-one fields into
 * one JSON object, under keys that match the field names.
 */
package com.fennerix.proxy.framework.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付参数：游戏传入的订单信息，字段默认为 ""。
 */
public class WDPayParam {
	/**
	 * Because every field defaults to an empty string, a getter returns an empty string for
	 * anything the caller never set.
	 */
	private String cpBill = "";
	private String productId = "";
	private String productName = "";
	private String productDesc = "";
	private String serverId = "";
	private String serverName = "";
	private String roleId = "";
	private String roleName = "";
	private String roleLevel = "";
	/**
	 * Price is kept as text. Nothing in this class parses it or checks that it is a number.
	 */
	private String price = "";
	private String extension = "";
	private String uid = "";
	private String orderID = "";
	private String payWay = "";
	private String payChannel = "";
	private String payNotifyUrl = "";
	private String payMonthCard = "";
	private String vip = "";
	private String gameId = "";
	private String gameKey = "";
	private String orientation = "";

	/**
	 * Setters store the argument as given, with no trimming and no null check.
	 */
	public String getCpBill() { return cpBill; }
	public void setCpBill(String cpBill) { this.cpBill = cpBill; }
	public String getProductId() { return productId; }
	public void setProductId(String productId) { this.productId = productId; }
	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public String getProductDesc() { return productDesc; }
	public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
	public String getServerId() { return serverId; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public String getRoleId() { return roleId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public String getRoleLevel() { return roleLevel; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getExtension() { return extension; }
	public void setExtension(String extension) { this.extension = extension; }
	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getOrderID() { return orderID; }
	public void setOrderID(String orderID) { this.orderID = orderID; }
	public String getPayWay() { return payWay; }
	public void setPayWay(String payWay) { this.payWay = payWay; }
	public String getPayChannel() { return payChannel; }
	public void setPayChannel(String payChannel) { this.payChannel = payChannel; }
	public String getPayNotifyUrl() { return payNotifyUrl; }
	/**
	 * payNotifyUrl, payMonthCard and vip have getters but no setters in this class, so they keep
	 * their empty default unless assigned elsewhere in the class.
	 */
	public String getPayMonthCard() { return payMonthCard; }
	public String getVip() { return vip; }
	public String getGameId() { return gameId; }
	public void setGameId(String gameId) { this.gameId = gameId; }
	public String getGameKey() { return gameKey; }
	public void setGameKey(String gameKey) { this.gameKey = gameKey; }
	/**
	 * orientation has a setter but no getter, so it leaves this object only through toJsonString.
	 */
	public void setOrientation(String orientation) { this.orientation = orientation; }

	/**
	 * 交给钱包应用的订单 JSON。
	 */
	public String toJsonString() {
		// Keys repeat the field names exactly, including the capitals in orderID, so any reader of
		// this JSON must use the same spelling.
		JSONObject json = new JSONObject();
		try {
			// JSONObject.put removes the key when the value is null, so a field set to null is
			// left out of the JSON rather than written as null. For example, setPrice(null) yields
			// an object with no price key.
			json.put("cpBill", cpBill);
			json.put("productId", productId);
			json.put("productName", productName);
			json.put("productDesc", productDesc);
			json.put("serverId", serverId);
			json.put("serverName", serverName);
			json.put("roleId", roleId);
			json.put("roleName", roleName);
			json.put("roleLevel", roleLevel);
			json.put("price", price);
			json.put("extension", extension);
			json.put("uid", uid);
			json.put("orderID", orderID);
			json.put("payWay", payWay);
			json.put("payChannel", payChannel);
			json.put("payNotifyUrl", payNotifyUrl);
			json.put("payMonthCard", payMonthCard);
			json.put("vip", vip);
			json.put("gameId", gameId);
			json.put("gameKey", gameKey);
			json.put("orientation", orientation);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
