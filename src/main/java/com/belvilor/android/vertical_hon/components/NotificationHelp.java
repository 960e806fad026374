/*
 * Both public methods build on one base with the app icon, the video title, a fixed text and a tap
 * action; the big-view form also expands the full title.
 */
package com.belvilor.android.vertical_hon.components;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.vertical_hon.R;
import com.belvilor.android.vertical_hon.ui.MainActivity;

/**
 * The notice of a video added for offline viewing; tapping it opens MainActivity.
 */
public class NotificationHelp {

	public static Notification getBigViewNotification(Context context, Video video) {
		return builder(context, video).setStyle(new Notification.BigTextStyle().bigText(video.title)).build();
	}

	public static Notification getCustomNotification(Context context, Video video) {
		return builder(context, video).build();
	}

	private static Notification.Builder builder(Context context, Video video) {
		// With request code 0 and FLAG_UPDATE_CURRENT, every notice reuses one PendingIntent;
		// FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// With auto-cancel set, tapping the notice also clears it.
		return new Notification.Builder(context)
				.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(video.title)
				.setContentText("已加入离线")
				.setContentIntent(open)
				.setAutoCancel(true);
	}
}
