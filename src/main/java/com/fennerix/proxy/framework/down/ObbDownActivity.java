/*
 * Downloads an OBB file with the system download manager and shows its progress in a dialog.
 * onCreate reads the file name and base URL from the intent extras, builds the destination path
 * and URL, and shows the prompt dialog. The dialog's positive button calls checkView, which either
 * resumes a download whose id is kept in the WdSdkObb preferences or enqueues a new one.
 * updateViews then polls that id on a timer and posts the percent to the handler, which drives the
 * progress bar found in the dialog. At 100 the app is restarted.
 */
package com.fennerix.proxy.framework.down;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.util.CommonUtils;
import com.fennerix.proxy.framework.util.RestartAPPTool;
import com.fennerix.proxy.framework.utils.DeviceUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.ResourcesUtil;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 这里处理obb文件下载
 *
 */
public class ObbDownActivity extends AppCompatActivity implements View.OnClickListener {

    private static String TAG = ObbDownActivity.class.getSimpleName();
    /**
     * Download manager id being followed; 0 means none, matching the default read from
     * preferences.
     */
    private long downId;
    /**
     * Destination file: the OBB download directory from ProxyConfig joined with the file name.
     */
    public static String DownloadPath;
    private String urlstr = "";
    private String file = "";
    private String md5 = "";
    private int version = 0;
    private String obbUrl = "";

    private boolean startDownFlag = false;

    /**
     * Set in checkView before polling starts; the timer task writes the stored id through it, so
     * updateViews must not run first.
     */
    private SharedPreferences mSharedPreference;
    /**
     * Replaced on every updateViews call; onDestroy cancels only the current one.
     */
    private Timer myTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle;
        // A missing extras bundle throws here, and onCreate returns before any layout or dialog is
        // set, leaving a blank screen.
        try {
            bundle = this.getIntent().getExtras();
            file = bundle.getString("file");
            md5 = bundle.getString("md5");
            version = bundle.getInt("version", 0);
            obbUrl = bundle.getString("obbUrl");
        }catch (Exception e) {
            Log.e(TAG,"error to get obb..file..md5..version!!!");
            return;
        }

        DownloadPath = ProxyConfig.getObbDownloadPath(this) + File.separator + file;
        // File.separator is "/" on Android, so this yields obbUrl/file.
        urlstr = obbUrl+File.separator+file;
        setContentView(ResourcesUtil.getLayoutId(this, "wdproxy_obb_download"));

        if (urlstr != null || !urlstr.equals("")) {
                // The prompt is always shown as forced, so its negative button reads the close
                // text and exits the process.
                dowloadObbFile(true);
        }

    }


    /**
     * startDownFlag makes repeated taps on the positive button start polling only once per
     * activity instance, until a download is found gone or failed.
     */
    private void checkView() {
        if (startDownFlag) {
            Log.e(TAG,"checkView uiThread is running!!!!");
            return;
        }
        startDownFlag = true;
        // The id is kept in preferences across launches, so a download started earlier is followed
        // again rather than enqueued twice.
        mSharedPreference=this.getSharedPreferences("WdSdkObb",Context.MODE_PRIVATE);
        downId = mSharedPreference.getLong("downloadId",0);
        // A stored non-zero id may point to a download that is already gone; polling then resets
        // it to 0 and clears startDownFlag, so the next tap enqueues a new one.
        if (0 != downId) {
            Log.e(TAG,"obb is downloading!!!! downId:" + downId);
            updateViews(downId);
        }else {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(urlstr));
            String appName = CommonUtils.getAppname(WDSdk.getInstance().getActivity());
            request.setTitle(appName);
            request.setDescription(appName+"OBB Downloading");
            request.setDestinationUri(Uri.fromFile(new File(DownloadPath)));
            DownloadManager downloadManager = (DownloadManager) WDSdk.getInstance().getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            // enqueue returns the new id. Polling starts at once. The id is then saved with
            // commit, which writes synchronously, so a later launch finds it.
            downId = downloadManager.enqueue(request);
            updateViews(downId);
            SharedPreferences.Editor editor = mSharedPreference.edit();
            editor.putLong("downloadId", downId);
            editor.commit();
        }
    }

    /**
     * Returns true if a running service's class name equals serviceName, looking at no more than
     * 100 services the activity manager reports. An empty list gives false.
     */
    public boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> myList = myManager.getRunningServices(100);
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String mName = myList.get(i).service.getClassName().toString();
            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    /**
     * Each call creates a new timer that queries the download manager for downlaodId and hands the
     * percent to the handler through the UI thread.
     */
    private void updateViews(final long downlaodId) {
        // Polls every 10 ms on the timer thread; the timer stops when progress reaches 100, when
        // the download is gone or failed, and when the screen is destroyed.
        myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
            @SuppressLint("NewApi") @Override
            public void run() {
                // Every tick builds a new query and cursor, and both branches close the cursor
                // before going on.
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downlaodId);
                Cursor cursor = ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE))
                        .query(query);
                // A removed download id leaves the cursor empty. Then, or when the download
                // failed, its id is forgotten and the next tap enqueues it again.
                if (!cursor.moveToFirst() || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                    cursor.close();
                    myTimer.cancel();
                    mSharedPreference.edit().putLong("downloadId", 0).commit();
                    startDownFlag = false;
                    return;
                }
                long bytes_downloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long bytes_total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                cursor.close();

                // Integer percent, e.g. 52_428_800 * 100 / 104_857_600 = 50. Until the total size
                // is known (-1 or 0), it is 0.
                final long dl_progress = bytes_total > 0 ? bytes_downloaded * 100 / bytes_total : 0;
                if (dl_progress >= 100) {
                    // At 100 the stored id is reset to 0, so the next checkView enqueues a fresh
                    // download; the handler gets 100 (finishLoad) and the app restarts.
                    myTimer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences.Editor editor = mSharedPreference.edit();
                            editor.putLong("downloadId",0);
                            editor.commit();
                            // Only arg1 is used; it carries the percent, 0 to 100.
                            Message message = handler.obtainMessage();
                            message.arg1 = 100;
                            handler.sendMessage(message);
                            // The restart is asked for in the same UI task that queues the 100
                            // message, before the handler has handled it.
                            RestartAPPTool.restartAPP(ObbDownActivity.this);
                        }
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = handler.obtainMessage();
                            message.arg1 = (int)dl_progress;
                            handler.sendMessage(message);
                        }
                    });

                }
            }

        }, 0, 10);
    }


    /**
     * Created during construction on the UI thread, so it uses that thread's looper and
     * setProgress runs there. Until the dialog is built, the bar is null and messages are only
     * logged.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Log.e(TAG,"flikerProgressBar:"+msg.arg1);
            if( flikerProgressBar != null) {
                flikerProgressBar.setProgress(msg.arg1);
                if (msg.arg1 == 100) {
                    flikerProgressBar.finishLoad();
                }
            }
        }
    };

    /**
     * Looked up from the dialog once it is shown; null before that.
     */
    FlikerProgressBar flikerProgressBar;
    @Override
    public void onClick(View v) {
        // A tap toggles the bar only while it has not finished; the bar must already be set, or
        // this throws.
        if (!flikerProgressBar.isFinish()) {
            flikerProgressBar.toggle();
            if (flikerProgressBar.isStop()) {
            } else {
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back is consumed without calling super, so the key cannot close this screen; every other
	    // key keeps its default handling.
	    if(keyCode == KeyEvent.KEYCODE_BACK){
	    	return false;
	    }else{
	    	return super.onKeyDown(keyCode, event);
	    }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The download goes on in the download manager; its id stays stored, so the screen
        // resumes polling it when opened again.
        if (myTimer != null) {
            myTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * The dialog text comes from string resources. The body formats the current network type from
     * DeviceUtil into wd_down_tips_obb_format. The custom view holding the progress bar is
     * inflated from wdproxy_obb_download_dialog. Passing 0 as the icon sets no icon.
     */
    private void dowloadObbFile(final boolean isForcedDownload) {
            String str_back = ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_down_tips_back");
            String str_close = ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_down_tips_close");
            String str_update_now = ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_down_tips_update_now");
            String str_title = ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_down_tips_title");
            String str_content_format = ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_down_tips_obb_format");
            String str_content = String.format(str_content_format,DeviceUtil.getNetWork(WDSdk.getInstance().getActivity()));
            int obbDialogLayoutId = ResourcesUtil.getLayoutId(WDSdk.getInstance().getActivity(),"wdproxy_obb_download_dialog");
            View obbDialogView =  WDSdk.getInstance().getActivity().getLayoutInflater().inflate(obbDialogLayoutId, null);
            showInfoDialog(this,
                    obbDialogView,
                    str_title,
                    str_content,
                    0,new DialogInterface.OnClickListener() {
                        // After show(), the positive button gets a listener that calls checkView
                        // in place of this one, so this body never runs and the tap does not
                        // dismiss the dialog.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, str_update_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // For a forced download, declining ends the whole process. Otherwise
                            // the negative button's default dismiss only closes the dialog.
                            if (isForcedDownload) {
                                System.exit(0);
                            }
                        }
                    },isForcedDownload? str_close:str_back,false);
    }


    /**
     * An empty okStr falls back to wd_tips_button_ok and an empty cancleStr to
     * wd_permission_button_cancel. The negative button is added only when its listener is
     * non-null.
     */
    private AlertDialog showInfoDialog(Context context, View view, String strTitle, String message,
                                       Integer icon, DialogInterface.OnClickListener onClickOKListener, String okStr,
                                       DialogInterface.OnClickListener onClickCancleListener, String cancleStr, boolean cancle) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
        String str_ok = ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(),"wd_tips_button_ok");
        String str_cancel = ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(),"wd_permission_button_cancel");

        if (icon != null) {
            localBuilder.setIcon(icon.intValue());
        }

        localBuilder.setView(view);
        localBuilder.setTitle(strTitle);
        localBuilder.setMessage(message);
        String tip = TextUtils.isEmpty(okStr) ? str_ok : okStr;
        localBuilder.setPositiveButton(tip, onClickOKListener);

        if (TextUtils.isEmpty(cancleStr)) {
            cancleStr = str_cancel;
        }

        if (onClickCancleListener != null) {
            localBuilder.setNegativeButton(cancleStr, onClickCancleListener);
        }

        // With false, the back key and taps outside do not close the dialog, so the user must pick
        // a button.
        localBuilder.setCancelable(cancle);
        final AlertDialog dialog = localBuilder.create();
        dialog.show();

        // the positive button starts the download instead of dismissing the dialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkView();
            }
        });
        // getButton and findViewById return the views only after show() has built the dialog's
        // content, so both must stay below dialog.show().
        flikerProgressBar = (FlikerProgressBar) dialog.findViewById(ResourcesUtil.getViewID(this,"wd_flikerbar"));
        return dialog;
    }

}
