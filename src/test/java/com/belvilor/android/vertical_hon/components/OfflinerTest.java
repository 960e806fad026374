/*
 * Drives the offline flow from MainActivity against the local server replacement, which serves
 * files from the Harness's videos folder under /video/. Each test makes 600-second videos with the
 * one topic t101 and calls Offliner.offline. It then checks storage, the toast, the adapter
 * refresh, the notices and the downloaded file size, and waits for background threads through
 * Harness.waitFor.
 */
package com.belvilor.android.vertical_hon.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.widget.ArrayAdapter;

import com.belvilor.android.framework.download.VideoDownloader;
import com.belvilor.android.framework.store.dao.OfflineVideoDao;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.OfflineVideo;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_hon.Harness;
import com.belvilor.android.vertical_hon.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class OfflinerTest {

	private MainActivity activity;
	private String videoUrl;

	@Before
	public void setUp() throws Exception {
		// A 10000-byte file that the server returns for every video in these tests.
		FileOutputStream out = new FileOutputStream(new File(Harness.start(), "v.mp4"));
		out.write(new byte[10000]);
		out.close();
		videoUrl = System.getProperty("waqu.server") + "/video/v.mp4";
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private Video video(String wid, boolean predl) {
		Video v = new Video();
		v.wid = wid;
		v.title = "title " + wid;
		// 600 s is over the 300 s predl cutoff, so a first-five-minutes download keeps 10000 × 300
		// / 600 = 5000 bytes.
		v.duration = 600;
		v.predl = predl;
		v.url = videoUrl;
		Topic t = new Topic();
		t.cid = "t101";
		v.topics = Arrays.asList(t);
		return v;
	}

	private static void waitForFile(final String wid, final long length) throws Exception {
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Matches only at the exact final length, so a partly written file keeps it
				// waiting.
				return new File(FileHelper.getOfflineDir(), wid + ".mp4").length() == length;
			}
		});
	}

	private static NotificationManager notices() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void offlineStoresDownloadsAndNotifies() throws Exception {
		final int[] changes = { 0 };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, 0);
		adapter.registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				changes[0] ++;
			}
		});
		Offliner.offline(activity, adapter, video("w1", false), "test");
		// Runs the queued main-thread work, such as the ACTION_LOCAL_TO_ADD broadcast that raises
		// the notice.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("w1", OfflineVideoDao.getInstance().getAll(OfflineVideo.class).get(0).wid);
		assertEquals("t101", TopicDao.getInstance().getAll(Topic.class).get(0).cid);
		assertEquals("已加入离线", ShadowToast.getTextOfLatestToast());
		// The adapter is told to refresh exactly once.
		assertEquals(1, changes[0]);
		Notification notice = shadowOf(notices()).getAllNotifications().get(0);
		assertEquals("title w1", shadowOf(notice).getContentTitle());
		waitForFile("w1", 10000);
	}

	@Test
	public void predlAsksWholeOrFirstFiveMinutes() throws Exception {
		Offliner.offline(activity, null, video("part", true), "test");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button keeps predl set, so only the first 5000 bytes are fetched.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitForFile("part", 5000);

		Video whole = video("whole", true);
		Offliner.offline(activity, null, whole, "test");
		// The positive button clears predl on the passed video, giving the full 10000 bytes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForFile("whole", 10000);
		assertFalse(whole.predl);
	}

	@Test
	public void noNoticeForOtherPackageOrWhenTurnedOff() {
		// A "package" extra other than this app's must not raise a notice.
		Intent intent = new Intent(VideoDownloader.ACTION_LOCAL_TO_ADD)
				.putExtra("package", "other.app")
				.putExtra("waqu_extra_video", new OfflineVideo(video("w2", false)));
		activity.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(notices()).getAllNotifications().isEmpty());

		// Turning this preference off also blocks the notice for the app's own package.
		PrefsUtil.saveBooleanPrefs("flag_offline_down_notice", false);
		activity.sendBroadcast(intent.putExtra("package", activity.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(notices()).getAllNotifications().isEmpty());
	}
}
