/*
 * The current token lives only in a static field and is lost when the process ends, whereas the
 * Facebook SDK also caches it on the device.
 */
package com.facebook;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for the Facebook SDK (access token of the signed-in user; null when logged out). */
public class AccessToken {
	private static AccessToken current;
	private final String token;
	private final String userId;
	private final String applicationId = FacebookSdk.getApplicationId();
	private final Set<String> permissions;
	private final Set<String> declinedPermissions;
	private final long expiresAt;

	public AccessToken(String token, String userId, Collection<String> permissions, Collection<String> declined, long expiresAt) {
		this.token = token;
		this.userId = userId;
		this.permissions = new HashSet<>(permissions);
		this.declinedPermissions = new HashSet<>(declined);
		this.expiresAt = expiresAt;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		current = token;
	}

	public boolean isExpired() {
		return System.currentTimeMillis() >= expiresAt;
	}

	public String getToken() {
		return token;
	}

	public Set<String> getPermissions() {
		return permissions;
	}

	public Set<String> getDeclinedPermissions() {
		return declinedPermissions;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public String getUserId() {
		return userId;
	}
}
