/*
 * Static bridge that the Unity game calls by name, with one String in and a String out for each
 * call; most calls ignore the argument. Calls either return a value from SDKClass's static
 * configuration, forward to an SDKClass method, or read state from UnityPlayer.currentActivity, so
 * those calls need the Unity activity to be alive. The native library loaded when the class
 * initializes supplies SetAssetManager and OnMessage, and OnMessage is the path that Java events
 * take back to the native side. PostInfo is the one call that does work off the calling thread,
 * through AndroidPostThread.
 */
package com.obbenex.unity;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AndroidClass

{

	static {
		// Runs on the first use of the class, so the native methods are bound before any bridge
		// call; a missing library fails class initialization with UnsatisfiedLinkError.
		System.loadLibrary("gamedll");
	}

	public AndroidClass() {}

	
	
	
	public static native void SetAssetManager(AssetManager assetManager, String strLoadLuaPath);
	public static native void OnMessage(String message);
	
	
	public static String DocumentPath(String trigger)
	{
		String strPath = "";
		// With no current activity the result stays the empty initial value.
		if (UnityPlayer.currentActivity != null)
		{
			// getExternalFilesDir returns null when shared storage is not available, so internal
			// storage is used as a fallback.
			if (UnityPlayer.currentActivity.getExternalFilesDir(null)!=null) {
					strPath = UnityPlayer.currentActivity.getExternalFilesDir(null).getAbsolutePath();
				
			}else{
				strPath = UnityPlayer.currentActivity.getFilesDir().getAbsolutePath();
			}
			
				
			// A trailing separator lets callers append file names directly, e.g. ".../files"
			// becomes ".../files/".
			if (!strPath.endsWith("/") && !strPath.endsWith("\\"))
			{
				strPath = strPath + "/";
			}
		}
		
		
		return strPath;
	}


	public static String VersionURL1(String trigger)
	{
		return SDKClass.m_strURLVersion1;
	}

	public static String VersionURL2(String trigger)
	{
		return SDKClass.m_strURLVersion2;
	}

	public static String VersionURL3(String trigger)
	{
		return SDKClass.m_strURLVersion3;
	}

	public static String VersionURL4(String trigger)
	{
		return "";
	}
	public static String VersionURLPath(String trigger)
	{
		return SDKClass.m_strURLVersionPath;
	}

	public static String SetAlais(String l)
	{
		return SDKClass.SetAlais(l);
	}


	public static String PostURL(String trigger)
	{
		return SDKClass.m_strPostURL;
	}

	public static String PostInfo(String l)
	{
		// The fields os, channel and imei are added first, then one field for each "key:value"
		// entry separated by ";". Each entry is split at its first colon, so "type:login;msg:a:b"
		// adds type=login and msg=a:b. An entry with no colon, or with the colon first, is
		// skipped. The call returns "true" once the thread starts, before the post finishes.
		AndroidPostThread	m_android =  new AndroidPostThread();

		m_android.AddString("os", "1");
		// The channel here comes from the SDK's ChannelID, not from SDKClass.m_channel.
		m_android.AddString("channel", String.valueOf(SDKClass.ChannelID()));
		m_android.AddString("imei", DeviceGUID(""));

		String[] strData = l.split(";");
		for (int i = 0; i < strData.length; i += 1)
		{
			int nIndex = strData[i].indexOf(":");
			if (nIndex > 0)
			{
				String strKey = strData[i].substring(0, nIndex);
				String strValue = strData[i].substring(nIndex + 1);
				m_android.AddString(strKey, strValue);
			}
		}

		m_android.start();

		return "true";
	}



	public static String InstallerName(String l)
	{
		return SDKClass.m_szInstallerName;
	}

	public static String InstallerVersion(String l)
	{
		return SDKClass.m_szInstallerVersion;
	}

	public static String ThreadCount(String l)
	{
		return SDKClass.m_szUpdateDownloadThreadCount;
	}
	public static String Language(String l)
	{
		return SDKClass.m_szLanguage;
	}
	public static String PackageName(String l)
	{
		return UnityPlayer.currentActivity.getBaseContext().getPackageName();
	}

	public static String Init(String l)
	{
		return SDKClass.InitFromGame();
	}

	public static String InitComplete(String l)
	{
		return SDKClass.InitComplete();
	}

	public static String Login(String l)
	{
		return SDKClass.Login();
	}

	public static String Logout(String l)
	{
		return SDKClass.Logout();
	}

	public static String MakeOrder(String l)
	{
		return SDKClass.MakeOrder(l);
	}

	public static String Pay(String l)
	{
		return SDKClass.Pay(l);
	}

	public static String ExitSDK(String trigger) {
		return SDKClass.ExitSDK();
	}

	public static String AvailMemory(String trigger)
	{
		ActivityManager		am = (ActivityManager)UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mem);
		// Integer division turns bytes into whole MiB, e.g. 1610612736 / 1024 / 1024 = 1536.
		return String.valueOf(mem.availMem / 1024 / 1024);
	}

	public static String OpenURL(String strPath)
	{
		Log.e("OpenURL", strPath);
		// The "http" prefix also matches "https". Any other input must be "uri,package,class" with
		// exactly three parts to open that component. Any other shape opens nothing, but the call
		// still returns "true".
		if (strPath.startsWith("http"))
		{
			Uri uri = Uri.parse(strPath);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			UnityPlayer.currentActivity.startActivity(i);
		}else{
			String[] sub = strPath.split(",");
			if (sub.length == 3) {
				Uri uri = Uri.parse(sub[0]);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setClassName(sub[1],sub[2]);
				UnityPlayer.currentActivity.startActivity(i);
			}
		}
		return "true";
	}
	
	public static String DeviceGUID(String trigger)
	{
		String strGUID = null;
		strGUID = UUIDS.getUUID();
		// A null id, an empty id or the value "dervice_id" triggers buidleID(...).check(), and the
		// id is then read a second time.
		if (strGUID == null || strGUID.length() == 0 || strGUID.equals("dervice_id"))
		{
			UUIDS.buidleID(UnityPlayer.currentActivity.getBaseContext()).check();
			strGUID = UUIDS.getUUID();
		}
		return strGUID;
	}

	public static String ExitAndRestart(String l) {// 退出程序并重启
		Intent i = UnityPlayer.currentActivity.getBaseContext()
				.getPackageManager()
				.getLaunchIntentForPackage(UnityPlayer.currentActivity.getBaseContext().getPackageName());
		// The launch intent is wrapped in a PendingIntent and an alarm is set 100 ms ahead, so
		// that the app relaunches after System.exit ends the process. The return statement below
		// is never reached in practice.
		PendingIntent restartIntent = PendingIntent.getActivity(
				UnityPlayer.currentActivity,
				0,
				i,
				Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager mgr = (AlarmManager) UnityPlayer.currentActivity
				.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
				restartIntent);
		System.exit(0);

		return "true";
	}

	public static String UpdateStart(String l) {
		return SDKClass.UpdateStart();
	}

	public static String UpdateComplete(String l) {
		return SDKClass.UpdateComplete();
	}

	public static String CreateRole(String l) {
		return SDKClass.CreateRole(l);
	}

	public static String EnterServer(String l) {
		return SDKClass.EnterServer();
	}

	public static String EnterGame(String l) {
		return SDKClass.EnterGame(l);
	}

	public static String LevelUpdate(String l) {
		return SDKClass.LevelUpdate(l);
	}

	public static String Share(String l) {
		return SDKClass.Share(l);
	}

	public static String Invit(String l) {
		return SDKClass.Invit(l);
	}

	/**
	 * The result is "true" whatever SDKClass.BuriedPoint does.
	 */
	public static String BuriedPoint(String str){

		SDKClass.BuriedPoint(str);
		return "true";
	}

	public static String BluePay(String str){
		SDKClass.BluePay(str);
		return "true";
	}
}
