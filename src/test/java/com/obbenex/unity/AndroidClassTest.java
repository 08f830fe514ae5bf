package com.obbenex.unity;

import static com.obbenex.test.Tests.await;
import static com.obbenex.test.Tests.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obbenex.player.UnityPlayerActivity;
import com.tencent.android.tpush.XGPushManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import stub.server.AccountServer;

/** The game's plain calls into AndroidClass, with the game activity as the program starts it. */
@RunWith(RobolectricTestRunner.class)
public class AndroidClassTest {
	private Activity game;

	@Before
	public void startGame() {
		server();
		// setup() runs create, start and resume, so the logo dialog checked below is already
		// showing when a test begins.
		game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
	}

	@Test
	public void plainValuesComeFromTheGameAndTheConfiguration() {
		// The path is expected to be the external files folder with a trailing slash added.
		assertEquals(game.getExternalFilesDir(null).getAbsolutePath() + "/", AndroidClass.DocumentPath(""));
		assertEquals("com.obbenex.player", AndroidClass.PackageName(""));
		// Free memory depends on the runtime, so only a parse to a non-negative long is checked.
		assertTrue(Long.parseLong(AndroidClass.AvailMemory("")) >= 0);
		assertEquals("1200", SDKClass.ChannelID());
		assertEquals(SDKClass.m_strURLVersion1, AndroidClass.VersionURL1(""));
		// Unlike the first URL and the path, the fourth URL is expected to be empty.
		assertEquals("", AndroidClass.VersionURL4(""));
		assertEquals(SDKClass.m_strURLVersionPath, AndroidClass.VersionURLPath(""));
		assertEquals("t6", AndroidClass.InstallerName(""));
		assertEquals("t6_th_v2", AndroidClass.InstallerVersion(""));
		assertEquals("5", AndroidClass.ThreadCount(""));
		assertEquals("th", AndroidClass.Language(""));
	}

	@Test
	public void deviceGuidIsMadeOnceAndKeptAfterARestart() throws Exception {
		// The value "dervice_id" must never come back as the GUID.
		String id = AndroidClass.DeviceGUID("");
		assertNotEquals("dervice_id", id);
		assertEquals(id, AndroidClass.DeviceGUID(""));
		// The cached static uuid is set back to "dervice_id" by reflection, yet the next call must
		// still return the first id.
		Field field = UUIDS.class.getDeclaredField("uuid");
		field.setAccessible(true);
		field.set(null, "dervice_id");
		assertEquals(id, AndroidClass.DeviceGUID(""));
	}

	@Test
	public void makeOrderBuildsTheOrderFromTheGamesJson() throws Exception {
		// The game sends only an id; goods takes that id, and channelId comes back as the number
		// 1200, matching ChannelID's "1200".
		JSONObject order = new JSONObject(AndroidClass.MakeOrder("{\"id\":\"gem_60\"}"));
		assertEquals("gem_60", order.getString("goods"));
		assertEquals("createOrder", order.getString("event"));
		assertEquals(1200, order.getInt("channelId"));
		assertEquals("com.obbenex.player", order.getString("sdk"));
	}

	@Test
	public void openUrlStartsAViewIntentInBothForms() {
		AndroidClass.OpenURL("http://127.0.0.1/news");
		Intent web = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://127.0.0.1/news", web.getDataString());
		// A comma-separated form: the URL, then a package, then an activity class; the intent
		// keeps the first part as its data and the third as its component class.
		AndroidClass.OpenURL("market://details?id=x,com.android.vending,com.android.vending.AssetBrowserActivity");
		Intent market = shadowOf(game).getNextStartedActivity();
		assertEquals("market://details?id=x", market.getDataString());
		assertEquals("com.android.vending.AssetBrowserActivity", market.getComponent().getClassName());
	}

	@Test
	public void setAlaisBindsThePushAlias() {
		AndroidClass.SetAlais("player-42");
		assertEquals("player-42", XGPushManager.registeredAccount());
	}

	@Test
	public void postInfoSendsTheFormToThePostUrl() {
		// The info server listens on its own port, and clearing it makes last("/") see only this
		// post.
		AccountServer server = AccountServer.start(AccountServer.INFO_PORT);
		server.clear();
		// Traced: the pairs split on ';' and each splits at its first ':', so "broken" has no
		// value and is dropped, "name:a:b" gives name "a:b", and os, channel and imei are added.
		AndroidClass.PostInfo("type:login;level:12;broken;name:a:b");
		await("post", () -> server.last("/") != null);
		AccountServer.Request post = server.last("/");
		assertEquals("POST", post.method);
		assertEquals("1", post.get("os"));
		assertEquals("1200", post.get("channel"));
		assertEquals(AndroidClass.DeviceGUID(""), post.get("imei"));
		assertEquals("login", post.get("type"));
		assertEquals("12", post.get("level"));
		assertEquals("a:b", post.get("name"));
		assertFalse(post.params.containsKey("broken"));
	}

	@Test
	public void showLogoCoversTheGameForThreeSeconds() {
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// After 2.9 s the logo still shows, and after 3.1 s in all it is gone, so it is closed
		// between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void initCompleteIsFalseUntilInitReports() {
		// The flag is static and outlives a test, so it is reset here to make the check
		// independent of earlier tests.
		SDKClass.m_InitComplete = false;
		assertEquals("false", AndroidClass.InitComplete(""));
		assertEquals("true", AndroidClass.Init(""));
		assertEquals(game, UnityPlayer.currentActivity);
	}
}
