// Stand-in for the XG push service: it binds the account alias for this device in memory, where a
// run can read it; nothing leaves the machine.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
	private static String account;

	public static void registerPush(Context context, String alias) {
		account = alias;
	}

	/** The alias the game registered last, or null. */
	public static String registeredAccount() {
		return account;
	}
}
