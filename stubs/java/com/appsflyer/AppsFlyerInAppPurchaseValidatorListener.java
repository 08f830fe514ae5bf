// stand-in for AppsFlyer (purchase validation callback type; AppsFlyerLib only stores it).
package com.appsflyer;

public interface AppsFlyerInAppPurchaseValidatorListener {
	void onValidateInApp();

	void onValidateInAppFailure(String error);
}
