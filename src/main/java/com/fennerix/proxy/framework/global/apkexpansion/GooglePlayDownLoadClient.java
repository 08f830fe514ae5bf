/*
 * Drives the Play expansion-file download for the activity held by WDSdk. Expected files are read
 * from cached JSON into a shared list and checked on disk. When any file is missing, or the cached
 * check flag is off, the downloader service is started with a notification PendingIntent. init
 * must run first, because it loads the list and creates the client stub that onStart and onStop
 * connect and disconnect. Once bound, the service gets the stub's messenger and reports state and
 * progress, which go to listeners held by GooglePlayExpansionDownload; a background task can also
 * re-verify zip entry CRCs until onDestroy cancels it.
 */
package com.fennerix.proxy.framework.global.apkexpansion;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Messenger;
import android.os.SystemClock;
import android.util.Log;

import com.fennerix.plugin.service.google.expansion.downloader.DownloadProgressInfo;
import com.fennerix.plugin.service.google.expansion.downloader.DownloaderClientMarshaller;
import com.fennerix.plugin.service.google.expansion.downloader.DownloaderServiceMarshaller;
import com.fennerix.plugin.service.google.expansion.downloader.Helpers;
import com.fennerix.plugin.service.google.expansion.downloader.IDownloaderClient;
import com.fennerix.plugin.service.google.expansion.downloader.IDownloaderService;
import com.fennerix.plugin.service.google.expansion.downloader.IStub;
import com.fennerix.plugin.service.google.expansion.zipfile.ZipResourceFile;
import com.fennerix.proxy.framework.global.GooglePlayDownloadListener;
import com.fennerix.proxy.framework.global.GooglePlayExpansionDownload;
import com.fennerix.proxy.framework.util.UserDateCacheUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.WDLogUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service callbacks reach this object through the stub created in initializeDownloadUI; instance
 * fields are per client, while the expected-file list is static.
 */
public class GooglePlayDownLoadClient implements IDownloaderClient {

    /**
     * 下载安装包变量
     */
    private int mState;
    /**
     * Proxy to the downloader service, set in onServiceConnected and null until the service has
     * bound.
     */
    private IDownloaderService mRemoteService;
    /**
     * Client-side stub created by initializeDownloadUI; onStart and onStop do nothing while it is
     * null, so init must have run first.
     */
    private IStub mDownloaderClientStub;

    /**
     * One expected expansion file as described in the cached JSON: whether it is the main file,
     * its version code and its expected byte size, used to build the on-disk name and to check its
     * length.
     */
    private static class XAPKFile {
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;

        XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }

    /**
     * Shared by every instance because it is static; GoogleExtVersion clears it before refilling,
     * so it holds at most two entries, main first.
     */
    private static ArrayList xAPKS = new ArrayList();

    private void setState(int newState) {
        if (mState != newState) {
            mState = newState;
        }
    }

    /**
     * Paused flag derived from the last service state; set only from onDownloadStateChanged.
     */
    private boolean mStatePaused;

    private void setButtonPausedState(boolean paused) {
        mStatePaused = paused;

    }


    /**
     * 下载文件信息
     */
    public void GoogleExtVersion() {
        // Clearing first matters because the list is static; the main file is loaded before the
        // other one, and either is skipped when its cached entry has no name.
        xAPKS.clear();
        InitExpansionFile(true);
        InitExpansionFile(false);
    }

    /**
     * 检查下载文件是否存在
     */
    public boolean expansionFilesDelivered() {
        // Returns false at the first file that is missing or has the wrong size, and true only
        // when every listed file passes; an empty list, as when no JSON was cached, yields true.
        boolean FileExitst = false;
        for (int i = 0; i < xAPKS.size(); i++) {
            XAPKFile xf = (XAPKFile) xAPKS.get(i);
            String fileName = Helpers.getExpansionAPKFileName(WDSdk.getInstance().getActivity(), xf.mIsMain, xf.mFileVersion);
            FileExitst = Helpers.doesFileExist(WDSdk.getInstance().getActivity(), fileName, xf.mFileSize, false);
            if (FileExitst) {

            } else {
                return FileExitst;
            }
        }
        return true;
    }

    /**
     * 获取下载文件信息
     */
    private void InitExpansionFile(boolean IsMain) {
        // Cached JSON with FileSize, FileVersion and ApkExpName strings; optString gives an empty
        // string for a missing key.
        String FileInfo = UserDateCacheUtil.getGoogleApkExp(WDSdk.getInstance().getActivity(), IsMain);
        System.out.print("FileInfo = " + FileInfo);
        String FileSize = "";
        String FileVersion = "";
        String ApkExpName = "";
        try {
            JSONObject js = new JSONObject(FileInfo);
            FileSize = js.optString("FileSize");
            FileVersion = js.optString("FileVersion");
            ApkExpName = js.optString("ApkExpName");
        } catch (JSONException e) {
            // On a parse failure all three values stay empty, so the name check below adds no
            // entry.
            e.printStackTrace();
        }
        // An entry is added only when a name is present, and FileVersion and FileSize must then be
        // numeric or valueOf throws an uncaught NumberFormatException; e.g. FileVersion "12" and
        // FileSize "1048576" add a file of version 12 and 1048576 bytes.
        if (!ApkExpName.equals("")) {
            int version = Integer.valueOf(FileVersion);
            long Size = Long.valueOf(FileSize);
            XAPKFile xAPK = new XAPKFile(
                    IsMain,
                    version,
                    Size
            );
            xAPKS.add(xAPK);
        }
    }

    /**
     * 获取文件名称
     */
    public String getExpansionFilesName(boolean IsMain) {
        // Returns the cached ApkExpName, or an empty string when the key is absent or the JSON
        // cannot be parsed.
        String FileInfo = UserDateCacheUtil.getGoogleApkExp(WDSdk.getInstance().getActivity(), IsMain);
        String ApkExpName = "";
        try {
            JSONObject js = new JSONObject(FileInfo);
            ApkExpName = js.optString("ApkExpName");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ApkExpName;
    }

    /**
     * 获取文件绝对路径
     */
    public String getExpansionFilesFullPath(boolean IsMain) {
        // Resolves the cached name against the save directory used by Helpers.
        String fileName = getExpansionFilesName(IsMain);
        return Helpers.generateSaveFileName(WDSdk.getInstance().getActivity(), fileName);
    }

    /**
     * 获取下载文件的存放路径
     */
    public String getExpansionSaveFilePath() {
        return Helpers.getSaveFilePath(WDSdk.getInstance().getActivity());
    }


    void validateXAPKZipFiles() {
        // Same start condition as init: a download is requested when any listed file is missing or
        // the cached check flag is false.
        boolean isCheck = UserDateCacheUtil.getCheckGoogleApkExpState(WDSdk.getInstance().getActivity());
        if (!expansionFilesDelivered() || !isCheck) {
            // 从谷歌服务器获取信息
            Intent launchIntent = WDSdk.getInstance().getActivity().getIntent();
            // Rebuilds an intent for the current activity class with the launch intent's action
            // and categories, so tapping the download notification returns here; NEW_TASK allows
            // starting outside an activity context and CLEAR_TOP brings an existing instance to
            // the top.
            Intent intentToLaunchThisActivityFromNotification = new Intent(WDSdk.getInstance().getActivity(), WDSdk.getInstance().getActivity().getClass());
            intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());

            if (launchIntent.getCategories() != null) {
                for (String category : launchIntent.getCategories()) {
                    intentToLaunchThisActivityFromNotification.addCategory(category);
                }
            }

            // Build PendingIntent used to open this activity from Notification
            PendingIntent pendingIntent = PendingIntent.getActivity(WDSdk.getInstance().getActivity(), 0, intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT);
            // Request to start the download
            try {
                // The start result is ignored here; a NameNotFoundException only prints its trace.
                DownloaderClientMarshaller.startDownloadServiceIfRequired(WDSdk.getInstance().getActivity(), pendingIntent, AkDownloaderService.class);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The listener gets the fixed code 10015 whether or not a download was requested above,
        // and also after a start failure.
        GooglePlayDownloadListener.onCheckDownloadRequired downloadRequired = GooglePlayExpansionDownload.getInstance().getCheckDownloadRequired();
        if (downloadRequired != null) {
            downloadRequired.onFinish(10015);
        }
    }


    /**
     * Set by onDestroy and polled after each buffer read in the validation task, which then stops
     * and reports true.
     */
    private boolean mCancelValidation;

    void validateXAPKZipFiles2() {
        // Verifies every listed zip off the UI thread: size check first, then a CRC32 over each
        // entry's uncompressed data compared with the value stored in the zip directory; progress
        // reaches onDownloadProgress via publishProgress.
        AsyncTask<Object, DownloadProgressInfo, Boolean> validationTask = new AsyncTask<Object, DownloadProgressInfo, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Object... params) {
                for (int i = 0; i < xAPKS.size(); i++) {
                    XAPKFile xf = (XAPKFile) xAPKS.get(i);
                    String fileName = Helpers.getExpansionAPKFileName(WDSdk.getInstance().getActivity(), xf.mIsMain, xf.mFileVersion);
                    // A missing or wrong-size file fails the whole validation at once.
                    if (!Helpers.doesFileExist(WDSdk.getInstance().getActivity(), fileName, xf.mFileSize, false)) {
                        return false;
                    }

                    fileName = Helpers.generateSaveFileName(WDSdk.getInstance().getActivity(), fileName);

                    ZipResourceFile zrf;
                    // 256 KB read buffer, reused for every entry of this file.
                    byte[] buf = new byte[1024 * 256];
                    try {
                        zrf = new ZipResourceFile(fileName);
                        ZipResourceFile.ZipEntryRO[] entries = zrf.getAllEntries();
                        /**
                         * First calculate the total compressed length
                         */
                        long totalCompressedLength = 0;
                        for (ZipResourceFile.ZipEntryRO entry : entries) {
                            totalCompressedLength += entry.mCompressedLength;
                        }
                        float averageVerifySpeed = 0;
                        long totalBytesRemaining = totalCompressedLength;
                        long timeRemaining;
                        /**
                         * Then calculate a CRC for every file in the Zip file,
                         * comparing it to what is stored in the Zip directory.
                         * Note that for compressed Zip files we must extract
                         * the contents to do this comparison.
                         */
                        for (ZipResourceFile.ZipEntryRO entry : entries) {
                            // Entries whose stored CRC is -1 are not checked.
                            if (-1 != entry.mCRC32) {
                                long length = entry.mUncompressedLength;
                                CRC32 crc = new CRC32();
                                DataInputStream dis = null;
                                try {
                                    dis = new DataInputStream(
                                            zrf.getInputStream(entry.mFileName));

                                    long startTime = SystemClock.uptimeMillis();
                                    while (length > 0) {
                                        // Reads at most one buffer at a time, e.g. 600 KB of data
                                        // as 256 KB, 256 KB, then 88 KB; if the stream ends early,
                                        // readFully throws EOFException, which the IOException
                                        // handler turns into false.
                                        int seek = (int) (length > buf.length ? buf.length
                                                : length);
                                        dis.readFully(buf, 0, seek);
                                        crc.update(buf, 0, seek);
                                        length -= seek;
                                        long currentTime = SystemClock.uptimeMillis();
                                        long timePassed = currentTime - startTime;
                                        // Skips the speed sample when no millisecond has elapsed,
                                        // which avoids a division by zero.
                                        if (timePassed > 0) {
                                            float currentSpeedSample = (float) seek
                                                    / (float) timePassed;
                                            if (0 != averageVerifySpeed) {
                                                // Exponential moving average in bytes per
                                                // millisecond, with weight 0.005 for the new sample:
                                                // an average of 50 and a sample of 100 give
                                                // 0.005*100 + 0.995*50 = 50.25. The first sample is
                                                // taken as is.
                                                averageVerifySpeed = SMOOTHING_FACTOR
                                                        * currentSpeedSample
                                                        + (1 - SMOOTHING_FACTOR)
                                                        * averageVerifySpeed;
                                            } else {
                                                averageVerifySpeed = currentSpeedSample;
                                            }
                                            totalBytesRemaining -= seek;
                                            // Remaining bytes divided by bytes per millisecond
                                            // gives the remaining time in milliseconds.
                                            timeRemaining = (long) (totalBytesRemaining / averageVerifySpeed);
                                            this.publishProgress(new DownloadProgressInfo(
                                                    totalCompressedLength,
                                                    totalCompressedLength
                                                            - totalBytesRemaining,
                                                    timeRemaining,
                                                    averageVerifySpeed));
                                        }
                                        // Each speed sample then measures only the time since the
                                        // previous read.
                                        startTime = currentTime;
                                        if (mCancelValidation) {
                                            return true;
                                        }
                                    }
                                    // A mismatch on any entry fails validation after logging the
                                    // entry name and the zip file name.
                                    if (crc.getValue() != entry.mCRC32) {
                                        Log.e("LVLDL", "CRC does not match for entry: "
                                                + entry.mFileName);
                                        Log.e("LVLDL", "In file: " + entry.getZipFileName());
                                        return false;
                                    }
                                } finally {
                                    // Closes the stream on every exit path, including the early
                                    // return on cancel.
                                    if (null != dis) {
                                        dis.close();
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                return true;
            }

            @Override
            protected void onProgressUpdate(DownloadProgressInfo... values) {

                // Runs on the UI thread and sends the newest sample down the same listener path as
                // service progress.
                onDownloadProgress(values[0]);

                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                WDLogUtil.d("验证ZIP包!" + result);
                super.onPostExecute(result);
            }
        };
        // The parameter is not read by doInBackground; the result is only logged in onPostExecute.
        validationTask.execute(new Object());

    }

    private static final String LOG_TAG = "LVLDownloader";
    /**
     * Weight of each new sample in the verification speed average.
     */
    private static final float SMOOTHING_FACTOR = 0.005f;


    private void initializeDownloadUI() {
        // Creates the stub that routes service callbacks into this object; it must exist before
        // onStart connects and before onServiceConnected reads its messenger.
        mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this,
                AkDownloaderService.class);
    }


    public void init() {
        final GooglePlayDownloadListener.onCheckDownloadRequired downloadRequired = GooglePlayExpansionDownload.getInstance().getCheckDownloadRequired();
        // Loads the expected-file list before it is checked below.
        GoogleExtVersion();
        initializeDownloadUI();
        final boolean isCheck = UserDateCacheUtil.getCheckGoogleApkExpState(WDSdk.getInstance().getActivity());
        if (!expansionFilesDelivered() || !isCheck) {
            // 从谷歌服务器获取信息
            WDLogUtil.d("从谷歌服务器获取信息");
            try {
                Intent launchIntent = WDSdk.getInstance().getActivity().getIntent();
                Intent intentToLaunchThisActivityFromNotification = new Intent(WDSdk.getInstance().getActivity(), WDSdk.getInstance().getActivity().getClass());
                intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());

                if (launchIntent.getCategories() != null) {
                    for (String category : launchIntent.getCategories()) {
                        intentToLaunchThisActivityFromNotification.addCategory(category);
                    }
                }


                // Build PendingIntent used to open this activity from Notification
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        WDSdk.getInstance().getActivity(), 0, intentToLaunchThisActivityFromNotification,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // Request to start the download
                int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(WDSdk.getInstance().getActivity(), pendingIntent,
                        AkDownloaderService.class);
                // The listener receives the marshaller's start result, so it can tell whether a
                // download was started.
                if (downloadRequired != null) {
                    downloadRequired.onFinish(startResult);
                }
                // When a download was started, a fresh stub replaces the one created above and the
                // method returns; with NO_DOWNLOAD_REQUIRED the method also ends, without
                // validating.
                if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                    // The DownloaderService has started downloading the files
                    initializeDownloadUI();
                    return;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // After this failure no listener is called from this branch.
                Log.e(LOG_TAG, "Cannot find own package! MAYDAY!");
                e.printStackTrace();
            }
        } else {
            // Files are present and the check flag is set here, so validateXAPKZipFiles starts
            // nothing and only reports code 10015.
            validateXAPKZipFiles();
        }
    }

    @Override
    public void onServiceConnected(Messenger m) {
        // Wraps the service messenger, then passes the client messenger so the service can send
        // state and progress back; mDownloaderClientStub must already be set.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    @Override
    public void onDownloadStateChanged(int newState) {

        setState(newState);

        // The state listener gets every state, including COMPLETED, before the paused flag is
        // derived.
        GooglePlayDownloadListener.onDownloadStateChanged State = GooglePlayExpansionDownload
                .getInstance().getDownloadStateChangedListener();
        if (State != null) {
            State.onFinish(newState);
            WDLogUtil.d("onDownloadStateChanged:" + newState);
        }
        boolean paused;
        switch (newState) {
            case IDownloaderClient.STATE_IDLE:
                // STATE_IDLE means the service is listening, so it's
                // safe to start making calls via mRemoteService.
                paused = false;
                break;
            case IDownloaderClient.STATE_CONNECTING:
            case IDownloaderClient.STATE_FETCHING_URL:
                paused = false;
                break;
            case IDownloaderClient.STATE_DOWNLOADING:
                paused = false;
                break;

            case IDownloaderClient.STATE_FAILED_CANCELED:
            case IDownloaderClient.STATE_FAILED:
            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
            case IDownloaderClient.STATE_FAILED_UNLICENSED:
                paused = true;
                break;
            case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
            case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
                paused = true;
                break;

            case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
                paused = true;
                break;
            case IDownloaderClient.STATE_PAUSED_ROAMING:
            case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
                paused = true;
                break;
            // Completion triggers validateXAPKZipFiles and returns without changing the paused
            // flag.
            case IDownloaderClient.STATE_COMPLETED:
                validateXAPKZipFiles();
                return;
            default:
                // Any state not listed above counts as paused.
                paused = true;
        }

        setButtonPausedState(paused);
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {

        // Progress is logged only when a listener is registered; the percentage uses long
        // division, e.g. 300 of 1200 bytes gives 25%.
        GooglePlayDownloadListener.onDownloadProgress downloadpro = GooglePlayExpansionDownload
                .getInstance().getDownloadProgressListener();
        if (downloadpro != null) {
            downloadpro.onFinish(progress);
            WDLogUtil.d("setDownloadProgressListener", Helpers.getDownloadProgressString(
                    progress.mOverallProgress, progress.mOverallTotal) +
                    ":  " + Helpers.getTimeRemaining(progress.mTimeRemaining) +
                    ":  " + Helpers.getSpeedString(progress.mCurrentSpeed) + "KB/S:  " +
                            progress.mOverallProgress * 100 / progress.mOverallTotal + "%"
            );

        }

    }


    /**
     * Call from the host activity's onStart after init; before init the stub is null and nothing
     * happens.
     */
    public void onStart() {
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.connect(WDSdk.getInstance().getActivity());
        }
    }

    /**
     * Counterpart of onStart; unbinds the stub from the activity when it exists.
     */
    public void onStop() {
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.disconnect(WDSdk.getInstance().getActivity());
        }
    }


    public void onDestroy() {
        // Only stops a running validation task; the stub is not disconnected here.
        mCancelValidation = true;
    }


}
