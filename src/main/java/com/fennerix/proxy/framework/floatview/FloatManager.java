/*
 * A singleton, created on first call, that manages one floating view (a GameFloatModel) attached
 * to an activity's root view. startFloatView releases any existing model, can keep its last
 * position, creates a new model and registers it in a SparseArray under mState. showFloat,
 * closeFloat and the lifecycle methods act on the cb field, and isShowFloat gates showFloat.
 */
package com.fennerix.proxy.framework.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.SparseArray;

public class FloatManager {
	private static FloatManager ourInstance;
	private SparseArray<StateCallback> mStateCallbacks = new SparseArray<StateCallback>();
	/**
	 * No code here changes this key from 0, so the SparseArray holds at most one model.
	 */
	private int mState = 0;
	private final Object obj = new Object();
    private boolean isShowFloat= true;
	private String mIcon = "";

	public static FloatManager getInstance() {
		if(ourInstance == null){
			ourInstance = new FloatManager();
		}
		return ourInstance;
	}


	/**
	 * A context that is not an Activity changes nothing and just returns the key.
	 */
	public int  startFloatView(Context context,boolean defaultPosition) {

		if(context instanceof Activity){
			((Activity) context).getIntent().putExtra("com.game.dkmsdk.state_mask", true);
			Point point = null;
			if (mStateCallbacks.get(mState) != null) {
				// When defaultPosition is false, the replaced model's last position is passed to
				// the new one. Otherwise the new model uses its default placement.
				if(!defaultPosition)
				{point = ((IFloatModel) mStateCallbacks.get(mState)).getLastPosition();}
				mStateCallbacks.get(mState).onRelease();
				mStateCallbacks.remove(mState);
			}
			if(point==null){
				cb = new GameFloatModel((Activity)context, mState, ((Activity)context).getWindow().getDecorView().getRootView());

			}else{
				cb = new GameFloatModel((Activity)context, mState, ((Activity)context).getWindow().getDecorView().getRootView(),point);

			}

			FloatManager.getInstance().setFloatIcon("wd_icon");//调用此方法值统一设置浮标图片

			mStateCallbacks.append(mState,cb);
		}

		return mState;
	}


	public void setFloatIcon(String mname){
		mIcon = mname;
	}
	
	public String getFloatIcon(){
		return mIcon;
	}

	GameFloatModel cb;

	public void showFloat(Activity act) {


		if (isShowFloat) {
			// With no model yet, one is created at the previous position, if any, and then shown.
			if (cb == null) {
				startFloatView(act, false);
				cb.switchFloatView(0, true);

			} else {
				cb.switchFloatView(0, true);


			}
		}


	}
	public void closeFloat() {

				if(cb!=null){
					cb.onRelease();
					cb = null;
				}
	}

	/**
	 * Only re-shows when a model exists, so after closeFloat the view stays hidden until showFloat
	 * is called.
	 */
	public void floatResume(Activity activity) {
			if(cb!=null) {
				showFloat(activity);
				cb.onResume(activity);
		}
	}

	public void floatPause() {
		if(cb!=null){
			cb.onPause();
		}



	}

	public void floatDestroy() {
		if(cb!=null){
			cb.onActivityDestroy();
		}




	}


	public void floatConfigurationChanged(Configuration newConfig) {
		if(cb!=null){
			cb.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * Passing false makes showFloat do nothing until true is set again.
	 */
	public void setFloatClose(boolean isShow){
		isShowFloat =	isShow;
	}

	public boolean getFloatClose(){
		return  isShowFloat;
	}

	private static FloatMangetListener mListener = null;

	public interface FloatMangetListener {

		void onFinished(int status, String msg);

	}

	public void setFloatViewListener(FloatMangetListener listener) {
		mListener = listener;
	}

	public FloatMangetListener getFloatViewListener() {
		return mListener;
	}


}
