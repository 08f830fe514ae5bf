/*
 * Keeps one icon view, tied to one Activity, on the left edge of that Activity's window; a tap
 * opens floatWindowView. getInstance replaces the view when asked for a different Activity and
 * first removes the old view from its window. show() attaches the view to the decor view at most
 * once and raises it above the other children.
 */
package com.fennerix.proxy.framework.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fennerix.bridge.wd.floatview.widget.floatWindowView;
import com.fennerix.util.base.ResourcesUtil;

/**
 * 游戏画面上的浮标 (wd_icon)；点击打开浮标菜单。每个游戏 Activity 一个。
 */
public class FloatView extends ImageView implements View.OnClickListener {
	private static FloatView instance;
	private final Activity mActivity;

	private FloatView(Activity activity) {
		super(activity);
		mActivity = activity;
		setImageResource(ResourcesUtil.getDrawableId(activity, "wd_icon"));
		setOnClickListener(this);
	}

	public static FloatView getInstance(Context context) {
		// Compared by identity; the context must be an Activity because it is cast below.
		if (instance == null || instance.mActivity != context) {
			if (instance != null) {
				instance.destory();
			}
			instance = new FloatView((Activity) context);
		}
		return instance;
	}

	public void show() {
		// Checking the parent keeps repeated show() calls from adding the view twice, which
		// addView would reject.
		if (getParent() == null) {
			((ViewGroup) mActivity.getWindow().getDecorView()).addView(this, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.START | Gravity.CENTER_VERTICAL));
		}
		bringToFront();
	}

	public void destory() {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	@Override
	public void onClick(View v) {
		// A new floatWindowView is built on each tap.
		new floatWindowView(mActivity).show();
	}
}
