// Stand-in for Google Play services (the client the sign-in API is used through). It keeps the options
// each API was added with; there is no Play services process to bind to on this machine, so connect
// and disconnect only record the state.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context context;
		private final Map<Api<?>, Object> apis = new HashMap<>();

		public Builder(Context context) {
			this.context = context;
		}

		public <O> Builder addApi(Api<O> api, O options) {
			apis.put(api, options);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context, apis);
		}
	}

	private final Context context;
	private final Map<Api<?>, Object> apis;
	private boolean connected;

	GoogleApiClient(Context context, Map<Api<?>, Object> apis) {
		this.context = context;
		this.apis = apis;
	}

	public Context getContext() {
		return context;
	}

	@SuppressWarnings("unchecked")
	public <O> O getOptions(Api<O> api) {
		return (O) apis.get(api);
	}

	/**
	 * Unlike the library, this client never calls a ConnectionCallbacks or
	 * OnConnectionFailedListener.
	 */
	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}
}
