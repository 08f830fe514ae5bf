// Stand-in for the expansion-file downloader library's service proxy: registers the client's messenger with the service.
package com.fennerix.plugin.service.google.expansion.downloader;

import android.os.Message;
import android.os.Messenger;

public class DownloaderServiceMarshaller {
	public static IDownloaderService CreateProxy(final Messenger service) {
		return new IDownloaderService() {
			@Override
			public void onClientUpdated(Messenger clientMessenger) {
				Message m = Message.obtain(null, DownloaderClientMarshaller.MSG_CLIENT_UPDATED);
				m.replyTo = clientMessenger;
				DownloaderClientMarshaller.send(service, m);
			}
		};
	}
}
