// Stand-in for the grantor runtime-permission library: asks the platform for the permissions through
// a transparent PermissionActivity and calls the listener back once.
package com.github.dfqin.grantor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.HashMap;
import java.util.Map;

public class PermissionsUtil {
	static final String EXTRA_KEY = "grantor_key";
	static final String EXTRA_PERMISSIONS = "grantor_permissions";
	static final Map<String, PermissionListener> listeners = new HashMap<String, PermissionListener>();

	public static boolean hasPermission(Context context, String... permissions) {
		for (String permission : permissions) {
			if (context.checkPermission(permission, Process.myPid(), Process.myUid())
					!= PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public static void requestPermission(Context context, PermissionListener listener, String... permissions) {
		if (hasPermission(context, permissions)) {
			listener.permissionGranted(permissions);
			return;
		}
		String key = String.valueOf(System.nanoTime());
		listeners.put(key, listener);
		Intent intent = new Intent(context, PermissionActivity.class);
		intent.putExtra(EXTRA_KEY, key);
		intent.putExtra(EXTRA_PERMISSIONS, permissions);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
