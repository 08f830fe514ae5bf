/*
 * Robolectric tests drive FBOpenApi and FacebookSdkManager through login, business IDs, shares,
 * invite, game request and logout. Every callback lands in got as a "code info" string. login()
 * starts the login and plays the Facebook screen to accept or cancel it. It passes the screen's
 * result to FBOpenApi.onActivityResult and consumes the first callback, checking code 1 on accept
 * and -1 on cancel. Most tests build on it.
 */
package com.fennerix.proxy.framework.global;

import static com.obbenex.test.Tests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.FacebookActivity;
import com.obbenex.player.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FBOpenApiTest {
	/**
	 * Callbacks append in arrival order, and login() removes the entry it consumes, so later
	 * assertions index from zero.
	 */
	private final List<String> got = new ArrayList<>();
	private Activity host;

	@Before
	public void initSdk() {
		// A fully set-up activity is needed because the login starts the Facebook screen for a
		// result from it.
		host = Robolectric.buildActivity(Activity.class).setup().get();
		FBOpenApi.getInstance().initSdk(host);
	}

	private void heard(int code, String info) {
		got.add(code + " " + info);
	}

	/** Login through the Facebook screen; its result is handed on as BaseActivity does. */
	private JSONObject login(boolean accept) throws Exception {
		FBOpenApi.getInstance().FBlogin("public_profile,user_friends,email", this::heard);
		// The captured request code and intent are what tie the screen's result back to this login
		// request.
		IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
		FacebookActivity screen = Robolectric.buildActivity(FacebookActivity.class, asked.intent).setup().get();
		if (accept) {
			screen.findViewById(android.R.id.button1).performClick();
		} else {
			screen.onBackPressed();
		}
		FBOpenApi.getInstance().onActivityResult(asked.requestCode, shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		await("login", () -> !got.isEmpty());
		String answer = got.remove(0);
		// The code is the text before the first space; for an accepted login "1 {...}" gives "1".
		assertEquals(accept ? "1" : "-1", answer.substring(0, answer.indexOf(' ')));
		return new JSONObject(answer.substring(answer.indexOf(' ') + 1));
	}

	@Test
	public void loginGivesTheUserInfo() throws Exception {
		JSONObject info = login(true);
		// ErrorCode is true for an accepted login here and false for a cancelled one, as the next
		// test checks.
		assertTrue(info.getBoolean("ErrorCode"));
		assertEquals(host.getString(R.string.facebook_app_id), info.getString("appID"));
		assertTrue(info.getString("tokenString").length() > 0);
		JSONObject own = new JSONObject(info.getString("fb_private"));
		assertEquals("user" + info.getString("userID") + "@example.com", own.getString("email"));
		assertTrue(own.getString("photo").contains(info.getString("userID")));
	}

	@Test
	public void cancelledLoginGivesMinusOne() throws Exception {
		assertEquals(false, login(false).getBoolean("ErrorCode"));
	}

	@Test
	public void businessIdsComeJoinedByCommas() throws Exception {
		String user = login(true).getString("userID");
		FBOpenApi.getInstance().FBAccountBusinessId(this::heard);
		await("business ids", () -> !got.isEmpty());
		// An entry such as "1 a,b" is split on the space and then on commas; the first of the two
		// IDs must be the logged-in user.
		String[] ids = got.get(0).split(" ")[1].split(",");
		assertEquals("1", got.get(0).split(" ")[0]);
		assertEquals(2, ids.length);
		assertEquals(user, ids[0]);
	}

	@Test
	public void linkAndImageSharesReportSuccess() throws Exception {
		File png = new File(host.getCacheDir(), "shot.png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		FBOpenApi.getInstance().FBGameShare("{\"Type\":\"share_type_link\",\"Url\":\"http://127.0.0.1/game\"}", this::heard);
		FBOpenApi.getInstance().FBGameShare("{\"Type\":\"share_type_image\",\"ImageUrl\":\"" + png + "\"}", this::heard);
		await("shares", () -> got.size() == 2);
		assertTrue(got.get(0).startsWith("1 ") && got.get(1).startsWith("1 "));
	}

	@Test
	public void shareWithoutTypeCallsNothing() {
		FBOpenApi.getInstance().FBGameShare("{\"Url\":\"http://127.0.0.1/game\"}", this::heard);
		// Idling the main looper runs anything already posted, so an empty list afterwards means
		// no callback was queued at all.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(got.isEmpty());
	}

	@Test
	public void inviteAndGameRequestReportToTheirListeners() {
		FBOpenApi.getInstance().FBGameInvite(
				"{\"ApplinkUrl\":\"http://127.0.0.1/app\",\"PreviewImageUrl\":\"http://127.0.0.1/p.png\"}", this::heard);
		FacebookSdkManager.getInstance().FBGameRequest("{\"Title\":\"Join\",\"Message\":\"Play\",\"ActionType\":1}",
				this::heard);
		await("invite and request", () -> got.size() == 2);
		// The game request reports its info as digits only, for example "1 123".
		assertTrue(got.get(0).startsWith("1 ") && got.get(1).matches("1 \\d+"));
	}

	@Test
	public void logoutClearsTheToken() throws Exception {
		String token = login(true).getString("tokenString");
		FacebookSdkManager.getInstance().FBcurrentAccessToken("", this::heard);
		FBOpenApi.getInstance().FBlogout("", this::heard);
		FacebookSdkManager.getInstance().FBcurrentAccessToken("", this::heard);
		// There is no await, so all three callbacks must have been delivered by the time the calls
		// return. After logout the token query reports -1 with empty info.
		assertEquals(List.of("1 " + token, "1 success", "-1 "), got);
	}
}
