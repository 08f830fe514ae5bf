package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view (not the engine): it takes the game activity as
 * the current one, shows an empty frame where the engine would draw, and keeps each message that
 * the game's native side hands to the engine so that a run can read what the game received.
 */
public class UnityPlayer extends FrameLayout {
	public static Activity currentActivity;

	private static final List<String> messages = new ArrayList<String>();

	public UnityPlayer(Activity activity) {
		super(activity);
		currentActivity = activity;
	}

	/** Called by the native gamedll stand-in for every message the game receives. */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		synchronized (messages) {
			messages.add(message);
		}
		System.out.println("game received: " + message);
	}

	/** The messages the game has received so far, oldest first. */
	public static List<String> receivedMessages() {
		synchronized (messages) {
			return new ArrayList<String>(messages);
		}
	}

	public void quit() {
		currentActivity = null;
	}
}
