// stand-in for Adjust (keeps the config, tracked events and session calls in memory; nothing leaves the machine).
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
	private static AdjustConfig config;
	private static final List<AdjustEvent> events = new ArrayList<AdjustEvent>();
	private static final List<String> sessionCalls = new ArrayList<String>();

	public static void onCreate(AdjustConfig c) { config = c; }

	public static void trackEvent(AdjustEvent e) { events.add(e); }

	public static void onResume() { sessionCalls.add("resume"); }

	public static void onPause() { sessionCalls.add("pause"); }

	// read side for runs
	public static AdjustConfig sentConfig() { return config; }

	public static List<AdjustEvent> sentEvents() { return events; }

	/** "resume" / "pause" in call order. */
	public static List<String> sessionCalls() { return sessionCalls; }

	public static int count(String call) {
		int n = 0;
		for (String s : sessionCalls) if (s.equals(call)) n++;
		return n;
	}

	public static void reset() { config = null; events.clear(); sessionCalls.clear(); }
}
