package com.facebook.login;

/** Stand-in for the Facebook SDK (who sees what the app posts). */
public enum DefaultAudience {
	FRIENDS
}
