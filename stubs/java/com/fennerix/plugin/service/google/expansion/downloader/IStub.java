// Stand-in for the expansion-file downloader library's client stub: connects a client to the (never downloading) service.
package com.fennerix.plugin.service.google.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

public interface IStub {
	Messenger getMessenger();

	void connect(Context c);

	void disconnect(Context c);
}
