/*
 * Sends the game's statistics calls to the Adjust SDK. initWithKeyAndChannelId reads the app token
 * and environment from PlatformConfig and sets up an AdjustConfig with verbose logging. It adds
 * listeners that only log, plus a deep link listener, and then starts the SDK with
 * Adjust.onCreate. setPayment keeps the last payment in fields, and setEvent attaches that payment
 * as revenue to two named events and then clears it, so setPayment must run before setEvent for
 * revenue to be sent. onResume and onPause pass through to Adjust's session calls.
 */
package com.fennerix.plugin.analysis.staAdjust;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.fennerix.proxy.framework.plugin.IStatistics;
import com.fennerix.util.base.PlatformConfig;
import com.fennerix.util.base.WDLogUtil;

import java.util.HashMap;
import java.util.Map;

public class staPlugin implements IStatistics {

	private boolean isActive = true;
	private Context mContext = null;
	String  CONVERSION_ID = "";
    String  AdJustAppToken= "";
    String  AdJustEnvironment= "";
     /**
      * These three fields hold the last payment from setPayment until setEvent sends it; empty
      * strings mean no payment is waiting.
      */
     String  AdJustOrderid= "";
    String  AdJustRevenue= "";
    String  AdJustCurrency= "";

	public staPlugin() {
		
	}

	public staPlugin(Activity m_activity) {
	}
	
	@Override
	public void initWithKeyAndChannelId(Context act, String appKey,
			String channelId) 
	{
		mContext = act;
		
        // The token defaults to an empty string, and the environment defaults to "production" when
        // the key is not configured.
        AdJustAppToken = PlatformConfig.getInstance().getData("AdJustAppToken", "");
		AdJustEnvironment = PlatformConfig.getInstance().getData("AdJustEnvironment", "production");
		WDLogUtil.d("AdJustPlugin:initWithKeyAndChannelId:"+appKey+":"+channelId);
		
	    // Please use an Android Context as the first parameter of AdjustConfig.
        AdjustConfig config = new AdjustConfig(act, AdJustAppToken, AdJustEnvironment);

        config.setLogLevel(LogLevel.VERBOSE);                               // change the log level

        // This listener and the four below only write the SDK's result objects to the "demo" log
        // tag; they change no state here.
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {

                // Print new attribution information.
                Log.d("demo", "Attribution callback called!");
                Log.d("demo", "Attribution: " + attribution.toString());
            }
        });
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {

                // Print event success information.
                Log.d("demo", "Event success callback called!");
                Log.d("demo", "Event success data: " + eventSuccessResponseData.toString());
            }
        });
        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {

                // Print event failure information.
                Log.d("demo", "Event failure callback called!");
                Log.d("demo", "Event failure data: " + eventFailureResponseData.toString());
            }
        });
        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {

                // Print session success information.
                Log.d("demo", "Session success callback called!");
                Log.d("demo", "Session success data: " + sessionSuccessResponseData.toString());
            }
        });
        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {

                // Print session failure information.
                Log.d("demo", "Session failure callback called!");
                Log.d("demo", "Session failure data: " + sessionFailureResponseData.toString());
            }
        });
        // Deferred deep links are logged and then handed back to the SDK to open.
        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
        	 
        	@Override
			public boolean launchReceivedDeeplink(Uri deeplink) {

                // Print deferred deep link.
                Log.d("demo", "Deferred deep link callback called!");
                Log.d("demo", "Deep link URL: " + deeplink);

                // Returning true lets the Adjust SDK open the deep link.
                return true;
            }
        });

        // Allow sending in the background.
        config.setSendInBackground(true);

        // Finally, initialize the SDK with this AdjustConfig instance.
        Adjust.onCreate(config);
        
	}

	/**
	 * Registration and login are only logged; nothing is sent to Adjust.
	 */
	@Override
	public void setRegisterWithAccountID(String accountID) {
	
			      
		WDLogUtil.d("AdJuststaPlugin:setRegisterWithAccountID:"+accountID);
	}

	@Override
	public void setLoginSuccessBusiness(String accountID) {
		 
		WDLogUtil.d("AdJuststaPlugin:setLoginSuccessBusiness:"+accountID);
	}

	@Override
	public void setPaymentStart(String ProduectName,String ProductId,
			String orderID, String iapID, String currencyType, String currencyAmount) {
				
			Map<String, Object> eventValue = new HashMap<String,Object>();
	        eventValue.put("action_type","page_view");
	        eventValue.put("product_category",ProduectName);
	        eventValue.put("value",currencyAmount);
	        eventValue.put("product_id",ProductId);
		
		
			// Payment start is only logged; the map above is not passed to Adjust.
			WDLogUtil.d("AdJuststaPlugin:setPaymentStart:"+orderID
				   +":"+iapID +":"+currencyType +":"+currencyAmount 
				   );
	}
	
	@Override
	public void setPayment(String ProduectName,String ProductId,
			String orderID, String iapID, String currencyType, String currencyAmount) {
				
		Map<String, Object> eventValue = new HashMap<String,Object>();
        eventValue.put("action_type","page_view");
        eventValue.put("product_category",ProduectName);
        eventValue.put("value",currencyAmount);
        eventValue.put("product_id",ProductId);
		
		WDLogUtil.d("AdJuststaPlugin:setPayment:"+orderID
							   +":"+iapID +":"+currencyType +":"+currencyAmount 
							   );
		// Remembered so that a later revenue event can carry this payment.
		AdJustOrderid=orderID;
		// A second setPayment before a matching setEvent overwrites these, so only the newest
		// payment is kept: after payments o1 (9.99 USD) and o2 (4.99 EUR), only o2 is sent.
		AdJustRevenue=currencyAmount;
		AdJustCurrency=currencyType;

	}

	/**
	 * The event token is looked up under "AdJust" + eventid, so "ActiveNew" reads the key
	 * "AdJustActiveNew".
	 */
	@Override
	public void setEvent(String eventid) {
		WDLogUtil.d("AdJuststaPlugin:setEvent_start:"+eventid);
	
		// Event tokens are configured as "AdJust" + event name.
		String eventToken = PlatformConfig.getInstance().getData("AdJust"+eventid, "");
		// With no token configured, nothing is tracked and the end log is skipped.
		if(!"".equals(eventToken)){
		AdjustEvent adeEvent=  new AdjustEvent(eventToken);
		// Only these two event names can carry revenue; all other events are tracked with their
		// token alone.
		if("ActiveNew".equals(eventid) || "newRole_pack".equals(eventid)){
			// Revenue is attached only after setPayment has stored both an amount and a currency.
			// Before any payment, and once a payment's revenue went out, both are empty, so the
			// event goes out with no order id or revenue.
			if(!"".equals(AdJustRevenue) &&!"".equals(AdJustCurrency)){
				adeEvent.setOrderId(AdJustOrderid);
				// The amount must parse as a double ("9.99" becomes 9.99). A non-numeric amount
				// throws NumberFormatException before trackEvent, and the stored payment is then
				// left in place.
				adeEvent.setRevenue(Double.parseDouble(AdJustRevenue), AdJustCurrency);
				// One payment's revenue goes out once.
				AdJustOrderid = "";
				AdJustRevenue = "";
				AdJustCurrency = "";
			}
	
		}

		Adjust.trackEvent(adeEvent);
		WDLogUtil.d("AdJuststaPlugin:setEvent_end:"+eventid+"::"+eventToken);
		}
	}


	@Override
	public void exitSdk() {
		WDLogUtil.d("AdJuststaPlugin:exitSdk:");
	}

	@Override
	public void onResume() {
		// Adjust.onResume and Adjust.onPause frame each session, so the host must call them from
		// the matching Activity lifecycle callbacks.
		Adjust.onResume();
		WDLogUtil.d("AdJuststaPlugin:onResume:");
	}

	/**
	 * The remaining lifecycle callbacks have no Adjust work to do.
	 */
	@Override
	public void onStop() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onPause() {
		
		Adjust.onPause();
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onRestart() {
		
	}

	public void upDateProgram() {
		
	}


}
