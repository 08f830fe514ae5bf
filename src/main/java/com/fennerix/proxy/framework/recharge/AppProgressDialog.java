package com.fennerix.proxy.framework.recharge;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 下单时的等待框；没有显示时 closeSecDialog 什么也不做。
 */
public class AppProgressDialog {
	/**
	 * Shared by all callers, so at most one dialog is open; showSecDialog closes the previous one
	 * first.
	 */
	private static ProgressDialog dialog;

	public static void showSecDialog(Activity activity) {
		closeSecDialog();
		// A null or finishing activity leaves no dialog, and a later close is then a no-op.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		dialog = new ProgressDialog(activity);
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void closeSecDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
