/*
 * Queues a video for offline download, asking first when needed. offline sends videos flagged
 * predl through a two-choice dialog and all others straight to doOffline. doOffline stores an
 * OfflineVideo record and the video's topics, starts the download, shows a toast and refreshes the
 * caller's adapter. Each path logs a "loc" event, with type 0 for the request and types 1 and 2
 * for the dialog choices.
 */
package com.belvilor.android.vertical_hon.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.download.DownloadHelper;
import com.belvilor.android.framework.store.dao.OfflineVideoDao;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.OfflineVideo;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;

public class Offliner {


	public static void offline(final Context activity, final BaseAdapter adapter, final Video video, final String refer) {
		// The type-0 event below fires right away, before the dialog is answered, so a dialog path
		// logs two events.
		if (video.predl) {
			tipOffline(activity, adapter, video, refer);
		} else {
			doOffline(activity, adapter, video, refer);
		}
		// Multiplying by 1000L forces long arithmetic, e.g. a duration of 300 becomes 300000
		// without any risk of int overflow.
		Analytics.getInstance().event("loc",
				"wid:" + video.wid, "refer:" + refer,
				"d:" + video.duration * 1000L, "ctag:" + video.ctag, "type:0");
	}
	
 
	private static void tipOffline(final Context activity, final BaseAdapter adapter, final Video video, final String refer) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("此视频较长，您可以");
		builder.setNegativeButton("离线前5分钟", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// predl stays as set, so the OfflineVideo built in doOffline keeps the flag.
				doOffline(activity, adapter, video, refer);
				Analytics.getInstance().event("loc",
						"wid:" + video.wid, "refer:" + refer,
						"d:" + video.duration * 1000L, "ctag:" + video.ctag, "type:1");
			}
		});
		builder.setPositiveButton("离线完整视频", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Clearing predl before doOffline builds the OfflineVideo without the flag; this
				// also changes the caller's Video object.
				video.predl = false;
				doOffline(activity, adapter, video, refer);
				Analytics.getInstance().event("loc",
						"wid:" + video.wid, "refer:" + refer,
						"d:" + video.duration * 1000L, "ctag:" + video.ctag, "type:2");
			}
		});
		builder.show();
	}
 
 
	private static void doOffline(Context context, BaseAdapter adapter, Video video, String refer) {
		// The same oVideo instance is saved through OfflineVideoDao and then passed to
		// DownloadHelper, with the save happening first.
		final OfflineVideo oVideo = new OfflineVideo(video);
		OfflineVideoDao.getInstance().save(oVideo);

		TopicDao.getInstance().saveTopics(video.wid, video.getTopics());
		DownloadHelper.getInstance().download(oVideo);
 
		CommonUtil.showToast(context, "已加入离线", Toast.LENGTH_SHORT);
		// adapter may be null when the caller has no list to refresh.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
