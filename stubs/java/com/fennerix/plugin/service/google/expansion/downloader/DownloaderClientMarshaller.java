// Stand-in for the expansion-file downloader library's client side: starts the app's service, whose licence check always fails, so a connected client hears STATE_FAILED_UNLICENSED; nothing is downloaded.
package com.fennerix.plugin.service.google.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Map;
import java.util.WeakHashMap;

public class DownloaderClientMarshaller {
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	private static final int LVL_CHECK_REQUIRED = 1;

	static final int MSG_SERVICE_CONNECTED = 1;
	static final int MSG_STATE_CHANGED = 2;
	static final int MSG_CLIENT_UPDATED = 3;

	// Service started per application; its download state after the refused licence check.
	private static final Map<Context, Class<?>> started = new WeakHashMap<Context, Class<?>>();

	// No download ever completed here (the licence server refuses), so a licence check is always required.
	public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
			Class<?> serviceClass) throws NameNotFoundException {
		started.put(context.getApplicationContext(), serviceClass);
		context.startService(new Intent(context, serviceClass));
		return LVL_CHECK_REQUIRED;
	}

	public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
		return new IStub() {
			private boolean connected;
			private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (!connected) {
						return;
					}
					if (msg.what == MSG_SERVICE_CONNECTED) {
						client.onServiceConnected((Messenger) msg.obj);
					} else if (msg.what == MSG_STATE_CHANGED) {
						client.onDownloadStateChanged(msg.arg1);
					}
				}
			});

			@Override
			public Messenger getMessenger() {
				return messenger;
			}

			@Override
			public void connect(Context c) {
				connected = true;
				Message m = Message.obtain(null, MSG_SERVICE_CONNECTED);
				m.obj = new Messenger(new ServiceHandler(c.getApplicationContext(), serviceClass));
				send(messenger, m);
			}

			@Override
			public void disconnect(Context c) {
				connected = false;
			}
		};
	}

	static void send(Messenger to, Message m) {
		try {
			to.send(m);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	// The service's side: a client that registers hears the state of a started download.
	private static class ServiceHandler extends Handler {
		private final Context app;
		private final Class<?> serviceClass;

		ServiceHandler(Context app, Class<?> serviceClass) {
			super(Looper.getMainLooper());
			this.app = app;
			this.serviceClass = serviceClass;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_CLIENT_UPDATED && msg.replyTo != null && serviceClass.equals(started.get(app))) {
				send(msg.replyTo, Message.obtain(null, MSG_STATE_CHANGED, IDownloaderClient.STATE_FAILED_UNLICENSED, 0));
			}
		}
	}
}
