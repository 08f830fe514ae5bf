/*
 * Tests password recovery and password change. Each test registers a fresh account through
 * AccountTest.register, then drives a find-password, login, change-password or reset-password
 * screen built directly with Robolectric. The outcome is read from toasts, message text, the
 * latest alert dialog, the screens started next and the requests the server recorded. findPassword
 * and login fill in and submit a form without waiting, so each test awaits its own result.
 */
package com.fennerix.sdk;

import static com.obbenex.test.Tests.await;
import static com.obbenex.test.Tests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.sdk.activity.AccountLoginActivity;
import com.fennerix.sdk.activity.ChangePasswordActivity;
import com.fennerix.sdk.activity.FindPasswordActivity;
import com.fennerix.sdk.activity.ForgetPasswrodActivity;
import com.fennerix.sdk.activity.LoginActivity;
import com.fennerix.sdk.activity.ResetPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class PasswordTest extends AccountTest {
	private FindPasswordActivity findPassword(String name, String email) {
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		type(find, "wd_et_account", name);
		type(find, "wd_et_email", email);
		click(find, "wd_btn_find");
		return find;
	}

	private LoginActivity login(String name, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, "et_username", name);
		type(login, "et_pwd", pwd);
		click(login, "btn_login");
		return login;
	}

	/**
	 * Polls until Robolectric has recorded an alert dialog, then returns the latest one shown.
	 */
	private static AlertDialog awaitDialog() {
		await("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void matchingEmailGetsTheMailThenTheLoginScreen() {
		String name = unique("find");
		register(name, "secret1", name + "@example.com");
		FindPasswordActivity find = findPassword(name, name + "@example.com");
		awaitToast("wd_sendemailsuccess");
		// A matching email moves on to AccountLoginActivity.
		started(find, AccountLoginActivity.class);
	}

	@Test
	public void otherEmailDiffers() {
		String name = unique("differ");
		register(name, "secret1", name + "@example.com");
		FindPasswordActivity find = findPassword(name, "someone@example.com");
		awaitToast("wd_emaildiff");
		// A mismatch keeps the user on this screen, because no activity was started.
		assertNull(shadowOf(find).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordOffersRecoveryOnTheLoginScreen() {
		String name = unique("forget");
		register(name, "secret1", name + "@example.com");
		LoginActivity login = login(name, "secret9");
		// The dialog's positive button leads to recovery; idling the main looper lets the work
		// posted by the click run before the started screen is checked.
		awaitDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ForgetPasswrodActivity forget = started(login, ForgetPasswrodActivity.class);
		// The recovery screen arrives with the name typed on the login screen already filled in.
		assertEquals(name, text(forget, "et_username"));
		type(forget, "et_mail", name + "@example.com");
		click(forget, "btn_findpassword");
		awaitToast("wd_sendemailsuccess");
		started(forget, LoginActivity.class);
	}

	@Test
	public void changedPasswordIsTheOneTheNextLoginNeeds() throws Exception {
		String name = unique("change");
		register(name, "oldpass1", "");
		// The uid is taken right after registering so the change below can be checked to keep the
		// same session.
		String uid = ProxyConfig.getInstance().getUserData().getUid();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, "wd_change_password");
		ChangePasswordActivity change = started(login, ChangePasswordActivity.class);
		assertEquals(name, text(change, "et_account"));
		type(change, "et_pwd", "oldpass1");
		type(change, "et_pwd2", "newpass1");
		click(change, "btn_changepassword");
		// A successful change reports a login to the game callback.
		assertEquals(DKMResultCode.SUCCESS, awaitLogin().getCode());
		assertEquals(uid, results.get(0).getUserInfo().getString("uid")); // the session goes on
		awaitToast("wd_passwordchangesuccess");
		// Cleared because awaitLogin returns results.get(0); without this the later wait would
		// return the change's result and not the new-password login.
		results.clear();
		login(name, "oldpass1");
		// The old password now gets the input-error message in the dialog.
		assertEquals(str("wd_inputpwerr"), shadowOf(awaitDialog()).getMessage().toString());
		login(name, "newpass1");
		assertUser(awaitLogin(), name);
	}

	@Test
	public void wrongOldPasswordOrSameNewOneIsRefused() {
		String name = unique("reset");
		register(name, "oldpass1", "");
		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
		type(reset, "wd_et_account", name);
		type(reset, "wd_et_old_password", "wrongold1");
		type(reset, "wd_et_new_password", "newpass1");
		click(reset, "wd_btn_reset");
		awaitToast("wd_oldpwfail");
		awaitMessage(reset, "wd_oldpwerror");
		// Cleared so that the final assertNull proves the same-password case sent no changepwd
		// request.
		server.clear();
		type(reset, "wd_et_old_password", "oldpass1");
		type(reset, "wd_et_new_password", "oldpass1");
		click(reset, "wd_btn_reset");
		awaitToast("wd_oldandnewpwsame");
		assertNull(server.last("/user/changepwd"));
	}
}
