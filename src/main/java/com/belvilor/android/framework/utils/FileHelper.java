package com.belvilor.android.framework.utils;

import android.os.StatFs;
import android.text.format.Formatter;

import com.belvilor.android.framework.Application;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {

	/**
	 * The folder of offline videos, made when missing.
	 */
	public static String getOfflineDir() {
		File dir = new File(Application.getInstance().getFilesDir(), "offline");
		dir.mkdirs();
		return dir.getPath();
	}

	public static long getDirSize(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += getDirSize(child);
		}
		return size;
	}

	/**
	 * Free bytes on the disk that holds the offline folder.
	 */
	public static long getAvailableDiskCount() {
		return new StatFs(getOfflineDir()).getAvailableBytes();
	}

	public static String formatFileSize(long size) {
		return Formatter.formatFileSize(Application.getInstance(), size);
	}

	/**
	 * Copies at most limit bytes, then closes both streams.
	 */
	public static void copy(InputStream in, OutputStream out, long limit) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int n;
			while (limit > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, limit))) != -1) {
				out.write(buffer, 0, n);
				limit -= n;
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
