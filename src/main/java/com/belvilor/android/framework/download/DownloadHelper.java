package com.belvilor.android.framework.download;

import android.content.Context;
import android.content.Intent;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.store.model.OfflineVideo;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadHelper {

	/**
	 * A video still marked predl keeps this many seconds from its start.
	 */
	private static final int PREDL_SECONDS = 300;

	private static final DownloadHelper instance = new DownloadHelper();

	public static DownloadHelper getInstance() {
		return instance;
	}

	/**
	 * Announces the video with ACTION_LOCAL_TO_ADD, then fetches its file on a background thread.
	 */
	public void download(final OfflineVideo video) {
		Context context = Application.getInstance();
		Intent intent = new Intent(VideoDownloader.ACTION_LOCAL_TO_ADD);
		intent.setPackage(context.getPackageName());
		intent.putExtra("package", context.getPackageName());
		intent.putExtra("waqu_extra_video", video);
		context.sendBroadcast(intent);
		new Thread(new Runnable() {
			public void run() {
				fetch(video);
			}
		}).start();
	}

	private void fetch(OfflineVideo video) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(video.url).openConnection();
			long limit = Long.MAX_VALUE;
			// The share of the bytes that the first five minutes take.
			if (video.predl && video.duration > PREDL_SECONDS) {
				limit = conn.getContentLengthLong() * PREDL_SECONDS / video.duration;
			}
			File file = new File(FileHelper.getOfflineDir(), video.wid + ".mp4");
			FileHelper.copy(conn.getInputStream(), new FileOutputStream(file), limit);
		} catch (IOException e) {
			LogUtil.e(e);
		}
	}
}
