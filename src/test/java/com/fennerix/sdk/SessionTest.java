/*
 * Tests login, account switching and logout on DKMPlatform after an account has been registered
 * and saved as the last login. Logging in with a saved account opens the auto-login screen, which
 * logs in once its countdown ends. Switching account or logging out clears the SDK user, so the
 * next login opens the first login screen. The logouts list collects logout callbacks the way
 * results collects login ones.
 */
package com.fennerix.sdk;

import static com.obbenex.test.Tests.await;
import static com.obbenex.test.Tests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.activity.AutoLoginActivity;
import com.fennerix.sdk.activity.FirstLoginActivity;
import com.fennerix.sdk.result.DkmBaseResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SessionTest extends AccountTest {
	private final List<DkmBaseResult> logouts = new ArrayList<>();

	@Test
	public void savedAccountLogsInAfterTheCountdown() throws Exception {
		String name = unique("auto");
		register(name, "secret1", "");
		server.clear();
		DKMPlatform.getInstance().login(game, callBack);
		AutoLoginActivity auto = started(game, AutoLoginActivity.class);
		// Right after opening, the countdown label shows its placeholder; by the time the login
		// callback arrives it reads (0).
		assertEquals("(...)", text(auto, "wd_tv_counttime"));
		assertUser(awaitLogin(), name);
		assertEquals("(0)", text(auto, "wd_tv_counttime"));
		// The automatic login sent the saved name to the server.
		assertEquals(name, server.last("/user/login").get("username"));
	}

	@Test
	public void switchAccountButtonLogsOutAndTheNextLoginAsks() {
		register(unique("switch"), "secret1", "");
		server.clear();
		DKMPlatform.getInstance().login(game, callBack);
		AutoLoginActivity auto = started(game, AutoLoginActivity.class);
		click(auto, "wd_btn_switchaccount");
		await("auto-login closed", auto::isFinishing);
		assertNull(WDSdk.getInstance().getUserData());
		DKMPlatform.getInstance().login(game, callBack);
		started(game, FirstLoginActivity.class);
		// server.clear before the login means this null proves no automatic login request went
		// out.
		assertNull(server.last("/user/login"));
	}

	@Test
	public void switchAccountOpensTheLoginScreen() {
		register(unique("saved"), "secret1", "");
		DKMPlatform.getInstance().switchAccount(game, callBack);
		started(game, FirstLoginActivity.class);
	}

	@Test
	public void logoutClearsTheUserAndTurnsAutoLoginOff() {
		register(unique("logout"), "secret1", "");
		DKMPlatform.getInstance().logout(game, logouts::add);
		// The result is read with no wait, so the logout callback must have run before logout
		// returned.
		assertEquals(DKMResultCode.SUCCESS, logouts.get(0).getCode());
		assertNull(WDSdk.getInstance().getUserData());
		DKMPlatform.getInstance().login(game, callBack);
		started(game, FirstLoginActivity.class);
	}

	@Test
	public void logoutBeforeInitFails() {
		// Init success is restored in finally, even if logout throws.
		DKMConfigManager.setSDKInitSuccess(false);
		try {
			DKMPlatform.getInstance().logout(game, logouts::add);
		} finally {
			DKMConfigManager.setSDKInitSuccess(true);
		}
		assertEquals(DKMResultCode.FAILURE, logouts.get(0).getCode());
	}
}
