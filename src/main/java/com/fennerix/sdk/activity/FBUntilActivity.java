/*
 * Shows a Facebook dialog layout and starts a Facebook login as soon as the activity is created.
 * FBLogin initializes FBOpenApi with this activity and requests the public_profile, user_friends
 * and email permissions. When the listener reports a success code, it reads the result message as
 * JSON. Any other code shows a failure toast.
 */
package com.fennerix.sdk.activity;

import android.os.Bundle;

import com.fennerix.proxy.framework.global.FBOpenApi;
import com.fennerix.proxy.framework.global.FacebookInterface;
import com.fennerix.proxy.framework.util.ToastUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.ResourcesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FBUntilActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(ResourcesUtil.getLayoutId(this, "wd_com_facebook_dialog_fragment"));
		
		FBLogin();

	}
	
	public void FBLogin() {
		// The SDK is given this activity as its host before the login starts; after a successful
		// login it is initialized again with the activity that WDSdk holds.
		FBOpenApi.getInstance().initSdk(this);
		FBOpenApi.getInstance().FBlogin("public_profile,user_friends,email", new FacebookInterface.OnFacebookLoginListener() {
					
					@Override
					public void onFacebookLoginFinished(int ret, String msg) {
						
						// Only ret equal to 1 counts as success; every other value falls through
						// to the toast.
						if (ret == 1) {
							FBOpenApi.getInstance().initSdk(WDSdk.getInstance().getActivity());
							JSONObject js;
							try {
								// msg is parsed as a JSON object; if it is not valid JSON, the
								// exception goes to the catch block and only a stack trace is
								// printed.
								js = new JSONObject(msg);
								if (js.has("appID") == true) {
									js.getString("appID");
								}
								if (js.has("userID") == true) {
									js.getString("userID");
								}
								if (js.has("tokenString") == true) {
									js.getString("tokenString");
								}
								if (js.has("fb_private") == true) {
									js.getString("fb_private");
								}
								if (js.has("ErrorCode") == true) {
									js.getString("ErrorCode");
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// The toast text comes from the string resource wd_fbloginfail, looked
							// up by name.
							ToastUtil.showToast(FBUntilActivity.this,
									ResourcesUtil.getStringFormResouse(FBUntilActivity.this, "wd_fbloginfail"));
						}
						
					}
				});

	}
}
