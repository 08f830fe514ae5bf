/*
 * Contract for the expansion-file plugin: init and the activity lifecycle callbacks forwarded by
 * its host, plus three getters that report the expansion file name, its full path and the folder
 * files are saved in.
 */
package com.fennerix.proxy.framework.global;

import android.content.Intent;
import android.os.Bundle;

/**
 * 扩展文件 (OBB) 插件：GooglePlayExpansionDownload 按配置里的类名创建它，并转发初始化与生命周期。
 */
public interface iGoogledownload {
	void init();

	void onStart();

	void onPause();

	void onResume();

	void onNewIntent(Intent newIntent);

	void onStop();

	void onDestroy();

	void onRestart();

	void onSaveInstanceState(Bundle outState);

	String getExpansionFilesName(boolean IsMain);

	String getExpansionFilesFullPath(boolean IsMain);

	String getExpansionSaveFilePath();
}
