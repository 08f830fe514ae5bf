package bolts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** Stand-in for the Bolts app-links helper of the Facebook SDK: reads an inbound app link. */
public class AppLinks {
	public static Uri getTargetUrlFromInboundIntent(Context context, Intent intent) {
		Bundle appLinkData = intent == null ? null : intent.getBundleExtra("al_applink_data");
		String url = appLinkData == null ? null : appLinkData.getString("target_url");
		// Without link data this gives null, while Bolts falls back to the intent's data.
		return url == null ? null : Uri.parse(url);
	}
}
