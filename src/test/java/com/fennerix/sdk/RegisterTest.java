/*
 * Tests the register screens, reached from the account login screen and from the older login
 * screen. registerScreen opens the login screen through firstLogin, switches to the register tab
 * and fills in the form. It clears the server just before submitting, so server.last sees only
 * that submission. Refused input is checked by the message text the screen shows.
 */
package com.fennerix.sdk;

import static com.obbenex.test.Tests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fennerix.sdk.activity.AccountLoginActivity;
import com.fennerix.sdk.activity.AccountRegisterActivity;
import com.fennerix.sdk.activity.LoginActivity;
import com.fennerix.sdk.activity.RegistertActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterTest extends AccountTest {
	private AccountRegisterActivity registerScreen(String name, String email) {
		firstLogin();
		AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
		click(login, "wd_radio_register");
		AccountRegisterActivity reg = started(login, AccountRegisterActivity.class);
		type(reg, "wd_et_account", name);
		type(reg, "wd_et_password", "secret1");
		type(reg, "wd_et_email", email);
		server.clear();
		click(reg, "wd_btn_register");
		return reg;
	}

	@Test
	public void newAccountLogsIn() throws Exception {
		String name = unique("newbie");
		registerScreen(name, name + "@example.com");
		assertUser(awaitLogin(), name);
	}

	@Test
	public void existingNameShowsAccountExists() {
		String name = unique("taken");
		register(name, "secret1", "");
		// The name was registered first through register, so the screen reports that the account
		// exists.
		awaitMessage(registerScreen(name, ""), "wd_accountexist");
	}

	@Test
	public void badEmailOrShortNameIsRefusedBeforeSending() {
		// A malformed email and a three-letter name are each refused with their own message.
		awaitMessage(registerScreen(unique("mail"), "not-an-email"), "wd_emailformaterro");
		awaitMessage(registerScreen("abc", ""), "wd_accferror");
		assertNull(server.last("/user/register"));
	}

	@Test
	public void oldRegisterScreenLogsIn() throws Exception {
		String name = unique("oldreg");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, "btn_register");
		RegistertActivity reg = started(login, RegistertActivity.class);
		type(reg, "et_account", name);
		type(reg, "et_pwd", "secret1");
		click(reg, "btn_register");
		assertUser(awaitLogin(), name);
	}
}
