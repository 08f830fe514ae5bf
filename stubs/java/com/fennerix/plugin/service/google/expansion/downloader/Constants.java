// Stand-in for the expansion-file downloader library's constants: only the folder under external storage that holds OBB files.
package com.fennerix.plugin.service.google.expansion.downloader;

public class Constants {
	public static final String EXP_PATH = "/Android/obb/";
}
