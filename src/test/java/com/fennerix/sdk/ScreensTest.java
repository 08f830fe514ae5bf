/*
 * Drives screens that need only the running SDK from startGame. Each screen is built with an
 * intent whose url extra may be null, then checked through its views, its dialogs and the
 * activities it starts. The history-list test renders rows from an adapter and reads the drawable
 * resource behind each row's icon, including an icon placed on shared storage. The float test
 * toggles FloatManager's close flag and looks for an ImageView on the game's decor view.
 */
package com.fennerix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennerix.proxy.framework.floatview.FloatManager;
import com.fennerix.sdk.activity.AgreementActivity;
import com.fennerix.sdk.activity.CustomerActivity;
import com.fennerix.sdk.activity.DkmGoWebsiteActivity;
import com.fennerix.sdk.activity.DkmMainActivity;
import com.fennerix.sdk.activity.LoginActivity;
import com.fennerix.sdk.adapter.HistoryQuestionListAdapter;
import com.fennerix.sdk.bean.FeedBackProblem;
import com.fennerix.sdk.view.LoadingDialog;
import com.fennerix.util.base.ResourcesUtil;
import com.obbenex.player.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/** The screens a host opens by class once the SDK is up (agreement, website, customer service, main page), the history list and the float icon. */
public class ScreensTest extends AccountTest {
	/**
	 * The url goes in as an extra, null for screens that don't read it, and setup runs the
	 * lifecycle so the view tree exists.
	 */
	private static <T extends Activity> T open(Class<T> cls, String url) {
		Intent intent = new Intent().putExtra("url", url);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Resolves a view id by name through ResourcesUtil, the same lookup the base class helpers
	 * use.
	 */
	private static View view(Activity a, String id) {
		return a.findViewById(ResourcesUtil.getViewID(a, id));
	}

	@Test
	public void agreementShowsTextAndCloses() throws Exception {
		AgreementActivity a = open(AgreementActivity.class, null);
		// The text view must show the asset's text; both sides are trimmed, so leading or trailing
		// whitespace doesn't matter.
		try (InputStream in = a.getAssets().open("agreement.txt")) {
			String text = new String(in.readAllBytes(), "UTF-8");
			assertEquals(text.trim(), ((TextView) view(a, "tv_msg")).getText().toString().trim());
		}
		view(a, "btn_ok").performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void websiteLoadsUrlWithLoadingDialog() {
		String url = "http://127.0.0.1:18626/help";
		DkmGoWebsiteActivity a = open(DkmGoWebsiteActivity.class, url);
		WebView web = (WebView) view(a, "webview");
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// A LoadingDialog is shown while the page loads; calling the WebViewClient's
		// onPageFinished by hand must close it.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof LoadingDialog && loading.isShowing());
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertFalse(loading.isShowing());
		view(a, "back").performClick();
		assertTrue(a.isFinishing());

		DkmGoWebsiteActivity b = open(DkmGoWebsiteActivity.class, url);
		b.onBackPressed();
		assertTrue(b.isFinishing());
		// An empty url makes the screen finish straight after setup.
		assertTrue(open(DkmGoWebsiteActivity.class, "").isFinishing());
	}

	@Test
	public void customerShowsDefaultContactAndLeadsToLogin() {
		CustomerActivity a = open(CustomerActivity.class, null);
		// With no contact data the default contact string is shown and the question icon is
		// hidden.
		assertEquals(a.getString(R.string.wd_customer_default), ((TextView) view(a, "wd_custom_tv")).getText().toString());
		assertEquals(View.GONE, view(a, "iv_question").getVisibility());
		view(a, "iv_callback").performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());

		CustomerActivity b = open(CustomerActivity.class, null);
		// Back returns false here and, like the callback icon, starts LoginActivity and finishes
		// the screen.
		assertFalse(b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(LoginActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
		assertTrue(b.isFinishing());
	}

	@Test
	public void mainPageShowsWebFragment() {
		DkmMainActivity a = open(DkmMainActivity.class, null);
		// The fragment's views are not attached until the main looper runs its posted work, so the
		// looper is idled before the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		// Looks up the container by this fixed id and expects the WebView as its first child.
		ViewGroup frame = a.findViewById(Integer.MAX_VALUE - 2);
		WebView web = (WebView) frame.getChildAt(0);
		assertEquals("http://www.baidu.com", shadowOf(web).getLastLoadedUrl());
	}

	private static FeedBackProblem problem(String q, String qDate, String answer, String aDate) {
		FeedBackProblem p = new FeedBackProblem();
		p.setQuestion(q);
		p.setQuestion_date(qDate);
		p.setFeedback(answer);
		p.setFeedback_date(aDate);
		return p;
	}

	/**
	 * These helpers assume a row layout: child 0 is the question line and child 1 the answer line.
	 * Each line holds its text at index 1, and the icon is child 0 of the answer line.
	 */
	private static TextView text(View row, int line) {
		return (TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(line)).getChildAt(1);
	}

	private static int icon(View row) {
		ImageView iv = (ImageView) ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0);
		// Reports which drawable resource the icon's background was created from.
		return shadowOf(iv.getBackground()).getCreatedFromResId();
	}

	@Test
	public void historyListShowsAnswersAndPending() throws Exception {
		HistoryQuestionListAdapter adapter = new HistoryQuestionListAdapter(game);
		adapter.setList(Arrays.asList(problem("Lost my items", "2024-05-01", "They are back", "2024-05-02"),
				problem("Cannot pay", "null", "", "")));
		// Only the first entry is counted until setShowNextData(true) brings in the rest.
		assertEquals(1, adapter.getCount());
		adapter.setShowNextData(true);
		assertEquals(2, adapter.getCount());
		LinearLayout list = new LinearLayout(game);
		View answered = adapter.getView(0, null, list);
		// Each line joins its text and its date with two spaces.
		assertEquals("Lost my items  2024-05-01", text(answered, 0).getText().toString());
		assertEquals("They are back  2024-05-02", text(answered, 1).getText().toString());
		assertEquals(R.drawable.question_response, icon(answered));
		View pending = adapter.getView(1, null, list);
		// A date given as the string null shows as empty, and the empty answer is replaced by a
		// fixed waiting message.
		assertEquals("Cannot pay  ", text(pending, 0).getText().toString());
		assertEquals("你的问题已提交，请耐心等待，如有必要，请联系客服", text(pending, 1).getText().toString());
		assertEquals(R.drawable.question_notresponse, icon(pending));
		// The answered row is passed as convertView, to check that a reused row takes the pending
		// text and icon and does not keep the old ones.
		View recycled = adapter.getView(1, answered, list);
		assertEquals("Cannot pay  ", text(recycled, 0).getText().toString());
		assertEquals(R.drawable.question_notresponse, icon(recycled));

		// the pending icon from the resource folder on shared storage
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A PNG at this path on mounted external storage must replace the built-in pending icon
		// for rows created afterwards.
		File icon = new File(Environment.getExternalStorageDirectory(), "dkmgame/resource/question_notresponse.png");
		icon.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(icon)) {
			Bitmap.createBitmap(18, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		View fresh = adapter.getView(1, null, list);
		assertTrue(icon(fresh) != R.drawable.question_notresponse);
	}

	/**
	 * Returns the first ImageView directly under the decor view, or null when the float icon is
	 * not attached.
	 */
	private static ImageView floatIcon(Activity a) {
		ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++) {
			if (decor.getChildAt(i) instanceof ImageView) {
				return (ImageView) decor.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void floatIconShowsAndCloses() {
		FloatManager fm = FloatManager.getInstance();
		// With the close flag false, showFloat adds no icon; the icon appears only after
		// setFloatClose(true).
		fm.setFloatClose(false);
		fm.showFloat(game);
		assertNull(floatIcon(game));
		fm.setFloatClose(true);
		fm.showFloat(game);
		ImageView icon = floatIcon(game);
		assertEquals(R.drawable.wd_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
		fm.closeFloat();
		assertNull(floatIcon(game));
	}
}
