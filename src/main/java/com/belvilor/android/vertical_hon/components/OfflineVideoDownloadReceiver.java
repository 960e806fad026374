/*
 * Turns "video added locally" broadcasts into a system notification. onReceive filters by action,
 * by the package named in the extra, and by two preference flags that both default to true. It
 * then hands the OfflineVideo extra to showNotification, which builds a notification whose layout
 * depends on the platform version, posts it, and logs an analytics event.
 */
package com.belvilor.android.vertical_hon.components;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.download.VideoDownloader;
import com.belvilor.android.framework.store.model.OfflineVideo;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_hon.R;

public class OfflineVideoDownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (VideoDownloader.ACTION_LOCAL_TO_ADD.equals(intent.getAction())) {
			final String packageName = intent.getStringExtra("package");
			// The broadcast names its sender package, and only broadcasts naming this app's own
			// package go on.
			if (!context.getPackageName().equals(packageName)) {
				return;
			}

			// If either flag is stored as false, no notification is posted.
			if (!PrefsUtil.getBooleanPrefs("flag_offline_down_notice", true)
					|| !PrefsUtil.getBooleanPrefs("flag_app_exit", true)){
				return;
			}

			Object obj = intent.getSerializableExtra("waqu_extra_video");
			// instanceof is false for null, so a missing or differently typed extra is silently
			// ignored.
			if (obj instanceof OfflineVideo) {
				OfflineVideo video = (OfflineVideo) obj;
				showNotification(video, context);
			}
		}
    }
    
    private void showNotification(Video video, Context context) {
		if (video == null) {
			return;
		}
		
		Notification notification;
        // API 16 and above get the big-view notification; older releases get the custom layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        	notification = NotificationHelp.getBigViewNotification(context, video);
        } else {
        	notification = NotificationHelp.getCustomNotification(context, video);
        }

		NotificationManager notificationManager = (NotificationManager) Application
				.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // The drawable id serves as a fixed notification id, so each new notification replaces the
        // previous one instead of stacking.
        notificationManager.notify(R.drawable.app_icon, notification);
        Analytics.getInstance().event("slv",
        		"wid:" + video.wid, "from:pnov");
	}
}
