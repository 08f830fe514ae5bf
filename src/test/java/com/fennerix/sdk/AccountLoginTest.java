/*
 * Tests for the account-and-password login screen, which is reached from FirstLoginActivity
 * through its account entry; the helpers and the results list come from AccountTest.
 * accountLogin() types the name and password and clears the server's recorded requests. Then it
 * taps login, so any /user/login request seen afterwards belongs to this attempt. The tests cover
 * a right password, a wrong one and an empty account.
 */
package com.fennerix.sdk;

import static com.obbenex.test.Tests.await;
import static com.obbenex.test.Tests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ListView;

import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.sdk.activity.AccountLoginActivity;
import com.fennerix.sdk.activity.FirstLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

public class AccountLoginTest extends AccountTest {
	private AccountLoginActivity accountLogin(String name, String pwd) {
		FirstLoginActivity first = firstLogin();
		click(first, "wd_tv_account");
		AccountLoginActivity login = started(first, AccountLoginActivity.class);
		type(login, "wd_et_account", name);
		type(login, "wd_et_password", pwd);
		server.clear();
		click(login, "wd_btn_login");
		return login;
	}

	@Test
	public void rightPasswordLogsInAndIsOfferedNextTime() throws Exception {
		String name = unique("login");
		// With storage mounted, the login writes its shared account file under dkmgame/.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		register(name, "secret1", "");
		AccountLoginActivity login = accountLogin(name, "secret1");
		assertUser(awaitLogin(), name);
		assertTrue(login.isFinishing()); // the SDK's own close broadcast
		// The shared file holds Base64 text; decoded, it names the account but must not contain
		// the password.
		String shared = new String(Base64.getDecoder().decode(new String(Files.readAllBytes(
				new File(Environment.getExternalStorageDirectory(), "dkmgame/data.txt").toPath())).trim()));
		assertTrue(shared.contains(name));
		assertFalse(shared.contains("secret1"));
		JSONObject user = results.get(0).getUserInfo();
		for (String key : new String[] { "uid", "token", "review", "fb_info" }) {
			assertTrue(key, user.has(key));
		}
		// A fresh login screen fills in the last account and lists it first in the popup of saved
		// accounts.
		AccountLoginActivity again = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
		assertEquals(name, text(again, "wd_et_account"));
		click(again, "wd_iv_account_more");
		ListView offered = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(name, ((UserData) offered.getAdapter().getItem(0)).getPassport());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		String name = unique("wrong");
		register(name, "secret1", "");
		AccountLoginActivity login = accountLogin(name, "secret2");
		awaitMessage(login, "wd_pwerror");
		assertTrue(results.isEmpty());
	}

	@Test
	public void emptyFieldShowsItsMessageAndSendsNothing() {
		accountLogin("", "secret1");
		awaitToast("wd_inputaccout");
		// No login request reaches the server while the account field is empty.
		assertNull(server.last("/user/login"));
	}
}
