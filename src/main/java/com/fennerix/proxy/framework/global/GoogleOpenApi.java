/*
 * Wraps GooglePayManager behind a lazily created singleton and moves each payment request onto the
 * UI thread of the activity saved at init. initGooglePaySdk must run first. It stores the activity
 * in the static mAct, and googlePay, googleRestoreOrderId and googleGetPrice silently do nothing
 * while mAct is null. onActivityResult and onDestroy need only the manager, and they call it
 * directly on the caller's thread.
 */
package com.fennerix.proxy.framework.global;

import android.app.Activity;
import android.content.Intent;

import com.fennerix.proxy.framework.bean.WDPayParam;

public class GoogleOpenApi 
{
	private final static String ImportClass = "cc.proxy.framework.global.";
	private static String TAG = GoogleOpenApi.class.getSimpleName();
	
	private static GoogleOpenApi sInstance = null;
	private static GooglePayManager mGooglePayManager = null;
	private static Activity mAct = null;
	
	/**
	 * The manager is fetched only when the wrapper is first created; later calls reuse both static
	 * references.
	 */
	public static GoogleOpenApi getInstance() 
	{
		if(sInstance == null)
		{
			sInstance = new GoogleOpenApi();
			mGooglePayManager = GooglePayManager.getInstance();
		}

		return sInstance;
	}
	
	/**
	 * initGooglePaySdk for Google Pay
	 * @param context Activity
	 */
	public void initGooglePaySdk(final Activity context, final GoogleInterface.OnGoogleInitListener InitListener, final GoogleInterface.OnGooglePayListener paylistener, final GoogleInterface.OnGoogleRestoreOrderListener RestoreOrderlistener)
	{
		if(mGooglePayManager != null)
		{
			// Stored before the init is posted, so later requests already pass their mAct check.
			// When this is called off the UI thread, runOnUiThread posts the work, so those
			// requests queue behind this init.
			mAct = context;
			mAct.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					mGooglePayManager.initGooglePaySdk(context, InitListener, paylistener, RestoreOrderlistener);
				}
			});
		}
	}
	
	public void googlePay(final String GoodsId, final WDPayParam param)
	{
		if(mGooglePayManager != null && mAct != null)
		{		
			mAct.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					mGooglePayManager.googlePay(GoodsId, param);
				}
			});
		}
	}

	/**
	 * consume Async
	 */
	public void googleConsumeAsync(final String info)
	{
		if(mGooglePayManager != null && mAct != null)
		{		
			mAct.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
				}
			});
		}
	}
	
	/**
	 * RestoreOrderId
	 */
	public void googleRestoreOrderId()
	{
		if(mGooglePayManager != null && mAct != null)
		{		
			mAct.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					mGooglePayManager.googleRestoreOrderId();
				}
			});
		}
	} 
	
	public void googleGetPrice(final String goodsInfo, final String itemType, final GoogleInterface.OnGoogleGetPriceListener listener){
		if(mGooglePayManager != null && mAct != null){
			mAct.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					mGooglePayManager.googleGetPrice(goodsInfo, itemType, listener);
				}
			});
		}
	}

	
	/**
	 * Runs on the caller's thread and passes the request code, result code and intent to the
	 * manager unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(mGooglePayManager != null)
		{
			mGooglePayManager.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public void onDestroy()
	{
		if(mGooglePayManager != null)
		{
			mGooglePayManager.onDestroy();
		}
	}
	
}
