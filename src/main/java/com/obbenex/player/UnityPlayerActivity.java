/*
 * Uses the Unity player as the whole content view. Each lifecycle event is forwarded to SDKClass
 * after the framework's own handling, except onDestroy. onCreate builds the player first, then
 * calls SDKClass.Init and ShowLogo with this Activity.
 */
package com.obbenex.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obbenex.unity.SDKClass;
import com.unity3d.player.UnityPlayer;

/**
 * 游戏的 Activity：创建 UnityPlayer，初始化 SDK，并把生命周期回调交给 SDKClass。
 */
public class UnityPlayerActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		SDKClass.Init(this, savedInstanceState);
		SDKClass.ShowLogo(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SDKClass.Start(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKClass.Resume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SDKClass.Pause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SDKClass.Stop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SDKClass.Restart(this);
	}

	@Override
	protected void onDestroy() {
		// SDKClass and the player are shut down before super.onDestroy, while the Activity is
		// still alive.
		SDKClass.Destroy(this);
		mUnityPlayer.quit();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SDKClass.SaveInstanceState(this, outState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent rather than the one that
		// started the Activity.
		setIntent(intent);
		SDKClass.NewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SDKClass.ActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SDKClass.ConfigurationChanged(this, newConfig);
	}
}
