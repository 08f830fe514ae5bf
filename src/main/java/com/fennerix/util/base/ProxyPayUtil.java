/*
 * An outer class used only as a namespace for OrderInfo. OrderInfo is a holder for one payment
 * order, filled in through setters only: ids, goods details, quantity and price, the game's own
 * order data, and the server and role the order is for.
 */
package com.fennerix.util.base;

/**
 * 支付订单信息。
 */
public class ProxyPayUtil {

	public static class OrderInfo {
		private String orderId;
		private String userId;
		private String goodsId;
		private String goodsName;
		private String goodsDesc;
		private int count;
		/**
		 * A float, so a price such as 0.1 is not stored exactly.
		 */
		private float price;
		private String cpOrderId;
		private String cpExtParam;
		private String cpPayNotifyUrl;
		private String serverId;
		private String serverName;
		private String roleId;
		private String roleName;
		private int roleLevel;
		private String roleVip;

		public void setOrderId(String orderId) { this.orderId = orderId; }
		public void setUserId(String userId) { this.userId = userId; }
		public void setGoodsId(String goodsId) { this.goodsId = goodsId; }
		public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
		public void setGoodsDesc(String goodsDesc) { this.goodsDesc = goodsDesc; }
		public void setCount(int count) { this.count = count; }
		public void setPrice(float price) { this.price = price; }
		public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
		public void setCpExtParam(String cpExtParam) { this.cpExtParam = cpExtParam; }
		public void setCpPayNotifyUrl(String cpPayNotifyUrl) { this.cpPayNotifyUrl = cpPayNotifyUrl; }
		public void setServerId(String serverId) { this.serverId = serverId; }
		public void setServerName(String serverName) { this.serverName = serverName; }
		public void setRoleId(String roleId) { this.roleId = roleId; }
		public void setRoleName(String roleName) { this.roleName = roleName; }
		public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
		public void setRoleVip(String roleVip) { this.roleVip = roleVip; }
	}
}
