/*
 * Tests the account-settings screens. The settings button on the first login screen leads to the
 * reset, find and bind screens. The settings login screen leads to its register screen, where a
 * new account logs in; that account then logs in again by name and password.
 */
package com.fennerix.sdk;

import static com.obbenex.test.Tests.started;

import com.fennerix.sdk.activity.AccountSettingActivity;
import com.fennerix.sdk.activity.AccountSettingLoginActivity;
import com.fennerix.sdk.activity.AccountSettingRegisterActivity;
import com.fennerix.sdk.activity.BindOtherActivity;
import com.fennerix.sdk.activity.FindPasswordActivity;
import com.fennerix.sdk.activity.FirstLoginActivity;
import com.fennerix.sdk.activity.ResetPasswordActivity;
import com.fennerix.sdk.activity.SettingFirstLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends AccountTest {
	@Test
	public void settingsOpenPasswordAndBindScreens() {
		FirstLoginActivity first = firstLogin();
		click(first, "wd_iv_setting");
		AccountSettingActivity settings = started(first, AccountSettingActivity.class);
		click(settings, "wd_btn_resetpassword");
		started(settings, ResetPasswordActivity.class);
		// All three buttons are pressed on the same settings screen, and each press is checked
		// against the next screen that settings started.
		click(settings, "wd_btn_findpassword");
		started(settings, FindPasswordActivity.class);
		click(settings, "wd_btn_bindpassword");
		started(settings, BindOtherActivity.class);
	}

	@Test
	public void settingLoginAndRegisterScreensLogIn() throws Exception {
		String name = unique("setreg");
		SettingFirstLoginActivity first = Robolectric.buildActivity(SettingFirstLoginActivity.class).setup().get();
		click(first, "wd_tv_account");
		AccountSettingLoginActivity login = started(first, AccountSettingLoginActivity.class);
		click(login, "wd_radio_register");
		AccountSettingRegisterActivity reg = started(login, AccountSettingRegisterActivity.class);
		type(reg, "wd_et_account", name);
		type(reg, "wd_et_password", "secret1");
		click(reg, "wd_btn_register");
		assertUser(awaitLogin(), name);
		// Cleared so that the second awaitLogin returns the login from the settings login screen
		// and not the register result.
		results.clear();
		// The settings login screen opened the register screen but can still be used; its fields
		// are typed directly.
		type(login, "wd_et_account", name);
		type(login, "wd_et_password", "secret1");
		click(login, "wd_btn_login");
		assertUser(awaitLogin(), name);
	}
}
