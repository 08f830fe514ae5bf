/*
 * Presses each button of the first login screen that switchAccount opens: guest, account, Facebook
 * and Google. The Facebook and Google tests press the button on the started sign-in screen through
 * signIn and hand its result back. They then check both the login_type sent to the server and the
 * one cached on the device.
 */
package com.fennerix.sdk;

import static com.obbenex.test.Tests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.FacebookActivity;
import com.fennerix.proxy.framework.util.UserDateCacheUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.activity.AccountLoginActivity;
import com.fennerix.sdk.activity.FirstLoginActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.Test;

public class FirstLoginTest extends AccountTest {
	@Test
	public void guestLogsIn() throws Exception {
		click(firstLogin(), "wd_tv_guest");
		// The uid reported to the game callback must match the user the SDK keeps.
		assertEquals(DKMResultCode.SUCCESS, awaitLogin().getCode());
		assertTrue(UserDateCacheUtil.isGuestLogin(game));
		assertEquals(results.get(0).getUserInfo().getString("uid"), WDSdk.getInstance().getUserData().getUid());
	}

	@Test
	public void accountButtonOpensAccountLogin() {
		FirstLoginActivity first = firstLogin();
		click(first, "wd_tv_account");
		started(first, AccountLoginActivity.class);
	}

	@Test
	public void facebookLogsInThroughTheServer() throws Exception {
		FirstLoginActivity first = firstLogin();
		click(first, "wd_tv_facebook");
		signIn(first, FacebookActivity.class);
		assertEquals(DKMResultCode.SUCCESS, awaitLogin().getCode());
		// This reads the last thirdlogin request the server recorded; the two third-party tests
		// differ only in the value they expect.
		assertEquals("2", server.last("/user/thirdlogin").get("login_type"));
		assertEquals("2", UserDateCacheUtil.getLoginType(game));
	}

	@Test
	public void googleLogsInThroughTheServer() throws Exception {
		FirstLoginActivity first = firstLogin();
		click(first, "wd_tv_bottom_google");
		signIn(first, SignInHubActivity.class);
		assertEquals(DKMResultCode.SUCCESS, awaitLogin().getCode());
		assertEquals("6", server.last("/user/thirdlogin").get("login_type"));
		assertEquals("6", UserDateCacheUtil.getLoginType(game));
	}
}
