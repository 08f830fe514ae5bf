// stand-in for Adjust (callback type; AdjustConfig only stores it).
package com.adjust.sdk;

public interface OnAttributionChangedListener {
	void onAttributionChanged(AdjustAttribution a);
}
