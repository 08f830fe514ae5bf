// stand-in for Adjust (callback type; AdjustConfig only stores it).
package com.adjust.sdk;

import android.net.Uri;

public interface OnDeeplinkResponseListener {
	boolean launchReceivedDeeplink(Uri deeplink);
}
