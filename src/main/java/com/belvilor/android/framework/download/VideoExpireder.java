package com.belvilor.android.framework.download;

import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.PrefsUtil;

import java.io.File;

public class VideoExpireder {

	private static final VideoExpireder instance = new VideoExpireder();

	public static VideoExpireder getInstance() {
		return instance;
	}

	/**
	 * False when the offline folder has filled the offline space or is larger than the free disk.
	 */
	public boolean checkSpace() {
		long size = FileHelper.getDirSize(new File(FileHelper.getOfflineDir()));
		return size < PrefsUtil.getLongPrefs("zerom_disk_count", Config.DEFLAUT_ZEROM_SPACE)
				&& size <= FileHelper.getAvailableDiskCount();
	}
}
