/*
 * Runs the whole start-up path as one test and prints what happens, with no asserts. It goes
 * through the launcher, the storage grant, the game activity, activation and the logo dialog. It
 * then makes the game-side AndroidClass calls, including an info post to a second server. Finally
 * it follows the activities the last screen started until none remain, and draws the final window
 * to a PNG.
 */
package com.obbenex.player;

import static com.obbenex.test.Tests.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.github.dfqin.grantor.PermissionActivity;
import com.obbenex.test.Tests;
import com.obbenex.unity.AndroidClass;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import stub.server.AccountServer;

/**
 * The program's start under Robolectric (mvn test -Pstart): the account server stand-in, the
 * launcher, the permissions granted, the logo, the game's first calls; each message the game
 * receives is printed, and the screen shown at the end is saved to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

	@Test
	public void start() throws Exception {
		AccountServer server = Tests.server();
		// This second server, on INFO_PORT, is where the PostInfo post is awaited below.
		AccountServer info = AccountServer.start(AccountServer.INFO_PORT);
		System.out.println("account server stand-in on ports " + server.port() + " and " + info.port());
		AppStart launcher = Robolectric.buildActivity(AppStart.class).setup().get();
		String[] storage = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
		PermissionActivity ask = Tests.started(launcher, PermissionActivity.class);
		Tests.grant(storage);
		// Phone state is granted as well, since activation needs it alongside read storage, as
		// AppStartTest shows.
		Tests.grant(Manifest.permission.READ_PHONE_STATE);
		ask.onRequestPermissionsResult(64, storage,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		Activity game = Tests.started(launcher, UnityPlayerActivity.class);
		await("activation", () -> server.last("/sdk/active") != null);
		System.out.println("logo shown: " + ShadowDialog.getLatestDialog().isShowing());
		// Advancing the main looper by three seconds shows whether the logo dialog is still up
		// after that time.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println("logo shown after 3 s: " + ShadowDialog.getLatestDialog().isShowing());

		System.out.println("game: Init -> " + AndroidClass.Init(""));
		// InitComplete returns the string true once init has finished, and it is polled before
		// Login is called.
		await("init", () -> "true".equals(AndroidClass.InitComplete("")));
		System.out.println("game: InitComplete -> " + AndroidClass.InitComplete(""));
		System.out.println("game: Login -> " + AndroidClass.Login(""));
		System.out.println("game: PostInfo -> " + AndroidClass.PostInfo("type:login;level:1"));
		await("info post", () -> info.last("/") != null);
		System.out.println("info server received: " + info.last("/"));
		// Runs pending main-thread work so that activities started by the calls above are
		// recorded.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Activity shown = game;
		// Walks the chain of started activities, building each from its intent, so that shown ends
		// as the last screen opened; intents with no component are skipped.
		for (Intent next; (next = shadowOf(shown).getNextStartedActivity()) != null;) {
			if (next.getComponent() == null) continue;
			shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
		}
		System.out.println("shown: " + shown.getClass().getName());
		System.out.println("game received: " + UnityPlayer.receivedMessages());
		save(shown.getWindow().getDecorView(), "target/start-screen.png");
	}

	private static void save(View view, String path) throws Exception {
		// Width and height are at least 1, because createBitmap rejects a size of zero and an
		// unmeasured view reports 0.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved to " + path);
	}
}
