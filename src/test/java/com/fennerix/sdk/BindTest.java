/*
 * Tests that bind a guest session to a named login. Each test first logs in a guest through
 * guest(), then binds an official account on one of the two bind screens, or a Google account. A
 * bound name must then log in with the guest's uid. The bind screens are built directly with
 * Robolectric, and started() follows the screens they open. The server and the login callback come
 * from startGame in the base class.
 */
package com.fennerix.sdk;

import static com.obbenex.test.Tests.started;
import static com.obbenex.test.Tests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.sdk.activity.AccountLoginActivity;
import com.fennerix.sdk.activity.AutoLoginWelActivity;
import com.fennerix.sdk.activity.BindAccountActivity;
import com.fennerix.sdk.activity.BindActivity;
import com.fennerix.sdk.activity.BindOtherActivity;
import com.fennerix.sdk.activity.LoginActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BindTest extends AccountTest {
	/** BindOtherActivity, as DKMSDK.gotoBind opens it, then its official-account button. */
	private BindAccountActivity bindAccount(String name) {
		// bindAccount fills in and submits the form but does not wait for the answer, so each
		// caller awaits the toast that the answer produces.
		BindOtherActivity other = Robolectric.buildActivity(BindOtherActivity.class).setup().get();
		click(other, "wd_bind_wonder");
		BindAccountActivity bind = started(other, BindAccountActivity.class);
		type(bind, "wd_et_account", name);
		type(bind, "wd_et_password", "secret1");
		click(bind, "wd_btn_bind");
		return bind;
	}

	@Test
	public void guestBindsAnAccountThenLogsInAsIt() throws Exception {
		// guest() runs first so that a uid exists; the last assert checks that the bound name logs
		// in as that same uid and not as a new user.
		String uid = guest(), name = unique("bound");
		BindAccountActivity bind = bindAccount(name);
		awaitToast("wd_accountbindsuccess");
		started(bind, BindOtherActivity.class);
		// No fields are typed on this fresh login screen, so the name it logs in with can only
		// come from what the bind saved.
		AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
		click(login, "wd_btn_login");
		assertUser(awaitLogin(), name);
		assertEquals(uid, results.get(0).getUserInfo().getString("uid"));
	}

	@Test
	public void guestBindsOnTheWelcomeScreenThenLogsInAsIt() throws Exception {
		String uid = guest(), name = unique("welbind");
		AutoLoginWelActivity welcome = Robolectric.buildActivity(AutoLoginWelActivity.class).setup().get();
		click(welcome, "btn_guestbind");
		BindActivity bind = started(welcome, BindActivity.class);
		type(bind, "et_account", name);
		type(bind, "et_pwd", "secret1");
		click(bind, "btn_register");
		awaitToast("wd_accountbindsuccess");
		click(started(bind, LoginActivity.class), "btn_login");
		assertUser(awaitLogin(), name);
		assertEquals(uid, results.get(0).getUserInfo().getString("uid"));
	}

	@Test
	public void googleInBindModeBindsTheSignedInAccount() {
		guest();
		BindOtherActivity other = Robolectric.buildActivity(BindOtherActivity.class).setup().get();
		// Cleared so that server.last below sees only this test's bind request.
		server.clear();
		click(other, "wd_bind_google");
		signIn(other, SignInHubActivity.class);
		await("google bind", () -> server.last("/user/accountbindv2") != null);
		// The bind request must carry this binding_type value and a Google id token.
		assertEquals("4", server.last("/user/accountbindv2").get("binding_type"));
		assertNotNull(server.last("/user/accountbindv2").get("IdToken"));
		// Bind mode is off once the answer has arrived, and the second attempt below starts from
		// that state.
		await("bind mode off", () -> !ProxyConfig.isBindMode());

		click(other, "wd_bind_google"); // a second Google account for the same user is refused
		signIn(other, SignInHubActivity.class);
		awaitToast("wd_accounthasbound");
		assertFalse(ProxyConfig.isBindMode());
	}

	@Test
	public void bindingToAnExistingNameShowsItsMessage() {
		String name = unique("owned");
		register(name, "secret1", "");
		guest();
		// The name was registered first, so the server refuses the bind; the toast is the only
		// result checked.
		bindAccount(name);
		awaitToast("wd_binduse");
	}
}
