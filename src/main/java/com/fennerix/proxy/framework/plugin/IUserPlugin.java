/*
 * Contract for an account plugin covering application start-up hooks, channel SDK setup, login,
 * logout, account switching, binding and settings screens, role and level events, a floating view,
 * Facebook game login, bind, invite and share, and the activity callbacks its host forwards. Among
 * the activity callbacks, only onBackPressed returns a value, a boolean, to its caller.
 */
package com.fennerix.proxy.framework.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fennerix.proxy.framework.global.FacebookInterface;

/**
 * 账号插件：AkUser 按配置创建并转发调用。
 */
public interface IUserPlugin {
	void attachBaseContext(Context context);

	void applicationOnCreate(Context context);

	void initChannelSDK();

	void gotoBind();

	void gotoAccountSetting();

	void login();

	void logout();

	void switchAccount();

	void createRole();

	void enterGame();

	void roleUpLevel();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onCreate(Bundle savedInstanceState);

	void onStart();

	void onPause();

	void onResume();

	void onNewIntent(Intent newIntent);

	void onStop();

	void onDestroy();

	void onRestart();

	boolean onBackPressed();

	void onSaveInstanceState(Bundle outState);

	void onConfigurationChanged(Configuration newConfig);

	void showFloat();

	void closeFloat();

	void FBGameLogin();

	void FBGameBind();

	void FBGameInvite(String ApplinkUrl, String PreviewImageUrl, FacebookInterface.OnFacebookGameInviteListener listener);

	void FBGameShare(String type, String url, String imageUrl, FacebookInterface.OnFacebookGameShareListener listener);
}
