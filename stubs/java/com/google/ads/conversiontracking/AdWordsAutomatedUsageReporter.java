// stand-in for AdWords automated usage reporting (keeps the conversion ids it was enabled for; nothing leaves the machine).
package com.google.ads.conversiontracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdWordsAutomatedUsageReporter {
	/** Read side for runs: conversion ids in call order (live list; a run may clear it). */
	public static final List<String> enabledIds = new ArrayList<String>();

	public static void enableAutomatedUsageReporting(Context context, String conversionId) { enabledIds.add(conversionId); }
}
