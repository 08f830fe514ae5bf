// stand-in for Adjust (one event to track: token, order id, revenue; kept as sent).
package com.adjust.sdk;

public class AdjustEvent {
	public final String eventToken;
	public String orderId, currency;
	public Double revenue;

	public AdjustEvent(String eventToken) { this.eventToken = eventToken; }

	public void setOrderId(String orderId) { this.orderId = orderId; }

	public void setRevenue(double amount, String currency) {
		revenue = amount;
		this.currency = currency;
	}
}
