/*
 * Builds the answer in memory from the token; the Facebook SDK sends the request over the network
 * to the Graph API.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK (Graph API requests): answers "/me" and "/me/ids_for_business"
 * locally from the token's user, on the main looper. No or expired token, or another path: null body.
 */
public class GraphRequest {
	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	private final AccessToken token;
	private final String path;
	private final Callback callback;
	private Bundle parameters = new Bundle();

	private GraphRequest(AccessToken token, String path, Callback callback) {
		this.token = token;
		this.path = path;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken token, final GraphJSONObjectCallback callback) {
		return new GraphRequest(token, "/me", response -> callback.onCompleted(response.getJSONObject(), response));
	}

	public static GraphRequest newGraphPathRequest(AccessToken token, String graphPath, Callback callback) {
		return new GraphRequest(token, graphPath, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		final GraphResponse response = new GraphResponse(answer());
		new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
	}

	private JSONObject answer() {
		// Here, a missing or expired token only gives a null body, while the Graph API answers
		// with an error.
		if (token == null || token.isExpired()) {
			return null;
		}
		String id = token.getUserId();
		try {
			if ("/me".equals(path)) {
				JSONObject me = new JSONObject().put("id", id).put("name", FacebookActivity.nameOf(id))
						.put("email", FacebookActivity.emailOf(id))
						.put("picture", new JSONObject().put("data", new JSONObject()
								.put("url", "http://127.0.0.1/facebook/" + id + "/picture.png")));
				JSONObject out = new JSONObject();
				for (String field : parameters.getString("fields", "id,name").split(",")) {
					if (me.has(field.trim())) {
						out.put(field.trim(), me.get(field.trim()));
					}
				}
				return out;
			}
			if ("/me/ids_for_business".equals(path)) {
				String other = Long.toString(UUID.nameUUIDFromBytes((id + "/business").getBytes()).getMostSignificantBits() >>> 12);
				return new JSONObject().put("data", new JSONArray()
						.put(new JSONObject().put("id", id)).put(new JSONObject().put("id", other)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
