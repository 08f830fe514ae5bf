package com.fennerix.proxy.framework.floatview;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fennerix.proxy.framework.util.CommonUtils;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

/**
 * The float icon on an activity: an image named by FloatManager.getFloatIcon(), laid over the
 * activity's root view at the kept position (the left edge, a third of the way down, at first).
 */
public class GameFloatModel implements IFloatModel, StateCallback {
	private Activity mActivity;
	private ViewGroup mRootView;
	private Point mPosition;
	private ImageView mIcon;

	public GameFloatModel(Activity activity, int state, View rootView) {
		this(activity, state, rootView, null);
	}

	public GameFloatModel(Activity activity, int state, View rootView, Point lastPosition) {
		mActivity = activity;
		// rootView must be a ViewGroup, or this cast throws.
		mRootView = (ViewGroup) rootView;
		// Default start: x 0 and a third of the screen height, for example y 640 on a 1920 px tall
		// screen.
		mPosition = lastPosition != null ? lastPosition
				: new Point(0, activity.getResources().getDisplayMetrics().heightPixels / 3);
	}

	/**
	 * Shows the icon (flag 0 is the normal icon); the icon is looked up here because FloatManager
	 * names it after building this model.
	 */
	public void switchFloatView(int flag, boolean isInit) {
		WDLogUtil.d("switchFloatView flag=" + flag + " isInit=" + isInit);
		// The same ImageView is reused, so repeated calls never add a second icon.
		if (mIcon == null) {
			mIcon = new ImageView(mActivity);
		}
		mIcon.setImageResource(ResourcesUtil.getDrawableId(mActivity, FloatManager.getInstance().getFloatIcon()));
		// The icon is added only once; later calls only change its image, and mPosition is applied
		// only at that first add.
		if (mIcon.getParent() == null) {
			int size = CommonUtils.dip2px(mActivity, 48);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.TOP);
			params.leftMargin = mPosition.x;
			params.topMargin = mPosition.y;
			mRootView.addView(mIcon, params);
		}
	}

	@Override
	public Point getLastPosition() {
		// mPosition is set only in the constructor, so this is always the position the model was
		// built with.
		return mPosition;
	}

	@Override
	public void onRelease() {
		if (mIcon != null && mIcon.getParent() != null) {
			((ViewGroup) mIcon.getParent()).removeView(mIcon);
		}
		// A null mIcon is how onResume tells that the icon was not showing.
		mIcon = null;
	}

	/** A new activity (re-created or another one) takes the icon over onto its own root view. */
	public void onResume(Activity activity) {
		// A resume of the same activity leaves everything as it is.
		if (activity != mActivity) {
			// This must be read before onRelease clears mIcon.
			boolean shown = mIcon != null;
			onRelease();
			mActivity = activity;
			mRootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
			if (shown) {
				// Flag 0 brings back the normal icon; if the icon was hidden, it stays hidden on
				// the new activity.
				switchFloatView(0, false);
			}
		}
	}

	// The icon lives in the activity's own view tree, which pauses and lays itself out again with it.
	public void onPause() {
	}

	public void onActivityDestroy() {
		onRelease();
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}
}
