/*
 * Launcher activity that holds back the Unity player until both storage permissions are granted.
 * onCreate calls chepermission, which starts the game at once below API 23 or when nothing is
 * missing, and otherwise asks for the missing permissions. Both the granted and the denied
 * callback go through checkGame, which starts the game if every permission is now held and
 * otherwise asks again. isstartgame makes startGame open UnityPlayerActivity at most once.
 */
package com.obbenex.player;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Window;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

public class AppStart extends Activity {

	private String[] permissionlist={
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE
	};
	private boolean isstartgame = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// A window feature has to be requested before any content is added to the window, so this
		// call comes first in onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		chepermission();
	}

	public void startGame(){
		// Without this flag, more than one permission callback reaching startGame would push
		// duplicate player activities.
		if(!isstartgame) {
			isstartgame = true;
			Intent intent = new Intent(this, UnityPlayerActivity.class);
			this.startActivity(intent);
		}
	}

	private boolean checkPermissionAllGranted(String[] permissions) {

		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				// 只要有一个权限没有被授予, 则直接返回 false
				return false;
			}
		}
		return true;
	}
	private void checkGame(){

		if (checkPermissionAllGranted(permissionlist)){
			startGame();
		}else {
			chepermission();
		}
	}
	private void chepermission(){

		// Below API 23, storage permissions are granted at install time, so no runtime request is
		// needed.
		if (Build.VERSION.SDK_INT >= 23) {
			boolean needApply = !checkPermissionAllGranted(permissionlist);
			if (needApply){

				PermissionsUtil.requestPermission(AppStart.this, new PermissionListener() {
							@Override
							public void permissionGranted(@NonNull String[] permissions) {

								checkGame();
							}

							@Override
							public void permissionDenied(@NonNull String[] permissions) {

								checkGame();
							}
						},
						permissionlist);
			}else{
			      startGame();
			}
		}else{
			startGame();
		}
	}
}
