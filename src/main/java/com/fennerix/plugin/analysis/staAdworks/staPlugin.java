/*
 * Reports installs and purchases to Google AdWords conversion tracking. initWithKeyAndChannelId
 * reads the conversion id, label and value from ProxyConfig and reports a conversion right away.
 * The payment methods send remarketing data keyed by CONVERSION_ID. onResume registers the launch
 * intent's data as a referrer and then reloads CONVERSION_ID from PlatformConfig, so calls after
 * the first resume use that value instead of the ProxyConfig one. Every SDK call uses the
 * application context of WDSdk's current activity, so that activity must already be set.
 */
package com.fennerix.plugin.analysis.staAdworks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.ads.conversiontracking.AdWordsAutomatedUsageReporter;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.ads.conversiontracking.AdWordsRemarketingReporter;
import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.plugin.IStatistics;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.PlatformConfig;
import com.fennerix.util.base.WDLogUtil;

import java.util.HashMap;
import java.util.Map;

public class staPlugin implements IStatistics {

	private boolean isActive = true;
	private Context mContext = null;
	String  CONVERSION_ID = "";
    /**
     * Label and value are read in initWithKeyAndChannelId and used only for the conversion report
     * there.
     */
    String  AdWorksLabel= "";
    String  AdWorksValue= "";

	public staPlugin() {
		
	}

	public staPlugin(Activity m_activity) {
	}
	
	@Override
	public void initWithKeyAndChannelId(Context act, String appKey,
			String channelId) 
	{
		mContext = act;
		
		CONVERSION_ID=ProxyConfig.getAdwordsId();
		AdWorksLabel=ProxyConfig.getAdwordsLabel();
		AdWorksValue=ProxyConfig.getAdwordsValue();

		// The conversion is reported with the application context of WDSdk's activity, not the
		// context passed in as act.
		AdWordsConversionReporter.reportWithConversionId(WDSdk.getInstance().getActivity().getApplicationContext(), 
				 CONVERSION_ID,AdWorksLabel, AdWorksValue, false);

		
		WDLogUtil.d("AdworksstaPlugin:initWithKeyAndChannelId:"+appKey+":"+channelId);
	}

	@Override
	public void setRegisterWithAccountID(String accountID) {
	
			      
		WDLogUtil.d("AdworksstaPlugin:setRegisterWithAccountID:"+accountID);
	}

	@Override
	public void setLoginSuccessBusiness(String accountID) {
		 
		WDLogUtil.d("AdworksstaPlugin:setLoginSuccessBusiness:"+accountID);
	}

	@Override
	public void setPaymentStart(String ProduectName,String ProductId,
			String orderID, String iapID, String currencyType, String currencyAmount) {
				
		Map<String, Object> eventValue = new HashMap<String,Object>();
        eventValue.put("action_type","page_view");
        eventValue.put("product_category",ProduectName);
        eventValue.put("value",currencyAmount);
        eventValue.put("product_id",ProductId);

		
		// The remarketing payload carries product category, amount and product id, all as strings;
		// the order id and currency are only logged.
		AdWordsRemarketingReporter.reportWithConversionId(WDSdk.getInstance().getActivity().getApplicationContext(), 
                CONVERSION_ID, eventValue);
		
		WDLogUtil.d("AdworksstaPlugin:setPaymentStart:"+orderID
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

		
		// The same payload is sent when the payment starts and again when it completes.
		AdWordsRemarketingReporter.reportWithConversionId(WDSdk.getInstance().getActivity().getApplicationContext(), 
                CONVERSION_ID, eventValue);

		
		WDLogUtil.d("AdworksstaPlugin:setPayment:"+orderID
							   +":"+iapID +":"+currencyType +":"+currencyAmount 
							   );
	}

	@Override
	public void setEvent(String eventid) {
		// Event names map to labels: "createRole" to event_1, "enterGame" to event_2,
		// "roleUpLevel" to event_3, and anything else to event_4. The label is only logged, and a
		// null eventid throws NullPointerException.
		String reyunEventid = "event_4";
		if (eventid.equals("createRole") )
			reyunEventid = "event_1";
		if (eventid.equals("enterGame"))
			reyunEventid = "event_2";
		if (eventid.equals("roleUpLevel"))
			reyunEventid = "event_3";
	
		WDLogUtil.d("AdworksstaPlugin:setEvent:"+reyunEventid);
	}


	@Override
	public void exitSdk() {
		WDLogUtil.d("AdworksstaPlugin:exitSdk:");
	}

	@Override
	public void onResume() {
		// These lines send install tracking, open tracking, and deep link conversion tracking.
     
		AdWordsConversionReporter.registerReferrer( WDSdk.getInstance().getActivity().getApplicationContext(), WDSdk.getInstance().getActivity().getIntent().getData());
		// This overwrites the id set from ProxyConfig in initWithKeyAndChannelId; an unset key
		// leaves it empty for the calls that follow.
		CONVERSION_ID =PlatformConfig.getInstance().getData("AK_ADWORDS_ID", "");
		AdWordsAutomatedUsageReporter.enableAutomatedUsageReporting(WDSdk.getInstance().getActivity().getApplicationContext(), CONVERSION_ID);
		
		
		WDLogUtil.d("AdworksstaPlugin:onResume:");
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

	public void upDateProgram() {
		
	}


}
