// stand-in for Adjust (the settings Adjust.onCreate is given; kept as sent).
package com.adjust.sdk;

import android.content.Context;

/**
 * Every setting and listener is kept in a public field that its setter only stores, so tests can
 * read back what was configured.
 */
public class AdjustConfig {
	public final Context context;
	public final String appToken, environment;
	public LogLevel logLevel;
	public boolean sendInBackground;
	public OnAttributionChangedListener attributionListener;
	public OnEventTrackingSucceededListener eventSucceededListener;
	public OnEventTrackingFailedListener eventFailedListener;
	public OnSessionTrackingSucceededListener sessionSucceededListener;
	public OnSessionTrackingFailedListener sessionFailedListener;
	public OnDeeplinkResponseListener deeplinkListener;

	public AdjustConfig(Context context, String appToken, String environment) {
		this.context = context;
		this.appToken = appToken;
		this.environment = environment;
	}

	public void setLogLevel(LogLevel l) { logLevel = l; }

	public void setSendInBackground(boolean b) { sendInBackground = b; }

	public void setOnAttributionChangedListener(OnAttributionChangedListener l) { attributionListener = l; }

	public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener l) { eventSucceededListener = l; }

	public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener l) { eventFailedListener = l; }

	public void setOnSessionTrackingSucceededListener(OnSessionTrackingSucceededListener l) { sessionSucceededListener = l; }

	public void setOnSessionTrackingFailedListener(OnSessionTrackingFailedListener l) { sessionFailedListener = l; }

	public void setOnDeeplinkResponseListener(OnDeeplinkResponseListener l) { deeplinkListener = l; }
}
