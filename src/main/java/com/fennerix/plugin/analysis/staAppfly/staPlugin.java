/*
 * Sends installs, purchases and two game events to AppsFlyer. initWithKeyAndChannelId reads the
 * AppsFlyer key from PlatformConfig and turns off IMEI and Android ID collection before starting
 * the library with conversionDataListener. It registers a purchase validation listener and sends
 * deep link data, then sets the device UUID as the customer user id. It also saves the AppsFlyer
 * UID to a local config file the first time. setPayment and setEvent pass mContext, which is set
 * only in initWithKeyAndChannelId, so that method must run before them.
 */
package com.fennerix.plugin.analysis.staAppfly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.plugin.IStatistics;
import com.fennerix.proxy.framework.util.AppUtil;
import com.fennerix.proxy.framework.util.DeviceUtil;
import com.fennerix.proxy.framework.utils.x;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.PlatformConfig;
import com.fennerix.util.base.WDLogUtil;

import java.util.HashMap;
import java.util.Map;

public class staPlugin implements IStatistics {

	private boolean isActive = true;
	private Context mContext = null;
	/**
	 * Holds the key read from the "AppsFlyerID" setting; an empty default is passed to init when
	 * the setting is missing.
	 */
	private String mSta="";

	public staPlugin() {
		
	}

	public staPlugin(Activity m_activity) {
	}
	
	@Override
	public void initWithKeyAndChannelId(Context act, String appKey,
			String channelId) 
	{
		mSta = PlatformConfig.getInstance().getData("AppsFlyerID","");
		mContext = act;
		
	
	
		  // Collection is switched off before init and startTracking, so it applies from the first
		  // tracked launch.
		  AppsFlyerLib.getInstance().setCollectIMEI(false);
		  AppsFlyerLib.getInstance().setCollectAndroidID(false); 
		
		// conversionDataListener is a field initializer, so it is already set when the constructor
		// finishes and is never null here.
		AppsFlyerLib.getInstance().init(mSta, conversionDataListener, x.app());
		AppsFlyerLib.getInstance().startTracking(x.app());
		// The validation callbacks only log success or the error text.
		AppsFlyerLib.getInstance().registerValidatorListener(act, new AppsFlyerInAppPurchaseValidatorListener() {
		    public void onValidateInApp() {
		    	WDLogUtil.d("AppsFlyer_4.8.11" ,"Purchase validated successfully");
		    }
		    public void onValidateInAppFailure(String error) {
		    	WDLogUtil.d("AppsFlyer_4.8.11","onValidateInAppFailure called: " + error);
		    }
		});
		
		WDLogUtil.d("appflystaPlugin:initWithKeyAndChannelId:"+appKey+":"+channelId);	
        AppsFlyerLib.getInstance().sendDeepLinkData(WDSdk.getInstance().getActivity());

        // The customer user id is the device UUID from DeviceUtil, so events from the same device
        // share one id.
        AppsFlyerLib.getInstance().setCustomerUserId(DeviceUtil.getDeviceUuid(act).toString());
        // Store the AppsFlyer id locally once, if not saved yet.
        String path = AppUtil.CONFIG_PATH + "WDGlobalAFId.cfg";
        // The UID is saved only when the stored value is empty, so later launches keep the first
        // saved id.
        if (TextUtils.isEmpty(AppUtil.getLocalConfigData(path, "AppsFlyerID", ""))) {
            String appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(act);
            AppUtil.saveLocalConfigData(path, "AppsFlyerID", appsflyerId);
        }
	}

	@Override
	public void setRegisterWithAccountID(String accountID) {
	
			      
		WDLogUtil.d("appflystaPlugin:setRegisterWithAccountID:"+accountID);
	}

	@Override
	public void setLoginSuccessBusiness(String accountID) {
		 
		WDLogUtil.d("appflystaPlugin:setLoginSuccessBusiness:"+accountID);
	}

	@Override
	public void setPaymentStart(String ProduectName,String ProductId,
			String orderID, String iapID, String currencyType, String currencyAmount) {
				
		
		WDLogUtil.d("appflystaPlugin:setPaymentStart:"+orderID
							   +":"+iapID +":"+currencyType +":"+currencyAmount 
							   );
	}
	
	@Override
	public void setPayment(String ProduectName,String ProductId,
			String orderID, String iapID, String currencyType, String currencyAmount) {
		
		Map<String, Object> eventValue = new HashMap<String,Object>();
		// Amount, product id, order id and currency go under AppsFlyer's standard purchase keys,
		// still as strings.
		eventValue.put("af_revenue", currencyAmount);
		eventValue.put("af_content_type", iapID); 
		eventValue.put("af_content_id", orderID);
		eventValue.put("af_currency",currencyType);
		AppsFlyerLib.getInstance().trackEvent(mContext,"af_purchase", eventValue);
			
		WDLogUtil.d("appflystaPlugin:setPayment:"+orderID
							   +":"+iapID +":"+currencyType +":"+currencyAmount 
							   );
	}

	@Override
	public void setEvent(String eventid) {
		Map<String, Object> eventValue = new HashMap<String,Object>();
		// Only "Registration" and "newRole_finishguide" send an event; any other name is only
		// logged, and a null eventid throws NullPointerException.
		if (eventid.equals("Registration") )
		{
			eventValue.put("af_registration_method", "Registration");
			AppsFlyerLib.getInstance().trackEvent(mContext, "af_complete_registration", eventValue);
		}else if (eventid.equals("newRole_finishguide") )
		{
			eventValue.put("af_success", "success");
			// Tutorial completion carries the content id and content configured in ProxyConfig.
			eventValue.put("af_content_id", ProxyConfig.getContentId());
			eventValue.put("af_content", ProxyConfig.getContent());
			AppsFlyerLib.getInstance().trackEvent(mContext, "af_tutorial_completion", eventValue);
		}
		
		WDLogUtil.d("appflystaPlugin:setEvent:"+eventid);
	}


	@Override
	public void exitSdk() {
		WDLogUtil.d("appflystaPlugin:exitSdk:");
	}

	@Override
	public void onResume() {
	
	}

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
		
	}

	@Override
	public void onDestroy() {
		
		
	}

	@Override
	public void onRestart() {
		
	}

	public  void onActivityResult(int requestCode, int resultCode, final Intent data) {  
		if (mContext != null) {
		}
    }  
	
	/**
	 * Install conversion data is logged one key-value pair at a time, and failures are logged with
	 * their message; app-open attribution data gets no handling.
	 */
	AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
	    @Override
	    public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
	        for (String attrName : conversionData.keySet()) {
	        	WDLogUtil.d("AppsFlyer_4.8.11", "attribute: " + attrName + " = " + conversionData.get(attrName));
	        }
	    }
	    @Override
	    public void onInstallConversionFailure(String errorMessage) {
	    	WDLogUtil.d("AppsFlyer_4.8.11", "error getting conversion data: " + errorMessage);
	    }

	    @Override
	    public void onAppOpenAttribution(Map<String, String> conversionData) {
	        
	    }

	    @Override
	    public void onAttributionFailure(String errorMessage) {
	        WDLogUtil.d("AppsFlyer_4.8.11", "error onAttributionFailure : " + errorMessage);
	    }
	};

}
