/*
 * Downloads an update APK, named after the app package, into the external download folder and
 * shows the progress in a notification. When the download completes, it opens the package
 * installer. onStartCommand reads the URL from the intent, builds the notification and then starts
 * the download. That order matters, because the download callbacks reuse the notification's views,
 * its manager and updateIntent. Progress callbacks edit the notification directly. Success and
 * failure go through a Handler, which rewrites the notification and stops the service.
 */
package com.fennerix.proxy.framework.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.fennerix.proxy.framework.callback.myProgressCallBack;
import com.fennerix.proxy.framework.util.AppInfo;
import com.fennerix.proxy.framework.util.XUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.ResourcesUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class UpdateService extends Service {
	private NotificationManager notificationManager;
	private Notification notification;
	private PendingIntent pendingIntent;
	/**
	 * Custom notification layout, edited by onLoading and the error branch before each re-notify.
	 */
	RemoteViews contentView;
	private String app_name;
	/**
	 * Path of the file being downloaded, read by the DOWN_OK branch to build the install intent.
	 */
	private String updateFile;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (null != intent) {
			try {
				app_name = intent.getStringExtra("app_name");
				down_url = intent.getStringExtra("downurl");
				// For example, the external storage root, then download, then the package name
				// followed by .apk; the directory and suffix come from field initializers.
				String file = destFileDir + File.separator + AppInfo.getAppPackage() + destFileName;
				createNotification();
				downloadUpdateFile(down_url, file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Every notify uses this one id, so each call replaces the single download notification.
	 */
	private int notification_id = 0;

	public void createNotification() {
		// 初始化通知栏
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 设置通知图标
		notification = new Notification();
		notification.icon = AppInfo.getAppIconId();
		// 设置通知显示的消息内容
		notification.tickerText = "开始下载";
		// 自定义下载进度RemoteViews
		contentView = new RemoteViews(
				getPackageName(),
				ResourcesUtil.getLayoutId(WDSdk.getInstance().getActivity(), "wdproxy_notification_item"));
		contentView.setTextViewText(
				ResourcesUtil.getViewID(WDSdk.getInstance().getActivity(), "wd_notificationTitle"),
				AppInfo.getAppName() + "正在下载");
		contentView.setTextViewText(
				ResourcesUtil.getViewID(WDSdk.getInstance().getActivity(), "wd_notificationPercent"),
				"0%");
		contentView.setProgressBar(
				ResourcesUtil.getViewID(WDSdk.getInstance().getActivity(), "wd_notificationProgress"),
				100,
				0,
				false);

		notification.contentView = contentView;

		// 点击通知栏后，执行的操作
		updateIntent = new Intent(this, UpdateService.class);
		// updateIntent also names this service when the handler calls stopService.
		updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
		notification.contentIntent = pendingIntent;
		// 执行通知动作
		notificationManager.notify(notification_id, notification);
	}

	long totalSize = 0;
	// 下载目录
	private String destFileDir = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ "download";
	// 文件名后缀
	private String destFileName = ".apk";
	private Intent updateIntent;

	// 下载失败
	private static final int DOWN_ERROR = 0x00;
	// 下载完成
	private static final int DOWN_OK = 0x01;

	private static String down_url;

	/**
	 * Created on the thread that builds the service, normally the main thread, so success and
	 * failure are handled there.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_OK:
				// 点击通知栏后安装
				Intent intent = getFileIntent(new File(updateFile));
				pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, intent, 0);
				notification.contentIntent = pendingIntent;
				// With auto-cancel, the finished notification disappears once it is tapped to
				// install.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(notification_id, notification);

				// Stopping a service doesn't cancel its notifications, so the install shortcut
				// stays visible.
				stopService(updateIntent);
				break;
			case DOWN_ERROR:
				// 下载出错: the notification says so and the service stops.
				contentView.setTextViewText(
						ResourcesUtil.getViewID(WDSdk.getInstance().getActivity(), "wd_notificationTitle"),
						AppInfo.getAppName() + "下载失败");
				notificationManager.notify(notification_id, notification);
				stopService(updateIntent);
				break;
			default:
				stopService(updateIntent);
				break;
			}
		}
	};

	
	/**
	 * Saves the path for the Handler, then starts the download; the results arrive through the
	 * callback below.
	 */
	public void downloadUpdateFile(String down_url, final String file) throws Exception {

		updateFile = file;
		XUtil.DownLoadFile(down_url, file, new myProgressCallBack<File>() {

			@Override
			public void onSuccess(File result) {
				super.onSuccess(result);
				Message message = handler.obtainMessage();
				message.what = DOWN_OK;
				// The handler finishes the notification and stops the service, while installApk
				// also opens the installer right away.
				handler.sendMessage(message);
				// result就是请求参数所指向的文件
				installApk(result, UpdateService.this);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				Message message = handler.obtainMessage();
				message.what = DOWN_ERROR;
				handler.sendMessage(message);
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				super.onLoading(total, current, isDownloading);

				String result = "";
				// Progress as a fraction: 512 of 2048 bytes gives 0.25, formatted "0.25", shown as
				// 25% and as 25 of 100 on the bar. Rounding to two places makes 0.996 show as
				// 100%.
				double x_double = current * 1.0;
				double tempresult = x_double / total;
				// A point as the decimal separator whatever the locale, as parseFloat reads it.
				DecimalFormat df1 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
				result = df1.format(tempresult);

				// 设置进度条
				contentView
						.setTextViewText(
								ResourcesUtil.getViewID(WDSdk.getInstance().getActivity(),
										"wd_notificationPercent"),
								(int) (Float.parseFloat(result) * 100) + "%");
				contentView
						.setProgressBar(
								ResourcesUtil.getViewID(WDSdk.getInstance().getActivity(),
										"wd_notificationProgress"),
								100,
								(int) (Float.parseFloat(result) * 100),
								false);
				notificationManager.notify(notification_id, notification);
			}

		});
	}

	/**
	 * A service context needs FLAG_ACTIVITY_NEW_TASK to start an activity, which getFileIntent
	 * sets.
	 */
	public static void installApk(File file, Context context) {
		Intent intent = getFileIntent(file);
		context.startActivity(intent);
	}

	public static Intent getFileIntent(File file) {

		Uri uri = Uri.fromFile(file);
		String type = getMIMEType(file);
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, type);
		return intent;
	}

	public static String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		/* 取得扩展名 */
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length());
		if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else
			type = "*/*";
		return type;
	}
}
