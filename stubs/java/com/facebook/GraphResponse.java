package com.facebook;

import org.json.JSONObject;

/** Stand-in for the Facebook SDK (Graph API answer; a null body means the request failed). */
public class GraphResponse {
	private final JSONObject json;

	GraphResponse(JSONObject json) {
		this.json = json;
	}

	public JSONObject getJSONObject() {
		return json;
	}
}
