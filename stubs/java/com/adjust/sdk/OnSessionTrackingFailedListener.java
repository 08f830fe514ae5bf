// stand-in for Adjust (callback type; AdjustConfig only stores it).
package com.adjust.sdk;

public interface OnSessionTrackingFailedListener {
	void onFinishedSessionTrackingFailed(AdjustSessionFailure f);
}
