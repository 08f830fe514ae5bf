/*
 * Permission helpers used in sequence: hasPermissions checks, requestPermissions asks (first
 * showing a rationale dialog when the system advises one), and onRequestPermissionsResult, fed
 * from the activity's result callback, either sends the user to app settings after a lasting
 * denial or invokes the receiver's matching @AfterPermissionGranted methods.
 */
package com.fennerix.proxy.framework.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * 运行时权限：检查、申请（必要时先说明理由），全部授予后调用 @AfterPermissionGranted 方法；被永久拒绝时打开应用设置页。
 */
public class PermissionUtils {

	public static boolean hasPermissions(Context context, String... perms) {
		// Below API 23 permissions are granted at install time, so all count as held; with no
		// perms the loop is skipped and the result is also true.
		if (Build.VERSION.SDK_INT < 23) {
			return true;
		}
		for (String perm : perms) {
			if (context.checkPermission(perm, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public static void requestPermissions(final Activity host, String rationale, final int requestCode,
			final String... perms) {
		boolean showRationale = false;
		for (String perm : perms) {
			// One permission that needs a rationale is enough to show the dialog for the whole
			// group.
			showRationale = showRationale || host.shouldShowRequestPermissionRationale(perm);
		}
		if (!showRationale) {
			host.requestPermissions(perms, requestCode);
			return;
		}
		// The dialog cannot be cancelled, so the system request only goes out after the user taps
		// OK.
		new AlertDialog.Builder(host).setMessage(rationale).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						host.requestPermissions(perms, requestCode);
					}
				}).show();
	}

	public static void onRequestPermissionsResult(int requestCode, String[] perms, int[] grants, Object receiver) {
		for (int i = 0; i < grants.length; i++) {
			if (grants[i] != PackageManager.PERMISSION_GRANTED) {
				// A denial with no rationale advised means the user chose not to be asked again,
				// so the app details screen is opened as the remaining way to grant it; either way
				// the method returns at the first denial.
				if (receiver instanceof Activity && !((Activity) receiver).shouldShowRequestPermissionRationale(perms[i])) {
					Activity activity = (Activity) receiver;
					activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
							Uri.fromParts("package", activity.getPackageName(), null)));
				}
				return;
			}
		}
		// Only methods declared on the receiver's runtime class are searched, not inherited ones;
		// every zero-argument method with the matching code runs, and an empty grants array also
		// reaches this point. Exceptions from invoke are rethrown unchecked.
		for (Method method : receiver.getClass().getDeclaredMethods()) {
			AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
			if (ann != null && ann.value() == requestCode && method.getParameterTypes().length == 0) {
				try {
					method.setAccessible(true);
					method.invoke(receiver);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
