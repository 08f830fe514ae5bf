package com.obbenex.test;

import android.app.DownloadManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Stand-in for the platform's download service behind DownloadManager: Robolectric's shadow only
 * records requests; this one also fetches each into its destination file on a background thread,
 * with the total unknown (-1) until the server answers and the last byte counted once the file is closed.
 */
@Implements(DownloadManager.class)
public class ShadowDownloads extends ShadowDownloadManager {
	@Implementation
	@Override
	protected long enqueue(DownloadManager.Request request) {
		// The id comes from Robolectric's own bookkeeping, so the shadow's query and remove calls
		// still see this request.
		long id = super.enqueue(request);
		final ShadowRequest r = Shadow.extract(request);
		// The total stays -1 until the server answers and fetch sets it.
		r.setTotalSize(-1);
		// The fetch runs off the calling thread, so enqueue returns the id at once, as the
		// platform's does.
		new Thread(() -> fetch(r)).start();
		return id;
	}

	private static void fetch(ShadowRequest r) {
		try {
			URLConnection c = new URL(r.getUri().toString()).openConnection();
			InputStream in = c.getInputStream();
			long total = c.getContentLengthLong();
			r.setTotalSize(total);
			File file = new File(r.getDestination().getPath());
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			long done = 0;
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
				done += n;
				r.setBytesSoFar(Math.min(done, total - 1));
			}
			out.close();
			in.close();
			r.setBytesSoFar(done);
			r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		} catch (Exception e) {
			// Any exception marks the download failed, including a bad URL or a destination
			// without a parent folder.
			r.setStatus(DownloadManager.STATUS_FAILED);
		}
	}
}
