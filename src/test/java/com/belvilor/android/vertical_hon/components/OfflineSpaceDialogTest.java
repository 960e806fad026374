/*
 * Tests the offline-space prompt that MainActivity raises on start. Each test writes an 8 KB file
 * to the offline folder, fakes the disk stats and reads the dialog. One case makes the free disk
 * smaller than the folder and follows the positive button into SettingsActivity. The other counts
 * watched videos and a stored "add_offlien_space" counter to find when the full-space prompt
 * appears.
 */
package com.belvilor.android.vertical_hon.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_hon.Harness;
import com.belvilor.android.vertical_hon.ui.MainActivity;
import com.belvilor.android.vertical_hon.ui.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class OfflineSpaceDialogTest {

	@Before
	public void setUp() throws Exception {
		Harness.start();
		// 8 KB of offline videos.
		FileOutputStream out = new FileOutputStream(new File(FileHelper.getOfflineDir(), "w0.mp4"));
		out.write(new byte[8192]);
		out.close();
	}

	private static MainActivity start() {
		// Clears the last dialog, so each start reads only its own.
		ShadowAlertDialog.reset();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void watched(int count) {
		for (int i = 0; i < count; i ++) {
			Video v = new Video();
			v.wid = "h" + i;
			// The keys h0 to h(count-1) repeat across calls, so watched(41) after watched(40)
			// leaves 41 records, not 81.
			HisVideoDao.getInstance().save(v.wid, v);
		}
	}

	@Test
	public void reduceSpaceWhenFolderExceedsFreeDiskAndPickIsSaved() {
		// Only one available block, which is less than the 8 KB folder, so the disk side of the
		// space check fails.
		ShadowStatFs.registerStats(FileHelper.getOfflineDir(), 100, 1, 1);
		MainActivity main = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("手机空间不足", shadowOf(dialog).getTitle());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
		ListView list = settings.getListView();
		// No pick is saved yet in this test, so the 1 GB default sits at index 1.
		assertEquals("current 1 GB marked", 1, list.getCheckedItemPosition());
		// Index 2 is 2048 MB, saved as soon as it is clicked.
		list.performItemClick(null, 2, 2);
		assertEquals(2048L * 1024 * 1024, PrefsUtil.getLongPrefs("zerom_disk_count", 0));
	}

	@Test
	public void addSpacePastHistoryThresholdAtMostThreeTimes() {
		// 1000 available blocks leave room to spare, so only the saved limit matters.
		ShadowStatFs.registerStats(FileHelper.getOfflineDir(), 1000, 1000, 1000);
		// A 4096-byte limit is below the 8192-byte folder, so the offline space counts as full.
		PrefsUtil.saveLongPrefs("zerom_disk_count", 4096);
		PrefsUtil.saveIntPrefs("add_offlien_space", 1);
		watched(40);
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// With 40 watched, the counter stays at 1 and no prompt shows; at 41 the prompt appears
		// and the counter becomes 2.
		assertEquals(1, PrefsUtil.getIntPrefs("add_offlien_space", 0));

		watched(41);
		start();
		assertEquals("离线空间已充满", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(2, PrefsUtil.getIntPrefs("add_offlien_space", 0));

		// At 3 the prompt no longer appears, even with 100 watched.
		PrefsUtil.saveIntPrefs("add_offlien_space", 3);
		watched(100);
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
