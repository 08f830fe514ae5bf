// stand-in for AdWords remarketing (keeps each report's id and parameters in memory; nothing leaves the machine).
package com.google.ads.conversiontracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdWordsRemarketingReporter {
	/** Read side for runs (live list; a run may clear it). */
	public static final List<Report> reports = new ArrayList<Report>();

	/** One reportWithConversionId call, as sent. */
	public static class Report {
		public final String id;
		public final Map<String, Object> params;

		Report(String id, Map<String, Object> params) { this.id = id; this.params = params; }
	}

	public static void reportWithConversionId(Context context, String conversionId, Map<String, Object> params) {
		reports.add(new Report(conversionId, params));
	}
}
