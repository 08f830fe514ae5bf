/*
 * Robolectric tests check that each game event reaches the three analytics plugins configured in
 * ProxyConfig. Every plugin logs a "Name:method:args" line, which logged() looks for. The Adjust,
 * AppsFlyer and AdWords classes record what they were sent. resetServices() clears those records
 * before each test and grants the storage and phone permissions. startGame() brings up
 * UnityPlayerActivity, which initialises the plugins. The last test injects a class name that
 * cannot be loaded and checks that the other plugins still get every call.
 */
package com.fennerix.proxy.framework.plugin;

import static com.obbenex.test.Tests.await;
import static com.obbenex.test.Tests.grant;
import static com.obbenex.test.Tests.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AppsFlyerLib;
import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.AppUtil;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.proxy.framework.util.sdkStatistics;
import com.fennerix.proxy.openapi.WDSdk;
import com.google.ads.conversiontracking.AdWordsAutomatedUsageReporter;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.ads.conversiontracking.AdWordsRemarketingReporter;
import com.obbenex.player.UnityPlayerActivity;
import com.obbenex.unity.AndroidClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import stub.server.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class AKStatisticsTest {
	/**
	 * Names as the plugins log their calls; the init test uses AdJustPlugin in place of the first
	 * entry for its init line.
	 */
	private static final String[] PLUGINS = { "AdJuststaPlugin", "appflystaPlugin", "AdworksstaPlugin" };
	private static final String AF_FILE = AppUtil.CONFIG_PATH + "WDGlobalAFId.cfg";
	/**
	 * Role JSON passed unchanged to the CreateRole, EnterGame and LevelUpdate calls.
	 */
	private static final String ROLE = "{\"role_id\":\"r1\",\"role_name\":\"Hero\",\"role_level\":\"1\","
			+ "\"server_id\":\"s1\",\"server_name\":\"One\"}";

	@Before
	public void resetServices() {
		server();
		Adjust.reset();
		AppsFlyerLib.reset();
		AdWordsConversionReporter.conversions.clear();
		AdWordsRemarketingReporter.reports.clear();
		AdWordsAutomatedUsageReporter.enabledIds.clear();
		// With these granted, the game start sends its activation request, which the first test
		// waits for at /sdk/active.
		grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
	}

	private static ActivityController<UnityPlayerActivity> startGame() {
		return Robolectric.buildActivity(UnityPlayerActivity.class).setup();
	}

	/**
	 * Only an exact match of the whole message counts, so the arguments after the method name must
	 * match too.
	 */
	private static boolean logged(String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	private static List<String> adjustTokens() {
		List<String> tokens = new ArrayList<>();
		for (AdjustEvent e : Adjust.sentEvents()) {
			tokens.add(e.eventToken);
		}
		return tokens;
	}

	@Test
	public void initReachesEachPluginAndSendsTheAppsFlyerIdSavedOnce() {
		AccountServer server = server();
		server.clear();
		// Clearing the server and deleting the file makes this start save a fresh AppsFlyer ID and
		// send a new activation.
		new File(AF_FILE).delete();
		UnityPlayerActivity game = startGame().get();
		for (String p : new String[] { "AdJustPlugin", "appflystaPlugin", "AdworksstaPlugin" }) {
			// Each plugin logs its init with the same key and channel arguments.
			assertTrue(p, logged(p + ":initWithKeyAndChannelId:1000061:1200"));
		}
		assertEquals("localadjust01", Adjust.sentConfig().appToken);
		assertEquals("local-appsflyer-key", AppsFlyerLib.getInstance().devKey);
		assertEquals("100000001", AdWordsConversionReporter.conversions.get(0).id);
		String afid = AppUtil.getLocalConfigData(AF_FILE, "AppsFlyerID", "");
		assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(game), afid);
		await("activation", () -> server.last("/sdk/active") != null);
		// The activation sends the saved ID with an afid_ prefix; a saved "abc" would be sent as
		// "afid_abc".
		assertEquals("afid_" + afid, server.last("/sdk/active").get("uuid"));

		// A value already in the file survives a later start, so the ID is saved once and not
		// overwritten.
		AppUtil.saveLocalConfigData(AF_FILE, "AppsFlyerID", "afid-of-another-game");
		startGame();
		assertEquals("afid-of-another-game", AppUtil.getLocalConfigData(AF_FILE, "AppsFlyerID", ""));
	}

	@Test
	public void registerAndLoginReachEachPluginWithTheAccountId() {
		UnityPlayerActivity game = startGame().get();
		UserData before = WDSdk.getInstance().getUserData();
		AKHttpUtil.Register(game, "stat" + System.nanoTime(), "secret1", "");
		// The user data object is compared by identity: registering is finished once it has been
		// replaced.
		await("register", () -> WDSdk.getInstance().getUserData() != before);
		String uid = WDSdk.getInstance().getUserData().getUid();
		sdkStatistics.setRegisterWithAccountID(uid);
		sdkStatistics.setEvent(AKStatistics.REGISTRATION);
		String yesterday = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis() - 86400000L));
		// Yesterday's login day is recorded one day, 86,400,000 ms, before now. This makes the
		// next login a next-day login, which yields 2 from reportLoginSuc and the
		// tok_next_day_login event.
		game.getSharedPreferences("WDSdkReport", 0).edit().putStringSet("loginDays", Set.of(yesterday)).commit();
		assertEquals(2, WDSdk.getInstance().reportLoginSuc());
		for (String p : PLUGINS) {
			assertTrue(p, logged(p + ":setRegisterWithAccountID:" + uid));
			assertTrue(p, logged(p + ":setLoginSuccessBusiness:" + uid));
		}
		// Adjust receives the registration event first and then the next-day login event.
		assertEquals(List.of("tok_registration", "tok_next_day_login"), adjustTokens());
		assertEquals("af_complete_registration", AppsFlyerLib.getInstance().events.get(0).name);
	}

	@Test
	public void paymentReachesEachPluginAndAdjustGetsTheRevenue() {
		startGame();
		sdkStatistics.setPaymentStart("Gems", "gems_60", "T6000042", "google", "USD", "4.99");
		sdkStatistics.setPayment("Gems", "gems_60", "T6000042", "google", "USD", "4.99");
		WDSdk.getInstance().reportPaySuc();
		for (String p : PLUGINS) {
			assertTrue(p, logged(p + ":setPaymentStart:T6000042:google:USD:4.99"));
			assertTrue(p, logged(p + ":setPayment:T6000042:google:USD:4.99"));
		}
		// Only the first of the two Adjust events carries the order, revenue and currency, as
		// checked next.
		assertEquals(List.of("tok_active_new", "tok_new_role_pack"), adjustTokens());
		AdjustEvent first = Adjust.sentEvents().get(0);
		assertEquals("T6000042 4.99 USD", first.orderId + " " + first.revenue + " " + first.currency);
		AppsFlyerLib.Event purchase = AppsFlyerLib.getInstance().events.get(0);
		assertEquals("af_purchase", purchase.name);
		assertEquals(Map.of("af_revenue", "4.99", "af_content_type", "google", "af_content_id", "T6000042",
				"af_currency", "USD"), purchase.values);
		// Both remarketing reports carry the same conversion ID, category, product and value.
		assertEquals(2, AdWordsRemarketingReporter.reports.size());
		for (AdWordsRemarketingReporter.Report r : AdWordsRemarketingReporter.reports) {
			assertEquals("100000001 Gems gems_60 4.99", r.id + " " + r.params.get("product_category") + " "
					+ r.params.get("product_id") + " " + r.params.get("value"));
		}
	}

	@Test
	public void roleEventsReachAdWordsAsItMapsThem() {
		startGame();
		AndroidClass.CreateRole(ROLE);
		AndroidClass.EnterGame(ROLE);
		AndroidClass.LevelUpdate(ROLE);
		for (int i = 1; i <= 3; i++) {
			// AdWords receives the three role calls as event_1 to event_3, in call order.
			assertTrue(logged("AdworksstaPlugin:setEvent:event_" + i));
		}
		assertEquals(List.of("tok_create_role", "tok_enter_game", "tok_role_up_level"), adjustTokens());
	}

	@Test
	public void resumeAndPauseReachAdjustSessions() {
		// setup() resumes the activity and pause() pauses it, and Adjust sees both session calls
		// in that order.
		startGame().pause();
		assertEquals(List.of("resume", "pause"), Adjust.sessionCalls());
	}

	@Test
	public void unknownPluginIsSkippedAndTheOthersGetEveryCall() throws Exception {
		Field field = ProxyConfig.class.getDeclaredField("config");
		field.setAccessible(true);
		// The config Properties are a static field read through reflection, so the edit reaches
		// every later plugin load.
		Properties config = (Properties) field.get(null);
		String listed = config.getProperty("plugin_da");
		// The unknown class is put before the listed ones, with "|" as separator, so it is the
		// first that fails to load.
		config.setProperty("plugin_da", "com.fennerix.plugin.analysis.staNone.staPlugin|" + listed);
		try {
			ActivityController<UnityPlayerActivity> game = startGame();
			AndroidClass.CreateRole(ROLE);
			sdkStatistics.setPayment("Gems", "gems_60", "T6000043", "google", "USD", "0.99");
			game.pause();
		} finally {
			config.setProperty("plugin_da", listed);
		}
		assertTrue(logged("newPluginNoParam fail: com.fennerix.plugin.analysis.staNone.staPlugin"));
		assertNotNull(Adjust.sentConfig());
		// Each remaining plugin got exactly the calls made above, no more.
		assertEquals(List.of("tok_create_role"), adjustTokens());
		assertEquals(List.of("resume", "pause"), Adjust.sessionCalls());
		assertEquals("af_purchase", AppsFlyerLib.getInstance().events.get(0).name);
		assertEquals(1, AdWordsConversionReporter.conversions.size());
		assertEquals(1, AdWordsRemarketingReporter.reports.size());
	}
}
