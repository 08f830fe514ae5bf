/*
 * Base activity that hands each permission result to PermissionUtils with itself as receiver, so
 * @AfterPermissionGranted methods declared on the concrete subclass are the ones found.
 */
package com.fennerix.proxy.framework.permission;

import android.app.Activity;

/**
 * 权限申请结果交给 PermissionUtils。
 */
public abstract class basePermissionActivity extends Activity {

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}
}
