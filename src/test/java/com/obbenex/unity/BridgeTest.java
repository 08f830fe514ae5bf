package com.obbenex.unity;

import static com.obbenex.test.Tests.await;
import static com.obbenex.test.Tests.grant;
import static com.obbenex.test.Tests.server;
import static com.obbenex.test.Tests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.vending.billing.BillingService;
import com.facebook.FacebookActivity;
import com.fennerix.bridge.wd.DKMSDK;
import com.fennerix.proxy.framework.plugin.AkUser;
import com.fennerix.proxy.framework.recharge.wap.HomeUrlActivity;
import com.fennerix.proxy.framework.recharge.wap.wapGoGMActivity;
import com.fennerix.proxy.framework.recharge.wap.wapPaymentActivity;
import com.fennerix.proxy.framework.callback.WDResultCallback;
import com.fennerix.proxy.framework.util.FloatUtil;
import com.fennerix.proxy.framework.widget.FloatView;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.activity.AccountSettingActivity;
import com.fennerix.sdk.activity.FirstLoginActivity;
import com.fennerix.util.base.ResourcesUtil;
import com.obbenex.player.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stub.server.AccountServer;

/** The game's calls into AndroidClass reaching DKMSDK, read where the game hears them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
	/**
	 * Lenient JSON, as the game sends it. "12" occurs only in role_level, so replace("12", "13")
	 * changes just the level.
	 */
	private static final String ROLE = "{role_id:'r7',role_name:'Hero',role_level:'12',server_id:'s3',server_name:'North'}";
	/**
	 * Tests swap "gem.60" for another product id to reach other payment paths.
	 */
	private static final String ORDER = "{order:'cp-1',item_id:'gem.60',item_name:'Gems',item_desc:'60 gems',server_id:'s3',"
			+ "server_name:'North',role_id:'r7',role_name:'Hero',role_level:'12',item_price:'0.99',serial:'x1'}";
	/**
	 * A new server handle for each test instance; clear() and reset() drop what earlier tests
	 * left.
	 */
	private final AccountServer server = server();
	/**
	 * Each entry is "code:data", e.g. "9:{...}" for a paid purchase.
	 */
	private final List<String> results = new ArrayList<>();
	private ActivityController<UnityPlayerActivity> controller;
	private UnityPlayerActivity game;

	/** The program's start with the permissions granted, up to the end of init. */
	private void start() {
		grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		// The flag is static, so without this reset the wait below could pass on an earlier test's
		// init.
		SDKClass.m_InitComplete = false;
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		game = controller.get();
		await("init", () -> "true".equals(AndroidClass.InitComplete("")));
		WDResultCallback heard = WDSdk.getInstance().getResultCallback(); // SDKClass's; the game hears 9 and 16 nowhere else
		// The wrapper records each code and then forwards it, so the game's own handling still
		// runs.
		WDSdk.getInstance().setResultCallback((code, data) -> {
			results.add(code + ":" + data);
			heard.onResult(code, data);
		});
		// Cleared after init, so request counts and last() see only what the test itself causes.
		server.clear();
	}

	private int messages() {
		return UnityPlayer.receivedMessages().size();
	}

	private String lastMessage() {
		List<String> m = UnityPlayer.receivedMessages();
		// An empty string when nothing has arrived lets the await conditions call startsWith and
		// equals without a check.
		return m.isEmpty() ? "" : m.get(m.size() - 1);
	}

	/** The game logs in as a guest on the login screen; returns the game's login message. */
	private JSONObject login() throws Exception {
		start();
		// Taking the count first keeps a login message left from before from satisfying the wait
		// below.
		int before = messages();
		assertEquals("true", AndroidClass.Login(""));
		// peek leaves the intent in place for started() to take and check.
		await("login screen", () -> shadowOf(game).peekNextStartedActivity() != null);
		FirstLoginActivity screen = started(game, FirstLoginActivity.class);
		click(screen, "wd_tv_guest");
		await("login", () -> messages() > before && lastMessage().startsWith("login:"));
		// A login message is "login:" followed by the JSON returned here.
		return new JSONObject(lastMessage().substring("login:".length()));
	}

	private static void click(Activity a, String id) {
		// Views are looked up by resource name, turned into an id by ResourcesUtil.
		a.findViewById(ResourcesUtil.getViewID(a, id)).performClick();
	}

	private void logout() {
		AndroidClass.Logout("");
		await("logout", () -> lastMessage().equals("logout"));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String lastToast() {
		// valueOf turns a missing toast into "null", so equals never throws.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void initEndsInCodeOneAndInitCompleteSaysTrue() {
		start();
		assertEquals("true", AndroidClass.Init(""));
		assertEquals("true", AndroidClass.InitComplete(""));
	}

	@Test
	public void loginGivesTheGameItsUserAndShowsTheFloat() throws Exception {
		JSONObject login = login();
		JSONObject data = login.getJSONObject("dataJson");
		assertEquals(WDSdk.getInstance().getUserData().getUid(), data.getString("uid"));
		assertEquals(WDSdk.getInstance().getUserData().getSessionid(), data.getString("token"));
		assertEquals(game.getPackageName(), data.getString("sdk"));
		assertEquals(1000061, data.getInt("gameid"));
		assertTrue(FloatUtil.getInstance().isFloatViewShowed());
	}

	@Test
	public void closedFloatComesBackOnAShake() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added only when none exists, so getDefaultSensor below has one to
		// send from.
		if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
		login();
		openMenuItem("wd_float_close");
		assertFalse(FloatUtil.getInstance().isFloatViewShowed());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {25, 0, 9.8f}).build());
		assertTrue(FloatUtil.getInstance().isFloatViewShowed());
	}

	@Test
	public void logoutTellsTheGameHidesTheFloatAndLoginAsksAgain() throws Exception {
		login();
		logout();
		assertFalse(FloatUtil.getInstance().isFloatViewShowed());
		AndroidClass.Login("");
		await("login screen", () -> shadowOf(game).peekNextStartedActivity() != null);
		started(game, FirstLoginActivity.class);
	}

	@Test
	public void eachRoleCallSendsOneReport() throws Exception {
		String uid = login().getJSONObject("dataJson").getString("uid");
		server.clear();
		AndroidClass.CreateRole(ROLE);
		// Counts 1, 2 and 3 rely on the clear just above: each call is expected to send exactly
		// one report.
		await("create", () -> server.requests().size() == 1);
		AndroidClass.EnterGame(ROLE.replace("12", "13"));
		await("enter", () -> server.requests().size() == 2);
		AndroidClass.LevelUpdate(ROLE.replace("12", "14"));
		await("level", () -> server.requests().size() == 3);
		for (int i = 0; i < 3; i++) {
			AccountServer.Request r = server.requests().get(i);
			assertEquals("/sdk/report", r.path);
			// Traced for i = 0, 1, 2: data_type is 1, 2, 3 and role_level is 12, 13, 14, matching
			// the three calls in order.
			assertEquals(String.valueOf(i + 1), r.get("data_type"));
			assertEquals(uid, r.get("uid"));
			assertEquals(String.valueOf(12 + i), r.get("role_level"));
			// Joining the four fields lets one assertion check that every report carries the same
			// role.
			assertEquals("r7|Hero|s3|North", r.get("role_id") + "|" + r.get("role_name") + "|" + r.get("server_id") + "|" + r.get("server_name"));
		}
	}

	@Test
	public void roleWithoutServerNameIsReportedWithAnEmptyOne() throws Exception {
		login();
		AndroidClass.EnterGame("{role_id:'r8',role_name:'Mage',role_level:'3',server_id:'s3'}");
		await("report", () -> server.last("/sdk/report") != null);
		assertEquals("r8", server.last("/sdk/report").get("role_id"));
		// A role without server_name is expected to be sent with an empty one rather than leave
		// the field out.
		assertEquals("", server.last("/sdk/report").get("server_name"));
	}

	@Test
	public void paidPurchaseIsVerifiedAndReportedWithTheOrder() throws Exception {
		String uid = login().getJSONObject("dataJson").getString("uid");
		AndroidClass.EnterGame(ROLE);
		// Makes the next purchase succeed; the unpaid test below leaves this out.
		BillingService.payNext();
		assertEquals("true", AndroidClass.Pay(ORDER));
		await("pay result", () -> paid() != null);
		AccountServer.Request order = server.last("/pay/order");
		assertEquals("gem.60", order.get("product_id"));
		assertEquals("cp-1", order.get("game_orderid"));
		String orderId = server.last("/pay/googlepay").get("out_orderid");
		// orderid is taken from the googlepay request, while serverid and roleid come from ROLE
		// through EnterGame.
		assertEquals("9:" + new JSONObject().put("uid", uid).put("orderid", orderId).put("serverid", "s3").put("roleid", "r7"),
				paid());
	}

	private String paid() {
		// The first result with code 9, or null when none came.
		return results.stream().filter(r -> r.startsWith("9:")).findFirst().orElse(null);
	}

	@Test
	public void unpaidPurchaseGivesNoPayResult() throws Exception {
		login();
		AndroidClass.Pay(ORDER);
		// The order must be answered and the latest dialog closed before the absence of a purchase
		// is checked.
		await("order answered", () -> server.last("/pay/order") != null && !ShadowDialog.getLatestDialog().isShowing());
		idle(); // the purchase answers on the main looper
		assertNull(server.last("/pay/googlepay"));
		assertNull(paid());
	}

	@Test
	public void walletOrderOpensTheWalletStorePage() throws Exception {
		// Registers gem.wallet as sold through a wallet app, so paying for it should open that
		// app's store page.
		server.sellThroughWallet("gem.wallet", "com.example.wallet", "wallet.gem", "Wallet");
		login();
		AndroidClass.Pay(ORDER.replace("gem.60", "gem.wallet"));
		await("wallet", () -> shadowOf(game).peekNextStartedActivity() != null);
		Intent market = shadowOf(game).getNextStartedActivity();
		assertEquals("market://details?id=com.example.wallet", market.getDataString());
		assertNull(server.last("/pay/googlepay"));
	}

	@Test
	public void payBeforeLoginOpensLogin() throws Exception {
		login();
		logout();
		AndroidClass.Pay(ORDER);
		await("login screen", () -> shadowOf(game).peekNextStartedActivity() != null);
		started(game, FirstLoginActivity.class);
		// Pay after logout must open login without asking for an order.
		assertNull(server.last("/pay/order"));
	}

	/** Taps the float icon, then the menu item name; returns the menu's item names. */
	private List<String> openMenuItem(String name) {
		// Tapping the float shows its menu as the latest dialog.
		FloatView.getInstance(game).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		// The content's first child holds the menu items, each tagged with its name.
		ViewGroup items = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < items.getChildCount(); i++) {
			names.add((String) items.getChildAt(i).getTag());
		}
		items.findViewWithTag(name).performClick();
		// Runs the work the click posted, so the chosen page has been asked for before returning.
		idle();
		return names;
	}

	@Test
	public void floatMenuShowsTheAllowedItemsAndEachOpensItsPage() throws Exception {
		// With a home page set, the Facebook item is expected in the menu; it is set back to "" at
		// the end for later tests.
		server.setFbHome("https://facebook.example/t6th");
		String uid = login().getJSONObject("dataJson").getString("uid");
		AndroidClass.EnterGame(ROLE);
		assertEquals(List.of("wd_float_account", "wd_float_money", "wd_float_fb", "wd_float_gm", "wd_float_close"), openMenuItem("wd_float_account"));
		started(game, AccountSettingActivity.class);
		openMenuItem("wd_float_money");
		String pay = page(wapPaymentActivity.class);
		// The pay URL is expected to carry the logged-in uid and the role id from EnterGame.
		assertTrue(pay, pay.startsWith("http://127.0.0.1:18626/pay/webpay") && pay.contains("uid=" + uid) && pay.contains("role_id=r7"));
		openMenuItem("wd_float_fb");
		assertEquals("https://facebook.example/t6th", page(HomeUrlActivity.class));
		openMenuItem("wd_float_gm");
		String gm = page(wapGoGMActivity.class);
		assertTrue(gm, gm.startsWith("http://127.0.0.1:18626/gm/webgm") && gm.contains("server_id=s3"));
		server.setFbHome("");
	}

	private static WebView web(Activity page) {
		// The page's WebView is taken as its content's first child.
		return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}

	private String page(Class<? extends Activity> cls) {
		// Takes the page the game started, checks its class, and returns the URL its WebView last
		// loaded.
		return shadowOf(web(started(game, cls))).getLastLoadedUrl();
	}

	@Test
	public void webOrderIsCheckedWhenTheGameResumes() throws Exception {
		login();
		AndroidClass.EnterGame(ROLE);
		openMenuItem("wd_float_money");
		// Pausing before the page and resuming after it stands for the player leaving the game for
		// the pay page.
		controller.pause();
		WebView web = web(started(game, wapPaymentActivity.class));
		// the pay page moves on to its result page, which names the web order
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1:18626/pay/webpay/done?orderid=W77", null);
		controller.resume();
		await("order check", () -> server.last("/pay/orderstatus") != null);
		// The order id is expected to come from the result page's query, orderid=W77.
		assertEquals("W77", server.last("/pay/orderstatus").get("orderid"));
	}

	@Test
	public void webPagesBeforeLoginAskToEnterTheGame() throws Exception {
		login();
		logout();
		DKMSDK.getInstance().gmH5(null); // the float menu's GM entry
		idle();
		assertEquals("Please enter the game (select a role) before using this", lastToast());
		// No page may open when no role has been entered.
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void shareAndInviteReachFacebook() {
		start();
		// The image path does not exist, yet the share is expected to succeed.
		assertEquals("true", AndroidClass.Share("{url:'https://t6.example/s',imageurl:'/nonexistent.png'}"));
		await("share", () -> "Share succeeded".equals(lastToast()));
		assertEquals("true", AndroidClass.Invit("{url:'https://t6.example/app',imageurl:'https://t6.example/p.png'}"));
		await("invite", () -> "Invite sent".equals(lastToast()));
	}

	@Test
	public void exitShowsTheDialogAndCancelKeepsTheGame() {
		start();
		// ExitSDK answers "false", and its dialog appears once the looper has run.
		assertEquals("false", AndroidClass.ExitSDK(""));
		idle();
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		// The negative button is cancel: the dialog must close and the game must not finish.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(exit.isShowing());
		assertFalse(game.isFinishing());
	}

	@Test
	public void exitBeforeTheSdkHasItsActivityTellsTheGameTryexit() throws Exception {
		start();
		Field activity = DKMSDK.class.getDeclaredField("mActivity");
		activity.setAccessible(true);
		activity.set(DKMSDK.getInstance(), null); // as before initChannelSDK has run
		AndroidClass.ExitSDK("");
		// With no activity the game is expected to hear "tryexit" instead of seeing a dialog.
		await("tryexit", () -> lastMessage().equals("tryexit"));
	}

	@Test
	public void facebookBindGivesResultSixteen() throws Exception {
		server.reset(); // the Facebook stand-in has one user, whom another test may have bound already
		login();
		AkUser.getInstance().FBGameBind(); // the host's bind call: the game's scripts have none
		await("facebook", () -> shadowOf(game).peekNextStartedActivityForResult() != null);
		IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
		// The Facebook screen is built from the intent the game asked for, confirmed with button1,
		// and its result is handed back to the game.
		FacebookActivity fb = Robolectric.buildActivity(FacebookActivity.class, asked.intent).setup().get();
		fb.findViewById(android.R.id.button1).performClick();
		shadowOf(game).receiveResult(asked.intent, shadowOf(fb).getResultCode(), shadowOf(fb).getResultIntent());
		await("bind", () -> results.stream().anyMatch(r -> r.startsWith("16:")));
		// The bind request is expected with binding_type "2".
		assertEquals("2", server.last("/user/accountbindv2").get("binding_type"));
	}

	@Test
	public void facebookBindBeforeLoginAsksToLogInFirst() throws Exception {
		login();
		logout();
		AkUser.getInstance().FBGameBind();
		idle();
		// The toast is compared with the text of the wd_login_first_tips resource.
		assertEquals(game.getString(ResourcesUtil.getStringId(game, "wd_login_first_tips")), lastToast());
		assertNull(server.last("/user/accountbindv2"));
	}
}
