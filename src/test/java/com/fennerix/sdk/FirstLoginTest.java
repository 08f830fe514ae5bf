package com.fennerix.sdk;

import static com.obbenex.test.Tests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennerix.proxy.framework.util.UserDateCacheUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.activity.FirstLoginActivity;

import org.junit.Test;

public class FirstLoginTest extends AccountTest {
	private FirstLoginActivity firstLogin() {
		DKMPlatform.getInstance().switchAccount(game, results::add);
		return started(game, FirstLoginActivity.class);
	}

	@Test
	public void guestLogsIn() throws Exception {
		FirstLoginActivity first = firstLogin();
		click(first, "wd_tv_guest");
		assertEquals(DKMResultCode.SUCCESS, awaitLogin().getCode());
		assertTrue(UserDateCacheUtil.isGuestLogin(game));
		assertEquals(results.get(0).getUserInfo().getString("uid"), WDSdk.getInstance().getUserData().getUid());
	}
}
