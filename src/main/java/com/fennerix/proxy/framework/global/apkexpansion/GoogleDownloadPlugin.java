/*
 * Finds APK expansion files and decides which file name and path the game should load, choosing
 * among three sources. init first scans the save directories for .obb files whose names contain
 * main. or patch. (release mode). Failing that, it looks for a test .obb or .zip file or the
 * single-resource-pack setting (test mode). Only if neither is found does it create and start a
 * GooglePlayDownLoadClient. The mode flags set there decide every later answer: lifecycle calls
 * reach the client only outside both modes, and the getters prefer release data, then test data,
 * then the client.
 */
package com.fennerix.proxy.framework.global.apkexpansion;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.fennerix.plugin.service.google.expansion.downloader.Constants;
import com.fennerix.plugin.service.google.expansion.downloader.Helpers;
import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.global.GooglePlayDownloadListener;
import com.fennerix.proxy.framework.global.GooglePlayExpansionDownload;
import com.fennerix.proxy.framework.global.iGoogledownload;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.WDLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GoogleDownloadPlugin implements iGoogledownload {
	private final static String TAG = GoogleDownloadPlugin.class.getSimpleName();

	private static GoogleDownloadPlugin instance;
	private static byte[] lock = new byte[0];

	/**
	 * Created only in init's third branch, so it stays null whenever init chose release or test
	 * mode.
	 */
	private GooglePlayDownLoadClient googlePlayDown=null;

	private final String TestOBBFile="dkmtestobbfile.obb";
	private final String TestzipFile="dkmtestobbfile.zip";

	private String TestFile="";
	private String TestFilefullPath="";
	
	private boolean TestMode = false;
	
	private boolean mReleaseGoogleMode = false;
	private boolean mReleaseGoogleMode6 = false;
	private String mMainFile="";
	private String mPatchFile="";
	/**
	 * Holds bare file names without directories; GetFiles fills it and CheckFileExist reads it.
	 */
	private List<String> lstFile = new ArrayList<String>();

	public GoogleDownloadPlugin() {
	}

	public static GoogleDownloadPlugin getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new GoogleDownloadPlugin();
				}
			}
		}
		return instance;
	}


	@Override
	public void init() {
		
		// Both found branches report 10015 to the listener registered on
		// GooglePlayExpansionDownload, and they call it synchronously.
		if(CheckFileExist()){
			GooglePlayDownloadListener.onCheckDownloadRequired required = GooglePlayExpansionDownload.getInstance().getCheckDownloadRequired();
			if(required!=null){
				required.onFinish(10015);
			}
		}else{
			if (CheckTestMode()){
				GooglePlayDownloadListener.onCheckDownloadRequired required = GooglePlayExpansionDownload.getInstance().getCheckDownloadRequired();
				if(required!=null){
					required.onFinish(10015);
				}
			}else{
				if (googlePlayDown == null) {
					googlePlayDown = new GooglePlayDownLoadClient();
				}
				if(googlePlayDown!=null){
					googlePlayDown.init();
				}
			}
		}
		
	}
	
	/**
	 * Built by plain concatenation, so Constants.EXP_PATH must supply the separators around the
	 * package name.
	 */
	public static String getSaveFilePath(Context c) {
		java.io.File root = Environment.getExternalStorageDirectory();
		return root.toString()+Constants.EXP_PATH+c.getPackageName();
	}
	
	public boolean CheckFileExist(){     //有时候保存在sd卡有时候保存在sdmount
		// The last matching name wins for main and for patch. Because of the continue, a name
		// containing main. is never also taken as patch.
		GetFiles(getSaveFilePath(WDSdk.getInstance().getActivity()),".obb", true);
		for(String str : lstFile){
			if(str.indexOf("main.")>=0){
				mMainFile=str;
				mReleaseGoogleMode=true;
				continue;
			}
			if(str.indexOf("patch.")>=0){
				mPatchFile=str;
				mReleaseGoogleMode=true;
			}

		}
		WDLogUtil.d("mMainFile:"+mMainFile+":mPatchFile:"+mPatchFile+":"+mReleaseGoogleMode);
		
		// The Helpers directory is searched only on API 23 and up, and only when the first
		// directory held nothing. mReleaseGoogleMode6 then makes the path getters use that
		// directory.
		if(!mReleaseGoogleMode&&(Build.VERSION.SDK_INT >= 23)){
			GetFiles(Helpers.getSaveFilePath(WDSdk.getInstance().getActivity()),".obb", true);
			for(String str : lstFile){
				if(str.indexOf("main.")>=0){
					mMainFile=str;
					mReleaseGoogleMode=true;
					mReleaseGoogleMode6=true;
					continue;
				}
				if(str.indexOf("patch.")>=0){
					mPatchFile=str;
					mReleaseGoogleMode=true;
					mReleaseGoogleMode6=true;
				}

			}
			WDLogUtil.d("mMainFile2:"+mMainFile+":mPatchFile2:"+mPatchFile+":"+mReleaseGoogleMode);
		}
		// The mode flags are only ever set to true in this class, so a later call cannot leave
		// release mode.
		return mReleaseGoogleMode;
	}
	
	public void GetFiles(String Path, String Extension, boolean IsIterative)  //搜索目录，扩展名，是否进入子文件夹
    {
		WDLogUtil.d("GetFiles:"+Path+":"+Extension);
    	// Each call clears the list; a recursive call puts back the names found before it.
    	lstFile.clear();
        
        File[] files = new File(Path).listFiles();
        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                File f = files[i];
                if (f.isFile())
                {
                    // Compares the path's last characters with the extension, case-sensitively;
                    // for example, "x/main.1.pkg.obb" ends in ".obb" and is kept.
                    if (f.getPath().substring(f.getPath().length() - Extension.length()).equals(Extension))  //判断扩展名
                    {
                    	lstFile.add(f.getName());
                    } 

                    if (!IsIterative)
                        return;
                    WDLogUtil.d("GetFiles2:"+f.getPath());
                 }
                 else if (f.isDirectory() && f.getPath().indexOf("/.")==-1)
                 {
                	 List<String> found = new ArrayList<String>(lstFile);
                	 GetFiles(f.getPath(), Extension, IsIterative);
                	 lstFile.addAll(0, found);
                 }
            }
         }
    }
	
	public boolean CheckTestMode(){
		// init calls this only when CheckFileExist found nothing, so mReleaseGoogleMode is false
		// here and getExpansionSaveFilePath returns the Helpers directory.
		String TestObbFilefullPath=getExpansionSaveFilePath()+File.separator+TestOBBFile;
		File fileobb = new File(TestObbFilefullPath);
    	if(fileobb.exists()){
    		TestMode=true;
    		TestFile=TestOBBFile;
    		TestFilefullPath=TestObbFilefullPath;
			WDLogUtil.d("CheckTestMode1:"+TestFilefullPath+":testMode:"+TestMode);
    		return TestMode;
    	}
		TestMode=false;
		String TestZipFilefullPath=getExpansionSaveFilePath()+File.separator+TestzipFile;
    	File filezip = new File(TestZipFilefullPath);
    	if(filezip.exists()){
    		TestMode=true;
    		TestFile=TestzipFile;
    		TestFilefullPath=TestZipFilefullPath;
			WDLogUtil.d("CheckTestMode2:"+TestFilefullPath+":testMode:"+TestMode);
    		return TestMode;
    	}
    	TestMode=false;
		boolean GLOBAL_RES = ProxyConfig.isUseSingleResPack();
		// With the single-resource-pack setting, test mode is on even though no test file exists.
		// TestFile and TestFilefullPath keep their earlier values, which start empty.
		if(GLOBAL_RES){
			TestMode=true;
		}
		WDLogUtil.d("CheckTestMode3:"+TestFilefullPath+":testMode:"+TestMode);
		return TestMode;
    }

	@Override
	public void onStart() {
		// Lifecycle calls reach the client only when neither mode is set, the case in which init
		// creates it.
		if(!mReleaseGoogleMode){
			if(!TestMode){
				if(googlePlayDown!=null){
					googlePlayDown.onStart();
				}	
			}			
		}
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onNewIntent(Intent newIntent) {
	}

	@Override
	public void onStop() {
		if(!mReleaseGoogleMode){
			if(!TestMode){
				if(googlePlayDown!=null){
					googlePlayDown.onStop();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		if(!mReleaseGoogleMode){
			if(!TestMode){
				if(googlePlayDown!=null){
					googlePlayDown.onDestroy();
				}
			}
		}
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public String getExpansionFilesName(boolean IsMain) {
		// Precedence is release files, then the test file, then the client, then "".
		if(mReleaseGoogleMode){
			return ((IsMain)?mMainFile:mPatchFile);
		}else{
			if(TestMode){
				return TestFile;
			}else if(googlePlayDown!=null){
				return googlePlayDown.getExpansionFilesName(IsMain);
			}else{
				return "";
			}	
		}
		
	}

	@Override
	public String getExpansionFilesFullPath(boolean IsMain) {
		if(mReleaseGoogleMode){
			String path=getSaveFilePath(WDSdk.getInstance().getActivity());
			if(mReleaseGoogleMode6){
				path = Helpers.getSaveFilePath(WDSdk.getInstance().getActivity());
			}
			// For example, with mMainFile "main.1.pkg.obb" and IsMain true, the result is the
			// chosen directory, a separator, then that name.
			return ((IsMain)?path+File.separator+mMainFile:path+File.separator+mPatchFile);
		}else{
			if(TestMode){
				return TestFilefullPath;
			}else if(googlePlayDown != null){
				return googlePlayDown.getExpansionFilesFullPath(IsMain);
			}else{
				return "";
			}
		}
		
	}

	@Override
	public String getExpansionSaveFilePath() {
		if(mReleaseGoogleMode){
			String path=getSaveFilePath(WDSdk.getInstance().getActivity());
			if(mReleaseGoogleMode6){
				path = Helpers.getSaveFilePath(WDSdk.getInstance().getActivity());
			}
			return path;
		}else{
			// Outside release mode the Helpers directory is used, whatever the test or client
			// state.
			return Helpers.getSaveFilePath(WDSdk.getInstance().getActivity());
		}
		
	}

}
