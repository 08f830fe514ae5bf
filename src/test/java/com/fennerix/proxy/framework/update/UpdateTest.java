/*
 * Robolectric tests cover the update paths. These are the Google Play expansion-file check at
 * start, the APK update dialogs with their UpdateService download, and the OBB download driven by
 * a config file, both through updateActivity and through ObbDownActivity. game() starts
 * UnityPlayerActivity and a local HttpServer that serves whatever files holds for a path, or 404.
 * url() builds addresses on that server's port, so it must be called after game(). Dialogs are
 * read through ShadowAlertDialog, and clicks idle the main looper so posted work runs. stop()
 * shuts the server and resets the default locale after each test.
 */
package com.fennerix.proxy.framework.update;

import static com.obbenex.test.Tests.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fennerix.plugin.service.google.expansion.downloader.IDownloaderClient;
import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.down.FlikerProgressBar;
import com.fennerix.proxy.framework.down.ObbDownActivity;
import com.fennerix.proxy.framework.global.GooglePlayExpansionDownload;
import com.fennerix.proxy.framework.global.apkexpansion.AkDownloaderService;
import com.fennerix.proxy.framework.util.AppInfo;
import com.fennerix.proxy.framework.util.MD5Util;
import com.fennerix.util.base.ResourcesUtil;
import com.obbenex.player.AppStart;
import com.obbenex.player.UnityPlayerActivity;
import com.obbenex.test.ShadowDownloads;
import com.obbenex.test.Tests;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * 100,000 zero bytes, served both as the APK and as the OBB; downloads are compared byte for
	 * byte and by MD5.
	 */
	private static final byte[] DATA = new byte[100000];
	/**
	 * A concurrent map, because the server's handler thread reads it while the test thread adds
	 * files.
	 */
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private HttpServer http;
	private final Application app = RuntimeEnvironment.getApplication();

	/** The game started (without the permissions, so no activation) and a local file server. */
	private Activity game() throws Exception {
		// Port 0 lets the system pick a free port, which url() reads back.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			byte[] body = files.get(ex.getRequestURI().getPath());
			// For a 404 a length of -1 sends no body; for 200 the exact body length is announced.
			ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try (OutputStream out = ex.getResponseBody()) {
				if (body != null) {
					out.write(body);
				}
			}
		});
		http.start();
		Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		while (shadowOf(app).getNextStartedActivity() != null);
		return game;
	}

	private String url(String path) {
		return "http://127.0.0.1:" + http.getAddress().getPort() + path;
	}

	@After
	public void stop() {
		// Resets the locale that the German-locale test changes.
		Locale.setDefault(Locale.US);
		if (http != null) {
			http.stop(0);
		}
	}

	private static String button(AlertDialog d, int which) {
		return d.getButton(which).getText().toString();
	}

	private static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		// The click's handlers are posted to the main looper; idling runs them before the test
		// looks at the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog shown() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void expansionCheckAtInitTriesTheLicensedDownloadWhenTheMainFileIsMissing() throws Exception {
		List<Integer> checks = new ArrayList<>(), states = new ArrayList<>();
		GooglePlayExpansionDownload obb = GooglePlayExpansionDownload.getInstance();
		obb.setCheckDownloadRequired(checks::add);
		obb.setDownloadStateChangedListener(states::add);
		Tests.server();
		Tests.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		assertEquals(List.of(1), checks); // licence check required
		// With the main file missing, the start launches AkDownloaderService, and without a
		// licence its download state turns to unlicensed.
		assertEquals(AkDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		await("unlicensed", () -> states.contains(IDownloaderClient.STATE_FAILED_UNLICENSED));

		// The main expansion file name is main.<version code>.<package>.obb; version 5 of package
		// a.b would give main.5.a.b.obb.
		String name = "main." + AppInfo.getVersionCode() + "." + game.getPackageName() + ".obb";
		File main = new File(game.getObbDir(), name);
		Files.write(main.toPath(), DATA);
		checks.clear();
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		assertEquals(List.of(10015), checks); // files present
		// true selects the main expansion file.
		assertEquals(name, obb.getExpansionFilesName(true));
		assertEquals(main.getPath(), obb.getExpansionFilesFullPath(true));
		assertEquals(game.getObbDir().getPath(), obb.getExpansionSaveFilePath());
	}

	@Test
	public void acceptedUpdateDownloadsTheApkWithProgressAndAsksToInstallIt() throws Exception {
		Locale.setDefault(Locale.GERMANY); // a comma as the decimal separator
		game();
		files.put("/game.apk", DATA);
		// UPDATE_NOTHING shows no dialog, whatever the URL.
		updateActivity.CheckUpdate(updateActivity.UPDATE_NOTHING, url("/game.apk"));
		assertNull(shown());
		updateActivity.CheckUpdate(updateActivity.UPDATE_OPTIONAL, url("/game.apk"));
		assertEquals("Later", button(shown(), DialogInterface.BUTTON_NEGATIVE));
		click(shown(), DialogInterface.BUTTON_POSITIVE);
		Intent start = shadowOf(app).getNextStartedService();
		// The service started by the positive click is built by hand from the captured intent,
		// since Robolectric does not run started services itself.
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		await("installer", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded file, which must equal DATA.
		assertArrayEquals(DATA, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's RemoteViews are inflated so the percent text can be read.
		View item = shadowOf(nm).getNotification(0).contentView.apply(app, null);
		TextView percent = item.findViewById(ResourcesUtil.getViewID(app, "wd_notificationPercent"));
		// Even under the German locale the finished download reads 100%, with no decimal part.
		assertEquals("100%", percent.getText().toString());
	}

	@Test
	public void forcedUpdateOffersCloseAndLaterPutsAnOptionalOneOff() throws Exception {
		game();
		// A forced update with an empty URL shows no dialog.
		updateActivity.CheckUpdate(updateActivity.UPDATE_FORCED, "");
		assertNull(shown());
		updateActivity.CheckUpdate(updateActivity.UPDATE_FORCED, url("/game.apk"));
		assertEquals("Close", button(shown(), DialogInterface.BUTTON_NEGATIVE));
		// The forced dialog cannot be cancelled, so only its buttons close it.
		assertFalse(shadowOf(shown()).isCancelable());
		updateActivity.CheckUpdate(updateActivity.UPDATE_OPTIONAL, url("/game.apk"));
		AlertDialog optional = shown();
		// Later dismisses the optional dialog, keeps the update type as optional and starts no
		// download service.
		click(optional, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(optional.isShowing());
		assertEquals(updateActivity.UPDATE_OPTIONAL, updateActivity.CheckUpDateType);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	@Config(shadows = ShadowDownloads.class)
	public void obbConfigLeadsToTheObbDownloadWithProgressThenARestartAndItsMd5IsChecked() throws Exception {
		Activity game = game();
		File obb = new File(ProxyConfig.getObbDownloadPath(game), "game.obb");
		// %032x keeps the leading zeros that BigInteger drops, so the MD5 is always 32 hex digits.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(DATA)));
		config(md5);
		updateActivity.downloadObbConfig(url("/obb"), "obb.json");
		await("obb dialog", () -> shown() != null);
		AlertDialog ask = shown();
		FlikerProgressBar bar = ask.findViewById(ResourcesUtil.getViewID(game, "wd_flikerbar"));
		// The progress bar stays hidden until a download starts.
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals("Close", button(ask, DialogInterface.BUTTON_NEGATIVE));
		click(ask, DialogInterface.BUTTON_POSITIVE); // the file is not on the server yet: the download fails
		assertEquals(View.VISIBLE, bar.getVisibility());
		DownloadManager downloads = (DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE);
		// The first row of the download query must reach the failed status before the file is put
		// on the server.
		await("failed download", () -> {
			try (Cursor c = downloads.query(new DownloadManager.Query())) {
				return c.moveToFirst() && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED;
			}
		});
		files.put("/obb/game.obb", DATA);
		// Each poll taps the button again, so a later tap starts a new download that now succeeds.
		await("obb downloaded on a later tap", () -> {
			click(ask, DialogInterface.BUTTON_POSITIVE);
			return bar.isFinish();
		});
		assertEquals(md5, MD5Util.getFileMD5(obb.getPath()));
		// After the OBB is in place the process is killed, and an alarm is set to relaunch
		// AppStart.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(AppStart.class.getName(), relaunch.getComponent().getClassName());

		updateActivity.downloadObbConfig(url("/obb"), "obb.json");
		// With the saved file's MD5 matching the config, only a log line follows and no new dialog
		// is shown.
		await("md5 matched", () -> ShadowLog.getLogsForTag("updateActivity").stream()
				.anyMatch(l -> l.msg.equals("obb is already downed!")));
		assertTrue(ask == shown());
		// A config whose MD5 differs from the saved file leads to a new dialog.
		config("0123456789abcdef0123456789abcdef");
		updateActivity.downloadObbConfig(url("/obb"), "obb.json");
		await("wrong md5 asks again", () -> shown() != ask);
	}

	/**
	 * Serves the config at /obb/obb.json, naming game.obb, its MD5 and the app's version code.
	 */
	private void config(String md5) {
		files.put("/obb/obb.json", ("{\"file\":\"game.obb\",\"md5\":\"" + md5 + "\",\"version\":\""
				+ AppInfo.getVersionCode() + "\"}").getBytes());
	}

	@Test
	@Config(shadows = ShadowDownloads.class)
	public void obbScreenDownloadsFromItsDialogToOneHundredThenRestartsAndKeepsTheBackKey() throws Exception {
		Activity game = game();
		files.put("/obb/game.obb", DATA);
		SharedPreferences ids = game.getSharedPreferences("WdSdkObb", Context.MODE_PRIVATE);
		ids.edit().putLong("downloadId", 4242).commit(); // a download the system has removed
		Intent intent = new Intent(game, ObbDownActivity.class).putExtra("file", "game.obb").putExtra("md5", "")
				.putExtra("version", 0).putExtra("obbUrl", url("/obb"));
		ObbDownActivity screen = Robolectric.buildActivity(ObbDownActivity.class, intent).setup().get();
		// onKeyDown returns false for the back key on this screen.
		assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog ask = shown();
		FlikerProgressBar bar = ask.findViewById(ResourcesUtil.getViewID(game, "wd_flikerbar"));
		assertEquals("Close", button(ask, DialogInterface.BUTTON_NEGATIVE));
		click(ask, DialogInterface.BUTTON_POSITIVE);
		// The positive tap resets the stale download ID to 0.
		await("removed download forgotten", () -> ids.getLong("downloadId", -1) == 0);
		File obb = new File(ProxyConfig.getObbDownloadPath(game), "game.obb");
		await("obb screen at 100 % on a later tap", () -> {
			click(ask, DialogInterface.BUTTON_POSITIVE);
			return bar.isFinish();
		});
		assertArrayEquals(DATA, Files.readAllBytes(obb.toPath()));
		// The screen finishes once the download is complete, before the restart.
		assertTrue(screen.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(AppStart.class.getName(), relaunch.getComponent().getClassName());
	}
}
