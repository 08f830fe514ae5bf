// Stand-in for the grantor runtime-permission library: the transparent screen that requests the
// permissions and hands the platform's answer to the listener.
package com.github.dfqin.grantor;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PermissionActivity extends Activity {
	private static final int REQUEST_CODE = 64;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestPermissions(getIntent().getStringArrayExtra(PermissionsUtil.EXTRA_PERMISSIONS), REQUEST_CODE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionListener listener = PermissionsUtil.listeners.remove(getIntent().getStringExtra(PermissionsUtil.EXTRA_KEY));
		finish();
		if (listener == null) {
			return;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				listener.permissionDenied(permissions);
				return;
			}
		}
		listener.permissionGranted(permissions);
	}
}
