package com.fennerix.sdk;

import static com.obbenex.test.Tests.await;
import static com.obbenex.test.Tests.grant;
import static com.obbenex.test.Tests.server;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.sdk.result.DkmLoginResult;
import com.fennerix.util.base.ResourcesUtil;
import com.obbenex.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.AccountServer;

/** The account screens' tests: the game is started and DKMPlatform initialised as DKMSDK does it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTest {
	private static int seq;
	protected AccountServer server;
	protected UnityPlayerActivity game;
	protected final List<DkmLoginResult> results = new ArrayList<>();

	@Before
	public void startGame() throws Exception {
		server = server();
		grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		DKMPlatform.getInstance().initSDK(game, ProxyConfig.getGameId(), ProxyConfig.getSecretKey(),
				ProxyConfig.getPartnerId(), "", ProxyConfig.getAdChannel(), ProxyConfig.getPkgChannel(), true);
		await("activation", DKMConfigManager::isSDKInit);
	}

	/** A name no other test uses (6 to 18 letters and digits). */
	protected static String unique(String prefix) {
		return prefix + System.currentTimeMillis() % 100000 + (++seq);
	}

	/** Registers name through AKHttpUtil (which saves it as the last login) and waits for the answer. */
	protected void register(String name, String pwd, String email) {
		server.clear();
		AKHttpUtil.Register(game, name, pwd, email);
		await("register", () -> server.last("/user/register") != null);
		await("saved", () -> ProxyConfig.getInstance().getUserData() != null
				&& name.equals(ProxyConfig.getInstance().getUserData().getPassport()));
	}

	protected static void click(Activity a, String id) {
		a.findViewById(ResourcesUtil.getViewID(a, id)).performClick();
	}

	protected static void type(Activity a, String id, String text) {
		((TextView) a.findViewById(ResourcesUtil.getViewID(a, id))).setText(text);
	}

	protected static String text(Activity a, String id) {
		return ((TextView) a.findViewById(ResourcesUtil.getViewID(a, id))).getText().toString();
	}

	protected String str(String name) {
		return ResourcesUtil.getStringFormResouse(game, name);
	}

	protected DkmLoginResult awaitLogin() {
		await("login callback", () -> !results.isEmpty());
		return results.get(0);
	}

	protected void awaitToast(String name) {
		await("toast " + name, () -> ShadowToast.showedToast(str(name)));
	}

	protected static void assertUser(DkmLoginResult r, String account) throws Exception {
		assertEquals(DKMResultCode.SUCCESS, r.getCode());
		assertEquals(account, r.getUserInfo().getString("account"));
	}
}
