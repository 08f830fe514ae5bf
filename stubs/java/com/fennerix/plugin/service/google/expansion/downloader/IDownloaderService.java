// Stand-in for the expansion-file downloader library's service interface: the client registers its messenger here.
package com.fennerix.plugin.service.google.expansion.downloader;

import android.os.Messenger;

/**
 * Unlike the library's interface, this one has no pause, continue, abort or status requests.
 */
public interface IDownloaderService {
	void onClientUpdated(Messenger clientMessenger);
}
