// stand-in for AdWords conversion tracking (keeps reported conversions and registered referrers in memory; nothing leaves the machine).
package com.google.ads.conversiontracking;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class AdWordsConversionReporter {
	/** Read side for runs (live lists; a run may clear them). */
	public static final List<Conversion> conversions = new ArrayList<Conversion>();
	public static final List<Uri> referrers = new ArrayList<Uri>();

	/** One reportWithConversionId call, as sent. */
	public static class Conversion {
		public final String id, label, value;
		public final boolean repeatable;

		Conversion(String id, String label, String value, boolean repeatable) {
			this.id = id;
			this.label = label;
			this.value = value;
			this.repeatable = repeatable;
		}
	}

	public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean repeatable) {
		conversions.add(new Conversion(conversionId, label, value, repeatable));
	}

	public static void registerReferrer(Context context, Uri uri) { referrers.add(uri); }
}
