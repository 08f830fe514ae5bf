/*
 * Downloads an OBB expansion file through Android's DownloadManager and shows its progress on a
 * progress bar in a dialog. StartDown reads the file name, md5, version and base URL from the
 * intent extras and builds the URL and the local path. It then either resumes watching a download
 * id saved in the "WdSdkObb" preferences or enqueues a new request and saves its id. updateViews
 * polls that id on a Timer thread and passes each percentage through runOnUiThread and the static
 * Handler to the bar. All state is static, so StartDown must run before updateViews or onClick,
 * because it sets mActivity, mSharedPreference and flikerProgressBar.
 */
package com.fennerix.proxy.framework.down;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.util.CommonUtils;
import com.fennerix.proxy.framework.util.RestartAPPTool;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.ResourcesUtil;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 显示并即时更新下载进度
 */
public class ObbDownDialogLogic implements View.OnClickListener {


    private static String TAG = ObbDownDialogLogic.class.getSimpleName();
    private static Activity mActivity;
    private static AlertDialog mDialog;
    private static SharedPreferences mSharedPreference;
    /**
     * Id returned by DownloadManager.enqueue and also stored under "downloadId" in preferences; 0
     * means no download is being tracked.
     */
    private static long downId;

    private static String urlstr = "";
    private static String file = "";
    private static String md5 = "";
    private static String obbUrl = "";
    private static int version;
    private static FlikerProgressBar flikerProgressBar;
    /**
     * Full local target path: ProxyConfig's OBB folder, a separator, then the file name from the
     * extras. The enqueued request writes the file here.
     */
    public static String DownloadPath;
    private static boolean startDownFlag = false;

    /**
     * The intent must carry extras. If getExtras returns null, the NullPointerException is caught
     * and logged, and the method returns after setting only mActivity and mDialog.
     */
    public static void StartDown(Activity _gameActivty, AlertDialog _dialog, Intent _intent) {

        mActivity = _gameActivty;
        mDialog = _dialog;
        try {
            Bundle extras = _intent.getExtras();
            file = extras.getString("file");
            md5 = extras.getString("md5");
            version = extras.getInt("version", 0);
            obbUrl = extras.getString("obbUrl");
        } catch (Exception e) {
            Log.e(TAG, "error to get obb..file..md5..version!!!");
            return;
        }
        //init
        DownloadPath = ProxyConfig.getObbDownloadPath(mActivity) + File.separator + file;
        // The URL is joined with the platform file separator, so a base of "a/b" and a file of
        // "c.obb" give "a/b/c.obb".
        urlstr = obbUrl + File.separator + file;

        // The dialog must contain the "wd_flikerbar" view. If it does not, the bar is null and the
        // Handler skips its progress updates.
        flikerProgressBar = (FlikerProgressBar) _dialog.findViewById(ResourcesUtil.getViewID(mActivity, "wd_flikerbar"));

        if (urlstr == null || urlstr.equals("")) {
            return;
        }


        // Guards against starting a second polling timer in the same process; only a download
        // found gone or failed resets the flag, else later calls do nothing until the process
        // restarts.
        if (startDownFlag) {
            Log.e(TAG, "checkView uiThread is running!!!!");
            return;

        }
        startDownFlag = true;
        // The saved id outlives the process, so a download started before a restart is watched
        // again instead of being enqueued a second time.
        mSharedPreference = mActivity.getSharedPreferences("WdSdkObb", Context.MODE_PRIVATE);
        downId = mSharedPreference.getLong("downloadId", 0);
        if (0 != downId) {
            Log.e(TAG, "obb is downloading!!!! downId:" + downId);
            updateViews(downId);
        } else {

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(urlstr));
            // The app name becomes the title of the system download notification, and the
            // description adds an "OBB Downloading" suffix.
            String appName = CommonUtils.getAppname(WDSdk.getInstance().getActivity());
            request.setTitle(appName);
            request.setDescription(appName + "OBB Downloading");
            request.setDestinationUri(Uri.fromFile(new File(DownloadPath)));

            DownloadManager downloadManager = (DownloadManager) WDSdk.getInstance().getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            downId = downloadManager.enqueue(request);
            updateViews(downId);
            SharedPreferences.Editor editor = mSharedPreference.edit();
            editor.putLong("downloadId", downId);
            // commit writes synchronously, so the id is on disk before StartDown returns.
            editor.commit();

        }


    }


    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that first
     * initializes the class. arg1 carries a 0–100 percent, and 100 switches the bar to its
     * finished state.
     */
    static Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);

            if (flikerProgressBar != null) {
                flikerProgressBar.setProgress(msg.arg1);
                if (msg.arg1 == 100) {
                    flikerProgressBar.finishLoad();

                }
            }
        }
    };

    /**
     * Scans up to 100 running services from ActivityManager for a class name exactly equal to
     * serviceName. It returns false when the list is empty or nothing matches.
     */
    public boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(100);
        if (myList.size() <= 0) {
            return false;
        }
        int size = myList.size();
        for (int i = 0; i < size; i++) {
            String mName = myList.get(i).service.getClassName().toString();
            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }

        return isWork;
    }

    /**
     * Polls the download every 10 ms on a Timer thread and posts the percentage to the UI; at 100%
     * it clears the saved id and restarts the app. A download that is gone or failed stops the
     * polling and clears the saved id, so the next tap enqueues it again.
     */
    private static void updateViews(final long downlaodId) {

        Timer myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
            @Override
            @SuppressLint("NewApi")
            public void run() {
                DownloadManager.Query q = new DownloadManager.Query();
                q.setFilterById(downlaodId);
                DownloadManager mDownloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor cursor = mDownloadManager.query(q);

                // Only the first row's status is checked. Pending, running and paused downloads
                // keep being polled.
                if (!cursor.moveToFirst() || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                    cursor.close();
                    myTimer.cancel();
                    mSharedPreference.edit().putLong("downloadId", 0).commit();
                    startDownFlag = false;
                    return;
                }
                final long bytes_downloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                final long bytes_total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                cursor.close();
                // Integer percent, e.g. 52,428,800 of 104,857,600 bytes gives 50. Before the total
                // size is known, bytes_total can be 0 or -1, and the percent is 0.
                final long dl_progress = bytes_total > 0 ? (bytes_downloaded * 100) / bytes_total : 0;

                // The timer is cancelled on the timer thread before anything is posted, so no more
                // ticks arrive. The saved id is cleared before the restart, so a later StartDown
                // enqueues a new download instead of resuming the finished one.
                if (dl_progress >= 100) {

                    myTimer.cancel();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final SharedPreferences.Editor editor = mSharedPreference.edit();
                            editor.putLong("downloadId", 0);
                            editor.commit();
                            Message message = handler.obtainMessage();
                            message.arg1 = 100;
                            handler.sendMessage(message);
                            Log.e(TAG, "obb download finish restart app!");
                            //重启
                            RestartAPPTool.restartAPP(mActivity);


                        }
                    });
                } else
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = handler.obtainMessage();
                            // The cast is lossless because this branch only sees values from 0 to
                            // 99.
                            message.arg1 = (int) dl_progress;
                            handler.sendMessage(message);
                        }
                    });

            }
        }, 0, 10);
    }

    @Override
    public void onClick(View v) {

        // Depends on StartDown having set flikerProgressBar. Clicks toggle between running and
        // stopped only until the bar reports finished.
        if (!flikerProgressBar.isFinish()) {
            flikerProgressBar.toggle();
            if (flikerProgressBar.isStop()) {
            }
        }

    }

}
