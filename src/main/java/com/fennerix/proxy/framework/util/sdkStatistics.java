package com.fennerix.proxy.framework.util;

import android.app.Activity;

import com.fennerix.proxy.framework.plugin.AKStatistics;

/**
 * Static pass-through: each reporting call forwards its arguments unchanged to the AKStatistics
 * singleton.
 */
public class sdkStatistics {
	private static boolean isActive = true;
	private Activity _act;

	/**
	 * Initialization hook; currently does nothing.
	 * 
	 * @param act
	 *            calling activity
	 * @param channelId
	 *            release channel ID
	 */
	public static void initWithKeyAndChannelId(Activity act, String channelId) {
	}

	/**
	 * Reports a successfully registered game account.
	 */
	public static void setRegisterWithAccountID(String accountID) {
		AKStatistics.getInstance().setRegisterWithAccountID(accountID);
	}

	/**
	 * Reports a successful login of the given account ID.
	 */
	public static void setLoginSuccessBusiness(String accountID) {

		AKStatistics.getInstance().setLoginSuccessBusiness(accountID);

	}

	/**
	 * Reports the start of a purchase, when the order is generated.
	 * 
	 * @param ProduectName
	 *            Product Name
	 * 
	 * @param ProductId
	 *            Product ID
	 * 
	 * @param transactionId
	 *            Order ID
	 * 
	 * @param paymentType
	 *            Payment Category
	 * 
	 * @param currencyType
	 *            Currency type
	 * 
	 * @param currencyAmount
	 *            Currency amount
	 */

	public static void setPaymentStart(String ProduectName, String ProductId,
			String transactionId, String paymentType, String currencyType,
			String currencyAmount) {

		AKStatistics.getInstance().setPaymentStart(ProduectName, ProductId,
				transactionId, paymentType, currencyType, currencyAmount);

	}

	/**
	 * Takes the same arguments, in the same order, as setPaymentStart and passes them on to
	 * AKStatistics.setPayment.
	 */
	public static void setPayment(String ProduectName, String ProductId,
			String transactionId, String paymentType, String currencyType,
			String currencyAmount) {
		AKStatistics.getInstance().setPayment(ProduectName, ProductId,
				transactionId, paymentType, currencyType, currencyAmount);
	}

	public static void setEvent(String eventName) {
		AKStatistics.getInstance().setEvent(eventName);
	}

	public static void exitSdk() {
		AKStatistics.getInstance().exitSdk();
	}

}
