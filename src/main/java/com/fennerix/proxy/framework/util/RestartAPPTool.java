/*
 * Schedules the app's launcher activity through AlarmManager, then finishes the current activity
 * and kills its own process; the alarm is held by the system, so it fires after the process is
 * gone.
 */
package com.fennerix.proxy.framework.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.fennerix.util.base.WDLogUtil;

/**
 * 重启应用：用闹钟稍后打开应用的启动页，然后结束当前进程。
 */
public class RestartAPPTool {

	public static void restartAPP(Activity activity) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_CANCEL_CURRENT replaces any restart scheduled earlier with request code 0.
		PendingIntent restartIntent = PendingIntent.getActivity(activity, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// Wall-clock time 100 ms ahead; RTC alarms do not wake a sleeping device.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
		WDLogUtil.d("restartAPP: " + intent.getComponent());
		activity.finish();
		Process.killProcess(Process.myPid());
	}
}
