/*
 * Tests the launcher's storage permission request and the game activity's SDK activation. The
 * launcher starts PermissionActivity; granting storage leads to the game, and denying asks again.
 * With read-storage and phone-state permissions granted, the game sends a signed activation
 * request. Without them it opens CheckActivity and sends nothing until that screen receives the
 * grant.
 */
package com.obbenex.player;

import static com.obbenex.test.Tests.await;
import static com.obbenex.test.Tests.grant;
import static com.obbenex.test.Tests.server;
import static com.obbenex.test.Tests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.content.pm.PackageManager;

import com.fennerix.proxy.framework.check.CheckActivity;
import com.fennerix.proxy.framework.utils.StringUtil;
import com.github.dfqin.grantor.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	private static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE };
	/**
	 * Parallel to STORAGE: one granted result per permission, in the same order.
	 */
	private static final int[] GRANTED = { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED };

	@Test
	public void launchAsksForStorageThenOpensTheGame() {
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		PermissionActivity ask = started(start, PermissionActivity.class);
		grant(STORAGE);
		// Permissions are granted before the result is delivered, so the permission state matches
		// the result array passed in.
		ask.onRequestPermissionsResult(64, STORAGE, GRANTED);
		started(start, UnityPlayerActivity.class);
	}

	@Test
	public void deniedStorageAsksAgain() {
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		PermissionActivity ask = started(start, PermissionActivity.class);
		ask.onRequestPermissionsResult(64, STORAGE,
				new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED });
		started(start, PermissionActivity.class);
	}

	@Test
	public void initSendsTheSignedActivationRequest() {
		AccountServer server = server();
		server.clear();
		grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		await("activation", () -> server.last("/sdk/active") != null);
		AccountServer.Request active = server.last("/sdk/active");
		assertEquals("1000061", active.get("gameid"));
		// The signature is recomputed with StringUtil.MD5 over the game id, fixed strings and the
		// time the request itself carried, so the check holds whatever time was sent.
		assertEquals(StringUtil.MD5("1000061yah$" + active.get("time") + "@t6th-local-secret"), active.get("sign"));
	}

	@Test
	public void initWithoutPermissionsOpensCheckActivityAndContinuesOnceGranted() {
		AccountServer server = server();
		server.clear();
		UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		CheckActivity check = started(game, CheckActivity.class);
		// Without the permissions, no activation request has gone out yet.
		assertNull(server.last("/sdk/active"));
		String[] perms = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE };
		grant(perms);
		// Handing the grant to CheckActivity lets init go on, and the activation request follows.
		check.onRequestPermissionsResult(0x11, perms, GRANTED);
		await("activation", () -> server.last("/sdk/active") != null);
	}
}
