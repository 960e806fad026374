/*
 * Decides whether to warn the user about offline-video storage, and picks one of two dialogs.
 * check acts only when VideoExpireder reports that its space check failed. It then compares the
 * size of the offline directory with free disk space and asks the user to reduce offline space
 * when the directory is larger. Otherwise it may ask the user to enlarge the space, limited by a
 * display counter kept in preferences and by how many videos are in local history. Both dialogs
 * open SettingsActivity from their positive button.
 */
package com.belvilor.android.vertical_hon.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.download.VideoExpireder;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_hon.R;
import com.belvilor.android.vertical_hon.ui.MainActivity;
import com.belvilor.android.vertical_hon.ui.SettingsActivity;

import java.io.File;

public class OfflineSpaceDialog {
	
	/**
	 * Preferences key counting how often the add-space dialog has appeared; only tipAddSpace
	 * increments it.
	 */
	private static final String ADD_OFFLIEN_SPACE = "add_offlien_space";

	public static void check(final MainActivity context) {
		if (!VideoExpireder.getInstance().checkSpace()) {
			long size = FileHelper.getDirSize(new File(FileHelper.getOfflineDir()));
			// Compares stored offline bytes with free disk bytes, e.g. 800 MB stored against 500
			// MB free selects the reduce-space dialog.
			if (size > FileHelper.getAvailableDiskCount()) {
				tipReduceSpace(context);
			} else {
				int tipCount = PrefsUtil.getIntPrefs(ADD_OFFLIEN_SPACE, 0);
				// Counts 0, 1 and 2 pass, and the counter only grows, so the add-space dialog
				// appears at most three times in total.
				if (tipCount <= 2) {
					//达到提示条件
					int hisCount = HisVideoDao.getInstance().getLocalWatchVideos().size();
					// The history threshold rises by 20 per earlier display: tipCount 0 needs more
					// than 20 locally watched videos, tipCount 2 more than 60 (45 - 3*20 = -15
					// suppresses it).
					if (hisCount - (tipCount + 1) * 20 > 0) {
						tipAddSpace(context, tipCount);
					}
				}
			}
		}
	}

	//空间不足,要求立即减少空间
	private static void tipReduceSpace(final Activity context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("手机空间不足");
		builder.setMessage("空间少于" + 
				(FileHelper.formatFileSize(FileHelper.getAvailableDiskCount())) + ",建议减少离线空间获得更好性能");
		builder.setPositiveButton("调整离线空间", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SettingsActivity.invoke(context);
			}
		});
		builder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		});
		// A finishing activity cannot host a new dialog window, so nothing is shown then.
		if (!context.isFinishing())
			builder.show();
	}
	
	private static void tipAddSpace(final Activity context, int tipCount) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("离线空间已充满");
		// Reports the offline quota stored in preferences, or Config.DEFLAUT_ZEROM_SPACE when none
		// is saved.
		builder.setMessage((FileHelper.formatFileSize(PrefsUtil.getLongPrefs(
				"zerom_disk_count", Config.DEFLAUT_ZEROM_SPACE)))
				+ "离线空间已满,建议增加离线空间获得更多离线视频");
		builder.setPositiveButton("调整离线空间",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				SettingsActivity.invoke(context);
			}
		});
		builder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		});
		if (!context.isFinishing()) {
			builder.show();
			// The counter advances only when the dialog was actually shown, so a finishing
			// activity does not use up one of the three displays.
			PrefsUtil.saveIntPrefs(ADD_OFFLIEN_SPACE, tipCount + 1);
		}
	}
}
