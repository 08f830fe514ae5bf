/*
 * Holds one lazily loaded expansion-file download plugin and forwards activity lifecycle calls and
 * file-path queries to it. init builds the plugin from the class name in ProxyConfig through
 * AkFactory, then starts it. Until that succeeds, each forwarder logs an error and the path
 * getters return an empty string. The object also stores three download listeners so they can be
 * read back through its getters. The check-required listener should be set before init, because
 * the plugin's init can report its result synchronously.
 */
package com.fennerix.proxy.framework.global;

import android.content.Intent;
import android.os.Bundle;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.factory.AkFactory;
import com.fennerix.util.base.WDLogUtil;

public class GooglePlayExpansionDownload {
	private static GooglePlayExpansionDownload instance;
	/**
	 * Separate monitors guard creation of the singleton and of the plugin, so loading the plugin
	 * never waits on the singleton lock.
	 */
	private static byte[] lock = new byte[0];
	private static byte[] lockPlugin = new byte[0];

	private iGoogledownload googledownPlugin = null;
	private GooglePlayDownloadListener.onDownloadProgress downloadProLis = null;
	private GooglePlayDownloadListener.onDownloadStateChanged downloadState = null;
	private GooglePlayDownloadListener.onCheckDownloadRequired downloadRequired = null;

	private GooglePlayExpansionDownload() {
	}

	/**
	 * The unlocked test skips the monitor once the instance exists. The second test, inside the
	 * monitor, stops two threads that both saw null from creating two instances.
	 */
	public static GooglePlayExpansionDownload getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new GooglePlayExpansionDownload();
				}
			}
		}
		return instance;
	}

	public void init() {
		// Once the plugin exists it is not rebuilt, but its init runs on every call to this
		// method. If the factory returns null, the next call tries again.
		if (googledownPlugin == null) {
			synchronized (lockPlugin) {
				if (googledownPlugin == null) {
					String plugin = ProxyConfig.getPluginGoogleDown();
					// The cast throws ClassCastException if the configured class does not
					// implement iGoogledownload.
					googledownPlugin = (iGoogledownload) AkFactory.newPluginNoParam(plugin);
				}
			}
		}
		if(googledownPlugin != null){
			googledownPlugin.init();
		}else{
			WDLogUtil.e("init no instance for googledownPlugin");
		}
	}

	public void onStart() {
		if(googledownPlugin != null){
			googledownPlugin.onStart();
		}else{
			WDLogUtil.e("onStart no instance for googledownPlugin");
		}
	}

	public void onPause() {
		if(googledownPlugin != null){
			googledownPlugin.onPause();
		}else{
			WDLogUtil.e("onPause no instance for googledownPlugin");
		}
	}

	public void onResume() {
		if(googledownPlugin != null){
			googledownPlugin.onResume();
		}else{
			WDLogUtil.e("onResume no instance for googledownPlugin");
		}
	}

	public void onNewIntent(Intent newIntent) {
		if(googledownPlugin != null){
			googledownPlugin.onNewIntent(newIntent);
		}else{
			WDLogUtil.e("onNewIntent no instance for googledownPlugin");
		}
	}

	public void onStop() {
		if(googledownPlugin != null){
			googledownPlugin.onStop();
		}else{
			WDLogUtil.e("onStop no instance for googledownPlugin");
		}
	}

	public void onDestroy() {
		if(googledownPlugin != null){
			googledownPlugin.onDestroy();
		}else{
			WDLogUtil.e("onDestroy no instance for googledownPlugin");
		}
	}

	public void onRestart() {
		if(googledownPlugin != null){
			googledownPlugin.onRestart();
		}else{
			WDLogUtil.e("onRestart no instance for googledownPlugin");
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if(googledownPlugin != null){
			googledownPlugin.onSaveInstanceState(outState);
		}else{
			WDLogUtil.e("onSaveInstanceState no instance for googledownPlugin");
		}
	}


	public String getExpansionFilesName(boolean IsMain){
		// Starts empty so callers get "" rather than null when no plugin is loaded; a loaded
		// plugin's result is passed through as it is.
		String name="";
		if(googledownPlugin != null){
			name = googledownPlugin.getExpansionFilesName(IsMain);
			WDLogUtil.d("getExpansionFilesName:"+name);
		}else{
			WDLogUtil.e("getExpansionFilesName no instance for googledownPlugin");
		}
		return name;
	}
	
	public String getExpansionFilesFullPath(boolean IsMain){
		String path="";
		if(googledownPlugin != null){
			path = googledownPlugin.getExpansionFilesFullPath(IsMain);
			WDLogUtil.d("getExpansionFilesFullPath:"+path);
		}else{
			WDLogUtil.e("getExpansionFilesFullPath no instance for googledownPlugin");
		}
		return path;
	}
	
	public String getExpansionSaveFilePath(){
		String path="";
		if(googledownPlugin != null){
			path = googledownPlugin.getExpansionSaveFilePath();
			WDLogUtil.d("getExpansionSaveFilePath:"+path);
		}else{
			WDLogUtil.e("getExpansionSaveFilePath no instance for googledownPlugin");
		}
		return path;
	}


	/**
	 * Only stored here; nothing in this class calls the listeners, and they are read back through
	 * the matching getters.
	 */
	public void setDownloadStateChangedListener(GooglePlayDownloadListener.onDownloadStateChanged state){
		downloadState = state;
	}
	
	public void setDownloadProgressListener(GooglePlayDownloadListener.onDownloadProgress progress){
		downloadProLis = progress;
	}
	
	public GooglePlayDownloadListener.onDownloadStateChanged getDownloadStateChangedListener(){
		return downloadState;
	}
	
	public GooglePlayDownloadListener.onDownloadProgress getDownloadProgressListener(){
		return downloadProLis;
	}
	
	public void setCheckDownloadRequired(GooglePlayDownloadListener.onCheckDownloadRequired required){
		downloadRequired = required;
	}
	
	public GooglePlayDownloadListener.onCheckDownloadRequired getCheckDownloadRequired(){
		return downloadRequired;
	}

}
