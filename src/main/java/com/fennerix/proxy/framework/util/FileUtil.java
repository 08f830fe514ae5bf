/*
 * Installs a companion wallet app shipped in the assets. getPermission asks for storage access
 * and, once it is granted, copyAssets streams the package into a PackageInstaller session,
 * registers a receiver for the session status broadcast and commits. When the installer says the
 * user must confirm, the receiver opens the system confirmation screen; any other status
 * unregisters it.
 */
package com.fennerix.proxy.framework.util;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.os.Build;

import com.fennerix.util.base.WDLogUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 钱包应用：是否已安装；把 assets 中附带的安装包交给系统安装器。
 */
public class FileUtil {
	/**
	 * Action of the status broadcast; the same string is used for the receiver filter and for the
	 * commit intent.
	 */
	private static final String ACTION_INSTALL = "com.fennerix.proxy.INSTALL_STATUS";

	public static boolean isAvilible(Activity act, String packageName) {
		return AkSDKUtil.isAppInstalled(act, packageName);
	}

	/**
	 * 取得存储权限后安装附带的钱包安装包。
	 */
	public static void getPermission(final Activity act) {
		PermissionsUtil.requestPermission(act, new PermissionListener() {
			@Override
			public void permissionGranted(String[] permissions) {
				copyAssets(act, "qfoxgame.apk");
			}

			@Override
			public void permissionDenied(String[] permissions) {
				WDLogUtil.d("wallet install: storage permission denied");
			}
		}, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * 把 assets 中的安装包写入系统安装会话并提交；需要用户确认时打开系统的确认界面。
	 */
	public static void copyAssets(final Activity act, String assetName) {
		PackageInstaller installer = act.getPackageManager().getPackageInstaller();
		try {
			int sessionId = installer.createSession(
					new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
			PackageInstaller.Session session = installer.openSession(sessionId);
			InputStream in = act.getAssets().open(assetName);
			// Written under the asset name, from offset 0 with unknown length (-1).
			OutputStream out = session.openWrite(assetName, 0, -1);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			// fsync makes sure the written bytes reach disk before the stream closes and the
			// session is committed.
			session.fsync(out);
			out.close();
			in.close();
			BroadcastReceiver receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, 0) == PackageInstaller.STATUS_PENDING_USER_ACTION) {
						Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
						// The receiver's context may not be an activity, so the new-task flag is
						// needed to start the confirmation screen.
						confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(confirm);
					} else {
						context.unregisterReceiver(this);
					}
				}
			};
			if (Build.VERSION.SDK_INT >= 33) {
				act.registerReceiver(receiver, new IntentFilter(ACTION_INSTALL), Context.RECEIVER_NOT_EXPORTED);
			} else {
				act.registerReceiver(receiver, new IntentFilter(ACTION_INSTALL));
			}
			// The explicit package keeps the broadcast within this app; the session id as request
			// code gives each session its own PendingIntent, and FLAG_MUTABLE lets the installer
			// add its status extras.
			Intent status = new Intent(ACTION_INSTALL).setPackage(act.getPackageName());
			session.commit(PendingIntent.getBroadcast(act, sessionId, status,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender());
			session.close();
		} catch (Exception e) {
			WDLogUtil.e("install " + assetName, e);
		}
	}
}
