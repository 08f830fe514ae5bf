package com.fennerix.proxy.framework.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 请求时的模态加载框；没有显示时 hide 什么也不做。
 */
public class ProgressBarUtil {
	/**
	 * One shared dialog: showing always closes the previous one first, and hideProgressBar does
	 * not use its activity argument.
	 */
	private static ProgressDialog dialog;

	public static void showProgressBar(Activity activity) {
		hideProgressBar(activity);
		if (activity == null || activity.isFinishing()) {
			return;
		}
		dialog = new ProgressDialog(activity);
		// Not cancellable, so only hideProgressBar removes it.
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void hideProgressBar(Activity activity) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
