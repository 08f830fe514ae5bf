// Stand-in for the expansion-file downloader library's zip reader: lists an OBB zip's entries and opens them, via java.util.zip.ZipFile.
package com.fennerix.plugin.service.google.expansion.zipfile;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
	public static final class ZipEntryRO {
		private final String mZipFileName;
		public final String mFileName;
		public final long mCompressedLength;
		public final long mUncompressedLength;
		public final long mCRC32;

		ZipEntryRO(String zipFileName, ZipEntry e) {
			mZipFileName = zipFileName;
			mFileName = e.getName();
			mCompressedLength = e.getCompressedSize();
			mUncompressedLength = e.getSize();
			mCRC32 = e.getCrc();
		}

		public String getZipFileName() {
			return mZipFileName;
		}
	}

	private final ZipFile mZip;
	private final ZipEntryRO[] mEntries;

	public ZipResourceFile(String zipFileName) throws IOException {
		mZip = new ZipFile(zipFileName);
		List<ZipEntryRO> list = new ArrayList<ZipEntryRO>();
		for (Enumeration<? extends ZipEntry> en = mZip.entries(); en.hasMoreElements();) {
			ZipEntry e = en.nextElement();
			if (!e.isDirectory()) {
				list.add(new ZipEntryRO(zipFileName, e));
			}
		}
		mEntries = list.toArray(new ZipEntryRO[0]);
	}

	public ZipEntryRO[] getAllEntries() {
		return mEntries;
	}

	/**
	 * A path not in the zip throws FileNotFoundException here, where the library's ZipResourceFile
	 * returns null.
	 */
	public InputStream getInputStream(String assetPath) throws IOException {
		ZipEntry e = mZip.getEntry(assetPath);
		if (e == null) {
			throw new FileNotFoundException(assetPath);
		}
		return mZip.getInputStream(e);
	}
}
