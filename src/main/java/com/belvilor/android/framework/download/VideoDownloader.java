package com.belvilor.android.framework.download;

public class VideoDownloader {

	/**
	 * Broadcast when a video is added for offline download, with extras "package" and
	 * "waqu_extra_video" (the OfflineVideo).
	 */
	public static final String ACTION_LOCAL_TO_ADD = "com.belvilor.android.framework.download.ACTION_LOCAL_TO_ADD";
}
